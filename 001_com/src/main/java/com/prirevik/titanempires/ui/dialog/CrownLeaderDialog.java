/*
 * Shows a popup for crowning a given member. It holds a wrapped explanation that names the member
 * and a single button whose CrownLeaderListener does the crowning.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.TextLabelButton;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

public class CrownLeaderDialog extends AccountPopup {

    public CrownLeaderDialog(long leaderId, String leaderName) {
        super(Localizer.getGenericText("ACTION_CROWN_LEADER"));

        // Kept for CrownLeaderListener, which sends this value as the user to crown.
        this.leaderId = leaderId;

        String bodyText = Localizer.formatText("CROWN_LEADER_BODY_TEXT", leaderName);

        Label label = new StyledLabel(bodyText,
                new TextStyle("BD_Hero_Combined", 16, this.skin.getColor("dark_brown"), TextEffect.NORMAL));
        label.setWrap(true);
        // 1 = centered
        label.setAlignment(1);

        TextLabelButton crownLeader = new TextLabelButton(this.skin.getDrawable("BaseScreen/buttons/button_orange"),
                Localizer.getGenericText("ACTION_CROWN_LEADER"),
                new TextStyle("SoupOfJustice", 16, this.skin.getColor("white"), TextEffect.SHADOW));
        crownLeader.addListener(new CrownLeaderListener(this));

        // The fixed, density-scaled width of 300 gives the wrapped text a line length to break at.
        this.bodyTable.add(label).width(UIHelper.scaleForDensity(300));
        this.bodyTable.row();
        this.bodyTable.add(crownLeader).padTop(UIHelper.scaleForDensity(20));
    }
    /**
     * Identifier of the member to crown. The listener reads it after the dialog hides.
     */
    long leaderId;
}
