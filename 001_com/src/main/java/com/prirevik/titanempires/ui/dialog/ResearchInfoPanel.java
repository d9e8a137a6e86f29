/*
 * Shows one research item as a single column of title, level, description and the action button
 * holder, all inherited from ResearchPanel. updateResearch lets the base class run first, then
 * fills the three texts for the given unit type.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.game.data.research.ResearchStats;
import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.messages.UnitType;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

public class ResearchInfoPanel extends ResearchPanel {

    public ResearchInfoPanel(DependencySkin actorBuilder, ResearchActionCallback actionHandler) {
        super(actorBuilder, actionHandler);
        
        // centered both horizontally and vertically
        descLabel.setAlignment(1, 1);
        
        Table topTable = new Table();
        
        topTable.add(titleLabel);
        topTable.row();
        topTable.add(subtitleLabel);
        topTable.row();
        // The description cell expands to take spare height and fills the width, which pushes the
        // button holder to the bottom of the panel.
        topTable.add(descLabel).expand().fillX().top();
        topTable.row();
        topTable.add(buttonHolder).size(UIHelper.scaleForDensity(150), UIHelper.scaleForDensity(50)).padBottom(UIHelper.scaleForDensity(10));
        
        add(topTable).expand().fill();
    }
    
    @Override
    public void updateResearch(UnitType kind, BattleState buildings, PlayerData player) {
        // The base behaviour runs before the texts below are set.
        super.updateResearch(kind, buildings, player);
        
        int curLevel = player.getItemCount(kind);
        int maxLevel = ResearchStats.getMaxLevel(kind);
        
        titleLabel.setText(Localizer.getResearchName(kind));
        // Shows the next level to research, clamped to the maximum: at level 2 of 5 it shows 3,
        // and at level 5 of 5 it still shows 5.
        subtitleLabel.setText(Localizer.formatText("LEVEL_FORMAT", Math.min(maxLevel, curLevel + 1)));
        // The description key is the enum constant's name followed by "_INFO".
        descLabel.setText(Localizer.getGenericText(kind.name() + "_INFO"));
    }
}
