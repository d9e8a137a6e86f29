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
    /** Pattern over the names of uiClass's static String fields whose values the method may return. */
    String regex() default "";

    /** Class holding those constants. */
    Class<?> uiClass() default Object.class;
}
