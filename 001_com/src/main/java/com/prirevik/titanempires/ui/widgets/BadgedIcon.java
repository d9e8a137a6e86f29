/*
 * A unit icon with a star level badge drawn over its top-left corner. The stack layers two tables:
 * the stretched icon with its own padding, and the badge on top. After each layout the badge is
 * resized to match the widget's current width.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.util.UIHelper;

public class BadgedIcon extends Stack {
    protected DependencySkin screen;
    protected UnitKind iconType;
    protected TroopLevelStars badge;
    protected DrawableWidget icon;

    /**
     * Applies the same padding to all four sides of the icon.
     */
    public BadgedIcon(DependencySkin screen, UnitKind faction, int level, float iconPadding) {
        this(screen, faction, level, iconPadding, iconPadding, iconPadding, iconPadding);
    }

    public BadgedIcon(DependencySkin screen, UnitKind faction, int level, float leftIconPadding, float rightIconPadding, float topIconPadding, float bottomIconPadding) {
        this.screen = screen;
        this.iconType = faction;
        this.badge = new TroopLevelStars(screen, level);
        DrawableWidget icon = this.icon = new DrawableWidget(screen.getDrawable(UIHelper.unitIconPath(faction)));
        icon.setScaling(Scaling.stretch);
        Table iconTable = new Table();
        iconTable.add(icon).expand().fill().padLeft(leftIconPadding).padRight(rightIconPadding).padTop(topIconPadding).padBottom(bottomIconPadding);
        Table badgeTable = new Table();
        badgeTable.add(this.badge).expand().top().left().padLeft(UIHelper.scaleForDensity(2.0F));
        // Stack draws its children in the order they are added, so the badge table must be added
        // after the icon table to appear on top of it.
        this.add(iconTable);
        this.add(badgeTable);
    }

    public void layout() {
        super.layout();
        // Runs after the stack has sized its children so the badge follows the final width, for
        // example 200 wide gives a 30 wide badge.
        this.badge.setWidth(this.getWidth() * 0.15F);
    }
}
