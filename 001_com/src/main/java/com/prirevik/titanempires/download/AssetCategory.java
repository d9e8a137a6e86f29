package com.prirevik.titanempires.download;

public enum AssetCategory {
    ISO_INITIAL_INTERNAL, ISO_INITIAL_EXTERNAL, ISO_ADDITIONAL, UI_INITIAL, UI_DYNAMIC, SOUND;

    /** Returns whether or not this category is for sounds */
    public boolean isSound() {
        return this == AssetCategory.SOUND;
    }
}
