/*
 * Button that swaps its ButtonStyle according to a PanelState set through setMode.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Button;

import java.util.HashMap;
import java.util.Map;

/*
 * Button with style toggling based on state
 */
public class ToggleStyleButton extends Button {
    private PanelState mode;
    
    private Map<PanelState, ButtonStyle> stylesByMode = new HashMap<>();
    
    public void setMode(PanelState newMode) {
        // Repeating the current mode returns early, so setStyle is not called again.
        if (this.mode == newMode) {
            return;
        }
        
        this.mode = newMode;
        
        // A mode with no mapped style still becomes current but keeps the existing style.
        if (stylesByMode.containsKey(newMode)) {
            setStyle(stylesByMode.get(newMode));
        }
    }
}
