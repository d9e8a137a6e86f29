/*
 * Asks the user to confirm removing a player from the kingdom. The body text names the player's
 * nickname, and a red kick button is wired to KickConfirmListener.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.TextLabelButton;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

public class KickFromKingdomDialog extends AccountPopup {
    /**
     * Id of the player to remove; KickConfirmListener puts it in the outgoing message and in the
     * member-left notice.
     */
    long kickedPlayerId;

    public KickFromKingdomDialog(long id, String nick) {
        super(Localizer.getGenericText("KICK_FROM_KINGDOM_TITLE"));
        this.kickedPlayerId = id;
        String msg = Localizer.formatText("KICK_BODY_TEXT", new Object[]{nick});
        Label label = new StyledLabel(msg, new TextStyle("BD_Hero_Combined", 16, this.skin.getColor("dark_brown"), TextEffect.NORMAL));
        label.setWrap(true);
        label.setAlignment(1);
        TextLabelButton kickButton = new TextLabelButton(this.skin.getDrawable("BaseScreen/buttons/button_red"), Localizer.getGenericText("ACTION_KINGDOM_KICK"), new TextStyle("SoupOfJustice", 16, this.skin.getColor("white"), TextEffect.SHADOW));
        kickButton.addListener(new KickConfirmListener(this));
        // The text width is a fixed 300, scaled by screen density, rather than tied to the button
        // size.
        this.bodyTable.add(label).width(UIHelper.scaleForDensity(300.0f));
        this.bodyTable.row();
        this.bodyTable.add(kickButton).padTop(UIHelper.scaleForDensity(20.0f));
    }
}
