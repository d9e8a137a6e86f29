/*
 * Builds an AccountPopup titled with the need-more-diamonds text. Its body holds a centered
 * message row and, below it, an ENTER_SHOP button wired to a DiamondUpsellListener.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.TextLabelButton;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

/*
 * Popup that asks the player to buy more diamonds.
 * */
public class BuyDiamondsPopup extends AccountPopup {
    /**
     * No shop listener; null is passed on to DiamondUpsellListener.
     */
    public BuyDiamondsPopup() {
        this(null);
    }

    public BuyDiamondsPopup(ChangeListener shopListener) {
        super(Localizer.getGenericText("NEED_MORE_DIAMONDS"));
        
        // Reference to this popup, handed to the listener together with shopListener.
        final BuyDiamondsPopup upsell = this;
        
        TextStyle style = new TextStyle(game.getFontManager().getFont("BD_Hero_Combined", 16),
                skin.getColor("dark_brown"), TextEffect.NORMAL);
        // Created empty; the message text is set after the label is centered.
        StyledLabel upsellLabel = new StyledLabel("", style);
        // 1 = centered
        upsellLabel.setAlignment(1, 1);
        upsellLabel.setText(Localizer.getGenericText("BUY_DIAMONDS"));
        bodyTable.add(upsellLabel).padTop(UIHelper.scaleForDensity(20)).padLeft(
                UIHelper.scaleForDensity(10)).padRight(
                UIHelper.scaleForDensity(10)).padBottom(UIHelper.scaleForDensity(10)); 
        bodyTable.row();

        // This TextStyle is built from a font name and size rather than from a font taken from the
        // font manager.
        TextStyle textStyle = new TextStyle("SoupOfJustice", 16, 
                skin.getColor("white"), TextEffect.SHADOW);
        TextLabelButton buyResourcesButton = new TextLabelButton(skin.getDrawable( "BaseScreen/buttons/button_orange"),
                Localizer.getGenericText("ENTER_SHOP"), textStyle, true);
        buyResourcesButton.addListener( new DiamondUpsellListener(upsell, shopListener) );
        bodyTable.add(buyResourcesButton).pad(UIHelper.scaleForDensity(10));
    }
}
