/*
 * Lays out an image on the left and a stack of title and wrapped description on the right. Callers
 * supply the drawable name, both texts, the image height and a padding applied equally above and
 * below the image.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.UIHelper;

class RewardRow extends Table {
    final TitanImprovementsDialog screen;

    public RewardRow(final TitanImprovementsDialog screen, String img, String desc, String info, float imageHeight, float imagePadding) {
        this.screen = screen;

        Image image = new Image(screen.skin.getDrawable(img), Scaling.fit);

        TextStyle mainStyle = new TextStyle(screen.game.getFontManager().getFont("SoupOfJustice", 16), screen.skin.getColor("black"), TextEffect.NORMAL);
        StyledLabel mainLabel = new StyledLabel(desc, mainStyle);

        TextStyle descStyle = new TextStyle(screen.game.getFontManager().getFont("BD_Hero_Combined", 12), screen.skin.getColor("black"), TextEffect.NORMAL);
        StyledLabel detailsLabel = new StyledLabel(info, descStyle);
        detailsLabel.setWrap(true);

        Table descriptTable = new Table();

        descriptTable.add(mainLabel).expandX().left();
        descriptTable.row();
        // A wrapped label needs a set width to break lines, so the description uses 40% of the
        // screen's pixel width; for example, a screen 1080 px wide gives 432 px, without density
        // scaling.
        descriptTable.add(detailsLabel).width((Gdx.graphics.getWidth() * 0.4f)).expandX().fillX();

        // The image width is a fixed density-scaled 75 while its height comes from the caller, and
        // Scaling.fit keeps the drawable's aspect inside that box.
        add(image).width(UIHelper.scaleForDensity(75)).height(imageHeight).padTop(imagePadding).padBottom(imagePadding).padRight(UIHelper.scaleForDensity(5));
        add(descriptTable).expandX().fillX();
    }
}
