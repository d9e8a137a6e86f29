/*
 * Shows a tappable badge above a city building and keeps it in step with the building's status.
 * Each frame, update calls refresh, which asks production logic for a status and then applies the
 * dismissed flag, the hidden flag and a stored cooldown time. Only when the resulting state
 * differs from the last one is the old table removed and a new bubble built by createActor. The
 * bubble is added to the representation context as an unscaled actor. Its buttons carry listeners
 * that hold this object and read its building and skin.
 */
package com.prirevik.titanempires.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.events.ToggleEvent;
import com.prirevik.titanempires.game.logic.BadgeType;
import com.prirevik.titanempires.game.logic.BuildingProduction;
import com.prirevik.titanempires.game.tutorial.TutorialManager;
import com.prirevik.titanempires.game.tutorial.TutorialTarget;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.TutorialStage;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.widgets.DrawableWidget;
import com.prirevik.titanempires.ui.widgets.FramedButton;
import com.prirevik.titanempires.util.UIHelper;

public class BuildingBubble extends UnitEffectLayer {
    /**
     * Table currently added to the context, or null while nothing is shown; the anchor getters
     * return 0 while it is null.
     */
    private Table bubbleTable;
    /**
     * Starts at NONE, so the first refresh that computes any other state builds a bubble.
     */
    private BadgeType state = BadgeType.NONE;
    /**
     * Set through setHidden; it suppresses FULL until a refresh sees NORMAL, which clears it.
     */
    private boolean hidden = false;
    /**
     * Package-visible so BubbleStateListener can set it; while true every refresh yields NONE.
     */
    boolean dismissed = false;
    /**
     * Package-visible so the click listeners can read the building this bubble belongs to.
     */
    CityBuilding building;
    
    public BuildingBubble(RepresentationManager manager, CityBuilding building, DependencySkin skin) {
        super(skin, manager, building, false);
        this.context = manager;
        this.building = building;
        this.skin = skin;
        addListener(ToggleEvent.class, new BubbleStateListener(this));
    }
    
    protected void refresh() {
        GameApplication app = (GameApplication) Gdx.app.getApplicationListener();
        PlayerData world = app.getWorld();
        // Base state from production logic; the checks below can only lower it to NONE or clear
        // hidden.
        BadgeType newState = BuildingProduction.getBuildingStatus(building, world);
        if (dismissed) {
            newState = BadgeType.NONE;
        }
        // For example, with hidden set and a computed FULL, the state becomes NONE and any shown
        // bubble is removed.
        if (hidden && newState == BadgeType.FULL) {
            newState = BadgeType.NONE;
        }
        // a full bubble stays hidden until the stored time has passed
        if (newState == BadgeType.FULL) {
            // The returned value is compared with the current time in milliseconds; a value of 0
            // or less means no wait applies.
            long nextRetryTime = app.sendPendingData(BuildingStats.getCooldownKey(building.getBuildingType()));
            if (nextRetryTime > 0 && System.currentTimeMillis() < nextRetryTime) {
                newState = BadgeType.NONE;
            }
        }
        // This runs after the FULL checks, so once NORMAL is seen a later FULL is shown again.
        if (hidden && newState == BadgeType.NORMAL) {
            hidden = false;
        }
        // Rebuilding only on a change keeps refresh from recreating actors every frame.
        if (newState != state) {
            if (bubbleTable != null) {
                // The old table is detached from the context and dropped before the new one is
                // built.
                bubbleTable.clearListeners();
                context.removeActor(bubbleTable);
                bubbleTable = null;
            }
            // The state is stored even when no actor results, so a null bubble is not retried
            // until the state changes again.
            this.state = newState;
            Actor bubble = createActor(this.building);
            if (bubble != null) {
                bubbleTable = new Table();
                // Worked values before density scaling: a gold mine gets 160, a level 5 tavern 200
                // and a level 7 tavern 250.
                float padBottom = UIHelper.scaleForDensity(160.0F);
                // The tavern gets more padding at higher levels (getLevel()), 6 and up before 4
                // and up, so the 250 case is checked first.
                if (building.getBuildingType() == BuildingType.TITAN_TAVERN && building.getLevel() >= 6) {
                    padBottom = UIHelper.scaleForDensity(250.0F);
                } else if (building.getBuildingType() == BuildingType.TITAN_TAVERN && building.getLevel() >= 4) {
                    padBottom = UIHelper.scaleForDensity(200.0F);
                }
                bubbleTable.add(bubble).padBottom(padBottom);
                context.addNoScaleActor(building, bubbleTable);
                // The tutorial is refreshed while the RAIL_INTRO act is incomplete, so the newly
                // named bubble actors can be found as targets.
                if (!TutorialManager.isActComplete(app.getWorld(), TutorialStage.RAIL_INTRO)) {
                    app.getInputHandler().getCurrentScreen().refreshTutorial();
                }
            }
        }
    }
    
