/*
 * Runs on the libGDX render thread to turn a downloaded avatar Bitmap into a
 * TextureRegionDrawable, cache it in avatarDrawables under the person id, and hand it to the
 * waiting callback.
 */
package com.prirevik.titanempires;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

class TextureUploader implements Runnable {

	final AvatarLoader loader;
    final Bitmap bitmap;

    TextureUploader(AvatarLoader loader, Bitmap bitmap) {
        this.loader = loader;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // An empty texture of matching size is created, then GLUtils uploads the pixels straight
        // into its handle; unbinding restores binding 0.
        Texture myTex = new Texture(bitmap.getWidth(), bitmap.getHeight(), Pixmap.Format.RGBA8888);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, myTex.getTextureObjectHandle());
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // Frees the Bitmap's pixel memory; it must not be used after this.
        bitmap.recycle();

        TextureRegionDrawable drawable = new TextureRegionDrawable(new TextureRegion(myTex));
        loader.service.avatarDrawables.put(loader.personId, drawable);
        loader.avatarCallback.onImageLoaded(loader.personId, drawable);
    }
}
