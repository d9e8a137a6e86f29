/*
 * Confirmation popup for demoting an elder: a wrapped, centered body naming the elder above a red
 * button whose DemoteElderListener does the work using the stored user id.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.TextLabelButton;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

public class DemoteElderDialog extends AccountPopup {
    /**
     * Package-private so DemoteElderListener can read the target user's id when it sends the
     * request.
     */
    long elderId;

    public DemoteElderDialog(long elderUserId, String elderName) {
        super(Localizer.getGenericText("ACTION_DEMOTE_ELDER"));

        this.elderId = elderUserId;
        String bodyText = Localizer.formatText("DEMOTE_FROM_ELDER_BODY_TEXT", elderName);
        Label body = new StyledLabel(bodyText, new TextStyle("BD_Hero_Combined", 16, skin.getColor("dark_brown"), TextEffect.NORMAL));
        body.setWrap(true);
        body.setAlignment(1); // centered

        TextLabelButton ok = new TextLabelButton(skin.getDrawable("BaseScreen/buttons/button_red"),
                Localizer.getGenericText("ACTION_DEMOTE_ELDER"), new TextStyle("SoupOfJustice", 16, skin.getColor("white"), TextEffect.SHADOW));
        // Only this button acts; the listener hides this dialog before sending.
        ok.addListener(new DemoteElderListener(this));

        // A fixed density-scaled width gives the wrapping label a line length to break at.
        bodyTable.add(body).width(UIHelper.scaleForDensity(300f));

        bodyTable.row();
        bodyTable.add(ok).padTop(UIHelper.scaleForDensity(20f));
    }
}
