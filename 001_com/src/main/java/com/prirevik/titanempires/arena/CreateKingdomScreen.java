/*
 * Lets the player create a new kingdom or, when built with existing KingdomInfo, edit one. build
 * lays out a flag button, name and description fields, a join-policy button and influence step
 * buttons. Each control gets its own listener class, and those listeners read and write this
 * screen's package-private fields. The create and save listeners then read the chosen flag,
 * policy, influence and text from those fields when the user confirms. hide stores the typed text
 * so that a later build can put it back.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.messages.KingdomFlags;
import com.prirevik.titanempires.messages.KingdomInfo;
import com.prirevik.titanempires.messages.MemberPolicy;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.FramedButton;
import com.prirevik.titanempires.ui.widgets.KingdomFlagButton;
import com.prirevik.titanempires.ui.widgets.ResourceCostButton;
import com.prirevik.titanempires.ui.widgets.ScreenHeaders;
import com.prirevik.titanempires.ui.widgets.TextLabelButton;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

/**
 * A screen for setting up the local user's kingdom
 */
public class CreateKingdomScreen extends BaseScreen {
	/**
	 * Construct a new Screen
	 */
	public CreateKingdomScreen() {
		super("createEmpire");
	}
	
	/**
	 * Constructs a new screen where an existing kingdom is being edited
	 */
	public CreateKingdomScreen(KingdomInfo data) {
		this();
		// Runs the default constructor first; build reads editData only while editing is true.
		editing = true;
		editData = data;
	}
	
	
	@Override public boolean handleBack() {
		return super.handleBack();
	}

	
	@Override
	public void hide() {
		super.hide();
		// Saved here because build creates new field labels, then writes these strings back into
		// them.
		savedName = getName();
		savedDescription = getDescription();
	}

	
	@Override
	public void build() {
		// Create "Create" button
		ResourceCostButton createButton = new ResourceCostButton(skin, Localizer.getGenericText("CREATE_KINGDOM_TITLE"), ResourceType.GOLD, 4000, 20);
		// Text turns red when the player has under 4000 gold, the same amount given to the button:
		// 3999 gives red and 4000 gives white. The color is set only when build runs.
		createButton.setFontColor(app.getPlayer().getGold() >= 4000 ? Colors.get("white") : Colors.get("red"));
		createButton.addListener(new CreateEmpireListener(this));
		
		// Create "Save" button
		TextLabelButton saveButton = new TextLabelButton(skin.getDrawable("BaseScreen/buttons/button_orange"), 
				Localizer.getGenericText("SAVE"), new TextStyle("SoupOfJustice", 24, skin.getColor("white"), TextEffect.SHADOW));
		// Both buttons are built on every build, but only one is added to the table below, chosen
		// by editing.
		saveButton.addListener(new KingdomSaveListener(this));
		
		// Setup stage
		Table layout = new Table();
		layout.setFillParent(true);
		getRootGroup().addActor(layout);
		
		Table table = new Table();
		table.setBackground(skin.getDrawable("BaseScreen/friends/BG"));
		table.pad(UIHelper.scaleForDensity(15));
		
		layout.add(ScreenHeaders.createTitledButton(skin, Localizer.getGenericText(editing ? "EDIT_KINGDOM_TITLE" : "CREATE_KINGDOM_TITLE"), false)).expandX().fillX().height(BASE_DP_SIZE);
		layout.row();
		layout.add(table).expand().fill();
		
		// Setup stuff
		TextStyle labelStyle = new TextStyle("BD_Hero_Combined", 16, skin.getColor("white"), TextEffect.SHADOW);
		TextStyle grayLabelStyle = new TextStyle("BD_Hero_Combined", 16, skin.getColor("stone_tan"), TextEffect.SHADOW);
		TextStyle inputStyle = new TextStyle("BD_Hero_Combined", 16, skin.getColor("white"), TextEffect.SHADOW);
		inputStyle.background = skin.getDrawable("BaseScreen/chat/Chat_Typebox");
		// The typebox drawable behind both fields gets zero vertical padding and density-scaled
		// horizontal padding.
		inputStyle.background.setTopHeight(0);
		inputStyle.background.setBottomHeight(0);
		inputStyle.background.setLeftWidth(UIHelper.scaleForDensity(10));
		inputStyle.background.setRightWidth(UIHelper.scaleForDensity(10));
		
		// setup input fields
		nameField = new StyledLabel("", inputStyle);
		nameField.setTouchable(Touchable.enabled);
		descriptionField = new StyledLabel("", inputStyle);
		descriptionField.setTouchable(Touchable.enabled);
		descriptionField.setWrap(true);
		descriptionField.setAlignment(10); // top-left
		
		// The name can't be retyped while editing, so only a new kingdom gets the name editor.
		if(!editing) {
			nameField.addListener(new NameInputClickListener(this));
		}
		descriptionField.addListener(new DescriptionInputClickListener(this));
		
		// determine the kingdom type
		if(kingdomType == null) {
			// Reached only while kingdomType is still null, so a flag chosen earlier survives a
			// rebuild. Edit mode starts from the kingdom's saved flags and create mode from a
			// random style.
			if(editing) {
				kingdomType = (editData.info.flags);
			} else {
				kingdomType = UIHelper.createRandomStyle();
			}
		}
		
		// get some style stuff
		kingdomView = new KingdomFlagButton(skin, kingdomType);
		TextLabelButton joinPolicyButton = new TextLabelButton(skin.getDrawable("BaseScreen/kingdom/button_kingdom_tan"),
				Localizer.getGenericText("POLICY_" + joinPolicy.name()), labelStyle);
		FramedButton influenceDecreaseButton = new FramedButton(skin.getDrawable("BaseScreen/kingdom/button_kingdom_tan"));
		FramedButton influenceIncreaseButton = new FramedButton(skin.getDrawable("BaseScreen/kingdom/button_kingdom_tan"));
		influenceDecreaseButton.getContentTable().add(new Image(skin.getDrawable("CreateAndEditKingdomScreen/kingdom/Kingdom_Influence_Down")));
		influenceIncreaseButton.getContentTable().add(new Image(skin.getDrawable("CreateAndEditKingdomScreen/kingdom/Kingdom_Influence_Up")));
		// Starts out showing 180, the largest value the influence buttons allow. The icon size and
		// column width below are measured from this text before the real value is set.
		influenceLabel = new StyledLabel(UIHelper.formatNumber(180), labelStyle);
		
		// setup event listeners
		kingdomSelectListener = new KingdomSelectionCallback(this);
		kingdomView.addListener(new ViewKingdomListener(this));
		joinPolicyButton.addListener(new PolicyCycleListener(this, joinPolicyButton));
		influenceDecreaseButton.addListener(new InfluenceDecreaseListener(this));
		influenceIncreaseButton.addListener(new InfluenceIncreaseListener(this));
		
		// compose the fields table
		Table fieldsTable = new Table();
		fieldsTable.add(new StyledLabel(Localizer.getGenericText("KINGDOM_NAME"), labelStyle)).left().colspan(2);
		fieldsTable.row();
		// Both fields use inputStyle, so the description field's background height also serves as
		// the name field's minimum height.
		fieldsTable.add(nameField).expandX().fillX().padRight(UIHelper.scaleForDensity(20)).colspan(2).padBottom(UIHelper.scaleForDensity(8)).minHeight(descriptionField.getStyle().background.getMinHeight());
		fieldsTable.row();
		fieldsTable.add(new StyledLabel(Localizer.getGenericText("KINGDOM_DESCRIPTION"), labelStyle)).padRight(UIHelper.scaleForDensity(5));
		fieldsTable.add(new StyledLabel("(" + Localizer.getGenericText("OPTIONAL") + "):", grayLabelStyle)).left().expandX();
		fieldsTable.row();
		fieldsTable.add(descriptionField).fillX().expandX().colspan(2).minHeight(descriptionField.getStyle().background.getMinHeight());
		
		// compose the labels for the misc kingdom rules
		Table kingdomLabels = new Table();
		kingdomLabels.add(new StyledLabel(Localizer.getGenericText("KINGDOM_JOIN_RULES"), labelStyle)).right().expandY();
		kingdomLabels.row();
		kingdomLabels.add(new StyledLabel(Localizer.getGenericText("KINGDOM_INFLUENCE_REQ"), labelStyle)).right().expandY();
		
		// combine the rules table and the button to modify them
		Table kingdomControls = new Table();
		Table influenceControl = new Table();
		influenceControl.add(influenceDecreaseButton).padRight(UIHelper.scaleForDensity(25));
		influenceControl.add(new Image(skin.getDrawable(UIHelper.iconPathForName("INFLUENCE_ICON")))).size(influenceLabel.getPrefHeight()).padRight(UIHelper.scaleForDensity(4));
		// Width is read while the label still shows 180, so the column keeps that width whatever
		// number is shown later.
		influenceControl.add(influenceLabel).width(influenceLabel.getPrefWidth());
		influenceControl.add(influenceIncreaseButton).padLeft(UIHelper.scaleForDensity(25));
		// Shows the current influence: 0 on a first build in create mode, or the value kept from
		// an earlier build.
		influenceLabel.setText(UIHelper.formatNumber(influence));
		kingdomControls.add(joinPolicyButton).expandY().fillX().minWidth(joinPolicyButton.getPrefWidth());
		kingdomControls.row();
		kingdomControls.add(influenceControl).expandY().fillX();
		
		// add stuff inside the parent table for displayable content
		table.add(kingdomView).size(fieldsTable.getPrefHeight()).fill().padRight(UIHelper.scaleForDensity(20));
		table.add(fieldsTable).expandX().fillX().colspan(2);
		table.row();
		table.add().expandY();
		table.row();
		table.add(kingdomLabels).expandY().fillY();
		table.add(kingdomControls).expandY().fillY();
		// Edit mode shows Save, which sends EditKingdom; create mode shows the gold-cost Create
		// button.
		table.add((editing) ? saveButton : createButton).expandX().fill()
			.padLeft(UIHelper.scaleForDensity(10));
		table.row();
		table.add().expandY();
		
		// Puts back the text stored by hide; both strings are empty until the first hide.
		nameField.setText(savedName);
		descriptionField.setText(savedDescription);
		
		// populate from previous data
		if(editing) {
			// Kingdom data fills only fields that are still empty, so text kept from before a
			// rebuild takes priority.
			if(savedName.length() == 0) {
				nameField.setText(editData.info.name);
			}
			if(savedDescription.length() == 0) {
				descriptionField.setText(editData.description);
			}
			
			// Influence and join policy are reloaded from editData on each build in edit mode,
			// unlike the name and description, which keep the text saved by hide.
			influence = editData.minInfluence;
			influenceLabel.setText(UIHelper.formatNumber(editData.minInfluence));
			
			joinPolicy = editData.newMemberPolicy;
			joinPolicyButton.setLabelText(Localizer.getGenericText("POLICY_" + joinPolicy.name()));
		}
	}
	
