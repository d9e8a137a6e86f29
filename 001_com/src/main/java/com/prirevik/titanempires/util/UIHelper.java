/*
 * Static helpers for a libGDX scene2d game interface: density-based sizing, localized number
 * formatting, lookups from game enums to skin drawable paths, building icons built from layered
 * art, and tween-driven currency and icon flights. Screen metrics from Gdx.graphics feed static
 * state (uiScale, the large-screen cache) that scaleForDensity reads, and the icon-size constants
 * are computed from it during class initialization, so Gdx.graphics and Gdx.app must exist before
 * the class is first touched. Icon builders and animations reach the running GameApplication
 * through Gdx.app's listener for assets, error reporting, the current screen and its skin, and the
 * tween manager.
 */
package com.prirevik.titanempires.util;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics.DisplayMode;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasSprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldFilter;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.download.ScreenDensity;
import com.prirevik.titanempires.effects.SpriteRegionCache;
import com.prirevik.titanempires.effects.IsoRenderer;
import com.prirevik.titanempires.effects.RepresentationManager;
import com.prirevik.titanempires.effects.Facing;
import com.prirevik.titanempires.effects.AnimationState;
import com.prirevik.titanempires.effects.LoadMode;
import com.prirevik.titanempires.messages.LoginType;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.Rarity;
import com.prirevik.titanempires.messages.ItemType;
import com.prirevik.titanempires.messages.KingdomFlags;
import com.prirevik.titanempires.messages.LeagueTier;
import com.prirevik.titanempires.messages.RankTier;
import com.prirevik.titanempires.messages.UnitType;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.SkillType;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.game.data.ArtAsset;
import com.prirevik.titanempires.game.data.MirrorableStats;
import com.prirevik.titanempires.game.data.MirrorableNamedStats;
import com.prirevik.titanempires.game.data.DualNameStats;
import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.game.data.hero.HeroStats;
import com.prirevik.titanempires.game.data.misc.EnvironmentStats;
import com.prirevik.titanempires.game.data.unit.UnitStats;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.entity.AbstractEntity;
import com.prirevik.titanempires.game.entity.EdgeMode;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.logic.ResearchLogic;
import com.prirevik.titanempires.game.logic.ShardHeroMap;
import com.prirevik.titanempires.game.logic.BuildingBoosts;
import com.prirevik.titanempires.game.tutorial.TutorialCharacter;
import com.prirevik.titanempires.arena.BaseScreen;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.widgets.BadgeType;
import com.prirevik.titanempires.ui.widgets.DrawableWidget;
import com.prirevik.titanempires.ui.widgets.AssetPreloadStack;
import com.prirevik.titanempires.ui.widgets.CityResourceTable;
import com.prirevik.uiref.UiReference;
import com.prirevik.common.logging.LogProvider;
import com.prirevik.common.ui.util.IteratorHelper;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.Random;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;

/**
 * Holds only static members; none of the shown code creates an instance.
 */
public class UIHelper {
    protected static final Log log = LogProvider.getCallerLog();
    
    
    /**
     * Density factor for scaleForDensity, floored at 1: a screen reporting 0.75 scales by 1, while
     * a density of 2 doubles sizes. It is read once at class load, so later density changes are
     * not picked up.
     */
    private static float uiScale = Math.max(Gdx.graphics.getDensity(), 1);
    
    /**
     * Groups digits and keeps up to two fraction digits using the default locale's symbols, so in
     * an English locale 1234 gives 1,234 and 2.5 gives 2.5.
     */
    private final static DecimalFormat wholeNumberFormat = new DecimalFormat("###,###,###,###.##");
    /**
     * The ";-#" part is a negative subpattern, which in DecimalFormat only supplies the minus
     * prefix and reuses the positive pattern's digit rules, so 1234 gives +1,234 and -1234.5 gives
     * -1,234.5.
     */
    private final static DecimalFormat signedWholeNumberFormat = new DecimalFormat("+###,###,###,###.##;-#");
    /**
     * Three fraction digits for the K and M forms: 2,345,678 divided by a million formats as 2.346
     * under DecimalFormat's default half-even rounding.
     */
    private final static DecimalFormat shortNumberFormat = new DecimalFormat("###,###.###");
    /**
     * Signed variant of the short format, so 1500 divided by 1000 becomes +1.5 before the K suffix
     * is appended.
     */
    private final static DecimalFormat signedShortNumberFormat = new DecimalFormat("+###,###.###;-#");
    
    /**
     * Evaluated during class initialization, which already calls isLargeScreen and reads
     * Gdx.graphics; 35 becomes 70 on a density-2 screen that is not large and 105 on a density-2
     * large one.
     */
    public final static float smallIconSize = UIHelper.scaleForDensity(35f);
    public final static float largeIconSize = UIHelper.scaleForDensity(60f);
    
    /**
     * Shared generator used by animateIconBurst; animateCurrencyCoins and createRandomStyle create
     * their own instances instead.
     */
    public static final Random random = new Random();
    
    /**
     * Null means not measured yet. Because this initializer runs after the icon sizes above, any
     * value isLargeScreen cached while computing them is reset here, so the first call after class
     * loading measures the screen again and caches that result.
     */
    private static Boolean largeScreenCache = null;
    
    private static final TextFieldFilter textFieldFilter = new AlphanumericFilter();
    
    /**
     * Converts a design size into pixels. Any large screen, MDPI or not, gets value x 1.5 x
     * uiScale; one exact 800x444 screen at density 0.75 gets value x 1.35 (1.8 x 0.75) with no
     * uiScale; everything else gets value x uiScale. Example: 10 on an ordinary density-1.5 phone
     * gives 15.
     */
    public static float scaleForDensity(float value) {
        if (UIHelper.getDensityTier() == ScreenDensity.MDPI && UIHelper.isLargeScreen()) {
            return value * 1.5f * uiScale;
        } else if (UIHelper.isLargeScreen()) {
            return value * 1.5f * uiScale;
        } else if (Gdx.graphics.getDensity() == 0.75f && Gdx.graphics.getWidth() == 800 && Gdx.graphics.getHeight() == 444) {
            return ((value * 1.8f) * 0.75f);
        } else {
            return value * uiScale;
        }                
    }
    
    
    public static float getUiScale() {
    	return uiScale;
    }
    
