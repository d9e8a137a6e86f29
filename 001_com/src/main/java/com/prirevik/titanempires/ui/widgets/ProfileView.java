/*
 * Shows one player's profile. The constructor sends a GetProfile request for the player id and
 * shows a loading label. When the PlayerProfile reply arrives, ProfileMessageHandler removes
 * itself and posts a ProfileUpdateTask, which stores the profile and calls populate. populate puts
 * the info panel beside an ActorHolder and shows the current tab; the season, army and stats tabs
 * are built lazily from the stored profile and cached until the next populate. act shows each
 * tab's scroll arrow only while its pane can scroll, and formatRank is a static text helper.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.ProtoConverter;
import com.prirevik.titanempires.game.data.hero.HeroPowerCalculator;
import com.prirevik.titanempires.messages.AchievementType;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.GetProfile;
import com.prirevik.titanempires.messages.HeroData;
import com.prirevik.titanempires.messages.Item;
import com.prirevik.titanempires.messages.PlayerProfile;
import com.prirevik.titanempires.messages.RankTier;
import com.prirevik.titanempires.messages.UnitSummary;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.ui.BorderedStack;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

public class ProfileView extends Table {

	/**
	 * This field is set before the constructor body runs, so it is ready when the constructor
	 * sends the request. The cast throws ClassCastException if the application listener is not a
	 * GameApplication.
	 */
	GameApplication app = (GameApplication) Gdx.app.getApplicationListener();
	
	/**
	 * Kept across populate calls, so rebuilding the view reopens the last tab the user chose;
	 * SEASON is shown on the first populate.
	 */
	private ProfileTab currentTab = ProfileTab.SEASON;

	private ActorHolder holder;

	private ScrollPane seasonScroll;
	private Image seasonArrow;
	private Actor seasonTab;

	private ScrollPane armyScroll;
	private Image armyArrow;
	private Actor armyTab;

	private Actor statsTab;

	/**
	 * The request object also carries the reply handler, and both ProfileMessageHandler and
	 * unsubscribe remove that handler through this field.
	 */
	GetProfile profileSubscription = null;
	/**
	 * Stays null until the reply task sets it. The tab builders read it without checks, so they
	 * may only run after populate.
	 */
	public PlayerProfile profile = null;

	DependencySkin skin;
	
	private ChangeListener changeListener;

	/**
	 * Computed once when the class loads, so the density scale at that moment fixes the info
	 * panel's width.
	 */
	private static final float PANEL_WIDTH = UIHelper.scaleForDensity(150.0f);

	public ProfileView(DependencySkin dependencySkin, long playerId, ChangeListener listener) {
		skin = dependencySkin;
		changeListener = listener;

		profileSubscription = new GetProfile();
		profileSubscription.playerId = playerId;
		// The handler is registered before send, so the reply has a handler to reach when it
		// arrives.
		profileSubscription.addHandler(PlayerProfile.class, new ProfileMessageHandler(this));

		app.getConnection().send(profileSubscription);
		// The loading label stays until populate replaces it; if no profile arrives, the label is
		// all the view shows.
		showLoading();
	}

	private void showLoading() {
		this.clearChildren();
		TextStyle textStyle = new TextStyle(app.getAssets().getFont("SoupOfJustice", 22), skin.getColor("black"), TextEffect.NORMAL);
		String loadingString = Localizer.getGenericText("GENERIC_LOADING");
		add(new StyledLabel(loadingString, textStyle)).expand();
	}

	// Once we have the profile, populate the view.
	final void populate() {
		// With no profile yet this does nothing, and the loading label stays in place.
		if ( profile != null ) {
			this.clearChildren();
			holder = new ActorHolder(null);
			// Tabs built from an earlier profile are dropped so they are rebuilt from this one.
			seasonTab = null;
			armyTab = null;
			statsTab = null;
			// The info panel takes a fixed PANEL_WIDTH column on the left and grows vertically,
			// while the holder fills the rest of the row.
			add(new ProfileInfoPanel(this)).expandY().fill().width(PANEL_WIDTH)
					.padLeft( UIHelper.scaleForDensity(10.0f) ).padTop(UIHelper.scaleForDensity(10.0f))
					.padBottom(UIHelper.scaleForDensity(10.0f));
			add(holder).expand().fill().padLeft(UIHelper.scaleForDensity(2.0f));

			// Shows the remembered tab. The caches were just cleared, so this builds the tab anew
			// from the current profile.
			selectTab(currentTab);

			// Tells the creator that the view now holds profile content. The event and actor are
			// both null, so the listener cannot read either.
			if ( changeListener != null )
				changeListener.changed(null, null);
		}
	}

	/**
	 * Each tab is built the first time it is opened after populate() and then cached, so later
	 * switches reuse the same actors. Callers must not call this before populate() has run, because holder is
	 * still null then.
	 */
	public void selectTab(ProfileTab tab) {
		// Build the panel for the given tab.
		switch ( tab ) {
			case ARMY:
				if ( armyTab == null )
					armyTab = buildArmyTab();
				holder.setChild(armyTab);
				break;
			case SEASON:
				if ( seasonTab == null )
					seasonTab = buildSeasonTab();
				holder.setChild(seasonTab);
				break;
			case STATS:
				if ( statsTab == null )
					statsTab = buildStatsTab();
				holder.setChild(statsTab);
				break;
		}
		// Recorded after the switch so a later populate reopens this tab.
		currentTab = tab;
	}

	/**
	 * Layers from back to front: a tan background, the vertically scrolling rank panel, and an
	 * overlay holding the scroll arrow. The pane and arrow are kept in fields so act can toggle
	 * the arrow.
	 */
	private Actor buildSeasonTab() {
		Stack tabStack = new Stack();

		Image background = UIHelper.createBackgroundImage(skin, Colors.get("stone_tan"), false);

		RankInfoPanel rankPanel = new RankInfoPanel(this);
		seasonScroll = new ScrollPane(rankPanel);
		seasonScroll.setScrollingDisabled(true,false);

		ScrollableStack scrollingStack = new ScrollableStack(skin, seasonScroll, true, false);

		seasonArrow = new Image(skin.getDrawable("BaseScreen/profile/arrow_scrolling"), Scaling.fit);
		Table arrowOverlay = new Table();
		// expand().bottom() pins the arrow to the bottom of the overlay, and the negative pad
		// pushes it 15 density-scaled units past that edge.
		arrowOverlay.add(seasonArrow).size(UIHelper.scaleForDensity(25.0f)).expand().bottom()
				.padBottom(UIHelper.scaleForDensity(-15.0f));

		tabStack.add(background);
		tabStack.add(scrollingStack);
		tabStack.add(arrowOverlay);
		return tabStack;
	}

	/**
	 * Lists each hero with its card, at least three item slots and a power badge. The units follow
	 * as a grid of three per row. Everything sits in a vertically scrolling pane with the same
	 * arrow overlay as the season tab.
	 */
	private Actor buildArmyTab() {
		Stack tabStack = new Stack();

		Image background = UIHelper.createBackgroundImage(skin, Colors.get("stone_tan"), false);

		Table army = new Table();
		army.defaults().padLeft(UIHelper.scaleForDensity(10.0f));

		TextStyle armyTitleStyle = new TextStyle(app.getAssets().getFont("SoupOfJustice",28), skin.getColor("black"), TextEffect.NORMAL);
		TextStyle armySubTitleStyle = new TextStyle(app.getAssets().getFont("BD_Hero_Combined",18), skin.getColor("gray_brown"), TextEffect.NORMAL);
		StyledLabel armyTitle = new StyledLabel(Localizer.getGenericText("CREATE_TAB_ARMY"), armyTitleStyle);
		StyledLabel armySubTitle = new StyledLabel(Localizer.getGenericText("PROFILE_FROM_LAST_RAID"), armySubTitleStyle);

		Table titleTable = new Table();
		titleTable.add(armyTitle);
		titleTable.add(armySubTitle).expandX().left().padLeft(UIHelper.scaleForDensity(5.0f));

		army.add(titleTable).expandX().left().padTop(UIHelper.scaleForDensity(15.0f));
		army.row();

		// With an empty hero list, a message stands in for the hero rows and the loop below adds
		// nothing.
		if (profile.heroes.size() == 0) {
			StyledLabel noHeroesMessage = new StyledLabel(Localizer.getGenericText("PROFILE_NO_TITANS_USED"), armySubTitleStyle);
			army.add(noHeroesMessage).expandX().left().padTop(UIHelper.scaleForDensity(10.0f));
			army.row();
		}

		// Cells are 8% of the screen width, so a 1280 px wide screen gives 102.4 px. Large screens
		// use a fixed density-scaled 70 instead.
		float itemSize = Gdx.graphics.getWidth() * 0.08f;
		if (UIHelper.isLargeScreen())
			itemSize = UIHelper.scaleForDensity(70.0f);
		final TextStyle titanPowerTextStyle = new TextStyle(app.getAssets().getFont("BD_Hero_Combined",12), skin.getColor("black"), TextEffect.NORMAL);
		for (HeroData hero : profile.heroes) {
			HeroCardOptions options = new HeroCardOptions();
			options.skin = skin;
			// The converted hero drives both the card and the power badge below.
			options.hero = ProtoConverter.readHero(hero, null);
			options.useCompactArt = false;
			options.showBackground = true;
			options.showTimer = false;
			options.showLevel = true;
			options.inset = 0.1f;
			HeroCard hCard = new HeroCard(options);

			Table heroRow = new Table();
			heroRow.add(hCard).size(itemSize);

			int itemIndex = 0;
			for ( Item item : hero.items ) {
				heroRow.add(new HeroLoadoutSlot(this, item)).size(itemSize).padLeft(UIHelper.scaleForDensity(5.0f));
				itemIndex++;
			}
			// Pads the row to three slots. A hero with one item gets one loadout slot and two
			// empty ones. With three or more items, no empty slot is added and every item is
			// shown.
			for ( ; itemIndex < 3; ++itemIndex) {
				heroRow.add(new EmptyLoadoutSlot(this)).size(itemSize).padLeft(UIHelper.scaleForDensity(5.0f));
			}
			StyledLabel title = new StyledLabel(Localizer.getGenericText("TITAN_POWER"), titanPowerTextStyle);
			// Power is computed here from the converted hero, not taken from the titanPower field
			// that the stats tab shows.
			com.prirevik.titanempires.ui.widgets.StatValueBadge tempBanner = new com.prirevik.titanempires.ui.widgets.StatValueBadge(this, skin, HeroPowerCalculator.heroPower(options.hero));

			heroRow.add(title).padLeft(UIHelper.scaleForDensity(10.0f)).padRight(UIHelper.scaleForDensity(5.0f));
			heroRow.add(tempBanner).width(UIHelper.scaleForDensity(50.0f));

			army.add(heroRow).expandX().left().padTop(UIHelper.scaleForDensity(5.0f));
			army.row();
		}

		if (profile.units.size() == 0) {
			StyledLabel noUnitsMessage = new StyledLabel(Localizer.getGenericText("PROFILE_NO_UNITS_USED"), armySubTitleStyle);
			army.add(noUnitsMessage).expandX().left().padTop(UIHelper.scaleForDensity(10.0f));
			army.row();
		}

		int index = 0;
		Table squadTable = new Table();

		for (UnitSummary unitData : profile.units) {
			// index counts cells in the current row, so a row break comes before the fourth unit,
			// the seventh, and so on. Seven units give rows of 3, 3 and 1.
			if (index > 2) {
				// reset x offset and go to next row
				index = 0;
				squadTable.row();
			}

			// display rectangular squad data holder
			Stack tempStack = new Stack();
			// White at 20% alpha, drawn behind the troop slot as the cell's backdrop.
			Image squadSlot = UIHelper.createBackgroundImage(skin, 1.0f, 1.0f, 1.0f, 0.2f, true);
			com.prirevik.titanempires.ui.widgets.TroopSlot tempSlot = new com.prirevik.titanempires.ui.widgets.TroopSlot(skin, 12);
			tempSlot.setSlot(unitData.type, unitData.level, unitData.count);
			tempStack.add(squadSlot);
			tempStack.add(tempSlot);

			squadTable.add(tempStack).size(itemSize).pad(UIHelper.scaleForDensity(3.0f));
			index++;
		}
		// The grid is added only when units exist; otherwise the message above takes its place.
		if (profile.units.size() > 0) {
			army.add(squadTable).expandX().left().padTop(UIHelper.scaleForDensity(5.0f));
			army.row();
		}

		// An empty expanding cell, at least 20 units tall, takes the spare height, so the content
		// stays at the top when it is shorter than the pane.
		army.add().height(UIHelper.scaleForDensity(20.0f)).expand();

		armyScroll = new ScrollPane(army);
		armyScroll.setScrollingDisabled(true,false);

		ScrollableStack scrollingStack = new ScrollableStack(skin, armyScroll, true, false);

		armyArrow = new Image(skin.getDrawable("BaseScreen/profile/arrow_scrolling"), Scaling.fit);
		Table arrowOverlay = new Table();
		arrowOverlay.add(armyArrow).size(UIHelper.scaleForDensity(25.0f)).expand().bottom()
				.padBottom(UIHelper.scaleForDensity(-15.0f));

		tabStack.add(background);
		tabStack.add(scrollingStack);
		tabStack.add(arrowOverlay);
		return tabStack;
	}

	/**
	 * Builds a title, then a row with three stat tiles on the left and the town center level and
	 * titan power on the right. Below that comes an achievements strip with the XP bar and the
	 * latest achievement, all framed by a border table.
	 */
	private Actor buildStatsTab() {
		Table stats = new Table();
		TextStyle statsTitleStyle = new TextStyle(app.getAssets().getFont("SoupOfJustice",28), skin.getColor("black"), TextEffect.NORMAL);
		// This style is built but never used.
		new TextStyle(app.getAssets().getFont("BD_Hero_Combined",16), skin.getColor("black"), TextEffect.NORMAL);
		int achievementFontSize = 16;
		if (UIHelper.isLargeScreen())
			achievementFontSize = 24;
		TextStyle achievementTitleStyle = new TextStyle(app.getAssets().getFont("SoupOfJustice",achievementFontSize), skin.getColor("black"), TextEffect.NORMAL);
		TextStyle statNumStyle = new TextStyle(app.getAssets().getFont("BD_Hero_Combined",12), skin.getColor("white"), TextEffect.SHADOW);
		TextStyle statSubTitleStyle = new TextStyle(app.getAssets().getFont("BD_Hero_Combined",18), skin.getColor("white"), TextEffect.SHADOW);
		TextStyle levelTextStyle = new TextStyle(app.getAssets().getFont("BD_Hero_Combined",18), skin.getColor("yellow"), TextEffect.SHADOW);
		TextStyle achievementTitleTextStyle = new TextStyle(app.getAssets().getFont("BD_Hero_Combined",14), skin.getColor("black"), TextEffect.NORMAL);
		StyledLabel statsTitle = new StyledLabel(Localizer.getGenericText("STATS"), statsTitleStyle);

		Table achievementsTable = new Table();
		StyledLabel levelTitle = new StyledLabel(Localizer.getGenericText("ACHIEVEMENTS_TITLE"), achievementTitleStyle);
		StyledLabel recentTitle = new StyledLabel(Localizer.getGenericText("MOST_RECENT"), achievementTitleStyle);
		ProgressBarWidget xpBar = new ProgressBarWidget(skin.getDrawable("BaseScreen/heroes/hero_xp_progress_bg"), skin.getDrawable("BaseScreen/region_base_new/progress_green"));
		// The divisor is at least 1, so a maxXp of 0 does not divide by zero. For example, xp 50
		// and maxXp 200 give a fraction of 0.25.
		xpBar.setFractionImmediate((float) profile.xp / (float)Math.max(1,profile.maxXp));
		xpBar.setSymmetricInsets(UIHelper.scaleForDensity(2.0f),UIHelper.scaleForDensity(2.0f));
		StyledLabel levelText = new StyledLabel(UIHelper.formatNumber(profile.xp) + " / " + UIHelper.formatNumber(profile.maxXp), statNumStyle);
		// centered
		levelText.setAlignment(1);
		Stack xpStack = new Stack();
		xpStack.add(xpBar);
		xpStack.add(levelText);
		Table achievementTable = new Table();
		Image achievementIcon = new Image(skin.getDrawable("BaseScreen/achievements/achievement_full"), Scaling.fit);
		StyledLabel achievementTitle = new StyledLabel(Localizer.getAchievementName(profile.achievement), achievementTitleTextStyle);
		// DEFAULT means no achievement, so its name is replaced by the empty-state text, and below
		// no icon is added.
		if (profile.achievement == AchievementType.DEFAULT) {
			achievementTitle.setText(Localizer.getGenericText("ACHIEVEMENTS_EMPTY"));
		}
		// left-aligned
		achievementTitle.setAlignment(8);
		achievementTitle.setWrap(true);
		if (profile.achievement != AchievementType.DEFAULT) {
			achievementTable.add(achievementIcon).size(UIHelper.scaleForDensity(25.0f));
		}
		achievementTable.add(achievementTitle).expandX().left();

		achievementsTable.add(levelTitle).expandX().left().padLeft(UIHelper.scaleForDensity(5.0f)).padTop(UIHelper.scaleForDensity(5.0f));
		achievementsTable.add(recentTitle).expandX().left().padLeft(UIHelper.scaleForDensity(5.0f)).padTop(UIHelper.scaleForDensity(5.0f));
		achievementsTable.row();
		achievementsTable.add(xpStack).expandX().fillX().pad(UIHelper.scaleForDensity(5.0f));
		achievementsTable.add(achievementTable).expandX().left();

		Stack achievementStack = new Stack();
		achievementStack.add(UIHelper.createBackgroundImage(skin,1f,1f,1f,0.2f, true));
		achievementStack.add(achievementsTable);

		Table statTable = new Table();

		Table capital = new Table();
		// Creating town center banner
		float tCenterPad = UIHelper.scaleForDensity(-15.0f);
		float tCenterBotPad = tCenterPad;
		if ( UIHelper.isDefenseOrStorageBuilding(BuildingType.TOWN_CENTER)) {
			tCenterBotPad = 0.0f;
		}
		capital.add(UIHelper.buildingIcon(UIHelper.scaleForDensity(100.0f), BuildingType.TOWN_CENTER, ZoneType.PLAINS, profile.level, true))
				.expand().pad(UIHelper.scaleForDensity(-15.0f), UIHelper.scaleForDensity(-15.0f), tCenterBotPad, UIHelper.scaleForDensity(-15.0f));
		Table textBanner = new Table();
		StyledLabel capName = new StyledLabel(Localizer.getBuildingName(BuildingType.TOWN_CENTER), statSubTitleStyle);
		// profile.level sets both this label and the level of the town center icon above.
		StyledLabel capLevel = new StyledLabel(Localizer.formatText("LEVEL_FORMAT", new Object[] { profile.level }), levelTextStyle);
		textBanner.add(capName).expand().bottom();
		textBanner.row();
		textBanner.add(capLevel).expandX().padBottom(UIHelper.scaleForDensity(15.0f));
		Stack townCenterStack = new Stack();
		townCenterStack.add(capital);
		townCenterStack.add(textBanner);

		// Creating map tiles
		StatTile mapTile = new StatTile(this, "BaseScreen/region_base_new/icon_map",
				Localizer.getGenericText("PROFILE_SINGLE_PLAYER"), Localizer.getGenericText("PROFILE_WINS"), "", UIHelper.formatNumber(profile.singlePlayerWins));
		StatTile raidTile = new StatTile(this, "BaseScreen/region_base_new/icon_raid",
				Localizer.getGenericText("PROFILE_ATTACK_WINS"), Localizer.getGenericText("PROFILE_DEFENSE_WINS"),
				UIHelper.formatNumber(profile.attackWins), UIHelper.formatNumber(profile.defenseWins));
		StatTile warTile = new StatTile(this, "BaseScreen/region_base_new/icon_war_transparent",
				Localizer.getGenericText("PROFILE_WARS_WON"), Localizer.getGenericText("PROFILE_AVG_CONQUEST"),
				UIHelper.formatNumber(profile.warsWon), UIHelper.formatNumber(profile.avgConquest));

		// Adding tiles to table
		Table left = new Table();
		left.add(mapTile).expandX().left().padTop(UIHelper.scaleForDensity(12.0f));
		left.row();
		left.add(raidTile).expandX().left().padTop(UIHelper.scaleForDensity(12.0f));
		left.row();
		left.add(warTile).expandX().left().padTop(UIHelper.scaleForDensity(12.0f));

		StyledLabel titanPowerTitle = new StyledLabel(Localizer.getGenericText("TITAN_POWER_NO_LINE"), achievementTitleTextStyle);
		// Shows the profile's titanPower as received, unlike the army tab, which computes power
		// per hero.
		com.prirevik.titanempires.ui.widgets.StatValueBadge tempBanner = new com.prirevik.titanempires.ui.widgets.StatValueBadge(this, skin, profile.titanPower);

		Table right = new Table();
		// Spans both columns of the row below, so the town center sits over both the title and the
		// badge.
		right.add(townCenterStack).colspan(2).expand().fill().padLeft(UIHelper.scaleForDensity(25.0f)).padRight(UIHelper.scaleForDensity(25.0f));
		right.row();
		right.add(titanPowerTitle).expandX().right().padRight(UIHelper.scaleForDensity(5.0f));
		right.add(tempBanner).width(UIHelper.scaleForDensity(50.0f));

		statTable.add(left).expand().top();
		statTable.add(right).expand().fill();

		stats.add(statsTitle).expandX().left();
		stats.row();
		stats.add(statTable).expandX().fillX();
		stats.row();
		stats.add(achievementStack).expandX().fillX().padTop(UIHelper.scaleForDensity(15.0f));
		stats.row();
		stats.add().expand();

		Table statsTab = new Table();
		statsTab.add(stats).expand().fill().padLeft(UIHelper.scaleForDensity(15.0f)).padRight(UIHelper.scaleForDensity(15.0f))
				.padTop(UIHelper.scaleForDensity(15.0f)).padBottom(UIHelper.scaleForDensity(5.0f));

		Stack tabStack = new Stack();
		Table backgroundTable = BorderedStack.createBorderTable(skin, 0.0f, true, false);
		tabStack.add(UIHelper.createBackgroundImage(skin, Colors.get("stone_tan"), false));
		tabStack.add(statsTab);
		// The border table is added last, so it is drawn over the content.
		tabStack.add(backgroundTable);

		return tabStack;
	}

	/**
	 * Runs every frame. getMaxY is 0 when the content fits the pane, so an arrow shows only while
	 * there is more to scroll to. The null checks cover tabs not yet built, since both are created
	 * lazily.
	 */
	@Override
	public void act(float delta) {
		super.act(delta);

		if ( seasonScroll != null && seasonArrow != null ) {
			if (seasonScroll.getMaxY() == 0) {
				seasonArrow.setVisible(false);
			}
			else {
				seasonArrow.setVisible(true);
			}
		}
		if ( armyScroll != null && armyArrow != null ) {
			if (armyScroll.getMaxY() == 0) {
				armyArrow.setVisible(false);
			}
			else {
				armyArrow.setVisible(true);
			}
		}
	}

	/**
	 * Removes the reply handler so a profile that arrives later is no longer passed to this view.
	 * Nothing is sent over the connection.
	 */
	public void unsubscribe() {
		if ( profileSubscription != null ) {
			profileSubscription.removeHandler(PlayerProfile.class);
		}
	}

	/**
	 * GRANDMASTER shows the rank with an ordinal suffix, such as 3 followed by its suffix. MASTER
	 * shows 26 minus the rank, so 20 gives 6. Any other tier, including null, shows the rank as
	 * given.
	 */
	public static String formatRank(RankTier rankTier, int actualRank) {
		if ( rankTier == RankTier.GRANDMASTER ) {
			return Localizer.formatText("GRANDMASTER_FORMAT", new Object[]{
					Integer.toString(actualRank) + Localizer.getOrdinalSuffix(actualRank)
			});
		} else if ( rankTier == RankTier.MASTER ) {
			return Localizer.formatText("PROFILE_MASTER_FORMAT", new Object[] {26-actualRank });
		}
		else {
			return Localizer.formatText("PROFILE_RANK_FORMAT", new Object[] {actualRank});
		}
	}
}
