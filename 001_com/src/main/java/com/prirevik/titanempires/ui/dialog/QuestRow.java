/*
 * Builds one row of the quests dialog as a Stack: a tinted rounded background, a table with the
 * quest icon, title and either a rewards summary or an action button, and a NEW badge layer for
 * new quests. The QuestEntry flags pick each part. Claim taps reach playClaimAnimation, which
 * swaps the row content for a pulsing claimed label and schedules the Claim* callbacks on the
 * dialog's updater, the last of which refreshes the quest list.
 */
package com.prirevik.titanempires.ui.dialog;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.game.logic.ShardHeroMap;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.arena.CityScreen;
import com.prirevik.titanempires.ui.widgets.FramedButton;
import com.prirevik.titanempires.ui.widgets.ProgressBarWidget;
import com.prirevik.titanempires.ui.widgets.TextLabelButton;
import com.prirevik.titanempires.ui.widgets.ToggleButton;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

class QuestRow extends Stack {

    /**
     * Package-visible so the Claim* callbacks can recolor it during the claim flash.
     */
    Image background;

    /**
     * Owning dialog; its rebuilt flag is set by playClaimAnimation and cleared by ClaimFinish.
     */
    final QuestsDialog dialog;

    /**
     * Quest shown by this row; its flags pick the layout and it is handed to both button
     * listeners.
     */
    private QuestEntry entry;

    /**
     * Kept so playClaimAnimation can find the button's position and then replace every cell in it.
     */
    private Table infoTable;

