/*
 * Builds and keeps current the war-screen card for one enemy city. The card shows the defender,
 * unit and resource counts, war points, a visit button and one action button. rebuild() clears the
 * card and creates every widget again from the city and the state flags set at construction. act()
 * checks the city's recently-conquered state each frame and rebuilds when it changes. lastWarState
 * holds the state that was last drawn. The listener and helper classes get this panel so they can
 * read its city.
 */
package com.prirevik.titanempires.ui.war;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.logic.WarLogic;
import com.prirevik.titanempires.messages.RankTier;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.VictoryStatus;
import com.prirevik.titanempires.messages.WarPlayerInfo;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.CountdownLabel;
import com.prirevik.titanempires.ui.widgets.DifficultyIcons;
import com.prirevik.titanempires.ui.widgets.DrawableWidget;
import com.prirevik.titanempires.ui.widgets.FramedButton;
import com.prirevik.titanempires.ui.widgets.PlayerRow;
import com.prirevik.titanempires.ui.widgets.ProgressBarWidget;
import com.prirevik.titanempires.ui.widgets.ResourceCostButton;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

public class CityWarPanel extends Stack {

    /**
     * Package-visible so VisitListener can read the defender's user ID from it.
     */
    WarPlayerInfo city;
    /**
     * These flags are set only in the constructor, so only the conquered state can change what a
     * rebuild shows.
     */
    private boolean isYourWar;
    private boolean isYourKingdom;
    private boolean isCompleting;
    private boolean isComplete;
    private boolean joinedAfterWar;
    private DependencySkin skin;
    // conquered state the panel was last built for
    private boolean lastWarState;

    public CityWarPanel(DependencySkin skin, WarPlayerInfo city, boolean isYourWar, boolean isYourKingdom, boolean isCompleting, boolean isComplete, boolean joinedAfterWar) {
        this.city = city;
        this.skin = skin;
        this.isYourWar = isYourWar;
        this.isYourKingdom = isYourKingdom;
        this.isCompleting = isCompleting;
        this.isComplete = isComplete;
        this.joinedAfterWar = joinedAfterWar;

        // This must run after every field is assigned, because rebuild and buildActionButton read
        // the skin, the city and all the flags.
        rebuild();
    }

