/*
 * One troop loadout cell: a stack of the unit icon at the back, level stars in the top-left and a
 * count in the top-right. setSlot stores the type and count and updates all three layers, and the
 * constructor calls clearSlot so a new slot starts empty and dimmed. layout resizes the stars to
 * follow the slot's width.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

public class TroopSlot extends Stack {
    private Image icon;

    private TroopLevelStars heroBadge;

    private Label countLabel;

    private DependencySkin screen;

    private UnitKind type = UnitKind.DEFAULT;

    private int count = 0;

    public TroopSlot(DependencySkin skin, int countFontSize) {
        this.screen = skin;

        icon = new Image();
        icon.setScaling(Scaling.stretch);

        heroBadge = new TroopLevelStars(skin, 0);

        Table badgeHolder = new Table();
        badgeHolder.add(this.heroBadge).expand().top().left().padLeft(UIHelper.scaleForDensity(2.0f));
        TextStyle countStyle = new TextStyle("BD_Hero_Combined", countFontSize, skin.getColor("white"), TextEffect.SHADOW);
        this.countLabel = new StyledLabel(Localizer.formatText("TIMES_FORMAT", 0), countStyle);
        Table countHolder = new Table();
        countHolder.add(this.countLabel).expand().top().right().padRight(UIHelper.scaleForDensity(2.0f));

        // Stack draws children in the order added, so the icon sits behind both holders.
        this.add(icon);
        this.add(badgeHolder);
        this.add(countHolder);

        clearSlot();
    }

    @Override
    public void layout() {
        super.layout();
        // Applied after super.layout so the stars track the slot width, e.g. 15 for a slot 100
        // wide.
        this.heroBadge.setWidth(getWidth() * 0.15f);
    }

    public int getUiScale() {
        return count;
    }

    public void clearSlot() {
        setSlot(UnitKind.DEFAULT, 0, 0);
    }

    public void setSlot(UnitKind type, int level, int count) {
        this.type = type;
        this.count = count;

        heroBadge.setLevel(level);
        countLabel.setText(Localizer.formatText("TIMES_FORMAT", count));
        // The count text is hidden at zero, so an empty slot shows only the icon and stars.
        countLabel.setVisible(count > 0);

        // DEFAULT shows the empty-loadout drawable at half alpha; a real unit stays at half alpha
        // until its count is non-zero.
        if (type == UnitKind.DEFAULT) {
            icon.setDrawable(screen.getDrawable("BaseScreen/army/loadout_empty"));
            this.getColor().a = 0.5f;
        } else {
            icon.setDrawable(screen.getDrawable(UIHelper.unitIconPath(type)));
            this.getColor().a = count == 0 ? 0.5f : 1.0f;
        }
    }

    public UnitKind isLargeScreen() {
        return type;
    }
}
