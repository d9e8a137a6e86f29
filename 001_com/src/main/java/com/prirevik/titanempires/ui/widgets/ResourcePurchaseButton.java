/*
 * Builds a button that sells a fill of a resource storage for diamonds. Top to bottom it shows a
 * title with the fill percentage, the amount, the resource artwork, an optional sale countdown and
 * the diamond price. The price is computed by ResourceCosts at the current server time and turns
 * red when the world's diamonds fall short. The 50% button also builds an info panel through
 * createInfoPanel, placed in the extra table and returned by getIcon. A zero amount dims and
 * disables the button.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.EventConstantKey;
import com.prirevik.titanempires.game.EventWindows;
import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.logic.BuildingProduction;
import com.prirevik.titanempires.game.logic.ResourceCosts;
import com.prirevik.titanempires.messages.BonusType;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.dialog.BuildMenu;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.Locale;

/**
 * A button that buys a fill of a resource storage for diamonds.
 */
public class ResourcePurchaseButton extends FramedButton implements TableHolder {

	private static final DecimalFormat numberFormat = new DecimalFormat();
	private ResourceType resource;
	private Table contentTable12;

	public ResourcePurchaseButton(DependencySkin skin, final ResourceType resource, float percent, int amount) {
		super(skin.getDrawable("BaseScreen/buttons/button_orange"));
		this.resource = resource;
		// The fraction becomes a whole percentage by truncation. For example, 0.5 gives 50.
		String infoText = Localizer.formatText("FILL_FORMAT", (int)(percent * 100));
		TextStyle purchaseButtonTitleStyle = new TextStyle("BD_Hero_Combined", 18, skin.getColor("white"), TextEffect.SHADOW);
		StyledLabel purchaseButtonTitle = new StyledLabel(infoText.toUpperCase(Locale.US), purchaseButtonTitleStyle);
		purchaseButtonTitle.setAlignment(1, 1);
		
		TextStyle purchaseButtonTitleStyle2 = new TextStyle("SoupOfJustice", 12, skin.getColor("dark_brown"), TextEffect.NORMAL);
		StyledLabel purchaseButtonTitle2 = new StyledLabel(formatAmount(resource, amount), purchaseButtonTitleStyle2);
		purchaseButtonTitle2.setAlignment(1, 1);

		DrawableWidget icon = new DrawableWidget(skin.getDrawable(getPurchaseImagePath(resource, percent)));
		icon.setScaling(Scaling.fit);
		icon.setAlignment(4);

		int cost = ResourceCosts.getResourceCost(amount, app.getWorld(), resource, ServerTime.currentServerTime());
		// Affordability only changes the price colour. It does not disable the button.
		boolean canAfford = app.getWorld().getDiamonds() >= cost;

		TextStyle purchaseButtonCostStyle = new TextStyle("BD_Hero_Combined", 16, skin.getColor(canAfford ? "white" : "red"), TextEffect.SHADOW);
		StyledLabel purchaseButtonCost = new StyledLabel(numberFormat.format(cost), purchaseButtonCostStyle);
		Drawable diamondsDrawable = skin.getDrawable(UIHelper.currencyIconPath(ResourceType.DIAMONDS));
		Image diamondsIcon = new Image();
		diamondsIcon.setDrawable(diamondsDrawable);
		diamondsIcon.setScaling(Scaling.fit);

		Table costTable = new Table();
		// With an amount, the price is followed by a diamond icon sized to the text height. With
		// nothing to buy, the label shows the storage-full text with no icon.
		if (amount > 0) {
			costTable.add(purchaseButtonCost).expandX().right();
			costTable.add(diamondsIcon).expandX().left().padLeft(UIHelper.scaleForDensity(3)).size(purchaseButtonCost.getPrefHeight());
		} else {
			costTable.add(purchaseButtonCost).expandX();
			purchaseButtonCost.setText(Localizer.getGenericText("STORAGE_FULL"));
		}
		
		Stack costStack = new Stack();
		costStack.add(new DrawableWidget(skin.getDrawable("BaseScreen/create/create_button_cost_bg")));
		costStack.add(costTable);
		
		boolean useSale = EventWindows.isActive(BonusType.CHEAPER_RESOURCE_FILL, app.getWorld());
		long end = EventWindows.getEnd(BonusType.CHEAPER_RESOURCE_FILL);
		// The sale end and discount are read even when no sale is active, but only the sale block
		// uses them.
		int percentOff = EventWindows.getConstant(EventConstantKey.RESOURCE_FILL_PERCENT_OFF);
		
		Table stackTable = new Table();
		stackTable.add(purchaseButtonTitle).expandX().padTop(UIHelper.scaleForDensity(10)).padLeft(UIHelper.scaleForDensity(5)).padRight(UIHelper.scaleForDensity(5));
		stackTable.row();
		stackTable.add(purchaseButtonTitle2).expandX().padTop(UIHelper.scaleForDensity(3)).padLeft(UIHelper.scaleForDensity(5)).padRight(UIHelper.scaleForDensity(5));
		stackTable.row();
		// This empty, expanding cell pushes the rows below it to the bottom of the button.
		stackTable.add().expand().fill();
		
		if (useSale) {
			Stack saleStack = new Stack();
			
			Image background = UIHelper.createBackgroundImage(skin, 1, 1, 1, 0.3f, true);
			
			Image saleTimerIcon = new Image(skin.getDrawable("BaseScreen/region_base_new/icon_timer"), Scaling.fit);
			
			TextStyle saleFontStyle = new TextStyle("BD_Hero_Combined", 14, skin.getColor("diamond_blue"), TextEffect.SHADOW);
			CountdownLabel countdown = new CountdownLabel(saleFontStyle, end);
			StyledLabel percentOffLabel = new StyledLabel(Localizer.formatText("PERCENT_OFF_FORMAT", percentOff), saleFontStyle);
			
			Table table = new Table();
			table.add(saleTimerIcon).size(UIHelper.scaleForDensity(15)).expandX().right().padRight(UIHelper.scaleForDensity(2));
			table.add(countdown).expandX().left().padLeft(UIHelper.scaleForDensity(2));
			table.row();
			table.add(percentOffLabel).colspan(2).expandX().padLeft(UIHelper.scaleForDensity(5));
			saleStack.add(background);
			saleStack.add(table);
			
			stackTable.row();
			stackTable.add(saleStack).expandX().fillX().padLeft(UIHelper.scaleForDensity(5)).padRight(UIHelper.scaleForDensity(5));
		}
		
		stackTable.row();
		stackTable.add(costStack).height(DiamondPurchaseCard.CARD_HEIGHT).expandX().fillX().pad(UIHelper.scaleForDensity(5));

		Table content = new Table();
		// The artwork is padded by the cost-row height plus margins at both top and bottom, so it
		// sits between the title rows and the cost row. getMaxHeight caps its height.
		content.add(icon).expand().bottom().fill().padBottom(DiamondPurchaseCard.CARD_HEIGHT + UIHelper.scaleForDensity(15)).padTop(DiamondPurchaseCard.CARD_HEIGHT + UIHelper.scaleForDensity(10)).maxHeight(getMaxHeight(resource, percent));

		Stack stack = new Stack();
		stack.add(content);
		stack.add(stackTable);
		
		// This is an exact float match, so only a percent of exactly 0.5f gets the info panel. For
		// any other percent, contentTable12 stays null.
		if (percent == 0.5f) {
			contentTable12 = createInfoPanel(skin, resource);
			getExtraTable().add(contentTable12);
		}
		
		getContentTable().add(stack).expand().fill();

		// Only an amount of exactly zero dims the content to 0.8 alpha and disables the button.
		if (amount == 0) {
			getContentTable().getColor().a = 0.8f;
			setDisabled(true);
		}

		if (useSale) {
			Badge saleBadge = new Badge(skin, Localizer.getGenericText("SALE"));
			Table temp = new Table();
			// The badge is added to the stack last, so it draws on top. The negative top pad lifts
			// it by half its own height over the button's top edge.
			temp.add(saleBadge).expand().top().padTop(saleBadge.getPrefHeight() * -0.5f);
			stack.add(temp);
		}
	}

