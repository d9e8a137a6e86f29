/*
 * Stacked skill button with a background layer chosen by whether the skill is active and the skill
 * icon padded inside a table on top. When built as an ability popup it creates a SkillCostHeader
 * as its popup and becomes touchable. As a PopupAnchor it returns that popup from refreshVisuals
 * and supplies an anchor point in stage coordinates.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;
import com.prirevik.titanempires.messages.Skill;
import com.prirevik.titanempires.ui.ArrowPopup;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.PopupAnchor;
import com.prirevik.titanempires.util.UIHelper;

public class TitanIconButton extends Stack implements PopupAnchor {

    private ArrowPopup owner;
    private DrawableWidget icon, button;
    private boolean flipped;

    @SuppressWarnings("deprecation")
    public TitanIconButton(DependencySkin skin, Skill skill, float buttonPadding, boolean isAbilityPopup, float costSize, boolean clockwiseTouchcut) {
    	// This flag picks the anchor edge in getAnchorPoint and is also passed to SkillCostHeader.
    	flipped = clockwiseTouchcut;

        // Background: purple button for active skills, translucent white otherwise
        if (SkillStats.isActive(skill.type)) {
            button = new DrawableWidget(skin.getDrawable("BaseScreen/buttons/button_purple"));
            button.setScaling(Scaling.fit);
            add(button);
        } else {
            button = new DrawableWidget(skin.getDrawable("TitanTavernScreen/buttons/button_white_small"));
            // The passive background stretches to fill its cell, while the active one keeps its
            // proportions with fit.
            button.setScaling(Scaling.stretch);
            // Alpha 0.5 marks passive skills.
            button.setColor(1, 1, 1, 0.5f);
            add(button);
        }

        // then the skill icon itself
        icon = new DrawableWidget(skin.getDrawable(UIHelper.skillIconPath(skill.type)));
        icon.setScaling(Scaling.fit);

        Table contents = new Table();
        // buttonPadding sets the gap between the icon and the edges of the background.
        contents.add(icon).expand().fill().pad(buttonPadding);
        add(contents);

        if (isAbilityPopup) {
            setOwner(new SkillCostHeader(skin, skill, costSize, clockwiseTouchcut));
            setTouchable(Touchable.enabled);
        }
    }

    public void setOwner(ArrowPopup popup) {
        owner = popup;
    }

    @Override
    public Vector2 getAnchorPoint() {
        // The anchor starts at the actor's bottom-left corner. For example, at stage position
        // (100, 200) with height 50 and flipped false, the anchor becomes (100 plus 10 scaled
        // units, 250), on the top edge. With flipped true it stays on the bottom edge.
        Vector2 pos = localToStageCoordinates(new Vector2());
        pos.x += UIHelper.scaleForDensity(10);
        if(!flipped) pos.y += getHeight();
        return pos;
    }

    @Override
    public ArrowPopup refreshVisuals() {
        // Returns null unless the button was built as an ability popup or setOwner was called.
        return owner;
    }
}
