/*
 * Load callback for ambient music: stores the asset, found by the stored path, in the owner's
 * ambientMusic and plays it looping at the stored volume.
 */
package com.prirevik.titanempires.util;

import com.badlogic.gdx.assets.AssetLoaderParameters.LoadedCallback;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;

class StreamingMusicLoadCallback implements LoadedCallback {
    final SoundManager owner;
    final String path;
    final float volume;

    StreamingMusicLoadCallback(SoundManager owner, String path, float volume) {
        this.owner = owner;
        this.path = path;
        this.volume = volume;
    }

    @Override
    public void finishedLoading(AssetManager assets, String fileName, Class type) {
        this.owner.ambientMusic.set(this.owner.assets.getAsset(this.path, null));

        final Music goodMusic = this.owner.ambientMusic.get();
        // A null asset leaves ambientMusic null and nothing plays; unlike the main music callback,
        // no track name is recorded.
        if (goodMusic != null) {
            goodMusic.setLooping(true);
            goodMusic.play();
            goodMusic.setVolume(this.volume);
        }
    }
}
