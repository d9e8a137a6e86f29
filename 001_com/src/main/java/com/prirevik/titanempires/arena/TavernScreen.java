/*
 * Runs the hero tavern screen, which has two tabs, a stats page and a skills page, that share one
 * roster footer and the hero held in the hero field. A tab change arrives through onItemRemoved,
 * which swaps the placeholder's child and posts a tutorial event. A hero change arrives through
 * setHero, which redraws whichever pages already exist. Resource events and hero actions feed back
 * into the currency meters in the header and the badges on the tab buttons. The level-up button is
 * picked from the state getTitanState works out, and level and skill actions go through
 * GameActions with callbacks that refresh the views.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.game.data.hero.HeroRestrictionStats;
import com.prirevik.titanempires.game.data.hero.HeroStats;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.PairEvent;
import com.prirevik.titanempires.game.events.UnitEvent;
import com.prirevik.titanempires.game.logic.BuildingProduction;
import com.prirevik.titanempires.game.logic.BuildingTiming;
import com.prirevik.titanempires.game.logic.ShardHeroMap;
import com.prirevik.titanempires.game.logic.TitanLogic;
import com.prirevik.titanempires.game.tutorial.TutorialContextKey;
import com.prirevik.titanempires.game.tutorial.TutorialEvent;
import com.prirevik.titanempires.game.tutorial.TutorialTriggerEvent;
import com.prirevik.titanempires.game.tutorial.TutorialTarget;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.Skill;
import com.prirevik.titanempires.messages.Rarity;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.ActionExtraKey;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.dialog.RarityPromotionDialog;
import com.prirevik.titanempires.ui.widgets.LegendaryHeroList;
import com.prirevik.titanempires.ui.widgets.NotificationIcon;
import com.prirevik.titanempires.ui.widgets.ResourceCostButton;
import com.prirevik.titanempires.ui.widgets.ResourceMeter;
import com.prirevik.titanempires.ui.widgets.ScreenHeaders;
import com.prirevik.titanempires.ui.widgets.SkillUpgradeRow;
import com.prirevik.titanempires.ui.widgets.TabButton;
import com.prirevik.titanempires.ui.widgets.TextLabelButton;
import com.prirevik.titanempires.ui.widgets.ToggleButton;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Tab items are the TavernTab values in tabs; each becomes a TavernButton in itemList, the
 * inherited list that build and refreshTabButtons walk.
 */
public class TavernScreen extends ItemListPanel {
   /**
    * Fixed tab order, filled once in the static block: stats first, then skills.
    */
   private static final List<TavernTab> tabs = new ArrayList<TavernTab>();
   /**
    * Footer height on both pages: 75 density-scaled units on large screens, 65 otherwise.
    */
   static final float footerHeight;
   private Group contentGroup;
   private Group overlayGroup;
   private ResourceMeter titaniteWidget;
   private ResourceMeter trainerWidget;
   private ResourceMeter diamondWidget;
   /**
    * Roster footer shared by both pages; created by whichever page is built first, and cleared and
    * dropped on release.
    */
   HeroRosterPanel bottomBar;
   /**
    * Both views are created on the first visit to their tab and kept afterwards, so null means
    * that tab has not been built yet.
    */
   HeroDetailPanel statsView;
   LegendaryHeroList skillsView;
   /**
    * Hero the pages and badges describe; stays null until setHero gets a non-null hero.
    */
   HeroUnit hero;
   private GameEventListener<UnitEvent> eventListener;
   /**
    * Tab whose button build checks; releaseResources copies currentTab into it, so a rebuilt
    * screen reopens on the tab that was open last.
    */
   private TavernTab selectedTab = TavernTab.TAVERN_STATS;
   /**
    * Tab whose page is in the placeholder; switchTab updates it and compares it with the new tab
    * to decide whether the tutorial event is posted.
    */
   private TavernTab currentTab = TavernTab.TAVERN_STATS;

   // Accessors used by the listener and callback classes of this package for the private members below.
   static ToggleButton accessBuildLevelUpButton(TavernScreen screen, HeroUnit hero, HeroLevelState status) {
      return screen.buildLevelUpButton(hero, status);
   }

