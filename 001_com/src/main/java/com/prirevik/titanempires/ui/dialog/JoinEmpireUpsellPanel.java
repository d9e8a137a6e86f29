/*
 * Builds a popup listing three perks of joining, each shown as an icon beside a localized line,
 * above one button that only closes the popup. The perk rows are stacked in a table placed inside
 * the body inherited from AccountPopup.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.TextLabelButton;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

public class JoinEmpireUpsellPanel extends AccountPopup {

    public JoinEmpireUpsellPanel() {
        super(Localizer.getGenericText("JOIN_EMPIRE_UPSELL_TITLE"));
        
        Table topTable = new Table();
        // Left alignment with expandX keeps the perk lines flush left while the table spans the
        // available width.
        topTable.defaults().left().expandX().pad(UIHelper.scaleForDensity(5));
        
        topTable.add(createPerkRow(Localizer.getGenericText("JOIN_EMPIRE_UPSELL_FORTIFY"), this.skin.getDrawable("BaseScreen/region_base_new/icon_fortify")));
        topTable.row();
        topTable.add(createPerkRow(Localizer.getGenericText("JOIN_EMPIRE_UPSELL_SAVES"), this.skin.getDrawable(UIHelper.currencyIconPath(ResourceType.ITEM_SHARD))));
        topTable.row();
        topTable.add(createPerkRow(Localizer.getGenericText("JOIN_EMPIRE_UPSELL_WARS"), this.skin.getDrawable("BaseScreen/region_base_new/icon_train")));
        
        TextLabelButton confirmBtn = new TextLabelButton(this.skin.getDrawable("BaseScreen/buttons/button_orange"), Localizer.getGenericText("ACTION_JOIN_KINGDOM"), new TextStyle("SoupOfJustice", 16, "white", TextEffect.SHADOW));
        // The confirm button's listener only hides this panel; no joining is done here.
        confirmBtn.addListener(new UpsellPanelCloseListener(this));
        
        bodyTable.add(topTable).padTop(UIHelper.scaleForDensity(10));
        bodyTable.row();
        bodyTable.add(confirmBtn).expandX().padTop(UIHelper.scaleForDensity(10)).padBottom(UIHelper.scaleForDensity(10));
    }
    
    /**
     * Places an icon left of a label and sizes the icon as a square matching the label's preferred
     * height, so a one-line size-16 label gets an icon exactly one line tall.
     */
    private Table createPerkRow(String label, Drawable img) {
        
        Table result = new Table();
        
        Table inner = new Table();
        
        TextStyle labelStyle = new TextStyle("BD_Hero_Combined", 16, "dark_brown", TextEffect.NORMAL);
        
        // The label must be added before the icon is sized, because an empty table reports a
        // preferred height of zero and the icon would shrink to nothing.
        inner.add(new StyledLabel(label, labelStyle)).left();
        // Scaling.fit keeps the image's aspect ratio inside the square cell.
        result.add(new Image(img, Scaling.fit)).size(inner.getPrefHeight()).padRight(UIHelper.scaleForDensity(3));
        result.add(inner);
        
        return result;
    }
}
