/*
 * Receives a loaded social avatar, stores it on its friend row, and rebuilds that row so the
 * avatar cells appear.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.titanempires.DrawableCallback;

class FriendAvatarCallback implements DrawableCallback {
    final FriendRow row;

    FriendAvatarCallback(final FriendRow row) {
        this.row = row;
    }

    @Override
    public void onImageLoaded(String id, final Drawable drawable) {
       // The id argument is ignored; each callback is bound to exactly one row.
       this.row.avatar = drawable;
       this.row.rebuildRow();
    }
}
