/*
 * Draws a hero as stacked actors positioned by hand in layout. The layers are an optional rarity
 * background, the unit icon, an optional level tab, optional sleep widgets (icon, progress bar,
 * timer), an optional power strip, and a death icon. Options are read once in the constructor.
 * update runs on every act call and toggles the layers from the hero's sleep state, computed
 * against server time. Children are drawn in the order added, so later layers cover earlier ones.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.data.hero.HeroPowerCalculator;
import com.prirevik.titanempires.game.logic.TitanLogic;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

public class HeroCard extends WidgetGroup {

    private HeroCardOptions options;
    /**
     * Density-scaled unit used as the progress bar's height and as the timer row's height and
     * offset.
     */
    private final float padding = UIHelper.scaleForDensity(5);

    public DrawableWidget getIcon() {
        return icon;
    }

    private DrawableWidget icon;
    private DrawableWidget portrait;
    private Table iconTable;
    private Table portraitTable;
    private Table sleepTable;
    private Table timerTable;
    private Table deathIconTable;
    private Table lockTable;
    private DrawableWidget background;

    private HeroUnit hero;
    private float inset;

    public DrawableWidget getPortrait() {
        return portrait;
    }

    private StyledLabel timerLabel;
    private StyledLabel unlockLabel;
    private StyledLabel levelLabel;
    private ProgressBarWidget progressBar;

    public HeroCard(HeroCardOptions options) {
        this.options = options;
        this.hero = options.hero;
        this.inset = options.inset;
        GameApplication game = (GameApplication) Gdx.app.getApplicationListener();

        // Always created and given bounds in layout, but it is only on screen when showBackground
        // adds it.
        background = new DrawableWidget(options.skin.getDrawable(UIHelper.rarityHeroButton(hero.getRarity())));
        background.setScaling(Scaling.stretch);

        icon = new DrawableWidget(options.skin.getDrawable(UIHelper.unitIconPath(hero.getUnitType())));
        icon.setScaling(Scaling.fit);

        iconTable = new Table();
        iconTable.add(icon).expand().fill();

        portraitTable = new Table();
        // When showLevel is false, levelLabel stays null and portraitTable stays empty; both
        // layout and update check for null.
        if (options.showLevel) {
            Table levelTable = new Table();
            TextStyle levelStyle = new TextStyle(game.getAssets().getFont("BD_Hero_Combined", 12), options.skin.getColor("white"), TextEffect.SHADOW);
            levelLabel = new StyledLabel(String.valueOf(hero.getLevel()), levelStyle);
            levelTable.add(levelLabel).padLeft(UIHelper.scaleForDensity(2)).padRight(UIHelper.scaleForDensity(2));

            String buttonPath = UIHelper.rarityButtonText(hero.getRarity());
            // Compact art uses the rarity button image; otherwise the rarity hero background image
            // is used.
            if (!options.useCompactArt) {
                buttonPath = UIHelper.rarityHeroBackgroundText(hero.getRarity());
            }
            portrait = new DrawableWidget(options.skin.getDrawable(buttonPath));
            portrait.setScaling(Scaling.stretch);
            Stack portraitStack = new Stack();
            portraitStack.add(portrait);
            portraitStack.add(levelTable);
            portraitTable.add(portraitStack);
        }

        DrawableWidget zzzIcon = new DrawableWidget(options.skin.getDrawable("BaseScreen/heroes/zzz_icon"));
        zzzIcon.setScaling(Scaling.fit);
        sleepTable = new Table();
        sleepTable.add(zzzIcon);

        TextStyle timerStyle = new TextStyle(game.getAssets().getFont("BD_Hero_Combined", 10), options.skin.getColor("white"), TextEffect.SHADOW);
        timerLabel = new StyledLabel("50m 36s", timerStyle);
        timerTable = new Table();
        timerTable.add(timerLabel).expand().bottom().padBottom(padding - UIHelper.scaleForDensity(2));

        progressBar = new ProgressBarWidget(options.skin.getDrawable("BaseScreen/region_base_new/progress_small_bg"), options.skin.getDrawable("BaseScreen/region_base_new/progress_small_green"));
        progressBar.setFractionImmediate(0f);
        progressBar.setSymmetricInsets(0f, 0f);

        DrawableWidget deathIcon = new DrawableWidget(options.skin.getDrawable("BaseScreen/battlelog/unit_death_icon"));
        deathIcon.setScaling(Scaling.fit);
        deathIconTable = new Table();
        deathIconTable.add(deathIcon).expand().fill();

        // Build lock abstractions
        lockTable = new Table();
        Image whiteSquare = new Image(options.skin.getDrawable("BaseScreen/gifting/whitesquare"));
        // Tints the white square to black at 40% alpha, which gives a dim strip behind the hero
        // power text.
        whiteSquare.setColor(0f, 0f, 0f, .4f);
        TextStyle fontStyle = new TextStyle(game.getAssets().getFont("BD_Hero_Combined", 10), options.skin.getColor("white"), TextEffect.SHADOW);
        unlockLabel = new StyledLabel(UIHelper.formatNumber(HeroPowerCalculator.heroPower(hero)), fontStyle);

        Table unlockContentTable = new Table();
        unlockContentTable.add(unlockLabel).expandX().left().padLeft(UIHelper.scaleForDensity(5)).padBottom(UIHelper.scaleForDensity(3));
        Stack components = new Stack();
        components.add(whiteSquare);
        components.add(unlockContentTable);
        lockTable.add(components).expand().fillX().bottom();

        // The order of the calls below is the drawing order, so the death icon added last is drawn
        // over everything else.
        if (options.showBackground) {
            addActor(background);
        }
        addActor(iconTable);
        addActor(portraitTable);
        if (options.showTimer) {
            addActor(sleepTable);
            addActor(progressBar);
            addActor(timerTable);
        }
        if (options.showLock) {
            addActor(lockTable);
        }

        addActor(deathIconTable);
        // Sets the initial visibility and texts before the first frame.
        update();
    }

    @Override
    public void layout() {
        super.layout();
        // Example: at width 100 with inset 0.2, handInsets is 20, so the icon table sits at (10,
        // 10) with size 80 by height minus 20.
        float handInsets = getWidth() * inset;
        iconTable.setBounds(handInsets/2f, handInsets/2f, getWidth() - handInsets, getHeight() - handInsets);
        if (levelLabel != null) {
            // Places the level tab in the top-left corner inside the inset, sized to the label
            // plus four scaled units of width.
            portraitTable.setBounds(handInsets/2f, getHeight() - levelLabel.getPrefHeight() - (handInsets/2f), levelLabel.getPrefWidth() + UIHelper.scaleForDensity(4), levelLabel.getPrefHeight());
        }
        // Example: at width 100 the sleep icon is 40 square at x = 72, so it extends 12 units past
        // the right edge and touches the top.
        float sleepSize = getWidth() * .40f;
        sleepTable.setBounds(getWidth() - sleepSize * .7f, getHeight() - sleepSize, sleepSize, sleepSize);
        float pWidth = getWidth() - UIHelper.scaleForDensity(2);
        progressBar.setWidth(pWidth);
        progressBar.setHeight(padding);
        // Inset by one scaled unit on each side along the bottom edge.
        progressBar.setBounds(UIHelper.scaleForDensity(1), UIHelper.scaleForDensity(1), pWidth, padding);

        // The timer row sits directly above the progress bar.
        timerTable.setBounds(0, padding, getWidth(), padding);
        background.setBounds(0, 0, getWidth(), getHeight());
        // The death icon covers the bottom-right quarter.
        deathIconTable.setBounds(getWidth()*.5f, 0f, getWidth() * .5f, getHeight()*.5f);
        lockTable.setBounds(0, 0, getWidth(), getHeight());
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Re-evaluated every frame, so the timer and visibility follow server time without outside
        // calls.
        update();
    }

    public void update() {

        final boolean isSleeping;
        if (options.showTimer) {
            // When showTimer is false the hero counts as awake: the sleep widgets hide and the
            // lock strip is marked visible.
            isSleeping = TitanLogic.isSleeping(hero, ServerTime.toServerTime(System.currentTimeMillis()));
        } else {
            isSleeping = false;
        }

        timerLabel.setVisible(isSleeping);
        sleepTable.setVisible(isSleeping);
        progressBar.setVisible(isSleeping);
        icon.setDesaturated(isSleeping);

        if (isSleeping) {
            long sleepDuration = TitanLogic.getSleepDuration(hero);
            // Example: lastUpdate 1000, duration 600 and server time 1300 give 300 left, and the
            // bar fraction is 300/600 = 0.5.
            long timeLeft = hero.getLastUpdate() + sleepDuration - ServerTime.toServerTime(System.currentTimeMillis());
            timerLabel.setText(Localizer.formatDuration(timeLeft, 2));
            float percentage = ((float) timeLeft)/sleepDuration;
            progressBar.setFractionImmediate(percentage);
            // The power strip shows only while the hero is awake. It appears on screen only if
            // showLock added it.
            lockTable.setVisible(false);
        } else {
            lockTable.setVisible(true);
            unlockLabel.setText(UIHelper.formatNumber(HeroPowerCalculator.heroPower(hero)));

        }
        // Runs after the sleep toggle, so cards narrower than 40 scaled units hide the timer text
        // even while sleeping.
        if (getWidth() < UIHelper.scaleForDensity(40)) {
            timerLabel.setVisible(false);
        }
        // The death icon follows the hero's selected flag.
        deathIconTable.setVisible(hero.isSelected());

        if (levelLabel != null) {
            levelLabel.setText(String.valueOf(hero.getLevel()));
        }
    }

}
