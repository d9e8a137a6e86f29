/*
 * Table that wraps a tutorial hint and reinterprets the positions it is given as anchor points
 * rather than its own lower-left corner.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

class PopupContentTable extends Table {

    final TutorialHint popup;

    PopupContentTable(TutorialHint popup) {
        this.popup = popup;
    }

    public void setX(float x) {
        // Centers the table horizontally on x. For example, with width 100, setX(300) places the
        // left edge at 250.
        super.setX(x - this.getWidth() / 2.0f);
    }

    public void setY(float y) {
        // Raises the table by a tenth of its height above y.
        super.setY(y + this.getHeight() * 0.1f);
    }
}
