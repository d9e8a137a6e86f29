/*
 * Popup that explains benched titans and offers two buttons side by side. The edit button closes
 * this window through OwnerCloseListener. The attack button shows a gold cost and runs
 * LoadingClickListener with the caller's PanelListener. A badge on the edit button shows the
 * number of open hero slots. That count is read once, while the window is built, so the badge does
 * not change while the window stays open.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.game.logic.TitanLogic;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.widgets.BadgeCounter;
import com.prirevik.titanempires.ui.widgets.FramedButton;
import com.prirevik.titanempires.ui.widgets.PanelListener;
import com.prirevik.titanempires.ui.widgets.ResourceCostButton;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

public class ChooseTitansWindow extends AccountPopup {

    public ChooseTitansWindow(final PanelListener panelListener) {
        super(Localizer.getGenericText("CHOOSE_TITANS"));
        
        TextStyle style = new TextStyle(game.getAssets().getFont("BD_Hero_Combined", 16),skin.getColor("dark_brown"),TextEffect.NORMAL);
        
        Label label = new StyledLabel(Localizer.getGenericText("TITAN_BENCHED_INFO"), style);
        label.setWrap(true);
        // Each argument is libGDX Align.center (1): one centers the label and one centers each
        // wrapped line.
        label.setAlignment(1, 1);
        
        Table buttonRow = new Table();
        
        TextStyle buttonStyle = new TextStyle(game.getAssets().getFont("SoupOfJustice",20),skin.getColor("white"), TextEffect.SHADOW);
        
        // These defaults apply to every cell added to buttonRow afterwards, so both buttons get
        // the same 5-unit scaled padding.
        buttonRow.defaults().pad(UIHelper.scaleForDensity(5));
        FramedButton team = new FramedButton(skin.getDrawable("BaseScreen/buttons/button_orange"));
        StyledLabel teamLabel = new StyledLabel(Localizer.getGenericText("EDIT_TITANS"), buttonStyle);
        teamLabel.setAlignment(1, 1);
        team.getContentTable().add(teamLabel).expand();
        team.addListener(new OwnerCloseListener(this));
        
        TextStyle badgeStyle = new TextStyle("BD_Hero_Combined", 12, skin.getColor("white"),TextEffect.NORMAL);
        badgeStyle.background = skin.getDrawable("BaseScreen/chat/Chat_Notification");
        // The badge is attached to the edit button after it has been given its content and
        // listener. A zero offset puts it exactly at the attach point.
        BadgeCounter openSlots = new FixedSizeActor(this,badgeStyle);
        openSlots.setOffset(0.0f, 0.0f);
        openSlots.attachTo(team);
        // countOpenHeroSlots reads the current world once here, so a change in slots needs a new
        // window to show up.
        openSlots.setCount(TitanLogic.countOpenHeroSlots(game.getWorld()));
        
        ResourceCostButton attack = new ResourceCostButton(skin, Localizer.getGenericText("ATTACK"), ResourceType.GOLD, 0, 20);
        attack.setBackgroundDrawable(skin.getDrawable("BaseScreen/buttons/button_brown"));
        attack.addListener(new LoadingClickListener(this,attack,panelListener));
        
        // Both buttons share a 120-unit width and a 40-unit minimum height, so they line up
        // regardless of label length.
        buttonRow.add(team).width(UIHelper.scaleForDensity(120)).minHeight(UIHelper.scaleForDensity(40));
        buttonRow.add(attack).width(UIHelper.scaleForDensity(120)).minHeight(UIHelper.scaleForDensity(40));
        
        // The label spans the body width with 15 scaled units of padding. The button row goes on
        // the next row and is centered, since it expands without fill.
        bodyTable.add(label).expandX().fillX().pad(UIHelper.scaleForDensity(15));
        bodyTable.row();
        bodyTable.add(buttonRow).expandX();
    }
}
