/*
 * Builds an orange framed button that shows a building's icon with its level label at the top and
 * a count such as "3x" at the bottom. A Stack lays the text table over the icon table, and the
 * stack expands to fill the button's content table.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.FramedButton;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

class LevelBadgeButton extends FramedButton {

    final BaseEditorScreen owner;

    /**
     * The level comes from the building, and maxCount is shown separately as the "x" count.
     */
    public LevelBadgeButton(BaseEditorScreen owner, DependencySkin skin, ArmyUnit building, int maxCount) {
        super(skin.getDrawable("BaseScreen/buttons/button_orange"));
        this.owner = owner;

        // Both labels use the 12-size BD_Hero_Combined font in white with a shadow effect.
        TextStyle t = new TextStyle(owner.app.getFonts().getFont("BD_Hero_Combined", 12),
                skin.getColor("white"), TextEffect.SHADOW);
        // The level number is formatted, then inserted into the localized LEVEL_FORMAT text.
        StyledLabel label = new StyledLabel(Localizer.formatText("LEVEL_FORMAT",
                new Object[] { UIHelper.formatNumber(building.getLevel()) }), t);

        // In libGDX's Align constants, 1 means centered.
        label.setAlignment(1);
        // A second style object with identical settings is created for the count label.
        t = new TextStyle(owner.app.getFonts().getFont("BD_Hero_Combined", 12), skin.getColor("white"),
                TextEffect.SHADOW);
        // For example, a maxCount of 3 displays "3x".
        StyledLabel countLabel = new StyledLabel(UIHelper.formatNumber(maxCount) + "x", t);
        countLabel.setAlignment(1);
        Table textTable = new Table();

        // The level label sits at the top and the count at the bottom of the expanded cells, each
        // kept two density-scaled units from its edge.
        textTable.add(label).expand().top().padTop(UIHelper.scaleForDensity(2.0f));
        textTable.row();
        textTable.add(countLabel).expand().bottom().padBottom(UIHelper.scaleForDensity(2.0f));

        Table subTable = new Table();

        // The bottom padding stays zero unless isDefenseOrStorageBuilding is true, in which case
        // five scaled units lift the icon.
        float bottomPadding = UIHelper.scaleForDensity(0);
        if (UIHelper.isDefenseOrStorageBuilding(building.getBuildingType()))
            bottomPadding = UIHelper.scaleForDensity(5);
        // The icon size is three quarters of BaseEditorScreen.bottomBarHeight.
        subTable.add(UIHelper.buildingIcon(BaseEditorScreen.bottomBarHeight * 0.75f, building.getBuildingType(), ZoneType.PLAINS,
                building.getLevel(), true)).expand().pad(UIHelper.scaleForDensity(0), UIHelper.scaleForDensity(0),
                        bottomPadding, UIHelper.scaleForDensity(0));
        // Stack draws children in the order they are added, so textTable is painted over the icon.
        Stack stack = new Stack();

        stack.add(subTable);
        stack.add(textTable);

        this.getContentTable().add(stack).expand().fill();
    }

}
