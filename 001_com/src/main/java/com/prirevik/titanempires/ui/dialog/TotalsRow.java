/*
 * Lays out one totals line in a single table row. A TOTALS heading in a larger font takes the
 * spare width, and it is followed by icon and value pairs for gold, stone, titanite and essence.
 * The essence pair uses the world-dependent icon from UIHelper.playerRankIconPath. Values go
 * through formatSignedNumber as given, so their signs come from the caller, and the cells appear
 * on screen in the order of the add calls.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

class TotalsRow extends Table {
    public TotalsRow(YouWereAttackedDialog youWereAttackedDialog, int gold, int stone, int titanite, int essence) {
        TextStyle textStyle = new TextStyle(youWereAttackedDialog.game.getAssets().getFont("SoupOfJustice", 16), youWereAttackedDialog.skin.getColor("dark_brown"), TextEffect.NORMAL);
        TextStyle textStyle2 = new TextStyle(youWereAttackedDialog.game.getAssets().getFont("BD_Hero_Combined", 12), youWereAttackedDialog.skin.getColor("dark_brown"), TextEffect.NORMAL);
        StyledLabel styledLabel = new StyledLabel(Localizer.getGenericText("TOTALS"), textStyle);
        StyledLabel styledLabel2 = new StyledLabel(UIHelper.formatSignedNumber(gold), textStyle2);
        StyledLabel styledLabel3 = new StyledLabel(UIHelper.formatSignedNumber(stone), textStyle2);
        StyledLabel styledLabel4 = new StyledLabel(UIHelper.formatSignedNumber(titanite), textStyle2);
        StyledLabel styledLabel5 = new StyledLabel(UIHelper.formatSignedNumber(essence), textStyle2);
        Drawable drawable = youWereAttackedDialog.skin.getDrawable(UIHelper.currencyIconPath(ResourceType.GOLD));
        Drawable drawable2 = youWereAttackedDialog.skin.getDrawable(UIHelper.currencyIconPath(ResourceType.STONE));
        Drawable drawable3 = youWereAttackedDialog.skin.getDrawable(UIHelper.currencyIconPath(ResourceType.TITANITE));
        Drawable drawable4 = youWereAttackedDialog.skin.getDrawable(UIHelper.playerRankIconPath(youWereAttackedDialog.game.getWorld()));
        Image image = new Image(drawable, Scaling.fit);
        Image image2 = new Image(drawable2, Scaling.fit);
        Image image3 = new Image(drawable3, Scaling.fit);
        Image image4 = new Image(drawable4, Scaling.fit);
        // All four icons share one square size of 15 density-scaled units.
        float scaleForDensity = UIHelper.scaleForDensity(15.0f);
        // Only the heading expands, which pushes every resource pair toward the right end of the
        // row.
        add(styledLabel).expandX();
        add(image).size(scaleForDensity).padLeft(UIHelper.scaleForDensity(10.0f));
        // pad sets 5 on every side, then padLeft overrides the left side to 2 so each value sits
        // close to its icon. Each icon's own padLeft of 10 separates one pair from the next.
        add(styledLabel2).pad(UIHelper.scaleForDensity(5.0f)).padLeft(UIHelper.scaleForDensity(2.0f));
        add(image2).size(scaleForDensity).padLeft(UIHelper.scaleForDensity(10.0f));
        add(styledLabel3).pad(UIHelper.scaleForDensity(5.0f)).padLeft(UIHelper.scaleForDensity(2.0f));
        add(image3).size(scaleForDensity).padLeft(UIHelper.scaleForDensity(10.0f));
        add(styledLabel4).pad(UIHelper.scaleForDensity(5.0f)).padLeft(UIHelper.scaleForDensity(2.0f));
        add(image4).size(scaleForDensity).padLeft(UIHelper.scaleForDensity(10.0f));
        // The last value also gets a right pad of 25 units to keep it clear of the row's right
        // edge.
        add(styledLabel5).pad(UIHelper.scaleForDensity(5.0f)).padLeft(UIHelper.scaleForDensity(2.0f)).padRight(UIHelper.scaleForDensity(25.0f));
    }
}
