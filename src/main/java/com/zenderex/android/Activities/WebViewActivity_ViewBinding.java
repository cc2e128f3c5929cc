/*
 * Binds WebViewActivity's view fields and refresh click handler from their layout ids, and undoes
 * both in unbind. The constructor fills the target's WebView, back, forward and progress-bar
 * fields and attaches a debouncing listener to the refresh button that calls target.refresh.
 * unbind clears those fields and the listener, and may run only once.
 */
package com.zenderex.android.Activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zenderex.android.Views.R;

public class WebViewActivity_ViewBinding<T extends WebViewActivity> implements Unbinder {
  protected T target;

  private View refreshView;

  public WebViewActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each lookup is required and typed: a missing id or a view of another class fails here, with
    // the quoted field or method name in the error.
    target.mWebView = finder.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    target.mButtonBack = finder.findRequiredViewAsType(source, R.id.ibBack, "field 'mButtonBack'", ImageButton.class);
    target.mButtonForward = finder.findRequiredViewAsType(source, R.id.ibForward, "field 'mButtonForward'", ImageButton.class);
    target.mProgressBar = finder.findRequiredViewAsType(source, R.id.pbLoading, "field 'mProgressBar'", ProgressBar.class);
    view = finder.findRequiredView(source, R.id.ibRefresh, "method 'refresh'");
    // The refresh view is kept so unbind can detach its listener.
    refreshView = view;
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
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebView = null;
    target.mButtonBack = null;
    target.mButtonForward = null;
    target.mProgressBar = null;

    refreshView.setOnClickListener(null);
    refreshView = null;

    this.target = null;
  }
}