   static void accessSetHero(TavernScreen screen, HeroUnit hero) {
      screen.setHero(hero);
   }

   static void accessRefreshCurrency(TavernScreen screen, boolean animate) {
      screen.refreshCurrency(animate);
   }

   public TavernScreen(TavernTab tab) {
      super(TutorialTarget.TITAN_TAVERN_SCREEN.name());
      this.selectedTab = tab;
      // The four level and skill sounds are queued along with the screen's other assets.
      this.queueAsset(SoundEffect.TITAN_LEVEL_UP_START, Sound.class);
      this.queueAsset(SoundEffect.TITAN_LEVEL_UP_FINISH, Sound.class);
      this.queueAsset(SoundEffect.TITAN_SKILL_LEVEL_UP_START, Sound.class);
      this.queueAsset(SoundEffect.TITAN_SKILL_LEVEL_UP_FINISH, Sound.class);
      // Resource changes reach the meters and badges through TavernResourceListener; hero changes
      // arrive on the global EventBus, so that listener must be unregistered in releaseResources.
      this.addListener(PairEvent.class, new TavernResourceListener(this));
      this.eventListener = new HeroSelectListener(this);
      EventBus.register(UnitEvent.class, this.eventListener);
   }

   @Override
   protected boolean isLoadDeferred() {
      return true;
   }

   public TavernScreen() {
      this(TavernTab.TAVERN_STATS);
   }

   @Override
   public void build() {
      super.build();
      Table layout = new Table();
      layout.setFillParent(true);
      this.getRootGroup().addActor(layout);
      this.placeholder.setBackground(this.skin.getDrawable("BaseScreen/friends/BG"));
      Table topBar = ScreenHeaders.createToolbarWithListener(this.skin, this.itemList, ScreenHeaders.createCloseListener());
      this.titaniteWidget = new ResourceMeter(this.skin, ResourceType.TITANITE, UIHelper.scaleForDensity(25.0F), true);
      // Titanite and diamonds start in the (false, true) state showing 100000 of 100000;
      // refreshCurrency replaces these with the player's amounts, and the overlap check below may
      // switch both to the compact state.
      this.titaniteWidget.setStateFlags(false, true);
      this.titaniteWidget.setValues(100000, 100000, false);
      this.titaniteWidget.addListener(new TitaniteButtonListener(this));
      this.diamondWidget = new ResourceMeter(this.skin, ResourceType.DIAMONDS, UIHelper.scaleForDensity(25.0F), true);
      this.diamondWidget.setStateFlags(false, true);
      this.diamondWidget.setValues(100000, 100000, false);
      this.diamondWidget.addListener(new DiamondsButtonListener(this));
      this.trainerWidget = new ResourceMeter(this.skin, ResourceType.TRAINER, UIHelper.scaleForDensity(25.0F), true);
      this.trainerWidget.setValues(100, 100, false);
      this.trainerWidget.addListener(new TrainerButtonListener(this));
      Table moneyBar = new Table();
      // expandX().right() on the first cell pushes all three meters to the right edge, and the
      // diamonds meter gets wider padding after it.
      moneyBar.add(this.trainerWidget).expandX().right().padRight(UIHelper.scaleForDensity(5.0F));
      moneyBar.add(this.titaniteWidget).padRight(UIHelper.scaleForDensity(5.0F));
      moneyBar.add(this.diamondWidget).padRight(UIHelper.scaleForDensity(45.0F));
      // The Stack lays the money bar over the toolbar in a single header row of height
      // BASE_DP_SIZE.
      Stack guiStack = new Stack();
      guiStack.add(topBar);
      guiStack.add(moneyBar);
      layout.add(guiStack).expandX().fillX().height(BASE_DP_SIZE);
      layout.row();
      layout.add(this.placeholder).expand().fill();
      // Only the button matching selectedTab starts checked; every other button is unchecked
      // explicitly.
      Iterator tabIterator = this.itemList.iterator();

      TavernButton button;
      while(tabIterator.hasNext()) {
         button = (TavernButton)tabIterator.next();
         if (button.getValue() == this.selectedTab) {
            button.getButton().setChecked(true);
         } else {
            button.getButton().setChecked(false);
         }
      }

      // Validating first gives the meters and buttons their final positions, so the x values
      // compared below are the laid-out ones.
      layout.validate();
      // Switch the meters to their compact form when they would overlap the last tab button.
      if (this.trainerWidget.getX() < ((TavernButton)this.itemList.get(this.itemList.size() - 1)).getX(16) + UIHelper.scaleForDensity(25.0F)) {
         this.titaniteWidget.setStateFlags(true, true);
         this.titaniteWidget.setValues(100, 100, false);
         this.titaniteWidget.refresh();
         this.diamondWidget.setStateFlags(true, true);
         this.diamondWidget.setValues(100, 100, false);
         this.diamondWidget.refresh();
      }

   }

