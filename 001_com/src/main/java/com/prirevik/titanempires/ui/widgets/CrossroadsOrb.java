/*
 * Shows one round match card built from stacked layers of art: a loading layer, a player-card
 * layer and, for war cards, a kingdom-versus-kingdom popup and a points callout. buildOrbs creates
 * the layer stack once. Later calls only fade the player layer out and tint the rims back to
 * white. showPlayer, showLoading, finishLoading and removeLoadingOrbs then crossfade and tint
 * those layers through tweens started on the shared TweenManager passed to the constructor. Before
 * most new tweens on an actor the code kills that actor's running tweens, so two tweens do not
 * drive the same value at once. The orb and transparentOrb fields are repointed between plain and
 * war art, so finishLoading fades whichever pair the last card chose.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.logic.WarLogic;
import com.prirevik.titanempires.messages.BasicKingdomInfo;
import com.prirevik.titanempires.messages.MatchSummary;
import com.prirevik.titanempires.messages.RankTier;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CrossroadsOrb extends Table {
    /**
     * One generator shared by every orb; it is used only to pick the spin direction of the
     * rotating rings.
     */
    private static Random random = new Random();

    /**
     * Last card passed to showPlayer; null until the first call.
     */
    public MatchSummary info;

    /**
     * Also serves as the "layers built" marker: buildOrbs, showPlayer and showLoading test it for
     * null before anything else.
     */
    private Stack playerStack;
    private Stack loadingStack;
    /**
     * Tinted to the terrain colour in showPlayer, while colorOutline takes the card colour; both
     * go back to white when buildOrbs runs again.
     */
    private DrawableWidget colorGlow;
    private DrawableWidget colorOutline;
    private DrawableWidget orb;
    private DrawableWidget transparentOrb;
    /**
     * War artwork; both war layers start fully transparent and are faded in only by showPlayer for
     * a card with positive points.
     */
    private DrawableWidget warOrbB;
    private DrawableWidget warOrbA;
    /** The plain orb art, which orb and transparentOrb point back at when a card without war points follows a war card. */
    private DrawableWidget plainOrb;
    private DrawableWidget plainTransparentOrb;
    /**
     * Outer rotating ring; it and locationBgB sit in loadingOrbs and are tinted red for war cards.
     */
    private DrawableWidget locationBgA;

    private DrawableWidget locationBgB;

    /**
     * Holds the war popup, while conquestTable holds the points callout; both are cleared per card
     * and faded out by showLoading.
     */
    private Table stackTable;
    private Table conquestTable;

    /**
     * Countdown on the war popup, recreated for each war card; hideInfo stops the latest one.
     */
    private CountdownLabel infoBar;
    private boolean active;
    /**
     * Terrain of the last card shown; showLoading reuses it for its base art.
     */
    private ZoneType terrain;
    /**
     * Terrain art of the current card, kept so setSelected can brighten it.
     */
    private DrawableWidget terrainOrb;
    /**
     * The loading orb and the two rings, which finishLoading dims and removeLoadingOrbs fades out
     * as a group.
     */
    private List<DrawableWidget> loadingOrbs = new ArrayList<DrawableWidget>();
    private OrbState state = OrbState.LOADING;

    /**
     * Read from the libGDX application listener when the widget is created, so the application
     * must already be running.
     */
    private GameApplication game = (GameApplication) Gdx.app.getApplicationListener();
    /**
     * Side length of the orb; every pad, origin and popup offset below is a fraction of it.
     */
    private float size;
    private DependencySkin skin;
    /**
     * Not a scene2d Stage but a tween manager; every animation here runs only while that manager
     * is updated.
     */
    private aurelienribon.tweenengine.TweenManager stage;

    /**
     * Builds no layers; they are created on the first buildOrbs, showPlayer or showLoading call.
     */
    public CrossroadsOrb(DependencySkin skin, aurelienribon.tweenengine.TweenManager stage, float size) {
        this.size = size;
        this.skin = skin;
        this.stage = stage;
        setTouchable(Touchable.enabled);
    }

    public OrbState getState() {
        return this.state;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean getActive() {
        return this.active;
    }

    /**
     * Sets state to LOADING. The first call builds the whole layer stack. Later calls leave the
     * layers in place, fade the player layer to zero over 0.4 s and tint glow and outline back to
     * white.
     */
    public void buildOrbs() {
        state = OrbState.LOADING;
        if (playerStack != null) {
            stage.killTarget(playerStack);
            stage.killTarget(colorGlow);
            stage.killTarget(colorOutline);
            // Already built: cancel running player, glow and outline tweens so these resets are
            // not overridden.
            aurelienribon.tweenengine.Tween.to(playerStack, 3, 0.4f).target(0f).start(stage);
            Color color = skin.getColor("white");
            aurelienribon.tweenengine.Tween.to(colorGlow, 7, 0.4f).target(color.r, color.g, color.b, color.a).start(stage);
            aurelienribon.tweenengine.Tween.to(colorOutline, 7, 0.4f).target(color.r, color.g, color.b, color.a).start(stage);
        } else {
            // First call: every layer is created here and kept in fields for later calls.
            Stack orbStack = new Stack();
            orb = new DrawableWidget(skin.getDrawable("BaseScreen/crossroads/Orb"));
            orb.setScaling(Scaling.fit);

            warOrbB = new DrawableWidget(skin.getDrawable("BaseScreen/war_update/orb2"));
            warOrbB.setScaling(Scaling.fit);
            // Hidden at start; showPlayer fades it in for war cards.
            warOrbB.getColor().a = 0;

            transparentOrb = new DrawableWidget(skin.getDrawable("BaseScreen/crossroads/Orb_Transparent"));
            transparentOrb.setScaling(Scaling.fit);
            transparentOrb.getColor().a = 0;

            warOrbA = new DrawableWidget(skin.getDrawable("BaseScreen/war_update/orb1"));
            warOrbA.setScaling(Scaling.fit);
            warOrbA.getColor().a = 0;
            // Keep the plain art, because orb and transparentOrb are repointed at the war art by
            // war cards.
            plainOrb = orb;
            plainTransparentOrb = transparentOrb;

            colorGlow = new DrawableWidget(skin.getDrawable("BaseScreen/crossroads/Orb_Color_Glow"));
            colorGlow.setScaling(Scaling.fit);
            Table glowTable = new Table();
            // Negative pads let the glow spill past the orb; with size 200 it overhangs 10 on top,
            // left and right, and sits 20 above the bottom.
            glowTable.add(colorGlow).padTop(size * -0.05f).padRight(size * -0.05f).padLeft(size * -0.05f).padBottom(size * 0.1f);

            colorOutline = new DrawableWidget(skin.getDrawable("BaseScreen/crossroads/Orb_Color_Outline"));
            colorOutline.setScaling(Scaling.fit);

            DrawableWidget loadingOrb = new DrawableWidget(skin.getDrawable("BaseScreen/crossroads/Orb_Loading"));
            loadingOrb.setScaling(Scaling.fit);
            Table loadingOrbTable = new Table();
            // The 0.05/0.15 padding repeats on every inner layer so they all share one circle that
            // is shifted upward inside the square.
            loadingOrbTable.add(loadingOrb).padTop(size * 0.05f).padRight(size * 0.05f).padLeft(size * 0.05f).padBottom(size * 0.15f);
            loadingOrbTable.getColor().a = 0.7f;
            loadingOrbs.add(loadingOrb);

            locationBgA = new DrawableWidget(skin.getDrawable("BaseScreen/crossroads/Orb_Color_Location_Background"));
            locationBgA.setScaling(Scaling.fit);
            Table locationTableA = new Table();

            locationTableA.add(locationBgA).padTop(size * 0.05f).padRight(size * 0.05f).padLeft(size * 0.05f).padBottom(size * 0.15f);
            locationTableA.setTransform(true);
            // Rotation origin at the centre of that shifted circle: with size 200 the pads put the
            // art between y 30 and 190, so its middle is 110 = 100 + 200 × 0.075.
            locationTableA.setOrigin(size / 2, size / 2 + size * .075f);
            locationTableA.getColor().a = 0.4f;
            // spin direction is picked at random; the second ring turns the other way
            int direction;
            if (random.nextBoolean()) direction = -1; else direction = 1;
            // Turns a full circle every 40 s relative to the current angle, at constant speed,
            // repeating forever (-1).
            aurelienribon.tweenengine.Tween.to(locationTableA, 1, 40f).targetRelative((float) (direction * 360)).ease(aurelienribon.tweenengine.equations.Linear.INOUT).repeat(-1, 0).start(stage);
            loadingOrbs.add(locationBgA);

            locationBgB = new DrawableWidget(skin.getDrawable("BaseScreen/crossroads/Orb_Color_Location_Background"));
            locationBgB.setScaling(Scaling.fit);
            Table locationTableB = new Table();
            locationTableB.add(locationBgB).padTop(size * 0.05f).padRight(size * 0.05f).padLeft(size * 0.05f).padBottom(size * 0.15f);
            locationTableB.setTransform(true);
            locationTableB.setOrigin(size / 2, size / 2 + size * .075f);
            locationTableB.getColor().a = 0.5f;
            // The inner ring is drawn at 70% scale and turns faster, once every 30 s, in the
            // opposite direction.
            locationTableB.setScale(locationTableB.getScaleX() * 0.7f);
            aurelienribon.tweenengine.Tween.to(locationTableB, 1, 30f).targetRelative((float) (direction * -1 * 360)).ease(aurelienribon.tweenengine.equations.Linear.INOUT).repeat(-1, 0).start(stage);
            loadingOrbs.add(locationBgB);

            DrawableWidget reflection = new DrawableWidget(skin.getDrawable("BaseScreen/crossroads/Orb_Reflection"));
            reflection.setScaling(Scaling.fit);
            reflection.getColor().a = 0.8f;

            playerStack = new Stack();

            loadingStack = new Stack();

            stackTable = new Table();
            conquestTable = new Table();

            // Children are drawn in the order added, so stackTable sits at the bottom and
            // conquestTable on top.
            orbStack.add(stackTable);
            orbStack.add(transparentOrb);
            orbStack.add(warOrbA);
            orbStack.add(orb);
            orbStack.add(warOrbB);
            orbStack.add(glowTable);
            orbStack.add(loadingOrbTable);
            orbStack.add(locationTableA);
            orbStack.add(locationTableB);
            orbStack.add(playerStack);
            orbStack.add(loadingStack);
            orbStack.add(colorOutline);
            orbStack.add(reflection);
            orbStack.add(conquestTable);

            add(orbStack).expand().fill();
        }
    }

    /**
     * Fills the orb with a match card. A positive conquestPoints value also switches the orb to
     * its war look and builds the kingdom-versus-kingdom popup and the points callout; a card
     * without them after a war card takes that look off again.
     */
    public void showPlayer(MatchSummary info) {
        this.info = info;
        // Lets showPlayer be the first call on a new orb.
        if (playerStack == null) buildOrbs();
        // Outline colour for a plain card; a war card replaces it below.
        Color color = new Color(1, 0.917f, 0.764f, 1);
        // A positive points value marks a war card.
        if (info.points.intValue() > 0) {
            stackTable.clearChildren();
            conquestTable.clearChildren();
            // Cancel fades left by showLoading and restore full opacity, or the new popup and
            // callout would stay invisible.
            stage.killTarget(stackTable);
            stage.killTarget(conquestTable);
            stackTable.getColor().a = 1f;
            conquestTable.getColor().a = 1f;
            // Crossfades to the war artwork and then repoints orb and transparentOrb at it. From
            // then on, until a card without war points, finishLoading fades the war layers instead
            // of the plain ones.
            aurelienribon.tweenengine.Tween.to(warOrbB, 3, 0.3f).target(1f).start(stage);
            // On back-to-back war cards orb is already warOrbB; fading it to zero would fight the
            // fade-in just started on the same widget.
            if (orb != warOrbB) aurelienribon.tweenengine.Tween.to(orb, 3, 0.3f).target(0f).start(stage);
            orb = warOrbB;
            transparentOrb = warOrbA;
            // War tint: outer ring pure red, inner ring pale red at 0.7 opacity.
            aurelienribon.tweenengine.Tween.to(locationBgA, 7, 0.3f).target(1f, 0, 0f, 1f).start(stage);
            aurelienribon.tweenengine.Tween.to(locationBgB, 7, 0.3f).target(1f, 0.8f, 0.8f, 0.7f).start(stage);
            color = new Color(1, 0.767f, 0.764f, 1);
            Stack popup = new Stack();
            Image popupBg = UIHelper.createBackgroundImage(skin, Colors.get("popup_bg"), false);
            Image pinkBg = UIHelper.createBackgroundImage(skin, Colors.get("pink"), false);
            Table popupTable = new Table();

            BasicKingdomInfo playerKingdom = game.getServerConfig().info.attacker;
            BasicKingdomInfo opponentKingdom = game.getServerConfig().info.defender;
            int playerCount = game.getServerConfig().info.attackerScore;
            // Defaults assume the local player is the attacker.
            int opponentCount = game.getServerConfig().info.defenderScore;
            // the player's own kingdom is always listed first
            if (game.getKingdomInfo().info.kingdomID.longValue() == opponentKingdom.id.longValue()) {
                playerKingdom = game.getServerConfig().info.defender;
                opponentKingdom = game.getServerConfig().info.attacker;
                playerCount = game.getServerConfig().info.defenderScore;
                opponentCount = game.getServerConfig().info.attackerScore;
            }
            KingdomFlag playerFlag = new KingdomFlag(skin, playerKingdom.flag);
            KingdomFlag opponentFlag = new KingdomFlag(skin, opponentKingdom.flag);

            TextStyle nameStyle = new TextStyle(game.getAssets().getFont("BD_Hero_Combined", 12),
                    skin.getColor("white"), TextEffect.SHADOW);
            StyledLabel playerNameLabel = new StyledLabel(playerKingdom.name, nameStyle);
            StyledLabel opponentNameLabel = new StyledLabel(opponentKingdom.name, nameStyle);

            TextStyle countStyle = new TextStyle(game.getAssets().getFont("BD_Hero_Combined", 12),
                    skin.getColor("white"), TextEffect.SHADOW);
            StyledLabel playerCountLabel = new StyledLabel(UIHelper.formatNumber(playerCount), countStyle);
            StyledLabel opponentCountLabel = new StyledLabel(UIHelper.formatNumber(opponentCount), countStyle);

            Image playerStatus = UIHelper.conquestIcon(skin, false);
            Image opponentStatus = UIHelper.conquestIcon(skin, false);

            Image arrowImage = UIHelper.createBackgroundImage(skin, Colors.get("down_arrow_red"), false);
            TextStyle versusStyle = new TextStyle(game.getAssets().getFont("BD_Hero_Combined", 12),
                    skin.getColor("white"), TextEffect.SHADOW);
            StyledLabel versusLabel = new StyledLabel(Localizer.getGenericText("VERSUS"), versusStyle);
            versusLabel.setAlignment(1);

            TextStyle orangeStyle = new TextStyle(game.getAssets().getFont("BD_Hero_Combined", 12),
                    skin.getColor("orange"), TextEffect.SHADOW);
            // Counts down to the end time in the server config; each war card creates a new one
            // and replaces infoBar.
            infoBar = new CountdownLabel(orangeStyle, game.getServerConfig().info.endTime);

            Table playerInfo = new Table();
            playerInfo.add(playerNameLabel).expandX().left().colspan(2);
            playerInfo.row();
            playerInfo.add(playerStatus).size(UIHelper.scaleForDensity(10f));
            playerInfo.add(playerCountLabel).expandX().left().padLeft(UIHelper.scaleForDensity(3f));

            Table opponentInfo = new Table();
            opponentInfo.add(opponentNameLabel).expandX().left().colspan(2);
            opponentInfo.row();
            opponentInfo.add(opponentStatus).size(UIHelper.scaleForDensity(10f));
            opponentInfo.add(opponentCountLabel).expandX().left().padLeft(UIHelper.scaleForDensity(3f));

            Table arrowRow = new Table();
            arrowRow.add(arrowImage).expandX().fillX().height(UIHelper.scaleForDensity(1.5f));

            Stack versusStack = new Stack();
            versusStack.add(arrowRow);
            versusStack.add(versusLabel);

            popupTable.add(playerFlag).size(UIHelper.scaleForDensity(20f)).padTop(UIHelper.scaleForDensity(5f)).padLeft(UIHelper.scaleForDensity(5f));
            popupTable.add(playerInfo).expand().fill().padTop(UIHelper.scaleForDensity(5f));
            popupTable.row();
            popupTable.add(versusStack).colspan(2).expandX().width(UIHelper.scaleForDensity(60f)).left().pad(UIHelper.scaleForDensity(0f)).padLeft(UIHelper.scaleForDensity(7f));
            popupTable.row();
            popupTable.add(opponentFlag).size(UIHelper.scaleForDensity(20f)).padLeft(UIHelper.scaleForDensity(5f));
            popupTable.add(opponentInfo).expand().fill();
            popupTable.row();
            popupTable.add(infoBar).colspan(2).expandX().left().pad(UIHelper.scaleForDensity(2f)).padLeft(UIHelper.scaleForDensity(7f));

            Table bgTable = new Table();
            bgTable.add(popupBg).expand().fill().pad(UIHelper.scaleForDensity(2f));

            popup.add(pinkBg);
            popup.add(bgTable);
            popup.add(popupTable);
            popup.getColor().a = 0;
            aurelienribon.tweenengine.Tween.to(popup, 3, 0.3f).target(1f).start(stage);
            // The negative left pad pushes the popup out to the left of the orb by its own
            // preferred width plus 55% of size.
            stackTable.add(popup).expand().top().padTop(size * 0.2f).width(size).padLeft(-popup.getPrefWidth() - size * 0.55f);

            int conquestPoints = info.points;
            // The callout shows base points plus bonus; for example 40 points with a bonus of 10
            // shows 50, and a positive bonus also picks the highlighted icon and orange text.
            int totalPoints = info.conquestBonus.intValue() + conquestPoints;

            Stack conquestStack = new Stack();
            Image calloutImage = new Image(skin.getDrawable("CrossroadsScreen/war_update/conquest_point_callout2"), Scaling.fit);
            Image conquestIcon = UIHelper.conquestIcon(skin, info.conquestBonus > 0);

            TextStyle conquestStyle = new TextStyle(game.getAssets().getFont("BD_Hero_Combined", 16),
                    info.conquestBonus > 0 ? WarLogic.getOrangeColor() : Colors.get("white"),
                    TextEffect.SHADOW);
            StyledLabel conquestLabel = new StyledLabel(UIHelper.formatNumber(totalPoints), conquestStyle);

            Table conquestContent = new Table();
            conquestContent.add(conquestIcon).size(UIHelper.scaleForDensity(25f));
            conquestContent.row();
            // The negative top pad tucks the number up under the icon by 30% of the label height.
            conquestContent.add(conquestLabel).expandX().padTop(conquestLabel.getPrefHeight() * -0.3f);

            conquestStack.add(calloutImage);
            conquestStack.add(conquestContent);
            conquestTable.add(conquestStack).expand().size(UIHelper.scaleForDensity(50f)).padTop(size * 0.5f).padRight(size * 0.65f);
        } else if (orb == warOrbB) {
            // The war popup and callout go, the plain orb art comes back and the rings lose their
            // war tint.
            stackTable.clearChildren();
            conquestTable.clearChildren();
            // Fades the plain art back in while the war art fades out, then repoints the fields so
            // finishLoading uses the plain pair again.
            aurelienribon.tweenengine.Tween.to(plainOrb, 3, 0.3f).target(1f).start(stage);
            aurelienribon.tweenengine.Tween.to(warOrbB, 3, 0.3f).target(0f).start(stage);
            orb = plainOrb;
            transparentOrb = plainTransparentOrb;
            // Rings return to untinted white.
            aurelienribon.tweenengine.Tween.to(locationBgA, 7, 0.3f).target(1f, 1f, 1f, 1f).start(stage);
            aurelienribon.tweenengine.Tween.to(locationBgB, 7, 0.3f).target(1f, 1f, 1f, 1f).start(stage);
        }

        this.terrain = info.terrain;
        state = OrbState.PLAYER;
        // The player layer is rebuilt from scratch on every call.
        playerStack.clearChildren();

        terrainOrb = new DrawableWidget(skin.getDrawable(getTerrainImagePath(terrain)));
        terrainOrb.setScaling(Scaling.fit);
        if (info.points.intValue() > 0) {
            // War cards show the terrain art darkened to a red-brown.
            terrainOrb.setColor(0.5f, 0.1f, 0, 1f);
        }
        Table terrainTable = new Table();
        terrainTable.add(terrainOrb).padTop(size * 0.05f).padRight(size * 0.05f).padLeft(size * 0.05f).padBottom(size * 0.15f);
        terrainTable.getColor().a = 0.8f;

        DrawableWidget textBg = new DrawableWidget(skin.getDrawable("CrossroadsScreen/crossroads/Orb_TextBG"));
        Table textTable = new Table();
        textTable.add(textBg).padTop(size * 0.32f).padRight(size * 0.05f).padLeft(size * 0.05f).padBottom(size * 0.5f);
        textTable.getColor().a = 0.8f;

        // Icon count is the level ordinal plus one, so the first level shows one icon.
        DifficultyIcons difficultyIcons = new DifficultyIcons(skin, info.level.ordinal() + 1, UIHelper.scaleForDensity(20f), UIHelper.scaleForDensity(-2.5f));
        Table difficultyTable = new Table();
        difficultyTable.add(difficultyIcons).expandY().bottom().padBottom(UIHelper.scaleForDensity(5f));

        PlayerRow playerRow = new PlayerRow(skin, UIHelper.scaleForDensity(25f), false, 12);
        playerRow.setName(info.user.name);
        playerRow.setKingdomRecord(info.kingdom);
        playerRow.setPortrait(info.user.battleRankClass, info.user.battleRank.intValue(), -1);
        playerRow.setMaxNameLength(16);

        Table resourceTable = new Table();
        DrawableWidget goldIcon = new DrawableWidget(skin.getDrawable(UIHelper.currencyIconPath(ResourceType.GOLD)));
        DrawableWidget stoneIcon = new DrawableWidget(skin.getDrawable(UIHelper.currencyIconPath(ResourceType.STONE)));
        DrawableWidget titaniteIcon = new DrawableWidget(skin.getDrawable(UIHelper.currencyIconPath(ResourceType.TITANITE)));

        DrawableWidget rankIcon = new DrawableWidget(skin.getDrawable(UIHelper.playerRankIconPath(game.getWorld())));
        rankIcon.setScaling(Scaling.fit);

        TextStyle valueStyle = new TextStyle(game.getAssets().getFont("BD_Hero_Combined", 12),
                skin.getColor("white"), TextEffect.SHADOW);
        int goldAmount = info.gold;
        int stoneAmount = info.stone;
        int titaniteAmount = info.titanite;
        StyledLabel goldLabel = new StyledLabel(UIHelper.formatNumber(goldAmount), valueStyle);
        StyledLabel stoneLabel = new StyledLabel(UIHelper.formatNumber(stoneAmount), valueStyle);
        StyledLabel titaniteLabel = new StyledLabel(UIHelper.formatNumber(titaniteAmount), valueStyle);
        StyledLabel rankLabel = new StyledLabel(UIHelper.formatSignedNumber(info.rankChange.intValue()), valueStyle);

        Table rankRow = new Table();

        // Grandmaster worlds show three icons from the card's crown flags, a crown where the flag
        // is true and a star otherwise, in place of the signed rank change.
        if (game.getWorld().getRankType() == RankTier.GRANDMASTER) {
            Image rankIconA = new Image(skin.getDrawable(info.firstCrown.booleanValue() ? UIHelper.smallCrownIconPath(true ): UIHelper.smallStarIconPath(false)));
            Image rankIconB = new Image(skin.getDrawable(info.secondCrown.booleanValue() ? UIHelper.smallCrownIconPath(true ): UIHelper.smallStarIconPath(false)));
            Image rankIconC = new Image(skin.getDrawable(info.thirdCrown.booleanValue() ? UIHelper.smallCrownIconPath(true ): UIHelper.smallStarIconPath(false)));

            rankRow.add(rankIconA).size(UIHelper.scaleForDensity(12f)).expandX().right();
            rankRow.add(rankIconB).size(UIHelper.scaleForDensity(12f)).padLeft(UIHelper.scaleForDensity(2f)).padRight(UIHelper.scaleForDensity(2f));
            rankRow.add(rankIconC).size(UIHelper.scaleForDensity(12f)).expandX().left();
        } else {
            rankRow.add(rankLabel).expandX().right().padRight(UIHelper.scaleForDensity(2f));
            rankRow.add(rankIcon).size(rankLabel.getPrefHeight() * 1.1f).padRight(UIHelper.scaleForDensity(2f));
            rankRow.add().expandX();
        }


        resourceTable.add(rankRow).expandX().fillX().colspan(2);
        resourceTable.row();
        resourceTable.add(goldIcon).size(goldLabel.getPrefHeight() * 0.7f).expandX().right();
        resourceTable.add(goldLabel).expandX().left().padLeft(UIHelper.scaleForDensity(2f));
        resourceTable.row();
        resourceTable.add(stoneIcon).size(stoneLabel.getPrefHeight() * 0.7f).expandX().right();
        resourceTable.add(stoneLabel).expandX().left().padLeft(UIHelper.scaleForDensity(2f));
        resourceTable.row();
        resourceTable.add(titaniteIcon).size(stoneLabel.getPrefHeight() * 0.7f).expandX().right();
        resourceTable.add(titaniteLabel).expandX().left().padLeft(UIHelper.scaleForDensity(2f));

        // Fills playerStack: a top band of 32% of size for difficulty, the player row, the
        // resource list and a bottom spacer of 19% of size.
        Table overlay = new Table();
        overlay.setFillParent(true);
        overlay.add(difficultyTable).expandX().height(size * 0.32f);
        overlay.row();
        overlay.add(playerRow).expand().width(size * 0.75f);
        overlay.row();
        overlay.add(resourceTable).expand().top();
        overlay.row();
        overlay.add().size(size * 0.19f);

        // Glow takes the terrain colour and outline the card colour chosen above, each after its
        // running tweens are cancelled.
        Color terrainColor = getTerrainColor(terrain);
        stage.killTarget(colorGlow);
        stage.killTarget(colorOutline);
        aurelienribon.tweenengine.Tween.to(colorGlow, 7, 0.4f).target(terrainColor.r, terrainColor.g, terrainColor.b, terrainColor.a).start(stage);
        aurelienribon.tweenengine.Tween.to(colorOutline, 7, 0.4f).target(color.r, color.g, color.b, color.a).start(stage);
        playerStack.add(terrainTable);
        playerStack.add(textTable);
        playerStack.add(overlay);
        // Cancel any fade-out from showLoading or buildOrbs and restart from zero so each card
        // fades in from transparent.
        stage.killTarget(playerStack);
        playerStack.getColor().a = 0;
        aurelienribon.tweenengine.Tween.to(playerStack, 3, 0.4f).target(1f).start(stage);
    }

    public void hideInfo() {
        // Does nothing until a war card has created the countdown.
        if (infoBar != null) infoBar.setRunning(false);
    }

    public void showLoading() {
        // Builds the layers if needed.
        if (playerStack == null) buildOrbs();

        // Fades out the war popup and callout; they stay in place for the next card to clear.
        if (stackTable != null) aurelienribon.tweenengine.Tween.to(stackTable, 3, 0.3f).target(0f).start(stage);
        if (conquestTable != null) aurelienribon.tweenengine.Tween.to(conquestTable, 3, 0.3f).target(0f).start(stage);

        state = OrbState.LOADING_BASE;
        // The old loading tables carry endless spin tweens; these are cancelled before the
        // children are removed.
        for (Actor child : loadingStack.getChildren()) stage.killTarget(child);
        loadingStack.clearChildren();

        // Uses the terrain of the last card shown.
        DrawableWidget baseOrb = new DrawableWidget(skin.getDrawable(getTerrainImagePath(terrain)));
        baseOrb.setScaling(Scaling.fit);
        Table baseTable = new Table();
        baseTable.add(baseOrb).padTop(size * 0.05f).padRight(size * 0.05f).padLeft(size * 0.05f).padBottom(size * 0.15f);
        baseTable.getColor().a = 0.8f;

        DrawableWidget spinOrb = new DrawableWidget(skin.getDrawable("CrossroadsScreen/crossroads/Orb_Loading_Spin"));
        spinOrb.setScaling(Scaling.fit);
        Table spinTable = new Table();
        spinTable.add(spinOrb).padTop(size * 0.05f).padRight(size * 0.05f).padLeft(size * 0.05f).padBottom(size * 0.15f);
        spinTable.getColor().a = 0.8f;
        spinTable.setTransform(true);
        spinTable.setOrigin(size / 2, size / 2 + size * .075f);
        int direction;
        if (random.nextBoolean()) direction = -1; else direction = 1;

        aurelienribon.tweenengine.Tween.to(spinTable, 1, 30f).targetRelative((float) (direction * 360)).ease(aurelienribon.tweenengine.equations.Linear.INOUT).repeat(-1, 0).start(stage);


        DrawableWidget spinOrb2 = new DrawableWidget(skin.getDrawable("CrossroadsScreen/crossroads/Orb_Loading_Spin"));
        spinOrb2.setScaling(Scaling.fit);

        Table spinTable2 = new Table();
        spinTable2.add(spinOrb2).padTop(size * 0.05f).padRight(size * 0.05f).padLeft(size * 0.05f).padBottom(size * 0.15f);
        spinTable2.getColor().a = 0.5f;
        spinTable2.setTransform(true);
        // Second spinner at 130% scale and half opacity, turning the same way and speed as the
        // first.
        spinTable2.setScale(spinTable2.getScaleX() * 1.3f);
        spinTable2.setOrigin(size / 2, size / 2 + size * .075f);
        aurelienribon.tweenengine.Tween.to(spinTable2, 1, 30f).targetRelative((float) (direction * 360)).ease(aurelienribon.tweenengine.equations.Linear.INOUT).repeat(-1, 0).start(stage);

        TextStyle loadingStyle = new TextStyle(game.getAssets().getFont("BD_Hero_Combined", 16),
                skin.getColor("black"), TextEffect.NORMAL);
        StyledLabel loadingLabel = new StyledLabel(Localizer.getGenericText("LOADING"), loadingStyle);
        loadingLabel.getColor().a = 0.6f;

        Table loadingTable = new Table();
        loadingTable.add(loadingLabel).expand();
        loadingTable.row();
        // Empty cell that lifts the label above the bottom of the orb by 17% of size.
        loadingTable.add().size(size * 0.17f);

        loadingStack.add(baseTable);
        loadingStack.add(spinTable2);
        loadingStack.add(spinTable);
        loadingStack.add(loadingTable);

        // Crossfade: player layer out and loading layer in over the same 0.4 s.
        stage.killTarget(playerStack);
        aurelienribon.tweenengine.Tween.to(playerStack, 3, 0.4f).target(0f).start(stage);

        loadingStack.getColor().a = 0;
        aurelienribon.tweenengine.Tween.to(loadingStack, 3, 0.4f).target(1f).start(stage);
    }

    /**
     * Fades out the loading layer and dims the rings to half opacity. It also swaps the solid orb
     * for its transparent version, the war artwork if the card shown is a war card.
     */
    public void finishLoading() {
        // Stops the loading layer's fade-in so this fade-out takes over.
        stage.killTarget(loadingStack);
        aurelienribon.tweenengine.Tween.to(loadingStack, 3, 0.4f).target(0f).start(stage);
        for (DrawableWidget loadingOrb : loadingOrbs) {
            // Dims the loading orb and rings to half opacity without hiding them.
            aurelienribon.tweenengine.Tween.to(loadingOrb, 3, 0.4f).target(0.5f).start(stage);
        }
        // Acts on whichever pair the last card chose, plain or war.
        aurelienribon.tweenengine.Tween.to(orb, 3, 0.4f).target(0f).start(stage);
        aurelienribon.tweenengine.Tween.to(transparentOrb, 3, 0.4f).target(1f).start(stage);
    }

    /**
     * The widgets stay in the stack at zero opacity and are not removed.
     */
    public void removeLoadingOrbs() {
        for (DrawableWidget loadingOrb : loadingOrbs) {
            stage.killTarget(loadingOrb);
            aurelienribon.tweenengine.Tween.to(loadingOrb, 3, 0.5f).ease(aurelienribon.tweenengine.equations.Linear.INOUT).target(0f).start(stage);
        }
    }

    public void setSelected(boolean selected) {
        // No effect until showPlayer has created terrain art.
        if (terrainOrb != null) terrainOrb.setBrighten(selected);
    }

    /**
     * Plains gives orange (1, 0.545, 0) and every other terrain white, as a fresh Color on each
     * call.
     */
    private Color getTerrainColor(ZoneType terrain) {
        Color color;
        switch (terrain) {
            case PLAINS:
                color = new Color(1, 0.545f, 0.f, 1);
                break;
            default:
                color = new Color(1, 1, 1, 1);
                break;
        }
        return color;
    }

    private String getTerrainImagePath(ZoneType terrain) {
        // The switch has only a default branch, so every terrain gets the plains art.
        switch (terrain) {
            default:
                return "CrossroadsScreen/crossroads/Orb_Location_Plains";
        }
    }
}
