/*
 * Decal actor that floats an info panel (a scene2d Table) above a war building. rebuildOverlay
 * builds the panel from the building's state: a recommended banner, queue index and owner name,
 * difficulty icons, a pulsing conquest badge, and either an occupation bar with a countdown or the
 * points row. Each update fades the panel by camera zoom and screen position. It rebuilds the
 * panel when the other-empire, recommended or recently-conquered flags change, and hides it while
 * the hero is highlighted. Three listeners registered in the constructor send events back into
 * applyBuff or rebuildOverlay. Old panels fade out over 0.2 s and are removed by a tween callback,
 * and new panels fade in over 0.2 s.
 */
package com.prirevik.titanempires.effects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.game.entity.AbstractEntity;
import com.prirevik.titanempires.game.entity.WarBuilding;
import com.prirevik.titanempires.game.events.BuildingEvent;
import com.prirevik.titanempires.game.events.TimedBuildingEvent;
import com.prirevik.titanempires.game.events.VisibilityEvent;
import com.prirevik.titanempires.game.logic.WarLogic;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.CountdownLabel;
import com.prirevik.titanempires.ui.widgets.DifficultyIcons;
import com.prirevik.titanempires.ui.widgets.ProgressBarWidget;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import java.util.Random;

public class HeroOverlay extends DecalActor implements Prioritized {
    /**
     * Current panel, attached through the context. It is null when nothing is shown, and it is
     * cleared as soon as removeOverlay hands the old panel to its fade-out.
     */
    private Table infoTable;
    /**
     * These three fields hold isOwnedByOtherEmpire, isRecommended and isRecentlyConquered as they
     * were at the last rebuild, and update compares the live values against them every frame. All
     * three start false, so if a flag is already true the first update rebuilds the panel once
     * more.
     */
    private boolean lastLockedFlag;
    private boolean lastHasCheck;
    private boolean lastOccupiedFlag;
    /**
     * Gives the conquest badge pulse a random start delay of 0 to 1 s, so badges on different
     * buildings begin out of step.
     */
    private Random pulseDelayRandom;
    /**
     * Scratch objects reused by every update, so no allocation happens per frame.
     */
    private Vector3 tmpVector;
    private Bounds tmpCoords;
    private Vector3 projected;
    /**
     * Endless pulse of the conquest badge. Each rebuild kills it first, otherwise the old badge's
     * timeline would keep running.
     */
    private Timeline pulse;
    /**
     * When false, no panel is ever built and update only does the base-class work.
     */
    boolean showInfo;
    WarBuilding hero;

    @Override
    public void release(final SoundEffect sound) {
        // On release the panel is removed at once, with no fade.
        super.release(sound);
        if (this.infoTable != null) {
            this.context.removeActor(this.infoTable);
        }
    }

    /**
     * The entity is cast, so it must be a WarBuilding. Every field that rebuildOverlay reads is
     * set before it is called, and the listeners are added last.
     */
    public HeroOverlay(final DependencySkin skin, final RepresentationManager representationManager, final AbstractEntity entity, final boolean flag, final boolean projectedFlag, final boolean preRendered, final boolean showInfo) {
        super(skin, representationManager, entity, flag, projectedFlag, preRendered);
        this.lastLockedFlag = false;
        this.lastHasCheck = false;
        this.lastOccupiedFlag = false;
        this.pulseDelayRandom = new Random();
        this.tmpVector = new Vector3();
        this.tmpCoords = new Bounds();
        this.projected = new Vector3();
        this.showInfo = showInfo;
        this.hero = (WarBuilding)entity;
        this.baseDepth = 10;
        this.rebuildOverlay();
        this.registerListeners();
    }

    /**
     * Building and timed building events lead to applyBuff, and visibility events lead to a
     * rebuild.
     */
    private void registerListeners() {
        this.addListener(BuildingEvent.class, new UnitAddedListener(this));
        this.addListener(TimedBuildingEvent.class, new UnitChangedListener(this));
        this.addListener(VisibilityEvent.class, new UnitRefreshListener(this));
    }