   void setHero(HeroUnit newHero) {
      // A null hero is ignored, which keeps the previous hero and views unchanged.
      if (newHero != null) {
         this.hero = newHero;
         // Only pages already built are updated; a page built later picks up the hero when it is
         // created.
         if (this.statsView != null) {
            this.statsView.showTitan(newHero);
         }

         if (this.skillsView != null) {
            this.skillsView.refreshForTeam(newHero);
         }

         // Badges depend on the hero, so they are recomputed for the new one.
         this.refreshTabButtons();
      }
   }

   private void refreshCurrency(boolean animate) {
      // Each meter is null-checked because resource events can arrive before build has created the
      // meters.
      PlayerData playerData = this.app.getWorld();
      int plainsCapacity;
      if (this.titaniteWidget != null) {
         // plainsCapacity holds the titanite amount here and the trainer count in the next block.
         plainsCapacity = playerData.getTitanite();
         int maxValue = BuildingProduction.getPlainsCapacity(ResourceType.TITANITE, playerData);
         this.titaniteWidget.setValues(plainsCapacity, maxValue, animate);
      }

      if (this.trainerWidget != null) {
         plainsCapacity = playerData.getResource(ResourceType.TRAINER);
         // Example: 5 trainers and 2 sleeping heroes show 3 of 5.
         int trainersInUse = plainsCapacity - TitanLogic.countSleepingHeroes(playerData);
         this.trainerWidget.setShowFraction(true);
         this.trainerWidget.setValues(trainersInUse, plainsCapacity, animate);
      }

      if (this.diamondWidget != null) {
         // Diamonds are given 0 as the maximum, unlike the other two meters.
         this.diamondWidget.setValues(playerData.getDiamonds(), 0, animate);
      }

   }

   protected TavernButton createTabButton(TavernTab tab) {
      // Up, down and checked drawables, in ButtonStyle's constructor order.
      ButtonStyle tabStyle = new ButtonStyle(this.skin.getDrawable("BaseScreen/friends/Nav_Tab"), this.skin.getDrawable("BaseScreen/friends/Nav_Tab_Down"), this.skin.getDrawable("BaseScreen/friends/Nav_Tab_Active"));
      TavernButton btn = new TavernButton(this.skin, tabStyle, tab);
      // Adding the button to itemList is what lets build, refreshTabButtons and the overlap check
      // find it.
      this.itemList.add(btn);
      return btn;
   }

   @Override
   protected List<TavernTab> getItems() {
      return tabs;
   }

   /**
    * Rebuilds the page for the new tab, then posts a tutorial TAB_CHANGE event carrying the old
    * and new tab when the tab changed; the tab a build opens on reaches the tutorial with the
    * screen's VIEW_SCREEN, after the last screen's LEAVE_SCREEN.
    */
   protected void switchTab(TavernTab tab) {
      // The old tab is saved before it is overwritten, so the tutorial event can report both.
      TavernTab prevTab = this.currentTab;
      this.currentTab = tab;
      // A tab other than these two leaves the previous page in place.
      switch(tab) {
      case TAVERN_STATS:
         this.placeholder.setChild(this.buildStatsPage());
         break;
      case TAVERN_SKILLS:
         this.placeholder.setChild(this.buildSkillsPage());
      }

      // Recomputing badges hides the badge of the tab now shown and may show one on the tab just
      // left.
      this.refreshTabButtons();
      // The event is always built but is posted only on a real change, so choosing the same tab
      // again rebuilds the page without a tutorial event.
      TutorialTriggerEvent data = EventFactory.createTutorial(this.app.getWorld(), TutorialEvent.TAB_CHANGE);
      data.getParams().put(TutorialContextKey.SCREEN, this.getScreenName());
      data.getParams().put(TutorialContextKey.OLD_VALUE, prevTab);
      data.getParams().put(TutorialContextKey.NEW_VALUE, this.currentTab);
      if (prevTab != tab) {
         EventBus.post(data);
      }
   }

