/*
 * Shows a popup that explains claiming leadership of an empire, with a single confirm button. The
 * constructor stores the empire id and lays out a wrapped body label above the button.
 * `ClaimLeadershipListener` reads that id when the button is pressed.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.prirevik.titanempires.util.UIHelper;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.TextLabelButton;

/**
 * Modal dialog that informs player they are about to claim leadership of a kingdom
 */
public class ClaimLeadershipDialog extends AccountPopup {

	/**
	 * Package-private so `ClaimLeadershipListener` can put it into the claim message.
	 */
	long empireId;
	
    public ClaimLeadershipDialog(long empireId) {
        super(Localizer.getGenericText("ACTION_CLAIM_LEADERSHIP"));
        this.empireId = empireId;

        String text = Localizer.getGenericText("CLAIM_EMPIRE_BODY_TEXT");
        
        Label bodyLabel = new StyledLabel(text, new TextStyle("BD_Hero_Combined", 16,
        				skin.getColor("dark_brown"), TextEffect.NORMAL));
        
        // Wrapping only breaks lines because the cell below gives the label a fixed density-scaled
        // width of 300.
        bodyLabel.setWrap(true);
        // 1 = centered
        bodyLabel.setAlignment(1);

        TextLabelButton claimButton = new TextLabelButton(skin.getDrawable("BaseScreen/buttons/button_orange"), Localizer.getGenericText("ACTION_CLAIM_LEADERSHIP"),
                    new TextStyle("SoupOfJustice", 16,
                    			this.skin.getColor("white"), TextEffect.SHADOW));
        		// The listener gets the dialog itself, so it can hide it and read `empireId`.
        		claimButton.addListener(new ClaimLeadershipListener(this));
        
        this.bodyTable.add(bodyLabel).width(UIHelper.scaleForDensity(300));
        this.bodyTable.row();
        this.bodyTable.add(claimButton).padTop(UIHelper.scaleForDensity(20));
    }
}
