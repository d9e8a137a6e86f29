package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.ui.DependencySkin;

public class HeroCardOptions {

    /** The Dependency skin. */
    public DependencySkin skin;
    
    /** The hero. */
    public HeroUnit hero;

    /** The show level. */
    public boolean showLevel;

    /** The show background. */
    public boolean showBackground;

    /** The draw ratio. */
    public float inset;

    /** Show time remaining for the sleep state */
    public boolean showTimer;

    // The artwork for the background
    public boolean useCompactArt;

    // Whether to show the "I'm locked by power" box
    public boolean showLock;

    public HeroCardOptions() {
        showLevel = true;
        showBackground = true;
        inset = .2f;
        showTimer = true;
        useCompactArt = true;
        showLock = false;
    }
}
