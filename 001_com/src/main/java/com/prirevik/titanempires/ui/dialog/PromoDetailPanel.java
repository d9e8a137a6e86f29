/*
 * Builds the detail view for one promo. The left column holds the promo image at a fifth of the
 * host's panel width. The right column scrolls through an ellipsised title, the description and a
 * button. The button's PromoDetailListener hides the dialog and requests the event, and the button
 * is hidden when its text is empty.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.messages.Event;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.TextLabelButton;
import com.prirevik.titanempires.util.UIHelper;

class PromoDetailPanel extends Table {

    final EventPromptDialog host;

    public PromoDetailPanel(EventPromptDialog host, DependencySkin skin, Event promo) {
        this.host = host;

        TextStyle titleTextStyle = new TextStyle(host.game.getAssets().getFont("BD_Hero_Combined", 18), skin.getColor("black"), TextEffect.NORMAL);
        StyledLabel titleText = new StyledLabel(promo.title, titleTextStyle);
        titleText.setAlignment(Align.left);
        titleText.setEllipsis(true);
        String textToUse = promo.description;
        // Turns each literal backslash-n pair from the promo text into a real line break, so
        // "A\nB" as typed in the data renders on two lines.
        textToUse = promo.description.replace("\\n", "\n");
        TextStyle detailTextStyle = new TextStyle(host.game.getAssets().getFont("BD_Hero_Combined", 14), skin.getColor("black"), TextEffect.NORMAL);
        StyledLabel descText = new StyledLabel(textToUse, detailTextStyle);
        descText.setWrap(true);
        descText.setAlignment(Align.topLeft);
        Drawable eventImage = host.getEventImage(promo.imageName, ImagePlacement.DETAILS);
        Image eventImg = new Image(eventImage, Scaling.fit);
        eventImg.setAlign(Align.top);
        TextLabelButton webLink = new TextLabelButton(skin.getDrawable("BaseScreen/buttons/button_orange"), promo.buttonText, new TextStyle("SoupOfJustice", 16, skin.getColor("white"), TextEffect.SHADOW));
        webLink.addListener(new PromoDetailListener(this, host, promo));

        // The hidden button still keeps its cell, so the layout does not change.
        if (promo.buttonText.isEmpty()) {
            webLink.setVisible(false);
        }

        Table detailHolder = new Table();
        detailHolder.add(titleText).expandX().fillX().pad(UIHelper.scaleForDensity(5.0f));
        detailHolder.row();
        detailHolder.add(descText).expandX().fillX().padLeft(UIHelper.scaleForDensity(5.0f)).padRight(UIHelper.scaleForDensity(5.0f));
        detailHolder.row();
        detailHolder.add(webLink).expandX().left().padLeft(UIHelper.scaleForDensity(5.0f));
        detailHolder.row();
        // An empty cell that grows vertically pushes the title, text and button to the top of the
        // scroll area.
        detailHolder.add().expandY();
        
        ScrollPane scroller = new ScrollPane(detailHolder);
        // The image fills the height and is capped at 20% of the panel width; fit scaling keeps
        // its aspect ratio.
        add(eventImg).width(host.panelWidth*0.2f).expandY().fillY().padTop(UIHelper.scaleForDensity(5.0f));
        add(scroller).expand().fillX().top();
    }
    
}
