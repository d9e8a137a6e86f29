/*
 * Builds a badge by stacking a skin image with a short title label on top of it. The two-argument
 * constructor uses a default drawable and the first of two fonts. The four-argument one picks the
 * font with a flag and the drawable by name. The label sits in a padded table, and the table
 * centers it over the image.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.UIHelper;

public class Badge extends Stack {
    
    public Badge(DependencySkin skin, String title) {
        this(skin, title, true, "BaseScreen/create/badge");
    }
    
    public Badge(DependencySkin skin, String title, boolean isSoupOfJustice, String image) {
        GameApplication app = (GameApplication)Gdx.app.getApplicationListener();
        
        Image badge = new Image(skin.getDrawable(image));
        // The flag chooses between two font names. Both are used at size 12, in white, with a
        // shadow effect.
        TextStyle textStyle = new TextStyle(app.getFontManager().getFont(isSoupOfJustice ? "SoupOfJustice" : "BD_Hero_Combined", 12), skin.getColor("white"), TextEffect.SHADOW);
        StyledLabel label = new StyledLabel(title, textStyle);
        Table table = new Table();
        // The padding is scaled for screen density: 2 on top and bottom, and 5 on left and right,
        // so the title keeps clear of the badge's edges.
        table.add(label).pad(UIHelper.scaleForDensity(2)).padLeft(UIHelper.scaleForDensity(5)).padRight(UIHelper.scaleForDensity(5));
        
        // Stack draws its children in the order they are added, so the image must be added before
        // the table to stay under the text.
        add(badge);
        add(table);
    }

}
