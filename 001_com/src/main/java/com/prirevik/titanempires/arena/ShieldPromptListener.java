/*
 * Handles the shield prompt. Only BUTTON_1 continues into AttackScreen.confirmAttack, using the
 * troop and sleeping-hero flags captured when the prompt opened. Any other button does nothing, so
 * the callback never runs.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.ui.dialog.ButtonCallback;
import com.prirevik.titanempires.ui.dialog.ChoiceButton;

final class ShieldPromptListener implements ButtonCallback {
    final Runnable runnable;
    final boolean hasArmy;
    final boolean hasHeroes;

    ShieldPromptListener(boolean hasArmy, boolean hasHeroes, Runnable runnable) {
        this.hasArmy = hasArmy;
        this.hasHeroes = hasHeroes;
        this.runnable = runnable;
    }

    @Override
    public void onButtonClicked(ChoiceButton button) {
        switch (button) {
            case BUTTON_1: {
                AttackScreen.confirmAttack(this.hasArmy, this.hasHeroes, this.runnable);
            }
        }
    }
}
