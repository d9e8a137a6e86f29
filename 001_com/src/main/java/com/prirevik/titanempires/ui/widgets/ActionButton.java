package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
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
 * A framed button with an icon and a localized label that reports its action to a single listener
 * when changed.
 */
public class ActionButton extends FramedButton {
    
    private Label label;
    private Image icon;
    
    PlayerAction actionType;
    
    ActionSelectListener listener;

    /**
     *
     * @param theSkin   The associated skin
     * @param type      The Action
     */
    public ActionButton(DependencySkin theSkin, PlayerAction type) {
        this(theSkin, getLabelText(type), theSkin.getDrawable(getIconPath(type)), type);
    }
    
    /**
     *
     * @param theSkin         The associated skin
     * @param text     The text displayed on the button
     * @param icon     The icon displayed on the button
     * @param type     The action to be carried out
     */
    public ActionButton(DependencySkin theSkin, String text, Drawable icon, PlayerAction type) {
        super(theSkin.getDrawable(getButtonBackground(type)));
        label = new StyledLabel(text, new TextStyle("SoupOfJustice",16,theSkin.getColor("white"),TextEffect.SHADOW));
        this.icon = new Image(icon);
        this.icon.setScaling(Scaling.fit);
        this.actionType = type;
        addActor(this.icon);
        addActor(label);
        // The icon and label ignore touches so presses reach the button itself and fire its change
        // event.
        this.icon.setTouchable(Touchable.disabled);
        label.setTouchable(Touchable.disabled);
        addListener(new ActionButtonListener(this));
        getContentTable().pad(UIHelper.scaleForDensity(5f));
        // The icon is sized from the label height, so the font size sets the row height; 16-point
        // text gives an icon 1.5 times the label's preferred height.
        getContentTable().add(this.icon).size(label.getPrefHeight()*1.5f);
        getContentTable().add(label).expand().left().padLeft(UIHelper.scaleForDensity(3f));
    }
    
    public void setListener(ActionSelectListener listener){
        this.listener = listener;
    }
    
    /**
     * A helper method to get the path for the icons
     * that corresponds to each action.
     *
     * @param action The action to get the path for
     * @return The action's icon path
     */
    private static String getIconPath(PlayerAction action){
        // Several actions share an icon, such as chat for both messaging and deleting, and the
        // kingdom pairs share a flag; any action not listed gets the message icon.
        String path;
        switch(action){
            case SEND_MESSAGE:
                path = "BaseScreen/region_base_new/icon_chat";
                break;
            case VISIT:
                path = "BaseScreen/chat/Profile_Button_Icon_Visit";
                break;
            case KINGDOM_VIEW:
            case KINGDOM_KICK:
                path = "BaseScreen/kingdomflags/Flag_BG_White";
                break;
            case KINGDOM_INVITE:
            case JOIN_KINGDOM:
                path = "BaseScreen/kingdomflags/Flag_BG_Black";
                break;
            case BLOCK:
            case UNBLOCK:
                path = "BaseScreen/region_base_new/icon_action_cancel";
                break;
            case SEND_GIFT:
                path = "BaseScreen/region_base_new/icon_gift";
                break;
            case DELETE_MESSAGE:
                path = "BaseScreen/region_base_new/icon_chat";
                break;
            case FRIEND_VIEW:
                path = "BaseScreen/region_base_new/icon_friends";
                break;
            case FRIEND_ADD:
                path = "BaseScreen/chat/Profile_Button_Icon_Add_Friend";
                break;
            case FRIEND_REMOVE:
                path = "BaseScreen/region_base_new/icon_action_cancel";
                break;
            case VIEW_REPLAY:
                path = "BaseScreen/attack/icon_play";
                break;
            case COLLECT_SOCIAL_REWARD:
                path = UIHelper.currencyIconPath(ResourceType.DIAMONDS);
                break;
            case VIEW_PROFILE:
                path = "BaseScreen/profile/icon_profile_interaction";
                break;
            default:
                path = "BaseScreen/chat/Profile_Button_Icon_Message";
                break;
        }
        return path;
    }
    
    /**
     * A helper method to get the button text that corresponds
     * to each action.
     *
     * @param action The action to get the text for
     * @return The action's button text
     */
    private static String getLabelText(PlayerAction action){
        // The text key is "ACTION_" plus the enum name, so renaming a constant needs a matching
        // localized key.
        return Localizer.getGenericText("ACTION_" + action.name());
    }
    
    /**
     * A helper method to get the button color that corresponds
     * to each action.
     *
     * @param action The action to get the button for
     * @return The action's button color
     */
    private static String getButtonBackground(PlayerAction action){
        String path;
        // Colours group actions by tone: green for positive, red for removal or blocking, brown
        // for anything unlisted.
        switch(action){
            case UNBLOCK:
            case SEND_MESSAGE:
                path = "BaseScreen/buttons/button_brown";
                break;
            case FRIEND_ADD:
            case FRIEND_VIEW:
            case JOIN_KINGDOM:
            case KINGDOM_INVITE:
            case SEND_GIFT:
            case CROWN_LEADER:
                path = "BaseScreen/buttons/button_green";
                break;
            case BLOCK:
            case DELETE_MESSAGE:
            case KINGDOM_KICK:
            case DEMOTE_ELDER:
            case FRIEND_REMOVE:
                path = "BaseScreen/buttons/button_red";
                break;
            case VISIT:
            case PROMOTE_ELDER:
                path = "BaseScreen/buttons/button_orange";
                break;
            case KINGDOM_VIEW:
                path = "BaseScreen/buttons/button_purple";
                break;
            case COLLECT_SOCIAL_REWARD:
                path = "BaseScreen/buttons/button_blue";
                break;
            case VIEW_PROFILE:
                path= "BaseScreen/buttons/button_brown";
                break;
            case VIEW_REPLAY:
                path = "BaseScreen/buttons/button_green";
                break;
            default:
                path = "BaseScreen/buttons/button_brown";
                break;
            }
        return path;
    }
    
}
