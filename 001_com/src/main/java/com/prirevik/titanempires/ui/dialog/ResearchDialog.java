/*
 * Research screen popup with a gold meter, a detail panel, and a sideways-scrolling strip of
 * research buttons split into a heroes column and a units column. refreshQueue rebuilds that strip
 * from all unit types for a given state. Selecting a button fills the detail panel through
 * showResearchDetail with either the unit stats panel or the research info panel. The action
 * handler's callbacks call refresh and showResearchDetail after server requests. A PairEvent
 * listener registered in the constructor does the same when the research end time changes, and
 * hide unregisters it.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.ToggleButtonGroup;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.PairEvent;
import com.prirevik.titanempires.game.logic.BuildingProduction;
import com.prirevik.titanempires.game.logic.ResearchLogic;
import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.UnitType;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.ActorHolder;
import com.prirevik.titanempires.ui.widgets.CityResourceTable;
import com.prirevik.titanempires.ui.widgets.ResearchButton;
import com.prirevik.titanempires.ui.widgets.ResearchSelectedCallback;
import com.prirevik.titanempires.ui.widgets.ResourceMeter;
import com.prirevik.titanempires.ui.widgets.ToggleButton;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ResearchDialog extends AccountPopup {
	/**
	 * Padding passed to the gold meter, scaled for screen density.
	 */
	private static final float PADDING = UIHelper.scaleForDensity(25.0f);
	/**
	 * Shared by every research button, and forwards a selection to showResearchDetail.
	 */
	private ResearchSelectedCallback selectListener;
	private Comparator<UnitType> comparator;
	/**
	 * Research to pre-select when the list is built; it may be null.
	 */
	private UnitType selectedResearch;
	private ResourceMeter goldCounter;
	private Label notActiveLabel;
	/**
	 * Holds one child at a time: the not-active label, the unit stats panel or the research info
	 * panel.
	 */
	private ActorHolder detailPanel;
	private UnitStatsPanel militaryPanel;
	private ResearchInfoPanel heroPanel;
	/**
	 * Package-visible so that ResearchActionHandler can toggle the pending research's button;
	 * refreshQueue empties and refills it.
	 */
	ToggleButtonGroup researchQueue;
	private Table unitsTable;
	private Table heroesTable;
	/**
	 * Content of the scroll pane, with the heroes column on the left and the units column on the
	 * right.
	 */
	private Table heroesAndUnitsTable;
	private Label unitsLabel;
	private Label heroesLabel;
	/**
	 * Non-null only while registered on the EventBus. hide clears it, so a second hide does not
	 * unregister it again.
	 */
	private GameEventListener<PairEvent> researchListener;

	// Lets the callbacks in this package refresh the list
	static void refresh(ResearchDialog dialog, BattleState state) {
		dialog.refreshQueue(state);
	}

	/**
	 * show and playShowAnimation both go through currentSkin, which runs the parent's show
	 * animation, validates the layout and returns this dialog.
	 */
	@Override
	public ModalWindow show() {
		return this.currentSkin();
	}

	@Override
	public AccountPopup playShowAnimation() {
		return this.currentSkin();
	}

	public ResearchDialog(CityWorld city, UnitType selectedResearch) {
		super(Localizer.getGenericText("RESEARCH_TITLE"), true, false, false);
		this.selectListener = new ResearchSelectListener(this);
		this.comparator = new ResearchComparator(this);
		this.selectedResearch = selectedResearch;
		PlayerData playerData = ((GameApplication) Gdx.app.getApplicationListener()).getWorld();
		this.goldCounter = new ResourceMeter(this.skin, ResourceType.GOLD, PADDING, false);
		this.goldCounter.setValues(CityResourceTable.getMaxAmount(ResourceType.GOLD),
				CityResourceTable.getMaxAmount(ResourceType.GOLD), false);
		// Shows current gold against the gold capacity computed from the world.
		this.goldCounter.setValues(playerData.getGold(),
				BuildingProduction.getPlainsCapacity(ResourceType.GOLD, this.game.getWorld()), false);
		Table goldTable = new Table();
		goldTable.add(this.goldCounter).expandX().left().padLeft(UIHelper.scaleForDensity(10.0f));
		this.frameStack.add(goldTable);
		// Placed in the detail panel whenever no research button is left selected after a rebuild.
		this.notActiveLabel = new StyledLabel(Localizer.getGenericText("RESEARCH_NOT_ACTIVE"),
				new TextStyle("BD_Hero_Combined", 20, this.skin.getColor("brown"), TextEffect.NORMAL));
		this.notActiveLabel.setAlignment(1);
		this.detailPanel = new ActorHolder(null);
		this.detailPanel.setBackground(this.skin.getDrawable("BaseScreen/research/middle_bg"));
		// One handler serves both detail panels, so the actions from either panel reach the same
		// startAction.
		ResearchActionHandler actionHandler = new ResearchActionHandler(this, playerData);
		TextStyle headerStyle = new TextStyle("BD_Hero_Combined", 18, this.skin.getColor("dark_brown"), TextEffect.NORMAL);
		this.militaryPanel = new UnitStatsPanel(this.skin, actionHandler);
		this.heroPanel = new ResearchInfoPanel(this.skin, actionHandler);
		this.researchQueue = new ToggleButtonGroup();
		// The minimum checked count is zero, so the group may be left with nothing selected;
		// refreshQueue checks for that case.
		this.researchQueue.setMinChecked(0);
		this.unitsTable = new Table();
		this.unitsTable.defaults().padLeft(UIHelper.scaleForDensity(3.0f)).padRight(UIHelper.scaleForDensity(3.0f));
		this.heroesTable = new Table();
		this.heroesTable.defaults().padLeft(UIHelper.scaleForDensity(3.0f)).padRight(UIHelper.scaleForDensity(3.0f));
		this.heroesAndUnitsTable = new Table();
		this.heroesAndUnitsTable.add(this.heroesTable).padRight(UIHelper.scaleForDensity(7.0f));
		this.heroesAndUnitsTable.add(this.unitsTable).padLeft(UIHelper.scaleForDensity(7.0f));
		this.unitsLabel = new StyledLabel(Localizer.getGenericText("UNITS"), headerStyle);
		this.heroesLabel = new StyledLabel(Localizer.getGenericText("HEROES"), headerStyle);
		ScrollPane scrollPane = new ScrollPane(this.heroesAndUnitsTable);
		// Only vertical scrolling is disabled, so the strip scrolls sideways.
		scrollPane.setScrollingDisabled(false, true);
		this.bodyTable.padTop(UIHelper.scaleForDensity(5.0f));
		this.bodyTable.pad(UIHelper.scaleForDensity(5.0f));
		this.bodyTable.add(this.detailPanel).expand().fill();
		this.bodyTable.row();
		// The strip height is the header label's height plus 65 scaled units, which is the button
		// size used in refreshQueue.
		this.bodyTable.add(scrollPane).expandX().fillX().padBottom(UIHelper.scaleForDensity(5.0f))
				.height(this.unitsLabel.getPrefHeight() + UIHelper.scaleForDensity(65.0f));
		// Example: on a 1280x720 screen at scale 1 with a first content cell 60 high, the size is
		// 1024 by 650, and a large screen caps the height at 360.
		float width = (float) Gdx.graphics.getWidth() * 0.8f;
		float height = (float) Gdx.graphics.getHeight()
				- this.contentTable.getCells().get(0).getMinHeight() - UIHelper.scaleForDensity(10.0f);
		if (UIHelper.isLargeScreen()) {
			height = Math.min((float) Gdx.graphics.getHeight() * 0.5f, height);
		}
		this.getContentCell().width(width).height(height);
		// The layout is computed before the list is filled and scrolled.
		this.contentTable.validate();
		this.refreshQueue(city);
		// refreshQueue toggles the pending research or the one passed in, so that button is the
		// one scrolled into view.
		ToggleButton selected = this.researchQueue.getSelected();
		if (selected != null) {
			// Scroll so the selected research button is visible
			scrollPane.validate();
			Vector2 position = selected.localToAscendantCoordinates(scrollPane.getWidget(), new Vector2());
			// The target is a 65 by 65 area, one button, shifted 10 scaled units left to leave a
			// margin before it.
			scrollPane.scrollTo(position.x - UIHelper.scaleForDensity(10.0f), position.y, UIHelper.scaleForDensity(65.0f),
					UIHelper.scaleForDensity(65.0f));
		}
		// Registered last, so events reach a fully built dialog; it stays registered until hide.
		this.researchListener = new ResearchEndTimeListener(this, city);
		EventBus.register(PairEvent.class, this.researchListener);
	}

	public ResearchDialog(CityWorld city) {
		this(city, null);
	}

	public ResearchDialog currentSkin() {
		super.playShowAnimation();
		this.validate();
		return this;
	}

	@Override
	public void hide() {
		if (this.researchListener != null) {
			EventBus.unregister(PairEvent.class, this.researchListener);
			this.researchListener = null;
		}
		super.hide();
	}

	/**
	 * Research that is neither unit nor hero research leaves the detail panel unchanged. The
	 * chosen panel is updated with the state and the current world before it becomes the panel's
	 * child.
	 */
	final void showResearchDetail(UnitType research, BattleState state) {
		if (ResearchLogic.isUnitResearch(research)) {
			this.militaryPanel.updateResearch(research, state, this.game.getWorld());
			this.detailPanel.setChild(this.militaryPanel);
		} else if (ResearchLogic.isHeroResearch(research)) {
			this.heroPanel.updateResearch(research, state, this.game.getWorld());
			this.detailPanel.setChild(this.heroPanel);
		}
	}

	private void refreshQueue(BattleState state) {
		// Gold is read again on every rebuild, so the meter follows what research actions spend.
		PlayerData playerData = ((GameApplication) Gdx.app.getApplicationListener()).getWorld();
		this.goldCounter.setValues(playerData.getGold(),
				BuildingProduction.getPlainsCapacity(ResourceType.GOLD, this.game.getWorld()), false);
		this.heroesTable.clear();
		this.unitsTable.clear();
		// Each header spans two columns on its own row, and the buttons then follow in sorted
		// order.
		this.heroesTable.add(this.heroesLabel).colspan(2).left();
		this.heroesTable.row();
		this.unitsTable.add(this.unitsLabel).colspan(2).left();
		this.unitsTable.row();
		Iterator<ToggleButton> buttons = this.researchQueue.getButtons().iterator();
		// Buttons are removed while the group is iterated; the iterator is handed to markFinished
		// even when an exception is thrown.
		try {
			while (buttons.hasNext()) {
				ToggleButton button = buttons.next();
				this.researchQueue.removeButton(button);
			}
		} finally {
			IteratorHelper.markFinished(buttons);
		}
		// Cleared again after removal so that no old button or selection carries into the new
		// list.
		this.researchQueue.getButtons().clear();
		this.researchQueue.getSelectedButtons().clear();
		List<UnitType> researchTypes = new ArrayList<UnitType>();
		// Every unit type except NONE becomes a candidate. Types that are neither unit nor hero
		// research still get a button and join the group, but they are placed in neither table.
		for (UnitType type : UnitType.allValues()) {
			switch (type) {
				case NONE: {
					continue;
				}
				default: {
					researchTypes.add(type);
				}
			}
		}
		// ResearchComparator puts unit research before hero research and orders each group by
		// ResearchStats.getTcLevel.
		Collections.sort(researchTypes, this.comparator);
		for (UnitType type : researchTypes) {
			ResearchButton researchButton = new ResearchButton(this.skin, type, state, this.selectListener);
			if (researchButton == null) continue;
			if (ResearchLogic.isUnitResearch(type)) {
				// Buttons are 65 scaled units square, which matches the strip height and the
				// scroll target.
				this.unitsTable.add(researchButton).size(UIHelper.scaleForDensity(65.0f));
			} else if (ResearchLogic.isHeroResearch(type)) {
				this.heroesTable.add(researchButton).size(UIHelper.scaleForDensity(65.0f));
			}
			this.researchQueue.addButton(researchButton);
			// The pending research is toggled, and the continue skips the selectedResearch check
			// for it. With pending A and selected B, A is toggled when it is reached and B when it
			// is reached.
			if (type == playerData.getPendingItemType()) {
				researchButton.setToggled(true);
				continue;
			}
			if (type != this.selectedResearch) continue;
			researchButton.setToggled(true);
		}
		// When no button is selected after the rebuild, the not-active label replaces whatever
		// panel was shown.
		if (this.researchQueue.getSelectedButtons().size == 0) {
			this.detailPanel.setChild(this.notActiveLabel);
		}
	}
}
