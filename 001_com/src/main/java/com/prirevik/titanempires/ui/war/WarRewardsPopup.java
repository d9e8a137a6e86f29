/*
 * Builds a modal popup that shows war rewards as treasure cards over a tappable background, with a
 * congratulations badge above them. Tapping the background calls hide() through
 * ClosePopupListener, and onHide then removes the popup, so each popup is used once. show() picks
 * between two reveals: when claimable, it opens the badge and schedules RewardAnimationCallback,
 * which animates the cards in after a short delay; otherwise it closes the badge and reveals every
 * card at once. Losers also see a wrapped line that includes the war-loss reward percent.
 */
package com.prirevik.titanempires.ui.war;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.arena.TreasureCardsPanel;
import com.prirevik.titanempires.game.logic.ShardHeroMap;
import com.prirevik.titanempires.game.logic.WarLogic;
import com.prirevik.titanempires.messages.BuyTreasureType;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.WidgetHolder;
import com.prirevik.titanempires.ui.dialog.ModalWindow;
import com.prirevik.titanempires.ui.widgets.DrawableWidget;
import com.prirevik.titanempires.ui.widgets.TreasureChestWidget;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WarRewardsPopup extends ModalWindow {
    /**
     * LootButtonListener passes true when the player has pending bonus rewards and false when only
     * viewing past loot; show() reads it to choose the reveal style.
     */
    private boolean claimable;
    /**
     * Package-visible so RewardAnimationCallback can start animateReveal on it.
     */
    TreasureCardsPanel rewardList;
    private TreasureChestWidget congratsBadge;
    
    public WarRewardsPopup(Map<ResourceType, Integer> rewards, boolean claimable, boolean winner) {
        super();
        
        this.claimable = claimable;
        
        Stack stack = new Stack();
        DrawableWidget popupBg = new DrawableWidget(skin.getDrawable("BaseScreen/region_base/popup_bg"));
        popupBg.setScaling(Scaling.stretch);
        popupBg.getColor().a = 1.0f;

        // Add listener for click events to close the popup
        popupBg.setTouchable(Touchable.enabled);
        // The background fills the whole stack, so a tap anywhere that no card or badge takes ends
        // up closing the popup.
        popupBg.addListener(new ClosePopupListener(this));
        
        stack.add(popupBg);

        this.rewardList = new TreasureCardsPanel(skin, game.getTweenManager());
        this.rewardList.getColor().a = 1.0f;
            
        List<WidgetHolder> widgetList = new ArrayList<WidgetHolder>();
        int slot = 0;
        // One card per reward entry, in the map's iteration order; slot numbers the cards 0, 1, 2,
        // … in that order.
        for (Map.Entry<ResourceType, Integer> kvp : rewards.entrySet()) {
            WidgetHolder holder = new WidgetHolder();
            holder.label = Localizer.getGenericText(kvp.getKey().name());
            // Hero shards replace the plain localized enum name with a title that names the unit
            // mapped to that shard.
            if (ShardHeroMap.isHeroShard(kvp.getKey())) {
                holder.label = Localizer.formatText("TREASURE_REWARD_TITAN_SHARD", Localizer.getUnitName(ShardHeroMap.getHeroForShard(kvp.getKey())));
            }
            // The reward amount travels to layoutCards in the holder's width field.
            holder.width = kvp.getValue();
            holder.container = createRewardIcon(kvp.getKey());
            holder.index = slot++;
            widgetList.add(holder);
        }
        // BuyTreasureType.TEN is the layout type for every popup, whatever the number of rewards.
        rewardList.layoutCards(new Table(), BuyTreasureType.TEN, widgetList);
        
        StyledLabel congratsLabel = new StyledLabel(Localizer.getGenericText("CONGRATULATIONS"), new TextStyle("SoupOfJustice", 26, skin.getColor("white"), TextEffect.SHADOW));
        congratsBadge = new TreasureChestWidget(skin, game.getTweenManager());
        
        Table congratsTable = new Table();
        congratsTable.add(congratsLabel).expandX().padTop(UIHelper.scaleForDensity(25));
        congratsTable.row();
        // For a loser, the badge only expands horizontally, leaving room for the loss-percent
        // label in the row below it.
        if (!winner) { // if we're not the winner then really soften the congrats
            congratsTable.add(congratsBadge).size(UIHelper.scaleForDensity(200)).pad(UIHelper.scaleForDensity(-150)).padTop(UIHelper.scaleForDensity(-50)).expandX();
            int lossRewardPercent = WarLogic.getWarLossRewardPercent();
            StyledLabel lostSomeLabel = new StyledLabel(Localizer.formatText("WAR_LOST_LOOT_INFO", lossRewardPercent), new TextStyle("BD_Hero_Combined", 12, skin.getColor("white"), TextEffect.SHADOW));
            lostSomeLabel.setWrap(true);
            lostSomeLabel.setAlignment(1); // centered
            congratsTable.row();
            congratsTable.add(lostSomeLabel).expand().top().fillX().padTop(UIHelper.scaleForDensity(0)).padLeft(UIHelper.scaleForDensity(10)).padRight(UIHelper.scaleForDensity(10));
        } else { // winner!
            // For a winner, the badge expands both ways and sticks to the top, with no extra text.
            congratsTable.add(congratsBadge).size(UIHelper.scaleForDensity(200)).pad(UIHelper.scaleForDensity(-150)).padTop(UIHelper.scaleForDensity(-50)).expand().top();
        }
        // Stack children draw in the order they are added, so the reward cards sit above the badge
        // and the badge sits above the background.
        stack.add(congratsTable);        
        stack.add(rewardList);
        
        add(stack).expand().fill();
        
    }

    @Override
    public ModalWindow show() {
        // Lays out the table first, so the badge and cards have sizes and positions before any
        // animation starts.
        validate();
        if (claimable) {
            congratsBadge.open();
            // The card reveal starts 0.3 seconds after the badge begins opening, driven by the
            // game's tween manager.
            aurelienribon.tweenengine.Tween.call(new RewardAnimationCallback(this)).delay(0.3f).start(game.getTweenManager());
        } else {
            congratsBadge.close();
            // View-only mode skips the animation and shows every card immediately.
            this.rewardList.revealAll();
        }
        return super.show();
    }
    
    private Stack createRewardIcon(ResourceType type) {
        Stack stack = new Stack();
        stack.add(new Image(skin.getDrawable(UIHelper.currencyIconPath(type)), Scaling.fit));
        return stack;
    }

    @Override
    protected void onHide() {
        // Hiding detaches the popup from the stage; a later loot press builds a new instance.
        remove();
    }
}
