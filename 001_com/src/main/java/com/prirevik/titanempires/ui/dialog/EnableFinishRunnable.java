/*
 * Re-enables the research panel's finish button; ResearchClickListener passes it along after
 * disabling that button on a click.
 */
package com.prirevik.titanempires.ui.dialog;

class EnableFinishRunnable implements Runnable {
    final ResearchClickListener listener;

    EnableFinishRunnable(ResearchClickListener researchClickListener) {
        this.listener = researchClickListener;
    }

    @Override
    public void run() {
        this.listener.owner.finishButton.setDisabled(false);
    }
}
