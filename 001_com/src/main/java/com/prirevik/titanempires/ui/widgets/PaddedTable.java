/*
 * Table that reports its normal preferred height plus 2 density-scaled units, which gives it a
 * little extra room in the layout.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.util.UIHelper;

class PaddedTable extends Table {
    final SocialPanel owner;

    PaddedTable(SocialPanel owner) {
        this.owner = owner;
    }

    @Override
    public float getPrefHeight() {
        return super.getPrefHeight() + UIHelper.scaleForDensity(2.0F);
    }
}
