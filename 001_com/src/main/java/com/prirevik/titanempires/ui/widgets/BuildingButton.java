/*
 * Renders one entry of a build menu for a single building type. Each entry shows its name,
 * description, icon, build time, how many are owned against the limit, and a price or status line.
 * The constructor computes owned and limit from the city and world once, picks styles and layout
 * from them, and disables the button at the limit. Two listeners split the input: the small info
 * button opens the info dialog, and a change on the button itself reports the type to the
 * selection handler. The static helpers canAfford, describeCost and countOwned derive the
 * displayed state from the city, the player data and BuildingStats.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.logic.BuildingRules;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.Locale;

/** A button that represents a building that you can build. */
public class BuildingButton extends FramedButton {
    
    /**
     * Shared by every instance for formatting the price number in describeCost.
     */
    private static final DecimalFormat format = new DecimalFormat();

    /** The type of building represented by this button. */
    BuildingType buildingType;
    
    /** Notified when this button is selected. */
    BuildingSelectionHandler listener;
    
    private Label costLabel, countLabel, statusLabel;
    /**
     * Created eagerly here, and its drawable set later in the constructor; setDisabled hides it
     * along with the sunburst.
     */
    private Image resourceIcon = new Image();
    private Image sunburst;
    /**
     * Only read back by refreshVisuals and written by setLevel; the constructor always uses level
     * 1.
     */
    private int level;

