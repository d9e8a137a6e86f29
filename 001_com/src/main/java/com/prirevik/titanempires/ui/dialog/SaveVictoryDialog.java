/*
 * Reuses the raid outcome screen to show the result of a save attempt, removing its rank, stars,
 * rewards and VIP parts and swapping in victory and defeat texts of its own. After the base skin
 * is built, a victory gains a wrapped line naming the save, while a defeat also loses the loot
 * panel. Crown display is limited through hasCrowns, and the screen reports itself as a special
 * mode.
 */
package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.ui.Cells;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

import java.util.List;

public class SaveVictoryDialog extends RaidOutcomeScreen {
    private String saveName;
    private boolean saveAttempted;

    public SaveVictoryDialog(DependencySkin dependencySkin, List<UnitKind> factions, String saveName) {
        super(dependencySkin, factions);
        this.saveName = saveName;
    }

    @Override
    protected void currentSkin() {
        super.currentSkin();
        this.mainColumn.remove();
        this.rankAnimLayer.remove();
        this.rankPanel.remove();
        this.starRating.remove();
        this.ribbonTable.remove();
        this.rewardsPanel.remove();
        this.vipPanel.remove();
        this.getVipButton.remove();
        // Unlike the parts above, conquestPanel may be null here, so it is removed only when
        // present.
        if(this.conquestPanel != null) {
            this.conquestPanel.remove();
        }

        Cells.ignore(this.cardCell);
        if(this.victory) {
            StyledLabel label = new StyledLabel(Localizer.formatText("WAIT_AFTER_SUCCESSFUL_SAVE", new Object[]{this.saveName}), new TextStyle("SoupOfJustice", 16, this.skin.getColor("white"), TextEffect.SHADOW));
            label.setWrap(true);
            label.setAlignment(1);
            this.outcomeTable.row();
            this.outcomeTable.add(label).pad(UIHelper.scaleForDensity(10.0F)).width(UIHelper.scaleForDensity(400.0F));
        } else {
            this.lootPanel.remove();
        }

    }

    @Override
    protected String getVictoryText() {
        return Localizer.getGenericText("SAVE_VICTORY");
    }

    @Override
    protected String getDefeatText() {
        return Localizer.getGenericText("SAVE_DEFEAT");
    }

    @Override
    protected boolean hasCrowns(int crowns) {
        // True only below three crowns and before any save attempt. For example, 2 crowns with
        // saveAttempted false gives true, while 3 crowns, or saveAttempted true, gives false.
        return crowns < 3 && !this.saveAttempted;
    }

    public RaidOutcomeScreen setSaveAttempted(boolean saveAttempted) {
        this.saveAttempted = saveAttempted;
        return this;
    }

    @Override
    public RaidOutcomeScreen setCrownResult(int crowns, boolean victory, boolean showDetails, boolean animate) {
        super.setCrownResult(crowns, victory, showDetails, animate);
        return this;
    }

    @Override
    protected boolean isSpecialMode() {
        return true;
    }
}
