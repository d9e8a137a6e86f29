/*
 * Shows a popup with a wrapped, centred message and a join button whose listener hides the popup
 * and opens the kingdom screen.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.TextLabelButton;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

public class JoinKingdomDialog extends AccountPopup {
    public JoinKingdomDialog(String title, String body) {
        super(title);
        Label label = new StyledLabel(body, new TextStyle("BD_Hero_Combined", 16, this.skin.getColor("dark_brown"), TextEffect.NORMAL));
        label.setWrap(true);
        label.setAlignment(1);
        TextLabelButton joinButton = new TextLabelButton(this.skin.getDrawable("BaseScreen/buttons/button_orange"), Localizer.getGenericText("ACTION_JOIN_KINGDOM"), new TextStyle("SoupOfJustice", 16, this.skin.getColor("white"), TextEffect.SHADOW));
        joinButton.addListener(new JoinKingdomDialogListener(this));
        // The message width is twice the button's preferred width, so the text block grows with
        // the localized button label.
        this.bodyTable.add(label).width(joinButton.getPrefWidth() * 2.0f);
        this.bodyTable.row();
        this.bodyTable.add(joinButton).padTop(UIHelper.scaleForDensity(20.0f));
    }
}