    @Override
    protected void renderWithTransform(final IsoRenderer isoRenderer, final Bounds outValue) {
        // Adds the 3D offset to the building's world position, converts the result to flat
        // coordinates, then adds the 2D offset. update uses this to find where the panel sits on
        // screen.
        this.tmpVector.set(this.game.getPosition()).add(this.offset3D);
        isoRenderer.toFlatCoords(this.tmpVector.x, this.tmpVector.y, this.tmpVector.z, outValue);
        outValue.add(this.offset);
    }

    @Override
    public void update(final IsoRenderer isoRenderer, final float n, final float n2) {
        super.update(isoRenderer, n, n2);
        if (this.showInfo) {
            final Camera camera = isoRenderer.getLayer();
            // While the hero is moving the panel is forced fully opaque. The zoom and edge fades
            // apply only when it is not moving.
            if (this.hero.isMoving()) {
                if (this.infoTable != null) {
                    this.infoTable.setColor(this.infoTable.getColor().r, this.infoTable.getColor().g, this.infoTable.getColor().b, 1.0f);
                }
            }
            else {
                // The zoom fade begins at 60% of the zoom range and ends at 85%. With minZoom 1
                // and maxZoom 3, opacity is 1 up to zoom 2.2, 0.5 at 2.45, and 0 from 2.7 on.
                final float n3 = camera.minZoom + (camera.getMaxZoom() - camera.minZoom) * 0.6f;
                final float opacity = 1.0f - ramp(n3, n3 + (camera.getMaxZoom() - camera.minZoom) * 0.25f, camera.zoom);
                this.renderWithTransform(isoRenderer, this.tmpCoords);
                this.projected.set(this.tmpCoords.x1, this.tmpCoords.y1, 0.0f);
                camera.project(this.projected);
                // After half the viewport width is subtracted and the absolute value taken, x is
                // the distance from the horizontal centre.
                this.projected.x -= camera.viewportWidth / 2.0f;
                this.projected.x = Math.abs(this.projected.x);
                // fade out towards the screen edges
                final float n4 = ramp(camera.viewportHeight * 0.85f, camera.viewportHeight * 0.8f, this.projected.y) * ramp(camera.viewportWidth * 0.45f, camera.viewportWidth * 0.4f, this.projected.x) * ramp(camera.viewportHeight * 0.0f, camera.viewportHeight * 0.05f, this.projected.y) * opacity;
                // n4 multiplies four factors. The first is full below 80% of the viewport height
                // and zero above 85%. The second is full within 40% of the width from the centre
                // and zero beyond 45%. The third is zero at the bottom edge and full from 5% up.
                // The fourth is the zoom opacity. With height 1000 and y 825 the first factor is
                // 0.5. linear.apply(0, 1, n4) returns n4 itself.
                if (this.infoTable != null) {
                    this.infoTable.setColor(this.infoTable.getColor().r, this.infoTable.getColor().g, this.infoTable.getColor().b, Interpolation.linear.apply(0.0f, 1.0f, n4));
                }
            }
            // The panel is rebuilt only when one of the three flags differs from its cached value,
            // and the cache is refreshed after the rebuild.
            if (WarLogic.isOwnedByOtherEmpire(this.hero.getBuilding()) != this.lastLockedFlag || this.hero.isRecommended() != this.lastHasCheck || WarLogic.isRecentlyConquered(this.hero.getBuilding()) != this.lastOccupiedFlag) {
                this.rebuildOverlay();
                this.lastLockedFlag = WarLogic.isOwnedByOtherEmpire(this.hero.getBuilding());
                this.lastHasCheck = this.hero.isRecommended();
                this.lastOccupiedFlag = WarLogic.isRecentlyConquered(this.hero.getBuilding());
            }
            if (this.infoTable != null) {
                // The panel stays hidden while the hero is highlighted, and until more than 2000
                // ms past getEndTime as measured by System.currentTimeMillis.
                this.infoTable.setVisible(!this.hero.isHighlighted() && System.currentTimeMillis() - this.hero.getEndTime() > 2000L);
            }
        }
    }

