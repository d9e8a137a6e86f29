/*
 * Turns touches and keys on an EditableText into edits. The first touch on an unfocused field
 * gives it keyboard focus and puts the cursor at the end of the text, and later touches move the
 * cursor to the touched character. Left and right keys step the cursor. Typed characters are
 * inserted at the cursor and backspace deletes the character before it, each through setText and
 * then setCursorPosition. Every handled key hides the cursor and resets the blink time, so the
 * next draw shows it again at once.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class TextFieldClickListener extends ClickListener {
    
    final EditableText field;
    
    TextFieldClickListener(EditableText field) {
        this.field = field;
    }
    
    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Stops when the base click handling rejects the touch, for instance while another press
        // is still active.
        if (!super.touchDown(event, x, y, pointer, button)) {
            return false;
        }

        Stage stage = field.getStage();
        if (stage != null) {
            if (stage.getKeyboardFocus() != field) {
                stage.setKeyboardFocus(field);
                field.setCursorPosition(field.getText().length());
            } else {
                field.setCursorPosition(this.cursorIndexAt(x, y));
            }

            // The on-screen keyboard is shown on every accepted touch, focused or not.
            field.keyboard.show(true);
        }

        return true;
    }
    
    protected int cursorIndexAt(float x, float y) {
        return field.cursorIndexAt(x, y);
    }
    
    @Override
    public boolean keyDown(InputEvent event, int keycode) {
        Stage stage = field.getStage();
        if (stage != null && stage.getKeyboardFocus() == field) {
            // With the blink time at 0, the next draw sees more than half a second elapsed and
            // flips the cursor back to visible.
            field.lastBlinkTime = 0;
            field.cursorVisible = false;

            if (keycode == Keys.LEFT) {
                field.setCursorPosition(field.cursorPos - 1);
            } else if (keycode == Keys.RIGHT) {
                field.setCursorPosition(field.cursorPos + 1);
            }
            return true;
        } 
            return false;
        }
    
    @Override
     public boolean keyTyped(InputEvent event, char character) {
        // Invalidates even when the field is not focused and the key is ignored.
        field.invalidateHierarchy();
        
        Stage stage = field.getStage();
        if (stage != null && stage.getKeyboardFocus() == field) {
            field.lastBlinkTime = 0;
            field.cursorVisible = false;
            BitmapFont font = field.style.font;
            CharSequence text = field.getText();

            if (field.listener != null) {
                // The listener hears every typed character, including backspace and characters
                // that are not inserted.
                field.listener.onCharTyped(character);
            }

            // Deletes the character before the cursor. For example, "abc" with the cursor at 2
            // becomes "ac" with the cursor at 1. The text is set first so the cursor clamps
            // against the new length.
            if (character == '\b') {
                if (text.length() > 0 && field.cursorPos > 0) {
                    text = text.subSequence(0, field.cursorPos - 1).toString()
                            + text.subSequence(field.cursorPos, text.length()).toString();
                    field.setText(text);
                    field.setCursorPosition(field.cursorPos - 1);
                }
            } else if (font.getData().hasGlyph(character) && text.length() < field.maxLength) {
                // For example, "ac" with the cursor at 1 and 'b' typed becomes "abc" with the
                // cursor at 2.
                text = text.subSequence(0, field.cursorPos).toString() + String.valueOf(character)
                        + text.subSequence(field.cursorPos, text.length()).toString();
                field.setText(text);
                field.setCursorPosition(field.cursorPos + 1);
            }

            return true;
        } else 
            return false;

    }
}
