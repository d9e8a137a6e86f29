/*
 * Raises the screen's minimum influence by 10 and relabels it, wrapping past 180 to 0. For
 * example, 170 becomes 180 and 180 becomes 0.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.util.UIHelper;

class InfluenceIncreaseListener extends ChangeListener {
	final CreateKingdomScreen		outer;
	
	InfluenceIncreaseListener(CreateKingdomScreen Outer) {
		outer = Outer;
	}
	

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		outer.influence += 10;
		if(outer.influence > 180) {
			outer.influence = 0;
		}
		outer.influenceLabel.setText(UIHelper.formatNumber(outer.influence));
	}
}