    /**
     * Returns true if "text" contains "pattern" as literal text, ignoring case
     */
    public static boolean matchesPattern(String text, String pattern) {
        // An empty pattern matches anything, including null or empty text, so the length test
        // comes before the text checks.
        if (pattern.length() == 0) {
            return true;
        }
        
        if (text == null || pattern == null || text.length() == 0) {
            return false;
        }
        
        // LITERAL makes regex characters plain text, so the pattern a.b does not match axb;
        // CASE_INSENSITIVE lets keep be found inside Dragon Keep. The pattern is compiled again on
        // each call.
        java.util.regex.Matcher m = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE | Pattern.LITERAL).matcher(text);
        return m.find();
    }
        
    /**
     * Millions are shortened but thousands are not: 1234 gives 1,234, while 2,500,000 passes 2.5
     * into the MILLION_NUMBER text.
     */
    public static String formatNumber(int number) {
    	return formatNumber(number, true, false);
    }
    
    /**
     * Thresholds test the absolute value, so negatives shorten too. Billions are abbreviated
     * whatever the flags; shortened enables millions and veryShortened thousands. The scaled value
     * goes to Localizer.formatText with the matching key: (-3,400,000, true, false) passes -3.4 to
     * MILLION_NUMBER, (4500, false, true) passes 4.5 to THOUSAND_NUMBER, and (2,500,000, false,
     * true) skips millions and passes 2,500 to THOUSAND_NUMBER.
     */
    public static String formatNumber(int number, boolean shortened, boolean veryShortened) {
    	if (Math.abs(number) / 1000000000f >= 1f) {
    		return Localizer.formatText("BILLION_NUMBER", wholeNumberFormat.format(number / 1000000000f));
    	} else if (shortened && (Math.abs(number) / 1000000f >= 1f)) {
    		return Localizer.formatText("MILLION_NUMBER", wholeNumberFormat.format(number / 1000000f));
    	} else if (veryShortened && (Math.abs(number) / 1000f >= 1f)) {
    		return Localizer.formatText("THOUSAND_NUMBER", wholeNumberFormat.format(number / 1000f));
    	} else {
    		return wholeNumberFormat.format(number);
    	}
    }
    
    public static String formatNumber(float number) {
    	return formatNumber(number, true, false);
    }
    
    /**
     * Same rules as the int overload; values under 1000 in magnitude keep up to two fraction
     * digits, so 3.25f gives 3.25 and 3.0f gives 3.
     */
    public static String formatNumber(float number, boolean shortened, boolean veryShortened) {
    	if (Math.abs(number) / 1000000000f >= 1f) {
    		return Localizer.formatText("BILLION_NUMBER", wholeNumberFormat.format(number / 1000000000f));
    	} else if (shortened && (Math.abs(number) / 1000000f >= 1f)) {
    		return Localizer.formatText("MILLION_NUMBER", wholeNumberFormat.format(number / 1000000f));
    	} else if (veryShortened && (Math.abs(number) / 1000f >= 1f)) {
    		return Localizer.formatText("THOUSAND_NUMBER", wholeNumberFormat.format(number / 1000f));
    	} else {
    		return wholeNumberFormat.format(number);
    	}
    }
    
    /**
     * Millions and billions are abbreviated, thousands never. Zero returns a bare 0 because the
     * positive pattern would otherwise print +0; 250 gives +250, and -2,000,000 passes -2 into the
     * MILLION_NUMBER text.
     */
    public static String formatSignedNumber(int number) {
    	if (Math.abs(number) / 1000000000f >= 1f) {
    		return Localizer.formatText("BILLION_NUMBER", signedWholeNumberFormat.format(number / 1000000000f));
    	} else if (Math.abs(number) / 1000000f >= 1f) {
    		return Localizer.formatText("MILLION_NUMBER", signedWholeNumberFormat.format(number / 1000000f));
    	} else if (number == 0)
    	{
    		return "0";
    	}
    	
    	return signedWholeNumberFormat.format(number);
    }
    
    /**
     * Float counterpart of the int version; only an exact zero takes the bare 0 path, so 0.004f is
     * formatted and rounds to +0 at two fraction digits.
     */
    public static String formatSignedNumber(float number) {
    	if (Math.abs(number) / 1000000000f >= 1f) {
    		return Localizer.formatText("BILLION_NUMBER", signedWholeNumberFormat.format(number / 1000000000f));
    	} else if (Math.abs(number) / 1000000f >= 1f) {
    		return Localizer.formatText("MILLION_NUMBER", signedWholeNumberFormat.format(number / 1000000f));
    	} else if (number == 0)
    	{
    		return "0";
    	}
    	
    	return signedWholeNumberFormat.format(number);
    }
    
    /**
     * Uses fixed K and M suffixes rather than localized text: 1500 gives 1.5K and 2,345,678 gives
     * 2.346M. Only values of 1000 and up are tested, so negatives and anything under 1000 go to
     * formatNumber, which abbreviates them only from a million in magnitude.
     */
    public static String formatShortNumber(int number) {
    	if (number >= 1000000f) {
    		return shortNumberFormat.format(number / 1000000f) + "M";
    	} else if (number >= 1000f) {
    		return shortNumberFormat.format(number / 1000f) + "K";
    	} else {
    		return formatNumber(number);
    	}
    }
    
    /**
     * Same thresholds with the signed format, so 1500 gives +1.5K; values under 1000, including
     * zero and negatives, go to formatSignedNumber, where zero becomes 0.
     */
    public static String formatSignedShortNumber(int number) {
    	if (number >= 1000000f) {
    		return signedShortNumberFormat.format(number / 1000000f) + "M";
    	} else if (number >= 1000f) {
    		return signedShortNumberFormat.format(number / 1000f) + "K";
    	} else {
    		return formatSignedNumber(number);
    	}
    }
    
    /**
     * Buckets the Gdx.graphics density: 2 and up is XHDPI, 1.3 up to 2 is HDPI, 1 up to 1.3 is
     * MDPI. Densities under 1 match no branch and keep the initial HDPI, so 0.75 returns HDPI.
     */
    public static ScreenDensity getDensityTier() {
        final float gfxDensity = Gdx.graphics.getDensity();
        
        ScreenDensity retVal = ScreenDensity.HDPI;
        if (gfxDensity >= 2) {
            retVal = ScreenDensity.XHDPI;
        } else if (gfxDensity >= 1.3f) {
            retVal = ScreenDensity.HDPI;
        } else if (gfxDensity >= 1) {
            retVal = ScreenDensity.MDPI;
        } 
        return retVal;
    }
    
    /**
     * Large means the shorter screen side, divided by the density floored at 1, exceeds 580.
     * Example: 1080x1920 at density 3 gives 360, not large; 1536x2048 at density 2 gives 768,
     * large. Once measured, the answer stays in largeScreenCache, so later window or orientation
     * changes do not alter it.
     */
    public static boolean isLargeScreen() {
        if (largeScreenCache != null) {
            return largeScreenCache;
        }
        
        // Smallest screen side, divided by the density
        float minDimension = Math.min(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()) / Math.max(1, Gdx.graphics.getDensity());
        // On Android the first entry of getDisplayModes replaces the window size computed above.
        if (Gdx.app.getType() == ApplicationType.Android) {                
            DisplayMode[] dModes = Gdx.graphics.getDisplayModes();
            // On Android libGDX reports one display mode, the screen's own.
            DisplayMode dMode = dModes[0];
            minDimension = Math.min(dMode.width, dMode.height) / Math.max(1, Gdx.graphics.getDensity());
        } else if (Gdx.app.getType() == ApplicationType.Desktop) {
            // On desktop Gdx.graphics must be a GraphicsWrapper or this cast throws
            // ClassCastException; its getHeightPixels replaces the window height, while the width
            // still comes from getWidth.
            GraphicsWrapper wrapper = (GraphicsWrapper)Gdx.graphics;
            minDimension = Math.min(Gdx.graphics.getWidth(), wrapper.getHeightPixels()) / Math.max(1, Gdx.graphics.getDensity());
        }
        if (minDimension > 580) {
            largeScreenCache = new Boolean(true);
            return largeScreenCache;
        } else {
            largeScreenCache = new Boolean(false);
            return largeScreenCache;
        }
    }
    
    /**
     * Sizes the widget to its preferred size.
     */
    public static void fitToPrefSize(Widget actor) {
        actor.setSize(actor.getPrefWidth(), actor.getPrefHeight());
    }
    
    /**
     * Same as the Widget overload; a second method is needed because Widget and WidgetGroup share
     * only Actor and Layout, and neither of those alone declares both setSize and the preferred
     * sizes.
     */
    public static void fitToPrefSize(WidgetGroup actor) {
    	actor.setSize(actor.getPrefWidth(), actor.getPrefHeight());
    }
    
    /**
     * Plains zone at level 1, without ground art.
     */
    public static Stack buildingIcon(float size, BuildingType type) {
        return buildingIcon(size, type, ZoneType.PLAINS, 1);
    }
    
    
    /**
     * Builds a Stack of art layers for a building. Water returns the skin's water drawable; other
     * types resolve an ArtAsset, load it and add one widget per usable layer, on top of the ground
     * art for the building's footprint when fullMap is set. The size argument only sets the top
     * padding of TITAN_TAVERN layers. Missing display data or a missing asset manager is reported
     * to the server connection and yields fallbackIcon, as does a result with no widgets.
     */
    public static Stack buildingIcon(float size, BuildingType type, ZoneType zone, int level, boolean fullMap) {
    	// The cast assumes the running ApplicationListener is a GameApplication.
    	GameApplication app = (GameApplication) Gdx.app.getApplicationListener();
    	
    	// Water tiles skip ArtAsset loading entirely and need a current screen to supply the skin.
    	if(type == BuildingType.WATER || type == BuildingType.WATER2)
        {
        	BaseScreen screen = app.getInputHandler().getCurrentScreen();
        	DependencySkin skin = screen.getSkin();
        	Stack border = new Stack();
        	DrawableWidget buildingBG = new DrawableWidget(skin.getDrawable("BaseScreen/create/water"));
        	buildingBG.setScaling(Scaling.fit);
        	border.add(buildingBG);
            return border;
        }
        
        // Special case. Display parent building texture
        ArtAsset display = null;
        if (type == BuildingType.WALL) {
            // Walls use the NORMAL edge variant of their level's art; the zone is not consulted.
            display = BuildingStats.getWallDisplayData(EdgeMode.NORMAL, level);
        } else if (type == BuildingType.WARCAMP && level > 5) {
            // Warcamps above level 5 first try a UI-specific registry entry, so level 7 looks up
            // ARMYCAMPUI_7, and fall back to the regular display data when that lookup returns
            // null.
            display = ArtAsset.registry.get("ARMYCAMPUI_" + level);
            if (display == null) {
                display = BuildingStats.getDisplayData(type, level, zone);
            }
        } else {
            display = BuildingStats.getDisplayData(type, level, zone);
        }
        
        if (display == null) {
            // The Throwable is created only to carry this message into the report; the player
            // still sees a placeholder icon.
            app.getServerConnection().report(new Throwable("No display data for UI building: " + type + ", " + zone + " " + level));
            return fallbackIcon();
        }
        
        SoundEffect assets = app.getAssets();
        if (assets == null) {
            app.getServerConnection().report(new Throwable("Could not find assetManager on current screen " + app.getInputHandler().getCurrentScreen().getClass()));
            return fallbackIcon();
        }
        
        // Layers are added in order and a scene2d Stack draws later children on top, so ground art
        // added first sits beneath the building.
        AssetPreloadStack displayImages = new AssetPreloadStack();
        if(fullMap)
        {
        	// The ground art is chosen by the first component of the building's size.
        	ArtAsset environmentArt = EnvironmentStats.getDisplayForSize(BuildingStats.getSize(type).getFirst());
        	assets.load(environmentArt, LoadMode.FULL);
        	Iterator<MirrorableStats> environmentLayers = environmentArt.layers.iterator();
        	try {
        		while (environmentLayers.hasNext()) {
        			MirrorableStats asset = environmentLayers.next();
        			// Only DualNameStats ground layers are drawn; other layer kinds are passed
        			// over. The atlas comes from primaryKey and the region name from secondaryKey.
        			if (asset instanceof DualNameStats) {
        				try
        				{
        					DualNameStats stats = (DualNameStats) asset;
        					TextureAtlas atlas = app.getAssets().get(stats.primaryKey, TextureAtlas.class);
        					displayImages.addAtlas(atlas);
        					AtlasSprite sprite = new AtlasSprite(atlas.findRegion(stats.secondaryKey));
        					SpriteDrawable drawable = new SpriteDrawable(sprite);
        					DrawableWidget drawableWidget = new DrawableWidget(drawable);
        					drawableWidget.setScaling(Scaling.fit);
        					displayImages.add(drawableWidget);
        				}
        				catch (GdxRuntimeException e)
        				{
        					Gdx.app.error("UIHelper", "error loading building ISO UI: " + type + " level " + level);
        				}
        			}
        		}
        	} finally {
        		// Placed in finally so markFinished runs even when an exception leaves the loop
        		// early.
        		IteratorHelper.markFinished(environmentLayers);
        	}
        }
        

        // The building's own art is loaded before its layers are fetched by key below.
        assets.load(display, LoadMode.FULL);
        // TITAN_TAVERN layers are pushed down by 30 percent of size, e.g. 30 pixels for a size of
        // 100; other types get no padding.
        float topPadding =  (type == BuildingType.TITAN_TAVERN)? size * 0.3f : 0;
        
        Iterator<MirrorableStats> displayLayers = display.layers.iterator();
        try {
            while (displayLayers.hasNext()) {
                MirrorableStats asset = displayLayers.next();
                // Atlas layers are wrapped in a Table so the tavern padding can be applied through
                // the cell; expand and fill keep the image covering the rest of the stack area.
                if (asset instanceof DualNameStats) {
                	try
                	{
    	                DualNameStats stats = (DualNameStats) asset;
    	                TextureAtlas atlas = app.getAssets().get(stats.primaryKey, TextureAtlas.class);
    	                displayImages.addAtlas(atlas);
    	                AtlasSprite sprite = new AtlasSprite(atlas.findRegion(stats.secondaryKey));
    	                SpriteDrawable drawable = new SpriteDrawable(sprite);
    	                DrawableWidget drawableWidget = new DrawableWidget(drawable);
    	                drawableWidget.setScaling(Scaling.fit);
    	                Table asseTable = new Table();
    	                asseTable.add(drawableWidget).expand().fill().padTop(topPadding);
    	                displayImages.add(asseTable);
                	}
                	catch (Exception e)
                	{
                		Gdx.app.error("UIHelper", "error loading building ISO UI: " + type + " level " + level);
                	}
                }
                
                // Sprite-bundle layers come from a SpriteRegionCache at assetPath; the icon shows
                // frame 0 of the IDLE animation, not mirrored.
                if (asset instanceof MirrorableNamedStats) {
                	try
                	{
    	                MirrorableNamedStats stats = (MirrorableNamedStats) asset;
    	                
    	                SpriteRegionCache bundle = app.getAssets().get(stats.assetPath, SpriteRegionCache.class);
    	                displayImages.addBundle(bundle);
    	                
    	                // Each building type is shown from a fixed facing
    	                AtlasRegion buildingRegion;
    	                // CANNON uses A95, SKYWARD A115, DWARVEN_TOWER and MARKSMAN_TOWER A135,
    	                // and every other type SE; a building needing another angle needs its own
    	                // case.
    	                switch (type) {
    	                    case CANNON:
    	                        buildingRegion = bundle.getRegion(AnimationState.IDLE, Facing.A95, 0, false);
    	                    	break;
    	                    case DWARVEN_TOWER:
    	                        buildingRegion = bundle.getRegion(AnimationState.IDLE, Facing.A135, 0, false);
    	                        break;
    	                    case SKYWARD:
    	                        buildingRegion = bundle.getRegion(AnimationState.IDLE, Facing.A115, 0, false);
    	                        break;
    	                    case MARKSMAN_TOWER:
    	                        buildingRegion = bundle.getRegion(AnimationState.IDLE, Facing.A135, 0, false);
    	                        break;
    	                    default:
    	                        buildingRegion = bundle.getRegion(AnimationState.IDLE, Facing.SE, 0, false);
    	                        break;
    	                }

    	                AtlasSprite sprite = new AtlasSprite(buildingRegion);
    	                SpriteDrawable drawable = new SpriteDrawable(sprite);
    	                DrawableWidget drawableWidget = new DrawableWidget(drawable);
                    	drawableWidget.setScaling(Scaling.fit);
    	                displayImages.add(drawableWidget);
                	}
                	catch (Exception e)
                	{
                		Gdx.app.error("UIHelper", "error loading building ISO UI: " + type + " level " + level);
                	}
                }
            }
        } finally {
            IteratorHelper.markFinished(displayLayers);
        }

        // Ground layers count toward this total too, so with fullMap a building whose own layers
        // all failed still returns the ground-only stack rather than the fallback.
        if (displayImages.getChildren().size > 0) {
            return displayImages;
        } else {
            return fallbackIcon();
        }

    }
    
    /**
     * Builds only the ground layers that buildingIcon adds for fullMap, without the building.
     * Unlike buildingIcon, a missing asset manager is reported but an empty AssetPreloadStack is
     * returned instead of the fallback, and failed layers simply leave it with fewer children.
     */
    public static Stack groundIcon(BuildingType type) {
    	AssetPreloadStack displayImages = new AssetPreloadStack();
    	GameApplication app = (GameApplication) Gdx.app.getApplicationListener();
        SoundEffect assets = app.getAssets();
        if (assets == null) {
            app.getServerConnection().report(new Throwable("Could not find assetManager on current screen " + app.getInputHandler().getCurrentScreen().getClass()));
        }
        else
        {	
        	ArtAsset arena = EnvironmentStats.getDisplayForSize(BuildingStats.getSize(type).getFirst());
            assets.load(arena, LoadMode.FULL);
            Iterator<MirrorableStats> arenaLayers = arena.layers.iterator();
            try {
                while (arenaLayers.hasNext()) {
                	MirrorableStats asset = arenaLayers.next();
                	if (asset instanceof DualNameStats) {
                		try
                		{
                			DualNameStats stats = (DualNameStats) asset;
    	                    TextureAtlas atlas = app.getAssets().get(stats.primaryKey, TextureAtlas.class);
    	                    displayImages.addAtlas(atlas);
    	                    AtlasSprite sprite = new AtlasSprite(atlas.findRegion(stats.secondaryKey));
    	                    SpriteDrawable drawable = new SpriteDrawable(sprite);
    	                    DrawableWidget drawableWidget = new DrawableWidget(drawable);
    	                    drawableWidget.setScaling(Scaling.fit);
    	                    displayImages.add(drawableWidget);
                		}
                		catch (GdxRuntimeException e)
                    	{
                    		Gdx.app.error("UIHelper", "error loading building ground UI: " + type);
                    	}
                	}
                }
            } finally {
                IteratorHelper.markFinished(arenaLayers);
            }
        }
                
        return displayImages;
    }
    
    /**
     * Form without ground art.
     */
    public static Stack buildingIcon(float size, BuildingType type, ZoneType zone, int level) {
    	return buildingIcon(size, type, zone, level, false);
    }
    
    /**
     * Placeholder made of a skin icon padded by 15 scaled units in a Table inside a Stack. With no
     * current screen there is no skin to draw from, so an empty Stack is returned.
     */
    private static Stack fallbackIcon() {
        Stack stack = new Stack();
        GameApplication app = (GameApplication) Gdx.app.getApplicationListener();
        if (app.getInputHandler().getCurrentScreen() != null) {
        	BaseScreen screen = app.getInputHandler().getCurrentScreen();
            DrawableWidget icon = new DrawableWidget(screen.getSkin().getDrawable("BaseScreen/kingdom_war/icon_bases_large"));
            icon.setScaling(Scaling.fit);
            Table iconTable = new Table();
            iconTable.add(icon).pad(UIHelper.scaleForDensity(15));

            stack.add(iconTable);
        }
        
        return stack;
    }
    /**
     * True for exactly the fifteen listed types, which include towers, the wall and catapult, the
     * storages, the quarry and mill, both water types and the tavern; every other type gives
     * false.
     */
    public static boolean isDefenseOrStorageBuilding(BuildingType type)
    {
    	switch(type)
    	{	
    		case CANNON:
    		case DWARVEN_TOWER:
    		case SKYWARD:
    		case MARKSMAN_TOWER:
    		case WALL:
    		case CATAPULT:
    		case LIGHTNING_TOWER:
    		case STONE_STORAGE:
    		case ESSENCE_STORAGE:
    		case ESSENCE_MILL:
    		case GOLD_STORAGE:
    		case STONE_QUARRY:
            case WATER:
            case WATER2:
    		case TITAN_TAVERN:
    			return true;
    		default:
    			return false;
    	}
    }
    
    /**
     * Maps a unit kind to a skin drawable path: regular troops use BaseScreen/units icons, heroes
     * the large BaseScreen/heroes icons, and any other kind the info icon. File names do not
     * follow the constant names, so paths cannot be derived from them.
     */
    public static String unitIconPath(UnitKind unit) {    	
        String iconPath;
        switch (unit) {
            case TANK:
                iconPath = "BaseScreen/units/Brute_Icon";
                break;
            case GRUNT:
                iconPath = "BaseScreen/units/Knight_Icon";
                break;
            case ARCHER:
                iconPath = "BaseScreen/units/Archer_Icon";
                break;
            case HEALER:
                iconPath = "BaseScreen/units/Healer_Icon";
                break;
            case SCOUT:
                iconPath = "BaseScreen/units/Thief_Icon";
                break;
            case RAIDER:
                iconPath = "BaseScreen/units/Raider_Icon";
                break;
            case BOMBER:
                iconPath = "BaseScreen/units/Gargoyle_Icon";
                break;
            case ICE_DRAGON:
                iconPath = "BaseScreen/units/Ice_Dragon_Icon";
                break;
            case DRAGON:
                iconPath = "BaseScreen/units/Dragon_Icon";
                break;
            case HAMMERSMITH:
                iconPath = "BaseScreen/units/Hammersmith_Icon";
                break;
            case ACOLYTE:
                iconPath = "BaseScreen/units/Acolyte_Icon";
                break;
            case ORC:
                iconPath = "BaseScreen/heroes/Orc_Icon_Large";
                break;
            case CAPTAIN:
                iconPath = "BaseScreen/heroes/Captain_Icon_Large";
                break;
            case DRUID:
                iconPath = "BaseScreen/heroes/Druid_Icon_Large";
                break;
            case ENGINEER:
                iconPath = "BaseScreen/heroes/Engineer_Icon_Large";
                break;
            case OGRE:
                iconPath = "BaseScreen/heroes/Ogre_Icon_Large";
                break;
            case GOBLIN:
                iconPath = "BaseScreen/heroes/Goblin_Icon_Large";
                break;
            case STITCHES:
                iconPath = "BaseScreen/heroes/Trickster_Icon_Large";
                break;
            case SCARLET:
                iconPath = "BaseScreen/heroes/Lotus_Warrior_Icon_Large";
                break;
            case AURORA:
                iconPath = "BaseScreen/heroes/Aurora_Icon_Large";
                break;
            case ROOK:
                iconPath = "BaseScreen/heroes/Rook_Icon_Large";
                break;
            default:
                iconPath = "BaseScreen/region_base_new/icon_info";
                break;
        }
        return iconPath;
    }
    
    /**
     * Only FACEBOOK has a dedicated icon; every other login type gets the info icon.
     */
    public static String giftIconPath(LoginType type) {
    	String iconPath;
    	switch(type)
    	{
    	case FACEBOOK:
    		iconPath = "GiftScreen/friends/Friends_Icon_Facebook";
        	break;
    	default:
    		iconPath = "BaseScreen/region_base_new/icon_info";
            break;
    	}
    	return iconPath;
    }
    
    @UiReference
    private static String unitIconFromStats(UnitKind type, int level) {
        return UnitStats.getDisplay(type, level).imagePath;
    }
    
    @UiReference
    private static String heroIconFromStats(UnitKind type, int level) {
        return HeroStats.getDisplay(type).imagePath;
    }
    
    /**
     * Heroes and regular units read their paths from different stats tables. A null path is logged
     * as a warning and replaced with the large orc hero image, so a path from the stats tables or
     * that replacement is returned.
     */
    public static String unitIcon(UnitKind unit, int level) {
        String iconPath = null;
        if (HeroStats.isHero(unit)) {
            iconPath = heroIconFromStats(unit, level);
        } else {
            iconPath = unitIconFromStats(unit, level);
        }
        
        // fall back to orc hero
        if (iconPath == null) {
            log.warn("Could find an icon for unit " + unit + " level " + level);
            return "BaseScreen/heroes/Orc_Image_Large";
        }
        
        return iconPath;
    }
    
    /**
     * Maps a hero skill to its icon; file names often differ from the constant, as DEATH_SPIRAL
     * uses the WickedBlades file. Unlisted skills get the same Sweep icon as SWEEP.
     */
    public static String skillIconPath(SkillType skill) {
       switch (skill) {
        case BLUBBER:
            return "BaseScreen/skills/Skill_Ogre_Blubber";
        case DEATH_SPIRAL: 
            return "BaseScreen/skills/Skill_Goblin_WickedBlades";
        case SQUABBLE:
            return "BaseScreen/skills/Skill_Ogre_Tantrum";
        case ROCKET_SCIENCE: 
            return "BaseScreen/skills/Skill_Engineer_Barrage";
        case REFUEL: 
            return "BaseScreen/skills/Skill_Engineer_Refuel";
        case DISMANTLE: 
            return "BaseScreen/skills/Skill_Engineer_Dismantle";
        case ROCK_BOTTOM: 
            return "BaseScreen/skills/Skill_Ogre_Bodyslam";
        case DAWN_BLADE: 
            return "BaseScreen/skills/Skill_Captain_Bladetoss";
        case SHOCK_BOMB: 
            return "BaseScreen/skills/Skill_Engineer_Shockbomb";
        case CLOBBER: 
            return "BaseScreen/skills/Skill_Ogre_Clobber";
        case HEROIC_CHARGE: 
            return "BaseScreen/skills/Skill_Captain_Juggernaut";
        case CAPTAINS_MARK: 
            return "BaseScreen/skills/Skill_Captain_Captainsmark";
        case KARMA: 
            return "BaseScreen/skills/Skill_Druid_Wrath";
        case BERSERKING: 
            return "BaseScreen/skills/Skill_Orc_Berserking";
        case RAZORS_EDGE: 
            return "BaseScreen/skills/Skill_Goblin_Sharpen";
        case PACIFISM: 
            return "BaseScreen/skills/Skill_Druid_Reclaim";
        case HEAL: 
            return "BaseScreen/skills/Skill_Druid_Heal";
        case RICOCHET: 
            return "BaseScreen/skills/Skill_Goblin_Ricochet";
        case MELLOW_VIBES: 
            return "BaseScreen/skills/Skill_Druid_Solace";
        case FRENZY: 
            return "BaseScreen/skills/Skill_Orc_Frenzy";
        case BLOODRAGE: 
            return "BaseScreen/skills/Skill_Orc_Bloodrage";
        case SWEEP: 
            return "BaseScreen/skills/Skill_Captain_Sweep";
        case MALICE: 
            return "BaseScreen/skills/Skill_Goblin_Malice";
        case FURY_SLASH: 
            return "BaseScreen/skills/Skill_Orc_Slash";
        
        case DEADLY_BLOSSOMS: 
            return "BaseScreen/skills/Skill_Scarlet_DeadlyBlossoms";
        case BLOOMING_STRIKE: 
            return "BaseScreen/skills/Skill_Scarlet_BloomingStrike";
        case FATALE_FURY: 
            return "BaseScreen/skills/Skill_Scarlet_FataleFury";
        case FLYING_LOTUS: 
            return "BaseScreen/skills/Skill_Scarlet_FlyingLotus";          
        
        case THE_PRESTIGE:
            return "BaseScreen/skills/Skill_Trickster_ThePrestige";
        case MISDIRECTION:
            return "BaseScreen/skills/Skill_Trickster_Elude";
        case EXPLOSIVE_EXIT:
            return "BaseScreen/skills/Skill_Trickster_Misstep";
        case HALL_OF_MIRRORS:
            return "BaseScreen/skills/Skill_Trickster_Tricksy";
        
        case BLIZZARD:
            return "BaseScreen/skills/Skill_FrostMage_Frostbite";
        case ICY_WINDS:
            return "BaseScreen/skills/Skill_FrostMage_Icy_Winds";
        case DEEP_FREEZE:
            return "BaseScreen/skills/Skill_FrostMage_Deep_Freeze";
        case FROSTBITE:
            return "BaseScreen/skills/Skill_FrostMage_Blizzard";

        case SHIELD_WALL:
            return "BaseScreen/skills/Skill_Rook_Shield";
        case CASTLE:
            return "BaseScreen/skills/Skill_Rook_Castle";
        case KINGS_GAMBIT:
            return "BaseScreen/skills/Skill_Rook_Gambit";
        case CHECKMATE:
            return "BaseScreen/skills/Skill_Rook_Checkmate";

        default:
            return "BaseScreen/skills/Skill_Captain_Sweep";
        }
    }
    
    /**
     * COMMON, and any other rarity without a case, falls out of the switch to the common label.
     */
    public static String rarityLabel(Rarity rarity) {
        switch (rarity) {
            case RARE:
                return "rarity_rare";
            case EPIC:
                return "rarity_epic";
            case LEGENDARY:
                return "rarity_legendary";
        }
        return "rarity_common";
    }
    
    /**
     * Green for rare, blue for epic, orange for legendary, brown for the rest; the two methods
     * below follow the same colour scheme.
     */
    public static String rarityHeroButton(Rarity rarity) {
        switch (rarity) {
            case RARE:
                return "BaseScreen/buttons/button_hero_green";
            case EPIC:
                return "BaseScreen/buttons/button_hero_blue";
            case LEGENDARY:
                return "BaseScreen/buttons/button_hero_orange";
        }
        return "BaseScreen/buttons/button_hero_brown";
    }
    
    public static String rarityButtonText(Rarity rarity) {
        switch (rarity){
        case RARE:
            return "BaseScreen/army/button_text_green";
        case EPIC:
            return "BaseScreen/army/button_text_blue";
        case LEGENDARY:
            return "BaseScreen/army/button_text_orange";
        }
        return "BaseScreen/army/button_text_brown";
    }
    
    public static String rarityHeroBackgroundText(Rarity rarity){
        switch(rarity){
        case RARE:
            return "BaseScreen/army/herobg_text_green";
        case EPIC:
            return "BaseScreen/army/herobg_text_blue";
        case LEGENDARY:
            return "BaseScreen/army/herobg_text_orange";
        }
        return "BaseScreen/army/herobg_text_brown";
    }
    
    /**
     * Same colours as the hero buttons, except that the fallback for other rarities is light tan
     * instead of brown.
     */
    public static String rarityButton(Rarity rarity){
        switch(rarity){
        case RARE:
            return "BaseScreen/buttons/button_green";
        case EPIC:
            return "BaseScreen/buttons/button_blue";
        case LEGENDARY:
            return "BaseScreen/buttons/button_orange";
        }
        return "BaseScreen/buttons/button_light_tan";
    }
    
    /**
     * Unlisted item types get the experience-gain icon.
     */
    public static String itemIconPath(ItemType itemType) {
        String iconPath;
        switch (itemType) {
            case DAMAGE_BOOST:
                iconPath = "BaseScreen/items/Item_Damage";
                break;
            case HEALTH_BOOST:
                iconPath = "BaseScreen/items/Item_Health";
                break;
            case ATTACK_SPEED:
                iconPath = "BaseScreen/items/Item_Attack_Speed";
                break;
            case LIFESTEAL:
                iconPath = "BaseScreen/items/Item_Lifesteal";
                break;
            case ALLIED_DAMAGE:
                iconPath = "BaseScreen/items/Item_Allied_Damage";
                break;
            case CRIT_CHANCE:
                iconPath = "BaseScreen/items/Item_Crit_Chance";
                break;
            case MOVE_SPEED:
                iconPath = "BaseScreen/items/Item_Move_Speed";
                break;
            case ALLIED_ATTACK_SPEED:
                iconPath = "BaseScreen/items/Item_Allied_Attack_Speed";
                break;
            case ALLIED_MOVE_SPEED:
                iconPath = "BaseScreen/items/Item_Allied_Move_Speed";
                break;
            case EXPLODE_DEATH:
                iconPath = "BaseScreen/items/Item_Explode_Death";
                break;
            case CASTING_HEALS: 
                iconPath = "BaseScreen/items/Item_Cast_Heals";
                break;
            case CASTING_DAMAGE: 
                iconPath = "BaseScreen/items/Item_Casting_Damage";
                break;  
            case CASTING_DOT:
            	iconPath = "BaseScreen/items/Item_CastingDot";
            	break;
            case PHASE:
            	iconPath = "BaseScreen/items/Item_Phase";
            	break;
            case MANA_REGEN:
            	iconPath = "BaseScreen/items/Item_ManaRegen";
            	break;
            case STACKING_DAMAGE:
            	iconPath =  "BaseScreen/items/Item_StackingDamage";
            	break;
            default:
                iconPath = "BaseScreen/items/Item_Exp_Gain";
                break;
        }
        return iconPath;
    }
    
    /**
     * Unit research shows the researched unit's icon, and the three listed hero research types get
     * their own; any other research, including other hero research, falls through to whatever
     * itemIconPath returns for ItemType.DEFAULT.
     */
    public static String researchIconPath(UnitType research) {
        if (ResearchLogic.isUnitResearch(research)) {
            return unitIconPath(ResearchLogic.getUnitForResearch(research));
        } else if (ResearchLogic.isHeroResearch(research)){
            switch (research) {
                case HERO_DAMAGE_BOOST:
                    return "BaseScreen/research/icon_research_fury";
                case HERO_HEALTH_BOOST:
                    return "BaseScreen/research/icon_research_heart";
                case HERO_INCREASED_MANA:
                    return "BaseScreen/research/icon_research_intellect";
            }
        }
        // Default research icon is the default item icon
        return itemIconPath(ItemType.DEFAULT);
    }
    
    /**
     * Several actions share one icon, e.g. all four COLLECT actions use the collect icon. INFO and
     * unlisted actions both get getDefaultIconPath.
     */
    public static String actionIconPath(ClientActionType action) {
        String iconPath;
        switch (action) {
            case ROTATE_ROW:
                iconPath = "BaseScreen/region_base_new/icon_rotate";
                break;
            case SELECT_ROW:
            case SELECT_ROW_MORE:
            case SELECT_CONNECTED:
                iconPath = "BaseScreen/region_base_new/icon_selectrow";
                break;
            case UPGRADE:
            case SHOW_UPGRADE:
            case UPGRADE_ALL_BUILDING:
            case UPGRADE_ROW:
                iconPath = "BaseScreen/region_base_new/icon_upgrade";
                break;
            case RESEARCH:
            case SHOW_RESEARCH:
                iconPath = "BaseScreen/region_base_new/icon_research";
                break;   
            case REMOVE_OBSTACLE:
                iconPath = "BaseScreen/region_base_new/icon_shovel";
                break;
            case EDITOR_PICK_UP_BUILDING:
            case REMOVE_BUILDING:
                iconPath = "BaseScreen/region_base_new/icon_pickup";
                break;
            case SHOW_REMOVE_ALL_BUILDING:
                iconPath = "BaseScreen/region_base_new/icon_pickup_all";
                break;
            case SHOW_EDIT_ARMY:
                iconPath = "BaseScreen/region_base_new/icon_train";
                break;
            case CANCEL_BUILD:
            case CANCEL_UPGRADE:
            case CANCEL_OBSTACLE:
            case SHOW_CANCEL_UPGRADE:
            case SHOW_CANCEL_BUILD:
                iconPath = "BaseScreen/region_base_new/icon_action_cancel";
                break;
            case INFO:
                iconPath = getDefaultIconPath();
                break;
            case COLLECT_GOLD:
            case COLLECT_STONE:
            case COLLECT_ESSENCE:
            case COLLECT_TITANITE:
                iconPath = "BaseScreen/region_base_new/icon_collect";
                break;
            case FINISH_BUILD:
            case FINISH_UPGRADE:
                iconPath = "BaseScreen/region_base_new/icon_building_finish";
                break;
            case BOOST:
            case SHOW_BOOST:
            	iconPath = "BaseScreen/region_base_new/icon_boost_barracks";
            	break;
            case EMPIRE:
            	iconPath = "BaseScreen/kingdomflags/Flag_BG_White";
            	break;
            case SHOW_KEEP_BOOST:           
            	iconPath = "BaseScreen/region_base_new/icon_power_boost";
            	break;
            case SHOW_TITANS:
            	iconPath = "BaseScreen/region_base_new/icon_heroes";
            	break;
            case SHOW_GARRISON_TITAN:
            	iconPath = "BaseScreen/garrison/icon_garrison";
            	break;
            case SHOW_REQUEST_FORTIFICATION:
            	iconPath = "BaseScreen/region_base_new/icon_fortify_large";
            	break;
            default:   
                iconPath = getDefaultIconPath();
        }
                       
        return iconPath;
    }
    
    /**
     * Unlisted tiers use the copper trophy.
     */
    public static String leagueTrophyIconPath(LeagueTier league) {
        String iconPath;
        switch(league) {
            case BRONZE:
                iconPath = "BaseScreen/leagues/icon_trophy_bronze";
                break;
            case SILVER:
                iconPath = "BaseScreen/leagues/icon_trophy_silver";
                break;
            case GOLD:
                iconPath = "BaseScreen/leagues/icon_trophy_gold";
                break;
            case PLATINUM:
                iconPath = "BaseScreen/leagues/icon_trophy_platinum";
                break;
            case DIAMOND:
                iconPath = "BaseScreen/leagues/icon_trophy_diamond";
                break;
            case TOP_DIAMOND:
                iconPath = "BaseScreen/leagues/icon_trophy_bigdiamond";
                break;
            default:
                iconPath = "BaseScreen/leagues/icon_trophy_copper";
                break;
        }
        return iconPath;
    }
    
    /**
     * Any resource whose constant name starts with HERO_ gets orange before the switch. In the
     * switch, GOLD, TITANITE and ITEM_SHARD are orange, ESSENCE green, MANA purple, STONE,
     * SUPERIOR_TREASURE and QUESTS tan, and anything else blue.
     */
    public static String currencyButtonPath(ResourceType type) {
        if (type.name().startsWith("HERO_")) {
            return "BaseScreen/buttons/button_orange";
        }
        
        switch(type) {
            case GOLD :
                return "BaseScreen/buttons/button_orange";
            case TITANITE :
                return "BaseScreen/buttons/button_orange";
            case ESSENCE :
                return "BaseScreen/buttons/button_green";
            case STONE :
                return "BaseScreen/buttons/button_tan";
            case SUPERIOR_TREASURE :
                return "BaseScreen/buttons/button_tan";
            case ITEM_SHARD :
                return "BaseScreen/buttons/button_orange";
            case QUESTS :
                return "BaseScreen/buttons/button_tan";
            case MANA:
                return "BaseScreen/buttons/button_purple";
        }
        return "BaseScreen/buttons/button_blue";
    }
    
    /**
     * Hero shards go to the small shard icon before the switch; other resources use the switch,
     * and unlisted ones get the flat info icon.
     */
    public static String currencyIconPath(ResourceType type) {
        if (ShardHeroMap.isHeroShard(type)) {
            return currencyShardIconPath(type, true);
        }
        switch(type) {
            case GOLD:
                return "BaseScreen/region_base_new/icon_gold";
            case STONE:
                return "BaseScreen/region_base_new/icon_stone";
            case ESSENCE:
                return "BaseScreen/region_base_new/icon_essence";
            case TITANITE:
                 return "BaseScreen/heroes/icon_titanite";
            case SUPERIOR_TREASURE:
                 return "BaseScreen/heroes/icon_treasurechest_gold";
            case ITEM_SHARD:
                return "BaseScreen/region_base_new/icon_item_vial";
            case TRAINER:
                return "BaseScreen/heroes/icon_trainer";
            case DIAMONDS:
                return "BaseScreen/region_base_new/icon_diamond";
            case QUESTS:
                return "BaseScreen/quests/blue_quest";
            case HOUSING_SPACE:
                return "BaseScreen/region_base_new/icon_train";
            case MANA:
                return "BaseScreen/region_base_new/icon_skill_large";
            default:
                break;
        }
        return "BaseScreen/region_base_new/icon_info_flat";
    }
    
    /**
     * Finds the hero for the shard, and asMini chooses the _small variant. A shard with no hero,
     * or a hero without a case, gets the flat info icon.
     */
    public static String currencyShardIconPath(ResourceType type, boolean asMini) {
        UnitKind heroForShard = ShardHeroMap.getHeroForShard(type);
        if(heroForShard != null)
        {
	        switch (heroForShard) {
	            case ORC:
	                return asMini ? "BaseScreen/heroes/shard_havok_small" : "BaseScreen/heroes/shard_havok";
	            case CAPTAIN:
	                return asMini ? "BaseScreen/heroes/shard_apollo_small" : "BaseScreen/heroes/shard_apollo";
	            case DRUID:
	                return asMini ? "BaseScreen/heroes/shard_token_small" : "BaseScreen/heroes/shard_token";
	            case ENGINEER:
	                return asMini ? "BaseScreen/heroes/shard_gadget_small" : "BaseScreen/heroes/shard_gadget";
	            case GOBLIN:
	                return asMini ? "BaseScreen/heroes/shard_shank_small" : "BaseScreen/heroes/shard_shank";
	            case OGRE:
	                return asMini ? "BaseScreen/heroes/shard_tiny_small" : "BaseScreen/heroes/shard_tiny";
	            case SCARLET: 
	                return asMini ? "BaseScreen/heroes/shard_lotus_small" : "BaseScreen/heroes/shard_lotus";
	            case STITCHES:
	                return asMini ? "BaseScreen/heroes/shard_trickster_small" : "BaseScreen/heroes/shard_trickster";
	            case AURORA:
	            	return asMini ? "BaseScreen/heroes/shard_aurora_small" : "BaseScreen/heroes/shard_aurora";
	            case ROOK:
	            	return asMini ? "BaseScreen/heroes/shard_rook_small" : "BaseScreen/heroes/shard_rook";
	        }
        }
        return "BaseScreen/region_base_new/icon_info_flat";
    }
    
    public static String playerRankIconPath(PlayerData player) {
        return rankTypeIconPath(player.getRankType());
    }
    
    /**
     * Only GRANDMASTER gets a distinct icon, the filled small crown; other tiers share the XP
     * icon.
     */
    public static String rankTypeIconPath(RankTier rankType) {
        String iconPath;
        switch(rankType) {
            case GRANDMASTER:
                iconPath = UIHelper.smallCrownIconPath(true);
                break;
            default:
                iconPath = "BaseScreen/battlelog/icon_xp_large";
                break;
        }
        return iconPath;
    }
    
    /**
     * Compares name exactly and case-sensitively with ResourceType constant names before trying
     * the four extra names, so GOLD yields the gold icon while gold falls through to the default
     * icon.
     */
    public static String iconPathForName(String name) {
        for (ResourceType resourceType : ResourceType.getValues()) {
            if (resourceType.name().equals(name)) {
                return UIHelper.currencyIconPath(resourceType);
            }
        }
        if (name.equals("ARENA_POINTS")) {
            return "BaseScreen/region_base_new/icon_ap_large";
        }
        if (name.equals("INFLUENCE_ICON")) {
            return "BaseScreen/region_base_new/icon_influence_large";
        }
        if (name.equals("VICTORY_POINTS")) {
            return "BaseScreen/kingdom_war/icon_victory";
        }
        if (name.equals("VIP_ICON")) {
            return "BaseScreen/profile/icon_VIP";
        }
        
        
        return UIHelper.getDefaultIconPath();
    }
    
    /**
     * doubleTime picks the bonus conquest icon; both keep their aspect ratio through Scaling.fit.
     */
    public static Image conquestIcon(DependencySkin skin, boolean doubleTime) {
        if (doubleTime) {
            return new Image(skin.getDrawable("BaseScreen/war_update/icon_conquest_bonus"),Scaling.fit);
        } else {
            return new Image(skin.getDrawable("BaseScreen/war_update/icon_conquest"),Scaling.fit);
        }
    }
    
    /** 
     * Returns a value to be used in a color or progressbar name 
     */
    public static String currencyColorName(ResourceType type) {
        switch(type) {
            case GOLD :
                return "gold";
            case TITANITE :
                return "titanite_purple";
            case ESSENCE :
                return "essence_green";
            case STONE :
                return "stone_tan";
            case SUPERIOR_TREASURE :
                return "white";
            case ITEM_SHARD :
                return "gold";
            case QUESTS :
                return "white";
            case MANA:
                return "purple";
            case HOUSING_SPACE:
                return "essence_green";
            case DIAMONDS:
                return "diamond_blue";
        }
        // Unlisted types, such as TRAINER, return white.
        return "white";
    }
    
    /**
     * Only the four main currencies have a bar texture; any other type returns null, so callers
     * must check before handing it to the skin.
     */
    public static String currencyProgressPath(ResourceType type) {
        switch(type) {
            case GOLD:
                return "BaseScreen/region_base_new/progress_yellow";
            case TITANITE:
                return "BaseScreen/region_base_new/progress_titanite";
            case ESSENCE:
                return "BaseScreen/region_base_new/progress_green";
            case STONE:
                return "BaseScreen/region_base_new/progress_tan";
        }
        return null;
    }
    
    /**
     * ITEM_SHARD and EXP share the XP bar, DIAMONDS has its own, and the rest use the generic
     * progress background.
     */
    public static String currencyBarBackgroundPath(ResourceType type) {
        switch(type) {
            case ITEM_SHARD:
            case EXP:
                return "BaseScreen/region_base_new/xp_bar";
            case DIAMONDS:            	
                return "BaseScreen/region_base_new/diamond_bar";
        }
        return "BaseScreen/region_base_new/progress_bg";
    }
    
    /**
     * Unlisted types, ESSENCE among them, get the stone plus button.
     */
    public static String currencyPlusButtonPath(ResourceType type){
    	
    	switch(type){
    	
    	case GOLD:
    		return "BaseScreen/buttons/HUD_gold_plus";
    	case STONE:
    		return "BaseScreen/buttons/HUD_stone_plus";
    	case TITANITE:
    		return "BaseScreen/buttons/HUD_titanite_plus";
    	case DIAMONDS:
    		return "BaseScreen/buttons/HUD_diamonds_plus";
        case TRAINER:
            return "BaseScreen/heroes/HUD_hero_shard_plus";
    	}
    	
    	return "BaseScreen/buttons/HUD_stone_plus";
    }
    
    /**
     * Captain and villager are checked first. Then any character whose name matches a UnitKind
     * uses that unit's level 1 icon. Tiny and Crank reuse the ogre, and everything else gets the
     * captain image.
     */
    public static String tutorialIconPath(TutorialCharacter character) {
        switch (character) {
            case CAPTAIN:
                return "BaseScreen/tutorial/tutorial_captain";
            case VILLAGER:
                return "BaseScreen/tutorial/tutorial_villager1";
        }
        // Relies on identical constant names across the two enums: a tutorial character spelled
        // like a UnitKind constant shows that unit's level-1 icon through unitIcon, heroes
        // included.
        for (UnitKind unit : UnitKind.getValues()) {
            if (unit.name().equals(character.name())) {
                return unitIcon(unit, 1);
            }
        }
        switch (character) {
            case TINY:
            case CRANK:
                return unitIcon(UnitKind.OGRE, 1);
        }
        return "BaseScreen/heroes/Captain_Image_Large";
    }
    
    /**
     * Returns a screen vector from a world vector
     */
    public static Vector2 projectToScreen(IsoRenderer renderer, Vector3 pos) {
        // The scratch vector comes from a pool and goes back below, so the result is copied into a
        // new Vector2 first; returning the pooled vector would let later borrowers overwrite it.
        Vector3 tempVector = ScratchPools.obtainVector3();
        renderer.toIsoCoords(pos, tempVector);
        
        // Without a layer the iso coordinates are returned as they are.
        if (renderer.getLayer() != null) {
            //Go from iso to apparent screen position
            renderer.getLayer().project(tempVector);
        }
        Vector2 screenCoords = new Vector2(tempVector.x, tempVector.y);
        ScratchPools.freeVector3(tempVector);
        return screenCoords;
    }
    
    /**
     * Pops currency icons out of an entity and flies them to the currency's position on the UI.
     */
    public static void animateCurrencyFromActor(DependencySkin skin, IsoRenderer renderer, RepresentationManager representations, AbstractEntity entity, ResourceType type, int amount) {
        GameApplication app = (GameApplication) Gdx.app.getApplicationListener();
        Vector2 entScreenPos = UIHelper.projectToScreen(renderer, entity.getPosition());
        // Coins fly to the current screen's popup position for this resource and are added to its
        // content group at index 0.
        Vector2 currencyLabelScreenPos = app.getInputHandler().getCurrentScreen().getPopupPosition(type);
        // A time increment of 0 means random.nextFloat(), which lies in [0, 1), is never below it,
        // so each coin from this path takes the single flight straight to the label.
        animateCurrencyCoins(skin, app.getInputHandler().getCurrentScreen().getContentGroup(), type, amount, entScreenPos, currencyLabelScreenPos, 0.0f);
    }
    
    /**
     * Same as above, but with any start and end positions.
     */
    public static void animateCurrencyCoins(DependencySkin skin, Group group, ResourceType type, int coinCount, Vector2 start, Vector2 end, float timeIncrement) {
    	// Index 0 inserts the coins at the back of the group's draw order.
    	animateCurrencyCoins(skin, group, type, coinCount, start, end, timeIncrement, 0);
    }
    
    /**
     * Same as above, but the coins are added at the given child index of the group.
     */
    public static void animateCurrencyCoins(DependencySkin skin, Group group, ResourceType type, int coinCount, Vector2 start, Vector2 end, float timeIncrement, int groupIndex) {
        // Flies a bucketed number of currency icons from start to end, each on its own tween
        // timeline. Coin i waits i x (0.5 / coinCount) seconds, so 5 coins launch at 0, 0.1, 0.2,
        // 0.3 and 0.4 s. timeIncrement acts as the chance that a coin takes the two-phase path
        // past a pivot instead of going straight to end.
        GameApplication app = (GameApplication) Gdx.app.getApplicationListener();
        // This local generator hides the shared random field for the rest of the method.
        Random random = new Random();
        // The amount becomes a display count first; a negative result for the capped types skips
        // the loop and creates nothing.
        coinCount = quantizeCoinCount(type, coinCount);
        
        if (coinCount == 0) {
            return;
        }
        // Later checks override earlier ones: 10 units by default, 15 for diamonds, 20 for hero
        // shard items and 35 for quests, each scaled for density.
        float iconSize = UIHelper.scaleForDensity(10f);
        if (type == ResourceType.DIAMONDS) {
            iconSize = UIHelper.scaleForDensity(15f);
        }
        if (ShardHeroMap.isHeroShardItem(type)) {
        	iconSize = UIHelper.scaleForDensity(20f);
        }
        if (type == ResourceType.QUESTS) {
        	iconSize = UIHelper.scaleForDensity(35f);
        }
        // A copy, so the caller's end vector is untouched; the long path aims 13 scaled units
        // below end, while the short path still aims at end itself.
        Vector2 modifiedDestination = end.cpy();
        modifiedDestination.y -= UIHelper.scaleForDensity(13f);
        for (int i = 0; i < coinCount; i++) {
            Stack coinStack = new Stack();
            DrawableWidget coinDrawableWidget = new DrawableWidget(skin.getDrawable(currencyIconPath(type)));
            coinStack.add(coinDrawableWidget);
            Table coinTable = new Table();
            coinTable.add(coinStack).size(iconSize);
            coinTable.setOrigin(iconSize/2, iconSize/2);
            // Alternates sides: i = 0 gives -1, i = 1 gives +1, i = 2 gives -1, so neighbouring
            // coins spread left and right.
            final int xChooser = i % 2 * 2 - 1;
            int yDirection = 1;
            // The vertical offsets below point toward the destination: upward when end is above
            // start, downward otherwise.
            if (end.y < start.y) {
                yDirection = -1;
            }
            Vector2 intermediateDest = new Vector2();
            // First waypoint: up to 35 scaled units to one side of start and 40 scaled units
            // toward the destination.
            intermediateDest.x = start.x + xChooser * random.nextInt((int)UIHelper.scaleForDensity(35));
            intermediateDest.y = start.y + UIHelper.scaleForDensity(40 * yDirection);
            Vector2 pivotPoint = new Vector2();
            // Pivot for the long path: up to 80 scaled units beside the lowered destination and
            // 100 scaled units short of it vertically.
            pivotPoint.x = (modifiedDestination.x) + xChooser * random.nextInt((int)UIHelper.scaleForDensity(80));
            pivotPoint.y = modifiedDestination.y - UIHelper.scaleForDensity(100 * yDirection);
            group.addActorAt(groupIndex, coinTable);
            coinTable.setX(start.x);
            coinTable.setY(start.y);
            coinTable.getColor().a = 0;
            
            if (random.nextFloat() < timeIncrement) {
                // Long path: 1 s to the lowered destination through the first waypoint, with a 0.2
                // s type-3 tween to 1; then 2 s of linear motion to x = pivot.x, y = 0 through the
                // pivot, while a type-3 tween goes to 0 over 0.3 s after a 0.7 s delay;
                // TableRemover runs last.
                aurelienribon.tweenengine.Timeline moveAction1 = aurelienribon.tweenengine.Timeline.createParallel();
                moveAction1.push(aurelienribon.tweenengine.Tween.to(coinTable, 8, 1f).target(modifiedDestination.x, modifiedDestination.y).waypoint(intermediateDest.x, intermediateDest.y));
                moveAction1.push(aurelienribon.tweenengine.Tween.to(coinTable, 3, 0.2f).target(1f));
                
                aurelienribon.tweenengine.Timeline moveAction2 = aurelienribon.tweenengine.Timeline.createParallel();
                moveAction2.push(aurelienribon.tweenengine.Tween.to(coinTable, 8, 2f).ease(aurelienribon.tweenengine.equations.Linear.INOUT).target(pivotPoint.x, 0).waypoint(pivotPoint.x, pivotPoint.y));
                moveAction2.push(aurelienribon.tweenengine.Tween.to(coinTable, 3, 0.3f).delay(0.7f).ease(aurelienribon.tweenengine.equations.Linear.INOUT).target(0));
                
                aurelienribon.tweenengine.Timeline singleFlight = aurelienribon.tweenengine.Timeline.createSequence();
                singleFlight.push(moveAction1);
                singleFlight.push(moveAction2);
                singleFlight.push(aurelienribon.tweenengine.Tween.call(new TableRemover(coinTable)));
                
                singleFlight.delay(i*(0.5f/coinCount));
                singleFlight.start(app.getActionManager());
            } else {
                // Short path: 1 s to end through the first waypoint with the same 0.2 s type-3
                // tween, then TableDismisser runs.
                aurelienribon.tweenengine.Timeline moveAction1 = aurelienribon.tweenengine.Timeline.createParallel();
                moveAction1.push(aurelienribon.tweenengine.Tween.to(coinTable, 8, 1f).target(end.x, end.y).waypoint(intermediateDest.x, intermediateDest.y));
                moveAction1.push(aurelienribon.tweenengine.Tween.to(coinTable, 3, 0.2f).target(1f));
                
                aurelienribon.tweenengine.Timeline singleFlight = aurelienribon.tweenengine.Timeline.createSequence();
                singleFlight.push(moveAction1);
                singleFlight.push(aurelienribon.tweenengine.Tween.call(new TableDismisser(coinTable)));
                singleFlight.delay(i*(0.5f/coinCount));
                singleFlight.start(app.getActionManager());
            }
        }
    }
    
    /**
     * Animates a burst of icons flying outward from the origin
     */
    public static void animateIconBurst(DependencySkin skin, Group group, String iconPath, int iconCount, Vector2 origin) {
        // Each icon sits in a transformed Table scaled to 0.25, with an empty 100-unit cell beside
        // it, and travels one screen width from origin in a random direction while turning a full
        // circle either way. Starts spread over 0.3 s: icon i waits i x 0.3 / iconCount seconds.
        GameApplication app = (GameApplication) Gdx.app.getApplicationListener();
        float iconSize = UIHelper.scaleForDensity(60);
        for (int i = 0; i < iconCount; i++) {
            DrawableWidget rotateIcon = new DrawableWidget(skin.getDrawable(iconPath));
            Table coinTable = new Table();
            coinTable.add(rotateIcon).size(iconSize);
            coinTable.add().size(UIHelper.scaleForDensity(100));
            // Scaling and rotation pivot on the centre of the icon cell, not of the whole table.
            coinTable.setOrigin(iconSize/2, iconSize/2);
            // Transform must be on for the Table's scale and rotation to affect drawing.
            coinTable.setTransform(true);
            coinTable.setScale(0.25f);
            Vector2 destination = ScratchPools.obtainVector2(); //Shockwave style. Super far away, in a random direction.
            // A whole-number angle from 0 to 359 degrees, turned into radians by the constant
            // before cos and sin; the radius is the screen width in pixels.
            int angle = (int)(360 * random.nextFloat());
            destination.x = (float) (origin.x + Gdx.graphics.getWidth() * Math.cos(angle * 0.017453292f));
            destination.y = (float) (origin.y + Gdx.graphics.getWidth() * Math.sin(angle * 0.017453292f));
            // Index 0 puts bursts behind the group's other children.
            group.addActorAt(0, coinTable);
            coinTable.setX(origin.x);
            coinTable.setY(origin.y);
            coinTable.getColor().a = 0;
            
            aurelienribon.tweenengine.Timeline moveAction1 = aurelienribon.tweenengine.Timeline.createParallel();
            moveAction1.push(aurelienribon.tweenengine.Tween.to(coinTable, 8, 1.75f).ease(aurelienribon.tweenengine.equations.Linear.INOUT).target(destination.x, destination.y));
            moveAction1.push(aurelienribon.tweenengine.Tween.to(coinTable, 3, 0.35f).target(1f));
            moveAction1.push(aurelienribon.tweenengine.Tween.to(coinTable, 1, 1.75f).ease(aurelienribon.tweenengine.equations.Linear.INOUT).targetRelative(random.nextBoolean() ? 360 : -360));
            
            aurelienribon.tweenengine.Timeline singleFlight = aurelienribon.tweenengine.Timeline.createSequence();
            singleFlight.push(moveAction1);
            singleFlight.push(aurelienribon.tweenengine.Tween.call(new TableCloser(coinTable)));
            singleFlight.delay(i*(0.3f/iconCount));
            singleFlight.start(app.getActionManager());
            
            // The pooled vector can go back now because target already took its x and y as float
            // values.
            ScratchPools.freeVector2(destination);
        }
    }
    
    /**
     * Fills the bar for the type to 1 at once, then a ViewUpdateCallback for the same table and
     * type runs one second later on the action manager. A null table does nothing.
     */
    public static void animateCurrencyPulse(CityResourceTable resourceTable, ResourceType type) {
        if (resourceTable == null) {
            return;
        }
        
        GameApplication app = (GameApplication) Gdx.app.getApplicationListener();
        resourceTable.setResourceBarProgress(1, type);
        
        aurelienribon.tweenengine.Tween.call(new ViewUpdateCallback(resourceTable, type)).delay(1.0f).start(app.getActionManager());
    }
    
    /**
     * Turns an amount into a number of flying icons. Treasure and hero shard items pass through
     * unchanged; diamonds, mana and essence are capped at 30 without bucketing; other types map to
     * buckets, so 750 gives 9, 3000 gives 20, 2,000,000 gives 100, and zero or negative gives 0.
     */
    public static int quantizeCoinCount(ResourceType type, int coinCount) {
        if (type == ResourceType.SUPERIOR_TREASURE || ShardHeroMap.isHeroShardItem(type)) {
            // Treasure and hero shards keep their count as is
            return coinCount;
        }
        int numCoins = 0;
        if (type == ResourceType.DIAMONDS || type == ResourceType.MANA || type == ResourceType.ESSENCE) {
            numCoins = Math.min(30, coinCount);
        } else if (coinCount <= 0) {
            numCoins = 0;
        } else if (coinCount <= 10) {
            numCoins = 1;
        } else if (coinCount <= 50) {
            numCoins = 2;
        } else if (coinCount <= 100) {
            numCoins = 3;
        } else if (coinCount <= 500) {
            numCoins = 5;
        } else if (coinCount <= 1000) {
            numCoins = 9;
        } else if (coinCount <= 2500) {
            numCoins = 14;
        } else if (coinCount <= 5000) {
            numCoins = 20;
        } else if (coinCount <= 10000) {
            numCoins = 30;
        } else if (coinCount <= 50000) {
            numCoins = 40;
        } else if (coinCount <= 100000) {
            numCoins = 50;
        } else if (coinCount <= 500000) {
            numCoins = 60;
        } else if (coinCount <= 1000000) {
            numCoins = 75;
        } else {
            numCoins = 100;
        }
        return numCoins;
    }
    
    /**
     * Currency badges reuse currencyIconPath, DUST shows the titanite icon, and unlisted badges
     * get the tutorial exclamation mark.
     */
    public static String notificationIconPath(BadgeType type) {
        switch (type) {
            case ONLINE_SHIELD_WARNING:
                return "BaseScreen/region_base_new/icon_train";
            case SHIELD:
                return "BaseScreen/region_base_new/icon_shield";
            case DIAMONDS:
                return UIHelper.currencyIconPath(ResourceType.DIAMONDS);
            case GOLD:
                return UIHelper.currencyIconPath(ResourceType.GOLD);
            case STONE:
                return UIHelper.currencyIconPath(ResourceType.STONE);
            case TITANITE:
                return UIHelper.currencyIconPath(ResourceType.TITANITE);
            case ESSENCE:
                return UIHelper.currencyIconPath(ResourceType.ESSENCE);
            case DUST:
                return UIHelper.currencyIconPath(ResourceType.TITANITE);
            case NEW_MESSAGE:
                return "BaseScreen/region_base_new/icon_chat";
            case ACHIEVEMENT:
                return "BaseScreen/achievements/achievement_full";
            case LEVEL_UP:
                return "BaseScreen/region_base_new/icon_levelup";
            case FRIEND:
                return "BaseScreen/region_base_new/icon_friends";
            case CANCEL:
                return "BaseScreen/region_base_new/icon_action_cancel";
            case CRAFT:
                return "BaseScreen/region_base_new/icon_building_finish";
            case BUILDER:
                return "BaseScreen/region_base_new/icon_builder";
        }
        return "BaseScreen/tutorial/tutorial_exclaim";
    }
    
    /**
     * The same string is also returned directly by several lookups above, such as the
     * currencyIconPath fallback.
     */
    public static String getDefaultIconPath() {
        return "BaseScreen/region_base_new/icon_info_flat";
    }
    
    /**
     * True for row selection and both removal actions; SELECT_CONNECTED shares the selection icon
     * but returns false here.
     */
    public static boolean isSelectionAction(ClientActionType action) {
        switch (action) {
            case SELECT_ROW:
            case SELECT_ROW_MORE:
            case REMOVE_OBSTACLE:
            case REMOVE_BUILDING:
                return true;
        }
        return false;
    }
    
    /**
     * Only SHOW_BOOST yields a duration, taken from the army unit's building boosts; any other
     * action gives 0 without reading army.
     */
    public static long getBoostAmount(ClientActionType action, ArmyUnit army) {
        switch(action) {
            case SHOW_BOOST:
                return BuildingBoosts.getBoostDuration(army);
        }
        return 0L;
    }
    
    public static String smallStarIconPath(boolean fullStar) {
        return fullStar ? "BaseScreen/battlelog/small_star_icon" : "BaseScreen/battlelog/small_greyed_star_icon";
    }
    
    public static String largeStarIconPath() {
        return "BaseCityScreen/battlelog/large_star_icon";
    }
    
    public static String smallCrownIconPath(boolean fullCrown) {
        return fullCrown ? "BaseScreen/battlelog/small_crown_icon" : "BaseScreen/battlelog/small_greyed_crown_icon";
    }
    
    public static String largeCrownIconPath() {
        return "BaseCityScreen/battlelog/large_crown_icon";
    }
    
    /**
     * A white drawable tinted by the colour; rounded chooses the rounded-corner variant.
     */
    public static Image createBackgroundImage(DependencySkin skin, Color baseColor, boolean rounded) {
        Image backdrop = new Image(skin.getDrawable(rounded ? "BaseScreen/gifting/whiterounded" : "BaseScreen/gifting/whitesquare"));
        backdrop.setColor(baseColor);
        return backdrop;
    }

    /**
     * Same, with i, j, k and l passed to setColor as red, green, blue and alpha.
     */
    public static Image createBackgroundImage(DependencySkin skin, float i, float j, float k, float l, boolean rounded) {
        Image backdrop = new Image(skin.getDrawable(rounded ? "BaseScreen/gifting/whiterounded" : "BaseScreen/gifting/whitesquare"));
        backdrop.setColor(i, j, k, l);
        return backdrop;
    }
    
    /**
     * The name is looked up in libGDX's global Colors registry, so it must have been registered
     * there beforehand.
     */
    public static Image createBackgroundImage(DependencySkin skin, String colorName, boolean rounded) {
        Image backdrop = new Image(skin.getDrawable(rounded ? "BaseScreen/gifting/whiterounded" : "BaseScreen/gifting/whitesquare"));
        backdrop.setColor(Colors.get(colorName));
        return backdrop;
    }
    
    /**
     * Builds a flag with two opaque random colours packed as RGBA8888 ints, a piece index from 0
     * to 14 and a shape index from 0 to 9, using a fresh Random on each call.
     */
    public static KingdomFlags createRandomStyle() {
    	KingdomFlags flag = new KingdomFlags();
    	Random styleRandom = new Random();
        Color randomBackgroundColor = new Color(styleRandom.nextFloat(), styleRandom.nextFloat(), styleRandom.nextFloat(), 1f);
        Color randomBackgroundColor2 = new Color(styleRandom.nextFloat(), styleRandom.nextFloat(), styleRandom.nextFloat(), 1f);
        flag.primaryColor = (Color.rgba8888(randomBackgroundColor));
        flag.secondaryColor = (Color.rgba8888(randomBackgroundColor2));
        flag.piece = (styleRandom.nextInt(15));
        flag.shape = (styleRandom.nextInt(10));
    	return flag;
    }

	/**
	 * Strings over 15 characters become their first 12 plus three dots, so a 20-character name
	 * comes back 15 long, while a name of exactly 15 characters is returned unchanged.
	 */
	public static String truncateWithEllipsis(String original){
		int index = 12;
		if(original.length() > 15)
			return original.substring(0,index) + "...";
		return original;
	}
}
