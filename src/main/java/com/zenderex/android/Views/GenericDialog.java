/*
 * Wraps an AlertDialog.Builder to show either a single-choice list dialog or a simple dialog with
 * positive and negative buttons. The caller picks the mode through the constructor, chains the
 * setters to put the title, buttons and preselected row on the shared builder, then calls
 * showSingleChoice or show. Each button or list click first passes its result to the stored
 * listener where there is one, then cancels the dialog.
 */
package com.zenderex.android.Views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListAdapter;

import com.zenderex.android.Interfaces.IPositiveButtonClickListener;
import com.zenderex.android.Interfaces.ISingleChoiceItemClickListener;

/**
 * GenericDialog which can be used to display various dialog.
 */
public class GenericDialog {
	private AlertDialog.Builder mBuilder;
	private ListAdapter mListAdapter;
	private ISingleChoiceItemClickListener mSingleChoiceItemClickListener;
	private IPositiveButtonClickListener mPositiveButtonDialogClickListener;

	/**
	 * Row preselected by showSingleChoice; it stays 0, the first row, unless setSingleChoiceItems
	 * changes it.
	 */
	private int mCheckedItem = 0;

	public GenericDialog(Context context, ListAdapter listAdapter, ISingleChoiceItemClickListener singleChoiceItemClickListener){
		mBuilder = new AlertDialog.Builder(context);
		this.mListAdapter = listAdapter;
		this.mSingleChoiceItemClickListener = singleChoiceItemClickListener;
	}

	public GenericDialog(Context context, IPositiveButtonClickListener positiveButtonDialogClickListener) {
		mBuilder = new AlertDialog.Builder(context);
		mPositiveButtonDialogClickListener = positiveButtonDialogClickListener;
	}

	public GenericDialog setTitleStringId(int resId) {
		mBuilder.setTitle(resId);
		return this;
	}

	public GenericDialog setPositiveStringId(int resId) {
		// Takes a string resource id for the label; the click goes through the inner listener,
		// which calls the caller's listener before cancelling.
		mBuilder.setPositiveButton(resId, new PositiveButtonClickListener());
		return this;
	}

	public GenericDialog setNegativeStringId(int resId) {
		mBuilder.setNegativeButton(resId, new NegativeButtonClickListener());
		return this;
	}

	/**
	 * Only records the index; the list is attached to the builder later, in showSingleChoice.
	 */
	public GenericDialog setSingleChoiceItems(int checked) {
		mCheckedItem = checked;
		return this;
	}

	public void showSingleChoice() {
		// A missing or empty adapter shows nothing at all, so no dialog opens with zero rows.
		if (mListAdapter == null || mListAdapter.isEmpty())
			return;

		mBuilder.setSingleChoiceItems(mListAdapter, mCheckedItem, new SingleItemChoiceClickListener());
		show();
	}

	/**
	 * Generates and shows the dialog
	 */
	public void show() {
		mBuilder.create().show();
	}

	private class PositiveButtonClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int id) {
			mPositiveButtonDialogClickListener.onClick();
			dialog.cancel();
		}
	}

	private class NegativeButtonClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int id) {
			dialog.cancel();
		}
	}

	private class SingleItemChoiceClickListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int index) {
			// A negative index or a missing or empty adapter closes the dialog without calling the
			// item listener.
			if (index < 0 || mListAdapter == null || mListAdapter.isEmpty()) {
				dialog.cancel();
				return;
			}

			// The adapter item, not the index, is passed on; tapping row 2 hands over getItem(2).
			mSingleChoiceItemClickListener.onItemClick(mListAdapter.getItem(index));
			dialog.cancel();
		}
	}
}