    private void rebuild() {
        // Clearing first lets act() call rebuild again without stacking a second background and
        // layout on the old ones.
        clearChildren();

        // Fails with a ClassCastException if the running application listener is not a
        // GameApplication.
        GameApplication app = (GameApplication) Gdx.app.getApplicationListener();

        // Read once per build; it picks the city icon and whether the points row gets a bonus
        // column.
        boolean isConquered = WarLogic.isRecentlyConquered(city);
        Image background = new Image(skin.getDrawable("BaseScreen/war_update/scoreboard_username"));
        // The level enum's ordinal is shifted by one, so the first level shows 1 icon, the second
        // 2, and so on.
        DifficultyIcons icons = new DifficultyIcons(skin, city.matchSummary.level.ordinal() + 1, UIHelper.scaleForDensity(17), UIHelper.scaleForDensity(-2.5f));
        PlayerRow playerRow = new PlayerRow(skin, UIHelper.scaleForDensity(25), false, 16);
        playerRow.setName(city.matchSummary.user.name);
        playerRow.setKingdomInfo(0, "", null);
        playerRow.setPortrait(city.matchSummary.user.battleRankClass, city.matchSummary.user.battleRank.intValue(), -1);
        // Same limit of 16 as the last argument to the PlayerRow constructor.
        playerRow.setMaxNameLength(16);
        playerRow.setTint(WarLogic.getRecommendedColor());

        DrawableWidget gold = new DrawableWidget(skin.getDrawable(UIHelper.currencyIconPath(ResourceType.GOLD)));
        DrawableWidget stone = new DrawableWidget(skin.getDrawable(UIHelper.currencyIconPath(ResourceType.STONE)));
        DrawableWidget titanite = new DrawableWidget(skin.getDrawable(UIHelper.currencyIconPath(ResourceType.TITANITE)));
        DrawableWidget unit = new DrawableWidget(skin.getDrawable(UIHelper.playerRankIconPath(app.getWorld())));
        unit.setScaling(Scaling.fit);
        // Every rank type except GRANDMASTER gets the recommended tint; a grandmaster icon keeps
        // the drawable's own colours.
        if (app.getWorld().getRankType() != RankTier.GRANDMASTER) {
            unit.setColor(WarLogic.getRecommendedColor());
        }
        TextStyle numberStyle = new TextStyle(app.getFonts().getFont("BD_Hero_Combined", 12), WarLogic.getRecommendedColor(), TextEffect.SHADOW);
        int goldAmount = city.matchSummary.gold;
        int stoneAmount = city.matchSummary.stone;
        int titaniteAmount = city.matchSummary.titanite;
        StyledLabel goldLabel = new StyledLabel(UIHelper.formatNumber(goldAmount), numberStyle);
        StyledLabel stoneLabel = new StyledLabel(UIHelper.formatNumber(stoneAmount), numberStyle);
        StyledLabel titaniteLabel = new StyledLabel(UIHelper.formatNumber(titaniteAmount), numberStyle);
        StyledLabel unitLabel = new StyledLabel(UIHelper.formatNumber(city.matchSummary.unitCount.intValue()), numberStyle);

        Table numbers = new Table();
        // The difficulty icons span both columns of the grid below, which pairs an icon with a
        // number on each row.
        numbers.add(icons).colspan(2).expandX().left();
        numbers.row();
        // The unit icon is 1.1 times the height of its label, a little larger than the currency
        // icons, which match their label height exactly; a 20-pixel label gives a 22-pixel icon.
        numbers.add(unit).size(unitLabel.getPrefHeight()*1.1f).padRight(UIHelper.scaleForDensity(2));
        numbers.add(unitLabel).expandX().left();
        numbers.row();
        numbers.add(gold).size(goldLabel.getPrefHeight()).padRight(UIHelper.scaleForDensity(2));
        numbers.add(goldLabel).expandX().left();
        numbers.row();
        numbers.add(stone).size(stoneLabel.getPrefHeight()).padRight(UIHelper.scaleForDensity(2));
        numbers.add(stoneLabel).expandX().left();
        numbers.row();
        numbers.add(titanite).size(titaniteLabel.getPrefHeight()).padRight(UIHelper.scaleForDensity(2));
        numbers.add(titaniteLabel).expandX().left();

        Actor actionButton = buildActionButton(skin, city, isYourWar, isYourKingdom, isCompleting, isComplete, joinedAfterWar);

        Table cityWar = new Table();
        Image cityImg = UIHelper.conquestIcon(skin, isConquered);
        // A conquered city shows its points in orange, with a third cell for the conquest bonus
        // percent taken from WarLogic.
        if (isConquered) {
            TextStyle pointsStyle = new TextStyle(app.getFonts().getFont("BD_Hero_Combined", 14), WarLogic.getOrangeColor(), TextEffect.SHADOW);
            StyledLabel pointsLabel = new StyledLabel(WarLogic.getFormattedPoints(city), pointsStyle);

            int bonusPercent = WarLogic.getConquestBonusPercent();
            TextStyle bonusStyle = new TextStyle(app.getFonts().getFont("BD_Hero_Combined", 14), WarLogic.getRecommendedColor(), TextEffect.SHADOW);
            StyledLabel bonusLabel = new StyledLabel(Localizer.formatText("WAR_BONUS_PERCENT", bonusPercent), bonusStyle);

            // The city icon is 0.9 times the height of the points label and is pushed right, so it
            // sits next to the number.
            cityWar.add(cityImg).size(pointsLabel.getPrefHeight()*0.9f).expandX().right().padRight(UIHelper.scaleForDensity(3));
            cityWar.add(pointsLabel);
            cityWar.add(bonusLabel).expandX().padLeft(UIHelper.scaleForDensity(3)).padTop(UIHelper.scaleForDensity(2));
        } else {
            TextStyle pointsStyle = new TextStyle(app.getFonts().getFont("BD_Hero_Combined", 14), WarLogic.getRecommendedColor(), TextEffect.SHADOW);
            StyledLabel pointsLabel = new StyledLabel(WarLogic.getFormattedPoints(city), pointsStyle);

            // The unconquered layout has only two cells, and the points label takes the spare
            // width on the left side.
            cityWar.add(cityImg).size(pointsLabel.getPrefHeight()*0.9f).expandX().right().padRight(UIHelper.scaleForDensity(3));
            cityWar.add(pointsLabel).expandX().left();
        }

        FramedButton viewBase = new FramedButton(skin.getDrawable("BaseScreen/buttons/button_white"), true, skin);
        Image viewIcon = new Image(skin.getDrawable("WarScreen/war_update/view_base"), Scaling.fit);
        StyledLabel view = new StyledLabel(Localizer.getGenericText("ACTION_VISIT"), new TextStyle(app.getFonts().getFont("SoupOfJustice", 12), Colors.get("white"), TextEffect.SHADOW));
        viewBase.getContentTable().add(viewIcon).size(UIHelper.scaleForDensity(20)).expand().padBottom(UIHelper.scaleForDensity(-5));
        viewBase.getContentTable().row();
        viewBase.getContentTable().add(view).expandX().padBottom(UIHelper.scaleForDensity(3));
        // The listener gets this panel for the city and the button itself so it can disable the
        // button after a click.
        viewBase.addListener(new VisitListener(this, app, viewBase));

        Table cityTable = new Table();
        // The points row and the action button below it both use the same 90-unit scaled width, so
        // they line up as one column.
        cityTable.add(cityWar).width(UIHelper.scaleForDensity(90)).expandX().right().padRight(UIHelper.scaleForDensity(5));
        cityTable.row();
        // The action button is at least 50 scaled units tall and fills any extra height in its
        // cell.
        cityTable.add(actionButton).expand().width(UIHelper.scaleForDensity(90)).minHeight(UIHelper.scaleForDensity(50)).fillY();

        Table defenderArea = new Table();
        // The negative top pad of half the row's own height moves the player row up by that much,
        // so it overlaps the card's top edge.
        defenderArea.add(playerRow).colspan(3).expandX().fillX().padTop(playerRow.getPrefHeight()*-0.5f).padLeft(UIHelper.scaleForDensity(5)).padRight(UIHelper.scaleForDensity(5));
        defenderArea.row();
        // The negative left pad equals the icon size plus 5 scaled units, which pulls the visit
        // button left by its own width and a small gap.
        defenderArea.add(viewBase).size(UIHelper.smallIconSize).bottom().left().padLeft(-UIHelper.smallIconSize - UIHelper.scaleForDensity(5));
        defenderArea.add(numbers).expand().fill().pad(UIHelper.scaleForDensity(5)).padTop(0);
        defenderArea.add(cityTable).expand().fill().pad(UIHelper.scaleForDensity(5)).padLeft(0).padTop(0);

        // A Stack draws children in the order they are added, so the background goes first and
        // stays underneath the layout.
        add(background);
        add(defenderArea);
        // act() compares against this value; a mismatch means the drawn layout is out of date.
        this.lastWarState = WarLogic.isRecentlyConquered(city);
    }