   public TavernTab getCurrentTab() {
      return this.currentTab;
   }

   /**
    * Empty hook reached through onItemAdded; being protected, it can be overridden.
    */
   protected void onTabShowHook(TavernTab prevTab) {
   }

   @Override
   protected void onItemAdded(Object prevTab) {
      this.onTabShowHook((TavernTab)prevTab);
   }

   @Override
   protected void onItemRemoved(Object newTab) {
      // Item removal is where the screen switches tabs, using the removed item as the tab to show.
      this.switchTab((TavernTab)newTab);
   }

   @Override
   protected TabButton createView(Object item) {
      return this.createTabButton((TavernTab)item);
   }

   @Override
   protected void releaseResources() {
      // Without this, the HeroSelectListener stays registered on the global bus after the screen
      // is released.
      EventBus.unregister(UnitEvent.class, this.eventListener);
      invalidateLayouts(this.contentGroup);
      invalidateLayouts(this.overlayGroup);
      // The roster is cleared and dropped so the next page build creates a new one; the stats and
      // skills views are kept.
      this.bottomBar.clear();
      this.contentGroup = null;
      this.overlayGroup = null;
      this.bottomBar = null;
      this.selectedTab = this.currentTab;
   }

   @Override
   public void show() {
      super.show();
      // On show the meters are set without animation; TavernResourceListener later refreshes them
      // with animation.
      this.refreshCurrency(false);
      this.refreshTabButtons();
   }

   private Actor buildStatsPage() {
      // Both pages use the same roster footer, so adding it to this new table moves it out of the
      // other page's table.
      if (this.bottomBar == null) {
         this.bottomBar = new HeroRosterPanel(this);
      }

      // The stats view is made once and shows the hero at creation if one is already set.
      if (this.statsView == null) {
         this.statsView = new HeroDetailPanel(this);
         if (this.hero != null) {
            this.statsView.showTitan(this.hero);
         }
      }

      Table layout = new Table();
      layout.add(this.statsView).expand().fill();
      layout.row();
      layout.add(this.bottomBar).expandX().fillX().height(footerHeight);
      return layout;
   }

   private Actor buildSkillsPage() {
      if (this.bottomBar == null) {
         this.bottomBar = new HeroRosterPanel(this);
      }

      if (this.skillsView == null) {
         this.skillsView = new LegendaryHeroList(this.skin);
         if (this.hero != null) {
            this.skillsView.refreshForTeam(this.hero);
         }
      }

      Table layout = new Table();
      layout.add(this.skillsView).expand().fill();
      layout.row();
      layout.add(this.bottomBar).expandX().fillX().height(footerHeight);
      return layout;
   }

   final void refreshTabButtons() {
      Iterator tabIterator = this.itemList.iterator();

      while(tabIterator.hasNext()) {
         TavernButton button = (TavernButton)tabIterator.next();
         // The tab on screen never has a badge; each other tab shows one when its page has
         // something to act on.
         if (button.getValue() == this.currentTab) {
            button.getBadge().setVisible(false);
         } else if (button.getValue() == TavernTab.TAVERN_SKILLS) {
            // Skills badge: at least one skill upgrade is available for the hero.
            button.getBadge().setVisible(SkillUpgradeRow.countAvailableUpgrades(this.hero) > 0);
         } else if (button.getValue() == TavernTab.TAVERN_STATS) {
            // Stats badge: a level-up can start now and a trainer is free.
            button.getBadge().setVisible(levelUpAlertCount(this.hero) > 0);
         } else {
            button.getBadge().setVisible(false);
         }
      }

      if (this.bottomBar != null) {
         // The roster's own badges are updated along with the tab badges.
         this.bottomBar.updateBadgeVisibility();
      }

   }

