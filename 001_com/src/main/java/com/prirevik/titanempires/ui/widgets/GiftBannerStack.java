/*
 * Lays out the gift panel's signed-out view as two layers of one stack. The lower layer holds the
 * trading-post background, pinned to the right. The upper layer puts the token logo in a 200-wide
 * column beside the heading text and the sign-in button that GiftsPanel passes in.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.UIHelper;

/**
 * Signed-out banner: a background picture layered under the token logo and call-to-action text,
 * with the sign-in button passed in below the text.
 */
class GiftBannerStack extends Stack {
    final GiftsPanel panel;

    public GiftBannerStack(GiftsPanel argPanel, DependencySkin skin, ToggleButton signInButton)
    {
        this.panel = argPanel;
        Table tableLeft = new Table();
        // Scaling.fit plus fillY lets the picture take the full height while keeping its aspect
        // ratio, leaving any spare width on the left.
        tableLeft.add(new Image(skin.getDrawable("GiftScreen/gifting/gifting_bg_tradingpost"), Scaling.fit)).expand().fillY().right();

        Image imageLogo = new Image(skin.getDrawable("GiftScreen/gifting/gifting_token"), Scaling.fit);
        imageLogo.setAlign(8);
        TextStyle header = new TextStyle("BD_Hero_Combined", 24, skin.getColor("diamond_blue"), TextEffect.SHADOW);
        Label hint = new StyledLabel("SEND AND COLLECT DAILY GIFTS WITH FRIENDS", header);
        hint.setWrap(true);
        hint.setAlignment(8);
        Table tableHint = new Table();
        tableHint.add(hint).expandX().fillX();
        tableHint.row();
        // The button is created and given its listener by the caller; it is only placed here.
        tableHint.add(signInButton);

        Table tableRight = new Table();
        // The width is scaled for density, so the logo column keeps its size relative to the
        // screen density.
        tableRight.add(imageLogo).width(UIHelper.scaleForDensity(200.0F));
        tableRight.add(tableHint).expand().fill();

        add(tableLeft);
        add(tableRight);
    }
}
