/*
 * Lays out a map panel with a chapter list next to an army header, and offers a static step that
 * looks for the first map node the player has not reached yet before it continues. The chapter
 * list takes the width left over after the header's preferred width. refresh asks the header and
 * the list to update what they show.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.data.MapGroup;
import com.prirevik.titanempires.game.data.MapLayouts;
import com.prirevik.titanempires.game.data.MapNode;
import com.prirevik.titanempires.messages.LevelStatus;
import com.prirevik.titanempires.messages.VictoryStatus;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.arena.AttackScreen;
import com.prirevik.titanempires.util.UIHelper;
import aurelienribon.tweenengine.TweenManager;

public class MapSidePanel extends Table {

    GameApplication app;
    
    static final float dividerWidth = UIHelper.scaleForDensity(1f);
    
    private ArmyPanel header;
    private ChapterList body;
    
    TweenManager data;
    Actor actor;
    boolean loading;

    public MapSidePanel(DependencySkin skin, TweenManager data) {
        this.app = (GameApplication)Gdx.app.getApplicationListener();
        this.data = data;
        this.header = new ArmyPanel(skin);
        
        // For example, a 1280-pixel-wide screen with a 320-pixel header gives a list of 960 by 256
        // pixels, because the height is 0.26666668 (4/15) of the width.
        float listW = Gdx.graphics.getWidth() - header.getPrefWidth();
        float listH = 0.26666668f * listW;

        this.body = new ChapterList(this, skin, listW, listH);

        add(body).expand().fill();
        add(header).expandY().fillY();
    }
    
    public void refresh() {
        header.updateChooseVisibility();
        if (body != null) {            
            body.updateVisibility();
        }
    }
    
    /**
     * When no pending node is found, next runs at once. Otherwise next is wrapped in a
     * ContinueAfterDialogRunnable and passed to AttackScreen.checkAndStartAttack.
     */
    public static void showRewardsThen(GameApplication app, final Runnable next) {
        MapNode reward = findPendingReward(app);
        if ( reward != null ) {
            AttackScreen.checkAndStartAttack(true, new ContinueAfterDialogRunnable(app, reward, next));
        } else {
            next.run();
        }
    }

    /**
     * Walks the groups and their nodes in layout order and copies each known victory status onto
     * its node's alignment. The first node with no status is returned only if no earlier node had
     * status NONE. Once a NONE is seen, the walk only keeps updating alignments and ends with
     * null. For example, with node A at a status other than NONE and node B unknown, B is
     * returned; with A at NONE, B is skipped. An early return leaves the alignment of later nodes
     * unchanged.
     */
    private static MapNode findPendingReward(GameApplication app) {
        boolean conquered = true;
        for ( MapGroup group : MapLayouts.layouts ) {
            for ( MapNode node : group.nodes ) {
                LevelStatus status = app.getWorld().getLevelStatuses().get(node.name);
                
                if ( status != null ) {
                    node.alignment = status.victoryStatus;
                    if ( status.victoryStatus == VictoryStatus.NONE ) {
                        conquered = false;
                    }
                } else {
                    if ( conquered ) {
                        return node;
                    }
                }
            }
        }

        return null;
    }
}
