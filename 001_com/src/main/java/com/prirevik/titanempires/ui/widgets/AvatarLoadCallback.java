/*
 * Receives an image fetched for a friend card and puts it into that card's avatar widget, ignoring
 * the id it is given.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.titanempires.DrawableCallback;

class AvatarLoadCallback implements DrawableCallback {
    final FriendGiftCard owner;

    AvatarLoadCallback(FriendGiftCard argOwner)
    {
        this.owner = argOwner;
    }

    @Override
    public void onImageLoaded(String id, Drawable drawable)
    {
        this.owner.avatar.setDrawable(drawable);
    }
}