   /**
    * Checks run in priority order: max level comes before locked, locked before the tavern limit,
    * and a running level-up before the titanite check. Example with a tavern capacity of 10: a
    * level-9 hero fails 9 + 1 > 10, has no level-up running, and is LEVEL_UP_AVAILABLE if titanite
    * covers the cost, else LEVEL_UP_NEED_TITANITE; a level-10 hero passes 11 > 10 and gets
    * NEED_TITAN_TAVERN_UPGRADE.
    */
   static HeroLevelState getTitanState(HeroUnit hero) {
      // The world is reached through the running application, so this static method needs no
      // screen instance.
      GameApplication gameApp = (GameApplication)Gdx.app.getApplicationListener();
      HeroLevelState status;
      if (hero.getLevel() >= HeroStats.maxLevel) {
         status = HeroLevelState.TITAN_AT_MAX_LEVEL;
      } else if (hero.isLocked() || !HeroRestrictionStats.isHeroUnlocked(gameApp.getWorld(), hero.getUnitType())) {
         status = HeroLevelState.TITAN_LOCKED;
      } else if (hero.getLevel() + 1 > HeroRestrictionStats.getTavernCapacity(gameApp.getWorld())) {
         status = HeroLevelState.NEED_TITAN_TAVERN_UPGRADE;
      } else {
         // A level-up counts as running only when the building found for the hero's type has a
         // shield; a building without a shield is treated as none.
         Building titanOnLevelUp = gameApp.getWorld().findCityByKind(hero.getUnitType());
         if (titanOnLevelUp != null && !titanOnLevelUp.hasShield()) {
            titanOnLevelUp = null;
         }

         if (titanOnLevelUp != null) {
            status = HeroLevelState.LEVEL_UP_IN_PROGRESS;
         } else if (hero.getLevel() < HeroRestrictionStats.getTavernCapacity(gameApp.getWorld())) {
            status = gameApp.getWorld().getTitanite() >= TitanLogic.getLevelUpCostAmount(hero) ? HeroLevelState.LEVEL_UP_AVAILABLE : HeroLevelState.LEVEL_UP_NEED_TITANITE;
         } else {
            status = HeroLevelState.NEED_TITAN_TAVERN_UPGRADE;
         }
      }

      return status;
   }