    public BuildingButton(DependencySkin skin, BuildingType type, BattleState city, BuildingSelectionHandler listener) {
        super(skin.getDrawable("BaseScreen/buttons/button_orange"));
        
        this.buildingType = type;
        this.listener = listener;

        // Create the info button
        ToggleButton infoButton = new ToggleButton(skin.getDrawable(UIHelper.getDefaultIconPath()));
        // The info button is registered as a separate pressable area, and its own listener opens
        // the info dialog.
        registerPressable(infoButton);
        infoButton.addListener(new BuildClickListener(this, city));
        
        // This listener also receives changes that bubble up from the info button;
        // BuildingSelectListener filters those out by actor.
        addListener(new BuildingSelectListener(this));
        
        // Create the sun burst image
        sunburst = new Image(skin.getDrawable("BaseScreen/create/sunburst"));
        sunburst.setScaling(Scaling.fit);
        Table sburstTable = new Table();
        sburstTable.add(sunburst).expand();

        // Place the info button in a table
        Table infoField = new Table();
        infoField.add(infoButton).size(UIHelper.scaleForDensity(20)).padRight(UIHelper.scaleForDensity(-2)).expand().bottom().right();
        
        // ICON ==============================================================
        // Create the building icon
        Stack iconStack = UIHelper.buildingIcon(UIHelper.scaleForDensity(50), this.buildingType, ZoneType.PLAINS, 1, true);
        
        // Put the icon in the table
        final Table iconTable = new Table();
        iconTable.add(iconStack).expand().pad(UIHelper.scaleForDensity(-10), UIHelper.scaleForDensity(-10), UIHelper.scaleForDensity(-10), UIHelper.scaleForDensity(-10));
        
        // =============================================================== icon
        
        // Place the icon table and the sunburst in another stack
        Stack iconAndBurstStack = new Stack();
        iconAndBurstStack.add(sburstTable);
        iconAndBurstStack.add(iconTable);
        iconAndBurstStack.add(infoField);

        // =============================================== RESOURCE INFO FIELD
        // Text style for the cost and count label
        TextStyle costTextStyle = new TextStyle("BD_Hero_Combined", 14, skin.getColor("white"), TextEffect.SHADOW);
        
        // The label shows a duration, the value getExtraCost returns for level 1, next to the
        // timer icon.
        String costString = Localizer.formatDurationShort(BuildingStats.getExtraCost(type, 1));
        costLabel = new StyledLabel(costString, costTextStyle);

        // Count how many are owned out of the limit
        int owned = countOwned(type, city);
        // The limit comes from the type, the city's getPlayerCount value and the city rules. owned
        // and hardLimit together decide styling, layout and the disabled state below.
        int hardLimit = BuildingStats.getMaxCount(app.getWorld(), type, city.getPlayerCount(), city.getRules());
        String countString = owned + "/" + hardLimit;
        countLabel = new StyledLabel(countString, costTextStyle);

        Table timerTable = new Table();
        Image timerIcon = new Image(skin.getDrawable("BaseScreen/region_base_new/icon_timer"));
        timerIcon.setScaling(Scaling.fit);
        timerTable.add(timerIcon).size(costLabel.getPrefHeight()).padRight(UIHelper.scaleForDensity(2));
        timerTable.add(costLabel);
        timerTable.add().expandX();
        timerTable.add(countLabel);
        
        // =====================================================================
        
        // ========================================================= COST FIELD
        // Figure out if we can afford this item
        boolean isAffordable = canAfford(type, city);
        
        // Status label
        TextStyle statusTextStyle;
        // Below the limit, the status text is large and turns red when unaffordable. At or above
        // the limit it becomes smaller black text holding the limit message.
        if(owned < hardLimit) {
            statusTextStyle = new TextStyle("BD_Hero_Combined", 16, skin.getColor(isAffordable ? "white" : "red"), TextEffect.SHADOW);
        } else {
            statusTextStyle = new TextStyle("BD_Hero_Combined", 12, skin.getColor("black"), TextEffect.NORMAL);
        }
        statusLabel = new StyledLabel(describeCost(buildingType, city, app.getWorld()), statusTextStyle);
        // The limit message can be a sentence, so it is centred and wrapped instead of being
        // right-aligned next to an icon.
        if(owned >= hardLimit) {
            statusLabel.setAlignment(Align.center);
            statusLabel.setWrap(true);
        }
        
        // Update the icon
        resourceIcon.setDrawable(skin.getDrawable(UIHelper.currencyIconPath(BuildingStats.getCostType(type))));
        resourceIcon.setScaling(Scaling.fit);
        
        // Price table
        Table priceTable = new Table();
        // The value from getSplashRadius(type, 1) serves as the building's price here, as it does
        // in canAfford and describeCost.
        int cost = BuildingStats.getSplashRadius(type, 1);
        if(owned < hardLimit) {
             // Add the status label
             priceTable.add(statusLabel).expandX().right();
             
             // Add the icon, if it should be there
             if(!BuildingRules.hasBuildingType(type, city) && cost > 0) {
                 priceTable.add(resourceIcon).expandX().left().padLeft(UIHelper.scaleForDensity(3)).size(statusLabel.getPrefHeight());
             } else {
                 priceTable.add().expandX().left();
             }

        }
        else {
            // At the limit, the status label takes the whole cost strip.
            priceTable.add(statusLabel).expand().fill();
        }


        // Create a stack, put the price table into it. Place the stack
        // into a table so we can give it a set height
        Stack costStack = new Stack();
        DrawableWidget costBackground = new DrawableWidget(skin.getDrawable("BaseScreen/create/create_button_cost_bg"));
        costStack.add(costBackground);
        costStack.add(priceTable);
        
        // Figure out our price label color
        Color priceColor = skin.getColor("dark_brown");
        // At the limit the description text turns black, matching the status text.
        if(owned >= hardLimit) {
            priceColor = skin.getColor("black");
        }
        
        StyledLabel descriptionLabel = new StyledLabel(Localizer.getBuildingDescription(type), new TextStyle("BD_Hero_Combined", 10, priceColor, TextEffect.NORMAL));
        descriptionLabel.setWrap(true);
        descriptionLabel.setAlignment(Align.center, Align.center);

        // Name label
        StyledLabel nameLabel = new StyledLabel(Localizer.getBuildingName(type).toUpperCase(Locale.US), new TextStyle("BD_Hero_Combined", 18, skin.getColor("white"), TextEffect.SHADOW));
        
        
        
        // The layout is added straight into the framed button's content table: name, description,
        // icon stack, timer row and then a fixed-height cost strip.
        final Table wrapperTable = getContentTable();
        wrapperTable.pad(UIHelper.scaleForDensity(7));
        wrapperTable.add(nameLabel);
        wrapperTable.row();
        wrapperTable.add(descriptionLabel).pad(UIHelper.scaleForDensity(2)).expandX().fillX();
        wrapperTable.row();
        wrapperTable.row();
        wrapperTable.add(iconAndBurstStack).expand().fillX();
        wrapperTable.row();
        wrapperTable.add(timerTable).expandX().fillX().padBottom(UIHelper.scaleForDensity(5));
        wrapperTable.row();
        wrapperTable.add(costStack).expandX().fillX().height(UIHelper.scaleForDensity(25));

        // Disabling also hides the sunburst and currency icon through the override below.
        if(owned >= hardLimit) {
            setDisabled(true);
        }
        // Makes the whole button slightly translucent.
        getColor().a = 0.95f;
    }
    
