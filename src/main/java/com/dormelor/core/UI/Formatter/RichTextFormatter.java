package com.dormelor.core.UI.Formatter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

import com.dormelor.core.UI.Views.ISpanConverter;

public class RichTextFormatter {

    /**
     * Returns a copy of the text in which every span of the given type is replaced, over the same
     * range, by what the converter makes of it.
     */
    public static <A extends CharacterStyle, B extends CharacterStyle> SpannableString replaceAll(
            Spanned text, Class<A> spanType, ISpanConverter<A, B> converter) {
        SpannableString result = new SpannableString(text);
        for (A span : result.getSpans(0, result.length(), spanType)) {
            int start = result.getSpanStart(span);
            int end = result.getSpanEnd(span);
            int flags = result.getSpanFlags(span);
            result.removeSpan(span);
            result.setSpan(converter.convert(span), start, end, flags);
        }
        return result;
    }
}
