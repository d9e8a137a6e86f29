/*
 * Builds a right-aligned column of resource meters, one row per entry of RESOURCE_TYPES, from top
 * to bottom: gold, stone, titanite, diamonds, essence. Each meter sits in its own small table with
 * a "SALE" badge that overlaps its left edge. Other code pushes amounts in through updateResource
 * and reads meter anchors through getResourceBarOffset to place cost overlays. During act, the
 * badges are re-checked against the game's event state at most once per second.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.EventWindows;
import com.prirevik.titanempires.game.logic.BuilderEventUtils;
import com.prirevik.titanempires.game.logic.KeepBoostManager;
import com.prirevik.titanempires.game.tutorial.TutorialTarget;
import com.prirevik.titanempires.messages.BonusType;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityResourceTable extends Table {

    /**
     * Sizes in screen units, scaled for pixel density once when the class loads.
     */
    public final static float ZERO_PADDING = UIHelper.scaleForDensity(0.0f);
    public final static float LARGE_PADDING = UIHelper.scaleForDensity(20.0f);
    public final static float ICON_SIZE = UIHelper.scaleForDensity(19.0f);
    
    /**
     * Per-type caps returned by getMaxAmount; a type with no entry here falls back to 100.
     */
    private static final Map<ResourceType, Integer> MAX_AMOUNTS;
    static {
        MAX_AMOUNTS = new HashMap<ResourceType, Integer>();
        MAX_AMOUNTS.put(ResourceType.GOLD, 1000000);
        MAX_AMOUNTS.put(ResourceType.STONE, 1000000);
        MAX_AMOUNTS.put(ResourceType.TITANITE, 100000);
        MAX_AMOUNTS.put(ResourceType.ESSENCE, 100);
        MAX_AMOUNTS.put(ResourceType.DIAMONDS, 100);
    }

    /**
     * Both the set of types that get a meter and badge and their row order, so updateResource and
     * getResourceBar only know these five types.
     */
    private final static List<ResourceType> RESOURCE_TYPES;
    static {
        RESOURCE_TYPES = new ArrayList<>();
        RESOURCE_TYPES.add(ResourceType.GOLD);
        RESOURCE_TYPES.add(ResourceType.STONE);
        RESOURCE_TYPES.add(ResourceType.TITANITE);
        RESOURCE_TYPES.add(ResourceType.DIAMONDS);
        RESOURCE_TYPES.add(ResourceType.ESSENCE);
    }
    
    /**
     * Filled by createResourceBar and the constructor, keyed by type; lookups for any type outside
     * RESOURCE_TYPES yield null.
     */
    private Map<ResourceType, ResourceMeter> resourceBars = new HashMap<>();
    private Map<ResourceType, Badge> saleBadges = new HashMap<>();
    /**
     * Wall-clock milliseconds of the last badge check; starting at 0 makes the first act run the
     * check at once.
     */
    private long lastRefreshTime = 0;

    public CityResourceTable(DependencySkin skin) {
        setName(TutorialTarget.CITY_RESOURCE_TABLE.name());

        // Extra top padding is applied only to the first row, the gold one.
        final float SMALLER_PADDING = UIHelper.scaleForDensity(3.0f);
        defaults().padRight(UIHelper.scaleForDensity(3.0f)).padBottom(UIHelper.scaleForDensity(1.0f));
        for (int i = 0; i < RESOURCE_TYPES.size(); i++) {
            ResourceType resourceType = RESOURCE_TYPES.get(i);
            ResourceMeter resourceBar = createResourceBar(skin, resourceType);
            Table tableSaleAndWeekly;

            Badge saleBadge = new Badge(skin, Localizer.getGenericText("SALE"));
            tableSaleAndWeekly = new Table();
            // The negative right pad of a quarter of the badge width pulls the meter left over the
            // badge, e.g. a 40-wide badge gives -10 and a 10-unit overlap.
            tableSaleAndWeekly.add(saleBadge).padRight(saleBadge.getPrefWidth() * -.25f);
            tableSaleAndWeekly.add(resourceBar);            

            // Visibility is set now so the badge is right before the first throttled check in act.
            saleBadge.setVisible(shouldShowSale(resourceType));
            
            saleBadges.put(resourceType, saleBadge);
            add(tableSaleAndWeekly).expandX().right().padTop(i == 0 ? SMALLER_PADDING : 0.0f);
            row();
            // Moves the badge to the end of its row table's children so it draws over the meter it
            // overlaps.
            saleBadge.toFront();
        }

        // Re-orders the diamonds row: the meter is raised first and the badge after it, so the
        // badge still ends up drawn on top.
        getResourceBar(ResourceType.DIAMONDS).toFront();
        if (saleBadges.get(ResourceType.DIAMONDS) != null) {
            saleBadges.get(ResourceType.DIAMONDS).toFront();
        }
    }
    
    @Override
    public void act(float delta) {
        super.act(delta);
        // Throttled by the system clock, not by delta; between checks each badge keeps its last
        // state.
        if ((System.currentTimeMillis() - lastRefreshTime) >= 1000) {
            for (ResourceType resource : RESOURCE_TYPES) {
                if (saleBadges.get(resource) != null) {
                    saleBadges.get(resource).setVisible(shouldShowSale(resource));
                }
            }
            lastRefreshTime = System.currentTimeMillis();
        }
    }
    
    /**
     * Gold, stone and titanite share one cheaper-fill event; diamonds show the badge if any of
     * three offers is running; essence has no case and always gets false.
     */
    private boolean shouldShowSale(ResourceType res) {
        boolean ret = false;
        GameApplication gameApplication = (GameApplication)Gdx.app.getApplicationListener();
        switch (res) {
            case GOLD:
            case STONE:
            case TITANITE:
                ret = EventWindows.isActive(BonusType.CHEAPER_RESOURCE_FILL, gameApplication.getWorld());
                break;
            case DIAMONDS:
                boolean show10PercentOff = EventWindows.isActive(BonusType.DIAMOND_SALE_10, gameApplication.getWorld());
                // The builder-event offer counts as running while its remaining time, measured
                // with the server clock, is above zero.
                boolean showBuilderEventSale = BuilderEventUtils.getBuilderEventRemaining(gameApplication.getWorld(), "", ServerTime.currentServerTime()) > 0L;
                // The keep boost discount is only checked when a plains world exists.
                boolean showKeepBoost = false;
                if (gameApplication.getTerrainWorld(ZoneType.PLAINS) != null) {
                    long startTime = KeepBoostManager.getKeepBundleValue(gameApplication.getWorld(), "", ServerTime.currentServerTime());
                    showKeepBoost = startTime > 0l;
                }
                ret = showKeepBoost || show10PercentOff || showBuilderEventSale;
                break;
        }
        return ret;
    }

    private ResourceMeter createResourceBar(DependencySkin skin, ResourceType resourceType) {
        // The essence meter opens its own popup (EssenceMeterTable) through a callback; every
        // other meter gets a click listener that opens the currency dialog.
        ResourceMeter resourceBar = new ResourceMeter(skin, resourceType, ICON_SIZE, resourceType != ResourceType.ESSENCE);
        if (resourceType != ResourceType.ESSENCE) {
            resourceBar.addListener(new ResourceMeterClickListener(this, skin, resourceType));
        } else {
            resourceBar.setCallback(new EssenceMeterTable(this, skin));
        }

        // Start with the global max amount as both the current and the max value.
        resourceBar.setValues(getMaxAmount(resourceType), getMaxAmount(resourceType), false);

        // Registration here is what makes updateResource, getResourceBar and the offset lookup
        // find this meter.
        resourceBars.put(resourceType, resourceBar);

        return resourceBar;
    }

    /**
     * Example: TITANITE returns 100000 from the map; a type missing from the map returns the
     * fallback 100.
     */
    public static int getMaxAmount(ResourceType resourceType) {
        if (MAX_AMOUNTS.containsKey(resourceType)) {
            return MAX_AMOUNTS.get(resourceType);
        }

        return 100;
    }

    public void updateResource(ResourceType resourceType, int currentAmount, int goal, boolean animate) {
        // Types without a meter are silently ignored.
        if (resourceBars.get(resourceType) != null) {
            resourceBars.get(resourceType).setValues(currentAmount, goal, animate);
        }
    }

    /**
     * Returns null for types not in RESOURCE_TYPES.
     */
    public ResourceMeter getResourceBar(ResourceType resourceType) {
        return resourceBars.get(resourceType);
    }

    /**
     * Get the offset position for the resource amount meter's anchor position. Used to show
     * overlay unit/production costs on the meter.
     * 
     * The anchor depends on whether units are currently selected in the current city.
     * 
     * @param resourceType
     * @return
     */
    public Vector2 getResourceBarOffset(ResourceType resourceType) {
        boolean isUnitSelected = false;

        GameApplication app = ((GameApplication) Gdx.app.getApplicationListener());
        // True only when an input handler and a current city both exist and that city has at least
        // one selected unit.
        if (app.getInputHandler() != null && app.getInputHandler().getCurrentCity() != null && app.getInputHandler().getCurrentCity().getSelectedUnits().size() > 0)
            isUnitSelected = true;

        // A type without a meter starts from (0,0), so it ends up at (2,-5) after the scaled
        // shifts below.
        Vector2 localPoint = resourceBars.get(resourceType) != null ? resourceBars.get(resourceType).getAnchorPosition(isUnitSelected) : new Vector2();

        // The same scaled +2 x shift and -5 y shift as in ResourceCostTable.toScreenPosition.
        localPoint.x += UIHelper.scaleForDensity(2.0f);
        // Extra offset so the cost icon appears under the meter
        localPoint.y -= UIHelper.scaleForDensity(5.0f);

        return localPoint;
    }

    /**
     * The progress value is passed on as the meter's animation delay; types without a meter are
     * ignored.
     */
    public void setResourceBarProgress(float progress, ResourceType resourceType) {
        if (resourceBars.get(resourceType) != null) {
            resourceBars.get(resourceType).setAnimationDelay(progress);
        }
    }
}
