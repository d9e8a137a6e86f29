/*
 * Shows a dialog with one tab per battle log type and swaps the body between a defense log and an
 * attack log panel. The tab types come from the static list through getItemSource, and
 * createItemWidget turns each one into a styled button that is also stored in items. initItems
 * lays out the header and body, checks the button for initialType and shows that log. bindItemData
 * and showLog put the matching BattleListPanel into itemWidgets; each panel is built from the
 * game's battle logs on first request and reused after that.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.messages.BattleLogs;
import com.prirevik.titanempires.ui.widgets.ScreenHeaders;
import com.prirevik.titanempires.ui.widgets.TabButton;
import com.prirevik.titanempires.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class BattleLogScreen extends AbstractItemListDialog<BattleLogButton, BattleLogType> {

    /**
     * getItemSource returns this list, so it decides which types get tab buttons and in what
     * order: defense, then attack.
     */
    private static final List<BattleLogType> tabTypes = new ArrayList<BattleLogType>();

    static {
        tabTypes.add(BattleLogType.DEFENSE_LOG);
        tabTypes.add(BattleLogType.ATTACK_LOG);
    }

    /**
     * Records the type last passed to showLog.
     */
    private BattleLogType          currentType;
    /**
     * Null until the matching log is first shown; the getters below create each panel once and
     * then return the same instance.
     */
    private BattleListPanel        defenseLogPane;
    private BattleListPanel        attackLogPane;
    /**
     * Decides which tab button starts checked and which log initItems shows first.
     */
    private BattleLogType          initialType = BattleLogType.DEFENSE_LOG;
    boolean fromBaseScreen;

    public BattleLogScreen( boolean fromBaseScreen ) {
        this.fromBaseScreen = fromBaseScreen;
        // fromBaseScreen is assigned before initItems runs, so the flag is already set while the
        // layout is built.
        initItems();
    }

    @Override
    protected void initItems() {
        super.initItems();

        final Table headerTable = ScreenHeaders.createLeftAlignedToolbar(skin, items);
        frameStack.add(headerTable);

        // Body height is 70% of the screen height, or 55% on large screens; on a 1080 px high
        // screen that is 756 or 594 px, with a minimum width of 75% of the screen width.
        float bodyHeight = Gdx.graphics.getHeight() * 0.7f;
        if(UIHelper.isLargeScreen()) {
            bodyHeight = Gdx.graphics.getHeight() * 0.55f;
        }
        bodyTable.add(itemWidgets).height(bodyHeight).minWidth(Gdx.graphics.getWidth() * 0.75f).expand().fill();
        
        // Every button is set explicitly, so only the one whose type equals initialType ends up
        // checked.
        for(BattleLogButton b : items) {
            if(b.getSelected() == initialType) {
                b.getButton().setChecked(true);
            } else {
                b.getButton().setChecked(false);
            }
        }
        // Fills the body right away so the dialog never opens with an empty log area.
        showLog(initialType);
    }

    protected BattleLogButton createTabButton( BattleLogType type ) {
        // The three drawables are the up, down and checked looks of the tab.
        Button.ButtonStyle style = new Button.ButtonStyle(skin.getDrawable("BaseScreen/friends/Nav_Tab"),
                skin.getDrawable("BaseScreen/friends/Nav_Tab_Down"), skin.getDrawable("BaseScreen/friends/Nav_Tab_Active"));
        final BattleLogButton b = new BattleLogButton(skin, style, type);
        // Each call both registers the button in items and returns it.
        items.add( b );
        return b;
    }

    @Override
    protected List<BattleLogType> getItemSource() {
        return tabTypes;
    }

    @Override
    protected void bindItemData(BattleLogType obj) {
        showLog(obj);
    }

    protected void showLog(final BattleLogType type) {
        // Only the two known types change the child; any other value leaves the current panel in
        // place but is still stored in currentType.
        switch(type) {
            case ATTACK_LOG:
                itemWidgets.setChild(getAttackLogPane());
                break;
            case DEFENSE_LOG:
                itemWidgets.setChild(getDefenseLogPane());
                break;
        }
        currentType = type;
    }

    private Actor getAttackLogPane() {
        if(attackLogPane == null) {
            // The attack panel gets false and the defense panel gets true as the third argument.
            attackLogPane = new BattleListPanel(this, getContext().attackLog.battles, false);
        }
        return attackLogPane;
    }

    private Actor getDefenseLogPane() {
        if(defenseLogPane == null) {
            defenseLogPane = new BattleListPanel(this, getContext().defenseLog.battles, true);
        }
        return defenseLogPane;
    }

    @Override
    protected BattleLogButton createItemWidget( BattleLogType obj ) {
        return createTabButton(obj);
    }

    /**
     * Reads the battle logs from the game on every call rather than keeping a reference.
     */
    public BattleLogs getContext() {
        return game.getBattleLogs();
    }
}