    public QuestRow(QuestsDialog questsDialog, DependencySkin skin, QuestEntry questEntry) {
        this.entry = questEntry;
        this.dialog = questsDialog;
        this.background = new Image(skin.getDrawable("BaseScreen/gifting/whiterounded"));
        if (this.entry.isComplete) {
            this.background.setColor(Colors.get("quest_row_complete_bg"));
        } else {
            this.background.setColor(Colors.get("quest_row_bg"));
        }
        Actor icon = new Image(skin.getDrawable("BaseScreen/quests/blue_quest"), Scaling.fit);
        // Daily quests stack a timer icon at the top-left of the quest icon, sized to 60% of the
        // row height, so a rowHeight of 50 gives a 30-unit timer.
        if (this.entry.isDaily) {
            Stack timedIcon = new Stack();
            icon = timedIcon;
            Image questImage = new Image(skin.getDrawable("BaseScreen/quests/blue_quest"), Scaling.fit);
            Image timerImage = new Image(skin.getDrawable("BaseScreen/region_base_new/icon_timer"), Scaling.fit);
            Table timerTable = new Table();
            timerTable.add(timerImage).size(QuestsDialog.rowHeight * 0.6F).expand().top().left();
            timedIcon.add(questImage);
            timedIcon.add(timerTable);
        }
        // A completed quest shows the check mark instead, so the daily timer only appears on
        // unfinished quests.
        Actor rowIcon = this.entry.isComplete ? new Image(skin.getDrawable("BaseScreen/quests/blue_check"), Scaling.fit) : icon;
        int titleSize;
        // Names over 45 characters drop to the 16-point title font: 46 characters gets 16, 45 gets
        // 18.
        if (this.entry.name.length() > 45) {
            titleSize = 16;
        } else {
            titleSize = 18;
        }

        TextStyle titleStyle = new TextStyle(questsDialog.app.getFonts().getFont("BD_Hero_Combined", titleSize), skin.getColor("dark_brown"), TextEffect.NORMAL);
        TextStyle buttonStyle = new TextStyle(questsDialog.app.getFonts().getFont("SoupOfJustice", 16), skin.getColor("white"), TextEffect.SHADOW);
        TextStyle rewardStyle = new TextStyle(questsDialog.app.getFonts().getFont("BD_Hero_Combined", 14), skin.getColor("white"), TextEffect.SHADOW);
        StyledLabel titleLabel = new StyledLabel(this.entry.name, titleStyle);
        titleLabel.setWrap(true);
        Table rowTable = new Table();
        // Icon cell is a rowHeight square inset by rowOffset; the info table added later takes the
        // remaining width.
        rowTable.add(rowIcon).size(QuestsDialog.rowHeight).padLeft(QuestsDialog.rowOffset);
        this.infoTable = new Table();
        ProgressBarWidget progressBar;
        Table titleTable;
        // With progress, the title sits above a bar filled at once to entry.progress with zero
        // insets; either way the title cell has 10 units of padding on each side.
        if (this.entry.hasProgress) {
            progressBar = new ProgressBarWidget(skin.getDrawable("BaseScreen/region_base_new/progress_small_bg"), skin.getDrawable("BaseScreen/quests/small_blue_progress"));
            progressBar.setSymmetricInsets(0.0F, 0.0F);
            progressBar.setFractionImmediate(this.entry.progress);
            titleTable = new Table();
            titleTable.add(titleLabel).expandX().fillX();
            titleTable.row();
            titleTable.add(progressBar).expandX().fillX();
            this.infoTable.add(titleTable).expandX().fillX().padLeft(UIHelper.scaleForDensity(10.0F)).padRight(UIHelper.scaleForDensity(10.0F));
        } else {
            this.infoTable.add(titleLabel).expandX().fillX().padLeft(UIHelper.scaleForDensity(10.0F)).padRight(UIHelper.scaleForDensity(10.0F));
        }

        // Unfinished quests show a REWARDS header spanning both columns above the currency icon
        // and the amount text from QuestsDialog.getSlotName.
        if (!this.entry.isComplete) {
            TextStyle rewardsHeaderStyle = new TextStyle(questsDialog.app.getFonts().getFont("BD_Hero_Combined", 14), skin.getColor("dark_brown"), TextEffect.NORMAL);
            Table rewardTable = new Table();
            StyledLabel rewardsLabel = new StyledLabel(Localizer.getGenericText("REWARDS"), rewardsHeaderStyle);
            Image rewardIcon = new Image(skin.getDrawable(UIHelper.currencyIconPath(this.entry.rewardType)), Scaling.fit);
            StyledLabel rewardAmountLabel = new StyledLabel(QuestsDialog.getSlotName(this.entry.rewardAmount), rewardStyle);
            rewardTable.add(rewardsLabel).expandX().colspan(2);
            rewardTable.row();
            // hero shard icons are drawn larger than other reward icons
            rewardTable.add(rewardIcon).size(ShardHeroMap.isHeroShardItem(this.entry.rewardType) ? rewardAmountLabel.getPrefHeight() * 1.5F : rewardAmountLabel.getPrefHeight()).expandX().right().padRight(UIHelper.scaleForDensity(2.0F));
            // Right-aligned icon and left-aligned amount meet at the centre; a 20-unit label gives
            // a 20-unit icon, or 30 for hero shards.
            rewardTable.add(rewardAmountLabel).expandX().left().padLeft(UIHelper.scaleForDensity(2.0F));
            this.infoTable.add(rewardTable).padRight(UIHelper.scaleForDensity(10.0F));
        }

        // Completed quests get an orange claim button with CLAIM above the reward icon and amount;
        // here the icon stays at label height even for hero shards.
        if (this.entry.isComplete) {
            FramedButton claimButton = new FramedButton(skin.getDrawable("BaseScreen/buttons/button_orange"));
            StyledLabel claimLabel = new StyledLabel(Localizer.getGenericText("CLAIM"), buttonStyle);
            Image claimIcon = new Image(skin.getDrawable(UIHelper.currencyIconPath(this.entry.rewardType)), Scaling.fit);
            StyledLabel claimAmountLabel = new StyledLabel(QuestsDialog.getSlotName(this.entry.rewardAmount), rewardStyle);
            claimButton.getContentTable().add(claimLabel).colspan(2).expandX();
            claimButton.getContentTable().row();
            claimButton.getContentTable().add(claimIcon).size(claimAmountLabel.getPrefHeight()).expandX().right().padRight(UIHelper.scaleForDensity(2.0F));
            claimButton.getContentTable().add(claimAmountLabel).expandX().left().padLeft(UIHelper.scaleForDensity(2.0F));
            claimButton.addListener(new QuestRowClaimListener(this, questsDialog, this.entry));
            // Both action buttons are 100 density units wide, 5 units shorter than the row and 5
            // units from its right edge.
            this.infoTable.add(claimButton).height(QuestsDialog.rowHeight - UIHelper.scaleForDensity(5.0F)).width(UIHelper.scaleForDensity(100.0F)).padRight(UIHelper.scaleForDensity(5.0F));
        } else if (this.entry.description != null && this.entry.description.length() > 0) {
            String buttonTextKey;
            // Quest id 48 labels the button CONNECT, every other quest VIEW; the listener is the
            // same.
            if (this.entry.questId == 48) {
                buttonTextKey = "CONNECT";
            } else {
                buttonTextKey = "VIEW";
            }

            TextLabelButton linkButton = new TextLabelButton(skin.getDrawable("BaseScreen/buttons/button_dark_blue"), Localizer.getGenericText(buttonTextKey), buttonStyle);
            linkButton.addListener(new QuestRowConnectListener(this, questsDialog, this.entry));
            this.infoTable.add(linkButton).height(QuestsDialog.rowHeight - UIHelper.scaleForDensity(5.0F)).width(UIHelper.scaleForDensity(100.0F)).padRight(UIHelper.scaleForDensity(5.0F));
        }

        rowTable.add(this.infoTable).expandX().fillX();
        // Background goes in first so it draws behind the row table; Stack sizes every layer to
        // the row's bounds.
        this.add(this.background);
        this.add(rowTable);
        // New quests add a badge layer pinned top-right and lifted by a quarter of its height, so
        // a 24-unit badge rises 6 units past the top edge.
        if (this.entry.isNew) {
            Stack badge = new Stack();
            Image badgeImage = new Image(skin.getDrawable("BaseScreen/create/badge"));
            TextStyle badgeStyle = new TextStyle(questsDialog.app.getFonts().getFont("SoupOfJustice", 12), skin.getColor("white"), TextEffect.SHADOW);
            StyledLabel badgeLabel = new StyledLabel(Localizer.getGenericText("NEW"), badgeStyle);
            Table badgeTable = new Table();
            badgeTable.add(badgeLabel).pad(UIHelper.scaleForDensity(2.0F)).padLeft(UIHelper.scaleForDensity(5.0F)).padRight(UIHelper.scaleForDensity(5.0F));
            badge.add(badgeImage);
            badge.add(badgeTable);
            rowTable = new Table();
            rowTable.add(badge).expand().top().right().padTop(badge.getPrefHeight() * -0.25F);
            this.add(rowTable);
        }

    }

