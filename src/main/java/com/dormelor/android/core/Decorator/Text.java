package com.dormelor.android.core.Decorator;

/**
 * Abstract text class responsible for formatting text
 *
 */
public abstract class Text {

    /**
     * Abstract format method for text
     *
     * @return generic string
     */
    public abstract String format();
}
