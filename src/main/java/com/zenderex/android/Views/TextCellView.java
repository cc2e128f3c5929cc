/*
 * Adapter cell that shows a single text. It creates its own view holder and sets that holder's
 * text from the entity's text id.
 */
package com.zenderex.android.Views;

import com.zenderex.android.Models.TextCell;
import com.zenderex.android.ViewHolder.TextCellViewHolder;

public class TextCellView extends BaseAdaptableView<TextCellViewHolder, TextCell> {

	public TextCellView() {
		mViewHolder = new TextCellViewHolder();
	}

	@Override
	protected void setDataContext(TextCellViewHolder viewHolder, TextCell entity) {
		viewHolder.mText.setText(entity.getTextId());		
	}
}