   ToggleButton buildLevelUpButton(HeroUnit hero, HeroLevelState status) {
      // The building found for the hero's type supplies the finish time of a running level-up.
      Building titanToLevelUp = this.app.getWorld().findCityByKind(hero.getUnitType());
      ResourceType heldBy = null;
      int amount = 0;
      long levelUpFinishTime = -1L;
      long xpGain = -1L;
      boolean showNotification = false;
      boolean hasEnough = true;
      boolean disabled = false;
      // The badge shows only when a level-up is available and at least one trainer is free, the
      // same rule levelUpAlertCount uses.
      showNotification = status == HeroLevelState.LEVEL_UP_AVAILABLE && this.app.getWorld().getResource(ResourceType.TRAINER) - TitanLogic.countSleepingHeroes(this.app.getWorld()) > 0;
      String text;
      switch(status) {
      case LEVEL_UP_IN_PROGRESS:
         text = Localizer.getGenericText("FINISH_LEVELING");
         heldBy = ResourceType.DIAMONDS;
         // The diamond price comes from the remaining shield time of the screen's hero field,
         // measured against the current time converted to server time.
         long shieldEndTime = this.hero.getShieldTime();
         shieldEndTime = BuildingTiming.diffTime(shieldEndTime, ServerTime.toServerTime(System.currentTimeMillis()));
         amount = BuildingTiming.getDiamondCostForTime(this.app.getWorld(), this.hero, shieldEndTime);
         // With no building found, the finish time stays -1 and the code below builds a plain
         // ResourceCostButton instead of a timed label.
         if (titanToLevelUp != null) {
            levelUpFinishTime = titanToLevelUp.getShieldTime();
         }
         break;
      case LEVEL_UP_AVAILABLE:
      case LEVEL_UP_NEED_TITANITE:
         text = Localizer.getGenericText("LEVEL_UP");
         heldBy = ResourceType.TITANITE;
         // The need-titanite state shares this branch; the button stays enabled, but its price
         // turns pink when the player's titanite is below the cost.
         amount = TitanLogic.getLevelUpCostAmount(this.hero);
         xpGain = TitanLogic.getLevelUpXp(this.hero);
         if (this.app.getWorld().getTitanite() < amount) {
            hasEnough = false;
         }
         break;
      case TITAN_AT_MAX_LEVEL:
         text = Localizer.getGenericText("MAX_LEVEL");
         disabled = true;
         break;
      case TITAN_LOCKED:
         // A locked hero shows the tavern level needed for hero level 1; a hero held back by the
         // tavern shows the level needed for its next hero level.
         text = Localizer.formatText("NEED_TITAN_TAVERN_FORMAT", HeroRestrictionStats.getTavernLevelForHero(hero.getUnitType(), 1));
         disabled = true;
         break;
      case NEED_TITAN_TAVERN_UPGRADE:
         text = Localizer.formatText("NEED_TITAN_TAVERN_FORMAT", HeroRestrictionStats.getTavernLevelForHero(hero.getUnitType(), hero.getLevel() + 1));
         disabled = true;
         break;
      default:
         text = "";
      }

      ToggleButton button;
      // States with a price get a timed label while a level-up runs, or otherwise a cost button
      // showing the XP gain; states without a price get a plain orange text button.
      if (heldBy != null) {
         if (levelUpFinishTime != -1L) {
            // The finish time is passed as both of the label's time arguments.
            button = new TimedTrainingLabel(this, this.skin, text, heldBy, amount, 20, levelUpFinishTime, levelUpFinishTime);
         } else {
            button = new ResourceCostButton(this.skin, text, heldBy, amount, 20, xpGain);
            if (!hasEnough) {
               ((ResourceCostButton)button).setFontColor(this.skin.getColor("pink"));
            }
         }
      } else {
         TextStyle levelUpStyle = new TextStyle(this.app.getAssets().getFont("SoupOfJustice", 20), this.skin.getColor("white"), TextEffect.SHADOW);
         button = new TextLabelButton(this.skin.getDrawable("BaseScreen/buttons/button_orange"), text, levelUpStyle, true);
      }

      // Max level, locked and tavern-limited states give a disabled button; every other state
      // stays enabled.
      button.setDisabled(disabled);
      if (showNotification) {
         NotificationIcon badge = new NotificationIcon(this.skin);
         badge.attachTo(button);
         badge.setVisible(true);
      }

      return button;
   }

   public void openTitanDetail(HeroUnit hero) {
      RarityPromotionDialog dialog = new RarityPromotionDialog(hero);
      // The hero is refreshed whenever the dialog hides, whatever was done in it.
      dialog.addHideListener(new RefreshHeroRunnable(this, hero));
      dialog.playShowAnimation();
   }

   final void startLevelUp(HeroUnit h) {
      // Starting a level-up sends no extras; HeroUpdateCallback handles the result.
      GameActions.heroAction(h, ClientActionType.LEVEL_UP_TITAN, this.app.getWorld(), null, new HeroUpdateCallback(this, h));
   }

   final void finishLevelUp(HeroUnit h) {
      Map changes = new EnumMap<>(ActionExtraKey.class);
      // Finishing early sends the DIAMONDS extra as the string "true".
      changes.put(ActionExtraKey.DIAMONDS, Boolean.toString(true));
      GameActions.heroAction(h, ClientActionType.FINISH_LEVEL_UP_TITAN, this.app.getWorld(), changes, new HeroRefreshCallback(this, h));
   }

   public void startSkillLevelUp(HeroUnit hero, Skill ability) {
      Map changes = new EnumMap<>(ActionExtraKey.class);
      // The action identifies the skill by the string form of its type.
      changes.put(ActionExtraKey.ID, ability.type.toString());
      GameActions.heroSkillAction(hero, ability, ClientActionType.START_LEVEL_UP_TITAN_SKILL, this.app.getWorld(), changes, new TitanSkillStartCallback(this, hero));
   }