	/**
	 * Builds a darkened panel with the resource icon, a wrapped info text and, except for
	 * diamonds, the plains storage capacity and an hourly figure. The panel is wrapped in a table
	 * and lifted above the menu item it belongs to.
	 */
	public static Table createInfoPanel(DependencySkin skin, final ResourceType resource) {
		GameApplication app = (GameApplication)Gdx.app.getApplicationListener();
		float width = Gdx.graphics.getWidth() * 0.6f;
		// Negative side pads of half the surplus let a panel wider than the item fit its cell. For
		// example, a 1000 px screen gives a width of 600. With an itemWidth of 200, each side gets
		// -200, and the cell stays 200 wide.
		float padding = (width - BuildMenu.itemWidth) * -0.5f;
		
		Stack stack = new Stack();
		
		Image bg = new Image(skin.getDrawable("BaseScreen/gifting/whitesquare"));
		// Tints the white square black at half opacity.
		bg.setColor(0, 0, 0, 0.5f);
		
		Image arrow = new Image(skin.getDrawable("BaseScreen/profile/arrow_scrolling"), Scaling.fit);
		arrow.setAlign(2);
		arrow.getColor().a = 0.5f;
		
		Image icon = new Image(skin.getDrawable(UIHelper.currencyIconPath(resource)), Scaling.fit);				
		
		TextStyle infoStyle = new TextStyle(app.getAssets().getFont("BD_Hero_Combined", 14), skin.getColor("white"), TextEffect.NORMAL);
		// The text key is the enum's string form plus "_INFO".
		StyledLabel info = new StyledLabel(Localizer.getGenericText(resource + "_INFO"), infoStyle);
		info.setWrap(true);
		
		TextStyle small = new TextStyle(app.getAssets().getFont("BD_Hero_Combined", 12), skin.getColor("white"), TextEffect.NORMAL);
		TextStyle value = new TextStyle(app.getAssets().getFont("BD_Hero_Combined", 12), skin.getColor(UIHelper.currencyColorName(resource)), TextEffect.NORMAL);
		
		StyledLabel maxStorageTitle = new StyledLabel(Localizer.getGenericText("MAX_STORAGE"), small);
	    StyledLabel resourcePerHourTitle = new StyledLabel(Localizer.formatText("RESOURCE_PER_HOUR", Localizer.getGenericText(resource.name())), small);

	    int max = BuildingProduction.getPlainsCapacity(resource, app.getWorld());

		// Sum the hourly output of every plains building that produces this resource.
		int resourcePerHour = 0;
		// The loop adds BuildingStats.getTrainTime for each plains unit whose building type maps
		// to this resource. markFinished in finally runs even if a cast or a lookup throws.
		Iterator iterator = app.getWorld().getTile(ZoneType.PLAINS).getUnits().iterator();
		try {
			while (iterator.hasNext()) {
				ArmyUnit unit = (ArmyUnit)iterator.next();
				if (BuildingStats.getResourceType(unit.getBuildingType()) == resource) {
					resourcePerHour += BuildingStats.getTrainTime(unit.getBuildingType(), unit.getLevel());
				}
			}
		} finally {
			IteratorHelper.markFinished(iterator);
		}
		
		StyledLabel maxStorage = new StyledLabel(UIHelper.formatNumber(max), value);
		StyledLabel resourcePerHourLabel = new StyledLabel(UIHelper.formatSignedNumber(resourcePerHour), value);
		
		Table table = new Table();
		table.add(maxStorageTitle);
		table.add(maxStorage).padLeft(UIHelper.scaleForDensity(3));
		table.add(resourcePerHourTitle).padLeft(UIHelper.scaleForDensity(10));
		table.add(resourcePerHourLabel).padLeft(UIHelper.scaleForDensity(3));

		Table textTable = new Table();
		textTable.add(info).expandX().fillX().padTop(UIHelper.scaleForDensity(3)).padRight(UIHelper.scaleForDensity(5));
		// For diamonds the storage and rate row is left out, and only the info text shows.
		if (resource != ResourceType.DIAMONDS) {
			textTable.row();
			textTable.add(table).expand().left().bottom().padBottom(UIHelper.scaleForDensity(10));
		}

		Table mainTable = new Table();
		mainTable.add(icon).width(UIHelper.scaleForDensity(30)).pad(UIHelper.scaleForDensity(5)).expandY().top();
		mainTable.add(textTable).minHeight(UIHelper.scaleForDensity(70)).expand().fill();

		stack.add(bg);
		stack.add(mainTable);

		// This must run after the stack is filled, so getPrefHeight reflects its contents. The
		// negative top pad raises the panel by the item height, its own height and 25 density
		// units.
		float offsetHeight = -(BuildMenu.itemHeight + stack.getPrefHeight() + UIHelper.scaleForDensity(25));

		Table outerTable = new Table();
		outerTable.add(stack).width(width).padLeft(padding).padRight(padding).padTop(offsetHeight);

		return outerTable;
	}

