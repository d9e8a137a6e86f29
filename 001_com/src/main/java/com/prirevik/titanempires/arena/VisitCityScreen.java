/*
 * Read-only view of another player's city, built from a VisitCityResponse. loadScreen enters the
 * city into a non-listening world, adds the listed units and queues asset loading. advanceTime
 * then polls the assets each frame, finishes the load and marks the screen created. build lays out
 * the visit header, the player row, the return, empire and battle-log buttons, an info panel for
 * the selection and a sliding chat panel. Single taps select or clear buildings. selectEntity
 * refreshes the info panel, posts a tutorial event and plays a selection sound.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.battle.ai.CombatUtil;
import com.prirevik.titanempires.game.entity.AbstractEntity;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.Obstacle;
import com.prirevik.titanempires.game.entity.Obstacle;
import com.prirevik.titanempires.game.entity.UnitImpl;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.tutorial.TutorialContextKey;
import com.prirevik.titanempires.game.tutorial.TutorialEvent;
import com.prirevik.titanempires.game.tutorial.TutorialTriggerEvent;
import com.prirevik.titanempires.effects.LoadMode;
import com.prirevik.titanempires.messages.UnitSummary;
import com.prirevik.titanempires.messages.BattleType;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.BasicKingdomInfo;
import com.prirevik.titanempires.messages.BattleLogs;
import com.prirevik.titanempires.messages.City;
import com.prirevik.titanempires.messages.UserInfo;
import com.prirevik.titanempires.messages.VisitCityResponse;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.CityBuildingPanel;
import com.prirevik.titanempires.ui.widgets.FramedButton;
import com.prirevik.titanempires.ui.widgets.KingdomFlag;
import com.prirevik.titanempires.ui.widgets.PaddedFrame;
import com.prirevik.titanempires.ui.widgets.PlayerRow;
import com.prirevik.titanempires.ui.widgets.ReturnButton;
import com.prirevik.titanempires.ui.widgets.SlidingPanel;
import com.prirevik.titanempires.ui.widgets.SocialPanel;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ScratchPools;
import com.prirevik.titanempires.util.UIHelper;

import java.util.Iterator;
import java.util.List;

public class VisitCityScreen extends BaseCityScreen {
	private Stack rootStack;
	private SocialPanel chatPanel;
	private SlidingPanel slidingPanel;
	private CityBuildingPanel infoPanel;
	/**
	 * True from the end of loadScreen until advanceTime sees the asset manager finish.
	 */
	private boolean loading = false;
	private UserInfo visitData;
	private City cityData;
	/**
	 * Package-visible because ViewEmpireButtonListener reads kingdomID from it.
	 */
	BasicKingdomInfo empireInfo;
	BattleLogs cityInfo;
	private List<UnitSummary> unitCounts;

	/**
	 * Only stores the response's parts. The world is made later in loadScreen and the widgets in
	 * build.
	 */
	public VisitCityScreen(VisitCityResponse response) {
		super("VisitCityScreen");
		this.visitData = response.header;
		this.cityData = response.cityData;
		this.empireInfo = response.character;
		this.cityInfo = response.battleLogs;
		this.unitCounts = response.logEntries;
	}

	@Override
	protected CityWorld createWorld(ZoneType zone) {
		// Another player's city, as a battle's: its timers complete nothing into the visitor's own player.
		CityWorld city = super.createWorld(zone);
		city.setListening(false);
		return city;
	}

	@Override
	public float advanceTime(int deltaTimeMs) {
		// Returns load progress in 0..1. It stays 0 whenever no load is running.
		float percentDone = 0.0F;

		if (this.loading) {
			// update returns true once every queued asset is in. The world is then loaded again
			// with NO_LOAD, BattleType.VISIT becomes the app's pending action and the state moves
			// to CREATED.
			if (this.app.getAssets().update(deltaTimeMs)) {
				this.load(LoadMode.NO_LOAD);
				this.app.setPendingAction(BattleType.VISIT);
				this.loading = false;
				this.state = LoadState.CREATED;
			}

			percentDone = this.assetManager.getProgress();
			// Asset progress is mapped into 0.2..1.0. For example, 0.5 gives 0.2 + 0.8 × 0.5 =
			// 0.6.
			percentDone = 0.2F + 0.8F * percentDone;
		}

		return percentDone;
	}

	@Override
	public void loadScreen() {
		super.loadScreen();
		this.enterWorld(this.cityData, false, false, false);
		// Each UnitSummary gives a type, count and level. An empty list adds no units, and a null
		// count or level would throw on intValue().
		Iterator<UnitSummary> unitIterator = this.unitCounts.iterator();

		while(unitIterator.hasNext()) {
			UnitSummary unitInfo = unitIterator.next();

			// One UnitImpl is created for each counted unit. A count of 0 adds none, and levels below
			// 1 are raised to 1.
			for(int i = 0; i < unitInfo.count.intValue(); ++i) {
				UnitImpl unit = new UnitImpl(this.world);
				unit.setUnitType(unitInfo.type);
				this.placeUnit(unit);
				unit.setLevel(Math.max(1, unitInfo.level.intValue()));
				this.world.addEvent(unit);
				CombatUtil.onAdded(unit);
			}
		}

		// Loading only starts here with LOAD_ONLY. advanceTime calls load again with NO_LOAD once
		// the asset manager reports done.
		this.load(LoadMode.LOAD_ONLY);
		this.loading = true;
		// The screen stays pending (the screen before it shows) until advanceTime has made the world's view.
		this.state = LoadState.CREATING;
	}

	@Override
	public void performLoad(LoadMode mode, boolean async) {
		super.performLoad(mode, async);
		// This runs after the base load on every call, leaving the world renderer non-interactive
		// whichever mode was passed.
		this.worldRenderer.setInteractive(false);
	}

	@Override
	public void show() {
		super.show();
		// Each show points the cache's listener back at this screen's chat panel, the same call
		// build makes once.
		this.app.getTitanCache().setListener(this.chatPanel);
	}

	@Override
	public void build() {
		super.build();
		this.rootStack = new Stack();
		this.rootStack.setFillParent(true);
		this.getRootGroup().addActor(this.rootStack);
		// CityInfoPanel offers only the INFO action for whatever is selected.
		this.infoPanel = new CityInfoPanel(this, this.app, this.skin);
		Table infoTable = new Table();
		infoTable.add(this.infoPanel).expand().bottom().fillX().padBottom(UIHelper.scaleForDensity(5.0F));
		this.chatPanel = new SocialPanel(this.skin);
		this.app.getTitanCache().setListener(this.chatPanel);
		this.slidingPanel = new SlidingPanel(this.chatPanel);
		// The return button is told whether the screen beneath this one is a WarMapScreen.
		final ReturnButton backButton = new ReturnButton(this.skin, this.app.getInputHandler().getPreviousScreen() instanceof WarMapScreen);
		// Pressing the return button pops this screen.
		backButton.addListener(new InfoButtonListener(this));
		PlayerRow playerRow = new PlayerRow(this.skin);
		playerRow.setName(this.visitData.basicInfo.name);
		playerRow.setKingdomInfo(this.empireInfo.kingdomID.longValue(), this.empireInfo.name, this.empireInfo.flag);
		playerRow.setPortrait(this.visitData.basicInfo.battleRankClass, this.visitData.basicInfo.battleRank.intValue(), -1);
		// Clicking the row views the visited player, using the kingdom ID from the player's basic
		// info.
		playerRow.enableClickToView(this.visitData.basicInfo.kingdomID.longValue());
		FramedButton empireButton = new FramedButton(this.skin.getDrawable("BaseScreen/buttons/button_orange"));
		KingdomFlag kFlag = new KingdomFlag(this.skin, this.empireInfo.flag);
		// The flag is a 40-unit square with 5 units of padding, stacked above the "EMPIRE" label.
		empireButton.getContentTable().add(kFlag).pad(UIHelper.scaleForDensity(5.0F)).size(UIHelper.scaleForDensity(40.0F));
		empireButton.getContentTable().row();
		// The negative top pad pulls the label 10 units up toward the flag.
		empireButton.getContentTable().add(new StyledLabel(Localizer.getGenericText("EMPIRE"), new TextStyle("SoupOfJustice", 16, this.skin.getColor("white"), TextEffect.SHADOW))).padTop(UIHelper.scaleForDensity(-10.0F));
		empireButton.addListener(new ViewEmpireButtonListener(this));
		PaddedFrame battleLogButton = new PaddedFrame(this.skin.getDrawable("BaseScreen/buttons/button_white"), this.skin.getDrawable("BaseScreen/region_base_new/icon_battlelog"), UIHelper.scaleForDensity(7.0F));
		battleLogButton.addListener(new OpenBattleLogListener(this));
		StyledLabel visitLabel = new StyledLabel(Localizer.getGenericText("VISIT_HEADER"), new TextStyle("BD_Hero_Combined", 16, this.skin.getColor("white"), TextEffect.SHADOW));
		Table menuTable = new Table();
		// With influence above zero, the battle-log button sits on its own row above the return
		// and empire buttons. At zero or below, the empire button is left out and the return and
		// battle-log buttons share one bottom row at opposite corners.
		if(this.visitData.influence > 0L) {
			menuTable.add(battleLogButton).colspan(2).expand().bottom().right().size(UIHelper.smallIconSize).padBottom(UIHelper.scaleForDensity(5.0F));
			menuTable.row();
			menuTable.add(backButton).size(UIHelper.largeIconSize);
			menuTable.add(empireButton).expandX().size(UIHelper.largeIconSize).right();
		} else {
			menuTable.add(backButton).expand().bottom().left().size(UIHelper.largeIconSize);
			menuTable.add(battleLogButton).expand().bottom().right().size(UIHelper.smallIconSize);
		}

		Table headerTable = (new Table()).pad(UIHelper.scaleForDensity(5.0F));
		headerTable.add(visitLabel).expandX().left();
		headerTable.row();
		headerTable.add(playerRow).minWidth(UIHelper.scaleForDensity(150.0F)).expandX().left();
		headerTable.row();
		headerTable.add(menuTable).expand().fillX().bottom();
		// Stack children are drawn in the order added, so the sliding chat panel lies on top of
		// the info panel and the header.
		this.rootStack.add(headerTable);
		this.rootStack.add(infoTable);
		this.rootStack.add(this.slidingPanel);
	}

	@Override
	public boolean handleBack() {
		// The base screen gets the first chance to handle back.
		if (super.handleBack()) {
			return true;
		}
		// With the chat panel closed, returning false leaves the back action to the caller.
		if (!this.slidingPanel.isOpenState()) {
			return false;
		}
		// setActive(true) closes the panel with its slide animation.
		this.slidingPanel.setActive(true);
		return true;
	}

	@Override
	public boolean tap(float screenX, float screenY, int count, int button) {
		// Only single taps are handled, and the method always returns false.
		if(count == 1) {
			GameEntity entity = this.pickEntity(screenX, screenY, true);
			if(entity instanceof CityBuilding) {
				CityBuilding building = (CityBuilding)entity;
				// Tapping water selects nothing. It posts a stats event at the tapped world x and
				// y, then returns.
				if(building.getBuildingType() == BuildingType.WATER || building.getBuildingType() == BuildingType.WATER2) {
					Vector3 vec = this.unprojectToWorld(screenX, screenY, ScratchPools.obtainVector3(), false);
					EventBus.post(EventFactory.createStats(vec.x, vec.y, 1));
					// The pooled vector goes back to the pool once its coordinates have been read.
					ScratchPools.freeVector3(vec);
					return false;
				}

				// Tapping the building that is already selected clears the selection; tapping any
				// other building selects it.
				if(this.world.getSelection() == entity) {
					this.selectEntity((GameEntity)null, true, false);
				} else {
					this.selectEntity(entity, true, false);
				}
			}

			// Empty ground or an obstacle clears the selection. Any other entity kind leaves the
			// selection unchanged.
			if(entity == null || entity instanceof Obstacle) {
				this.selectEntity((GameEntity)null, false, false);
			}
		}

		return false;
	}

	/**
	 * Nothing is reloaded: the screen only shows the data from its VisitCityResponse.
	 */
	@Override
	public void refresh() {
	}

	/**
	 * Returns the list stored from the response, not a copy.
	 */
	public List<UnitSummary> getUnitCounts() {
		return this.unitCounts;
	}

	public UserInfo getVisitData() {
		return this.visitData;
	}

	public void selectEntity(GameEntity entity, boolean alsoZoom, boolean isInEditMode) {
		// The previous selection is kept so that clearing only hides the info panel's buttons when
		// something had been selected.
		AbstractEntity oldEntity = this.world.getSelection();
		if(entity != null) {
			// The cast throws for a GameEntity that is not an AbstractEntity.
			this.world.setSelection((AbstractEntity)entity);
			this.infoPanel.refresh(entity, this.world);
			if(entity instanceof AbstractEntity) {
				// The tutorial event is built against app.getWorld(), not this screen's world, and
				// carries the chosen entity under TutorialContextKey.ENTITY.
				TutorialTriggerEvent e1 = EventFactory.createTutorial(this.app.getWorld(), TutorialEvent.ENTITY_SELECTED);
				e1.getParams().put(TutorialContextKey.ENTITY, entity);
				EventBus.post(e1);
			}

			if(entity instanceof CityBuilding) {
				CityBuilding e2 = (CityBuilding)entity;
				// Selecting a WATER2 building refreshes its place on the grid.
				if(e2.getBuildingType() == BuildingType.WATER2) {
					this.world.getGame().refreshEntity(e2);
				}
			}

			// Sound follows the building type. Mines and storages share one sound per resource,
			// walls have their own, isDefenseTowerNoCenter types play the defense sound and the
			// rest play the generic building sound.
			if(entity instanceof ArmyUnit) {
				switch(((ArmyUnit)entity).getBuildingType()) {
				case GOLD_MINE:
				case GOLD_STORAGE:
					this.audioSettings.playSound(SoundEffect.goldSelect);
					break;
				case STONE_QUARRY:
				case STONE_STORAGE:
					this.audioSettings.playSound(SoundEffect.stoneSelect);
					break;
				case ESSENCE_MILL:
				case ESSENCE_STORAGE:
					this.audioSettings.playSound(SoundEffect.essenceSelect);
					break;
				case WALL:
					this.audioSettings.playSound(SoundEffect.wallSelect);
					break;
				default:
					if(BuildingStats.isDefenseTowerNoCenter(((ArmyUnit)entity).getBuildingType())) {
						this.audioSettings.playSound(SoundEffect.defenseSelect);
					} else {
						this.audioSettings.playSound(SoundEffect.buildingSelect);
					}
				}
			} else if(entity instanceof Obstacle) {
				this.audioSettings.playSound(SoundEffect.obstacleSelect);
			}
		} else {
			// The selection is cleared even if nothing was selected. The buttons are hidden only
			// when something was selected and edit mode is off.
			this.world.setSelection((AbstractEntity)null);
			if(oldEntity != null && !isInEditMode) {
				this.infoPanel.hideButtons();
			}
		}
	}
}
