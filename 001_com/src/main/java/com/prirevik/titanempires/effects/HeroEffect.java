/*
 * Draws a hero or unit decal and manages the overlays attached to it through the representation
 * context: a selection marker shown on visibility events, an animated sleep indicator while a hero
 * sleeps, and particle effects for some unit kinds. The constructor registers three listeners that
 * call back into this object for visibility, building and timed building events. Each update
 * pulses the tint of illusions and creates or removes the sleep indicator. applyAllBuffs starts
 * per-kind effects, and onStateChanged later adjusts them through the shared activeEffect field.
 * release removes both overlay tables and their tweens before the base release, and clears unit.
 */
package com.prirevik.titanempires.effects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.game.data.hero.HeroStats;
import com.prirevik.titanempires.game.data.unit.UnitStats;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.UnitImpl;
import com.prirevik.titanempires.game.events.BuildingEvent;
import com.prirevik.titanempires.game.events.TimedBuildingEvent;
import com.prirevik.titanempires.game.events.VisibilityEvent;
import com.prirevik.titanempires.game.logic.TitanLogic;
import com.prirevik.titanempires.game.targeting.CombatItems;
import com.prirevik.titanempires.messages.ItemType;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.widgets.DrawableWidget;
import com.prirevik.titanempires.util.ServerTime;

import java.util.Random;

public class HeroEffect extends DecalActor {

    private UnitKind heroType;
    /**
     * Package-private so the listeners can read it; release sets it to null, and update
     * dereferences it, so update must not run after release.
     */
    UnitImpl unit;
    /**
     * Selection marker created lazily by HeroTableListener; it stays null until the first
     * visibility event for a hero.
     */
    Table heroTable;
    /**
     * Non-null exactly while the sleep indicator is attached; update creates and removes it.
     */
    private Table zzzTable;
    /**
     * Stack whose position tween and per-icon fade tweens are stopped by killZzzTweens.
     */
    private Stack zzzStack;
    /**
     * Seconds since the last illusion tint change.
     */
    private float elapsed = 0f;
    /**
     * Next tint for pulseColor: 0 is red, 1 is green, 2 is yellow.
     */
    private int colorIndex = 0;
    /**
     * Effect started in applyAllBuffs; onStateChanged relayers, replaces or stops it.
     */
    private ParticleEffectActor activeEffect;

    public HeroEffect(RepresentationManager newRepManager, UnitImpl newUnit, DependencySkin dependencies, boolean live) {
        super(dependencies, newRepManager, newUnit, false, live);
        heroType = newUnit.getUnitType();
        this.unit = newUnit;
        addListener(VisibilityEvent.class, new HeroTableListener(this));
        addListener(BuildingEvent.class, new MoveEventListener(this));
        addListener(TimedBuildingEvent.class, new MoveEndListener(this));
        // Live units get a vertical offset of 75, or 25 for heroes and special units, and tween
        // attribute type 2 to 0 over 0.2 or 0.15 seconds respectively.
        if (live) {
            float stuff = 75;
            float alpha = 0.2f;
            if (HeroStats.isHero(newUnit.getUnitType()) || UnitStats.isSpecial(newUnit.getUnitType())) {
                stuff = 25;
                alpha = 0.15f;
            }
            getOffset().y = stuff;
            aurelienribon.tweenengine.Tween.to(this, 2, alpha).target(0).start(tweenManager);
        }
    }

    @Override
    protected boolean isEngagedInCombat() {
        return false;
    }

    /**
     * Builds the selection marker: a 100-unit image lifted by 340 units of bottom padding inside
     * its own table.
     */
    final Table getPriority() {
        Table priorityTable = new Table();
        final DrawableWidget image = new DrawableWidget(skin.getDrawable("BaseScreen/attack/hero_selected"));
        priorityTable.add(image).size(100).padBottom(340);
        return priorityTable;
    }

