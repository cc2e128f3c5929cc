/*
 * Creates, on each bind call, a new view binding for a MailThreadFragment and source, returned as
 * the Unbinder that later clears it.
 */
package com.zenderex.android.Fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MailThreadFragment_ViewBinder
	implements ViewBinder<MailThreadFragment>
{
	@Override
	public Unbinder bind(
		Finder finder, MailThreadFragment target, Object source)
	{
		return new MailThreadFragment_ViewBinding<>(target, finder, source);
	}
}
