/*
 * Prices resources in diamonds and sells them to a player. getResourceCost picks a pricing rule by
 * resource type: one to one for diamonds and essence, a fixed price per purchase step for superior
 * treasure, and piecewise linear tables for titanite and for every other type, the last with an
 * optional event discount. purchaseResource clamps the requested amount, spends the diamonds
 * priced by getResourceCost and then adds the resource. getMaxRefillAmount sizes refills from the
 * player's capacity.
 */
package com.prirevik.titanempires.game.logic;

import com.badlogic.gdx.math.MathUtils;
import com.prirevik.titanempires.ClientErrorException;
import com.prirevik.titanempires.game.EventConstantKey;
import com.prirevik.titanempires.game.EventWindows;
import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.messages.BonusType;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.error.ServerError;

import java.util.Locale;

/**
 * Formulas and other logic for determining the Diamond cost of fills.
 */
public abstract class ResourceCosts {
	/** The fractions of max resource that can be refilled. */
	public final static float[] FILL_FRACTIONS = new float[] {0.1f, 0.5f, 1.0f};
	
	/**
	 * Allowed superior treasure purchase amounts; each index pairs with the same index in
	 * SUPERIOR_TREASURE_COSTS.
	 */
	public final static int[] PURCHASE_STEPS = new int[] { 1, 10, 35 };
	
	
	/* Max retail # | Diamond Cost */
	private final static int[] AMOUNT_THRESHOLDS = new int[] 	{ 100,	1000 	, 10000 	, 100000, 1000000  , 10000000 	, 100000000 };
	/**
	 * Each cost pairs with the threshold at the same index; between two thresholds
	 * lookupDiamondCost interpolates linearly.
	 */
	private final static int[] DIAMOND_COSTS     = new int[] 	{ 1 	,5		, 25		, 125	, 600 	   , 3000    ,   30000};
	
	/* Max retail # | Diamond Cost */
	private final static int[] TITANITE_THRESHOLDS = new int[] 	{ 	10, 	100, 	 1000 	, 10000 	, 100000, 1000000};
	/**
	 * Same pairing for titanite, with thresholds ten times smaller than in the general table and
	 * the same first six costs.
	 */
	private final static int[] TITANITE_COSTS      = new int[] 	{ 	1 	,5		,   25		, 125	    , 600 	, 3000}; 
	
	private final static int[] SUPERIOR_TREASURE_COSTS = new int[] { 125, 975, 2500 };
	
	public static int getResourceCost(int baseAmount, Player player, ResourceType resourceType, long currentServerTime) {
		switch(resourceType) {
			case DIAMONDS:
			case ESSENCE:
				return baseAmount;
			case SUPERIOR_TREASURE: {
				// An amount that is not a purchase step gets the last and highest cost; for 10 the
				// loop finds index 1 and returns 975.
				int cost = SUPERIOR_TREASURE_COSTS[SUPERIOR_TREASURE_COSTS.length - 1];
				for (int i = 0; i < PURCHASE_STEPS.length; i++) {
					if (baseAmount == ResourceCosts.PURCHASE_STEPS[i])
					{
						cost = SUPERIOR_TREASURE_COSTS[i];
						break;
					}
				}
				return cost;
			}
			case TITANITE:
				return lookupTitaniteCost(baseAmount);
			default: {
				// Convert the amount listed to how many diamonds the resource would have cost if premium option (diamond -> resource)
				int diamondValue = lookupDiamondCost(baseAmount);

				if (EventWindows.isActive(BonusType.CHEAPER_RESOURCE_FILL, player)) {
					// The cast truncates: a value of 100 with 25 percent off gives 75, and a value
					// of 7 with 20 percent off gives 5.
					diamondValue = (int)(diamondValue * (1f - EventWindows.getConstant(EventConstantKey.RESOURCE_FILL_PERCENT_OFF) / 100f));
				}

				return diamondValue;
			}

		}
	}

