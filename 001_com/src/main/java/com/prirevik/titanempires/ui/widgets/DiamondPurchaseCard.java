/*
 * Builds a purchase card for one diamond product, choosing its texts, icon, button drawable and
 * extra rows from the product id and the session's CostTable. Three kinds of id shape the layout.
 * The "tapjoy" id gets offer-wall texts. Ids that costTable.contains get a struck count, an
 * optional bundle countdown, a bonus line and a "one time only" title. Plain ids are the only ones
 * that can be marked on sale, and only while the DIAMOND_SALE_10 event window is active. All
 * widgets are layered in one Stack: the icon underneath, a column of text rows over it, and an
 * optional SALE or HOT badge on top.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.CostTable;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.EventConstantKey;
import com.prirevik.titanempires.game.EventWindows;
import com.prirevik.titanempires.game.logic.SpecialDiamondBundles;
import com.prirevik.titanempires.messages.BonusType;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

public class DiamondPurchaseCard extends FramedButton implements TableHolder {
    
    /**
     * Scaled height shared by the price strip at the bottom of the card and by the icon's top and
     * bottom padding.
     */
    public static final float CARD_HEIGHT = UIHelper.scaleForDensity(25);
    private Table infoPanelTable;
    /**
     * Compared with equals to switch the card to the offer-wall variant: earn/complete-offers
     * texts, its own title and icon, the dark blue button and a separate price-text style. This id
     * is never treated as on sale.
     */
    public static String TAPJOY_PRODUCT = "tapjoy";
    
    /**
     * showHotTag only has an effect when the card is not on sale, because the SALE badge takes its
     * place in the Stack.
     */
    public DiamondPurchaseCard(DependencySkin skin, String productId, int mode, boolean showHotTag) {
        // The button drawable comes from a static helper because no instance member can be used
        // inside the super(...) argument, so the helper reaches the CostTable through Gdx.app.
        super(skin.getDrawable(getButtonStyle(productId)));
        
        CostTable costTable = app.getSessionListener();
        String diamondsText, detailText;
        if (productId.equals(TAPJOY_PRODUCT)) {
            diamondsText = Localizer.getGenericText("EARN_DIAMONDS");
            detailText = Localizer.getGenericText("COMPLETE_OFFERS");
        } else {
            // For regular products the large number is costTable.indexOf(productId), formatted for
            // display. The text on the price strip is costTable.getValue(productId).
            int cost = costTable.indexOf(productId);
            diamondsText = UIHelper.formatNumber( cost );
            detailText = costTable.getValue(productId);
        }
        
        boolean onSale = false;
        if (!productId.equals(TAPJOY_PRODUCT)) {
            // A sale needs a product the CostTable does not contain and an active DIAMOND_SALE_10
            // window for the current world; tapjoy cards stay false.
            onSale = !costTable.contains(productId) && EventWindows.isActive(BonusType.DIAMOND_SALE_10, app.getWorld());
        }
        // Both sale values are read for every card, but only the onSale branches use them.
        long endSaleTime = EventWindows.getEnd(BonusType.DIAMOND_SALE_10);
        int percentMore = EventWindows.getConstant(EventConstantKey.DIAMOND_SALE_BONUS_PERCENT);
        
        TextStyle style = new TextStyle( "SoupOfJustice", 18, skin.getColor("white"), TextEffect.SHADOW );
        StyledLabel diamondsCountLabel = new StyledLabel( diamondsText, style );
        diamondsCountLabel.setAlignment( Align.center, Align.center );
        StyledLabel diamondsLabel = new StyledLabel( Localizer.getGenericText("DIAMONDS"), style );
        TextStyle style1 = new TextStyle( "SoupOfJustice", 14, skin.getColor("dark_brown"), TextEffect.NORMAL );
        StyledLabel fiatAmountLabel = new StyledLabel( getPurchaseTitle(costTable, productId), style1 );
        fiatAmountLabel.setAlignment( Align.center, Align.center );
        
        DrawableWidget diamondIcon = new DrawableWidget( skin.getDrawable(getIconPath(productId)) );
        diamondIcon.setScaling( Scaling.fit );
        
        PriceLabelStack priceLabelStack;
        if (productId.equals(TAPJOY_PRODUCT)) {
            TextStyle greenStyle = new TextStyle( "SoupOfJustice", 14, skin.getColor("white"), TextEffect.SHADOW );
            priceLabelStack = new PriceLabelStack( skin, detailText, null, greenStyle );
        } else {
            priceLabelStack = new PriceLabelStack( skin, detailText, null );
        }
        
        // The count row holds, left to right, an optional struck count for contained products, the
        // main count, and an optional sale bonus.
        Table diamondsTable = new Table();
        if (costTable.contains( productId )) {
            TextStyle priceStyle = new TextStyle( "SoupOfJustice", 16, skin.getColor("white"), TextEffect.SHADOW );
            // A contained product first shows costTable.getCount(productId) with a 2-unit image
            // stacked over it. The image's width is taken from the label's preferred width, and
            // the Table centres it vertically, so it crosses the middle of the text.
            StyledLabel diamondPriceLabel = new StyledLabel( UIHelper.formatNumber( costTable.getCount(productId) ), priceStyle );
            Image underlineImage = new Image(skin.getDrawable("BaseScreen/gifting/whitesquare"));
            Table underlineTable = new Table();
            underlineTable.add( underlineImage ).height( UIHelper.scaleForDensity( 2 ) ).width( diamondPriceLabel.getPrefWidth() );

            Stack saleStack = new Stack();
            saleStack.add( diamondPriceLabel );
            saleStack.add( underlineTable );
            diamondsTable.add( saleStack ).padRight( UIHelper.scaleForDensity( 5 ) );
        }
        diamondsTable.add( diamondsCountLabel );
        
        if (onSale) {
            // Bonus diamonds are the count times the event percentage, cut to an int: 500 at 10
            // percent gives 50, and 55 at 10 percent gives 5, since 5.5 is truncated. The label
            // shows the result through formatSignedNumber.
            int numDiamonds = (int)(costTable.indexOf(productId) * (percentMore / 100f));
            TextStyle saleStyle = new TextStyle( "SoupOfJustice", 16, skin.getColor("diamond_blue"), TextEffect.SHADOW );
            diamondsTable.add( new StyledLabel( UIHelper.formatSignedNumber( numDiamonds ), saleStyle ) ).padLeft( UIHelper.scaleForDensity( 3 ) );
        }
        
        Table currencyAmountTable = new Table();
        currencyAmountTable.add( diamondsTable ).padTop( UIHelper.scaleForDensity( 10 ) ).padLeft( UIHelper.scaleForDensity( 5 ) ).padRight( UIHelper.scaleForDensity( 5 ) ).expandX();
        
        // Tapjoy cards leave out the "DIAMONDS" caption row.
        if (!productId.equals(TAPJOY_PRODUCT)) {
            currencyAmountTable.row();
            currencyAmountTable.add( diamondsLabel ).expandX();
        }
        currencyAmountTable.row();
        currencyAmountTable.add( fiatAmountLabel ).expandX().padTop( UIHelper.scaleForDensity( 3 ) ).padLeft( UIHelper.scaleForDensity( 5 ) ).padRight( UIHelper.scaleForDensity( 5 ) );
        currencyAmountTable.row();

        if (costTable.contains(productId)) {
            // A contained product gets a countdown row only when SpecialDiamondBundles returns an
            // end time; -1 adds no row.
            long challengeTime = SpecialDiamondBundles.getBundleEndTime(app.getWorld(), productId, ServerTime.currentServerTime());
            if (challengeTime != -1) {
                TextStyle timeStyle = new TextStyle( "BD_Hero_Combined", 14, skin.getColor("white"), TextEffect.SHADOW );
                currencyAmountTable.add( new CountdownLabel(timeStyle, challengeTime) ).expandX();
                currencyAmountTable.row();
            }
        }
        
        // This empty cell takes all spare height. Rows added before it stay at the top, and the
        // sale panel, bonus line and price strip added after it are pushed to the bottom.
        currencyAmountTable.add().expand().fill();
        
        if (onSale) {
            Stack saleTableStack = new Stack();
            Image backgroundImage = UIHelper.createBackgroundImage(skin, 1, 1, 1, .4f, true);
            
            Image saleTimerLabel = new Image(skin.getDrawable("BaseScreen/region_base_new/icon_timer"), Scaling.fit);
            String fontColor = costTable.contains(productId) ? "white" : "diamond_blue";
            
            TextStyle saleCountdownStyle = new TextStyle( "BD_Hero_Combined", 14, skin.getColor(fontColor), TextEffect.SHADOW );
            CountdownLabel countdownLabel = new CountdownLabel(saleCountdownStyle, endSaleTime);
            StyledLabel extraPercent = new StyledLabel( Localizer.formatText("PERCENT_MORE_FORMAT", percentMore), saleCountdownStyle );
            
            Table saleTimerTable = new Table();
            // The timer icon is right-aligned in the left column and the countdown left-aligned in
            // the right column, so they meet at the centre. The percent text spans both columns
            // beneath them.
            saleTimerTable.add( saleTimerLabel ).size( UIHelper.scaleForDensity( 15 ) ).expandX().right().padRight( UIHelper.scaleForDensity( 2 ) );
            saleTimerTable.add( countdownLabel ).expandX().left().padLeft( UIHelper.scaleForDensity( 2 ) );
            saleTimerTable.row();
            saleTimerTable.add( extraPercent ).colspan( 2 ).expandX().padLeft( UIHelper.scaleForDensity( 5 ) );
            
            saleTableStack.add( backgroundImage );
            saleTableStack.add( saleTimerTable );
            
            currencyAmountTable.row();
            currencyAmountTable.add( saleTableStack ).expandX().fillX().padLeft( UIHelper.scaleForDensity( 5 ) ).padRight( UIHelper.scaleForDensity( 5 ) );
        }
        
        if (costTable.contains( productId )) {
            currencyAmountTable.row();
            TextStyle blueStyle = new TextStyle( "SoupOfJustice", 12, skin.getColor("white"), TextEffect.SHADOW );
            // The bonus line is formatted from costTable.getPriority(productId).
            StyledLabel diamondBonusLabel = new StyledLabel( Localizer.formatText("BONUS_DIAMONDS_FORMAT", costTable.getPriority( productId )), blueStyle);
            diamondBonusLabel.setAlignment( Align.center, Align.center );
            currencyAmountTable.add( diamondBonusLabel ).expandX();
        }
        
        currencyAmountTable.row();
        currencyAmountTable.add( priceLabelStack ).height( CARD_HEIGHT ).expandX().fillX().pad( UIHelper.scaleForDensity( 5 ) );
        
        Table topDiamondTable = new Table();
        // pad(-10) first sets all four sides negative, so the icon spills past the card's left and
        // right edges. The next two calls then override the bottom and top with CARD_HEIGHT less
        // 15 and 5 scaled units.
        topDiamondTable.add( diamondIcon )
                       .expand().fill()
                       .pad( UIHelper.scaleForDensity( -10 ) )
                       .padBottom( CARD_HEIGHT - UIHelper.scaleForDensity( 15 ) )
                       .padTop( CARD_HEIGHT - UIHelper.scaleForDensity( 5 ) );
        
        // mode 1 adds the diamond info panel
        if (mode == 1) {
            // This is the only place infoPanelTable is set, so getIcon returns null for every
            // other mode.
            infoPanelTable = ResourcePurchaseButton.createInfoPanel( skin, ResourceType.DIAMONDS );
            getExtraTable().add( infoPanelTable );
        }
        
        // Stack children draw in the order they are added: icon, then text rows, then any badge.
        Stack stack = new Stack();
        stack.add( topDiamondTable );
        stack.add( currencyAmountTable );
        if (onSale) {
            Badge saleBadge = new Badge( skin, Localizer.getGenericText("SALE") );
            Table saleTable  = new Table();
            // A negative top pad of half the badge's preferred height lifts the centred SALE badge
            // so it straddles the card's top edge. The HOT badge below does the same at the right.
            saleTable.add( saleBadge ).expand().top().padTop( saleBadge.getPrefHeight() * -0.5f);
            stack.add( saleTable );
        } else if (showHotTag ) {
            Badge hotBadge = new Badge( skin, Localizer.getGenericText("HOT") );
            Table saleTable  = new Table();
            saleTable.add( hotBadge ).expand().top().right().padTop( hotBadge.getPrefHeight() * -0.5f);
            stack.add( saleTable );
        }
        
        getContentTable().add( stack ).expand().fill();
    }

    @Override
    public Table getIcon() {
        return infoPanelTable;
    }
    
    /**
     * Checks run in order and the first match wins. Contained products always read "one time
     * only"; then come the substrings diamonds1 to diamonds5, then the exact tapjoy id, and any
     * other id gets an empty title. Because matching is by substring, an id such as diamonds12
     * takes the diamonds1 branch.
     */
    private String getPurchaseTitle(CostTable costTable, String productId) {
        if (costTable.contains( productId )) {
            return Localizer.getGenericText("ONE_TIME_ONLY");
        }
        if (productId.contains("diamonds1")) {
            return Localizer.getGenericText("DIAMOND_BUNDLE_1");
        }
        if (productId.contains("diamonds2")) {
            return Localizer.getGenericText("DIAMOND_BUNDLE_2");
        }
        if (productId.contains("diamonds3")) {
            return Localizer.getGenericText("DIAMOND_BUNDLE_3");
        }
        if (productId.contains("diamonds4")) {
            return Localizer.getGenericText("DIAMOND_BUNDLE_4");
        }
        if (productId.contains("diamonds5")) {
            return Localizer.getGenericText("DIAMOND_BUNDLE_5");
        }
        if (productId.equals(TAPJOY_PRODUCT)) {
            return Localizer.getGenericText("GET_FREE_DIAMONDS");
        }
        return "";
    }
    
    /**
     * Uses the same substring order as getPurchaseTitle but has no CostTable check, so contained
     * products still get a tier icon. Ids that match nothing fall back to a generic diamond icon.
     */
    private String getIconPath(String productId) {
        if (productId.contains("diamonds1")) {
            return "BaseScreen/heroes/purchase_diamonds_first";
        }
        if (productId.contains("diamonds2")) {
            return "BaseScreen/heroes/purchase_diamonds_second";
        }
        if (productId.contains("diamonds3")) {
            return "BaseScreen/heroes/purchase_diamonds_third";
        }
        if (productId.contains("diamonds4")) {
            return "BaseScreen/heroes/purchase_diamonds_fourth";
        }
        if (productId.contains("diamonds5")) {
            return "BaseScreen/heroes/purchase_diamonds_fifth";
        }
        if (productId.equals(TAPJOY_PRODUCT)) {
            return "BaseScreen/buy/buy_icon_earn_diamonds";
        }
        return "BaseScreen/buy/buy_icon_diamonds2";
    }
    
    /**
     * Static because it runs before the instance exists. Contained products and tapjoy share the
     * dark blue drawable; every other id gets orange.
     */
    private static String getButtonStyle(String productId) {
        CostTable costTable = ((GameApplication)Gdx.app.getApplicationListener()).getSessionListener();
        return costTable.contains( productId ) ? "BaseScreen/buttons/button_dark_blue" : productId.equals(TAPJOY_PRODUCT) ? "BaseScreen/buttons/button_dark_blue" : "BaseScreen/buttons/button_orange";
    }
}
