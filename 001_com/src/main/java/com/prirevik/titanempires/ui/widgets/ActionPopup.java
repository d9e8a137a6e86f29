package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.GameConstants;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.messages.BasicUserInfo;
import com.prirevik.titanempires.messages.Friend;
import com.prirevik.titanempires.messages.GameConstant;
import com.prirevik.titanempires.messages.MemberPolicy;
import com.prirevik.titanempires.messages.MemberRole;
import com.prirevik.titanempires.ui.BoardEntity;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.SocialActionHandler;
import com.prirevik.titanempires.util.UIHelper;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * A class that represents a global action popup, which
 * a number of other objects may utilize in order to present
 * the player with a series of actions.
 */
public class ActionPopup extends WidgetGroup {
    
    private final GameApplication game;
    private SocialScreen context;
    private Table background;
    
    /**
     * One button is made per action up front and reused; showing the popup only adds or removes
     * them from the grid.
     */
    private Map<PlayerAction, ActionButton> buttons;
    private GridGroup buttonGroup;
    private Image arrow;
    
    final SocialActionHandler owner;
    
    public ActionPopup(DependencySkin theSkin, SocialActionHandler owner){
        game = (GameApplication) Gdx.app.getApplicationListener();
        buttons = new EnumMap<>(PlayerAction.class);
        // Buttons are laid out two per row.
        buttonGroup = new GridGroup(2);
        arrow = new Image();
        this.owner = owner;
        background = new Table();
        arrow.setDrawable(theSkin.getDrawable("BaseScreen/chat/Action_Popup_Arrow"));
        background.add(buttonGroup).pad(UIHelper.scaleForDensity(5f));
        ActionSelectListener listener = new ActionPopupForwarder(this);
        for(PlayerAction action : PlayerAction.getAllValues()){
            ActionButton temp = new ActionButton(theSkin,action);
            temp.setListener(listener);
            buttons.put(action, temp);
        }
        background.setBackground(theSkin.getDrawable("BaseScreen/chat/Action_Popup_BG"));
        addActor(background);
        addActor(arrow);
        setTouchable(Touchable.enabled);
        // Fills the parent and is touchable so touches outside the panel reach the popup's own
        // touch listener.
        setFillParent(true);
        addListener(new ButtonTouchListener(this));
    }
    
    /**
     * The method for showing the popup. It takes in various data and calculates the possible
     * actions.
     *
     * @param player    The player who initiated the action (the local player)
     * @param info      The player information for the person we clicked on
     * @param context   The context the popup was called in
     * @param origin    The actor in the list that was clicked
     */
    public void show(Player player, BasicUserInfo info, SocialScreen context, BoardEntity origin){
        showWithOffset(player, info, context, origin, 0f);
    }
    
    /**
     * The method for showing the popup. It takes in various data and calculates the possible
     * actions.
     *
     * @param player A reference to the player who initiated the action (the local player)
     * @param info A reference to the player information for the person we clicked on
     * @param context A reference to the context the popup was called in
     * @param origin A reference to the actor in the list that was clicked
     * @param offset A y-offset applied from the default bottom of the row
     */
    public void showWithOffset(Player player, BasicUserInfo info, SocialScreen context, BoardEntity origin, float offset){
        layoutAndShow(player, info, context, origin, offset);
    }
    
    /**
     * Updates the button group to show exactly the given actions.
     * @param choices The actions whose buttons should be shown
     */
    private void updateButtons(Set<PlayerAction> choices){
        // Walks every action so buttons from an earlier show are removed as well as the new ones
        // added.
        for(PlayerAction action : PlayerAction.getAllValues()){
            setButtonVisible(action, choices.contains(action));
        }
    }
    
    /**
     * The method for hiding the popup.
     */
    public void hide() {
        remove();
        // Removes itself both from the stage and from the overlay stack that showing pushed onto.
        game.getInputHandler().getCurrentScreen().removeActor(this);
    }
    
    /**
     * Helper method for getting the block/unblock option in the action set
     * @param into The set of actions to add to
     * @param userId The user the option applies to
     */
    private void addBlockOption(EnumSet<PlayerAction> into, long userId) {
        if (game.getTitanCache().isBlocked(userId)) {
            into.add(PlayerAction.UNBLOCK);
        } else {
            into.add(PlayerAction.BLOCK);
        }
    }
    
    /**
     * Helper method for adding the add friend button. The action is left out
     * if the user already appears in one of the listed friend entries.
     * @param into The set of actions to add to
     * @param userId The user the option applies to
     */
    private void addAddFriendOption(EnumSet<PlayerAction> into, long userId){
        boolean hidden = false;
        if (game.getPendingTrades() != null) {
            for (Friend friend : game.getPendingTrades().friends) {
                // Hidden if the user appears on either side of any friend entry; when no pending
                // list exists, the option is always offered.
                if(friend.userId1.longValue() == userId || friend.userId2.longValue() == userId){
                    hidden = true;
                }
            }
        }

        if (!hidden) {
            into.add(PlayerAction.FRIEND_ADD);
        }
    }
    
