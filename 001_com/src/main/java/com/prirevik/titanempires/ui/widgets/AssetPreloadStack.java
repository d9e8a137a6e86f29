/*
 * Collects texture atlases and sprite caches through addAtlas and addBundle, then queues each one
 * with the application's asset loader by the file name the loader maps it to. The loaded flag
 * makes load() do its work once, so repeated calls queue nothing more.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.effects.SpriteRegionCache;

import java.util.ArrayList;
import java.util.List;

/**
 * A Stack that collects atlases and sprite caches and hands them to the asset manager once, on the first call to load().
 */
public class AssetPreloadStack extends Stack {
    private List<TextureAtlas> atlases = new ArrayList<TextureAtlas>();
    private List<SpriteRegionCache> bundles = new ArrayList<SpriteRegionCache>();
    /**
     * Set only at the end of load() and never cleared, so atlases or bundles added after the first
     * load() stay in the lists but are never queued.
     */
    private boolean loaded = false;

    public void addAtlas(TextureAtlas atlas) {
        this.atlases.add(atlas);
    }

    public void addBundle(SpriteRegionCache bundle) {
        this.bundles.add(bundle);
    }

    public void load() {
        if(!loaded) {
            // The running application listener must be a GameApplication, or this cast throws
            // ClassCastException.
            GameApplication app = (GameApplication)Gdx.app.getApplicationListener();

            for(TextureAtlas atlas : this.atlases) {
                app.getAssets().loadAtlas(app.getAssets().getAssetFileName(atlas));
            }

            for(SpriteRegionCache bundle : this.bundles) {
                app.getAssets().loadSpriteCache(app.getAssets().getAssetFileName(bundle));
            }

            this.loaded = true;
        }
    }
}
