/*
 * Lets the player arrange titans by dragging them or by tapping two slots. It owns the DragAndDrop
 * shared by all slots and targets, and the pendingSlot/pendingTitan pair that SelectionHandler
 * fills on a first tap and clears on the second. createSlot builds filled slots, including those
 * drop targets make when their content changes, and createSquareBackground supplies the dimmed
 * placeholder for an empty one.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.prirevik.titanempires.ToggleButtonGroup;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.ui.widgets.ScreenHeaders;
import com.prirevik.titanempires.util.UIHelper;

public class SupportTitansScreen extends BaseScreen {
	static final Color DIM_COLOR = new Color(0,0,0, 0.5f);
	public static final Color OVERLAY_COLOR = new Color(0, 0, 0, .4f);
	
	private HeroTeamPanel titanGrid;
	
	/**
	 * createSlot adds one source per slot here, and build adds the team target.
	 */
	DragAndDrop dragAndDrop = new DragAndDrop();
	
	TitanDropHandler pendingSlot = null;
	UnitKind pendingTitan = null;
	
	private SlotChoiceListener selectionHandler = new SelectionHandler(this);
	
	/**
	 * The group is optional: drop targets pass null, so the slots they create join no toggle
	 * group. The slot table is also the drag source's actor, so a drag can start anywhere on the
	 * slot.
	 */
	TitanSlotTable createSlot(UnitKind titan, TitanDropHandler target, ToggleButtonGroup group) {
		TitanSlotButton button = new TitanSlotButton(this, skin, titan, target, selectionHandler);
		button.setWidth(getSlotSize());
		button.setHeight(getSlotSize());
		if (group != null) {
			group.addButton(button);
		}
		
		TitanSlotTable slot = new TitanSlotTable(this, titan);
		slot.add(button).size(getSlotSize());
		
		SupportTitanDragSource dragSource = new SupportTitanDragSource(this, slot, slot, titan, target);
		dragAndDrop.addSource(dragSource);
		
		return slot;
	}
	
	public SupportTitansScreen() {
		super("SupportTitans");
	}
	
	public static float getSlotSize() {
		// 60 density-scaled units on large screens, 50 otherwise; this size is used for buttons,
		// slot cells and drag visuals.
		return UIHelper.isLargeScreen() ? UIHelper.scaleForDensity(60.0f) : UIHelper.scaleForDensity(50.0f);
	}
	
	@Override
	public void build () {
		Table topBar = ScreenHeaders.createHeaderBar(skin, "Choose Titans");
		
		Table rightSide = new Table();
		rightSide.setBackground(skin.getDrawable("BaseScreen/multiplayer_attack/right_side_bg"));
		
		ReserveGridTable reserve = new ReserveGridTable(this);
		titanGrid = new HeroTeamPanel(this, skin);
		TeamDropTarget test = new TeamDropTarget(this, titanGrid);
		dragAndDrop.addTarget(test);
		// Add both
		rightSide.add(reserve).expand().fillX();
		rightSide.row();
		rightSide.add(titanGrid).expandX().fillX();
		
		Table table = new Table();
		table.setFillParent(true);
		table.add(topBar).expandX().fillX();
		table.row();
		table.add(rightSide).expand().fill();
		
		getRootGroup().addActor(table);
	}
	
	/**
	 * Marks an empty slot; TitanDropTarget.reset treats it as empty because it is not a
	 * TitanSlotTable.
	 */
	final Actor createSquareBackground() {
		Image blackSquare = new Image(skin.getDrawable("BaseScreen/gifting/whitesquare"));
		
		blackSquare.setColor(DIM_COLOR);
		blackSquare.setTouchable(Touchable.enabled);
		return blackSquare;
	}
}
