/*
 * When the asset manager finishes loading a music file, records the path as the owner's current
 * music name, stores the asset as its current music, and starts it looping at the stored volume.
 */
package com.prirevik.titanempires.util;

import com.badlogic.gdx.assets.AssetLoaderParameters.LoadedCallback;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;

class MusicLoadCallback implements LoadedCallback {
    final SoundManager owner;
    final String path;
    final float volume;

    MusicLoadCallback(SoundManager owner, String path, float volume) {
        this.owner = owner;
        this.path = path;
        this.volume = volume;
    }

    @Override
    public void finishedLoading(AssetManager assets, String fileName, Class type) {
        // The asset is looked up by the stored path, not by the fileName argument. The name is
        // recorded even when the lookup yields null, and in that case nothing plays.
        this.owner.currentMusicName.set(this.path);
        this.owner.currentMusic.set(this.owner.assets.getAsset(this.path, null));

        final Music goodMusic = this.owner.currentMusic.get();
        if (goodMusic != null) {
            goodMusic.setLooping(true);
            goodMusic.play();
            goodMusic.setVolume(this.volume);
        }
    }
}
