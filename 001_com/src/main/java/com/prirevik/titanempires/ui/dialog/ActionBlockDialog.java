/*
 * Confirmation popup for blocking a user: it shows a wrapped, centered prompt and a red block
 * button whose ActionBlockConfirmListener reads the target id and callback stored here.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.TextLabelButton;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

public class ActionBlockDialog extends AccountPopup {
    /**
     * May be null; the confirm listener checks it before running it.
     */
    ActionBlockCallback callback;
    /**
     * Zero means confirming only hides the dialog and runs the callback, with no BlockUser message
     * sent.
     */
    long targetId;

    public ActionBlockDialog(long targetId2, ActionBlockCallback callback2) {
        super(Localizer.getGenericText("ACTION_BLOCK"));
        this.targetId = targetId2;
        this.callback = callback2;
        String infoMessage = Localizer.getGenericText("BLOCK_PROMPT_INFO");
        Label label = new StyledLabel(infoMessage, new TextStyle("BD_Hero_Combined", 16, this.skin.getColor("dark_brown"), TextEffect.NORMAL));
        label.setWrap(true);
        // Alignment 1 is libGDX Align.center.
        label.setAlignment(1);
        TextLabelButton actionBlockButton = new TextLabelButton(this.skin.getDrawable("BaseScreen/buttons/button_red"), Localizer.getGenericText("ACTION_BLOCK"), new TextStyle("SoupOfJustice", 16, this.skin.getColor("white"), TextEffect.SHADOW));
        actionBlockButton.addListener(new ActionBlockConfirmListener(this));
        // The fixed scaled width gives the wrapped label a line length to break at.
        this.bodyTable.add(label).width(UIHelper.scaleForDensity(300.0f));
        this.bodyTable.row();
        this.bodyTable.add(actionBlockButton).padTop(UIHelper.scaleForDensity(20.0f));
    }
}
