/*
 * Re-enables the research panel's start button; ResearchClickListener passes it along after
 * disabling that button on a click.
 */
package com.prirevik.titanempires.ui.dialog;

class EnableStartRunnable implements Runnable {
    final ResearchClickListener listener;

    EnableStartRunnable(ResearchClickListener researchClickListener) {
        this.listener = researchClickListener;
    }

    @Override
    public void run() {
        this.listener.owner.startButton.setDisabled(false);
    }
}
