package com.prirevik.titanempires.ui;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable;
import com.badlogic.gdx.utils.Array;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.uiref.UiReferenceFinder;
import com.prirevik.titanempires.BuildChannel;
import com.prirevik.titanempires.GameSettings;
import com.prirevik.titanempires.ScreenManager;
import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.arena.BaseScreen;
import com.prirevik.titanempires.flags.OptionNameResolver;

import java.util.Iterator;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Skin that, in developer desktop builds, logs lookups whose key is not referenced by any active
 * screen.
 */
public class DependencySkin extends Skin {

    /**
     * The log is named after SoundEffect, so these messages appear under that category.
     */
    private static Log log      = LogFactory.getLog(SoundEffect.class);

    /**
     * The names we have explicitly added and thus should not be checked.
     */
    private Array<String> addedNames = new Array<String>(true, 16);

    /**
     * The owning ScreenManager
     */
    private ScreenManager owner;
    
    /**
     * This is the screen that owns us
     */
    private BaseScreen screen;

    /**
     * Classes that are always allowed (I.E. not checked).
     */
    private static final Set<Class<?>> exemptClasses = new ColorClassSet();

    /**
     * Create a dependency skin with the given screen
     */
    public DependencySkin(ScreenManager owner, BaseScreen screen) {
        this.owner = owner;
        this.screen = screen;
        // Colours are registered in the constructor, so they exist before any lookup.
        ColorRegistry.registerColors(this);
    }

    /**
     * Checks a dependency key against the list of dependencies for all the active screens
     * @param dependencyKey key to check
     */
    private boolean checkDependency(String dependencyKey) {

        boolean allowed = true;

        if (GameSettings.environment == BuildChannel.DEVELOPER && Application.ApplicationType.Desktop == Gdx.app.getType() && !addedNames.contains(dependencyKey, false)) {

            // Collect the active screens
            Array<BaseScreen> checkScreens = owner.getActiveScreens();
            // Includes the owning screen even when it is not active.
            if (!checkScreens.contains(screen, true)) {
                // Add the owner of this skin
                checkScreens.add(screen);
            }

            // Is the key in any of the screens?
            allowed = false;
            // Returns true as soon as any screen's scanned references contain the key.
            Iterator<BaseScreen> screenIterator = checkScreens.iterator();
            try {
                while (screenIterator.hasNext()) {
                    if (UiReferenceFinder.findReferencesForClass(screenIterator.next().getClass(), true).getReferencedNames().contains(dependencyKey)) {
                        allowed = true;
                        break;
                    }
                }
            } finally {
                // Releases the iterator even if the scan throws.
                IteratorHelper.markFinished(screenIterator);
            }

            if (!allowed) {
                String optionKey = OptionNameResolver.resolveOptionName(dependencyKey);

                // Find the first stack frame that belongs to one of the screens
                StackTraceElement[] stChain = Thread.currentThread().getStackTrace();
                StackTraceElement caller = null;
                for (StackTraceElement stElem : stChain) {
                    Iterator<BaseScreen> callerIterator = checkScreens.iterator();
                    try {
                        while (callerIterator.hasNext()) {
                            if (stElem.getClassName().equals(callerIterator.next().getClass().getName())) {
                                caller = stElem;
                                break;
                            }
                        }
                    } finally {
                        IteratorHelper.markFinished(callerIterator);
                    }
                    if (null != caller) {
                        break;
                    }
                }

                if (null != caller) {
                    // If an active screen is calling the get, only print the exception
                    log.error(String.format("Trying to access missing dependency asset: %1$s", optionKey), new Throwable());
                    return allowed;
                }

                // With no screen on the stack, the names of the checked screens are logged
                // instead.
                StringBuilder sb = new StringBuilder("Active Screens [");
                Iterator<BaseScreen> nameIterator = checkScreens.iterator();
                try {
                    while (nameIterator.hasNext()) {
                        sb.append(nameIterator.next().getScreenName()).append(',');
                    }
                } finally {
                    IteratorHelper.markFinished(nameIterator);
                }
                sb.append("] trying to access missing dependency asset: ").append(optionKey);
                log.error(sb.toString());

            }
        }

        return allowed;
    }

    @Override
    public <T> T get(String resourceKey, Class<T> resourceClass) {
        // Only resources whose class is not exempt are checked.
        if (!exemptClasses.contains(resourceClass)) {
            checkDependency(resourceKey);
        }
        return super.get(resourceKey, resourceClass);
    }

    @Override
    public Drawable getDrawable(String drawableKey) {
        checkDependency(drawableKey);
        return super.getDrawable(drawableKey);
    }

    @Override
    public NinePatch getPatch(String spriteKey) {
        checkDependency(spriteKey);
        return super.getPatch(spriteKey);
    }

    @Override
    public TextureRegion getRegion(String regionKey) {
        checkDependency(regionKey);
        return super.getRegion(regionKey);
    }

    @Override
    public Sprite getSprite(String spriteKey) {
        checkDependency(spriteKey);
        return super.getSprite(spriteKey);
    }

    @Override
    public TiledDrawable getTiledDrawable(String drawableKey) {
        checkDependency(drawableKey);
        return super.getTiledDrawable(drawableKey);
    }

    /**
     * Add an exception (a key that is allowed globally).
     * @param key the key to add
     * @param object the object to add
     */
    public void addAsset(String key, Object object) {
        // Recorded first, so later lookups of this key skip the check.
        addedNames.add(key);
        add(key, object);
    }
}
