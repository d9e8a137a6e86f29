/*
 * Runs a modal end-of-season presentation on top of the game UI. The constructor reads rank, place
 * and season number from the TimedSlot and fixes the gold, stone and diamond rewards. It then
 * builds a back-to-front stack of background, particle layer, content, resource bar and effect
 * layer, and starts the rank-badge timeline. The other steps are package-private methods that add
 * or animate tables inside popupStack. The timelines here end in callback objects, and the buttons
 * carry listener objects; both are handed this popup. Every tween starts on the shared
 * TweenManager in stage, and onHide stops the looping rays tween before removing the popup.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.game.TimedSlot;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.logic.BuildingProduction;
import com.prirevik.titanempires.game.logic.Tier;
import com.prirevik.titanempires.game.logic.UserRankingHelper;
import com.prirevik.titanempires.game.tutorial.TutorialTarget;
import com.prirevik.titanempires.messages.RankTier;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.CityResourceTable;
import com.prirevik.titanempires.ui.widgets.RankBadge;
import com.prirevik.titanempires.ui.widgets.TextLabelButton;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ScratchPools;
import com.prirevik.titanempires.util.UIHelper;

import java.util.Random;

public class SeasonPopup extends ModalWindow {
   /**
    * Badge size scaled for screen density. It is also the height of the empty spacer rows that
    * leave room for the badge between the text above and the buttons below.
    */
   private static final float ICON_SIZE = UIHelper.scaleForDensity(110.0F);
   /**
    * TweenManager that every tween and timeline in this class is started on; shakeContent also
    * kills tweens on it by target.
    */
   aurelienribon.tweenengine.TweenManager stage;
   /**
    * Season slot passed to the constructor. Rank, place and season number are copied out of it
    * once, and showNewSeason reads its index again later.
    */
   private TimedSlot seasonData;
   private RankTier rank;
   private int place;
   private Table contentTable;
   private Table rankTable;
   private Table masterTable;
   /**
    * Second layer of the root stack, above the background and below the content, so
    * spawnParticles' clouds and icons draw behind the popup's tables.
    */
   private Table particleLayer;
   /**
    * Topmost layer of the root stack; flyRewardsToBar draws the flying currency here so it passes
    * over the content and the resource bar.
    */
   private Table effectLayer;
   /**
    * Stack inside contentTable where each stage adds its table. Later children draw on top, so
    * showRewards and showNewSeason insert at index 0 to sit beneath the badges.
    */
   private Stack popupStack;
   /**
    * Held so onHide can kill this endlessly repeating tween; nothing else stops it.
    */
   private aurelienribon.tweenengine.Tween raysTween;
   Table congratsTable;
   Table rewardsTable;
   /**
    * This popup's own resource bar, shown at the top-right of its overlay layer. It is not the
    * city screen's bar that getResourceBarTarget looks up.
    */
   private CityResourceTable resourceBar;
   int seasonNumber;
   /**
    * Rewards are computed once in the constructor from rank and place. showRewards leaves out any
    * currency whose amount is zero or less.
    */
   int goldReward;
   int stoneReward;
   int diamondReward;

   public SeasonPopup(aurelienribon.tweenengine.TweenManager stage2, TimedSlot league) {
      // The season sound is queued and finishLoading is called before any widget is built.
      this.game.getAssets().load(SoundEffect.SEASON_POPUP, Sound.class);
      this.game.getAssets().finishLoading();
      this.stage = stage2;
      this.seasonData = league;
      this.rank = league.getOwner();
      this.place = league.getCount();
      this.seasonNumber = league.getLevel();
      // All three rewards come from the same rank and place pair, so they stay fixed for the
      // popup's lifetime even if the player's data changes later.
      this.goldReward = UserRankingHelper.getBattleReward(this.rank, this.place, ResourceType.GOLD);
      this.stoneReward = UserRankingHelper.getBattleReward(this.rank, this.place, ResourceType.STONE);
      this.diamondReward = UserRankingHelper.getBattleReward(this.rank, this.place, ResourceType.DIAMONDS);
      // Blocking plus an enabled touchable and PopupInputListener make the popup take touches that
      // no earlier listener handled.
      this.setBlocking(true);
      this.addListener(new PopupInputListener(this));
      this.setTouchable(Touchable.enabled);
      this.contentTable = new Table();
      this.effectLayer = new Table();
      this.particleLayer = new Table();
      this.popupStack = new Stack();
      this.contentTable.add(this.popupStack).expand().fill();
      this.resourceBar = new CityResourceTable(this.skin);
      // Fills the new bar with the player's current amounts, passing false for updateChange.
      // resourceBar must already be assigned here, since refreshResources skips the update while
      // it is null.
      this.refreshResources(false);
      Table resourceTable = new Table();
      resourceTable.add(this.resourceBar).expand().top().right();
      Image imgPopupBg = new Image(this.skin.getDrawable("BaseScreen/region_base/popup_bg"));
      // A scene2d Stack draws children in the order they are added, so this order sets the
      // back-to-front layering used by the effect and particle methods.
      Stack stack = new Stack();
      stack.add(imgPopupBg);
      stack.add(this.particleLayer);
      stack.add(this.contentTable);
      stack.add(resourceTable);
      stack.add(this.effectLayer);
      this.add(stack).expand().fill();
      // The badge timeline is built before the alpha is zeroed. Tween type 3 on the popup then
      // runs that value to 1.0 over 0.3 s.
      this.showRankPopup(this.rank, this.place);
      this.getColor().a = 0.0F;
      aurelienribon.tweenengine.Tween.to(this, 3, 0.3F).target(1.0F).start(this.stage);
   }

   /**
    * Looks up the plains capacity for gold, stone, essence and titanite and passes each current
    * amount with its cap to resourceBar. Diamonds get a cap of 0. Nothing happens while
    * resourceBar is null.
    */
   public void refreshResources(boolean updateChange) {
      PlayerData playerData = this.game.getPlayer();
      int goldCap = BuildingProduction.getPlainsCapacity(ResourceType.GOLD, playerData);
      int goldPlainsCap = goldCap + 0;
      int stoneCap = BuildingProduction.getPlainsCapacity(ResourceType.STONE, playerData);
      int stonePlainsCap = stoneCap + 0;
      int essenceCap = BuildingProduction.getPlainsCapacity(ResourceType.ESSENCE, playerData);
      int essencePlainsCap = essenceCap + 0;
      int titaniteCap = BuildingProduction.getPlainsCapacity(ResourceType.TITANITE, playerData);
      int titanitePlainsCap = titaniteCap + 0;
      if (this.resourceBar != null) {
         this.resourceBar.updateResource(ResourceType.TITANITE, this.game.getPlayer().getTitanite(), titanitePlainsCap, updateChange);
         this.resourceBar.updateResource(ResourceType.GOLD, this.game.getPlayer().getGold(), goldPlainsCap, updateChange);
         this.resourceBar.updateResource(ResourceType.ESSENCE, this.game.getPlayer().getEssence(), essencePlainsCap, updateChange);
         this.resourceBar.updateResource(ResourceType.STONE, this.game.getPlayer().getStone(), stonePlainsCap, updateChange);
         this.resourceBar.updateResource(ResourceType.DIAMONDS, this.game.getPlayer().getDiamonds(), 0, updateChange);
      }

   }

   /**
    * Adds three overlapping tables to popupStack: the rays, the player's rank badge, and a MASTER
    * badge built with place 25. Both badges start at scale 0. The sequence waits 0.3 s, runs
    * rankTable to 1.3 in 0.3 s, then back to 1.0 in 0.15 s. It then calls ImageFadeCallback with
    * the rays image, and calls SettingsUpdateCallback 2 s later.
    */
   private void showRankPopup(RankTier rank, int place) {
      this.rankTable = new Table();
      this.rankTable.setTransform(true);
      // setTransform(true) lets scale and turning apply to the children. The origin is half the
      // screen size with integer division first, so a width of 1081 gives 540.
      this.rankTable.setOrigin((float)(Gdx.graphics.getWidth() / 2), (float)(Gdx.graphics.getHeight() / 2));
      RankBadge rankBadge = new RankBadge(this.skin, rank, place, 30);
      this.rankTable.add(rankBadge).expand().size(ICON_SIZE);
      this.masterTable = new Table();
      this.masterTable.setTransform(true);
      this.masterTable.setOrigin((float)(Gdx.graphics.getWidth() / 2), (float)(Gdx.graphics.getHeight() / 2));
      RankBadge masterBadge = new RankBadge(this.skin, RankTier.MASTER, 25, 30);
      this.masterTable.add(masterBadge).expand().size(ICON_SIZE);
      Image imgRays = new Image(this.skin.getDrawable("BaseScreen/army/info_image_bg"), Scaling.fit);
      // The rays image starts invisible; only the ImageFadeCallback in the sequence below is
      // handed it afterwards.
      imgRays.getColor().a = 0.0F;
      Table raysTable = new Table();
      raysTable.add(imgRays).size(UIHelper.scaleForDensity(200.0F));
      raysTable.setTransform(true);
      raysTable.setOrigin((float)(Gdx.graphics.getWidth() / 2), (float)(Gdx.graphics.getHeight() / 2));
      // The -1 repeat count makes the 30-second full turn loop until onHide kills it.
      this.raysTween = aurelienribon.tweenengine.Tween.to(raysTable, 1, 30.0F).targetRelative(360.0F).ease(aurelienribon.tweenengine.equations.Linear.INOUT).repeat(-1, 0.0F).start(this.stage);
      this.rankTable.setScale(0.0F);
      this.masterTable.setScale(0.0F);
      aurelienribon.tweenengine.Timeline popupGroup = aurelienribon.tweenengine.Timeline.createSequence();
      popupGroup.push(aurelienribon.tweenengine.Tween.to(this.rankTable, 2, 0.3F).target(1.3F));
      popupGroup.push(aurelienribon.tweenengine.Tween.to(this.rankTable, 2, 0.15F).ease(aurelienribon.tweenengine.equations.Linear.INOUT).target(1.0F));
      popupGroup.push(aurelienribon.tweenengine.Tween.call(new ImageFadeCallback(this, imgRays)));
      popupGroup.push(aurelienribon.tweenengine.Tween.call(new SettingsUpdateCallback(this)).delay(2.0F));
      popupGroup.delay(0.3F);
      popupGroup.start(this.stage);
      // The collect sound plays at once, not after the timeline's 0.3 s delay.
      this.game.getSoundManager().playSound(SoundEffect.REWARD_COLLECT);
      // Add order puts masterTable above rankTable above the rays. masterTable stays at scale 0
      // until hideRankPopup grows it.
      this.popupStack.add(raysTable);
      this.popupStack.add(this.rankTable);
      this.popupStack.add(this.masterTable);
   }

   /**
    * Builds a CONGRATS title over an empty row as tall as the title plus the badge plus 5 scaled
    * units, which pushes the title above the badge area. If the title is 40 high, ICON_SIZE is 110
    * and the padding is 5, the spacer is 155. The origin sits half a badge above screen centre.
    * The table is added last, so it draws on top, and no appear tween is started here.
    */
   final void showCongrats() {
      TextStyle titleStyle = new TextStyle(this.game.getAssets().getFont("SoupOfJustice", 32), this.skin.getColor("white"), TextEffect.SHADOW);
      StyledLabel title = new StyledLabel(Localizer.getGenericText("CONGRATS"), titleStyle);
      this.congratsTable = new Table();
      this.congratsTable.add(title).expandX().padBottom(UIHelper.scaleForDensity(5.0F));
      this.congratsTable.row();
      this.congratsTable.add().height(title.getPrefHeight() + ICON_SIZE + UIHelper.scaleForDensity(5.0F));
      this.congratsTable.setTransform(true);
      this.congratsTable.setOrigin((float)(Gdx.graphics.getWidth() / 2), (float)(Gdx.graphics.getHeight() / 2) + ICON_SIZE / 2.0F);
      this.popupStack.add(this.congratsTable);
   }

   /**
    * Runs four steps in order: congratsTable to 1.1 in 0.3 s, SettingsLoadCallback, congratsTable
    * to 0 in 0.3 s, then SettingsRemoveButtonCallback. showCongrats must run first, since
    * congratsTable is null until then.
    */
   final void hideCongrats() {
      this.game.getSoundManager().playSound(SoundEffect.BUTTON_CLOSE);
      aurelienribon.tweenengine.Timeline popupGroup = aurelienribon.tweenengine.Timeline.createSequence();
      popupGroup.push(aurelienribon.tweenengine.Tween.to(this.congratsTable, 2, 0.3F).target(1.1F));
      popupGroup.push(aurelienribon.tweenengine.Tween.call(new SettingsLoadCallback(this)));
      popupGroup.push(aurelienribon.tweenengine.Tween.to(this.congratsTable, 2, 0.3F).target(0.0F));
      popupGroup.push(aurelienribon.tweenengine.Tween.call(new SettingsRemoveButtonCallback(this)));
      popupGroup.start(this.stage);
   }

   /**
    * Builds a season heading, a rank sentence, a reward row and a claim button. The sentence
    * depends on rank: GRANDMASTER shows the place with its ordinal suffix, such as 3 plus the
    * suffix for 3. Every other rank shows the localized tier name together with RankBadge's rank
    * text.
    */
   final void showRewards() {
      TextStyle titleStyle = new TextStyle(this.game.getAssets().getFont("SoupOfJustice", 32), this.skin.getColor("white"), TextEffect.SHADOW);
      String seasonString = Localizer.formatText("SEASON_NUMBER", this.seasonNumber);
      StyledLabel titleLabel = new StyledLabel(seasonString, titleStyle);
      if (this.rank == RankTier.GRANDMASTER) {
         seasonString = Localizer.formatText("YOU_ACHIEVED_SEASON_PLACE", Integer.toString(this.place) + Localizer.getOrdinalSuffix(this.place));
      } else {
         Tier tier = UserRankingHelper.getTierForRank(this.place, this.rank);
         String rankString = RankBadge.getRankText(this.rank, this.place);
         seasonString = Localizer.formatText("YOU_ACHIEVED_MASTER", Localizer.getGenericText(tier.name()), rankString);
      }

      TextStyle seasonStyle = new TextStyle(this.game.getAssets().getFont("BD_Hero_Combined", 18), this.skin.getColor("white"), TextEffect.SHADOW);
      StyledLabel seasonLabel = new StyledLabel(seasonString, seasonStyle);
      Table seasonTable = new Table();
      seasonTable.add(titleLabel).expand().bottom().padBottom(UIHelper.scaleForDensity(2.0F));
      seasonTable.row();
      seasonTable.add(seasonLabel).expandX().padBottom(UIHelper.scaleForDensity(5.0F));
      Table buttonTable = new Table();
      TextStyle rankingStyle = new TextStyle(this.game.getAssets().getFont("SoupOfJustice", 16), this.skin.getColor("white"), TextEffect.SHADOW);
      StyledLabel rankingLabel = new StyledLabel(Localizer.getGenericText("REWARDS"), rankingStyle);
      Stack rewardsBackgroundStack = new Stack();
      Image imgRewardsBackground = new Image(this.skin.getDrawable("BaseScreen/gifting/whiterounded"));
      // Tints the white rounded background black at 0.7 alpha, so it shows as a dark translucent
      // panel behind the amounts.
      imgRewardsBackground.setColor(0.0F, 0.0F, 0.0F, 0.7F);
      Table packContent = new Table();
      TextStyle amountStyle = new TextStyle(this.game.getAssets().getFont("BD_Hero_Combined", 16), this.skin.getColor("white"), TextEffect.SHADOW);
      Image imgGoldImage = new Image(this.skin.getDrawable(UIHelper.currencyIconPath(ResourceType.GOLD)), Scaling.fit);
      StyledLabel goldLabel = new StyledLabel(UIHelper.formatSignedNumber(this.goldReward), amountStyle);
      Image imgStoneImage = new Image(this.skin.getDrawable(UIHelper.currencyIconPath(ResourceType.STONE)), Scaling.fit);
      StyledLabel stoneLabel = new StyledLabel(UIHelper.formatSignedNumber(this.stoneReward), amountStyle);
      Image imgDiamondImage = new Image(this.skin.getDrawable(UIHelper.currencyIconPath(ResourceType.DIAMONDS)), Scaling.fit);
      StyledLabel diamondLabel = new StyledLabel(UIHelper.formatSignedNumber(this.diamondReward), amountStyle);
      packContent.defaults().pad(UIHelper.scaleForDensity(3.0F));
      // Each currency gets an icon and a signed-number label only when its reward is positive.
      // With gold 500, stone 0 and diamonds 2, the row holds just gold and diamonds.
      if (this.goldReward > 0) {
         packContent.add(imgGoldImage).size(UIHelper.scaleForDensity(15.0F)).padRight(UIHelper.scaleForDensity(0.0F));
         packContent.add(goldLabel);
      }

      if (this.stoneReward > 0) {
         packContent.add(imgStoneImage).size(UIHelper.scaleForDensity(15.0F)).padRight(UIHelper.scaleForDensity(0.0F));
         packContent.add(stoneLabel);
      }

      if (this.diamondReward > 0) {
         packContent.add(imgDiamondImage).size(UIHelper.scaleForDensity(15.0F)).padRight(UIHelper.scaleForDensity(0.0F));
         packContent.add(diamondLabel);
      }

      rewardsBackgroundStack.add(imgRewardsBackground);
      rewardsBackgroundStack.add(packContent);
      TextLabelButton claimButton = new TextLabelButton(this.skin.getDrawable("BaseScreen/buttons/button_orange"), Localizer.getGenericText("CLAIM"), new TextStyle("SoupOfJustice", 20, this.skin.getColor("white"), TextEffect.SHADOW));
      // The listener receives the three icon images, including the ones for currencies left out of
      // the row; flyRewardsToBar takes such images as its start points.
      claimButton.addListener(new SeasonRewardListener(this, claimButton, imgGoldImage, imgStoneImage, imgDiamondImage));
      buttonTable.add(rankingLabel);
      buttonTable.row();
      buttonTable.add(rewardsBackgroundStack).expandX().padTop(UIHelper.scaleForDensity(3.0F));
      buttonTable.row();
      buttonTable.add(claimButton).minWidth(UIHelper.scaleForDensity(130.0F)).expand().top().padTop(UIHelper.scaleForDensity(5.0F));
      // Both the text block and the button block get the larger of their two preferred heights, so
      // they stay the same height around the badge spacer. Heights of 60 and 90 give both rows 90.
      float contentHeight = Math.max(seasonTable.getPrefHeight(), buttonTable.getPrefHeight());
      this.rewardsTable = new Table();
      this.rewardsTable.add(seasonTable).expandX().height(contentHeight).fill();
      this.rewardsTable.row();
      this.rewardsTable.add().height(ICON_SIZE);
      this.rewardsTable.row();
      this.rewardsTable.add(buttonTable).expandX().height(contentHeight).fill();
      this.rewardsTable.setTransform(true);
      this.rewardsTable.setOrigin((float)(Gdx.graphics.getWidth() / 2), (float)(Gdx.graphics.getHeight() / 2));
      this.rewardsTable.setScale(0.0F);
      // The table grows from 0 to 1.1, settles to 1.0, each step taking 0.3 s, and then calls
      // SettingsRefreshCallback.
      aurelienribon.tweenengine.Timeline popupGroup = aurelienribon.tweenengine.Timeline.createSequence();
      popupGroup.push(aurelienribon.tweenengine.Tween.to(this.rewardsTable, 2, 0.3F).target(1.1F));
      popupGroup.push(aurelienribon.tweenengine.Tween.to(this.rewardsTable, 2, 0.3F).target(1.0F));
      popupGroup.push(aurelienribon.tweenengine.Tween.call(new SettingsRefreshCallback(this)));
      popupGroup.start(this.stage);
      // Inserting at index 0 keeps the rewards table under the badges that showRankPopup added
      // earlier.
      this.popupStack.addActorAt(0, this.rewardsTable);
   }

   /**
    * Sends currency from each positive reward's icon to the matching spot on the city resource
    * bar. Gold and stone also get a ratio of reward to overflow above capacity. With cap 1000,
    * gold 900 and reward 300, the overflow is 200 and the ratio is 1.5. Without overflow the ratio
    * stays 0. Diamonds always pass 0.
    */
   final void flyRewardsToBar(Image imgGold, Image imgStone, Image imgDiamond) {
      int goldCap = BuildingProduction.getPlainsCapacity(ResourceType.GOLD, this.game.getPlayer());
      int stoneCap = BuildingProduction.getPlainsCapacity(ResourceType.STONE, this.game.getPlayer());
      float goldRatio = 0.0F;
      float stoneRatio = 0.0F;
      int goldOver = this.game.getPlayer().getGold() + this.goldReward - goldCap;
      // The ratio is computed only when the overflow is positive, so the divisor is never zero or
      // negative.
      if (goldOver > 0) {
         goldRatio = (float)this.goldReward / (float)goldOver;
      }

      int stoneOver = this.game.getPlayer().getStone() + this.stoneReward - stoneCap;
      if (stoneOver > 0) {
         stoneRatio = (float)this.stoneReward / (float)stoneOver;
      }

      if (this.goldReward > 0) {
         // The start point sits 5 scaled units below the icon's local origin, converted to stage
         // coordinates so it matches the effect layer's target space.
         Vector2 position = imgGold.localToStageCoordinates(new Vector2(0.0F, UIHelper.scaleForDensity(-5.0F)));
         Vector2 target = this.getResourceBarTarget(ResourceType.GOLD);
         UIHelper.animateCurrencyCoins(this.skin, this.effectLayer, ResourceType.GOLD, this.goldReward, position, target, goldRatio);
      }

      if (this.stoneReward > 0) {
         Vector2 position = imgStone.localToStageCoordinates(new Vector2(0.0F, UIHelper.scaleForDensity(-5.0F)));
         Vector2 target = this.getResourceBarTarget(ResourceType.STONE);
         UIHelper.animateCurrencyCoins(this.skin, this.effectLayer, ResourceType.STONE, this.stoneReward, position, target, stoneRatio);
      }

      if (this.diamondReward > 0) {
         Vector2 position = imgDiamond.localToStageCoordinates(new Vector2(0.0F, UIHelper.scaleForDensity(-5.0F)));
         Vector2 target = this.getResourceBarTarget(ResourceType.DIAMONDS);
         UIHelper.animateCurrencyCoins(this.skin, this.effectLayer, ResourceType.DIAMONDS, this.diamondReward, position, target, 0.0F);
      }

      // SettingsResetCallback fires 1 s after the coin animations start, independent of how long
      // they run.
      aurelienribon.tweenengine.Tween.call(new SettingsResetCallback(this)).delay(1.0F).start(this.stage);
   }

   /**
    * Finds the actor named after TutorialTarget.CITY_RESOURCE_TABLE on the game's UI stage and
    * asks it for the offset of the given resource. If no such actor exists, it falls back to the
    * point at screen width and height.
    */
   private Vector2 getResourceBarTarget(ResourceType resourceType) {
      Vector2 vector;
      CityResourceTable resourceBar = (CityResourceTable)this.game.getUiStage().getRoot().findActor(TutorialTarget.CITY_RESOURCE_TABLE.name());
      if (resourceBar != null) {
         vector = resourceBar.getResourceBarOffset(resourceType);
      } else {
         vector = new Vector2((float)Gdx.graphics.getWidth(), (float)Gdx.graphics.getHeight());
      }

      return vector;
   }

   /**
    * Two separate starts run side by side. SettingsRemoveButtonCallback fires after 0.3 s, while
    * the timeline shrinks rewardsTable to 0 in 0.3 s and then lets PopupDismissListener detach it.
    * The code does not fix which of the two end events fires first.
    */
   final void hideRewards() {
      aurelienribon.tweenengine.Tween.call(new SettingsRemoveButtonCallback(this)).delay(0.3F).start(this.stage);
      aurelienribon.tweenengine.Timeline popupGroup = aurelienribon.tweenengine.Timeline.createSequence();
      popupGroup.push(aurelienribon.tweenengine.Tween.to(this.rewardsTable, 2, 0.3F).target(0.0F));
      popupGroup.push(aurelienribon.tweenengine.Tween.call(new PopupDismissListener(this))).start(this.stage);
   }

   /**
    * Builds a panel like showRewards, titled from the slot's index, with a centred line of text
    * and a play button that carries SettingsRefreshListener. It grows to 1.1, calls
    * TrainerAttackCallback, settles to 1.0, then calls ShopOpenCallback. The table is a local
    * variable, so no other method here can reach it.
    */
   final void showNewSeason() {
      TextStyle titleStyle = new TextStyle(this.game.getAssets().getFont("SoupOfJustice", 32), this.skin.getColor("white"), TextEffect.SHADOW);
      String seasonString = Localizer.formatText("SEASON_NUMBER", this.seasonData.getIndex());
      StyledLabel titleLabel = new StyledLabel(seasonString, titleStyle);
      TextStyle seasonStyle = new TextStyle(this.game.getAssets().getFont("BD_Hero_Combined", 18), this.skin.getColor("white"), TextEffect.SHADOW);
      StyledLabel seasonLabel = new StyledLabel(Localizer.getGenericText("THE_NEW_SEASON_HAS_STARTED"), seasonStyle);
      Table seasonTable = new Table();
      seasonTable.add(titleLabel).expand().bottom().padBottom(UIHelper.scaleForDensity(2.0F));
      seasonTable.row();
      seasonTable.add(seasonLabel).expandX().padBottom(UIHelper.scaleForDensity(5.0F));
      Table buttonTable = new Table();
      TextStyle rankingStyle = new TextStyle(this.game.getAssets().getFont("BD_Hero_Combined", 14), this.skin.getColor("white"), TextEffect.SHADOW);
      StyledLabel rankingLabel = new StyledLabel(Localizer.getGenericText("FIGHT_YOUR_WAY_TO_THE_TOP"), rankingStyle);
      rankingLabel.setAlignment(1);
      TextLabelButton playButton = new TextLabelButton(this.skin.getDrawable("BaseScreen/buttons/button_green"), Localizer.getGenericText("SEASON_GO_BUTTON"), new TextStyle("SoupOfJustice", 20, this.skin.getColor("white"), TextEffect.SHADOW));
      playButton.addListener(new SettingsRefreshListener(this));
      buttonTable.add(rankingLabel);
      buttonTable.row();
      buttonTable.add(playButton).expand().top().padTop(UIHelper.scaleForDensity(5.0F));
      float contentHeight = Math.max(seasonTable.getPrefHeight(), buttonTable.getPrefHeight());
      Table contentTable = new Table();
      contentTable.add(seasonTable).expandX().height(contentHeight).fill();
      contentTable.row();
      contentTable.add().height(ICON_SIZE);
      contentTable.row();
      contentTable.add(buttonTable).expandX().height(contentHeight).fill();
      contentTable.setTransform(true);
      contentTable.setOrigin((float)(Gdx.graphics.getWidth() / 2), (float)(Gdx.graphics.getHeight() / 2));
      contentTable.setScale(0.0F);
      aurelienribon.tweenengine.Timeline popupGroup = aurelienribon.tweenengine.Timeline.createSequence();
      popupGroup.push(aurelienribon.tweenengine.Tween.to(contentTable, 2, 0.3F).target(1.1F));
      popupGroup.push(aurelienribon.tweenengine.Tween.call(new TrainerAttackCallback(this)));
      popupGroup.push(aurelienribon.tweenengine.Tween.to(contentTable, 2, 0.3F).target(1.0F));
      popupGroup.push(aurelienribon.tweenengine.Tween.call(new ShopOpenCallback(this)));
      popupGroup.start(this.stage);
      // The new-season sound plays at once, alongside the grow tween.
      this.game.getSoundManager().playSound(SoundEffect.NEW_SEASON);
      this.popupStack.addActorAt(0, contentTable);
   }

   /**
    * rankTable shrinks to 0 in 0.3 s. In parallel, masterTable goes from 0 to 1.2 in 0.3 s, then
    * to 1.0 in 0.2 s, because both start on the manager independently.
    */
   final void hideRankPopup() {
      aurelienribon.tweenengine.Tween.to(this.rankTable, 2, 0.3F).target(0.0F).start(this.stage);
      aurelienribon.tweenengine.Timeline popupGroup = aurelienribon.tweenengine.Timeline.createSequence();
      popupGroup.push(aurelienribon.tweenengine.Tween.to(this.masterTable, 2, 0.3F).target(1.2F));
      popupGroup.push(aurelienribon.tweenengine.Tween.to(this.masterTable, 2, 0.2F).target(1.0F));
      popupGroup.start(this.stage);
   }

   /**
    * Kills earlier tweens on contentTable so two shakes do not compete, then queues 0.05 s jolts,
    * each 0.8 times the last, until the amount falls to 0.5 scaled units or below. At a density
    * scale of 1, a start of 10 gives 14 jolts, from 10 down to about 0.55. A start already at or
    * below the threshold queues only the return step.
    */
   void shakeContent(float highestTremorAmt) {
      this.stage.killTarget(this.contentTable);
      int currentTremor = 0;
      aurelienribon.tweenengine.Timeline group = aurelienribon.tweenengine.Timeline.createSequence();
      // These are the popup's own x and y at entry, not contentTable's. The final tween sends
      // contentTable to these values.
      float ogX = this.getX();
      float ogY = this.getY();

      // Shake in a rotating pattern of directions, weakening each step.
      while(highestTremorAmt > UIHelper.scaleForDensity(0.5F)) {
         float xOffset = highestTremorAmt;
         float yOffset = highestTremorAmt;
         // The cycle is (+,+), then (-,+), then (+,-), then (-,-), after which currentTremor wraps
         // to 0.
         if (currentTremor == 1) {
            xOffset = highestTremorAmt * -1.0F;
         }

         if (currentTremor == 2) {
            yOffset = highestTremorAmt * -1.0F;
         }

         if (currentTremor == 3) {
            xOffset = highestTremorAmt * -1.0F;
            yOffset = highestTremorAmt * -1.0F;
         }

         group.push(aurelienribon.tweenengine.Tween.to(this.contentTable, 8, 0.05F).target(xOffset, yOffset).ease(aurelienribon.tweenengine.equations.Linear.INOUT));
         highestTremorAmt *= 0.8F;
         ++currentTremor;
         if (currentTremor == 4) {
            currentTremor = 0;
         }
      }

      group.push(aurelienribon.tweenengine.Tween.to(this.contentTable, 8, 0.05F).target(ogX, ogY).ease(aurelienribon.tweenengine.equations.Linear.INOUT));
      group.start(this.stage);
      // Particles spawn as soon as the shake is queued, not after it ends.
      this.spawnParticles();
   }

   /**
    * Spawns two kinds of particles from screen centre into particleLayer at index 0, so each new
    * one draws behind the older ones. There are three clouds sized 50, 100 and 150 scaled units,
    * and 15 spinning icons 10 to 30 units across. Each particle is removed by its own callback
    * when its timeline ends.
    */
   void spawnParticles() {
      Random r = new Random();
      Vector2 position = new Vector2((float)(Gdx.graphics.getWidth() / 2), (float)(Gdx.graphics.getHeight() / 2));
      UIHelper.scaleForDensity(10.0F);
      int numRockets = 3;

      for(int i = 0; i < numRockets; ++i) {
         float appliedRocketSize = UIHelper.scaleForDensity(50.0F) + (float)i * UIHelper.scaleForDensity(50.0F);
         Image imgRocket = new Image(this.skin.getDrawable("CityScreen/heroes/pWhiteDirtCloud"), Scaling.fit);
         imgRocket.getColor().a = 0.5F;
         Table imgTable = new Table();
         imgTable.setTransform(true);
         // The origin's x falls at random within half the cloud size either side of zero, from -25
         // to just under 25 for the 50-unit cloud.
         imgTable.setOrigin(r.nextFloat() * appliedRocketSize - appliedRocketSize / 2.0F, 0.0F);
         imgTable.add(imgRocket).size(appliedRocketSize);
         imgTable.setX(position.x);
         imgTable.setY(position.y);
         this.particleLayer.addActorAt(0, imgTable);
         aurelienribon.tweenengine.Timeline sequence = aurelienribon.tweenengine.Timeline.createParallel();
         // Each cloud runs tween type 2 to 4.0 and tween type 3 to 0 over the same 2 s, then
         // TableRemoveCallback takes it out.
         sequence.push(aurelienribon.tweenengine.Tween.to(imgTable, 2, 2.0F).target(4.0F).ease(aurelienribon.tweenengine.equations.Linear.INOUT));
         sequence.push(aurelienribon.tweenengine.Tween.to(imgTable, 3, 2.0F).target(0.0F));
         aurelienribon.tweenengine.Timeline actionGroup = aurelienribon.tweenengine.Timeline.createSequence();
         actionGroup.push(sequence);
         actionGroup.push(aurelienribon.tweenengine.Tween.call(new TableRemoveCallback(this, imgTable)));
         actionGroup.start(this.stage);
      }

      for(int i = 0; i < 15; ++i) {
         float rockSize = UIHelper.scaleForDensity(10.0F) + r.nextFloat() * UIHelper.scaleForDensity(20.0F);
         Image imgBand = new Image(this.skin.getDrawable("CityScreen/region_base_new/icon_achievements"), Scaling.fit);
         Table imgTable = new Table();
         imgTable.add(imgBand).size(rockSize);
         imgTable.setTransform(true);
         imgTable.setOrigin(rockSize / 2.0F, 0.0F);
         Vector2 endPosition = ScratchPools.obtainVector2();
         // Each icon ends 500 to 1000 scaled units from centre at a whole-degree angle from 0 to
         // 359. The factor converts degrees to radians for Math.cos and Math.sin, so 90 degrees
         // moves it straight up by that distance.
         float endPositionDistance = UIHelper.scaleForDensity(500.0F) + UIHelper.scaleForDensity(500.0F) * r.nextFloat();
         int endPositionAngle = (int)(r.nextFloat() * 360.0F);
         endPosition.x = (float)((double)position.x + (double)endPositionDistance * Math.cos(0.017453292F * endPositionAngle));
         endPosition.y = (float)((double)position.y + (double)endPositionDistance * Math.sin(0.017453292F * endPositionAngle));
         this.particleLayer.addActorAt(0, imgTable);
         imgTable.setX(position.x);
         imgTable.setY(position.y);
         aurelienribon.tweenengine.Timeline movePhase = aurelienribon.tweenengine.Timeline.createParallel();
         movePhase.push(aurelienribon.tweenengine.Tween.to(imgTable, 8, 1.75F).ease(aurelienribon.tweenengine.equations.Linear.INOUT).target(endPosition.x, endPosition.y));
         // Tween type 3 starts at the halfway mark, 0.875 s, and reaches 0 at the same moment the
         // 1.75 s move ends.
         movePhase.push(aurelienribon.tweenengine.Tween.to(imgTable, 3, 0.875F).delay(0.875F).target(0.0F));
         movePhase.push(aurelienribon.tweenengine.Tween.to(imgTable, 2, 1.75F).ease(aurelienribon.tweenengine.equations.Linear.INOUT).target(0.5F));
         aurelienribon.tweenengine.Timeline actionGroup = aurelienribon.tweenengine.Timeline.createSequence();
         actionGroup.push(movePhase);
         actionGroup.push(aurelienribon.tweenengine.Tween.call(new TableRemoveCallbackAlt(this, imgTable)));
         actionGroup.start(this.stage);
         // Each icon spins either slowly (a 10-second turn) or fast (a 0.5-second turn), in a
         // random direction, until TableRemoveCallbackAlt removes it.
         float spinTime = r.nextBoolean() ? 10.0F : 0.5F;
         float spinAngle = (float)(r.nextBoolean() ? 360 : -360);
         aurelienribon.tweenengine.Tween.to(imgTable, 1, spinTime).targetRelative(spinAngle).ease(aurelienribon.tweenengine.equations.Linear.INOUT).repeat(-1, 0.0F).start(this.stage);
         // target received the x and y as plain floats, so the pooled vector can go back to the
         // pool at the end of each pass.
         ScratchPools.freeVector2(endPosition);
      }

   }

   @Override
   protected void onHide() {
      if (this.raysTween != null) {
         this.raysTween.kill();
      }
      this.remove();
   }
}