    /**
     * Despite its name, builds the sleep indicator: three stacked zzz icons, all starting
     * transparent, that fade in one after another while the stack drifts.
     */
    private Table createHealthBar() {
        final Stack statsTable = new Stack();
        DrawableWidget zOne = new DrawableWidget(skin.getDrawable("BaseScreen/heroes/zzz_1_icon"));
        zOne.getColor().a = 0;
        DrawableWidget zTwo = new DrawableWidget(skin.getDrawable("BaseScreen/heroes/zzz_2_icon"));
        zTwo.getColor().a = 0;
        DrawableWidget zThree = new DrawableWidget(skin.getDrawable("BaseScreen/heroes/zzz_icon"));
        zThree.getColor().a = 0;
        statsTable.add(zOne);
        statsTable.add(zTwo);
        statsTable.add(zThree);
        zzzStack = statsTable;

        final float fadeTime = 0.5f;
        final float visibleTime = 1.5f;
        // Random start delay in [0, 4) seconds and a pause between cycles in [2, 4) seconds, so
        // nearby sleepers do not animate in step.
        final float delay = (new Random()).nextFloat() * fadeTime * 8;
        final float pause = (new Random()).nextFloat() * fadeTime * 4 + fadeTime * 4;
        // Fades the three zzz icons in turn, repeating forever.
        aurelienribon.tweenengine.Timeline firstActionGroup = aurelienribon.tweenengine.Timeline.createParallel();
        firstActionGroup.push(aurelienribon.tweenengine.Tween.to(zOne, 3, fadeTime).target(0));
        firstActionGroup.push(aurelienribon.tweenengine.Tween.to(zTwo, 3, fadeTime).target(1f));
        firstActionGroup.delay(visibleTime);
        aurelienribon.tweenengine.Timeline secondActionGroup = aurelienribon.tweenengine.Timeline.createParallel();
        secondActionGroup.push(aurelienribon.tweenengine.Tween.to(zTwo, 3, fadeTime).target(0));
        secondActionGroup.push(aurelienribon.tweenengine.Tween.to(zThree, 3, fadeTime).target(1f));
        secondActionGroup.delay(visibleTime);
        // One cycle lasts 0.5 + 2 + 2 + 2 = 6.5 seconds: each parallel group waits 1.5 seconds and
        // then fades over 0.5, and the last fade also waits 1.5.
        aurelienribon.tweenengine.Timeline repeat = aurelienribon.tweenengine.Timeline.createSequence();
        repeat.push(aurelienribon.tweenengine.Tween.to(zOne, 3, fadeTime).target(1f));
        repeat.push(firstActionGroup);
        repeat.push(secondActionGroup);
        repeat.push(aurelienribon.tweenengine.Tween.to(zThree, 3, fadeTime).target(0).delay(visibleTime));
        repeat.repeat(-1, pause);
        repeat.delay(delay);
        repeat.start(tweenManager);



        // Padding is the anchor height, or 300 for an engineer; a hero at 450 gets 270 of bottom
        // padding and a drift target of 157.5.
        float padding = getAnchorX();
        if (unit.getUnitType() == UnitKind.ENGINEER) {
            padding = 300f;
        }
        Table priorityTable = new Table();
        priorityTable.add(statsTable).size(75).padBottom(padding * 0.6f);
        // Runs 0.5*3 + 1.5*3 = 6 seconds and repeats after pause + 0.5, giving a period of 6.5 +
        // pause that matches the fade cycle above.
        aurelienribon.tweenengine.Tween.to(statsTable, 5, fadeTime * 3 + visibleTime * 3)
        .ease(aurelienribon.tweenengine.equations.Linear.INOUT).repeat(-1, pause + fadeTime)
        .target(padding * 0.35f).delay(delay).start(tweenManager);
        return priorityTable;
    }

    @Override
    public void release(SoundEffect newProvider) {
        // Both overlay tables were attached against unit, so they and their tweens are removed
        // before unit is cleared.
        if (heroTable != null) {
            context.removeActor(heroTable);
        }
        if (zzzTable != null) {
            context.removeActor(zzzTable);
        }
        killZzzTweens();
        unit = null;
        super.release(newProvider);

    }

    /**
     * GOBLIN is tested before the hero check, so it gets 250 even if it counts as a hero; OGRE and
     * DRUID get 500, other heroes 450, GRUNT and VILLAGER 250, SCOUT 200, and all other kinds 300.
     */
    @Override
    public float getAnchorX() {
        switch (heroType) {
            case GOBLIN:
                return 250;
            case OGRE:
            case DRUID:
                return 500;
            default:
                if (HeroStats.isHero(heroType)) {
                    return 450;
                }
                switch (heroType) {
                    case GRUNT:
                    case VILLAGER:
                        return 250;
                    case SCOUT:
                        return 200;
                    default:
                        return 300;
                }
        }
    }

    @Override
    public void update(IsoRenderer renderer, float stateTime, float deltaTime) {
        super.update(renderer, stateTime, deltaTime);
        // Illusions change tint once elapsed passes 0.2 seconds; the reset to zero drops the
        // overshoot, so changes come about every 0.2 seconds plus up to one frame.
        if (unit.getUnitType() == UnitKind.STITCHES_ILLUSION) {
            this.elapsed += deltaTime;
            if (this.elapsed > 0.2f) {
                this.elapsed = 0.0f;
                pulseColor();
            }
        }
        // The hero check runs first, so only heroes are cast to Building. The indicator is built
        // once on entering sleep and is removed with its tweens on leaving it.
        if ((HeroStats.isHero(unit.getUnitType())) && TitanLogic.isSleeping((Building) unit, ServerTime.currentServerTime())) {
            if (zzzTable == null) {
                zzzTable = createHealthBar();
                context.addEntityActor(unit, zzzTable);
            }
        } else {
            if (zzzTable != null) {
                context.removeActor(zzzTable);
                killZzzTweens();
                zzzTable = null;
            }
        }

    }

