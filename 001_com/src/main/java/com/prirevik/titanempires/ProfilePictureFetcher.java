/*
 * Downloads a user's 100 by 100 profile picture from the Facebook Graph API on the calling thread,
 * decodes it, and posts the bitmap to ProfilePictureUploader through Gdx.app.postRunnable so the
 * texture is built on the render thread.
 */
package com.prirevik.titanempires;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.badlogic.gdx.Gdx;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

class ProfilePictureFetcher implements Runnable {
	final FacebookManager owner;
	String userId;
	DrawableCallback callback;

	public ProfilePictureFetcher(FacebookManager owner, String userId, DrawableCallback callback) {
		this.owner = owner;
		this.userId = userId;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			String url = "https://graph.facebook.com/" + userId + "/picture?width=100&height=100";
			InputStream in = (InputStream)new URL(url).getContent();

			try {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				Gdx.app.postRunnable(new ProfilePictureUploader(this, bitmap));
			} finally {
				// Closing in finally releases the stream even when decoding or posting throws.
				in.close();
			}
		} catch (MalformedURLException e) {
			// Failures are only logged; the callback is not invoked, so the caller gets no
			// picture.
			Gdx.app.error("AndroidFacebook", "exception while getting picture", e);
		} catch (IOException e) {
			Gdx.app.error("AndroidFacebook", "exception while getting picture", e);
		}
	}
}
