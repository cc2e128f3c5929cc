/*
 * Binds a MessageCenterMainFragment's list field and main layout field to views looked up in the
 * source through Butter Knife's Finder, and clears them again on unbind.
 */
package com.zenderex.android.Fragments;

import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenderex.android.Views.R;

public class MessageCenterMainFragment_ViewBinding<T extends MessageCenterMainFragment> implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind, so it doubles as the marker that bindings are
     * still live.
     */
    protected T target;

    public MessageCenterMainFragment_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.mList = finder.findRequiredViewAsType(source, android.R.id.list, "field 'mList'", ListView.class);
        target.mLLMainLayout = finder.findRequiredViewAsType(source, R.id.llMainLayout, "field 'mLLMainLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mList = null;
        target.mLLMainLayout = null;

        this.target = null;
    }
}
