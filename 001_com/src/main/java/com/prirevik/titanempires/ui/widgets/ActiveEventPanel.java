/*
 * Shows one time-limited promotion as a clickable panel with a title, an icon and a remaining-time
 * label, and rebuilds it about once per second from act. refreshVisuals picks the builder offer
 * when it is available, and otherwise the first active BonusType. It stores the matching Runnable
 * in pendingAction, which ActiveEventPanelListener runs on click. When the HIDE_EVENTS_PROMPT
 * tutorial flag is active, or no event is active, the content is left empty and pendingAction
 * stays null, so clicks do nothing.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.EventWindows;
import com.prirevik.titanempires.game.logic.BuilderEventUtils;
import com.prirevik.titanempires.game.tutorial.TutorialFlag;
import com.prirevik.titanempires.game.tutorial.TutorialManager;
import com.prirevik.titanempires.messages.BonusType;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

public class ActiveEventPanel extends FramedButton {
    private DependencySkin assets;
    private StyledLabel    timeLabel;
    
    private long           lastRefresh;
    
    /**
     * Package-visible so the action classes can reach the game through their owner reference.
     */
    GameApplication        game         = (GameApplication) Gdx.app.getApplicationListener();
    /**
     * Read by ActiveEventPanelListener on each click; refreshVisuals resets and reassigns it.
     */
    Runnable               pendingAction = null;
    
    public ActiveEventPanel(DependencySkin assets) {
        super(null);
        this.assets = assets;
        
        // If the world is not ready yet, the panel starts empty and act keeps retrying.
        refreshVisuals();
        
        addListener(new ActiveEventPanelListener(this));
    }
    
    private void refreshVisuals() {
        // Returning here leaves lastRefresh, pendingAction and the old content untouched, so act
        // calls back on every frame until the world and its plains tile exist.
        if (game.getWorld() == null || game.getWorld().getTile(ZoneType.PLAINS) == null) {
            return;
        }
        
        lastRefresh = System.currentTimeMillis();
        // Cleared before the event checks, so a click never runs the action of an event that has
        // ended.
        pendingAction = null;
        
        getContentTable().clearChildren();
        
        if (!TutorialManager.isFlagActive(game.getWorld(), TutorialFlag.HIDE_EVENTS_PROMPT)) {
            // The builder offer wins over all other events while it has time left and the player
            // owns fewer than 5 builders.
            if (BuilderEventUtils.getBuilderEventRemaining(game.getWorld(), "", ServerTime.currentServerTime()) > 0 && game.getWorld().getBuilderCount() < 5) {
                // The offer ends a fixed window after the world's creation time, so the countdown
                // is measured from account creation.
                showEvent("BaseScreen/region_base_new/icon_builder", Localizer.getGenericText("BUILDER_BUNDLE"), game.getWorld().getCreationTime() + BuilderEventUtils.EVENT_WINDOW_MILLIS);
                pendingAction = new BuyBuilderAction(this);
            } else {
                // Otherwise, show another active event
                for (BonusType eventInfo : BonusType.getCachedValues()) {
                    if (EventWindows.isActive(eventInfo, game.getWorld())) {
                        showEvent(iconFor(eventInfo), Localizer.getGenericText(eventInfo.name()), EventWindows.getEnd(eventInfo));
                        pendingAction = new OpenBuilderPanelAction(this);
                        break;
                    }
                }
            }
        }
    }
 
    private void showEvent(String path, String prefix, long endTime) {
        // Cleared again so the layout always starts from an empty content table, whoever calls
        // this.
        getContentTable().clearChildren();
        
        Stack stack = new Stack();
        
        Image background = new Image(assets.getDrawable("BaseScreen/region_base_new/progress_bg"));
        Image image = new Image(assets.getDrawable(path), Scaling.fit);

        TextStyle goldStyle = new TextStyle(game.getAssets().getFont("SoupOfJustice", 16), assets.getColor("yellow"), TextEffect.SHADOW);
        TextStyle goldStyle20 = new TextStyle(game.getAssets().getFont("BD_Hero_Combined", 12), assets.getColor("yellow"), TextEffect.SHADOW);
        
        // Remaining time
        timeLabel = new StyledLabel(Localizer.formatDurationShort(endTime - ServerTime.currentServerTime()), goldStyle20);
        timeLabel.setAlignment(1); // centered
        
        Table contentTable = new Table();
        // The negative padding lets the icon spill past its density-scaled 25-unit cell over the
        // progress background.
        contentTable.add(image).size(UIHelper.scaleForDensity(25)).pad(UIHelper.scaleForDensity(-10));
        contentTable.add(timeLabel).padLeft(UIHelper.scaleForDensity(15)).padRight(UIHelper.scaleForDensity(5));
        
        stack.add(background);
        stack.add(contentTable);
        
        StyledLabel label = new StyledLabel(prefix, goldStyle);
        // Three rows: an empty 5-unit spacer cell, then the title, then the icon and time stacked
        // over the background.
        getContentTable().add().size(UIHelper.scaleForDensity(5));
        getContentTable().row();
        getContentTable().add(label).left().padLeft(UIHelper.scaleForDensity(-5));
        getContentTable().row();
        getContentTable().add(stack).left();
    }
    
    @Override
    public void act(float delta) {
        super.act(delta);
        // Throttles rebuilding to once per 1000 ms of wall-clock time; at 60 frames per second
        // that is roughly every 60th frame.
        if (System.currentTimeMillis() - lastRefresh < 1000l) {
            return;
        }
        
        refreshVisuals();
    }
    
    /**
     * The three VIP bonuses share one icon, and any bonus not listed falls back to the timer icon.
     */
    private String iconFor(BonusType bonus) {
        switch (bonus) {
            case BONUS_RAID_RESOURCES:      return "CityScreen/region_base_new/icon_attack";
            case DOUBLE_SOCIAL_GIFTS:       return "BaseScreen/region_base_new/icon_gift";
            
            case CHEAPER_VIP:               return "BaseScreen/profile/icon_VIP";
            case VIP_DOUBLE_REWARDS:        return "BaseScreen/profile/icon_VIP";
            case TRIAL_VIP:                 return "BaseScreen/profile/icon_VIP";
            
            case DIAMOND_SALE_10:           return UIHelper.currencyIconPath(ResourceType.DIAMONDS);
            case CHEAPER_BARRACKS_BOOST:    return UIHelper.actionIconPath(ClientActionType.SHOW_BOOST);
            case CHEAPER_WALL_UPGRADE:      return UIHelper.actionIconPath(ClientActionType.SHOW_UPGRADE);
            case FASTER_ESSENCE_GENERATION: return UIHelper.currencyIconPath(ResourceType.ESSENCE);
            case TREASURE_CHEST_SALE:       return "BaseScreen/region_base_new/icon_treasurechest";
            
            default:                        return "BaseScreen/region_base_new/icon_timer";
        }
    }
}
