/*
 * Summarises the attacks on the player since they last looked. It adds one BattleLogEntry row for
 * each battle newer than the profile's lastSeen and under 30 days old by server time, in a
 * vertically scrolling list, with a totals row above it. While building the rows, the constructor
 * sums the net resource losses and a count, which go to TotalsRow. act shows the scroll arrow only
 * while the list can scroll.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.messages.BattleEntry;
import com.prirevik.titanempires.ui.BorderedStack;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class YouWereAttackedDialog extends AccountPopup {

    /**
     * Thirty days expressed in milliseconds.
     */
    public static final long ATTACK_WINDOW_MILLIS = TimeUnit.DAYS.toMillis(30);
    public static final float SCROLL_HEIGHT = UIHelper.scaleForDensity(250);
    /** Width of the resource column of each log row, the same as the battle log's resource column. */
    public static final float RESOURCE_ROW_WIDTH = UIHelper.scaleForDensity(145);

    private ScrollPane scrollPane;
    private Image arrow;

    public YouWereAttackedDialog() {
        super(Localizer.getGenericText("YOU_WERE_ATTACKED"), true, true, false);

        Stack stack = new Stack();
        Table table = new Table();
        table.add().height(UIHelper.scaleForDensity(5));
        table.row();

        int totalLossA = 0;
        int totalLossB = 0;
        int totalLossC = 0;
        int totalCount = 0;

        PlayerData playerData = this.game.getPlayerData();

        for (BattleEntry entry : getBattleEntries()) {
            // Both conditions must hold: the battle is newer than lastSeen and younger than
            // ATTACK_WINDOW_MILLIS, so an attack 31 days old is skipped even if the player never
            // saw it.
            if (entry.time.getTime() > playerData.getProfileData().lastSeen.getTime()) {
                if (ServerTime.currentServerTime() - entry.time.getTime() < ATTACK_WINDOW_MILLIS) {
                    BattleLogEntry widget = new BattleLogEntry(this, entry);
                    table.add(widget).expandX().fillX().padBottom(UIHelper.scaleForDensity(5));
                    table.row();

                    // Per battle, the gold, stone and titanite taken minus what was saved (the
                    // amounts each row shows); the totals are passed negated to the totals row.
                    totalLossA += Math.abs(entry.gold) - entry.savedGold;
                    // Math.abs makes the stored sign irrelevant: gold of either -500 or 500 with
                    // 100 saved adds 400, and stone and titanite follow the same rule.
                    totalLossB += Math.abs(entry.stone) - entry.savedStone;
                    totalLossC += Math.abs(entry.titanite) - entry.savedTitanite;
                    // A nonzero altCount is used; fallbackCount counts only when altCount is 0.
                    if (entry.altCount != 0) {
                        totalCount += entry.altCount;
                    } else {
                        totalCount += entry.fallbackCount;
                    }
                }
            }
        }

        // Negation passes the losses as negative amounts, so 400 gold lost reaches the row as
        // -400.
        TotalsRow totals = new TotalsRow(this, -totalLossA, -totalLossB, -totalLossC, totalCount);
        Stack totalStack = new Stack();

        Image totalBackground = new Image(this.skin.getDrawable("BaseScreen/gifting/whitesquare"));
        // The white square is tinted with the named color to form the background of the totals
        // row.
        totalBackground.setColor(Colors.get("you_were_attacked_total"));
        totalStack.add(totalBackground);
        totalStack.add(totals);

        Table inner = new Table();
        inner.add(table).expand().fill().padLeft(UIHelper.scaleForDensity(10)).padRight(UIHelper.scaleForDensity(10));
        this.scrollPane = new ScrollPane(inner);
        // Horizontal scrolling and overscroll are both turned off, so the list scrolls only
        // vertically and stops at its ends.
        this.scrollPane.setScrollingDisabled(true, false);
        this.scrollPane.setOverscroll(false, false);
        this.arrow = new Image(this.skin.getDrawable("BaseScreen/profile/arrow_scrolling"), Scaling.fit);

        // The border is added after the scroll pane, so it is drawn on top of it; the arrow table
        // goes above both.
        Table outer = BorderedStack.createBorderTable(this.skin, 0, false, false);

        stack.add(this.scrollPane);
        stack.add(outer);
        Table arrowTable = new Table();
        arrowTable.add(this.arrow).expand().bottom();
        stack.add(arrowTable);

        this.bodyTable.add(totalStack).expandX().fillX().padLeft(UIHelper.scaleForDensity(3)).padRight(UIHelper.scaleForDensity(3));
        this.bodyTable.row();
        // The list takes between 65 and 90 percent of the screen width and at most 59 percent of
        // its height, so a long log scrolls instead of growing the dialog.
        this.bodyTable.add(stack).expand().fill().padTop(0).minWidth(Gdx.graphics.getWidth() * 0.65f).maxWidth(Gdx.graphics.getWidth() * 0.9f)
                .maxHeight(Gdx.graphics.getHeight() * 0.59f).padBottom(UIHelper.scaleForDensity(2));
    }

    private List<BattleEntry> getBattleEntries() {
        return this.game.getBattleLogs().defenseLog.battles;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (this.scrollPane != null && this.arrow != null) {
            // getMaxY is how far the pane can scroll vertically; 0 means every row fits, so the
            // arrow is hidden.
            if (this.scrollPane.getMaxY() == 0) {
                this.arrow.setVisible(false);
            } else {
                this.arrow.setVisible(true);
            }
        }
    }
}