	/**
	 * Get the max amount of resource you can refill with a given fraction
	 */
	public static int getMaxRefillAmount(BattleState activeBase, Player player, float fillFraction, ResourceType resourceType) {
		// Capacity comes from BuildingProduction.getPlainsCapacity for this player and resource.
		int maxResource = BuildingProduction.getPlainsCapacity(resourceType, player);
		int maxCanFill = 0;
		// Partial fills are all or nothing: with capacity 1000 and fraction 0.5 the amount is 500,
		// but if the player already holds 600 only 400 fits, so 0 is returned.
		if (fillFraction < 1f) {

			// Don't want to put more resourceType into a resourceType box than there is room for
			int maxIfUnderOneThousand = (int)(maxResource * fillFraction);
			if (maxIfUnderOneThousand <= maxResource - player.getResource(resourceType)) {
				maxCanFill = maxIfUnderOneThousand;
			}
		}
		else {
			// A full fill takes whatever room is left, and gives 0 rather than a negative amount
			// when the player is over capacity.
			maxCanFill = Math.max(maxResource - player.getResource(resourceType), 0);
		}
		return maxCanFill;
	}

	private static int lookupDiamondCost(int retailAmount) {
		// Amounts of zero or less cost nothing, and amounts up to the first threshold cost the
		// minimum of 1.
		if(retailAmount > 0) {

			if(retailAmount <= ResourceCosts.AMOUNT_THRESHOLDS[0]) {
				return ResourceCosts.DIAMOND_COSTS[0];
			}

			// The first threshold at or above the amount picks the segment; past the last
			// threshold the loop ends and the price scales by the final ratio of 30000 per
			// 100000000, so 200000000 costs 60000.
			for(int i = 1; i < ResourceCosts.AMOUNT_THRESHOLDS.length; i++) {
				if(retailAmount <= ResourceCosts.AMOUNT_THRESHOLDS[i]) {
					float inter = retailAmount - ResourceCosts.AMOUNT_THRESHOLDS[i-1];
					// size is computed in integer arithmetic before it becomes a float: for 550 it
					// is (1000-100)/(5-1)=225, and the result is round(1 + 450/225) = 3.
					float size = (ResourceCosts.AMOUNT_THRESHOLDS[i] - ResourceCosts.AMOUNT_THRESHOLDS[i-1]) /
							(ResourceCosts.DIAMOND_COSTS[i] - ResourceCosts.DIAMOND_COSTS[i-1]);
					return Math.round(ResourceCosts.DIAMOND_COSTS[i-1] + inter/size);
				}
			}

			// Extrapolate based on the final entry
			return Math.round((float)retailAmount * ((float)ResourceCosts.DIAMOND_COSTS[ResourceCosts.DIAMOND_COSTS.length-1] /
					ResourceCosts.AMOUNT_THRESHOLDS[ResourceCosts.AMOUNT_THRESHOLDS.length - 1]));
		}
		return 0;
	}

    /**
     * Same scheme as lookupDiamondCost over the titanite tables; amounts of 1000000 and above
     * scale by 3000 per 1000000, so 1000000 itself costs 3000.
     */
    private static int lookupTitaniteCost(int retailAmount) {
        if(retailAmount > 0) {

            if(retailAmount <= ResourceCosts.TITANITE_THRESHOLDS[0]) {
                return ResourceCosts.TITANITE_COSTS[0];
            }

			for(int i = 1; i < ResourceCosts.TITANITE_THRESHOLDS.length; i++) {
				// Here the comparison is strict, so an amount equal to a threshold falls into the
				// next segment at its start: 100 gives inter 0 and costs 5, the same price either
				// way.
				if(retailAmount < ResourceCosts.TITANITE_THRESHOLDS[i]) {
					float inter = retailAmount - ResourceCosts.TITANITE_THRESHOLDS[i-1];
					// For 55, size is (100-10)/(5-1)=22 after integer division, and round(1 +
					// 45/22) = 3.
					float size = (ResourceCosts.TITANITE_THRESHOLDS[i] - ResourceCosts.TITANITE_THRESHOLDS[i-1]) /
							(ResourceCosts.TITANITE_COSTS[i] - ResourceCosts.TITANITE_COSTS[i-1]);
					return Math.round(ResourceCosts.TITANITE_COSTS[i-1] + inter/size);
				}
			}
            // Extrapolate based on the final entry
            return Math.round((float)retailAmount * ((float)ResourceCosts.TITANITE_COSTS[ResourceCosts.TITANITE_COSTS.length-1] /
                    ResourceCosts.TITANITE_THRESHOLDS[ResourceCosts.TITANITE_THRESHOLDS.length - 1]));
        }
        return 0;
    }
	