    @Override
    public void act(float delta) {
        // Children act first, then the conquered state is checked.
        super.act(delta);

        // rebuild once the city's conquered state changes
        if (WarLogic.isRecentlyConquered(city) != lastWarState) {
            // A rebuild replaces every child, including the action button, so any state held in
            // the old widgets is lost.
            rebuild();
            lastWarState = WarLogic.isRecentlyConquered(city);
        }
    }

    /**
     * The first matching condition wins. The order is: complete, completing, occupied, own
     * kingdom, not your war, held by another empire, already attacked, out of attacks, on
     * cooldown, and only then the live attack button. For example, an occupied city in your own
     * kingdom gets the occupied button. Each case before the cooldown case gives a disabled
     * button, or for occupation a Stack with one. The parameters carry the same values as the
     * fields of the same names.
     */
    private Actor buildActionButton(DependencySkin skin, final WarPlayerInfo city, boolean isYourWar, boolean isYourKingdom, boolean isCompleting, boolean isComplete, boolean joinedAfterWar) {
        GameApplication app = (GameApplication) Gdx.app.getApplicationListener();

        TextStyle biggerWhiteLabelStyle = new TextStyle(app.getFonts().getFont("SoupOfJustice", 20), skin.getColor("white"), TextEffect.SHADOW);
        TextStyle whiteLabelStyle = new TextStyle(app.getFonts().getFont("SoupOfJustice", 16), skin.getColor("white"), TextEffect.SHADOW);
        TextStyle smallerWhiteLabelStyle = new TextStyle(app.getFonts().getFont("SoupOfJustice", 14), skin.getColor("white"), TextEffect.SHADOW);
        Actor actionButton;
        // isComplete is tested before isCompleting, so a finished war shows WAR_COMPLETE_BUTTON
        // even if both flags are true.
        if (isComplete) {
            FramedButton waitForCompletion = new FramedButton(skin.getDrawable("BaseScreen/buttons/button_orange"));
            actionButton = waitForCompletion;
            waitForCompletion.setDisabled(true);
            StyledLabel loadingLabel = new StyledLabel(Localizer.getGenericText("WAR_COMPLETE_BUTTON"), smallerWhiteLabelStyle);
            loadingLabel.setAlignment(Align.center);
            loadingLabel.setWrap(true);
            waitForCompletion.getContentTable().add(loadingLabel).expand().fill();
        } else if (isCompleting) {
            FramedButton waitForCompletion = new FramedButton(skin.getDrawable("BaseScreen/buttons/button_orange"));
            actionButton = waitForCompletion;
            waitForCompletion.setDisabled(true);
            StyledLabel loadingLabel = new StyledLabel(Localizer.getGenericText("COMPLETING_WAR"), smallerWhiteLabelStyle);
            loadingLabel.setAlignment(Align.center);
            loadingLabel.setWrap(true);
            waitForCompletion.getContentTable().add(loadingLabel).expand().fill();
        } else if(WarLogic.getOccupyEndTime(city) > ServerTime.currentServerTime()){
            actionButton = buildOccupiedButton(skin, city, isYourWar);
        } else if (isYourKingdom) {
            FramedButton yourKingdom = new FramedButton(skin.getDrawable("BaseScreen/buttons/button_orange"));
            actionButton = yourKingdom;
            yourKingdom.setDisabled(true);
            StyledLabel loadingLabel = new StyledLabel(Localizer.getGenericText("WAR_CITY_YOUR_KINGDOM"), whiteLabelStyle);
            loadingLabel.setAlignment(Align.center);
            loadingLabel.setWrap(true);
            yourKingdom.getContentTable().add(loadingLabel).expand().fill();
        } else if (!isYourWar) {
            FramedButton notYourWar = new FramedButton(skin.getDrawable("BaseScreen/buttons/button_orange"));
            actionButton = notYourWar;
            notYourWar.setDisabled(true);
            String msg = Localizer.getGenericText("WAR_CITY_NOT_YOUR_WAR");
            // joinedAfterWar changes only this message and is ignored in every other case.
            if (joinedAfterWar) {
                msg = Localizer.getGenericText("JOINED_AFTER_WAR_BUTTON");
            }
            StyledLabel loadingLabel = new StyledLabel(msg, whiteLabelStyle);
            loadingLabel.setAlignment(Align.center);
            loadingLabel.setWrap(true);
            notYourWar.getContentTable().add(loadingLabel).expand().fill();
        } else if (WarLogic.isOwnedByOtherEmpire(city)) {
            FramedButton wontLetGo = new FramedButton(skin.getDrawable("BaseScreen/buttons/button_orange"));
            actionButton = wontLetGo;
            wontLetGo.setDisabled(true);
            StyledLabel wontLetGoLabel = new StyledLabel(Localizer.getGenericText("WAR_CITY_BEING_ATTACKED"), whiteLabelStyle);
            wontLetGoLabel.setAlignment(Align.center);
            wontLetGoLabel.setWrap(true);
            wontLetGo.getContentTable().add(wontLetGoLabel).expand().fill();
        } else if (WarLogic.hasAttackOn(city)) {
            // Only ONE_STAR, TWO_STAR and THREE_STAR set a count. Any other status, null included,
            // leaves 0, so all three stars are drawn empty.
            VictoryStatus stars = WarLogic.getAttackOn(city);
            int visibleStars = 0;
            if (stars == VictoryStatus.ONE_STAR) {
                visibleStars = 1;
            }
            if (stars == VictoryStatus.TWO_STAR) {
                visibleStars = 2;
            }
            if (stars == VictoryStatus.THREE_STAR) {
                visibleStars = 3;
            }
            Table starTable = new Table();
            // Exactly three stars are always drawn; i < visibleStars fills the first ones, so
            // TWO_STAR fills stars 0 and 1 and leaves star 2 empty.
            for (int i = 0; i < 3; i++) {
                Image star = new Image(skin.getDrawable(UIHelper.smallStarIconPath(i < visibleStars)), Scaling.fit);
                starTable.add(star).size(UIHelper.scaleForDensity(12));
            }
            FramedButton alreadyAttacked = new FramedButton(skin.getDrawable("BaseScreen/buttons/button_orange"));
            actionButton = alreadyAttacked;
            alreadyAttacked.setDisabled(true);
            StyledLabel alreadyAttackedLabel = new StyledLabel(Localizer.getGenericText("WAR_CITY_ALREADY_ATTACKED"), smallerWhiteLabelStyle);
            alreadyAttackedLabel.setAlignment(Align.center);
            alreadyAttackedLabel.setWrap(true);
            alreadyAttacked.getContentTable().add(alreadyAttackedLabel).expand().fill();
            alreadyAttacked.getContentTable().row();
            alreadyAttacked.getContentTable().add(starTable).expandX().fillX().padBottom(UIHelper.scaleForDensity(5));
        } else if (!WarLogic.hasAttacksLeft()) {
            // The attacks-left text sits under the out-of-attacks message in a second row.
            TextStyle attackStyle = new TextStyle(app.getFonts().getFont("BD_Hero_Combined", 12), skin.getColor("white"), TextEffect.SHADOW);
            StyledLabel attacksLeft = new StyledLabel(WarLogic.getAttacksLeftText(), attackStyle);
            FramedButton outOfAttacks = new FramedButton(skin.getDrawable("BaseScreen/buttons/button_orange"));
            actionButton = outOfAttacks;
            outOfAttacks.setDisabled(true);
            StyledLabel outOfAttacksLabel = new StyledLabel(Localizer.getGenericText("WAR_CITY_OUT_OF_ATTACKS"), whiteLabelStyle);
            outOfAttacksLabel.setAlignment(Align.center);
            outOfAttacksLabel.setWrap(true);
            outOfAttacks.getContentTable().add(outOfAttacksLabel).expand().fill();
            outOfAttacks.getContentTable().row();
            outOfAttacks.getContentTable().add(attacksLeft).expandX().padBottom(UIHelper.scaleForDensity(5)).padLeft(UIHelper.scaleForDensity(5)).padRight(UIHelper.scaleForDensity(5));
        } else if (WarLogic.isWarCooldownActive() ) {
            // CooldownInfo supplies DIAMONDS as the resource kind and the remaining cooldown as
            // the level, and FinishCooldownListener handles the click.
            actionButton = new ResourceCostButton(skin, Localizer.getGenericText("WAR_FINISH_ATTACK_COOLDOWN"), 16, new CooldownInfo(this));
            ((ResourceCostButton) actionButton).addListener(new FinishCooldownListener(this, app));
        } else {
            // The attack and loading labels share one Stack cell so that either can take the same
            // spot; both are handed to AttackListener.
            StyledLabel attackLabel = new StyledLabel(Localizer.getGenericText("ATTACK"), biggerWhiteLabelStyle);
            attackLabel.setAlignment(Align.center);

            StyledLabel loadingLabel = new StyledLabel(Localizer.getGenericText("GENERIC_LOADING"), whiteLabelStyle);
            loadingLabel.setAlignment(Align.center);

            TextStyle attackStyle = new TextStyle(app.getFonts().getFont("BD_Hero_Combined", 12), skin.getColor("white"), TextEffect.SHADOW);
            StyledLabel attacksLeft = new StyledLabel(WarLogic.getAttacksLeftText(), attackStyle);

            // Hidden at first, so only the attack text shows when the button is built.
            loadingLabel.setVisible(false);
            Stack labelStack = new Stack();
            labelStack.add(attackLabel);
            labelStack.add(loadingLabel);

            FramedButton button = new FramedButton(skin.getDrawable("BaseScreen/buttons/button_orange"));
            actionButton = button;
            // The labels sit at the bottom of the upper row and the attacks-left text at the top
            // of the lower row, so the two meet near the middle.
            button.getContentTable().add(labelStack).expand().fillX().bottom();
            button.getContentTable().row();
            button.getContentTable().add(attacksLeft).expand().top().padTop(UIHelper.scaleForDensity(5)).padLeft(UIHelper.scaleForDensity(5)).padRight(UIHelper.scaleForDensity(5));
            button.addListener(new AttackListener(this, attackLabel, loadingLabel, button, city, app));
        }
        return actionButton;
    }

