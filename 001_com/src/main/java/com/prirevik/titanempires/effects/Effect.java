/*
 * Shows a floating panel above an obstacle's decals: the obstacle's name while it is moving but
 * not active, and cancel/confirm buttons while it is active. The panel is rebuilt by the listener
 * classes on visibility events (only when trackTimer is set) and on timer changes. Each rebuild
 * tweens the old panel out over 0.2 s and hands it to RemoveObstaclePanelCallback, then adds a
 * fresh panel through the context. The button listeners post placement events for the city field.
 * update also clears active once pendingClose is set and no effects remain, and refresh defers
 * work to a DirtEffectTask on the render thread.
 */
package com.prirevik.titanempires.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.ObstacleImpl;
import com.prirevik.titanempires.game.events.EntityChangeEvent;
import com.prirevik.titanempires.game.events.VisibilityEvent;
import com.prirevik.titanempires.game.logic.BuildingTimeCalculator;
import com.prirevik.titanempires.game.tutorial.TutorialTarget;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.DrawableWidget;
import com.prirevik.titanempires.ui.widgets.FramedButton;
import com.prirevik.titanempires.util.Localizer;

public class Effect extends DecalActor {
    
    private GameApplication app = (GameApplication) Gdx.app.getApplicationListener();
    /**
     * When true, update clears active as soon as getEffects() is empty, so running effects finish
     * first.
     */
    boolean pendingClose = false;

    private DependencySkin skin;

    /**
     * Package-private so the placement listeners can read it when they post events.
     */
    ObstacleImpl city;
    /**
     * Panel currently added to the context, or null when none is shown.
     */
    private Actor placedActor;
    
    
    public Effect(RepresentationManager context, ObstacleImpl city, DependencySkin skin, boolean trackTimer) {
        super(skin, context, city, trackTimer, false);
        this.skin = skin;
        this.city = city;
        registerListeners(this, trackTimer);
    }
    
    /**
     * Visibility changes rebuild the panel only for effects built with trackTimer; timer changes
     * are always listened for.
     */
    private void registerListeners(Effect info, boolean trackTimer) {
        if (trackTimer) {
            addListener(VisibilityEvent.class, new PlacementStartListener(this));
        }
        addListener(EntityChangeEvent.class, new PlacementTimerListener(this));
    }

    final void rebuildPanel() {
        // The old panel is handed to RemoveObstaclePanelCallback for removal from the context.
        // placedActor is cleared so a fresh panel replaces it.
        if (placedActor != null) {
            // So the panel has already been built, swap in a new one.
            Actor actor = placedActor;
            aurelienribon.tweenengine.Timeline group = aurelienribon.tweenengine.Timeline.createSequence();
            // The old panel gets a type-3 tween to 0 over 0.2 s on the context's tween manager,
            // and the callback then removes it.
            aurelienribon.tweenengine.Tween action = aurelienribon.tweenengine.Tween.to(actor, 3, 0.2f).target(0);
            group.push(action);
            group.push(aurelienribon.tweenengine.Tween.call(new RemoveObstaclePanelCallback(this, actor)));
            group.start(this.context.getTweenManager());
            // Cleared now rather than when the callback fires, so a second rebuild during those
            // 0.2 s doesn't queue the same actor again; the callback keeps its own reference.
            placedActor = null;
        }
        // An inactive effect only loses its old panel and gets no new one.
        if (this.active) {
            Table table = new Table();
            // The name label shows only while the obstacle is moving and not yet active, and the
            // button row only while it is active, so the two never appear together; when neither
            // holds, an empty table is still added.
            if (city.isMoving() && !city.isActive()) {
                TextStyle timeStyle = new TextStyle(renderer.getFont("BD_Hero_Combined", 40), skin.getColor(
                        "white"), TextEffect.SHADOW);
                StyledLabel label = new StyledLabel(Localizer.getObstacleName(city.getType()), timeStyle);
                table.row();
                table.add(label);
            }
            if (city.isActive()) {
                FramedButton confirmButton = new FramedButton(skin.getDrawable("BaseScreen/buttons/button_green"));
                DrawableWidget checkMark = new DrawableWidget(skin.getDrawable("BaseScreen/region_base_new/icon_confirm"));
                checkMark.setScaling(Scaling.fit);
                confirmButton.getContentTable().add(checkMark).size(100);
                confirmButton.addListener(new ConfirmObstaclePlacementListener(this));
                // The button carries the tutorial target's name so a lookup by name can find it.
                confirmButton.setName(TutorialTarget.CITY_SCREEN_CONFIRM_PLACEMENT_BUTTON.name());
                
                FramedButton cancelButton = new FramedButton(skin.getDrawable("BaseScreen/buttons/button_red"));
                DrawableWidget crossout = new DrawableWidget(skin.getDrawable("BaseScreen/region_base_new/icon_cancel"));
                crossout.setScaling(Scaling.fit);
                cancelButton.getContentTable().add(crossout).size(80);
                cancelButton.addListener(new CancelObstaclePlacementListener(this));
                
                Table buttons = new Table();
                // Cancel sits on the left and confirm on the right, each 160 square, with 100 of
                // padding between them.
                buttons.add(cancelButton).size(160).expandX().right().padRight(100);
                buttons.add(confirmButton).size(160).expandX().left();
                table.row();
                table.add(buttons).expandX().fillX();
                
                
            }
            Table actor = new Table();
            actor.add(table);
            actor.row();
            // An empty spacer below the content, its height the content's preferred height plus
            // 1.2 times the tallest icon; e.g. 200 and 300 give 560, lifting the content above the
            // decals.
            Cell<?> cell = actor.add();
            float height = tallestIconHeight();
            height *= 1.2f; // Add a little margin so the text isn't on the house.
            cell.height(table.getPrefHeight() + height);
             
            placedActor = actor;
            // Stored before it is added so the next rebuild can find and remove it.
            context.addEntityActor(city, placedActor);
        }
    }

    /**
     * Top of the tallest decal among the layers, counting only atlas regions: offsetY +
     * packedHeight is where the packed pixels end in the original frame, e.g. 12 + 180 = 192.
     * Returns 0 when no layer uses an atlas region.
     */
    private float tallestIconHeight() {
        float height = 0;
        for (int i = 0; i < layers.size; i ++) {
            PooledDecal decal = layers.get(i).decal;
            if (decal.getTextureRegion() instanceof AtlasRegion) {
                AtlasRegion reg = (AtlasRegion) decal.getTextureRegion();
                float iconHeight = reg.offsetY + reg.packedHeight;
                if (iconHeight > height) {
                    height = iconHeight;
                }
            }
        }
        return height;
    }


    @Override
    public void update(IsoRenderer isoRenderer, float deltaTime, float totalTime) {
        super.update(isoRenderer, deltaTime, totalTime);
        CityWorld info = city.getOwner();
        BuildingTimeCalculator.getRemainingBuildTime(city, info, app.getWorld(), false,
                info.isListening());
        // Deactivation waits until pendingClose is set and no effects remain.
        if (this.pendingClose && getEffects().size == 0) {
            this.active = false;
        }

    }


    /**
     * Posts a DirtEffectTask for this effect through Gdx.app, which runs it on the render thread
     * before the next frame.
     */
    public void refresh() {
        Gdx.app.postRunnable(new DirtEffectTask(this));
    }

}
