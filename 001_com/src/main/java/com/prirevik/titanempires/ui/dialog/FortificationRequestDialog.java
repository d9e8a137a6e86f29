/*
 * Popup that asks the player to request fortification of a city building. It shows a wrapped,
 * centred body text above an orange button, and the button's listener sends the request and closes
 * the popup.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.TextLabelButton;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

public class FortificationRequestDialog extends AccountPopup {
	public FortificationRequestDialog(CityBuilding building) {
		super(Localizer.getGenericText("REQUEST_FORTIFICATION") + "?");
		// The first format argument is the localized text keyed by FORTIFIED_ plus the building
		// type's enum name; the second is the building's display name.
		String bodyText = Localizer.formatText("REQUEST_FORTIFICATION_BODY",
				new Object[]{Localizer.getGenericText("FORTIFIED_" + building.getBuildingType().name()),
						Localizer.getBuildingName(building.getBuildingType())});
		Label bodyLabel = new StyledLabel(bodyText,
				new TextStyle("BD_Hero_Combined", 16, this.skin.getColor("dark_brown"), TextEffect.NORMAL));
		bodyLabel.setWrap(true);
		// Alignment 1 is libGDX Align.center.
		bodyLabel.setAlignment(1);
		TextLabelButton requestButton = new TextLabelButton(this.skin.getDrawable("BaseScreen/buttons/button_orange"),
				Localizer.getGenericText("REQUEST_FORTIFICATION"),
				new TextStyle("SoupOfJustice", 16, this.skin.getColor("white"), TextEffect.SHADOW));
		requestButton.addListener(new FortificationRequestListener(this, building));
		// The text column is sized from the button, at 1.5 times its preferred width, so a
		// 100-pixel button gives a 150-pixel column.
		this.bodyTable.add(bodyLabel).width(requestButton.getPrefWidth() * 1.5F);
		this.bodyTable.row();
		this.bodyTable.add(requestButton).padTop(UIHelper.scaleForDensity(20.0F));
	}
}
