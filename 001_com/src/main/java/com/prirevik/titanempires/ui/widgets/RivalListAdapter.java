/*
 * Feeds panel.rivalPlayers to the recycling rival list: prepare builds a RankRow only when no
 * widget is offered for reuse, and bind rebinds that row to the entry at its index and then picks
 * its background. The list is read from the panel on every call, so replacing panel.rivalPlayers
 * changes both the count and the bound entries.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.prirevik.common.ui.recycle.RecyclingAdapter;
import com.prirevik.titanempires.messages.RivalPlayerRow;
import com.prirevik.titanempires.util.UIHelper;

class RivalListAdapter extends RecyclingAdapter {
    private final int gap;

    final LeaderboardPanel panel;

    RivalListAdapter(LeaderboardPanel panel) {
    	// Fixed spacing between rows, density-scaled 5 and truncated to int.
    	this.gap = (int)UIHelper.scaleForDensity(5.0f);
        this.panel = panel;
    }

    @Override
    public void bind(int index, WidgetGroup item) {
        RivalPlayerRow entry = panel.rivalPlayers.get(index);
        
        RankRow button = (RankRow) item;
        button.bindEntry(entry);
        
        // The background is set after bindEntry and on every bind, since a recycled row keeps the
        // drawable from its previous index.
        if(entry.userId.longValue() == panel.game.getPlayerData().getPlayerId()){
        	button.setBackgroundDrawable(panel.skin.getDrawable("BaseScreen/buttons/button_green"));
        } else {
        	// The first three rows get their own backgrounds, the rest alternate
        	switch(index){
        		case 0:
        			button.setBackgroundDrawable(panel.skin.getDrawable("KingdomTabScreen/kingdom/button_league_gold"));
        			break;
        		case 1: 
        			button.setBackgroundDrawable(panel.skin.getDrawable("BaseScreen/buttons/button_gray")); 
        			break;
        		case 2: 
        			button.setBackgroundDrawable(panel.skin.getDrawable("BaseScreen/buttons/button_brown")); 
        			break;
        		default:
        			// Index 4 gets the plain tan, indexes 3 and 5 the alternate one.
        			button.setBackgroundDrawable(panel.skin.getDrawable((index%2 == 0) ? "BaseScreen/buttons/button_kingdom_tan" : "BaseScreen/buttons/button_kingdom_tan_alt"));
        			break;
        	}
        }
    }

    @Override
    public WidgetGroup prepare(int index, WidgetGroup reuse) {
        WidgetGroup button;
        if (reuse == null) {
            button = new RankRow(panel, panel.skin, panel.rivalListener);
        } else {
            button = reuse;
        }

        return button;
    }
    
    @Override
    public int getSpacing(int index) {
        return gap;
    }

    @Override
    public int getCount() {
        return panel.rivalPlayers == null ? 0 : panel.rivalPlayers.size();
    }
}
