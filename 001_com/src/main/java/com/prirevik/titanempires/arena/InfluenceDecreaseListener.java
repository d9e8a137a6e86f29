/*
 * Lowers the screen's minimum influence by 10 and relabels it, wrapping to 180 below zero. For
 * example, 0 becomes 180, and an off-step 5 also becomes 180.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.util.UIHelper;

class InfluenceDecreaseListener extends ChangeListener {
	final CreateKingdomScreen	outer;
	
	InfluenceDecreaseListener(CreateKingdomScreen Outer) {
		outer = Outer;
	}
	

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		outer.influence -= 10;
		if(outer.influence < 0) {
			outer.influence = 180;
		}
		outer.influenceLabel.setText(UIHelper.formatNumber(outer.influence));
	}
}
