/*
 * Binds the six header and body views of a MailMessageDetailsFragment. The constructor asks the
 * Finder to look up each required id in the given source and stores the result, cast to its view
 * type, in the matching target field. unbind later nulls those fields and drops the target
 * reference.
 */
package com.zenderex.android.Fragments;

import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenderex.android.Views.R;

public class MailMessageDetailsFragment_ViewBinding<T extends MailMessageDetailsFragment>
	implements Unbinder
{
	protected T target;

	public MailMessageDetailsFragment_ViewBinding(
		T target, Finder finder, Object source)
	{
		this.target = target;

		target.mTvFrom = finder.findRequiredViewAsType(
			source, R.id.tvFrom, "field 'mTvFrom'", TextView.class);
		target.mTvDate = finder.findRequiredViewAsType(
			source, R.id.tvDate, "field 'mTvDate'", TextView.class);
		target.mTvTo = finder.findRequiredViewAsType(
			source, R.id.tvTo, "field 'mTvTo'", TextView.class);
		target.mTvReply = finder.findRequiredViewAsType(
			source, R.id.tvReply, "field 'mTvReply'", TextView.class);
		target.mMessageHeaderLayout = finder.findRequiredViewAsType(
			source, R.id.rlHeader, "field 'mMessageHeaderLayout'",
			RelativeLayout.class);
		target.mWVMessageBody = finder.findRequiredViewAsType(
			source, R.id.wvMessageBody, "field 'mWVMessageBody'",
			WebView.class);
	}

	@Override
	public void unbind()
	{
		T target = this.target;
		// A null target means unbind has already run, so a second call fails with an exception
		// instead of silently doing nothing.
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}

		target.mTvFrom = null;
		target.mTvDate = null;
		target.mTvTo = null;
		target.mTvReply = null;
		target.mMessageHeaderLayout = null;
		target.mWVMessageBody = null;

		this.target = null;
	}
}
