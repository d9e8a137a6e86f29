package com.prirevik.titanempires;

import com.badlogic.gdx.utils.Pool;

final class ProfileSamplePool extends Pool<ProfileSample> {
    @Override
    protected ProfileSample newObject() {
        return createSample();
    }

    /**
     * Called by newObject whenever a libgdx Pool runs out of free ProfileSample instances.
     */
    protected ProfileSample createSample() {
        return new ProfileSample();
    }
}
