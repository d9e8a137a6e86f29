/*
 * Table that lays out the reward cards and a footer for one chest purchase, then animates the
 * cards flying out of the screen centre. layoutCards must run first: it rebuilds the cards list
 * that animateReveal and revealAll walk and stores the footer that animateReveal fades in. The
 * panel and every card start fully transparent, and their alpha is raised only by the reveal
 * tweens or revealAll.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.messages.BuyTreasureType;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.WidgetHolder;
import com.prirevik.titanempires.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class TreasureCardsPanel extends Table {

    /**
     * Cards from the latest layoutCards call, in list order; animateReveal staggers them by this
     * index.
     */
    List<HeroBadge> cards = new ArrayList<>();
    private aurelienribon.tweenengine.TweenManager tweens;
    /**
     * The running application is fetched from Gdx when the panel is created, so the panel must be
     * built after libGDX has started.
     */
    GameApplication game = (GameApplication) Gdx.app.getApplicationListener();
    com.prirevik.titanempires.util.SoundManager sound;
    private Table footer;
    private DependencySkin owner;

    public TreasureCardsPanel(DependencySkin owner, aurelienribon.tweenengine.TweenManager tweens) {
        super();
        this.owner = owner;

        // The panel starts transparent; nothing in this class raises its alpha, so its caller must
        // fade it in.
        this.getColor().a = 0.0f;
        this.tweens = tweens;
        sound = game.getSettings();
    }

    /**
     * Rebuilds the panel from scratch for one purchase: a grid of cards above the given footer.
     */
    public void layoutCards(Table footer, BuyTreasureType type, List<WidgetHolder> list) {
        // Clearing both the children and the cards list keeps the two in step across repeated
        // purchases.
        this.clearChildren();
        cards.clear();

        this.footer = footer;

        Table contentTable = new Table();

        // implying that these guys have the same dimens
        float desiredHeight = 0.0f;
        int xCount = 0;
        // Ten-chest results use smaller 60-unit cards so more fit; other types use 80.
        if (type == BuyTreasureType.TEN) {
            desiredHeight = UIHelper.scaleForDensity(60.0f);
        }
        else {
            desiredHeight = UIHelper.scaleForDensity(80.0f);
        }

        for (WidgetHolder holder : list) {
            HeroBadge pullCard = new HeroBadge(owner, holder, desiredHeight);
            pullCard.addListener(new RewardHighlightListener(this, holder));
            contentTable.add(pullCard).size(desiredHeight)
                    .padTop(UIHelper.scaleForDensity(3.0f)).padLeft(UIHelper.scaleForDensity(10.0f))
                    .padRight(UIHelper.scaleForDensity(10.0f)).padBottom(UIHelper.scaleForDensity(15.0f));
            pullCard.setTransform(true);
            pullCard.setOrigin(pullCard.getPrefWidth() / 2, pullCard.getPrefHeight() / 2);
            pullCard.getColor().a = 0.0f;
            cards.add(pullCard);
            xCount++;
            // A row closes after every fifth card, so ten cards give two rows of five and three
            // cards give one row of three.
            if (xCount > 4) {
                contentTable.row();
                xCount = 0;
            }
        }

        float spacing = 0.0f;
        if (type == BuyTreasureType.TEN) {
            spacing = UIHelper.scaleForDensity(20.0f);
        }
        else {
            spacing = UIHelper.scaleForDensity(25.0f);
        }

        // A ten-chest result holding exactly five cards fills only one row, so it gets a larger
        // 45-unit gap instead of 20.
        if (type == BuyTreasureType.TEN && list.size() == 5) {
            spacing = UIHelper.scaleForDensity(45.0f);
        }

        // An empty cell of the chosen height is added below the grid as spacing.
        contentTable.row();
        contentTable.add().height(spacing);

        // A faint black square stacked under the grid shades the card area.
        Image highlight = new Image(owner.getDrawable("BaseScreen/gifting/whitesquare"));
        highlight.setColor(0.0f, 0.0f, 0.0f, 0.1f);

        Stack stack = new Stack();
        stack.add(highlight);
        stack.add(contentTable);

        Table wrapper = new Table();
        wrapper.add(stack).expand().bottom().fillX().padTop(UIHelper.scaleForDensity(5.0f));
        wrapper.row();
        // The negative top pad pulls the footer up by 20 scaled units so it overlaps the spacing
        // below the grid.
        wrapper.add(footer).expandX().fillX().top().padTop(UIHelper.scaleForDensity(-20.0f))
                .padBottom(UIHelper.scaleForDensity(10.0f));

        Stack superStack = new Stack();
        superStack.add(wrapper);

        this.add(superStack).expand().fill();

    }

    /**
     * Moves each card to the screen centre and tweens it back to its laid-out spot while fading it
     * in, 0.1 seconds apart per card, then fades in the footer.
     */
    public void animateReveal() {
        Vector2 center = new Vector2(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2);
        // Keeps the screen centre in stage coordinates; each card converts it into its parent's
        // coordinates so the cards start from the middle of the screen.

        TreasureRevealCallback revealCallback = new TreasureRevealCallback(this);
        float delay = 0.0f;
        for (int i = 0; i < cards.size(); i++) {
            HeroBadge pullCard = cards.get(i);

            // The target is read before the card is moved, so the layout must already have placed
            // the cards.
            float xTarget = pullCard.getX();
            float yTarget = pullCard.getY();

            Vector2 start = pullCard.getParent().stageToLocalCoordinates(new Vector2(center));
            pullCard.setX(start.x);
            pullCard.setY(start.y);
            // The delay is 0.1 seconds times the card's index: with ten cards the last starts at
            // 0.9 and ends at 1.2.
            delay = 0.1f * i;

            // One reveal sound is scheduled for each card at that card's start time.
            aurelienribon.tweenengine.Tween.call(revealCallback).delay(delay).start(tweens);
            aurelienribon.tweenengine.Tween.to(pullCard, 8, 0.3f).ease(aurelienribon.tweenengine.equations.Linear.INOUT).delay(delay).target(xTarget, yTarget).start(tweens);
            aurelienribon.tweenengine.Tween.to(pullCard, 3, 0.3f).ease(aurelienribon.tweenengine.equations.Linear.INOUT).delay(delay).target(1.0f).start(tweens);
        }
        // The footer starts 0.3 seconds after the last card's delay, when that card's tween ends;
        // with no cards it starts at 0.3.
        aurelienribon.tweenengine.Tween.to(footer, 3, 0.3f).delay(delay + 0.3f).target(1.0f).start(tweens);
    }

    /**
     * Makes every card fully opaque at once, for when the staggered animation is skipped;
     * positions and footer are left as they are.
     */
    public void revealAll() {
        for (int i = 0; i < cards.size(); i++) {
            HeroBadge pullCard = cards.get(i);
            pullCard.getColor().a = 1.0f;
        }
    }
}
