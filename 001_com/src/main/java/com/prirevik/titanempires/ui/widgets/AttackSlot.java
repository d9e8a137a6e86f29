/*
 * Builds and drives a slot button for an attack screen: a portrait with an optional caption, a
 * cost header, a cooldown timer box, and, for enabled slots, a gift strip with its own countdown
 * and reward. The constructor stacks these layers into the inherited bodyStack. act runs every
 * frame: it counts down the cooldown, reads the player's balance for the slot's resource, and
 * calls setCost only when balance, count, resource or cooldown state changed. setRemainingTime
 * switches between the timer box and the cost header and disables the button while time remains,
 * and setCost picks the header text, icon and colour.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.ui.Cells;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.KingdomFlags;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.game.UnitSlot;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

import java.util.Locale;

public class AttackSlot extends ToggleButton {
    private ActorHolder portraitFrame;
    private DependencySkin skin;
    private StyledLabel giftTimerLabel;
    private Label timerLabel;
    private Table nameRow;
    private Label nameLabel;
    private Table headerBox;
    private DrawableWidget portrait;
    private Table timerBox;
    private UnitSlot slot;
    /**
     * Cooldown left in milliseconds, never negative; while it is above zero the timer box shows
     * and the button is disabled.
     */
    private long remainingTime;
    private DrawableWidget costIcon;
    /**
     * Last count, resource and balance passed through setCost; their starting values of -1, null
     * and -1 make the first act call setCost as soon as the slot reports a resource or a count
     * other than -1.
     */
    private int lastCount;
    private ResourceType lastCostType;
    private int lastBalance;

    @Override
    public void act(float f) {
        super.act(f);
        boolean costChange = false;
        // Counts down by the frame time: f is in seconds, so with 500 ms left and f = 0.016 the
        // new value is 484. Crossing zero sets costChange so the cost header is rebuilt once the
        // timer box hides.
        if (remainingTime > 0) {
            setRemainingTime((long) (remainingTime - (1000 * f)));
            if (remainingTime <= 0) {
                costChange = true;
            }
        }
        // Stays -1 for resource types other than the four below, so for those only a count, type
        // or cooldown change triggers a refresh.
        int balance = -1;

        if (slot.getPrototype() == ResourceType.GOLD) {
            balance = app.getWorld().getGold();
        }

        if (slot.getPrototype() == ResourceType.STONE) {
            balance = app.getWorld().getStone();
        }

        if (slot.getPrototype() == ResourceType.ESSENCE) {
            balance = app.getWorld().getEssence();
        }

        if (slot.getPrototype() == ResourceType.DIAMONDS) {
            balance = app.getWorld().getDiamonds();
        }

        // Refresh the cost label when the balance, the price or the cooldown state changes
        if (balance != lastBalance || lastCount != slot.getCount() || lastCostType != slot.getPrototype() || costChange) {
            setCost(slot.getCount(), slot.getPrototype());
            lastCount = slot.getCount();
            lastCostType = slot.getPrototype();
            lastBalance = balance;
        }

        // The gift countdown is recomputed from server time each frame; giftTimerLabel exists only
        // for enabled slots, hence the null check.
        if (slot.isEnabled() && giftTimerLabel != null) {
            long timeLeft = slot.getTime() - ServerTime.currentServerTime();
            giftTimerLabel.setText(Localizer.formatDuration(timeLeft, 2));
        }
    }

    /**
     * Lays out the bodyStack layers in this order: portrait and caption, the hidden cost header,
     * then for enabled slots a gift strip inserted at index 0, and finally the cooldown box; later
     * layers draw above earlier ones.
     */
    public AttackSlot(DependencySkin skin, UnitSlot slot, Drawable background, Drawable icon, String name, float padding) {
        super(background);
        this.remainingTime = 0;
        this.lastCount = -1;
        this.lastCostType = null;
        this.lastBalance = -1;
        // Starts with no drawable; setCost assigns the currency icon once a positive cost is
        // known.
        this.costIcon = new DrawableWidget((Drawable) null);
        this.skin = skin;
        this.slot = slot;
        Table iconTable = new Table();
        this.portrait = new DrawableWidget(icon);
        this.portrait.setScaling(Scaling.fit);
        this.portraitFrame = new ActorHolder(this.portrait);
        // Shrinks the caption for long names: up to 7 characters uses 16, 8 or 9 uses 14, and 10
        // or more uses 12, so "BARBARIANS" gets 12.
        int fontsize = 16;
        if (name.length() > 7) {
            fontsize = 14;
        }

        if (name.length() > 9) {
            fontsize = 12;
        }

        TextStyle typeFont = new TextStyle(app.getAssets().getFont("SoupOfJustice", fontsize), skin.getColor("white"), TextEffect.SHADOW);
        StyledLabel typeLabel = new StyledLabel(name.toUpperCase(Locale.US), typeFont);
        typeLabel.setAlignment(1, 1);
        typeLabel.setWrap(true);
        // The top padding is at least 4 density-scaled units even when padding is smaller.
        iconTable.add(this.portraitFrame).fill().expand().pad(padding).padTop(Math.max(UIHelper.scaleForDensity(4.0F), padding));
        // An empty name leaves out the caption row entirely, so the portrait has the table to
        // itself.
        if (name.length() > 0) {
            iconTable.row();
            iconTable.add(typeLabel).expandX().fillX().padBottom(UIHelper.scaleForDensity(4.0F));
        }

        this.bodyStack.add(iconTable);
        this.nameRow = new Table();
        // A single space gives the label a non-zero preferred height, which sizes the cost icon
        // and the header row before any cost text is set.
        this.nameLabel = new StyledLabel(" ", new TextStyle("BD_Hero_Combined", 12, skin.getColor("white"), TextEffect.SHADOW));
        this.nameRow.add(this.costIcon).size(this.nameLabel.getPrefHeight()).expandX().right().padRight(UIHelper.scaleForDensity(2.0F));
        this.nameRow.add(this.nameLabel).expandX().left();
        this.nameRow.setBackground(skin.getDrawable("BaseScreen/attack/name_bg"));
        this.headerBox = new Table();
        this.headerBox.add(this.nameRow).height(this.nameLabel.getPrefHeight() + UIHelper.scaleForDensity(3.0F)).expand().top().fillX();
        // Hidden until setCost or setFraction shows it.
        this.headerBox.setVisible(false);
        this.bodyStack.add(this.headerBox);
        // Enabled slots get a gift overlay: a thin line near the top, plus a dark tab holding an
        // optional label, a countdown and a reward amount.
        if (slot.isEnabled()) {
            Image nameTab = new Image(skin.getDrawable("BaseScreen/gifting/whitesquare"));
            Table timerTab = new Table();
            timerTab.add(nameTab).expand().fillX().pad(UIHelper.scaleForDensity(5.0F)).padTop(UIHelper.scaleForDensity(7.0F)).top().height(UIHelper.scaleForDensity(2.0F));
            this.bodyStack.add(timerTab);
            timerTab = new Table();
            if (slot.getLabel().length() > 0) {
                StyledLabel heroName = new StyledLabel(slot.getLabel(), new TextStyle("BD_Hero_Combined", 12, skin.getColor("white"), TextEffect.SHADOW));
                heroName.setAlignment(1);
                timerTab.add(heroName).expandX().fillX();
                timerTab.row();
            }

            Image heroIcon = new Image(skin.getDrawable("BaseScreen/region_base_new/icon_timer"), Scaling.fit);
            long timeLeft = slot.getTime() - ServerTime.currentServerTime();
            this.giftTimerLabel = new StyledLabel(Localizer.formatDuration(timeLeft, 2), new TextStyle("BD_Hero_Combined", 12, skin.getColor("pink"), TextEffect.SHADOW));
            Table tmpTable = new Table();
            tmpTable.add(heroIcon).size(this.giftTimerLabel.getPrefHeight()).expandX().right().padRight(UIHelper.scaleForDensity(2.0F));
            tmpTable.add(this.giftTimerLabel).expandX().left().padLeft(UIHelper.scaleForDensity(2.0F));
            timerTab.add(tmpTable).expandX().fillX();
            // A count of -1 means there is no reward row; a 5-unit spacer keeps the bottom padding
            // instead.
            if (slot.getCount() != -1) {
                timerTab.row();
                StyledLabel rewardCount = new StyledLabel(UIHelper.formatNumber(slot.getCount()), new TextStyle("BD_Hero_Combined", 12, skin.getColor("white"), TextEffect.SHADOW));
                Image rewardIcon = new Image(skin.getDrawable(UIHelper.currencyIconPath(slot.getPrototype())), Scaling.fit);
                tmpTable = new Table();
                tmpTable.add(rewardIcon).size(rewardCount.getPrefHeight()).expandX().right().padRight(UIHelper.scaleForDensity(2.0F));
                tmpTable.add(rewardCount).expandX().left().padLeft(UIHelper.scaleForDensity(2.0F));
                timerTab.add(tmpTable).expandX().fillX().padBottom(UIHelper.scaleForDensity(5.0F));
            } else {
                timerTab.row();
                timerTab.add().size(UIHelper.scaleForDensity(5.0F));
            }

            Stack timerStack = new Stack();
            Image blackTab = new Image(skin.getDrawable("BaseScreen/gifting/whitetab"));
            // Tints the tab to half-transparent black.
            blackTab.setColor(0.0F, 0.0F, 0.0F, 0.5F);
            timerStack.add(blackTab);
            timerStack.add(timerTab);
            Table tempTable = new Table();
            // The negative top padding lifts the strip by its own preferred height less 3 scaled
            // units, so it sits above the slot's top edge with a small overlap.
            tempTable.add(timerStack).expand().fillX().top().padTop(-timerStack.getPrefHeight() + UIHelper.scaleForDensity(3.0F));
            // Index 0 places the strip beneath every other layer, including the background image
            // added by ToggleButton.
            this.bodyStack.addActorAt(0, tempTable);
        }

        // The cooldown font is 80% of the caption size, truncated: 16 gives 12, 14 gives 11, and
        // 12 gives 9.
        TextStyle timerFont = new TextStyle(app.getAssets().getFont("BD_Hero_Combined", (int) (0.8F * (float) fontsize)), skin.getColor("white"), TextEffect.SHADOW);
        this.timerLabel = new StyledLabel(Localizer.formatDuration(this.remainingTime, 2), timerFont);
        Table timerTab = new Table();
        timerTab.setBackground(skin.getDrawable("BaseScreen/attack/name_bg"));
        timerTab.add(new DrawableWidget(skin.getDrawable("BaseScreen/region_base_new/icon_timer"))).size(this.timerLabel.getPrefHeight());
        timerTab.add(this.timerLabel).padLeft(UIHelper.scaleForDensity(2.0F)).padRight(UIHelper.scaleForDensity(2.0F));
        this.timerBox = new Table();
        this.timerBox.add(timerTab).height(this.timerLabel.getPrefHeight() + UIHelper.scaleForDensity(3.0F)).expand().top().fillX();
        // remainingTime is still 0 here, so the box starts hidden until setRemainingTime receives
        // a positive value.
        this.timerBox.setVisible(this.remainingTime > 0);
        this.bodyStack.add(this.timerBox);
    }

    /**
     * Clamps the stored value to zero but tests the raw argument. A positive time shows the
     * countdown, hides the cost header and disables the button; zero or less only hides the timer
     * and re-enables the button. The header returns through act, which calls setCost on the frame
     * the countdown reaches zero.
     */
    public void setRemainingTime(long remain) {
        this.remainingTime = Math.max(0L, remain);
        if (remain > 0) {
            this.timerBox.setVisible(true);
            this.headerBox.setVisible(false);
            this.timerLabel.setText(Localizer.formatDuration(remain, 2));
            this.setDisabled(true);
        } else {
            this.timerBox.setVisible(false);
            this.setDisabled(false);
        }

    }

    /**
     * Shows num/denom in the header in place of a cost, centred and white, after passing the cost
     * icon's cell to Cells.ignore.
     */
    public void setFraction(int num, int denom) {
        Cells.ignore(this.nameRow.getCell(this.costIcon));
        this.nameRow.getCell(this.nameLabel).center();
        this.nameLabel.setText(Localizer.formatText("FRACTION", num, denom));
        this.headerBox.setVisible(true);
        this.nameLabel.setColor(this.skin.getColor("white"));
    }

    /**
     * Picks the header by priority: an active cooldown hides it; a positive cost shows the icon
     * and amount, in red when the player holds less gold, stone or essence than the cost; 0 shows
     * the localised FREE; -1 clears and hides it. Any other negative cost leaves the header as it
     * was. For example, a GOLD cost of 500 with 300 gold shows 500 in red.
     */
    public void setCost(int cost, ResourceType costType) {
        PlayerData playerData = app.getWorld();
        if (remainingTime > 0) {
            this.headerBox.setVisible(false);
        } else if (cost > 0) {
            this.nameLabel.setText(UIHelper.formatNumber(cost));
            this.costIcon.setVisible(true);
            this.costIcon.setDrawable(this.skin.getDrawable(UIHelper.currencyIconPath(costType)));
            this.headerBox.setVisible(true);
            if (costType == ResourceType.GOLD && playerData.getGold() < cost) {
                this.nameLabel.setColor(this.skin.getColor("red"));
            } else if (costType == ResourceType.STONE && playerData.getStone() < cost) {
                this.nameLabel.setColor(this.skin.getColor("red"));
            } else if (costType == ResourceType.ESSENCE && playerData.getEssence() < cost) {
                this.nameLabel.setColor(this.skin.getColor("red"));
            } else {
                this.nameLabel.setColor(this.skin.getColor("white"));
            }
        } else if (cost == 0) {
            this.nameLabel.setText(Localizer.getGenericText("FREE").toUpperCase(Locale.US));
            Cells.ignore(this.nameRow.getCell(this.costIcon));
            this.nameRow.getCell(this.nameLabel).center();
            this.headerBox.setVisible(true);
        } else if (cost == -1) {
            this.nameLabel.setText("");
            Cells.ignore(this.nameRow.getCell(this.costIcon));
            this.nameRow.getCell(this.nameLabel).center();
            this.headerBox.setVisible(false);
        }

    }

    /**
     * Swaps the portrait for a faction flag 30 scaled units in size, centred in its own table
     * inside portraitFrame.
     */
    public void setHeroIcon(KingdomFlags faction) {
        KingdomFlag flag = new KingdomFlag(this.skin, faction);
        Table flagTable = new Table();
        flagTable.add(flag).size(UIHelper.scaleForDensity(30.0F)).expand();
        this.portraitFrame.setChild(flagTable);
    }
}
