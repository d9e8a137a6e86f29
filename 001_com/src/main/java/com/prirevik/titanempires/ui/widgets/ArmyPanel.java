/*
 * Builds the army side panel as a Stack of three layers: a tan background square, a border table
 * whose brown strip runs down the left edge, and a content table. The content table holds, top to
 * bottom, the heroes heading, an ArmyLoadoutTable, the choose button, the units heading, a
 * HeroLoadoutTable and a count row. On each act call the panel reads the world notifier's count
 * and the maximum army size. It rewrites the count label and rebuilds the unit bar only when
 * either value has changed. updateChooseVisibility must be called from outside to hide or show the
 * choose button, based on a tutorial flag.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.logic.RewardGranter;
import com.prirevik.titanempires.game.logic.TitanLogic;
import com.prirevik.titanempires.game.tutorial.TutorialFlag;
import com.prirevik.titanempires.game.tutorial.TutorialManager;
import com.prirevik.titanempires.game.tutorial.TutorialTarget;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

public class ArmyPanel extends Stack {
    /**
     * Used only in the choose button's width, which is two side widths plus two borders.
     */
    static final float borderWidth = UIHelper.scaleForDensity(2.0f);
    public static final Color BROWN_COLOR = new Color(0.227f, 0.141f, 0.062f, 1.0f);
    static final float padding = UIHelper.scaleForDensity(5.0f);
    static final float sideWidth = UIHelper.scaleForDensity(35.0f);
    static final float tabHeight = UIHelper.scaleForDensity(30.0f);
    private TextLabelButton chooseButton;
    private StyledLabel countLabel;
    /**
     * currentCount and maxCount both start at 0, which act compares against. If the first real
     * values are also 0 and 0, nothing is updated and the label keeps its "00 / 00" placeholder.
     */
    private int currentCount;
    /**
     * Initialised before the constructor body runs, so Gdx.app must already hold the
     * GameApplication listener when the panel is created.
     */
    GameApplication game = ((GameApplication) Gdx.app.getApplicationListener());
    private int maxCount;
    private HeroLoadoutTable unitBar;

    public ArmyPanel(DependencySkin skin) {
        TextStyle headerTextStyle = new TextStyle(this.game.getAssets().getFont("SoupOfJustice", 14), skin.getColor("black"), TextEffect.NORMAL);
        StyledLabel heroLabel = new StyledLabel(Localizer.getGenericText("HEROES"), headerTextStyle);
        // 1 is libGDX's Align.center.
        heroLabel.setAlignment(1);
        StyledLabel unitLabel = new StyledLabel(Localizer.getGenericText("UNITS"), headerTextStyle);
        unitLabel.setAlignment(1);
        ArmyLoadoutTable topBar = new ArmyLoadoutTable(this, skin);
        Image whiteSquare = new Image(skin.getDrawable("BaseScreen/gifting/whitesquare"));
        whiteSquare.setScaling(Scaling.stretch);
        whiteSquare.setColor(skin.getColor("selected_tab_tan"));
        // The tutorial target's name is set as the actor name, so a lookup of actors by that name
        // finds this button.
        this.chooseButton = new TextLabelButton(skin.getDrawable("BaseScreen/buttons/button_orange"), Localizer.getGenericText("CHOOSE"), new TextStyle("SoupOfJustice", 16, skin.getColor("white"), TextEffect.SHADOW));
        this.chooseButton.setName(TutorialTarget.ARMY_PANEL_CHOOSE_TITANS.name());
        this.chooseButton.addListener(new ResearchNavListener(this));
        TextStyle badgeStyle = new TextStyle("BD_Hero_Combined", 12, skin.getColor("white"), TextEffect.NORMAL);
        badgeStyle.background = skin.getDrawable("BaseScreen/chat/Chat_Notification");
        // The badge sits on the choose button and shows how many hero slots are open, counted once
        // at construction.
        BadgeCounter invisibleBadge = new SquareIconLabel(this, badgeStyle);
        invisibleBadge.setOffset(0.0f, 0.0f);
        invisibleBadge.attachTo(this.chooseButton);
        invisibleBadge.setCount(TitanLogic.countOpenHeroSlots(this.game.getWorld()));
        this.unitBar = new HeroLoadoutTable(this, skin);
        Stack countStack = new Stack();
        Image whiteBG = new Image(skin.getDrawable("BaseScreen/gifting/whiterounded"));
        whiteBG.setColor(0.0f, 0.0f, 0.0f, 0.15f);
        Table counterTable = new Table();
        // The train icon marks the unit count row.
        Image listIcon = new Image(skin.getDrawable("BaseScreen/region_base_new/icon_train"), Scaling.fit);
        TextStyle countTextStyle = new TextStyle(this.game.getAssets().getFont("BD_Hero_Combined", 12), skin.getColor("black"), TextEffect.NORMAL);
        this.countLabel = new StyledLabel("00 / 00", countTextStyle);
        // The negative padding lets the icon spill slightly outside its 20-unit cell on every side
        // except the left, which is reset to 0.
        counterTable.add(listIcon).size(UIHelper.scaleForDensity(20.0f)).pad(UIHelper.scaleForDensity(-3.0f)).padLeft(0.0f);
        counterTable.add(this.countLabel).expandX().padLeft(UIHelper.scaleForDensity(5.0f)).padRight(UIHelper.scaleForDensity(5.0f));
        countStack.add(whiteBG);
        countStack.add(counterTable);
        Table contentTable = new Table();
        contentTable.add(heroLabel).expandX().fillX().padTop(UIHelper.scaleForDensity(5.0f));
        contentTable.row();
        contentTable.add(topBar).expandX().fillX().padLeft(UIHelper.scaleForDensity(10.0f)).padRight(UIHelper.scaleForDensity(10.0f));
        contentTable.row();
        // The button is as wide as two side columns plus two borders. At a density scale of 1 that
        // is 35 * 2 + 2 * 2 = 74.
        contentTable.add(this.chooseButton).expandX().width((sideWidth * 2.0f) + (borderWidth * 2.0f)).padTop(UIHelper.scaleForDensity(3.0f)).padLeft(UIHelper.scaleForDensity(10.0f)).padRight(UIHelper.scaleForDensity(10.0f));
        contentTable.row();
        contentTable.add(unitLabel).expandX().fillX().padTop(UIHelper.scaleForDensity(5.0f));
        contentTable.row();
        contentTable.add(this.unitBar).expandX().fillX().padLeft(UIHelper.scaleForDensity(10.0f)).padRight(UIHelper.scaleForDensity(10.0f)).padTop(0.0f);
        contentTable.row();
        // The minimum width is read from the unit bar's preferred width once, here. At scale 1 it
        // is that width minus 10. Later rebuilds of the unit bar do not change it.
        contentTable.add(countStack).expandX().minWidth(this.unitBar.getPrefWidth() - (padding * 2.0f)).padTop(UIHelper.scaleForDensity(5.0f));
        contentTable.row();
        // This empty expanding cell takes up the leftover height, which keeps the rows above it
        // pinned to the top.
        contentTable.add().expand();
        Table borderTable = new Table();
        Image separator = new Image(skin.getDrawable("BaseScreen/gifting/whitesquare"));
        separator.setColor(BROWN_COLOR);
        // A 2-unit brown strip that fills the full height and sits on the left edge.
        borderTable.add(separator).width(UIHelper.scaleForDensity(2.0f)).expand().fillY().left();
        // In a Stack, actors added first are drawn underneath, so the background goes first and
        // the content is drawn on top.
        add(whiteSquare);
        add(borderTable);
        add(contentTable);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Polled on every act call. Comparing against the cached values keeps the relayout work
        // off every frame.
        int newCount = this.game.getWorld().getNotifier().getCount();
        int newMax = RewardGranter.getMaxArmy(this.game.getWorld());
        if (this.currentCount != newCount || this.maxCount != newMax) {
            this.currentCount = newCount;
            this.maxCount = newMax;
            // The text has no spaces around the slash, for example "3/10", unlike the placeholder
            // set at construction.
            this.countLabel.setText(newCount + "/" + newMax);
            // The unit bar is rebuilt only when the count or the maximum changes.
            this.unitBar.rebuild();
        }
    }

    /**
     * Hides the choose button while the tutorial flag MODE_SELECTION_SCREEN_HIDE_CHOOSE is active
     * and shows it otherwise.
     */
    public void updateChooseVisibility() {
        this.chooseButton.setVisible(!TutorialManager.isFlagActive(this.game.getWorld(), TutorialFlag.MODE_SELECTION_SCREEN_HIDE_CHOOSE));
    }
}
