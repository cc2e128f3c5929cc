/*
 * Looks up the fragment's five required views in the source, assigns them to its fields, and wires
 * the refresh button to the fragment's refresh method through a debouncing click listener. unbind
 * clears those fields and the listener, and a second call throws IllegalStateException.
 */
package com.zenderex.android.Fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zenderex.android.Views.R;

public class DirectOffSiteFragment_ViewBinding<T extends DirectOffSiteFragment> implements Unbinder {
  protected T target;

  private View mRefreshView;

  public DirectOffSiteFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails when the view is missing or has the wrong type, and the quoted
    // field name identifies which one.
    target.mWebView = finder.findRequiredViewAsType(source, R.id.wvDirectJobView, "field 'mWebView'", WebView.class);
    target.mBackButton = finder.findRequiredViewAsType(source, R.id.ibBack, "field 'mBackButton'", ImageButton.class);
    target.mForwardButton = finder.findRequiredViewAsType(source, R.id.ibForward, "field 'mForwardButton'", ImageButton.class);
    target.mProgressBar = finder.findRequiredViewAsType(source, R.id.pbLoading, "field 'mProgressBar'", ProgressBar.class);
    target.rlJobView = finder.findRequiredViewAsType(source, R.id.rlJobView, "field 'rlJobView'", RelativeLayout.class);

    View view;
    view = finder.findRequiredView(source, R.id.ibRefresh, "method 'refresh'");
    // The refresh view is kept only so that unbind can detach its listener.
    mRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refresh(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebView = null;
    target.mBackButton = null;
    target.mForwardButton = null;
    target.mProgressBar = null;
    target.rlJobView = null;

    mRefreshView.setOnClickListener(null);
    mRefreshView = null;

    this.target = null;
  }
}