    /**
     * Called by QuestRowClaimListener after the claim is reported. On the dialog's updater the
     * background is cleared now, tinted at 0.1s, cleared at 0.2s and tinted at 0.3s; the row tween
     * runs from 1.0s to 1.3s; ClaimFinish fires at 1.5s.
     */
    final void playClaimAnimation() {
        this.dialog.rebuilt = true;
        // Burst origin defaults to the row's lower-left corner in stage coordinates; any
        // ToggleButton in the info table replaces it with its centre, the last one winning.
        Vector2 claimPosition = this.localToStageCoordinates(new Vector2());
        for (Actor child : this.infoTable.getChildren()) {
            if (child instanceof ToggleButton) {
                claimPosition = child.localToStageCoordinates(new Vector2(child.getWidth() / 2.0F, child.getHeight() / 2.0F));
            }
        }

        // The button position must be read before this call removes it from the table.
        this.infoTable.clearChildren();
        TextStyle claimedStyle = new TextStyle(this.dialog.app.getFonts().getFont("SoupOfJustice", 26), this.dialog.skin.getColor("dark_brown"), TextEffect.NORMAL);
        StyledLabel claimedLabel = new StyledLabel(Localizer.getGenericText("CLAIMED"), claimedStyle);
        Stack claimedStack = new Stack();
        Table scaleTable = new Table();
        scaleTable.add(claimedLabel).expand();
        // Transform and a centred origin make tween type 2 act about the label's middle: up to
        // 1.2, then back to 1.0, 0.3 seconds each.
        scaleTable.setTransform(true);
        scaleTable.setOrigin(claimedLabel.getPrefWidth() / 2.0F, claimedLabel.getPrefHeight() / 2.0F);
        Timeline pulse = Timeline.createSequence();
        pulse.push(Tween.to(scaleTable, 2, 0.3F).target(1.2F));
        pulse.push(Tween.to(scaleTable, 2, 0.3F).target(1.0F));
        pulse.start(this.dialog.updater);
        claimedStack.add(scaleTable);
        this.infoTable.add(claimedStack).expand();
        // On a CityScreen the reward flies as coins toward that screen's popup position; elsewhere
        // an icon burst of the quantized count plays at the claim point.
        if (this.dialog.app.getScreenManager().getCurrentScreen() instanceof CityScreen) {
            UIHelper.animateCurrencyCoins(this.dialog.skin, this.dialog.container, this.entry.rewardType, this.entry.rewardAmount, claimPosition, this.dialog.app.getScreenManager().getCurrentScreen().getPopupPosition(this.entry.rewardType), 0.0F);
        } else {
            UIHelper.animateIconBurst(this.dialog.skin, this.dialog.container, UIHelper.currencyIconPath(this.entry.rewardType), UIHelper.quantizeCoinCount(this.entry.rewardType, this.entry.rewardAmount), claimPosition);
        }

        this.dialog.shake(UIHelper.scaleForDensity(3.0F));
        this.background.setColor(1.0F, 1.0F, 1.0F, 0.0F);
        Tween.call(new ClaimGlowStart(this)).delay(0.1F).start(this.dialog.updater);
        Tween.call(new ClaimFadeOut(this)).delay(0.2F).start(this.dialog.updater);
        Tween.call(new ClaimGlowEnd(this)).delay(0.3F).start(this.dialog.updater);
        // Centred origin so tween type 2 toward 0, starting after 1 second and lasting 0.3, acts
        // about the row's middle.
        this.setTransform(true);
        this.setOrigin(this.getWidth() / 2.0F, this.getHeight() / 2.0F);
        Tween.to(this, 2, 0.3F).target(0.0F).delay(1.0F).start(this.dialog.updater);
        Tween.call(new ClaimFinish(this)).delay(1.5F).start(this.dialog.updater);
        this.dialog.app.getSoundManager().playSound(SoundEffect.QUEST_CLAIMED);
    }
}
