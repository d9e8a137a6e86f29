/*
 * Builds the scrollable list of treasures available at the current server time, laid over a 40%
 * black backdrop. ChestOpener's rewards are copied into a list and sorted by RewardComparator:
 * hero rewards first, then item shards, then the rest. An extra "find more shards" row is inserted
 * after the hero rewards. Each reward row takes its icon, title and short description from the
 * TreasureScreen.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.game.ChestOpener;
import com.prirevik.titanempires.game.TreasureReward;
import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.game.data.hero.HeroRestrictionStats;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class TreasureListPanel extends Stack {
	final TreasureScreen screen;
	
	public TreasureListPanel(TreasureScreen screen) {
		this.screen = screen;
		Array<TreasureReward> availableRewards = ChestOpener.getAvailableRewards(screen.app.getWorld(), screen.treasureState, ServerTime.currentServerTime());
		List<TreasureReward> rewards = new ArrayList<TreasureReward>();
		Iterator<TreasureReward> rewardIterator = availableRewards.iterator();
		// The try/finally hands the iterator to IteratorHelper.markFinished even if copying the
		// rewards throws.
		try {
			while (rewardIterator.hasNext()) {
				TreasureReward treasureReward;
				rewards.add(treasureReward = rewardIterator.next());
			}
		}
		finally {
			IteratorHelper.markFinished(rewardIterator);
		}
		// Collections.sort is stable, so rewards of equal priority keep the order ChestOpener
		// returned them in.
		Collections.sort(rewards, new RewardComparator(this, screen));
		TextStyle titleStyle = new TextStyle(screen.app.getAssets().getFont("SoupOfJustice", 16), screen.skin.getColor("gold"), TextEffect.SHADOW);
		StyledLabel titleLabel = new StyledLabel(Localizer.getGenericText("AVAILABLE_TREASURES"), titleStyle);
		Table treasureTable = new Table();
		treasureTable.add(titleLabel).expandX().pad(UIHelper.scaleForDensity(5.0F));
		treasureTable.row();
		// the "find more shards" row goes right after the hero rewards, or nowhere once the tavern limit is reached
		int findMoreIndex = 0;
		// After sorting, the hero rewards fill indices 0..n-1, so their count is the index of the
		// first non-hero row. For example, with [heroA, heroB, shard], findMoreIndex is 2 and the
		// extra row lands just before the shard.
		Iterator<TreasureReward> countIterator = rewards.iterator();
		while (countIterator.hasNext()) {
			TreasureReward treasureReward;
			if (ChestOpener.getHeroForReward((treasureReward = countIterator.next()).type) != null) {
				findMoreIndex++;
			}
		}
		// A tavern level at or above the tavern's level count means no higher level exists. The
		// value -1 never matches a loop index, so no extra row is added.
		if (HeroRestrictionStats.getTavernLevel(screen.app.getWorld()) >= BuildingStats.getLevelCount(BuildingType.TITAN_TAVERN)) {
			findMoreIndex = -1;
		}
		for (int index = 0; index < rewards.size(); index++) {
			TreasureReward treasureReward;
			// The row is only added when the loop reaches findMoreIndex. With no rewards, or with
			// only hero rewards (findMoreIndex equals rewards.size()), the extra row never
			// appears.
			if (index == findMoreIndex) {
				treasureTable.add(new TreasureOfferTable(screen, UIHelper.currencyShardIconPath(ResourceType.HERO_CAPTAIN, true), Localizer.getGenericText("FIND_MORE_SHARDS_TITLE"), Localizer.getGenericText("FIND_MORE_SHARDS_INFO"))).expandX().fillX();
				treasureTable.row();
			}
			treasureReward = rewards.get(index);
			treasureTable.add(new TreasureOfferTable(screen, screen.rewardIcon(treasureReward), screen.rewardTitle(treasureReward.type), screen.rewardShortDescription(treasureReward.type, treasureReward.level))).expandX().fillX();
			treasureTable.row();
		}
		Image whiteSquare = new Image(screen.skin.getDrawable("BaseScreen/gifting/whitesquare"));
		whiteSquare.setColor(0.0F, 0.0F, 0.0F, 0.4F);
		ScrollPane scrollPane = new ScrollPane(treasureTable);
		// Horizontal scrolling is off and vertical scrolling stays on, so the full-width rows only
		// scroll up and down.
		scrollPane.setScrollingDisabled(true, false);
		// The backdrop is added first so it is drawn behind the scroll pane.
		this.add(whiteSquare);
		this.add(scrollPane);
	}
}
