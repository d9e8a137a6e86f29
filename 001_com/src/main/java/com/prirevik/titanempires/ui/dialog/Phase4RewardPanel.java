/*
 * A layered panel inside TitanImprovementsDialog for the phase-4 conversion reward. A translucent
 * tinted square sits behind a table holding one button row. That row's contents switch between two
 * states: a claim state with diamond and shard counts plus a claim button, and a later state with
 * change-log and continue buttons. The player's COLLECTED_PHASE_4_REWARDS flag chooses the
 * starting state, and ClaimCallback moves to the later state after a claim. Each switch clears the
 * row first, so the two states never mix.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.game.entity.PlayerFlag;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.TextLabelButton;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

class Phase4RewardPanel extends Stack {
    final TitanImprovementsDialog screen;

    /**
     * This is the only container whose children are replaced, and it must exist before either show
     * method runs, which the constructor ensures by creating it before the flag check.
     */
    private Table buttonRow;

    public Phase4RewardPanel(final TitanImprovementsDialog screen) {
        this.screen = screen;

        Image whiteSquare = new Image(screen.skin.getDrawable("BaseScreen/gifting/whitesquare"));
        whiteSquare.setColor(Colors.get("gray_brown"));
        // Actor.setColor copies the named color into the image's own color, so lowering alpha to
        // 0.3 here affects only this image and not the shared entry in Colors.
        whiteSquare.getColor().a = 0.3f;

        buttonRow = new Table();

        Table bottomAlign = new Table();
        // The row is stretched to full width and given the dialog's topMargin as its height.
        bottomAlign.add(buttonRow).expandX().fillX().height(TitanImprovementsDialog.topMargin);

        // In a Stack the first child is drawn underneath, so the square must be added before the
        // button table to act as its backdrop.
        add(whiteSquare);
        add(bottomAlign);

        // A player who already collected is sent straight to the change-log state and never sees
        // the claim button again.
        if (screen.game.getPlayerData().hasFlag(PlayerFlag.COLLECTED_PHASE_4_REWARDS)) {
            showChangeLogOptions();
        } else {
            showClaimOptions();
        }
    }

    public void showClaimOptions() {
        buttonRow.clearChildren();
        // The diamond total is read here once and passed both to the cell and to ClaimListener; if
        // the total changes later, the claim animation still uses this captured value.
        final int diamondCount = screen.game.getPlayerData().getResourceTotal(ResourceType.DIAMONDS);
        final int shardCount = screen.game.getPlayerData().getResourceTotal(ResourceType.ITEM_SHARD);
        final ResourceCountCell diamondCell = new ResourceCountCell(screen, ResourceType.DIAMONDS, diamondCount);
        final ResourceCountCell shardCell = new ResourceCountCell(screen, ResourceType.ITEM_SHARD, shardCount);
        final TextLabelButton claimButton = new TextLabelButton(screen.skin.getDrawable("BaseScreen/buttons/button_orange"), Localizer.getGenericText("CLAIM"), new TextStyle("SoupOfJustice", 22, screen.skin.getColor("white"), TextEffect.SHADOW));
        // The listener gets the two cells and the button so it can zero the counts and disable the
        // button when clicked.
        claimButton.addListener(new ClaimListener(this, diamondCell, shardCell, diamondCount, claimButton));
        buttonRow.add(diamondCell).padLeft(UIHelper.scaleForDensity(10f));
        buttonRow.add(shardCell).padLeft(UIHelper.scaleForDensity(10f));
        // With expandX and right on only the claim button, it takes the spare width and pushes
        // itself to the right edge, leaving the counters packed on the left.
        buttonRow.add(claimButton).minWidth(UIHelper.scaleForDensity(100f)).expandX().right().padRight(UIHelper.scaleForDensity(10f));
    }

    public void showChangeLogOptions(){
        // Clearing first removes the counters and claim button when this is called from
        // ClaimCallback, so the claimed row shows only the two new buttons.
        buttonRow.clearChildren();

        TextLabelButton changeLogButton = new TextLabelButton(screen.skin.getDrawable("BaseScreen/buttons/button_orange"), Localizer.getGenericText("CHANGE_LOG"), new TextStyle("SoupOfJustice", 20, screen.skin.getColor("white"), TextEffect.SHADOW));
        changeLogButton.addListener(new ChangeLogListener(this));

        TextLabelButton continueButton = new TextLabelButton(screen.skin.getDrawable("BaseScreen/buttons/button_brown"), Localizer.getGenericText("CONTINUE"), new TextStyle("SoupOfJustice", 20, screen.skin.getColor("white"), TextEffect.SHADOW));
        continueButton.addListener(new ContinueListener(this));

        buttonRow.add(changeLogButton).minWidth(UIHelper.scaleForDensity(100f)).expandX().left().padLeft(UIHelper.scaleForDensity(5f));
        // Both buttons expand equally, so they sit at opposite ends of the row, one aligned left
        // and the other right.
        buttonRow.add(continueButton).minWidth(UIHelper.scaleForDensity(100f)).expandX().right().padRight(UIHelper.scaleForDensity(5f));

        // This state makes the dialog's close button visible; showClaimOptions leaves it
        // unchanged.
        screen.closeButton.setVisible(true);
    }
}
