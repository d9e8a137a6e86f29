package com.prirevik.titanempires.ui.widgets;

import static com.prirevik.titanempires.util.UIHelper.scaleForDensity;

import com.prirevik.titanempires.ui.DependencySkin;

class ItemRowSecondary extends TwoLineMessage {

    /** 
     * The {@link RankBadge} associated with this secondary description.
     */
    final RankBadge badge;

    /** Pass along message as normal and save a reference to the {@link RankBadge}. */
    ItemRowSecondary(RankBadge badge, DependencySkin skin, String header, String body) {
        super(skin, header, body);
        this.badge = badge;
    }

    /** Secondary descriptions always use the same larger width. */
    @Override
    public float getMaxWidth() {
        // Same fixed width as the primary row, 200 units scaled for density.
        return scaleForDensity(200);
    }
}
