/*
 * Popup that shows the player's sleeping heroes with edit titans, attack and finish-now buttons.
 * buildUi runs from the constructor: it scans the world's unit ids for heroes asleep at the
 * current server time, and sets the title and info text from that and from the open hero slot
 * count. It also wires each button to a small listener class that reads this panel's package
 * fields. Finish-now goes through onWakeRequested, which sends a wake-all action only while a hero
 * still sleeps. The PanelListener hears onStart from the buttons and onClose when the panel is
 * dismissed.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.game.LoadResultListener;
import com.prirevik.titanempires.game.logic.TitanLogic;
import com.prirevik.titanempires.game.logic.UnitTraining;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.game.tutorial.TutorialFlag;
import com.prirevik.titanempires.game.tutorial.TutorialManager;
import com.prirevik.titanempires.game.tutorial.TutorialTarget;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.dialog.AccountPopup;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

@SuppressWarnings("deprecation")
public class SleepingHeroPanel extends AccountPopup {
    /**
     * The title is the sleeping-heroes text when any hero sleeps, otherwise the choose-titans text
     * if there is at least one open hero slot, and otherwise an empty string.
     */
    private static String getTitleText() {
        boolean hasSleeping = hasSleepingHeroes();
        // The game is reached through the application listener because this static method has no
        // panel instance.
        GameApplication game = (GameApplication)Gdx.app.getApplicationListener();
        return hasSleeping ? Localizer.getGenericText("SLEEPING_HEROES") :
            (TitanLogic.countOpenHeroSlots(game.getWorld()) > 0 ? Localizer.getGenericText("CHOOSE_TITANS") : "");
    }

    /**
     * Stops at the first hero found asleep at the current server time, and skips ids for which
     * findCity returns no hero.
     */
    protected static boolean hasSleepingHeroes() {
        GameApplication game = (GameApplication) Gdx.app.getApplicationListener();
        boolean playerHasSleepingHeroes = false;
        for(long cardId : game.getWorld().getNotifier().getUnitIds()) {
            HeroUnit hero = game.getWorld().findCity(cardId);
            if(hero != null
                && TitanLogic.isSleeping(hero, ServerTime.toServerTime(System.currentTimeMillis())))
            {
                playerHasSleepingHeroes = true;
                break;
            }
        }
        return playerHasSleepingHeroes;
    }

    /**
     * With no sleeping hero this returns 0 without computing any cost. FinishNowCostProvider uses
     * the result as its level.
     */
    public int getPendingWakeCount() {
        return hasSleepingHeroes() ? computeWakeCost() : 0;
    }

    protected Table heroIcons;
    protected ResourceCostButton finishNowButton;
    ResourceCostButton attackButton;
    FramedButton editTitansButton;
    protected PanelListener callback;
    /**
     * Holds -1 until the first buildUi, then the pending wake count seen by the latest build.
     */
    private int lastPendingCount = -1;

    /**
     * Label text for the finish-now button; subclasses can override it.
     */
    protected String currentSkin() {
        return Localizer.getGenericText("HERO_WAKE_UP");
    }

    /**
     * With sleeping heroes and one open slot, both info texts are joined with a space. With
     * sleeping heroes and no open slot, only the sleeping-hero text is shown. With none asleep,
     * only the benched-titan text is shown.
     */
    protected String getInfoText() {
        boolean hasSleeping = hasSleepingHeroes();
        return hasSleeping ?
           (TitanLogic.countOpenHeroSlots(game.getWorld()) > 0 ? Localizer.getGenericText("SLEEPING_HERO_INFO") + " " + Localizer.getGenericText("TITAN_BENCHED_INFO") : Localizer.getGenericText("SLEEPING_HERO_INFO")) :
           Localizer.getGenericText("TITAN_BENCHED_INFO");
    }

    /**
     * Sleep is checked again at request time because it depends on the current time. If none is
     * asleep, no action is sent, and a non-null callback gets true immediately so
     * FinishNowCallback still proceeds.
     */
    protected void onWakeRequested(LoadResultListener callbackResult){
        if (hasSleepingHeroes()) {
            // The reply goes through SleepingHeroCallback, which tolerates a null callbackResult.
            GameActions.userAction(ClientActionType.WAKE_UP_ALL_HEROES, game.getWorld(), null, new SleepingHeroCallback(this, callbackResult));
        } else if(callbackResult != null) {
            callbackResult.onResult(true);
        }
    }

    /**
     * Subclasses can override this; while it returns true, buildUi hides the panel when no wake is
     * pending.
     */
    protected boolean canShowHeroes() {return true;}

    protected void buildUi() {
        // buildUi starts from an empty body instead of appending to earlier rows.
        bodyTable.clearChildren();
        titleLabel.setText(getTitleText());

        int pendingCount = getPendingWakeCount();
        // A pending count of zero or less hides the popup, but the rest of the UI is still built.
        if(!(pendingCount > 0) && canShowHeroes()) {
            hide();
        }

        Table buttonRow = new Table();
        buttonRow.defaults().fillY().minHeight(UIHelper.scaleForDensity(40));

        TextStyle buttonTextStyle = new TextStyle(game.getAssets().getFont("SoupOfJustice", 20), skin.getColor("white"), TextEffect.SHADOW);

        // defaults() returns the same cell each time, so this padding is added to the minimum
        // height and fillY set above.
        buttonRow.defaults().pad(UIHelper.scaleForDensity(5));

        editTitansButton = new FramedButton(skin.getDrawable("BaseScreen/buttons/button_orange"));
        StyledLabel buttonText = new StyledLabel(Localizer.getGenericText("EDIT_TITANS"), buttonTextStyle);
        buttonText.setAlignment(Align.center, Align.center);
        editTitansButton.getContentTable().add(buttonText).expand();
        editTitansButton.addListener(new EditTitansListener(this));

        // Badge showing the number of open hero slots
        TextStyle badgeTextStyle = new TextStyle("BD_Hero_Combined", 12, skin.getColor("white"), TextEffect.NORMAL);
        badgeTextStyle.background = skin.getDrawable("BaseScreen/chat/Chat_Notification");
        BadgeCounter heroCountBadge = new HeroBadgeLabel(this, badgeTextStyle);
        heroCountBadge.setOffset(0, 0);
        heroCountBadge.attachTo(editTitansButton);
        heroCountBadge.setCount(TitanLogic.countOpenHeroSlots(game.getWorld()));

        attackButton = new ResourceCostButton(skin, Localizer.getGenericText("ATTACK"), ResourceType.GOLD, 0, 20);
        attackButton.setBackground(skin.getDrawable("BaseScreen/buttons/button_brown"));
        attackButton.addListener(new AttackListener(this));

        // The finish-now cost is not fixed: it comes from FinishNowCostProvider, which reads
        // getPendingWakeCount on this panel.
        finishNowButton = new ResourceCostButton(skin, currentSkin(), 20, new FinishNowCostProvider(this));
        // The button is named after its tutorial target so it can be found by that name.
        finishNowButton.setName(TutorialTarget.SLEEPING_HERO_PROMPT_FINISH_NOW_BUTTON.name());
        finishNowButton.addListener(new FinishNowListener(this));

        // While this tutorial flag is active, only finish-now is added to the row. The other two
        // buttons are still created and wired, so FinishNowCallback can disable them without
        // meeting null.
        boolean only_finish_now = TutorialManager.isFlagActive(game.getWorld(), TutorialFlag.WAKE_HERO_POPUP_HIDE_ALL_BUT_FINISH_NOW);
        if(only_finish_now) buttonRow.add(finishNowButton);
        else {
            // Edit titans and attack get a fixed width of 120 scaled units, while finish-now takes
            // its preferred width.
            buttonRow.add(editTitansButton).width(UIHelper.scaleForDensity(120));
            buttonRow.add(attackButton).width(UIHelper.scaleForDensity(120));
            buttonRow.add(finishNowButton);
        }

        heroIcons = new Table();
        float cardSize = UIHelper.scaleForDensity(40);
        heroIcons.defaults().size(cardSize).pad(UIHelper.scaleForDensity(2));

        // Uses the same sleep test as hasSleepingHeroes but without stopping early, so every
        // sleeping hero gets a card. The current time is read again for each hero.
        for (long id : game.getWorld().getNotifier().getUnitIds()) {
            HeroUnit hero = game.getWorld().findCity(id);
            if (hero != null
                && TitanLogic.isSleeping(hero, ServerTime.toServerTime(System.currentTimeMillis())))
            {
                HeroCardOptions optionsBuilder = new HeroCardOptions();
                optionsBuilder.skin = skin;
                optionsBuilder.hero = hero;
                optionsBuilder.showLevel = true;
                optionsBuilder.showBackground = true;
                optionsBuilder.showTimer = true;
                optionsBuilder.useCompactArt = false;
                HeroCard card = new HeroCard(optionsBuilder);

                heroIcons.add(card).size(cardSize).pad(UIHelper.scaleForDensity(2));
            }
        }

        TextStyle infoTextStyle = new TextStyle(game.getAssets().getFont("BD_Hero_Combined", 16), skin.getColor("dark_brown"), TextEffect.NORMAL);
        Label infoText = new StyledLabel(getInfoText(), infoTextStyle);

        // Wrapping needs a width from the cell, which the fillX cell added below supplies with
        // 20-unit side padding.
        infoText.setWrap(true);
        infoText.setAlignment(Align.center, Align.center);

        // The body is stacked top to bottom as hero cards, info text, then the button row.
        bodyTable.add(heroIcons).pad(UIHelper.scaleForDensity(5));
        bodyTable.row();
        bodyTable.add(infoText).expandX().fillX().padLeft(UIHelper.scaleForDensity(20)).padRight(UIHelper.scaleForDensity(20));
        bodyTable.row();
        bodyTable.add(buttonRow).pad(UIHelper.scaleForDensity(5));

        lastPendingCount = pendingCount;
    }

    /**
     * The title is computed in a static method because instance methods cannot run before
     * super(header).
     */
    public SleepingHeroPanel(PanelListener callback) {
        this(getTitleText(), callback);
    }

    public SleepingHeroPanel(String header, PanelListener listener) {
        super(header);
        this.callback = listener;
        // The listener is stored before buildUi runs, so it is already in place for anything
        // buildUi triggers, including hide.
        buildUi();
    }

    /**
     * Reached only through getPendingWakeCount, and only when a hero is asleep.
     */
    private int computeWakeCost() {
        return UnitTraining.getFinishEssenceCost(null, game.getWorld(), ServerTime.currentServerTime());
    }

    @Override
    protected void onDismissed() {
        // The base dismissal runs first, then onClose is called if a listener was given.
        super.onDismissed();
        if (callback != null) {
            callback.onClose();
        }
    }
}