    @Override
    protected boolean usesContentPrefSize() {
        return true;
    }
    
    /**
     * Determines if a building can be afforded or not, based only on the costs and currency of a building
     * in relation to an existing player profile.
     * @param type type of building to check
     * @param city city in which to build
     * @return true if building can be afforded, false otherwise
     */
    private static boolean canAfford(BuildingType type, BattleState city) {
        boolean ret = true;
        if(!BuildingRules.hasBuildingType(type, city)) {
            ResourceType res = BuildingStats.getCostType(type);
            PlayerData pd = ((GameApplication) Gdx.app.getApplicationListener()).getWorld();
            switch (res) {
            case GOLD:
                ret = pd.getGold() >= BuildingStats.getSplashRadius(type, 1);
                break;
            case STONE:
                ret = pd.getStone() >= BuildingStats.getSplashRadius(type, 1);
                break;
            case DIAMONDS:
                ret = pd.getDiamonds() >= BuildingStats.getSplashRadius(type, 1);
                break;
            case ESSENCE:
                ret = pd.getEssence() >= BuildingStats.getSplashRadius(type, 1);
                break;
            default:
                ret = false;
                break;
            }
        } else {
            ret = true;
        }
        return ret;
    }
    
    /**
     * Chooses one of four texts. At the limit it shows either the next player count that raises
     * the limit, or a hard-limit message. Otherwise it shows the price, or "FREE" when the price
     * is zero or less. When the city already holds the type, except WATER2, it shows how many
     * buildings of that type are counted.
     */
    private static String describeCost(BuildingType type, BattleState city, Player player) {
        // Check if we're at the limit for this building
        int owned = countOwned(type, city);
        int hardLimit = BuildingStats.getMaxCount(player, type, city.getPlayerCount(), city.getRules());
        if(owned >= hardLimit) {
            boolean hasNext = false;
            int required = city.getPlayerCount();
            // Tries each player count above the current one, up to the TOWN_CENTER level count,
            // and stops at the first that raises the limit. For example, with a current count of 2
            // and a limit of 3, if counts 3 and 4 give limits 3 and 4, then required becomes 4. If
            // no count raises it, the hard-limit text is used.
            for(int test = required + 1; test <= BuildingStats.getLevelCount(BuildingType.TOWN_CENTER); ++test) {
                int testLimit = BuildingStats.getMaxCount(player, type, test, city.getRules());
                if(testLimit > hardLimit) {
                    required = test;
                    hasNext = true;
                    break;
                }
            }
            
            return hasNext ? Localizer.formatText("BUILD_MENU_LIMIT", required, Localizer.getBuildingName(BuildingType.TOWN_CENTER)) : Localizer.getGenericText("BUILD_MENU_HARD_LIMIT");
        }
        
        // WATER2 always shows its price, even when the city already holds one.
        if(!BuildingRules.hasBuildingType(type, city) || type == BuildingType.WATER2) {
            int buildingCost = BuildingStats.getSplashRadius(type, 1);
            if(buildingCost <= 0) {
                return Localizer.getGenericText("FREE");
            }

            return format.format(buildingCost);
        }

        int count = BuildingRules.countBuildingsOfType(type, city);
        return Localizer.formatText("BUILDINGS_STORED", UIHelper.formatNumber(count));
    }
    
    /**
     * Keeps the decorative sunburst and currency icon in step with the enabled state, so a
     * disabled button shows neither.
     */
    @Override
    public void setDisabled(boolean disabled) {
        super.setDisabled(disabled);
        sunburst.setVisible(!disabled);
        resourceIcon.setVisible(!disabled);
    }
    
    /**
     * Counts the city's units whose building type equals type, returning 0 for an empty unit list.
     * The finally block releases the iterator through IteratorHelper even if the cast or the loop
     * throws.
     */
    public static int countOwned(BuildingType type, BattleState city) {
        int count = 0;
        Iterator iterator = city.getUnits().iterator();
        try {
            while(iterator.hasNext()) {
                if(((ArmyUnit) iterator.next()).getBuildingType() == type) {
                    count++;
                }
            }
        } finally {
            // Release the iterator
            IteratorHelper.markFinished(iterator);
        }
        
        return count;
    }
    
    /**
     * Returns the stored level unchanged; it reads no other state.
     */
    public int refreshVisuals() {
        return this.level;
    }
    
    public void setLevel(int level) {
        this.level = level;
    }
}