    /**
     * Helper method for adding kingdom options
     * Conditions under which the kingdom view should be hidden include 
     * the kingdom being 0, or the kingdom being the same as the players.
     *
     * Conditions for invite kingdom member to be shown key off the current settings.
     * @param into The set of actions to add to
     * @param playerKingdom The local player's kingdom
     * @param otherKingdom The other player's kingdom
     */
    private void addKingdomOptions(EnumSet<PlayerAction> into, long playerKingdom, long otherKingdom) {
        // Nothing is offered when both kingdoms match, including when neither player has one (both
        // zero).
        if (playerKingdom == otherKingdom) {
            return;
        }

        if (otherKingdom != 0) {
            into.add(PlayerAction.KINGDOM_VIEW);
        }

        if (playerKingdom != 0) {
            // In a private kingdom only rulers and elders may invite; other roles get no invite.
            if (game.getKingdomInfo().memberPolicy == MemberPolicy.PRIVATE) {
                switch (game.getWorld().getPlayerRole()) {
                    case RULER:
                    case ELDER:
                        into.add(PlayerAction.KINGDOM_INVITE);
                        return;
                }
            } else {
                into.add(PlayerAction.KINGDOM_INVITE);
            }
        }
    }

    /**
     * Gets the current context of the action popup for
     * use by ActionPopupListeners.
     *
     * @return The context the popup was last shown in
     */
    public SocialScreen getContext() {
        return context;
    }
    
