/*
 * Row for one chest offer: an icon cell on the left and, to its right, a gold action label above a
 * white wrapping price label.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.UIHelper;

class TreasureOfferTable extends Table {
    final TreasureScreen screen;

    /**
     * Builds the icon through the screen's createIcon and passes it to the other constructor.
     */
    public TreasureOfferTable(TreasureScreen screen, String iconName, String actionText,
                              String priceText) {
        this(screen, TreasureScreen.createIcon(screen.skin, iconName), actionText, priceText);
    }

    public TreasureOfferTable(TreasureScreen screen, Stack stack, String actionText,
                              String priceText) {
        super();
        this.screen = screen;

        StyledLabel styledLabel = null;

        TextStyle textStyle = null;
        StyledLabel styledLabel1 = null;

        // Both labels use the same font at size 12 with a shadow effect and differ only in colour.
        textStyle = new TextStyle(screen.app.getAssets().getFont("BD_Hero_Combined", 12),
                screen.skin.getColor("gold"), TextEffect.SHADOW);
        styledLabel = new StyledLabel(actionText, textStyle);

        textStyle = new TextStyle(screen.app.getAssets().getFont("BD_Hero_Combined", 12),
                screen.skin.getColor("white"), TextEffect.SHADOW);
        styledLabel1 = new StyledLabel(priceText, textStyle);
        // The price label wraps and fills the remaining width, with 10 units of right padding.
        styledLabel1.setWrap(true);

        Table textStack = new Table();
        textStack.add(styledLabel).expandX().left();
        textStack.row();
        textStack.add(styledLabel1).expandX().fillX()
                .padRight(UIHelper.scaleForDensity(10.0f));

        // The icon cell is a fixed 35-unit square with 5 units of padding on each side.
        this.add(stack).size(UIHelper.scaleForDensity(35.0f))
                .padLeft(UIHelper.scaleForDensity(5.0f)).padRight(UIHelper.scaleForDensity(5.0f));
        this.add(textStack).expandX().fillX();
    }
}
