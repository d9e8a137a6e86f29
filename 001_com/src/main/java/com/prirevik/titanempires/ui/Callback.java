package com.prirevik.titanempires.ui;

/**
 * Lifecycle hooks for a widget of type T, called once it has been added and again as it is being
 * removed.
 */
public interface Callback<T> {

    /**
     * Called after the widget has been added
     *
     * @param widget
     *        the widget added
     */
    public void onAdded( T widget );

    /**
     * Called when the widget is being removed
     *
     * @param widget
     *        the widget being removed
     */
    public void onRemoved( T widget );

}
