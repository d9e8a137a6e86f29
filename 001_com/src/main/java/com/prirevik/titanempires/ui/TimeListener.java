package com.prirevik.titanempires.ui;

/**
 * An interface that receives a time value
 */
public interface TimeListener {

    /**
     * @param time
     *            the time value
     */
    public void onTime(long time);
}
