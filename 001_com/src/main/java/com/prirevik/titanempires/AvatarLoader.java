/*
 * Downloads one avatar on its own thread and decodes it into an Android Bitmap, then posts a
 * TextureUploader through Gdx.app.postRunnable so the GPU upload and the callback happen on the
 * libGDX render thread. A malformed URL or I/O failure is only logged, so the callback is not
 * invoked for that image.
 */
package com.prirevik.titanempires;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.badlogic.gdx.Gdx;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

class AvatarLoader implements Runnable {

	final GooglePlusService service;
    String personId;
    private String imageUrl;
    DrawableCallback avatarCallback;

    public AvatarLoader(GooglePlusService service, String personId, String imageUrl, DrawableCallback callback) {
        this.service = service;
        this.personId = personId;
        this.imageUrl = imageUrl;
        this.avatarCallback = callback;
    }

    @Override
    public void run() {
        try {
            URL url = new URL(imageUrl);
            InputStream i = (InputStream)url.getContent();
            final Bitmap imageContent;
            try {
                imageContent = BitmapFactory.decodeStream(i);
            } finally {
                // Closed in finally so the stream is released even when decoding throws.
                i.close();
            }
            Gdx.app.postRunnable(new TextureUploader(this, imageContent));
        } catch (MalformedURLException e) {
            Gdx.app.error("AndroidGooglePlus", "exception while getting picture", e);
        } catch (IOException e) {
            Gdx.app.error("AndroidGooglePlus", "exception while getting picture", e);
        }
    }
}
