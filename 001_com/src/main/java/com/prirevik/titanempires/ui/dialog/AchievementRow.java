/*
 * Shows one achievement as a table row: a stacked empty/full icon, a title, a description, a
 * progress bar with a score overlay, and a reward slot. The constructor builds every widget once,
 * and setAchievement must run before the row shows data. setAchievement stores the achievement,
 * sets the title, calls updateProgress with the reward requirement, then swaps the icon alphas by
 * claim state. updateProgress fills the reward slot with a claim button for social achievements,
 * the diamond reward table for others, or nothing once claimed. The claim button's TriggerListener
 * gets this row and the parent screen, and handleFacebookLike reads the stored achievement and the
 * parent's game services.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.game.AchievementRules;
import com.prirevik.titanempires.messages.Achievement;
import com.prirevik.titanempires.messages.ClaimState;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.ActorHolder;
import com.prirevik.titanempires.ui.widgets.ProgressBarWidget;
import com.prirevik.titanempires.ui.widgets.TextLabelButton;
import com.prirevik.titanempires.util.AchievementManager;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

class AchievementRow extends Table {
    final AchievementsScreen parent;
    /**
     * Starts empty; updateProgress puts the claim button, the reward table or nothing in it, while
     * its cell size stays fixed from the constructor.
     */
    private ActorHolder rewardSlot = new ActorHolder(null);
    private Image emptyIcon;
    private Image fullIcon;
    private Table fullIconHolder;
    private Label titleLabel;
    private Label descriptionLabel;
    private ProgressBarWidget progressBar;
    private Label rewardLabel;
    private Label completeLabel;
    private Label statusLabel;
    private Table rewardTable;
    private TextLabelButton claimButton;
    /**
     * Null until setAchievement runs; updateProgress and handleFacebookLike read it, and
     * updateProgress has no null check.
     */
    Achievement achievement;

    public AchievementRow(AchievementsScreen parent, DependencySkin skin) {
        super();
        this.parent = parent;
        setBackground(skin.getDrawable("BaseScreen/achievements/fillBG_Brown"));

        emptyIcon = new Image(skin.getDrawable("CityScreen/achievements/achievement_empty"), Scaling.fit);
        fullIcon = new Image(skin.getDrawable("BaseScreen/achievements/achievement_full"), Scaling.fit);

        fullIconHolder = new Table();
        fullIconHolder.add(fullIcon);
        // The full icon starts fully transparent on top of the empty icon; setAchievement swaps
        // the two alphas.
        fullIconHolder.getColor().a = 0f;
        Stack iconHolder = new Stack();
        iconHolder.add(emptyIcon);
        iconHolder.add(fullIconHolder);

        titleLabel = new StyledLabel(" ", new TextStyle("BD_Hero_Combined", 20, skin.getColor("white"), TextEffect.SHADOW));
        descriptionLabel = new StyledLabel(" ", new TextStyle("BD_Hero_Combined", 12, skin.getColor("dark_brown"), TextEffect.NORMAL));
        descriptionLabel.setWrap(true);
        descriptionLabel.setAlignment(Align.left, Align.left);
        progressBar = new ProgressBarWidget(skin.getDrawable("BaseScreen/heroes/hero_xp_progress_bg"), skin.getDrawable("BaseScreen/region_base_new/progress_green"));
        // A placeholder fraction until updateProgress sets the real one.
        progressBar.setFractionImmediate(0.5f);
        progressBar.setSymmetricInsets(UIHelper.scaleForDensity(2), UIHelper.scaleForDensity(2));
        // The "1" placeholder gives the label a preferred height, which sizes the diamond icon
        // below.
        rewardLabel = new StyledLabel("1", new TextStyle("BD_Hero_Combined", 16, skin.getColor("white"), TextEffect.SHADOW));
        completeLabel = new StyledLabel(Localizer.getGenericText("COMPLETE"), new TextStyle("BD_Hero_Combined", 16, skin.getColor("white"), TextEffect.SHADOW));
        statusLabel = new StyledLabel(" ", new TextStyle("BD_Hero_Combined", 16, skin.getColor("white"), TextEffect.SHADOW));
        statusLabel.setAlignment(Align.center);
        rewardTable = new Table();
        rewardTable.add(new StyledLabel(Localizer.getGenericText("REWARD"), new TextStyle("BD_Hero_Combined", 16, skin.getColor("dark_brown"), TextEffect.NORMAL))).colspan(2);
        rewardTable.row();
        // The diamond icon is a square as tall as the reward text, aligned right so it sits next
        // to the amount.
        rewardTable.add(new Image(skin.getDrawable(UIHelper.currencyIconPath(ResourceType.DIAMONDS)))).size(rewardLabel.getPrefHeight()).right();
        rewardTable.add(rewardLabel).left().padLeft(UIHelper.scaleForDensity(3));
        // For social media we give a text button
        claimButton = new TextLabelButton(skin.getDrawable("BaseScreen/buttons/button_orange"), " ", new TextStyle("SoupOfJustice", 16, skin.getColor("white"), TextEffect.SHADOW));
        claimButton.addListener(new TriggerListener(this, parent));
        Stack progressHolder = new Stack();
        progressHolder.add(progressBar);
        progressHolder.add(statusLabel);
        Table detailArea = new Table();
        detailArea.add(titleLabel).left();
        detailArea.row();
        detailArea.add(descriptionLabel).expandX().fillX();
        detailArea.row();
        detailArea.add(progressHolder).width(UIHelper.scaleForDensity(200)).left().padTop(UIHelper.scaleForDensity(5));
        // The origin is the centre of the square icon cell, whose side is the detail area's
        // preferred height (see the next line).
        fullIconHolder.setOrigin(detailArea.getPrefHeight() / 2, detailArea.getPrefHeight() / 2);
        // The icon cell is a square matching the height of the title, description and progress
        // block.
        add(iconHolder).size(detailArea.getPrefHeight());
        add(detailArea).expandX().fillX();
        // The slot's size comes from the reward table, so swapping its content does not change the
        // row's layout.
        add(rewardSlot).size(rewardTable.getPrefWidth(), rewardTable.getPrefHeight());
        // Stays hidden until updateProgress takes the non-social branch.
        rewardTable.setVisible(false);
    }

    /**
     * denom is the target score. With a score of 30 and denom 120, the bar fills to 0.25 and the
     * status reads 30/120. With a score of 150, the bar is full and the status shows only 150.
     * When denom is 0, any score of 0 or more takes the first branch, so no division happens.
     */
    public void updateProgress(int denom) {
        descriptionLabel.setText(Localizer.getAchievementDesc(achievement.type, denom));

        // The fraction is capped at 1 once the target is reached, and the status then drops the
        // "/target" part.
        if (achievement.currentScore >= denom) {
            progressBar.setFractionImmediate(1.0f);
            statusLabel.setText(UIHelper.formatNumber(achievement.currentScore));
        } else {
            progressBar.setFractionImmediate(achievement.currentScore / (float) denom);
            statusLabel.setText(UIHelper.formatNumber(achievement.currentScore) + '/' + UIHelper.formatNumber(denom));
        }
        // A claimed achievement gets a dimmed bar at 70% opacity; every other state resets both
        // the dim and the alpha, so reused rows show no stale look.
        if (achievement.status == ClaimState.CLAIMED) {
            progressBar.setDimmed(true);
            progressBar.getColor().a = 0.7f;
        } else {
            progressBar.setDimmed(false);
            progressBar.getColor().a = 1f;
        }

        switch (achievement.status) {
            case CLAIMED:
                // A claimed achievement shows no reward or button.
                rewardSlot.setChild((Actor) null);
                break;
            // COMPLETE leaves the slot holding whatever an earlier call put there.
            case COMPLETE:
                break;
            default:
                // Social achievements get the claim button labelled with the per-type action text.
                // The reward label is still updated in both branches.
                if (AchievementRules.isSocialAchievement(achievement.type)) {
                    rewardLabel.setText(UIHelper.formatNumber(achievement.reward.reward));
                    claimButton.setLabelText(Localizer.getAchievementAction(achievement.type));
                    rewardSlot.setChild(claimButton);
                } else {
                    rewardTable.setVisible(true);
                    rewardSlot.setChild(rewardTable);
                    rewardLabel.setText(UIHelper.formatNumber(achievement.reward.reward));
                }

                break;
        }

    }

    /**
     * Must be called before the row is shown. It can be called again to rebind the row, because
     * every visual state is reset from the new achievement.
     */
    public void setAchievement(Achievement achievement) {
        this.achievement = achievement;
        titleLabel.setText(Localizer.getAchievementName(achievement.type));
        // The reward requirement is the target that updateProgress measures the score against.
        updateProgress(achievement.reward.requirement);

        // Only CLAIMED shows the full icon; every other status shows the empty one.
        if (achievement.status != ClaimState.CLAIMED) {
            emptyIcon.getColor().a = 1f;
            fullIconHolder.getColor().a = 0f;
        } else {
            emptyIcon.getColor().a = 0f;
            fullIconHolder.getColor().a = 1f;
        }
    }

    /**
     * Acts only for the FACEBOOK_LIKE type and only when the services return a non-null user. It
     * connects that user, reports progress of 1 for the type, then schedules AccountSwitchCallback
     * through the game's action callback. Any other type, or a null achievement, does nothing.
     */
    final void handleFacebookLike() {
        if (achievement != null) {
            switch (achievement.type) {
                case FACEBOOK_LIKE:
                    if (parent.game.getServices().getFacebookUser() != null) {
                        parent.game.getServices().getFacebookUser().connect();
                        AchievementManager.reportProgress(achievement.type, 1);
                        // Runs the callback after a 4 second delay
                        (aurelienribon.tweenengine.Tween.call(new AccountSwitchCallback(this)).delay(4f)).start(parent.game.getActionCallback());
                    }
                    break;
            }
        }

    }
}
