/*
 * Builds the help popup: six orange buttons, each wired to its own listener that keeps a reference
 * to this screen, grouped under three headers in three columns. Each column is a small table
 * holding a header label and two buttons of one fixed width. The columns then sit side by side in
 * the popup body inherited from AccountPopup. The listeners use that reference to reach the game
 * or to hide this screen.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.TextLabelButton;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

/**
 * Displays various help resources to the player
 */
public class HelpScreen extends AccountPopup {

    /**
     * Scaled for screen density once, when the class loads, and shared by all six buttons so every
     * column is equally wide.
     */
    private static final float buttonWidth = UIHelper.scaleForDensity(115);
    
    public HelpScreen() {
        super(Localizer.getGenericText("HELP"));
        // One text style object is shared by all six buttons.
        TextStyle btnStyle = new TextStyle(game.getFonts().getFont("SoupOfJustice", 14), 
                this.skin.getColor("white"), TextEffect.SHADOW);
        // The variable names suggest positions, but the layout below decides placement: FAQ and
        // account recovery go in the first column, feedback and ideas in the second, payment and
        // other issues in the third.
        TextLabelButton topBtn;
        topBtn = new TextLabelButton(this.skin.getDrawable("BaseScreen/buttons/button_orange"), Localizer.getGenericText("HELP_FAQ"), btnStyle);
        topBtn.addListener(new FaqListener(this));
        TextLabelButton rightTopBtn = new TextLabelButton(this.skin.getDrawable("BaseScreen/buttons/button_orange"), Localizer.getGenericText("HELP_FEEDBACK"), btnStyle);
        rightTopBtn.addListener(new FeedbackListener(this));
        TextLabelButton rightBottomBtn = new TextLabelButton(this.skin.getDrawable("BaseScreen/buttons/button_orange"), Localizer.getGenericText("HELP_IDEAS"), btnStyle);
        rightBottomBtn.addListener(new IdeasListener(this));
        TextLabelButton bottomBtn = new TextLabelButton(this.skin.getDrawable("BaseScreen/buttons/button_orange"), Localizer.getGenericText("HELP_ACCOUNT_RECOVERY"), btnStyle);
        bottomBtn.addListener(new AccountRecoveryListener(this));
        TextLabelButton leftTopBtn = new TextLabelButton(this.skin.getDrawable("BaseScreen/buttons/button_orange"), Localizer.getGenericText("HELP_PAYMENT"), btnStyle);
        leftTopBtn.addListener(new PaymentListener(this));
        TextLabelButton leftBottomBtn = new TextLabelButton(this.skin.getDrawable("BaseScreen/buttons/button_orange"), Localizer.getGenericText("HELP_OTHER"), btnStyle);
        leftBottomBtn.addListener(new OtherIssueListener(this));
        
        TextStyle headerStyle = new TextStyle("BD_Hero_Combined", 16, "white", TextEffect.SHADOW);
        Table div1 = new Table();
        // Every cell in a column gets the same scaled padding, so the header and both buttons are
        // evenly spaced.
        div1.defaults().pad(UIHelper.scaleForDensity(3));
        
        div1.add(new StyledLabel("Quick-Help", headerStyle));
        div1.row();
        div1.add(topBtn).width(buttonWidth);
        div1.row();
        div1.add(bottomBtn).width(buttonWidth);
        
        Table div2 = new Table();
        div2.defaults().pad(UIHelper.scaleForDensity(3));
        
        div2.add(new StyledLabel("Give Feedback", headerStyle));
        div2.row();
        div2.add(rightTopBtn).width(buttonWidth);
        div2.row();
        div2.add(rightBottomBtn).width(buttonWidth);
        
        Table div3 = new Table();
        div3.defaults().pad(UIHelper.scaleForDensity(3));
        
        div3.add(new StyledLabel("Email Support", headerStyle));
        div3.row();
        div3.add(leftTopBtn).width(buttonWidth);
        div3.row();
        div3.add(leftBottomBtn).width(buttonWidth);
        
        // The three columns are added with no row break, so they share one row from left to right,
        // and uniformX gives them equal widths.
        bodyTable.defaults().pad(UIHelper.scaleForDensity(3)).uniformX();
        bodyTable.add(div1);
        bodyTable.add(div2);
        bodyTable.add(div3);
    }
}
