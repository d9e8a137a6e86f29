/*
 * A rating panel drawn over a background image. It shows a row of three star or crown icons, a
 * damage percentage label, and an optional bottom row with an icon and a "count / max" pair.
 * setStars and setMaxStars share currentStars and maxStars, and each recomputes the count label
 * from both. refreshStars rebuilds the icon row whenever the star count or the alternate styles
 * change. getStarCenter reads the built row so callers can target a specific icon on the stage.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.ui.Cells;
import java.util.Iterator;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.logic.MatchRecords;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

public class StarRatingWidget extends Stack {

    private GameApplication app = (GameApplication)Gdx.app.getApplicationListener();

    private DependencySkin screen;
    private Table starRow;
    private StyledLabel percentLabel;
    private Table bottomRow;
    private StyledLabel countLabel;
    private StyledLabel maxLabel;
    private Table layout;
    /**
     * Number of achieved icons. It is also the first argument passed to computeStarUpgradeCost.
     */
    private int currentStars;
    /**
     * Stays 0 until setMaxStars is called, so the label reads "/ 0" before that.
     */
    private int maxStars;
    /**
     * These three flags pick a crown instead of a star for icon slots 0, 1 and 2.
     */
    private boolean useAltFirst;
    private boolean useAltSecond;
    private boolean useAltThird;

    public StarRatingWidget(DependencySkin screen, boolean showBottonRow, boolean useAltStarIcon, boolean useAltStarImage) {
        this.screen = screen;

        Image defaultBG = new Image(screen.getDrawable("BaseScreen/attack/singleplayer_level_name_bg"));    // BG

        this.starRow = new Table();

        TextStyle titleStyle = new TextStyle(this.app.getAssets().loadFont("SoupOfJustice", 12), screen.getColor("white"), TextEffect.SHADOW);
        StyledLabel titleLabel = new StyledLabel(Localizer.getGenericText("DAMAGE"), titleStyle);  // Label
        TextStyle percentStyle = new TextStyle(this.app.getAssets().loadFont("BD_Hero_Combined", 12), screen.getColor("white"), TextEffect.SHADOW);
        this.percentLabel = new StyledLabel("0%", percentStyle);  // % label

        DependencySkin atlas = screen;
        Drawable resourceIcon = atlas.getDrawable(UIHelper.playerRankIconPath(this.app.getWorld()));    // Loot icon
        Image resourceImage = new Image(resourceIcon, Scaling.fit);

        // The star image replaces the rank icon only when useAltStarIcon is set. useAltStarImage
        // chooses which star drawable is used and has no effect otherwise.
        if (useAltStarIcon) {
            resourceImage = new Image(atlas.getDrawable(UIHelper.smallStarIconPath(useAltStarImage)), Scaling.fit);
        }

        this.bottomRow = new Table();

        // Top Row of StarRatingWidget

        Table titleTable = new Table();
        titleTable.add(titleLabel).expandX();
        titleTable.row();
        titleTable.add(this.percentLabel).expandX();

        // Bottom Row of StarRatingWidget

        TextStyle countStyle = new TextStyle(this.app.getAssets().loadFont("BD_Hero_Combined", 12), screen.getColor("white") , TextEffect.SHADOW);
        this.countLabel = new StyledLabel("0", countStyle);
        this.maxLabel = new StyledLabel("/ 0", countStyle);

        // The icon is sized from the count label's preferred height, so it scales with the font
        // rather than with a fixed size.
        bottomRow.add(resourceImage).size(countLabel.getPrefHeight() * 1.25f);
        bottomRow.add(countLabel).padLeft(UIHelper.scaleForDensity(3));
        bottomRow.add(maxLabel).expandX().left().padLeft(UIHelper.scaleForDensity(3));

        this.layout = new Table();

        // Layout

        layout.add(this.starRow).expandX().fillX().height(UIHelper.scaleForDensity(35)).width(UIHelper.scaleForDensity(50)).padLeft(UIHelper.scaleForDensity(5)).padRight(UIHelper.scaleForDensity(5));
        layout.add(titleTable).padRight(UIHelper.scaleForDensity(5)).padLeft(UIHelper.scaleForDensity(0));
        // When the flag is false the bottom row is built but never added, so its labels are still
        // updated without being shown.
        if (showBottonRow) {
            layout.row();
            layout.add(bottomRow).expandX().fillX().colspan(2).padTop(UIHelper.scaleForDensity(-5)).padLeft(UIHelper.scaleForDensity(10)).padRight(UIHelper.scaleForDensity(5)).padBottom(UIHelper.scaleForDensity(3));
        }

        this.add(defaultBG);
        this.add(this.layout);

        // Builds the initial empty icon row and sets the labels to their zero state.
        this.setStars(0, false);
    }

    public void setStars(int value, boolean animate) {
        this.currentStars = value;
        // The icon row is rebuilt before the labels so it always matches the new value.
        this.refreshStars(value);

        // The count label shows the cost returned for the current stars and the current maxStars,
        // not the star count itself.
        int nextStarCost = MatchRecords.computeStarUpgradeCost(value, 0, this.maxStars);
        this.countLabel.setNumberFlash(nextStarCost, animate, 0.5f);
        this.maxLabel.setText("/ " + UIHelper.formatNumber(this.maxStars));
        // Resets to white any pink left behind by flashValue.
        this.countLabel.setColor(Colors.get("white"));
    }

    public int getStars() {
        return this.currentStars;
    }

    private void refreshStars(int value) {
        // Old icons are removed first so the row always holds exactly three children, which
        // getStarCenter relies on.
        this.starRow.clearChildren();

        for(int i = 0; i < 3; ++i) {
            // Slots below value are drawn as achieved. For example, value 2 fills slots 0 and 1
            // and leaves slot 2 empty; values of 3 or more fill all three, and 0 or less fills
            // none.
            boolean achieved = i < value;

            String iconPath = UIHelper.smallStarIconPath(achieved);

            if (i == 0 && this.useAltFirst)
            {
                iconPath = UIHelper.smallCrownIconPath(achieved);
            }
            if (i == 1 && this.useAltSecond)
            {
                iconPath = UIHelper.smallCrownIconPath(achieved);
            }
            if (i == 2 && this.useAltThird)
            {
                iconPath = UIHelper.smallCrownIconPath(achieved);
            }

            Image iconImage = new Image(this.screen.getDrawable(iconPath), Scaling.fit);
            this.starRow.add(iconImage).expand().fill();
        }
    }

    public void setAltStyles(boolean first, boolean second, boolean third)
    {
        this.useAltFirst = first;
        this.useAltSecond = second;
        this.useAltThird = third;

        // Rebuilds the row immediately so the new styles apply to the current count.
        this.refreshStars(this.currentStars);
    }

    public void hideBottomRow() {

       // The cell is ignored in the layout and the row is also hidden, so it neither takes space
       // nor draws.
       if (this.layout.getCell(this.bottomRow) != null)
       {
          Cells.ignore(this.layout.getCell(this.bottomRow));
       }

       if (this.bottomRow != null)
       {
          this.bottomRow.setVisible(false);
       }
    }

    public void setPercent(int percent) {
        this.percentLabel.setText(percent + "%");
    }

    public void setMaxStars(int max) {
        this.maxStars = max;

        // Recomputes the count for the new maximum without the flash animation.
        int nextStarCost = MatchRecords.computeStarUpgradeCost(this.currentStars, 0, max);
        this.countLabel.setNumber(nextStarCost);

        this.maxLabel.setText("/ " + UIHelper.formatNumber(max));
    }

    public void flashValue(int lootAmount) {
        // A zero amount leaves the labels unchanged. Otherwise the amount is shown in pink until
        // the next setStars call.
        if (lootAmount != 0) {
            this.countLabel.setNumberFlash(lootAmount, false, 0.5f);
            this.countLabel.setColor(Colors.get("pink"));
            this.maxLabel.setText("/ " + UIHelper.formatNumber(this.maxStars));
        }
    }

    /**
     * starNum is 1-based: 1 is the leftmost icon. Returns the stage position of that icon's
     * center, or (0,0) if starNum is outside 1 to the number of icons.
     */
    public Vector2 getStarCenter(int starNum) {
        Vector2 v = new Vector2();
        int idx = 0;
        Iterator<Actor> children = this.starRow.getChildren().iterator();
        while(children.hasNext()) {
            Actor child = children.next();
            if (starNum - 1 == idx) {
                Vector2 childOffset = new Vector2(child.getWidth() / 2.0f, child.getHeight() / 2.0f);
                v = child.localToStageCoordinates(childOffset);
            }
            ++idx;
        }
        return v;
    }
}
