/*
 * Builds the season panel of the profile. It shows the current rank, the diamonds granted per
 * rank, the season number with a live reset countdown, a table of rank rewards and a grid of past
 * season results. Reward amounts come from UserRankingHelper.getBattleReward for gold and
 * diamonds, and RewardRow draws them. The constructor lays everything out once. After that, act
 * only rewrites the countdown label, each frame, from the profile's season end time and the server
 * clock.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.game.GameConstants;
import com.prirevik.titanempires.game.logic.UserRankingHelper;
import com.prirevik.titanempires.messages.GameConstant;
import com.prirevik.titanempires.messages.RankTier;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.SeasonPosition;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

class RankInfoPanel extends Table {
    public RankInfoPanel(final ProfileView screen) {
        this.screen = screen;

        TextStyle rankStyle = new TextStyle(screen.app.getAssets().getFont("SoupOfJustice", 28), screen.skin.getColor("black"), TextEffect.NORMAL);
        TextStyle rewardStyle = new TextStyle(screen.app.getAssets().getFont("BD_Hero_Combined", 16), screen.skin.getColor("black"), TextEffect.NORMAL);
        TextStyle rewardHeaderStyle = new TextStyle(screen.app.getAssets().getFont("BD_Hero_Combined", 16), screen.skin.getColor("gray_brown"),
                TextEffect.NORMAL);
        TextStyle headerStyle = new TextStyle(screen.app.getAssets().getFont("SoupOfJustice", 22), screen.skin.getColor("black"), TextEffect.NORMAL);

        // The rank title comes from ProfileView.formatRank, using the user's tier and rank number.
        StyledLabel currentRank = new StyledLabel(ProfileView.formatRank(screen.profile.user.battleRankClass, screen.profile.user.battleRank.intValue()), rankStyle);

        StyledLabel nextRank = new StyledLabel(Localizer.getGenericText("PROFILE_NEXT_RANK"), rewardStyle);
        Image icon = new Image(screen.skin.getDrawable(UIHelper.currencyIconPath(ResourceType.DIAMONDS)), Scaling.fit);
        // The amount next to "next rank" is the game constant DIAMONDS_PER_RANK, the same for
        // every rank.
        StyledLabel diamonds = new StyledLabel(UIHelper.formatNumber(GameConstants.getIntValue(GameConstant.DIAMONDS_PER_RANK)), rewardStyle);

        Table nextRankTable = new Table();
        nextRankTable.add(nextRank);
        nextRankTable.add(icon).size(nextRank.getPrefHeight() * 1.25f).padLeft(UIHelper.scaleForDensity(10));
        nextRankTable.add(diamonds).padLeft(UIHelper.scaleForDensity(2));

        StyledLabel seasonNumber = new StyledLabel(Localizer.formatText("SEASON_NUMBER", screen.profile.seasonNumber), rankStyle);

        // Starts empty; act fills it in, so it shows no text until the first act call.
        resetText = new StyledLabel("", rewardHeaderStyle);

        Table seasonTable = new Table();
        seasonTable.add(seasonNumber);
        seasonTable.add(resetText).padLeft(UIHelper.scaleForDensity(10));

        Table rewards = new Table();
        StyledLabel currentRankLabel = new StyledLabel(Localizer.getGenericText("CURRENT_RANK"), rewardStyle);
        StyledLabel nextRankLabel = new StyledLabel(Localizer.getGenericText("NEXT_RANK"), rewardStyle);
        StyledLabel topPlayerLabel = new StyledLabel(Localizer.getGenericText("TOP_PLAYER"), rewardStyle);

        // These flags decide which reward rows appear. For tier RANK, neither the current nor the
        // next row is shown. Grandmaster rank 1 also shows neither, which leaves only the top
        // player row. Grandmaster rank 2 shows the current row but not the next. Every other case
        // shows both.
        boolean grandmasterRank1 = screen.profile.user.battleRank.intValue() == 1 && screen.profile.user.battleRankClass == RankTier.GRANDMASTER;
        boolean grandmasterRank2 = screen.profile.user.battleRank.intValue() == 2 && screen.profile.user.battleRankClass == RankTier.GRANDMASTER;
        boolean canNext = screen.profile.user.battleRankClass != RankTier.RANK;
        boolean atNext = !grandmasterRank1 && !grandmasterRank2 && canNext;
        boolean atGrandmaster = !grandmasterRank1 && canNext;

        if (!grandmasterRank1 && atGrandmaster) {
            // Rewards for the rank the user holds now, looked up by their own tier and rank
            // number.
            int goldReward = UserRankingHelper.getBattleReward(screen.profile.user.battleRankClass, screen.profile.user.battleRank.intValue(), ResourceType.GOLD);
            int diamondReward = UserRankingHelper.getBattleReward(screen.profile.user.battleRankClass, screen.profile.user.battleRank.intValue(), ResourceType.DIAMONDS);

            RewardRow row = new RewardRow(screen, goldReward, diamondReward, rewardStyle);
            rewards.add(currentRankLabel).left();
            rewards.add(row).padLeft(UIHelper.scaleForDensity(10)).padTop(UIHelper.scaleForDensity(2)).expandX().fillX();
            rewards.row();
        }

        if (atNext) {
            // rank number 1 of a tier leads to the grandmaster tier
            RankTier tier = screen.profile.user.battleRank.intValue() == 1 ? RankTier.GRANDMASTER : screen.profile.user.battleRankClass;
            // The next rank is one lower in number. For example, rank 5 of a tier looks up rank 4
            // of the same tier. For rank 1, the tier switches to GRANDMASTER and the rank passed
            // is 0.
            int rank = screen.profile.user.battleRank.intValue() - 1;

            int goldReward = UserRankingHelper.getBattleReward(tier, rank, ResourceType.GOLD);
            int diamondReward = UserRankingHelper.getBattleReward(tier, rank, ResourceType.DIAMONDS);

            RewardRow row = new RewardRow(screen, goldReward, diamondReward, rewardStyle);
            rewards.add(nextRankLabel).left();
            rewards.add(row).padLeft(UIHelper.scaleForDensity(10)).padTop(UIHelper.scaleForDensity(2)).expandX().fillX();
            rewards.row();
        }

        // The top player row always shows the rewards for grandmaster rank 1, whatever the user's
        // own rank.
        int topGold = UserRankingHelper.getBattleReward(RankTier.GRANDMASTER, 1, ResourceType.GOLD);
        int topDiamonds = UserRankingHelper.getBattleReward(RankTier.GRANDMASTER, 1, ResourceType.DIAMONDS);

        RewardRow topRow = new RewardRow(screen, topGold, topDiamonds, rewardStyle);

        rewards.row();
        rewards.add(topPlayerLabel).left();
        rewards.add(topRow).padLeft(UIHelper.scaleForDensity(10)).padTop(UIHelper.scaleForDensity(2)).expandX().fillX();

        // A thin black image, stretched into a density-scaled 2-high line below the rewards,
        // separates them from the season history.
        Image divider = UIHelper.createBackgroundImage(screen.skin, Colors.get("black"), false);
        StyledLabel seasonHeader = new StyledLabel(Localizer.getGenericText("PROFILE_PAST_SEASONS"), headerStyle);
        Table seasonHistory = new Table();

        // Only the first entry in pastSeasons gets the best icon, whichever season the list holds
        // first.
        boolean first = true;

        // three past seasons per row
        int index = 0;
        for (SeasonPosition position : screen.profile.pastSeasons) {
            // Once three entries are in a row, index reaches 3, a new row starts and the counter
            // resets. Seven seasons, for example, lay out as 3, 3 and 1.
            if (index > 2) {
                seasonHistory.row();
                index = 0;
            }
            SeasonHistoryEntry seasonHistoryEntry = first ? new SeasonHistoryEntry(screen, position.season.intValue(),
                    position.rank.intValue(), position.rankClass, true) : new SeasonHistoryEntry(screen, position.season.intValue(), position.rank.intValue(), position.rankClass,
                    false);
            seasonHistory.add(seasonHistoryEntry).expandX().fillX().padTop(UIHelper.scaleForDensity(7));
            first = false;
            index++;
        }
        // defaults() applies a left padding of 10 to every cell added to this table after this
        // call. It does not affect the nested tables built above.
        defaults().padLeft(UIHelper.scaleForDensity(10));
        add(currentRank).expandX().left().padTop(UIHelper.scaleForDensity(10));
        row();
        add(nextRankTable).expandX().left();
        row();
        add(seasonTable).expandX().left().padTop(UIHelper.scaleForDensity(10));
        row();
        add(rewards).expandX().fillX();
        row();
        add(divider).expandX().fillX().height(UIHelper.scaleForDensity(2)).padTop(UIHelper.scaleForDensity(10));
        row();
        add(seasonHeader).expandX().padTop(UIHelper.scaleForDensity(5));
        row();
        // With no past seasons, a message row is added. The empty seasonHistory table is still
        // added below it.
        if (screen.profile.pastSeasons.isEmpty()) {
            add(new StyledLabel(Localizer.getGenericText("PROFILE_NO_PAST_SEASONS"), rewardHeaderStyle)).expandX().padTop(
                    UIHelper.scaleForDensity(5));
            row();
        }
        add(seasonHistory).expandX().fillX();
        row();
        add().expand();
    }

    /**
     * Runs each time the stage acts, so the countdown text is rebuilt every frame. super.act keeps
     * any actions on this table and its children running.
     */
    @Override
    public void act(float delta) {
        super.act(delta);

        // The remaining time is the season end minus the current server time. Once the season has
        // ended it goes negative, and formatDuration gets that value unchanged.
        long time = screen.profile.seasonEndTime - ServerTime.currentServerTime();
        String timestamp = Localizer.formatDuration(time, 2);

        resetText.setText(Localizer.formatText("PROFILE_SEASON_RESET", timestamp));
    }

    final ProfileView screen;
    private StyledLabel resetText;
}