    // position of n3 between n and n2, clamped to 0..1
    private float ramp(final float n, final float n2, final float n3) {
        // Swapping the first two arguments gives a falling ramp. ramp(800, 850, 825) and ramp(850,
        // 800, 825) both give 0.5, while a value of 900 gives 1 and 0 respectively.
        return MathUtils.clamp((n3 - n) / (n2 - n), 0.0f, 1.0f);
    }

    @Override
    public ParticleEffectActor playEffectAt(final EffectType effectType, final long n, final float n2, final boolean b) {
        // Effects from the base class are switched to world space, and a null result is passed
        // back unchanged.
        final ParticleEffectActor playEffectAt = super.playEffectAt(effectType, n, n2, b);
        if (playEffectAt != null) {
            playEffectAt.setWorldSpace(true);
        }
        return playEffectAt;
    }

    /**
     * The old panel fades to alpha 0 over 0.2 s on the context's tween manager and is removed only
     * when RemoveActorCallback fires at the end. The field is cleared immediately, so a new panel
     * can be assigned while the old one is still fading.
     */
    private void removeOverlay() {
        if (this.infoTable != null) {
            final Table t = this.infoTable;
            final Timeline sequence = Timeline.createSequence();
            sequence.push(Tween.to(t, 3, 0.2f).target(0.0f));
            sequence.push(Tween.call(new RemoveActorCallback(this, t)));
            sequence.start(this.context.getTweenManager());
            this.infoTable = null;
        }
    }

