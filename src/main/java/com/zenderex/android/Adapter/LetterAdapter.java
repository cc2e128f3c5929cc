/*
 * Lists cover letters, creating a new CoverLetterListView for every row instead of reusing
 * convertView, and uses each letter's own id as the row id. set, removeLetter and setCoverLetters
 * change the backing list without calling notifyDataSetChanged, so callers must request a redraw
 * afterwards.
 */
package com.zenderex.android.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dormelor.android.core.Models.CoverLetter;
import com.zenderex.android.Views.CoverLetterListView;

import java.util.List;

/**
 * Adapter to display a customized cover letter in List View
 *         List<CoverLetter> letter .
 */

public class LetterAdapter extends BaseAdapter {

    private List<CoverLetter> letter = null;
    private Context context;

    public LetterAdapter(Context context, List<CoverLetter> letter) {
        this.context = context;
        this.letter = letter;
    }

    @Override
    public int getCount() {
        return this.letter.size();
    }

    @Override
    public CoverLetter getItem(int position) {
        return this.letter.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the letter's getId rather than its position, so an id stays with its
        // letter when the list changes order.
        return this.letter.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return new CoverLetterListView(this.context,this.letter.get(position));

    }
    public void set(int index,CoverLetter letter){
        this.letter.set(index,letter);
    }

    public void removeLetter(int index){
        letter.remove(index);
    }

    public void setCoverLetters(List<CoverLetter> coverLetters) {
        letter = coverLetters;
    }

    /**
     * @return  Cover Letters
     */
    public List<CoverLetter> getCoverLetters() {
        return letter;
    }
}
