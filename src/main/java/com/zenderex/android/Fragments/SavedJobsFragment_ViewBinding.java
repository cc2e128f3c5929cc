/*
 * Binds the saved jobs ListView field and sends its item clicks to the fragment's onItemClick with
 * the clicked position. Unbind clears the field, removes the click listener and drops the target,
 * and it may run only once.
 */
package com.zenderex.android.Fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenderex.android.Views.R;

public class SavedJobsFragment_ViewBinding<T extends SavedJobsFragment> implements Unbinder {
  protected T target;

  private View viewLvPlaceholder;

  public SavedJobsFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.lvPlaceholder, "field 'mLvMyJobsSaved' and method 'onItemClick'");
    target.mLvMyJobsSaved = finder.castView(view, R.id.lvPlaceholder, "field 'mLvMyJobsSaved'", ListView.class);
    // Kept so that unbind can remove the listener from this same ListView after the target's field
    // has been nulled.
    viewLvPlaceholder = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position is passed on; the clicked view and the row id are ignored.
        target.onItemClick(p2);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLvMyJobsSaved = null;

    ((AdapterView<?>) viewLvPlaceholder).setOnItemClickListener(null);
    viewLvPlaceholder = null;

    this.target = null;
  }
}
