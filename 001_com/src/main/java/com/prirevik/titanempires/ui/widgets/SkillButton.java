/*
 * Skill button that shows a skill icon, a mana cost meter in the bottom-right corner, a selection
 * frame and, for skills that need a target location, a small target marker. The cost is stored in
 * the meter itself: setManaValue writes it, getMana reads it back, and updateManaColor compares it
 * with the player's current mana. act shows the selection frame only while a location skill is
 * toggled in toggle or radio mode.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.Skill;
import com.prirevik.titanempires.messages.SkillType;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.util.UIHelper;

public class SkillButton extends ToggleButton {
    private HeroUnit stats;
    private Skill skill;
    private ResourceMeter manaBar;
    private DependencySkin skin;
    private DrawableWidget selectedFrame;
    /**
     * Held for callers through setCooldown and getCooldown.
     */
    private long cooldown;

    public SkillButton(DependencySkin styles, Skill skill, HeroUnit stats, int cost, boolean hideMana) {
        super(styles.getDrawable("BaseScreen/buttons/button_purple"));
        this.skill = skill;
        this.stats = stats;
        this.skin = styles;
        this.selectedFrame = new DrawableWidget(styles.getDrawable("BaseAttackScreen/buttons/button_purple_selected"));
        this.selectedFrame.setVisible(false);
        Drawable iconImage = styles.getDrawable(UIHelper.skillIconPath(skill.type));
        DrawableWidget icon = new DrawableWidget(iconImage);
        icon.setScaling(Scaling.fit);
        // The icon gets 10 scaled units of padding, but FATALE_FURY gets only 2.
        float pad = UIHelper.scaleForDensity(10.0F);
        if (skill.type == SkillType.FATALE_FURY) {
            pad = UIHelper.scaleForDensity(2.0F);
        }

        Table iconTable = new Table();
        iconTable.add(icon).expand().fill().pad(pad);
        this.manaBar = new ResourceMeter(styles, ResourceType.MANA, UIHelper.scaleForDensity(15.0F), false);
        if (hideMana) {
            // Hidden mana still records a cost of 0, so getMana returns 0 and updateManaColor
            // never turns red.
            this.setManaValue(0);
            this.manaBar.setVisible(false);
        } else {
            // A negative cost hands the lookup to SkillStats.getManaCost for this hero and skill
            // type.
            this.setManaValue(cost < 0 ? SkillStats.getManaCost(stats, skill.type, 0) : cost);
        }

        Table tmp = new Table();
        tmp.add(this.manaBar).expand().bottom().right();
        // Layer order: the selection frame sits above the button background and under the icon,
        // with the mana meter and any target marker on top.
        this.bodyStack.add(this.selectedFrame);
        this.bodyStack.add(iconTable);
        this.bodyStack.add(tmp);
        if (SkillStats.requiresLocation(skill.type)) {
            DrawableWidget targetIcon = new DrawableWidget(styles.getDrawable("BaseAttackScreen/attack/spell_target"));
            targetIcon.setScaling(Scaling.fit);
            tmp = new Table();
            tmp.add(targetIcon).expand().top().left().pad(UIHelper.scaleForDensity(3.0F)).size(UIHelper.scaleForDensity(10.0F));
            this.bodyStack.add(tmp);
        }

    }

    /**
     * The meter doubles as the cost store, so getMana returns exactly this value.
     */
    public void setManaValue(int cost) {
        this.manaBar.setValues(cost, 0, false);
    }

    public int getMana() {
        return this.manaBar.getCurrentValue();
    }

    /**
     * Turns red when the cost exceeds the mana on hand: a cost of 30 with 20 mana turns red, while
     * 30 with 30 stays white.
     */
    public void updateManaColor(int currentMana) {
        if (this.manaBar.getCurrentValue() > currentMana) {
            this.manaBar.setLabelColor(this.skin.getColor("red"));
        } else {
            this.manaBar.setLabelColor(this.skin.getColor("white"));
        }

    }

    public Skill getSkill() {
        return this.skill;
    }

    public HeroUnit getHero() {
        return this.stats;
    }

    public void setCooldown(long cooldown) {
        this.cooldown = cooldown;
    }

    public long getCooldown() {
        return this.cooldown;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Only location-targeted skills track selection, so other skills never show the frame.
        if (SkillStats.requiresLocation(this.skill.type) && (this.toggleMode || this.radioMode)) {
            if (this.isToggled()) {
                this.selectedFrame.setVisible(true);
            } else {
                this.selectedFrame.setVisible(false);
            }
        }

    }
}
