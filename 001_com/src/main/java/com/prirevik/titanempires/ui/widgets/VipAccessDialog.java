/*
 * Account popup titled VIP_ACCESS that shows the VIP icon, a wrapped prompt and an UNLOCK_NOW
 * button stacked in the body. Pressing the button hands off to VipUnlockListener, which closes
 * this dialog and opens the VIP purchase screen.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.dialog.AccountPopup;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

public class VipAccessDialog extends AccountPopup {
    public VipAccessDialog() {
        super(Localizer.getGenericText("VIP_ACCESS"));
        TextStyle style = new TextStyle(this.game.getAssets().getFont("BD_Hero_Combined", 16),
                this.skin.getColor("dark_brown"), TextEffect.NORMAL);
        StyledLabel messageLabel = new StyledLabel(Localizer.getGenericText("VIP_TRIAL_CHAT_PROMPT_TEXT"), style);
        // centered both ways
        messageLabel.setAlignment(1, 1);
        // Wrapping relies on the fixed 250 scaled width given to its cell below to know where to
        // break lines.
        messageLabel.setWrap(true);
        TextStyle buttonStyle = new TextStyle(this.game.getAssets().getFont("SoupOfJustice", 20),
                this.skin.getColor("white"), TextEffect.SHADOW);
        TextLabelButton unlockNowButton = new TextLabelButton(this.skin.getDrawable("BaseScreen/buttons/button_orange"),
                Localizer.getGenericText("UNLOCK_NOW"), buttonStyle);
        unlockNowButton.addListener(new VipUnlockListener(this));

        Image icon = new Image(this.skin.getDrawable("BaseScreen/vip/icon_vip_colorcorrect"), Scaling.fit);
        // The negative pad lets the 70-unit icon overlap the space around it, and expandX centers
        // it in its row.
        this.bodyTable.add(icon).size(UIHelper.scaleForDensity(70.0f)).expandX().pad(UIHelper.scaleForDensity(-10.0f));
        this.bodyTable.row();
        this.bodyTable.add(messageLabel).width(UIHelper.scaleForDensity(250.0f));
        this.bodyTable.row();
        this.bodyTable.add(unlockNowButton).expandX().padTop(UIHelper.scaleForDensity(5.0f));
    }
}