	public ResourceType getResource() {
		return this.resource;
	}

	private String formatAmount(ResourceType resource, int amount) {
		// Zero gives the storage-full text. Otherwise it gives the formatted amount, a space and
		// the localized resource name.
		return amount == 0 ? Localizer.getGenericText("STORAGE_FULL") : UIHelper.formatNumber(amount) + " " + Localizer.getGenericText(resource.name());
	}

	/**
	 * Exact float matches on 0.1f, 0.5f and 1.0f pick the per-step artwork. Any other percent or
	 * resource falls back to the currency icon.
	 */
	private String getPurchaseImagePath(ResourceType resource, float percent) {
		// titanite, gold and stone have their own artwork for each fill step
		if (resource == ResourceType.TITANITE) {
			if (percent == 0.1f) {
				return "BaseScreen/heroes/purchase_titanite_first";
			} else if (percent == 0.5f) {
				return "BaseScreen/heroes/purchase_titanite_second";
			} else if (percent == 1.0f) {
				return "BaseScreen/heroes/purchase_titanite_third";
			}
		}

		if (resource == ResourceType.GOLD) {
			if (percent == 0.1f) {
				return "BaseScreen/heroes/purchase_gold_first";
			} else if (percent == 0.5f) {
				return "BaseScreen/heroes/purchase_gold_second";
			} else if (percent == 1.0f) {
				return "BaseScreen/heroes/purchase_gold_third";
			}
		}

		if (resource == ResourceType.STONE) {
			if (percent == 0.1f) {
				return "BaseScreen/heroes/purchase_stone_first";
			} else if (percent == 0.5f) {
				return "BaseScreen/heroes/purchase_stone_second";
			} else if (percent == 1.0f) {
				return "BaseScreen/heroes/purchase_stone_third";
			}
		}

		return UIHelper.currencyIconPath(resource);
	}

	private float getMaxHeight(ResourceType resource, float percent) {
		// The same cap, half an item height, is used for every resource and percent.
		return BuildMenu.itemHeight * 0.5f;
	}

	@Override
	public Table getIcon() {
		return contentTable12;
	}
}
