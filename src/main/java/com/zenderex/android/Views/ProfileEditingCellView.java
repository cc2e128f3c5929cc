/*
 * Binds one profile-editing row. The constructor looks up the title, description, row layout and
 * overflow button inside the given item view, and setDataContext fills them from a key/value pair.
 * The overflow button opens a popup menu whose edit and delete choices pass the last bound group
 * and child position to the callbacks, so setDataContext must run before the menu is used.
 */
package com.zenderex.android.Views;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.dormelor.android.core.Models.KeyValuePair;
import com.dormelor.core.Enum.ProfileEditingGroup;
import com.zenderex.android.Interfaces.IProfileEditingCallbacks;
import com.zenderex.android.R;
import com.zenderex.android.Utility.Utility;

public class ProfileEditingCellView {
	
	private Context mContext;
	private LinearLayout mLayout;
	private TextView mTitle;
	private TextView mDesc;
	private ImageButton mOverflow;
	private ProfileEditingGroup mGroup;
	/**
	 * Group and position are recorded by the latest setDataContext call. The menu listener reads
	 * them at click time, so a rebound row reports its new position.
	 */
	private int mChildPosition;
	
	private IProfileEditingCallbacks mCallbacks;
	
	public ProfileEditingCellView(final Context context, View itemView, IProfileEditingCallbacks callbacks) {

		mContext = context;
		mCallbacks = callbacks;
		
		mOverflow = (ImageButton) itemView.findViewById(R.id.ibOverflow);
		mTitle = (TextView) itemView.findViewById(R.id.tvTitle);
		mDesc = (TextView) itemView.findViewById(R.id.tvDesc);
		mLayout = (LinearLayout) itemView.findViewById(R.id.llProfileItem);
		
		mOverflow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final PopupMenu popup = new PopupMenu(mContext, v);
		        popup.inflate(R.menu.profile_editing_context_menu);
		        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			            @Override
			            public boolean onMenuItemClick(MenuItem item) {
			            	// The popup is dismissed before dispatch. The callback's return value
			            	// becomes the click result, and any other menu id returns false.
			            	popup.dismiss();
			            	switch (item.getItemId()) {
				            	case R.id.edit:
				            		return mCallbacks.editProfie(mGroup, mChildPosition);
				            	case R.id.delete:
				            		return mCallbacks.deleteProfie(mGroup, mChildPosition);
			            	}
			            	
			                return false;
			            }
			        });
		        popup.show();
			}
		});
	}
	
	public void setDataContext(KeyValuePair<String, String> data, ProfileEditingGroup group, int childPosition) {
		
		mGroup = group;
		mChildPosition = childPosition;
		
		mTitle.setText(data.getKey());
		mDesc.setText(data.getValue());
		
		// Both content descriptions are format strings filled with the key, which gives
		// accessibility services a label for each row.
		mLayout.setContentDescription(String.format(Utility.getString(R.string.profile_editing_main_screen_title_desc_content_desc), data.getKey()));
		mOverflow.setContentDescription(String.format(Utility.getString(R.string.profile_editing_main_screen_overflow_button_content_desc), data.getKey()));
	}
}