   public void finishSkillLevelUp(HeroUnit hero, Skill ability) {
      Map changes = new EnumMap<>(ActionExtraKey.class);
      changes.put(ActionExtraKey.ID, ability.type.toString());
      changes.put(ActionExtraKey.DIAMONDS, Boolean.toString(true));
      GameActions.heroSkillAction(hero, ability, ClientActionType.FINISH_LEVEL_UP_TITAN_SKILL, this.app.getWorld(), changes, new TitanSkillFinishCallback(this, hero));
   }

   /**
    * Adds up the available skill upgrades over all heroes, plus at most one for level-ups however
    * many heroes could level. Example: two heroes with 2 and 1 skill upgrades, both able to level,
    * give 2 + 1 + 1 = 4.
    */
   public static int countPendingBadges(PlayerData player) {
      int result = 0;
      boolean countedLevel = false;
      List<HeroUnit> heroes = new ArrayList<>();
      Iterator<HeroUnit> heroIterator = player.getCities().iterator();

      while(heroIterator.hasNext()) {
         try {
            // If reading throws, the iterator is still marked finished before the error
            // propagates.
            heroes.add(heroIterator.next());
         } catch (Throwable e) {
            IteratorHelper.markFinished(heroIterator);
            throw e;
         }
      }

      // The iterator has to be handed back once the heroes are copied out.
      IteratorHelper.markFinished(heroIterator);

      // Counting works on the copy, after the iterator has been released.
      for (HeroUnit hero : heroes) {
         result += SkillUpgradeRow.countAvailableUpgrades(hero);
         if (!countedLevel && levelUpAlertCount(hero) > 0) {
            countedLevel = true;
            ++result;
         }
      }

      return result;
   }

   /**
    * Alerts for one hero: 1 if it can be promoted, plus its available skill upgrades, plus 1 if it
    * can level up now.
    */
   static int countHeroAlerts(HeroUnit hero) {
      GameApplication gameApp = (GameApplication)Gdx.app.getApplicationListener();
      boolean canPromote = false;
      // LEGENDARY is skipped, so no next rarity is looked up for it; for any other rarity the next
      // one is the following enum constant.
      if (hero.getRarity() != Rarity.LEGENDARY) {
         Rarity nextRarity = Rarity.values()[hero.getRarity().ordinal() + 1];
         int requiredShards = HeroStats.getRarityCost(nextRarity);
         int requiredLevel = HeroStats.getRarityTitanLevel(nextRarity);
         // Promotion needs both the hero level set for the next rarity and enough of the shard
         // resource mapped to the hero's type.
         if (hero.getLevel() >= requiredLevel && requiredShards <= gameApp.getWorld().getResource(ShardHeroMap.getShardForHero(hero.getUnitType()))) {
            canPromote = true;
         }
      }

      return (canPromote ? 1 : 0) + SkillUpgradeRow.countAvailableUpgrades(hero) + levelUpAlertCount(hero);
   }

   private static int levelUpAlertCount(HeroUnit hero) {
      // No hero (none selected yet) and locked heroes never raise a level-up alert.
      if (hero != null && !hero.isLocked()) {
         GameApplication gameApp = (GameApplication)Gdx.app.getApplicationListener();
         // Free trainers are the total minus sleeping heroes; with none free, an available
         // level-up raises no alert.
         int trainersInUse = gameApp.getWorld().getResource(ResourceType.TRAINER) - TitanLogic.countSleepingHeroes(gameApp.getWorld());
         return getTitanState(hero) == HeroLevelState.LEVEL_UP_AVAILABLE && trainersInUse > 0 ? 1 : 0;
      } else {
         return 0;
      }
   }

   static {
      tabs.add(TavernTab.TAVERN_STATS);
      tabs.add(TavernTab.TAVERN_SKILLS);
      footerHeight = UIHelper.isLargeScreen() ? UIHelper.scaleForDensity(75.0F) : UIHelper.scaleForDensity(65.0F);
   }
}
