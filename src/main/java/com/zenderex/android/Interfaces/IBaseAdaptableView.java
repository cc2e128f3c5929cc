/*
 * Builds or fills a view for one element at a given position, given an existing view, an inflater
 * and the parent, and returns the view to show.
 */
package com.zenderex.android.Interfaces;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface IBaseAdaptableView<E>
{
    public View buildView(View view, LayoutInflater inflater, ViewGroup parent, int position, E element);
}
