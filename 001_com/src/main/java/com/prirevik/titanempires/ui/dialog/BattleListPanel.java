/*
 * Builds a vertically scrolling list of battle-log entries and overlays a scroll arrow on it. The
 * constructor fills a Table with one BattleLogScreenEntry per BattleEntry, or with a "no battles"
 * label when the list is empty. It wraps the table in a ScrollPane and stacks an arrow table on
 * top. For the attack log it also sends a VIEW_BATTLE_LOG user action with the highest id found in
 * the context's defense log. act then shows the arrow only while the pane has room to scroll.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.messages.BattleEntry;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.ActionExtraKey;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

class BattleListPanel extends Stack {

    final BattleLogScreen screen;
    private ScrollPane scrollPane;
    private Image scrollArrow;
    
    public BattleListPanel(BattleLogScreen s, List battles, boolean attackLog) {
        super();
        screen = s;
        Table list = new Table();
        scrollPane = new ScrollPane(list);
        // Horizontal scrolling is disabled and vertical scrolling stays on, so rows fill the panel
        // width and only scroll up and down.
        scrollPane.setScrollingDisabled(true, false);
        if(battles.size() == 0) {
            TextStyle style = new TextStyle(screen.game.getAssets().getFont("SoupOfJustice",14),
                    screen.skin.getColor("dark_brown"), TextEffect.NORMAL);
            StyledLabel emptyLabel = new StyledLabel(Localizer.getGenericText("NO_BATTLES"),style);
            list.add(emptyLabel).pad(UIHelper.scaleForDensity(10)).expandX();
            list.row();
        }
        // The raw list is cast per element to BattleEntry, so an element of any other type fails
        // here with a ClassCastException.
        for(BattleEntry b : (List<BattleEntry>) battles) {
            list.add(new BattleLogScreenEntry(screen, b,attackLog)).expandX().fillX().padTop(UIHelper.scaleForDensity(5));
            list.row();
        }
        // report the newest battle id as viewed
        if (attackLog) {
            // The maximum starts at 0, so an empty defense log sends "0". For example, ids 12, 40
            // and 7 send "40".
            long min = 0;
            // Reads the context's defense log, which new defenses are added to (HistoryEntryHandler).
            for (BattleEntry b : screen.getContext().defenseLog.battles) {
                min = b.id.longValue() > min ? b.id.longValue() : min;
            }
            Map viewLogParams = new EnumMap(ActionExtraKey.class);
            viewLogParams.put(ActionExtraKey.ID, Long.toString(min));
            GameActions.userAction(ClientActionType.VIEW_BATTLE_LOG, screen.game.getWorld(), viewLogParams, null);
        }
        // This empty expanding cell takes the spare height, so the entries stay packed at the top
        // when they don't fill the pane.
        list.add().expand();
        scrollArrow = new Image(screen.skin.getDrawable("BaseScreen/profile/arrow_scrolling"),Scaling.fit);
        Table arrowStack = new Table();
        // The negative bottom pad pushes the arrow 14 scaled units past the bottom edge of its
        // table.
        arrowStack.add(scrollArrow).size(UIHelper.scaleForDensity(20)).expand().bottom().padBottom(UIHelper.scaleForDensity(-14));
        add(scrollPane);
        add(arrowStack);
    }
    
    @Override
    public void act(float delta) {
        super.act(delta);
        if (scrollPane != null && scrollArrow != null) {
            // getMaxY is 0 when the content fits inside the pane. The check runs every frame, so
            // the arrow follows later changes in content size.
            if (scrollPane.getMaxY() == 0) {
                // no scrolling available
                scrollArrow.setVisible(false);
            }
            else {
                scrollArrow.setVisible(true);
            }
        }
    }
}