	// members
	final String		getName() { return nameField.getText().toString().trim(); }
	/**
	 * Both getters trim, so text made only of spaces comes back empty.
	 */
	final String		getDescription() { return descriptionField.getText().toString().trim(); }

	// UI elements
	Label				nameField;
	Label				descriptionField;
	KingdomFlagButton	kingdomView;
	Label				influenceLabel;
	/**
	 * Flag sent by the create and save listeners; it is set once in build and afterwards only by
	 * KingdomSelectionCallback.
	 */
	KingdomFlags		kingdomType;
	/**
	 * Built in build; ViewKingdomListener passes it to the flag chooser.
	 */
	FlagChangeCallback	kingdomSelectListener;
	/**
	 * Cycled by PolicyCycleListener; a new kingdom starts at ANYONE.
	 */
	MemberPolicy		joinPolicy			= MemberPolicy.ANYONE;
	/**
	 * Minimum influence, stepped by 10 between 0 and 180, with wrap-around, by the two influence
	 * listeners.
	 */
	int					influence 			= 0;
	private String		savedName			= "";
	private String		savedDescription	= "";
	/**
	 * Set only by the KingdomInfo constructor. In build it controls the title, name editing, which
	 * button is shown and prefilling from editData.
	 */
	boolean				editing;
	private KingdomInfo	editData;
}