    /**
     * Builds a new panel from the building's current state and replaces any existing one. If the
     * resulting table has no children, nothing is attached.
     */
    final void rebuildOverlay() {
        if (this.showInfo) {
            if (this.pulse != null) {
                this.pulse.kill();
                this.pulse = null;
            }
            if (this.infoTable != null) {
                this.removeOverlay();
            }
            final Table t = new Table();
            final Color yellow = Colors.get("yellow");
            final TextStyle textStyle = new TextStyle(this.renderer.getFont("SoupOfJustice", 36), yellow, TextEffect.SHADOW);
            // Created on every rebuild but added, as the top row, only for recommended heroes.
            final StyledLabel styledLabel = new StyledLabel(Localizer.getGenericText("RECOMMENDED"), textStyle);
            if (this.hero.isRecommended()) {
                t.add(styledLabel);
                t.row();
            }
            // Orange for a recently conquered base and the recommended colour otherwise. Only the
            // badge's plus sign uses it.
            final Color color = (WarLogic.isRecentlyConquered(this.hero.getBuilding()) ? WarLogic.getOrangeColor() : WarLogic.getRecommendedColor());
            TextStyle textStyle4;
            TextStyle textStyle5;
            TextStyle textStyle6;
            String s3;
            // An empty owner name is shown as the localized NO_NAME text. Both branches build the
            // same three styles and differ only in the string shown.
            if (this.hero.getBuilding().matchSummary.user.name.length() == 0) {
                final String genericText2 = Localizer.getGenericText("NO_NAME");
                textStyle4 = new TextStyle(this.renderer.getFont("BD_Hero_Combined", 26), yellow, TextEffect.SHADOW);
                textStyle5 = new TextStyle(this.renderer.getFont("BD_Hero_Combined", 24), WarLogic.getRecommendedColor(), TextEffect.SHADOW);
                textStyle6 = new TextStyle(this.renderer.getFont("BD_Hero_Combined", 24), WarLogic.getRecommendedColor(), TextEffect.SHADOW);
                s3 = genericText2;
            }
            else {
                final String b = this.hero.getBuilding().matchSummary.user.name;
                textStyle4 = new TextStyle(this.renderer.getFont("BD_Hero_Combined", 26), yellow, TextEffect.SHADOW);
                textStyle5 = new TextStyle(this.renderer.getFont("BD_Hero_Combined", 24), WarLogic.getRecommendedColor(), TextEffect.SHADOW);
                textStyle6 = new TextStyle(this.renderer.getFont("BD_Hero_Combined", 24), WarLogic.getRecommendedColor(), TextEffect.SHADOW);
                s3 = b;
            }
            // The queue label is a hash followed by the index, for example #3.
            final StyledLabel styledLabel2 = new StyledLabel("#" + this.hero.getQueueIndex(), textStyle4);
            final StyledLabel styledLabel3 = new StyledLabel(s3, textStyle5);
            // Receives the level ordinal plus one, so the first level passes 1.
            final DifficultyIcons difficultyIcons = new DifficultyIcons(this.skin, 1 + this.hero.getBuilding().matchSummary.level.ordinal(), 80.0f, -15.0f);
            final Table t2 = new Table();
            t2.add(difficultyIcons);
            if (WarLogic.isRecentlyConquered(this.hero.getBuilding())) {
                final Table t3 = new Table();
                final Image crownIcon = UIHelper.conquestIcon(this.skin, true);
                final StyledLabel styledLabel4 = new StyledLabel("+", new TextStyle(this.renderer.getFont("BD_Hero_Combined", 50), color, TextEffect.SHADOW));
                t3.add(crownIcon).size(70.0f);
                t3.add(styledLabel4).padLeft(-10.0f);
                // Turning on transform and centring the origin make the pulse scale the badge
                // about its middle rather than its corner.
                t3.setTransform(true);
                t3.setOrigin(t3.getPrefWidth() / 2.0f, t3.getPrefHeight() / 2.0f);
                final Timeline pulse = Timeline.createSequence();
                // Each cycle waits 1 s, grows to 1.15 over 0.4 s, then returns to 1.0 over 0.4 s.
                // repeat(-1) loops it until it is killed. It runs on this overlay's own tween
                // manager, not the context's.
                pulse.push(Tween.to(t3, 2, 0.4f).target(1.15f).delay(1.0f));
                pulse.push(Tween.to(t3, 2, 0.4f).target(1.0f));
                pulse.repeat(-1, 0.0f);
                pulse.delay(this.pulseDelayRandom.nextFloat());
                pulse.start(this.tweenManager);
                this.pulse = pulse;
                t2.add(t3).padLeft(10.0f);
            }
            // For an occupied base, content is added only while the hero is moving. Otherwise the
            // table stays empty and no panel is attached.
            if (WarLogic.isOccupied(this.hero.getBuilding())) {
                if (this.hero.isMoving()) {
                    t.add(styledLabel3);
                    t.row();
                    // Rows in this case are the owner name, a 240 by 40 bar with the occupation
                    // countdown stacked over it, and the occupied-by line centred with alignment
                    // 1.
                    final ProgressBarWidget progressBarWidget = new OccupyProgressBar(this, this.skin.getDrawable("BaseScreen/region_base_new/progress_small_bg"), this.skin.getDrawable("WarScreen/region_base_new/progress_small_red"), false);
                    progressBarWidget.setWidth(240.0f);
                    progressBarWidget.setHeight(40.0f);
                    progressBarWidget.setSymmetricInsets(8.0f, 8.0f);
                    final CountdownLabel countdownLabel = new CountdownLabel(new TextStyle(this.renderer.getFont("BD_Hero_Combined", 26), WarLogic.getRecommendedColor(), TextEffect.SHADOW), WarLogic.getOccupyEndTime(this.hero.getBuilding()));
                    final Table t4 = new Table();
                    t4.add(countdownLabel).padTop(-14.0f).padBottom(4.0f);
                    final Stack stack = new Stack();
                    stack.add(progressBarWidget);
                    stack.add(t4);
                    t.row();
                    t.add(stack).height(40.0f).padTop(20.0f);
                    final StyledLabel styledLabel6 = new StyledLabel(Localizer.formatText("WAR_OCCUPIED_BY", this.hero.getPlayerName()), new TextStyle(this.renderer.getFont("BD_Hero_Combined", 24), Colors.get("pink"), TextEffect.SHADOW));
                    styledLabel6.setAlignment(1);
                    t.row();
                    t.add(styledLabel6).padTop(20.0f);
                }
            }
            else {
                // When the base is not occupied, the rows are an optional under-attack warning,
                // the queue index with the name, the difficulty icons, and the points row while
                // the hero is moving.
                if (WarLogic.isOwnedByOtherEmpire(this.hero.getBuilding())) {
                    final StyledLabel styledLabel7 = new StyledLabel(Localizer.formatText("UNDER_ATTACK", this.hero.getPlayerName()), new TextStyle(this.renderer.getFont("BD_Hero_Combined", 24), this.skin.getColor("pink"), TextEffect.SHADOW));
                    t.add(styledLabel7);
                    t.row();
                }
                final Table t5 = new Table();
                t5.add(styledLabel2).padRight(5.0f);
                t5.add(styledLabel3);
                t.add(t5);
                t.row();
                t.add(t2).pad(10.0f);
                t.row();
                if (this.hero.isMoving()) {
                    final StyledLabel styledLabel8 = new StyledLabel(WarLogic.getFormattedPoints(this.hero.getBuilding()), textStyle6);
                    styledLabel8.setColor(WarLogic.isRecentlyConquered(this.hero.getBuilding()) ? WarLogic.getOrangeColor() : WarLogic.getRecommendedColor());
                    styledLabel8.setText(WarLogic.getFormattedPoints(this.hero.getBuilding()));
                    final Image crownIcon2 = UIHelper.conquestIcon(this.skin, false);
                    final Image crownIcon3 = UIHelper.conquestIcon(this.skin, true);
                    // Both crown variants share one stack cell, and only the one matching the
                    // conquered state is visible. The cell is sized to 1.2 times the points
                    // label's height.
                    final Stack stack2 = new Stack();
                    stack2.add(crownIcon2);
                    stack2.add(crownIcon3);
                    final Table t6 = new Table();
                    crownIcon2.setVisible(!WarLogic.isRecentlyConquered(this.hero.getBuilding()));
                    crownIcon3.setVisible(WarLogic.isRecentlyConquered(this.hero.getBuilding()));
                    t6.add(stack2).size(styledLabel8.getPrefHeight() * 1.2f).padRight(5.0f);
                    t6.add(styledLabel8);
                    t.add(t6);
                    t.row();
                }
            }
            if (t.hasChildren()) {
                // The panel is wrapped with an empty cell below it. That cell's height is the
                // panel's own preferred height plus getAnchorX, which lifts the content above the
                // point where it is attached.
                final Table t7 = new Table();
                t7.add(t);
                t7.row();
                t7.add().height(t.getPrefHeight() + this.getAnchorX());
                this.infoTable = t7;
                // The panel is attached through the context's addNoScaleActor with the hero, then
                // faded in.
                this.context.addNoScaleActor(this.hero, this.infoTable);
                this.fadeInOverlay();
            }
        }
    }

    /** Fades the info panel in, as at the end of a base's drop-in. */
    public void fadeIn() {
        this.fadeInOverlay();
    }

    private void fadeInOverlay() {
        if (this.infoTable != null) {
            final Actor actor = this.infoTable;
            // The colour channels are kept. Alpha is then set to 0 so the tween can fade the
            // panel in.
            actor.setColor(actor.getColor().r, actor.getColor().g, actor.getColor().b, 0.0f);
            // Alpha rises to 1 over 0.2 s on the context's tween manager. A null panel is skipped.
            final Timeline sequence = Timeline.createSequence();
            sequence.push(Tween.to(actor, 3, 0.2f).target(1.0f));
            sequence.start(this.context.getTweenManager());
        }
    }

    @Override
    protected float getAnchorX() {
        // 100 scaled for screen density. It is also added to the spacer height below the panel.
        return UIHelper.scaleForDensity(100.0f);
    }

    @Override
    public int getPriority() {
        // Priority is the hero's stage value.
        return this.hero.getStage();
    }

    /**
     * Returns the wrapped building itself and creates nothing.
     */
    public WarBuilding createHealthBar() {
        return this.hero;
    }
}
