/*
 * Tracks the checked buttons of a group in selectedButtons, in the order they were checked.
 * setChecked acts as a gate: it returns whether a change may go ahead, refuses to drop below
 * minChecked and, when maxChecked is reached, unchecks the most recently checked button to make
 * room. Wherever the group itself unchecks buttons, minChecked is set to 0 for the moment so the
 * minimum cannot block it. Each added button has its toggleGate pointed at this group.
 */
package com.prirevik.titanempires;

import com.badlogic.gdx.utils.Array;
import com.prirevik.titanempires.ui.widgets.ToggleButton;

/**
 * Group of toggle buttons that keeps the number of checked buttons
 * between a minimum and a maximum.
 */
public class ToggleButtonGroup {
    private final Array<ToggleButton> buttons;
    private Array<ToggleButton> selectedButtons;
    /**
     * Most recently checked button; it is the one unchecked when maxChecked is reached.
     */
    private ToggleButton selectedButton;
    private int minChecked;
    private int maxChecked;
    /**
     * Both constructors set this to true, and nothing here changes it.
     */
    private boolean allowUncheck;

    public ToggleButtonGroup() {
        // Ordered array with an initial capacity of 16.
        this.buttons = new Array(true, 16);
        this.selectedButtons = new Array(1);
        this.maxChecked = 1;
        this.allowUncheck = true;
        this.minChecked = 1;
    }

    public ToggleButtonGroup(ToggleButton... buttons) {
        this.buttons = new Array(true, 16);
        this.selectedButtons = new Array(1);
        this.maxChecked = 1;
        this.allowUncheck = true;
        // minChecked is 0 while the initial buttons are added, so none is checked just to reach
        // the minimum; it becomes 1 afterwards.
        this.minChecked = 0;
        this.addButtons(buttons);
        this.minChecked = 1;
    }

    public void addButton(final ToggleButton button) {
        if (button == null) {
            throw new IllegalArgumentException("button cannot be null.");
        } else {
            button.toggleGate = null;
            // For example, in a new default group (minChecked 1), an unchecked first button is
            // checked because size 0 < 1; with the varargs constructor minChecked is 0 at this
            // point, so only buttons already toggled stay checked. The state is read before the
            // button is reset and is applied again only once toggleGate points here and the button
            // is in buttons.
            boolean checked = button.isToggled() || this.buttons.size < this.minChecked;

            button.setToggled(false);
            button.toggleGate = this;
            this.buttons.add(button);
            if (checked) {
                button.setToggled(true);
            }

        }
    }

    public void addButtons(ToggleButton... buttons) {
        if (buttons == null) {
            throw new IllegalArgumentException("buttons cannot be null.");
        } else {
            int i = 0;
            for(int n = buttons.length; i < n; ++i) {
                // Only buttons added through this method are switched to radio mode; addButton on
                // its own leaves that setting unchanged.
                buttons[i].setRadioMode(true);
                this.addButton(buttons[i]);
            }

        }
    }

    public void removeButton(ToggleButton button) {
        if (button == null) {
            throw new IllegalArgumentException("button cannot be null.");
        } else {
            // Also removes the button from selectedButtons, so a removed button no longer counts as
            // selected.
            button.toggleGate = null;
            this.buttons.removeValue(button, true);
            this.selectedButtons.removeValue(button, true);
            if (this.selectedButton == button) {
                // When the current button is removed, the last remaining checked button takes its
                // place, or null if there is none.
                this.selectedButton = this.selectedButtons.size > 0 ? this.selectedButtons.peek() : null;
            }
        }
    }

    /**
     * Returns true when the change may go ahead; asking for the state the button already has
     * returns false.
     */
    public boolean setChecked(ToggleButton button, boolean checked) {
        if (button.toggled == checked) {
            return false;
        } else if (!checked) {
            // For example, with minChecked 1 and one checked button, unchecking that button is
            // refused.
            if (this.selectedButtons.size <= this.minChecked) {
                return false;
            } else {
                this.selectedButtons.removeValue(button, true);
            }
        } else {
            // -1 means there is no upper limit.
            if (this.maxChecked != -1 && this.selectedButtons.size >= this.maxChecked) {
                if (!this.allowUncheck) {
                    return false;
                }

                // With maxChecked 1, checking B while A is checked unchecks A here and then adds B
                // as selectedButton; minChecked is 0 during that call, so the minimum cannot
                // refuse the uncheck.
                int old = this.minChecked;
                this.minChecked = 0;
                this.selectedButton.setToggled(false);
                this.minChecked = old;
            }

            this.selectedButtons.add(button);
            this.selectedButton = button;
        }

        return true;
    }

    public void uncheckAll() {
        int old = this.minChecked;
        // Lowered so the minimum cannot keep any button checked, and restored afterwards.
        this.minChecked = 0;
        int i = 0;

        for(int n = this.buttons.size; i < n; ++i) {
            ToggleButton button = this.buttons.get(i);
            button.setToggled(false);
        }

        this.minChecked = old;
    }

    public ToggleButton getSelected() {
    	// Returns the earliest still-checked button, which can differ from selectedButton.
    	return selectedButtons.size > 0 ? selectedButtons.get(0) : null;
    }

    public Array<ToggleButton> getSelectedButtons() {
        // Both getters return the live arrays, so changes made to them affect the group.
        return this.selectedButtons;
    }

    
    public Array<ToggleButton> getButtons() {
        return this.buttons;
    }

    public void setMinChecked(int minCheckCount) {
        this.minChecked = minCheckCount;
    }

    public void setMaxChecked(int maxCheckCount) {
        // 0 is stored as -1, which means unlimited.
        this.maxChecked = maxCheckCount == 0 ? -1 : maxCheckCount;
    }
}
