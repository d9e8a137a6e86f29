/*
 * Runnable given to the rewards display by NextClickListener. It holds the listener that created
 * it.
 */
package com.prirevik.titanempires.arena;

class NextCallback implements Runnable {
    final NextClickListener listener;
    
    NextCallback(final NextClickListener l) {
        listener = l;
    }

    @Override
    public void run() {
    }
}
