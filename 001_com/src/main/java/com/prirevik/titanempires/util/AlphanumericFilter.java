package com.prirevik.titanempires.util;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;

/**
 * Text field filter that only accepts letters, digits and spaces.
 */
final class AlphanumericFilter implements TextField.TextFieldFilter {
    /**
     * Accepts letters and digits from any script, plus the plain space only.
     */
    AlphanumericFilter() {}

    @Override
    public boolean acceptChar(TextField textField, char key) {
        return Character.isLetter(key) || Character.isDigit(key) || key == ' ';
    }
}