    /**
     * Returns at once when no indicator exists, and clears zzzStack so that a second call does
     * nothing.
     */
    private void killZzzTweens() {
        if (zzzStack == null) {
            return;
        }
        tweenManager.killTarget(zzzStack);
        for (Actor child : zzzStack.getChildren()) {
            tweenManager.killTarget(child);
        }
        zzzStack = null;
    }

    private void pulseColor() {
        // Sets alpha to 0.6, applies the tint picked by colorIndex and advances the index, cycling
        // red, green, yellow.
        setAlpha(0.6f);
        switch (this.colorIndex) {
            case 0:
            applyTint(Color.RED);
            this.colorIndex++;
            break;
            case 1:
            applyTint(Color.GREEN);
            this.colorIndex++;
            break;
            case 2:
            applyTint(Color.YELLOW);
            this.colorIndex = 0;
            break;
            default:
                break;
        }
    }

    @Override
    public void applyAllBuffs() {
        super.applyAllBuffs();
        // SCARLET starts the same jetpack effect and stops it at once, leaving a non-null
        // activeEffect that onStateChanged can swap for dust effects.
        switch (unit.getUnitType()) {
            case STITCHES_ILLUSION:
                pulseColor();
                activeEffect = playEffectAt(EffectType.Stitches_Illusion_Glow, -1L, 1.5f, false);
                break;
            case ENGINEER:
                activeEffect = playEffect(EffectType.Engineer_Jetpack, false);
                break;
            case SCARLET:
                this.activeEffect = playEffect(EffectType.Engineer_Jetpack, false);
                this.activeEffect.stop();
                break;
        }

        // Adds a mana regen effect when the building carries a MANA_REGEN item; this effect is not
        // kept in activeEffect.
        if (unit instanceof Building) {
        	if (CombatItems.getItem((Building)unit, ItemType.MANA_REGEN) != null) {
        		playEffect(EffectType.Effect_Mana_Regen, false);
        	}
        }
    }

    @Override
    protected void onStateChanged(AnimationState newState, Facing facing, boolean flip) {
        switch (this.heroType) {
            case ENGINEER:
            if (this.activeEffect != null) {
                // Puts the jetpack on layer 1 when dx >= 0 and on layer -1 when dx is negative.
                this.activeEffect.setLayer(facing.dx >= 0.0f ? 1 : -1);
            }
            break;
            case SCARLET:
            if (this.activeEffect != null) {
                // While walking, a dust effect whose key differs from the current one replaces it;
                // any existing instance of the wanted type is removed first so that two do not
                // play together. Other states just stop the current effect.
                if (newState == AnimationState.WALK) {
                    EffectType wantedType = pickDustEffect(facing, flip);
                    if (wantedType != this.activeEffect.key) {
                        ParticleEffectActor attach;
                        if ((attach = this.findEffect(wantedType)) != null) {
                            this.removeEffect(attach);
                        }
                        this.activeEffect.stop();
                        this.activeEffect = this.playEffect(wantedType, false);
                    }
                } else {
                    this.activeEffect.stop();
                }
            }
            default:
                break;
        }
    }

    /**
     * Flip selects the mirrored effect: facing E with flip gives WalkW, and NE gives NW. N and S
     * pick their R and L variants in opposite orders, and any other facing falls back to WalkE.
     */
    private static EffectType pickDustEffect(Facing facing, boolean flip) {
        EffectType newEffect;
        switch (facing) {
            case N:
            newEffect = !flip ? EffectType.Lotus_Sword_Dust_WalkN_R : EffectType.Lotus_Sword_Dust_WalkN_L;
            break;
            case NE:
            newEffect = !flip ? EffectType.Lotus_Sword_Dust_WalkNE : EffectType.Lotus_Sword_Dust_WalkNW;
            break;
            case E:
            newEffect = !flip ? EffectType.Lotus_Sword_Dust_WalkE : EffectType.Lotus_Sword_Dust_WalkW;
            break;
            case SE:
            newEffect = !flip ? EffectType.Lotus_Sword_Dust_WalkSE : EffectType.Lotus_Sword_Dust_WalkSW;
            break;
            case S:
            newEffect = !flip ? EffectType.Lotus_Sword_Dust_WalkS_L : EffectType.Lotus_Sword_Dust_WalkS_R;
            break;
            default:
            newEffect = EffectType.Lotus_Sword_Dust_WalkE;
        }
        return newEffect;
    }

}
