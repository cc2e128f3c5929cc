/*
 * Converts one text character style span into another character style span type.
 */
package com.dormelor.core.UI.Views;

import android.text.style.CharacterStyle;

public interface ISpanConverter<A extends CharacterStyle,B extends CharacterStyle> {
    public B convert(A original);
}
