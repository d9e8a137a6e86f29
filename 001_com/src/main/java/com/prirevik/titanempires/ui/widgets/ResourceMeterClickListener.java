/*
 * Click handler added to each non-essence meter in CityResourceTable; a click opens a
 * CurrencyScrollDialog for that meter's resource, built with the skin and a label made of the
 * resource's name followed by " meter".
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.dialog.CurrencyScrollDialog;

class ResourceMeterClickListener extends ClickListener {
    final CityResourceTable owner;
    final DependencySkin screen;
    final ResourceType resource;

    ResourceMeterClickListener(CityResourceTable owner, DependencySkin screen, ResourceType resource) {
        this.owner = owner;
        this.screen = screen;
        this.resource = resource;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        (new CurrencyScrollDialog(this.screen, this.resource + " meter", this.resource)).show();
    }
}
