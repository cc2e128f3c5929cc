/*
 * Shows one mail message as an expandable list with exactly one group and one child. The group row
 * is a header with sender, recipient and the sent time as a relative span, plus an up or down
 * indicator that follows the expanded state. The child row is a WebView that renders the message
 * body as HTML, with JavaScript off. Links starting with "http" leave the WebView and go to
 * another app through a view intent.
 */
package com.zenderex.android.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormelor.android.core.Models.MailMessage;
import com.zenderex.android.Views.R;

public class MailThreadReplyAdapter extends BaseExpandableListAdapter implements ExpandableListAdapter 
{
	private MailMessage mMailMessage;
	private Context mContext;
	
	public MailThreadReplyAdapter(Context context, MailMessage emailMessage) 
	{
		mContext = context;
		mMailMessage = emailMessage;
	}
	
	@Override
	public int getGroupCount() {
		// Always one group, because the adapter represents a single message; groupPosition is
		// ignored by every method here.
		return 1;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Only a label, e.g. "group:0"; the header view reads its text from mMailMessage, not from
		// this object.
		return "group:" + groupPosition;
	}

	@Override
	public String getChild(int groupPosition, int childPosition) {
		return mMailMessage.getBody();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids here are placeholders: hasStableIds below returns false, so the list does not rely
		// on them.
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		//return header
		if (convertView == null) {
			final ViewHolder holder = new ViewHolder();
			
			// inflate view from xml
			convertView = LayoutInflater.from(mContext).inflate(R.layout.cell_ms_reply_conversation_header, null);
			holder.txtFromName = (TextView)convertView.findViewById(R.id.txtFrom);
			holder.txtToName = (TextView)convertView.findViewById(R.id.txtTo);
			holder.txtSentTime = (TextView)convertView.findViewById(R.id.txtDate);
			holder.imgGroupIndicator = (ImageView)convertView.findViewById(R.id.ivIndicator);
			// Header text is bound only in the branch that inflates a new view.
			holder.txtFromName.setText(mMailMessage.getFrom());
			holder.txtToName.setText(mMailMessage.getTo());
			
			// With no date the time field keeps whatever text the layout gives it.
			if (mMailMessage.getDate() != null) {
				long now = System.currentTimeMillis();
				long then = mMailMessage.getDate().getTime();
				// format date
				CharSequence relTime = DateUtils.getRelativeTimeSpanString(then, now, 0L,
						DateUtils.FORMAT_ABBREV_RELATIVE);
				holder.txtSentTime.setText(relTime);
				// Seconds since the epoch as a string, e.g. then = 90000 ms gives "90".
				holder.txtSentTime.setContentDescription(Long.toString(then/1000));
			}
		}
		
		// Display the expand/collapse indicator
		if (isExpanded) {
			// The indicator is looked up again on every call, since the holder exists only in the
			// inflation branch; this keeps a reused header in step with the current expanded
			// state.
			ImageView ivIndicator = (ImageView) convertView.findViewById(R.id.ivIndicator);
			ivIndicator.setImageResource(R.drawable.groupindicator_up);
        } else {
        	ImageView ivIndicator = (ImageView) convertView.findViewById(R.id.ivIndicator);
        	ivIndicator.setImageResource(R.drawable.groupindicator_down);
        }
		
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// return conversation webview
		if (convertView == null) {
			final ViewHolder holder = new ViewHolder();
			
			// inflate layout from xml
			convertView = LayoutInflater.from(mContext).inflate(R.layout.cell_ms_reply_conversation_detail, null);
			holder.wvConversation = (WebView)convertView.findViewById(R.id.txtMSReplyConversationDetail);
			holder.wvConversation.getSettings().setJavaScriptEnabled(false);
			// The client decides, for each link tapped in the body, whether the WebView loads it
			// itself.
			holder.wvConversation.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
			        // "http" also matches "https", so both kinds are sent to an ACTION_VIEW
			        // intent, and returning true stops the WebView from loading them; any other
			        // scheme or a null URL returns false and is left to the WebView.
			        if (url != null && url.startsWith("http")) {
			            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			            return true;
			        }
			        else {
			            return false;
			        }
			    }
			});
			// The body is passed as plain markup, so '#' and '%' in it are not read as URL syntax.
			holder.wvConversation.loadDataWithBaseURL(null, mMailMessage.getBody(), "text/html; charset=UTF-8", "UTF-8", null);	
		}
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	private static class ViewHolder {
		public TextView txtFromName;
		public TextView txtToName;
		public TextView txtSentTime;
		public WebView wvConversation;
		public ImageView imgGroupIndicator;
	}
}
