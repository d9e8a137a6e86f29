/*
 * Popup that fills a horizontal scroll pane with purchase buttons, jumps once to the requested
 * currency, then fades each currency icon by its distance from the screen center. buildLayout
 * calls findCurrencyCells, which adds the buttons and records those with an icon in currencyCells
 * (gold, stone, titanite) and diamondCell. act waits until the pane has a scroll width, scrolls
 * once using getCurrencyScrollX, and on later frames calls fadeCurrencyIcon. Without a session
 * listener nothing is recorded, so scrolling and fading do nothing.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.arena.BaseScreen;
import com.prirevik.titanempires.ui.widgets.DiamondPurchaseCard;
import com.prirevik.titanempires.ui.widgets.DrawableWidget;
import com.prirevik.titanempires.ui.widgets.ResourcePurchaseButton;
import com.prirevik.titanempires.ui.widgets.TableHolder;
import com.prirevik.titanempires.util.ScratchPools;
import com.prirevik.titanempires.util.UIHelper;

import java.util.HashMap;
import java.util.Map;

public class CurrencyScrollDialog extends AnimatedPopupPanel {

    /**
     * scrollX holds the target computed in act; scrolled keeps that scroll from repeating, even
     * when the target was 0.
     */
    private float scrollX;
    private boolean scrolled;
    /**
     * Read once per dialog from the screen height: at 1080, halfHeight is 540 and cellSpacing 432,
     * so fading measures from 216 pixels right of each cell's origin.
     */
    private float halfHeight = Gdx.graphics.getHeight() * 0.5f;
    private float cellSpacing = halfHeight * 0.8f;
    /**
     * A later button of the same type replaces an earlier one; diamonds are kept in diamondCell
     * instead.
     */
    private Map<ResourceType, ResourcePurchaseButton> currencyCells = new HashMap<ResourceType, ResourcePurchaseButton>();
    private DiamondPurchaseCard diamondCell = null;
    private ResourceType currencyType;
    private String title;

    public CurrencyScrollDialog(DependencySkin skin, String title, ResourceType type) {
        super(skin);

        this.currencyType = type;
        this.title = title;

        buildLayout();
    }

    @Override
    protected void buildLayout() {
        super.buildLayout();

        DrawableWidget tabsTop = new DrawableWidget(hostScreen.getDrawable("BaseScreen/create/tabs_top"));
        tabsTop.setScaling(Scaling.stretch);
        backgroundTable.add(tabsTop).expand().bottom().height(UIHelper.scaleForDensity(50)).fillX();

        findCurrencyCells();
    }

    private void findCurrencyCells() {
        // Purchasing needs the session listener; without it the current screen, if any, shows a
        // notice and no buttons are added.
        if (gameApp.getSessionListener() == null) {
            BaseScreen screen = gameApp.getInputHandler().getCurrentScreen();
            if (screen != null) {
                screen.showTextPopup("PURCHASING_NOT_AVAILABLE");
            }
        } else {
            // Get all purchase cells, resource and/or diamonds
            BuildMenu.addPurchaseButtons(hostScreen, title, contentTable, new ScrollDoneRunnable(this));

            // Scans the children addPurchaseButtons just added; other resource types are not
            // recorded.
            for (Actor widget : contentTable.getChildren()) {
                // Remember the purchase cells that have an icon
                if (widget instanceof ResourcePurchaseButton) {
                    ResourcePurchaseButton purchaseButton = (ResourcePurchaseButton)widget;

                    if (purchaseButton.getResource() == ResourceType.GOLD && purchaseButton.getIcon() != null) {
                        currencyCells.put(ResourceType.GOLD, purchaseButton);
                    }

                    if (purchaseButton.getResource() == ResourceType.STONE && purchaseButton.getIcon() != null) {
                        currencyCells.put(ResourceType.STONE, purchaseButton);
                    }

                    if (purchaseButton.getResource() == ResourceType.TITANITE && purchaseButton.getIcon() != null) {
                        currencyCells.put(ResourceType.TITANITE, purchaseButton);
                    }
                }

                if (widget instanceof DiamondPurchaseCard) {
                    DiamondPurchaseCard diamondCard = (DiamondPurchaseCard)widget;
                    if (diamondCard.getIcon() != null) {
                        diamondCell = diamondCard;
                    }
                }
            }
        }
    }

    /**
     * Returns the stage x of a point right of the currency's cell, or 0 for diamonds or an
     * unrecorded type, which act treats as no scroll.
     */
    private float getCurrencyScrollX(ResourceType type) {
        Table currencyCell = currencyCells.get(type);

        if (type == ResourceType.DIAMONDS) {
            return 0f;
        }

        if (currencyCell == null) {
            return 0f;
        }

        // Two item slots wide: with an item width of 200 and padding of 10 this is 420, giving an
        // offset of 231 on large screens and 336 otherwise.
        float additionalWidth = 2 * (BuildMenu.itemWidth + AnimatedPopupPanel.cellPadding);
        Vector2 offset = new Vector2();
        if (UIHelper.isLargeScreen()) {
            offset.x += additionalWidth * 0.55f;
        } else {
            offset.x += additionalWidth * 0.8f;
        }

        return currencyCell.localToStageCoordinates(offset).x;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // The frame that scrolls does not fade; fading begins on the next frame.
        if (!scrolled && scrollPane.getScrollWidth() > 0) {
            // Wait until the scroll pane has a scroll width before scrolling
            // to the requested currency cell

            scrollX = getCurrencyScrollX(currencyType);

            if (scrollX > 0.0f) {
                // updateVisualScroll snaps the displayed position to the new amount instead of
                // easing toward it.
                scrollPane.scrollTo(scrollX, 0, BuildMenu.itemWidth, BuildMenu.itemHeight);
                scrollPane.updateVisualScroll();
                scrollX = 0.0f;
            }

            // Set even when scrollX was 0, so a missing cell is not retried every frame.
            scrolled = true;
        } else {
            fadeCurrencyIcon(ResourceType.GOLD);
            fadeCurrencyIcon(ResourceType.STONE);
            fadeCurrencyIcon(ResourceType.TITANITE);
            fadeCurrencyIcon(ResourceType.DIAMONDS);
        }
    }

    /**
     * Runs every frame after the first scroll, writing the icon's alpha from how far its probe
     * point lies from the screen center.
     */
    private void fadeCurrencyIcon(ResourceType type) {
        TableHolder cell = currencyCells.get(type);
        if (type == ResourceType.DIAMONDS) { cell = diamondCell; }

        if (cell != null) {
            Vector2 offset = ScratchPools.obtainVector2();
            offset.x += (cellSpacing / 2.0f);
            // The method returns the vector it was given, so offset is still the pooled instance
            // freed below.
            offset = cell.localToStageCoordinates(offset);

            // Integer division halves the width, so a width of 1081 gives a center of 540.
            float align = Math.abs((Gdx.graphics.getWidth() / 2) - offset.x);

            // Icons fade out with their distance from the screen center;
            // titanite and diamond icons stay visible further out
            float largeVisibility = 0.5f;
            if (type == ResourceType.TITANITE || type == ResourceType.DIAMONDS) {
                largeVisibility = 1.0f;
            }
            // With an item width of 200 and a distance of 300, gold or stone gets 1 - (1.5 - 0.5)
            // = 0 while titanite or diamonds get 0.5; for gold any distance under 100 keeps alpha
            // at 1.
            float alpha = 1.0f - Math.max(0.0f, (align / BuildMenu.itemWidth) - largeVisibility);
            alpha = Math.max(0.0f, alpha);

            if (cell.getIcon() != null) {
                cell.getIcon().getColor().a = alpha;
            }

            ScratchPools.freeVector2(offset);
        }
    }
}
