/*
 * Annotation for fields that carries an integer id; runtime retention lets code read it through
 * reflection.
 */
package com.zenderex.android.Interfaces;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface IInvokeView {
    int id();
}
