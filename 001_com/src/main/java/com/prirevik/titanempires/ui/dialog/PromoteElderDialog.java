/*
 * Builds a confirmation popup for promoting one member to elder. The body is a wrapped, centred
 * message with the member's name formatted in, and an orange confirm button sits below it. The
 * button's PromoteElderListener reads targetId back from this dialog when it fires.
 */
package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.TextLabelButton;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

public class PromoteElderDialog extends AccountPopup {
    /**
     * The id of the member to promote. It is sent as PromoteToElder.userToPromote and passed to
     * onMemberRoleChanged.
     */
    long targetId;

    public PromoteElderDialog(long j, String str) {
        super(Localizer.getGenericText("ACTION_PROMOTE_ELDER"));
        this.targetId = j;
        String formatText = Localizer.formatText("PROMOTE_TO_ELDER_BODY_TEXT", str);
        StyledLabel styledLabel = new StyledLabel(formatText, new TextStyle("BD_Hero_Combined", 16, this.skin.getColor("dark_brown"), TextEffect.NORMAL));
        styledLabel.setWrap(true);
        styledLabel.setAlignment(1);
        TextLabelButton textLabelButton = new TextLabelButton(this.skin.getDrawable("BaseScreen/buttons/button_orange"), Localizer.getGenericText("ACTION_PROMOTE_ELDER"), new TextStyle("SoupOfJustice", 16, this.skin.getColor("white"), TextEffect.SHADOW));
        textLabelButton.addListener(new PromoteElderListener(this));
        // A wrapped label needs a fixed cell width to work out its line breaks, so it gets a
        // density-scaled 300 here.
        this.bodyTable.add(styledLabel).width(UIHelper.scaleForDensity(300.0f));
        this.bodyTable.row();
        this.bodyTable.add(textLabelButton).padTop(UIHelper.scaleForDensity(20.0f));
    }
}
