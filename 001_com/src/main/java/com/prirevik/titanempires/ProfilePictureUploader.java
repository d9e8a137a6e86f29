/*
 * Runs on the libGDX render thread: creates an empty RGBA8888 texture of the bitmap's size, fills
 * it from the bitmap with GLUtils, caches the drawable under the user id in the owner's
 * pictureCache, then passes it to the fetcher's callback.
 */
package com.prirevik.titanempires;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

class ProfilePictureUploader implements Runnable {
	final ProfilePictureFetcher parent;
	final Bitmap bitmap;

	ProfilePictureUploader(ProfilePictureFetcher parent, Bitmap bitmap) {
		this.parent = parent;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		Texture texture = new Texture(bitmap.getWidth(), bitmap.getHeight(), Pixmap.Format.RGBA8888);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.getTextureObjectHandle());
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		// Unbinds so this texture no longer stays bound to GL_TEXTURE_2D.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		// The pixels now live in the texture; the recycled bitmap must not be used again.
		bitmap.recycle();
		TextureRegionDrawable trd = new TextureRegionDrawable(new TextureRegion(texture));
		parent.owner.pictureCache.put(parent.userId, trd);
		parent.callback.onImageLoaded(parent.userId, trd);
	}
}
