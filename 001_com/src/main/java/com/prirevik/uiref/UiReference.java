package com.prirevik.uiref;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a method for UiReferenceFinder, which reads the annotation's "regex" and
 * "uiClass" values from the class file.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface UiReference
{
}
