package com.prirevik.titanempires.ui.widgets;

import static com.prirevik.titanempires.util.UIHelper.scaleForDensity;

import com.prirevik.titanempires.ui.DependencySkin;

class ItemRowPrimary extends TwoLineMessage {

    /** 
     * The {@link RankBadge} associated with this primary description.
     */
    final RankBadge badge;

    /** Pass along message as normal and save a reference to the {@link RankBadge}. */
    ItemRowPrimary(RankBadge badge, DependencySkin skin, String primary, String secondary) {
        super(skin, primary, secondary);
        this.badge = badge;
    }

    /** Primary descriptions always use the same larger width. */
    @Override
    public float getMaxWidth() {
        // Fixed at 200 units scaled for screen density, regardless of the text it holds.
        return scaleForDensity(200);
    }
}
