/*
 * Builds a tile for one item, made of three layers. A faint background comes first, then the
 * item's type icon scaled to fit. Last is a rarity star in the top-left corner with the item's
 * level printed over it. UIHelper maps the item's tier to the star drawable and its type to the
 * icon drawable.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.messages.Item;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.UIHelper;

class HeroLoadoutSlot extends Stack {
    public HeroLoadoutSlot(final ProfileView accessLevel, Item item) {
        this.screen = accessLevel;

        // White at alpha 0.2 gives the tile a faint backdrop behind the icon.
        Image border = UIHelper.createBackgroundImage(accessLevel.skin, 1, 1, 1, 0.2f, true);

        Stack starStack = new Stack();

        Image star = new Image(accessLevel.skin.getDrawable(UIHelper.rarityHeroButton(item.tier)));

        StyledLabel level = new StyledLabel(String.valueOf(item.level),
                new TextStyle(accessLevel.app.getAssets().getFont("BD_Hero_Combined", 12),
                        accessLevel.skin.getColor("white"), TextEffect.SHADOW));

        Table levelContainer = new Table();
        // A density-scaled padding of 3 on each side keeps the level number off the edges of the
        // star.
        levelContainer.add(level).padLeft(UIHelper.scaleForDensity(3f)).padRight(UIHelper.scaleForDensity(3f));

        starStack.add(star);
        starStack.add(levelContainer);

        Table starLevelContainer = new Table();
        // expand().top().left() pins the star to the tile's top-left corner instead of centring it
        // in the full cell.
        starLevelContainer.add(starStack).expand().top().left();

        Image icon = new Image(accessLevel.skin.getDrawable(UIHelper.itemIconPath(item.type)), Scaling.fit);

        Table table = new Table();
        // The icon fills the tile minus a density-scaled margin of 2, and Scaling.fit keeps its
        // aspect ratio.
        table.add(icon).expand().fill().pad(UIHelper.scaleForDensity(2f));

        // Layer order matters: background first, then the icon, then the star badge last so it
        // draws over the icon.
        add(border);
        add(table);
        add(starLevelContainer);
    }

    final ProfileView screen;
}