    /**
     * Returns null when the skin is null or the state is NONE. It also returns null for FULL or
     * NORMAL on a building type other than the five handled below.
     */
    private Actor createActor(CityBuilding building) {
        Actor bubble = null;
        if (this.skin != null) {
            switch (state) {
            case TRAIN:
                bubble = createTrainButton();
                break;
            case RESEARCH:
                bubble = createResearchButton();
                break;
            case BUILD_FINISHED:
            case UPGRADE_FINISHED:
            case KEEP_BOOST_AVAILABLE:
                bubble = createBubble("BaseScreen/region_base/blue_bubble_bg", "BaseScreen/region_base_new/icon_builder", false);
                // The name goes on the wrapper table that createBubble returns, so the tutorial
                // finds the whole bubble.
                bubble.setName(TutorialTarget.FINISH_BUILDING_BUBBLE.name());
                break;
            case WAR_SHARD_REWARDS:
                bubble = createBubble("BaseScreen/region_base/blue_bubble_bg",
                        this.app.getWorld().getProfileData().unclaimedRewards.size() > 0? "BaseScreen/war_update/icon_loot" : "BaseScreen/war_update/icon_war_history", false);
                break;
            case LEAGUE_DIAMONDS:
                bubble = createBubble("BaseScreen/region_base/blue_bubble_bg", UIHelper.currencyIconPath(ResourceType.DIAMONDS), false);
                break;
            case FULL:
            case NORMAL:
                // FULL and NORMAL use the same art for each type and differ only in glow, except
                // the tavern, which also changes background.
                if (building.getBuildingType() == BuildingType.GOLD_MINE) {
                    if (state == BadgeType.FULL) {
                        bubble = createBubble("BaseScreen/region_base_new/bubble_orange", "BaseScreen/region_base_new/icon_gold_large", true);
                    } else {
                        bubble = createBubble("BaseScreen/region_base_new/bubble_orange", "BaseScreen/region_base_new/icon_gold_large", false);
                    }
                } else if (building.getBuildingType() == BuildingType.STONE_QUARRY) {
                    if (state == BadgeType.FULL) {
                        bubble = createBubble("BaseScreen/region_base_new/bubble_tan", UIHelper.currencyIconPath(ResourceType.STONE), true);
                    } else {
                        bubble = createBubble("BaseScreen/region_base_new/bubble_tan", UIHelper.currencyIconPath(ResourceType.STONE), false);
                    }
                } else if (building.getBuildingType() == BuildingType.ESSENCE_MILL) {
                    if (state == BadgeType.FULL) {
                        bubble = createBubble("BaseScreen/region_base_new/bubble_green", UIHelper.currencyIconPath(ResourceType.ESSENCE), true);
                    } else {
                        bubble = createBubble("BaseScreen/region_base_new/bubble_green", UIHelper.currencyIconPath(ResourceType.ESSENCE), false);
                        // Only the NORMAL essence bubble is a tutorial target; the FULL one has no
                        // name.
                        bubble.setName(TutorialTarget.ESSENCE_COLLECTION_BUBBLE.name());
                    }
                } else if (building.getBuildingType() == BuildingType.TOWN_CENTER) {
                    if (state == BadgeType.FULL) {
                        bubble = createBubble("BaseScreen/region_base/blue_bubble_bg", UIHelper.currencyIconPath(ResourceType.DIAMONDS), true);
                    } else {
                        bubble = createBubble("BaseScreen/region_base/blue_bubble_bg", UIHelper.currencyIconPath(ResourceType.DIAMONDS), false);
                    }
                    
                } else if (building.getBuildingType() == BuildingType.TITAN_TAVERN) {
                    if (state == BadgeType.FULL) {
                        bubble = createBubble("BaseScreen/region_base/blue_bubble_bg", UIHelper.currencyIconPath(ResourceType.TITANITE), true);
                    } else {
                        bubble = createBubble("BaseScreen/region_base_new/bubble_titanite_darker", UIHelper.currencyIconPath(ResourceType.TITANITE), false);
                    }
                }
                break;
            }
        }
        return bubble;
    }
    
    private Actor createTrainButton() {
        return new CtaBubble(this, "BaseScreen/region_base_new/icon_train", new OpenBarracksListener(this));
    }
    
    private Actor createResearchButton() {
        return new CtaBubble(this, "BaseScreen/region_base_new/icon_research", new OpenResearchListener(this));
    }
    
    /**
     * Builds a glowing or plain FramedButton over the background with the icon stretched inside
     * it. A tap runs BubbleActionListener.
     */
    private Actor createBubble(String bgName, String iconName, boolean showGlow) {
        Drawable bg = skin.getDrawable(bgName);
        Drawable icon = skin.getDrawable(iconName);
        
        GameApplication app = (GameApplication) Gdx.app.getApplicationListener();
        
        Table wrapper = new Table();
        FramedButton button = new FramedButton(bg);
        button.addListener(new BubbleActionListener(this, app));
        button.setGlowing(showGlow);
        
        DrawableWidget drawable = new DrawableWidget(icon);
        drawable.setScaling(Scaling.fill);
        // The 40 padding on three sides and 80 at the bottom keeps the icon inside the bubble's
        // round part above its tail.
        button.getContentTable().add(drawable).expand().fill().padLeft(40.0F).padRight(40.0F).padTop(40.0F).padBottom(80.0F);
        
        // Fixed 200 by 236 cell, unscaled because the context adds the table as a no-scale actor.
        wrapper.add(button).width(200).height(236);
        return wrapper;
    }

    @Override
    public void attach(IsoRenderer renderer) {
    }

    @Override
    public void update(IsoRenderer renderer, float deltaTime, float totalTime) {
        // Called every frame, so status changes show up without any explicit notification.
        refresh();
    }

    public CityBuilding getPriority() {
        return building;
    }

    /**
     * Only suppresses FULL; refresh clears it on its own once the state is NORMAL.
     */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean createHealthBar() {
        // Reports the hidden flag as it stands.
        return hidden;
    }

    @Override
    protected float getAnchorX() {
        return bubbleTable != null? bubbleTable.getHeight() : 0;
    }

    @Override
    protected float getAnchorY() {
        return bubbleTable != null? bubbleTable.getWidth() : 0;
    }
}
