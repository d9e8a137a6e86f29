/*
 * Builds a VIP promotion panel as a column. An icon at the top overlaps the panel below it, which
 * holds a title and four icon-and-text info rows. Next comes a buy button whose listener opens the
 * VIP purchase screen, then an empty row that takes spare height. All text comes from Localizer
 * keys and all images from the passed skin.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

/**
 * Promotes VIP shit
 */

public class VipUpsellPanel extends Table {

    public VipUpsellPanel(DependencySkin assets) {

        // ================================
        // Init
        // ================================

        setBackground(assets.getDrawable("BaseScreen/chat/Chat_BG_Mid"));
        TextStyle mainTitleLabelStyle = new TextStyle("SoupOfJustice", 24, "white", TextEffect.SHADOW);

        TextLabelButton buyButton = new TextLabelButton(assets.getDrawable("BaseScreen/buttons/button_orange"), Localizer.getGenericText("GET_VIP"), //$NON-NLS-1$
                new TextStyle("SoupOfJustice", 16, "white", TextEffect.SHADOW));
        buyButton.addListener(new VipButtonListener(this));


        // ================================
        // Main panel
        // ================================
        
        Table mainPanel = new Table();
        mainPanel.setBackground(assets.getDrawable("BaseScreen/achievements/fillBG_Brown"));
        // Every panel cell gets 3 scaled units of top and bottom padding and left alignment unless
        // the cell overrides it, as the title does with center.
        mainPanel.defaults().padTop(UIHelper.scaleForDensity(3)).padBottom(UIHelper.scaleForDensity(3)).left();
        mainPanel.add(new StyledLabel(Localizer.getGenericText("VIP_UPSELL_TITLE"), mainTitleLabelStyle)).center();
        mainPanel.row();
        mainPanel.add(createInfoRow(Localizer.getGenericText("VIP_UPSELL_HEADER_CHAT"), Localizer.getGenericText("VIP_UPSELL_INFO_CHAT"), //$NON-NLS-1$ //$NON-NLS-2$
                assets.getDrawable("BaseScreen/vip/icon_vip_chat")));
        mainPanel.row();
        mainPanel.add(createInfoRow(Localizer.getGenericText("VIP_UPSELL_HEADER_RESOURCES"), Localizer.getGenericText("VIP_UPSELL_INFO_RESOURCES"), //$NON-NLS-1$ //$NON-NLS-2$
                assets.getDrawable("BaseScreen/vip/icon_vip_resources")));
        mainPanel.row();
        mainPanel.add(createInfoRow(Localizer.getGenericText("VIP_UPSELL_HEADER_TITANITE"), Localizer.getGenericText("VIP_UPSELL_INFO_TITANITE"), //$NON-NLS-1$ //$NON-NLS-2$
                assets.getDrawable(UIHelper.currencyIconPath(ResourceType.TITANITE))));
        mainPanel.row();
        mainPanel.add(createInfoRow(Localizer.getGenericText("VIP_UPSELL_HEADER_QUESTS"), Localizer.getGenericText("VIP_UPSELL_INFO_QUESTS"), //$NON-NLS-1$ //$NON-NLS-2$
                assets.getDrawable(UIHelper.currencyIconPath(ResourceType.ITEM_SHARD))));


        // ================================
        // Layout
        // ================================

        Image topImage = new Image(assets.getDrawable("BaseScreen/vip/icon_vip_colorcorrect"), Scaling.fit);
        topImage.setSize(UIHelper.scaleForDensity(80), UIHelper.scaleForDensity(80));
        topImage.setAlign(2); // top
        // Laying out the image now computes its fitted image height, which the padding below needs
        // before the table's own layout runs.
        topImage.layout();
        // The negative bottom pad pulls the next row up by the empty space under the top-aligned
        // picture plus 20 more: an 80-unit box with a 60-unit-high picture gives -(80 - 60) - 20 =
        // -40.
        add(topImage).size(UIHelper.scaleForDensity(80)).padBottom(
                -((UIHelper.scaleForDensity(80) - topImage.getImageHeight())) - UIHelper.scaleForDensity(20));
        row();
        // This row and the empty last row both expand vertically, sharing any extra height.
        add(mainPanel).expandY();
        row();
        add(buyButton).padBottom(UIHelper.scaleForDensity(5));
        row();
        add().expandY();
        // The icon was added first, so the overlapping panel would draw over it; moving it to the
        // front draws it on top.
        topImage.toFront();
    }

    private Table createInfoRow(String title, String description, Drawable icon) {
        Table row = new Table();
        Table infoHolder = new Table();

        TextStyle title1TextStyle = new TextStyle("BD_Hero_Combined", 16, "black", TextEffect.NORMAL); //$NON-NLS-1$ //$NON-NLS-2$
        TextStyle title2TextStyle = new TextStyle("BD_Hero_Combined", 14, "black", TextEffect.NORMAL); //$NON-NLS-1$ //$NON-NLS-2$

        infoHolder.add(new StyledLabel(title, title1TextStyle)).left();
        infoHolder.row();
        infoHolder.add(new StyledLabel(description, title2TextStyle)).left();

        // The icon is sized relative to the height of the text block beside it
        row.add(new Image(icon, Scaling.fit)).size(infoHolder.getPrefHeight() * 0.8f).padRight(UIHelper.scaleForDensity(3));
        row.add(infoHolder);

        return row;
    }
}
