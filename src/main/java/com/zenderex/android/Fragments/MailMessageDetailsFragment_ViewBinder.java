package com.zenderex.android.Fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ViewBinder factory class for {@link MailMessageDetailsFragment}
 */

public final class MailMessageDetailsFragment_ViewBinder implements ViewBinder<MailMessageDetailsFragment> {

    /**
     * Creates the binding that fills the target's annotated view fields from the given source.
     */
    @Override
    public Unbinder bind(Finder finder, MailMessageDetailsFragment target, Object source) {
        return new MailMessageDetailsFragment_ViewBinding<>(target, finder, source);
    }
}
