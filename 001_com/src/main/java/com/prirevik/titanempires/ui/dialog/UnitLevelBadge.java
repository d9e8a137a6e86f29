/*
 * Builds a card-shaped badge for a building type: a background, the building icon at the given
 * level, and the building name over a level line, layered in a Stack.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

/**
 * UI component used in {@link FortifyPanel}
 */
class UnitLevelBadge extends Stack {


    final FortifyPanel panel;

    public UnitLevelBadge(FortifyPanel panel, DependencySkin skin, BuildingType buildingType, int level) {
        super();

        this.panel = panel;

        // Added first, so it is drawn beneath the icon and labels.
        Image background = new Image(skin.getDrawable("BaseScreen/multiplayer_attack/first_win_bg"));

        // The icon is always built for the PLAINS zone at a fixed 50 scaled size.
        Stack iconStack = UIHelper.buildingIcon(UIHelper.scaleForDensity(50), buildingType, ZoneType.PLAINS, level);

        //Level element
        TextStyle whiteTextStyle = new TextStyle(panel.game.getFonts().getFont("BD_Hero_Combined", 12), skin.getColor("white"), TextEffect.SHADOW);
        TextStyle yellowTextStyle = new TextStyle(panel.game.getFonts().getFont("BD_Hero_Combined", 12), skin.getColor("yellow"), TextEffect.SHADOW);

        StyledLabel troopLabel = new StyledLabel(Localizer.getBuildingName(buildingType), whiteTextStyle);
        StyledLabel levelLabel = new StyledLabel(Localizer.formatText("LEVEL_FORMAT", level), yellowTextStyle);

        Table bottomLabelTable = new Table();
        // The name is pushed to the bottom of its cell so both labels sit at the badge's lower
        // edge, with padding under the level.
        bottomLabelTable.add(troopLabel).expandY().bottom();
        bottomLabelTable.row();
        bottomLabelTable.add(levelLabel).padBottom(UIHelper.scaleForDensity(5));

        //Add units to card
        add(background);
        add(iconStack);
        // Stack draws children in the order added, so the labels end up on top of the icon.
        add(bottomLabelTable);

    }

}