    /**
     * Builds a disabled occupied button and overlays a Table on it holding a progress bar with a
     * countdown on top, plus a not-in-war note when isYourWar is false.
     */
    private Actor buildOccupiedButton(DependencySkin skin, WarPlayerInfo city, boolean isYourWar) {
        GameApplication app = (GameApplication) Gdx.app.getApplicationListener();

        TextStyle whiteLabelStyle = new TextStyle(app.getFonts().getFont("SoupOfJustice", 16), skin.getColor("white"), TextEffect.SHADOW);
        Stack stack = new Stack();

        FramedButton occupyButton = new FramedButton(skin.getDrawable("BaseScreen/buttons/button_orange"));
        occupyButton.setDisabled(true);
        StyledLabel occupying = new StyledLabel(Localizer.getGenericText("WAR_CITY_OCCUPIED"), whiteLabelStyle);

        TextStyle timerStyle = new TextStyle(app.getFonts().getFont("BD_Hero_Combined", 12), skin.getColor("white"), TextEffect.SHADOW);
        // The countdown and the OccupyProgressBar both work from the city, and the timer counts
        // toward this end time.
        long endTime = WarLogic.getOccupyEndTime(city);
        CountdownLabel timer = new CountdownLabel(timerStyle, endTime);
        timer.setAlignment(Align.center);

        ProgressBarWidget bar = new OccupyProgressBar(this, skin.getDrawable("BaseScreen/region_base_new/progress_small_bg"), skin.getDrawable("WarScreen/region_base_new/progress_small_red"), city);
        // The 2-unit insets on the bar's fill are density scaled like the rest of the layout.
        bar.setSymmetricInsets(UIHelper.scaleForDensity(2), UIHelper.scaleForDensity(2));

        occupyButton.getContentTable().add(occupying).expand().bottom();
        occupyButton.getContentTable().row();
        // The empty 30-unit row keeps the occupied label above the area where the overlaid bar is
        // drawn.
        occupyButton.getContentTable().add().height(UIHelper.scaleForDensity(30));

        // The timer is added after the bar, so its text is drawn over the bar.
        Stack s = new Stack();
        s.add(bar);
        s.add(timer);
        Table t = new Table();
        // This empty expanding cell pushes the bar to the bottom of the overlay.
        t.add().expand();
        t.row();
        t.add(s).height(UIHelper.scaleForDensity(12)).expandX().fillX().padBottom(UIHelper.scaleForDensity(10)).padLeft(UIHelper.scaleForDensity(5)).padRight(UIHelper.scaleForDensity(5));

        // The note goes in a third row of the overlay, under the bar.
        if (!isYourWar) {
            StyledLabel notInWar = new StyledLabel(Localizer.getGenericText("WAR_CITY_NOT_YOUR_WAR"), timerStyle);
            t.row();
            t.add(notInWar).expandX();
        }

        // The button is added first so the overlay Table is drawn on top of it.
        stack.add(occupyButton);
        stack.add(t);

        return stack;
    }

}