	/**
	 * Exact match only; purchaseResource uses it to reject superior treasure amounts that are not
	 * offered steps.
	 */
	private static boolean isPurchaseStep(int amount) {
		for (int step : PURCHASE_STEPS) {
			if (step == amount) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Attempts to buy an amount of the given resource for a player.
	 */
	public static void purchaseResource( Player player, ResourceType resourceType, int originalAmount, boolean scale, long currentServerTime, String logOrigin, String itemID ) throws ClientErrorException {
		String currencyTypeString = "";
		int amount;
		switch (resourceType) {
			case STONE:
			case TITANITE:
				// Recalculate threshold with a check to make sure you cannot buy more than possible due to cap
				amount = scale ? MathUtils.clamp(originalAmount, 0, BuildingProduction.getPlainsCapacity(resourceType, player) - player.getResource(resourceType)) : MathUtils.clamp(originalAmount, 0, originalAmount);
				// The log label is the lowercase type name, such as "purchase stone".
				currencyTypeString = "purchase " + resourceType.name().toLowerCase(Locale.US);
				break;
			case ESSENCE:
				// Recalculate threshold with a check to make sure you cannot buy more than possible due to cap
				amount = scale ? MathUtils.clamp(originalAmount, 0, BuildingProduction.getPlainsCapacity(resourceType, player) - player.getResource(resourceType)) : MathUtils.clamp(originalAmount, 0, originalAmount);
				currencyTypeString = "purchase " + resourceType.name().toLowerCase(Locale.US);
				break;
			case GOLD:
				amount = scale ? MathUtils.clamp(originalAmount, 0, BuildingProduction.getPlainsCapacity(resourceType, player) - player.getResource(resourceType)) : MathUtils.clamp(originalAmount, 0, originalAmount);
				currencyTypeString = "purchase " + resourceType.name().toLowerCase(Locale.US);
				break;
			case SUPERIOR_TREASURE:
				// Superior treasure is not clamped and must equal one of PURCHASE_STEPS exactly,
				// otherwise ERROR is thrown.
				if (!isPurchaseStep(originalAmount)) {
					throw new ClientErrorException(ServerError.ERROR);
				}
				amount = originalAmount;
				currencyTypeString = "purchase superior treasure";
				break;
			default:
				// No other resource type can be bought here.
				throw new ClientErrorException(ServerError.ERROR);
		}

		// Nothing is charged or added for an amount of 0 or less.
		if (amount > 0) {
			int diamondCost = ResourceCosts.getResourceCost(amount, player, resourceType, currentServerTime);
			if (diamondCost > 0) {
				// Diamonds are spent before the resource is added; a zero price skips the spend
				// but still grants the amount.
				RewardGranter.spendCurrency(player, ResourceType.DIAMONDS, diamondCost, new String[]{currencyTypeString, logOrigin,
						itemID});
			}
			// The scale flag is passed on to addCurrency as well.
			RewardGranter.addCurrency(player, resourceType, amount, scale, new String[]{currencyTypeString, logOrigin, itemID});
		}
	}
}