    /**
     * Handles laying out and showing the action popup
     * calculates the options to be shown in the popup,
     * lays them out, and shows them.
     *
     * @param player reference to the game player object
     * @param info The info of the other player
     * @param context The context in which the popup was spawned
     * @param origin The origin entity
     * @param offset An offset to apply from the bottom of the row
     */
    private void layoutAndShow(Player player, BasicUserInfo info, SocialScreen context, BoardEntity origin, float offset){
        long theirKingdom = info.kingdomID;
        long ourKingdom = player.getKingdomId();
        this.context = context;
        EnumSet<PlayerAction> actions = EnumSet.<PlayerAction>noneOf(PlayerAction.class);
        switch (context) {
            case WAR_ATTACK_WINDOW:
                actions.add(PlayerAction.VISIT);
            break;
            
            case LEAGUE_DIVISION_SCREEN:
                actions.add(PlayerAction.KINGDOM_VIEW);
            break;
            
            case WAR_BATTLE_LOG:
                // A replay is offered only when the entry's count equals the current combat
                // version, so older battles cannot be replayed.
                if(origin.getCount() == GameConstants.getIntValue(GameConstant.COMBAT_VERSION)){
                    actions.add(PlayerAction.VIEW_REPLAY);
                }
                actions.add(PlayerAction.SEND_MESSAGE);
                actions.add(PlayerAction.VISIT);
                actions.add(PlayerAction.VIEW_PROFILE);
                if (ourKingdom != theirKingdom && theirKingdom != 0) {
                    actions.add(PlayerAction.KINGDOM_VIEW);
                }
            break;
            
            case PLAYER_PROFILE:
                actions.add(PlayerAction.SEND_MESSAGE);
		actions.add(PlayerAction.VISIT);
                addKingdomOptions(actions, ourKingdom, theirKingdom);
                // The origin's timestamp is passed as the user id for the friend and block checks.
                addAddFriendOption(actions, origin.getUserId());
                addBlockOption(actions, origin.getUserId());
            break;
            
            case FRIEND_LIST:
                actions.add(PlayerAction.SEND_MESSAGE);
		actions.add(PlayerAction.VISIT);
                addKingdomOptions(actions, ourKingdom, theirKingdom);
                actions.add(PlayerAction.FRIEND_REMOVE);
                actions.add(PlayerAction.VIEW_PROFILE);
            break;
            
            case FRIEND_LIST_SOCIAL:
                actions.add(PlayerAction.SEND_MESSAGE);
		actions.add(PlayerAction.VISIT);
                actions.add(PlayerAction.COLLECT_SOCIAL_REWARD);
                addKingdomOptions(actions, ourKingdom, theirKingdom);
                actions.add(PlayerAction.FRIEND_REMOVE);
                actions.add(PlayerAction.VIEW_PROFILE);
            break;
            
            case KINGDOM_INVITE_MESSAGE:
                actions.add(PlayerAction.JOIN_KINGDOM);
                actions.add(PlayerAction.KINGDOM_VIEW);
                actions.add(PlayerAction.DELETE_MESSAGE);
                actions.add(PlayerAction.BLOCK);
                actions.add(PlayerAction.VIEW_PROFILE);
            break;
            
            case FRIEND_REQUEST_MESSAGE:
                actions.add(PlayerAction.DELETE_MESSAGE);
                actions.add(PlayerAction.BLOCK);
                actions.add(PlayerAction.VIEW_PROFILE);
            break;
            
            case VIEW_KINGDOM:    
                actions.add(PlayerAction.SEND_MESSAGE);
		actions.add(PlayerAction.VISIT);
                actions.add(PlayerAction.VIEW_PROFILE);
                addKingdomOptions(actions, ourKingdom, theirKingdom);
                // Kingdom view is dropped here because this screen already shows a kingdom; the
                // invite option added above stays.
                actions.remove(PlayerAction.KINGDOM_VIEW);
                if(theirKingdom == ourKingdom){
                    addAddFriendOption(actions, origin.getUserId());
                    switch(player.getPlayerRole()){
                        case RULER:
                            actions.add(PlayerAction.CROWN_LEADER);
                            // A ruler may promote plain members, demote elders, and has no promote
                            // or demote for another ruler; kick is always offered.
                            if(info.kingdomRole != MemberRole.ELDER && info.kingdomRole != MemberRole.RULER)
                                actions.add(PlayerAction.PROMOTE_ELDER);
                            else if(info.kingdomRole == MemberRole.ELDER)
                                actions.add(PlayerAction.DEMOTE_ELDER);
                            actions.add(PlayerAction.KINGDOM_KICK);
                        break;
                        
                        case ELDER: 
                            if(info.kingdomRole == MemberRole.MEMBER)
                                actions.add(PlayerAction.KINGDOM_KICK);
                        break;
                    }
                }
                addBlockOption(actions, origin.getUserId());
            break;
            
            case TOP_PLAYERS_LIST:
                actions.add(PlayerAction.VISIT);
                if(theirKingdom > 0)
                    actions.add(PlayerAction.KINGDOM_VIEW);
                actions.add(PlayerAction.VIEW_PROFILE);
            break;

            default:
                actions.add(PlayerAction.SEND_MESSAGE);
                actions.add(PlayerAction.VISIT);
                actions.add(PlayerAction.VIEW_PROFILE);
                addKingdomOptions(actions, ourKingdom, theirKingdom);
                addAddFriendOption(actions, origin.getUserId());
                addBlockOption(actions, origin.getUserId());
        }
        
        updateButtons(actions);
        
        Stage uiStage = game.getUiStage();
        // The overlay is registered before positioning so hide always has a matching entry to
        // remove.
        game.getInputHandler().getCurrentScreen().addActor(this);
        Vector2 position = origin.getAnchorPoint();
        position.y += offset;
	// The arrow centres on the row; the panel is then centred on the same point and clamped inside
	// the stage's height.
	Vector2 arrowPos = new Vector2(position.x,position.y-arrow.getPrefHeight()/2f);
	position.y -= background.getPrefHeight()/2f;
        if (position.y < 0) {
            position.y = 0;
        }
        if (position.y + background.getPrefHeight() > uiStage.getHeight()) {
            position.y = uiStage.getHeight() - background.getPrefHeight();
        }
	
	// Keeps the arrow above the background's bottom border so it never hangs below the panel edge.
	arrowPos.y = Math.max(arrowPos.y,background.getBackground().getBottomHeight());
	
        // The panel sits right of the arrow, overlapping it by 3.5 density units; if it would run
        // off the right edge it is clamped and the arrow moves to its left side.
        position.x += arrow.getPrefWidth() - UIHelper.scaleForDensity(3.5f);
        if (position.x + background.getPrefWidth() > uiStage.getWidth()) {
            position.x = uiStage.getWidth() - background.getPrefWidth();
            arrowPos.x = position.x-arrow.getPrefWidth()+UIHelper.scaleForDensity(3.5f);
        }
        background.setBounds(position.x, position.y, background.getPrefWidth(), background.getPrefHeight());
        arrow.setBounds(arrowPos.x, arrowPos.y, arrow.getPrefWidth(), arrow.getPrefHeight());
        uiStage.getRoot().addActor(this);
    }
    
    /**
     * Sets the visibility of a given action's button.
     *
     * @param action The action to show the button for
     * @param show Whether the button should be shown or not.
     */
    private void setButtonVisible(PlayerAction action, boolean show) {
        if (show) {
            buttonGroup.addActor(buttons.get(action));
        } else {
            buttonGroup.removeActor(buttons.get(action));
        }
    }
    
}
