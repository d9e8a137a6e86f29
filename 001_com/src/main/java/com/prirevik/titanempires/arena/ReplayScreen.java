/*
 * Loads a recorded match, plays it back in the battle view with play, pause, restart, speed, share
 * and leave controls, and reports whether the replayed result matches the recorded one. The
 * constructor requests the battle info, onGameEvent hands the response to applyReplayInfo, and
 * repeated getRowOffset calls then step through the ReplayPhase values until DONE. enterWorld
 * gives each play fresh copies of the recorded building extras. updateCamera takes the replayed
 * CombatResults and checks them against the recorded ones with compareOutcomes. The listener
 * classes drive pauseBattle, resumeBattle and loadBuildingSounds, and swap the button that
 * buttonSwitcher shows.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.grunt.Message;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.MarkableInputStream;
import com.prirevik.titanempires.DebugLog;
import com.prirevik.titanempires.effects.LoadMode;
import com.prirevik.titanempires.game.logic.MatchRecords;
import com.prirevik.titanempires.messages.CombatBuildingExtra;
import com.prirevik.titanempires.messages.ArenaHero;
import com.prirevik.titanempires.messages.BasicUserInfo;
import com.prirevik.titanempires.messages.BattleInfoRequest;
import com.prirevik.titanempires.messages.BattleInfoResponse;
import com.prirevik.titanempires.messages.BattleMode;
import com.prirevik.titanempires.messages.BattleType;
import com.prirevik.titanempires.messages.City;
import com.prirevik.titanempires.messages.CombatResults;
import com.prirevik.titanempires.messages.VictoryStatus;
import com.prirevik.titanempires.messages.DeployAction;
import com.prirevik.titanempires.messages.DeployHeroAction;
import com.prirevik.titanempires.messages.FullRewardData;
import com.prirevik.titanempires.messages.Replay;
import com.prirevik.titanempires.messages.ReplayVerificationMessage;
import com.prirevik.titanempires.messages.UnitDeath;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.ActorHolder;
import com.prirevik.titanempires.ui.widgets.FramedButton;
import com.prirevik.titanempires.ui.widgets.SlidingPanel;
import com.prirevik.titanempires.ui.widgets.SocialPanel;
import com.prirevik.titanempires.ui.widgets.TextLabelButton;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ScratchPools;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;
import aurelienribon.tweenengine.Timeline;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The screen for watching replays of matches. */
public class ReplayScreen extends BattleScreen {
    /**
     * Class.toString() yields "class " followed by the fully qualified name, so that string is the
     * log tag.
     */
    private static final String LOG_TAG = ReplayScreen.class.toString();

    /**
     * Holds the whole response. enterWorld later swaps its combatResults.combatBuildingExtras for
     * the current play's copies, so it serves as the expected side of compareOutcomes.
     */
    protected BattleInfoResponse replayMessage;
    /** The building extras as the response recorded them; each play is given copies (enterWorld). */
    private List<CombatBuildingExtra> recordedExtras;

    /**
     * Advanced only by applyReplayInfo and getRowOffset; its progress value is what getRowOffset
     * reports.
     */
    protected ReplayPhase replayPhase = ReplayPhase.WAIT_FOR_REPLAY;

    /* The id of the replay to watch */
    protected long replayId;
    /**
     * The replayed results from the latest updateCamera call; this is the actual side of
     * compareOutcomes.
     */
    protected CombatResults outcome;
    /**
     * When true, each updateCamera call sends a ReplayVerificationMessage.
     */
    protected boolean sendResult = true;
    /**
     * Gates queueAtlas, so the mismatch details that compareOutcomes logs appear only when this is
     * set.
     */
    protected boolean logEnabled;

    private StyledLabel timerLabel;
    private StyledLabel statusLabel;

    FramedButton playButton;
    FramedButton pauseButton;
    private FramedButton restartButton;

    /**
     * Holds one of play, pause or restart at a time. build starts it on pause, show switches it to
     * play, and updateCamera switches it to restart.
     */
    ActorHolder buttonSwitcher;

    private SocialPanel worldView;
    private SlidingPanel overlay;

    /**
     * Killed and cleared at the start of loadBuildingSounds, before the world is rebuilt.
     */
    private Timeline pendingLoad;

    /**
     * An id of -1 sends no request, so replayMessage stays null until applyReplayInfo is called
     * some other way. Otherwise the response type is registered before the request goes out.
     */
    public ReplayScreen(long replay) {
        super("ReplayScreen");
        this.replayId = replay;
        if (replay != -1L) {
            this.app.registerMessage(BattleInfoResponse.class);
            BattleInfoRequest message = new BattleInfoRequest();
            message.battleId = replay;
            this.app.getNetwork().send(message);
        }
    }

    /**
     * Stores the response and moves loading to LOAD_ASSETS.
     */
    protected void applyReplayInfo(BattleInfoResponse info) {
        // recordedExtras keeps this original list even after enterWorld replaces the response's
        // list with copies, so every restart copies from the same recorded data.
        this.replayMessage = info;
        this.recordedExtras = info.extraInfo.combatResults.combatBuildingExtras;
        this.replay = info.extraInfo.replay;
        // The next getRowOffset call starts building the world from the replay's initCity.
        this.replayPhase = ReplayPhase.LOAD_ASSETS;
    }

    /**
     * Sets the attacker and defender names (using "YOU" for the current user); enterWorld calls it
     * after the HUD's rebuild, which drops them.
     */
    private void applyNames(BattleInfoResponse info) {
        BasicUserInfo left = info.battleInfo.attacker;
        BasicUserInfo right = info.battleInfo.defender;
        // In single-player mode the right side shows the localized target base name instead of a
        // defender's name; the attacker's name always goes on the left.
        this.hud2.setRightMessage(info.battleInfo.battleMode == BattleMode.SINGLE_PLAYER ? Localizer.getNameBase(info.battleInfo.targetBase) : right.name);
        this.hud2.setLeftMessage(left.name);

        // If you were the player
        if (left.userID == this.app.getUser().getPlayerId()) {
            this.hud2.setLeftMessage(Localizer.getGenericText("YOU"));
        }

        // The defender is checked against the current player only outside single-player mode, so a
        // single-player base name is never replaced by "YOU".
        if (info.battleInfo.battleMode != BattleMode.SINGLE_PLAYER) {
            if (right.userID == this.app.getUser().getPlayerId()) {
                this.hud2.setRightMessage(Localizer.getGenericText("YOU"));
            }
        }
    }

    @Override
    public boolean onGameEvent(Message msg) {
        if ((msg instanceof BattleInfoResponse)) {
            // While the state is CREATED, the response is refused with false and nothing is
            // stored.
            if (this.state == LoadState.CREATED) {
                return false;
            }
            applyReplayInfo((BattleInfoResponse) msg);
            return true;
        }
        return super.onGameEvent(msg);
    }

    @Override
    public void build() {
        // Widgets are made after the superclass build; the rootStack additions at the end depend
        // on mainTable, topBar and bottomBar from it.
        super.build();
        this.worldView = new SocialPanel(this.skin);
        // The new SocialPanel becomes the social manager's listener, and the SlidingPanel wraps
        // it; shouldBlockBack reads that panel's open state.
        this.app.getSocialManager().setListener(this.worldView);
        this.overlay = new SlidingPanel(this.worldView);

        // Overlay contents
        Table overlayTable = new Table();
        TextStyle overlayText = new TextStyle(this.app.getAssets().getFont("BD_Hero_Combined", 16), this.skin.getColor("white"), TextEffect.SHADOW);
        this.timerLabel = new StyledLabel("45 s", overlayText);
        Table timerTable = new Table();
        timerTable.add(new Image(this.skin.getDrawable("ReplayScreen/attack/icon_timer"), Scaling.fit)).size(this.timerLabel.getPrefHeight());
        timerTable.add(this.timerLabel);
        overlayTable.add(timerTable).expand().center().top().padTop(UIHelper.scaleForDensity(5.0f));

        Table overlayButtons = new Table();
        TextStyle textBase = new TextStyle(this.app.getAssets().getFont("SoupOfJustice", 16), this.skin.getColor("white"), TextEffect.SHADOW);
        TextLabelButton leaveButton = new TextLabelButton(this.skin.getDrawable("BaseScreen/buttons/button_red"), Localizer.getGenericText("LEAVE"),
                textBase);
        leaveButton.addListener(new LeaveButtonListener(this));

        // Play button
        this.playButton = new FramedButton(this.skin.getDrawable("BaseScreen/buttons/button_orange"));
        this.playButton.getContentTable().padBottom(UIHelper.scaleForDensity(3.0f));
        this.playButton.getContentTable().add(new Image(this.skin.getDrawable("BaseScreen/attack/icon_play"), Scaling.fit))
                .size(UIHelper.scaleForDensity(30.0f)).expand();
        this.playButton.getContentTable().row();
        this.playButton.getContentTable().add(new StyledLabel(Localizer.getGenericText("REPLAY_PLAY"), textBase));
        this.playButton.addListener(new PlayButtonListener(this));

        // Pause Button
        this.pauseButton = new FramedButton(this.skin.getDrawable("BaseScreen/buttons/button_orange"));
        this.pauseButton.getContentTable().padBottom(UIHelper.scaleForDensity(3.0f));
        this.pauseButton.getContentTable().add(new Image(this.skin.getDrawable("ReplayScreen/attack/icon_pause"), Scaling.fit))
                .size(UIHelper.scaleForDensity(30.0f)).expand();
        this.pauseButton.getContentTable().row();
        this.pauseButton.getContentTable().add(new StyledLabel(Localizer.getGenericText("REPLAY_PAUSE"), textBase));
        this.pauseButton.addListener(new PauseButtonListener(this));

        // Restart Button
        this.restartButton = new FramedButton(this.skin.getDrawable("BaseScreen/buttons/button_orange"));
        this.restartButton.getContentTable().padBottom(UIHelper.scaleForDensity(3.0f));
        this.restartButton.getContentTable().add(new Image(this.skin.getDrawable("BaseScreen/attack/icon_play"), Scaling.fit))
                .size(UIHelper.scaleForDensity(30.0f)).expand();
        this.restartButton.getContentTable().row();
        this.restartButton.getContentTable().add(new StyledLabel(Localizer.getGenericText("REPLAY_RESTART"), textBase));
        this.restartButton.addListener(new RestartButtonListener(this));

        // Group the play and pause buttons in a switcher
        this.buttonSwitcher = new ActorHolder(this.pauseButton);

        // Other buttons
        FramedButton speedButton = new FramedButton(this.skin.getDrawable("BaseScreen/buttons/button_orange"));
        speedButton.getContentTable().add(new Image(this.skin.getDrawable("BaseCombatScreen/attack/gamespeed3"), Scaling.fit))
                .height(UIHelper.scaleForDensity(15.0f)).pad(UIHelper.scaleForDensity(5.0f));
        // Toggle mode keeps the button's toggled flag, which SpeedButtonListener reads to pick 4
        // or 1.
        speedButton.setToggleMode(true);
        speedButton.addListener(new SpeedButtonListener(this, speedButton));

        FramedButton shareButton = new FramedButton(this.skin.getDrawable("BaseScreen/buttons/button_orange"));
        shareButton.getContentTable().padBottom(UIHelper.scaleForDensity(3.0f));
        shareButton.getContentTable().add(new Image(this.skin.getDrawable("ReplayScreen/attack/icon_share"), Scaling.fit))
                .size(UIHelper.scaleForDensity(30.0f)).expand();
        shareButton.getContentTable().row();
        shareButton.getContentTable().add(new StyledLabel(Localizer.getGenericText("REPLAY_SHARE"), textBase));
        shareButton.addListener(new ShareButtonListener(this));

        // Lower right group
        overlayButtons.add(speedButton).width(UIHelper.scaleForDensity(60.0f)).height(UIHelper.scaleForDensity(30.0f)).colspan(2).expand().bottom()
                .right().padRight(UIHelper.scaleForDensity(5.0f));
        overlayButtons.row();
        overlayButtons.add(shareButton).size(UIHelper.scaleForDensity(60.0f)).pad(UIHelper.scaleForDensity(5.0f));
        overlayButtons.add(this.buttonSwitcher).size(UIHelper.scaleForDensity(60.0f)).expandX().top().right().pad(UIHelper.scaleForDensity(5.0f));

        this.topBar.add(this.markerLayout).width(BASE_SIZE + UIHelper.scaleForDensity(10.0f)).expandX().left().padLeft(UIHelper.scaleForDensity(-10.0f))
                .padTop(UIHelper.scaleForDensity(2.0f));
        this.topBar.row();
        this.topBar.add().expand();

        this.bottomBar.add(leaveButton).width(BASE_SIZE).height(BaseAttackScreen.BUTTON_HEIGHT).expandX().right();
        this.bottomBar.row();
        this.bottomBar.add(this.statusLabel).expand().right().top().padTop(UIHelper.scaleForDensity(3.0f));

        // A scene2d Stack draws later children over earlier ones, so the sliding overlay is added
        // last to sit above the buttons and the timer.
        this.rootStack.add(this.mainTable);
        this.rootStack.add(overlayButtons);
        this.rootStack.add(overlayTable);
        this.rootStack.add(this.overlay);
    }

    @Override
    protected boolean hasAltLayout() {
        return true;
    }

    @Override
    public boolean shouldBlockBack() {
        // Back is also blocked while the sliding overlay is open.
        return (super.shouldBlockBack()) || (this.overlay.isOpenState());
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // Remaining ticks times 25 gives the duration that is shown; for example, 40 ticks left
        // gives 1000 for formatDurationShort. The int count is widened to long by the 25L factor.
        int ticksRemaining = this.replay.combatEndTick.intValue() - this.replayPlayer.getTurn();
        long duration = ticksRemaining * 25L;
        this.timerLabel.setText(Localizer.formatDurationShort(duration));
    }

    /**
     * Rebuilds the replay from its initial city for a restart, keeping the camera where the user
     * left it. Position and zoom are saved first and restored after initReplay. The scratch
     * Vector3 is returned to its pool at the end.
     */
    protected void loadBuildingSounds() {
        if (this.pendingLoad != null) {
            this.pendingLoad.kill();
            this.pendingLoad = null;
        }
        Vector3 pos = ScratchPools.obtainVector3();
        pos.set(this.camera.position);
        float zoom = this.camera.zoom;
        // The star and percent markers are reset to zero before the world is rebuilt.
        markerLayout.setStars(0, false);
        markerLayout.setPercent(0);

        enterWorld(this.replay.initCity, true, false);
        // Loading is synchronous here: asset loading is queued, finishLoading blocks until it
        // completes, and only then is the world built with NO_LOAD. The same step is split across
        // frames in getRowOffset.
        load(LoadMode.LOAD_ONLY, false);
        this.assetManager.finishLoading();
        load(LoadMode.NO_LOAD, false);

        this.closed = false;

        initReplay();
        this.camera.moveTo(new Vector2(pos.x, pos.y));
        this.camera.setZoom(zoom);
        ScratchPools.freeVector3(pos);
    }

    @Override
    protected Replay createReplay() {
        return this.replay;
    }

    @Override
    public float getRowOffset(int row) {
        // Runs once per loading frame. The return value is the progress of the phase reached after
        // this call's step. For example, a call in LOAD_ASSETS returns 0.35, and DONE matches no
        // case and returns 1.0.
        this.app.setPendingAction(BattleType.REPLAY);

        switch (this.replayPhase) {
            case WAIT_FOR_REPLAY: {
                // No-op. Replay hasn't loaded yet.
                break;
            }
            case LOAD_ASSETS: {
                this.enterWorld(this.replay.initCity, true, false);
                this.load(LoadMode.LOAD_ONLY);
                this.replayPhase = ReplayPhase.WAIT_ON_LOAD;
                break;
            }
            case WAIT_ON_LOAD: {
                // Wait for the assets to load
                if (this.app.getAssets().update(row)) {
                    this.replayPhase = ReplayPhase.CREATE_WORLD;
                }
                break;
            }
            // Builds the world once, then moves to DONE.
            case CREATE_WORLD: {
                // Now create the world
                this.load(LoadMode.NO_LOAD);
                this.replayPhase = ReplayPhase.DONE;
                break;
            }
        }

        return this.replayPhase.getProgress();
    }

    @Override
    public void show() {
        super.show();
        clearSelection();

        // Advance the replay player silently
        this.silent = true;
        resumeBattle();
        this.replayPlayer.advance(0.026F);
        pauseBattle();
        this.silent = false;

        // Start out on pause mode
        this.buttonSwitcher.setChild(this.playButton);
    }

    @Override
    public void load(LoadMode mode, boolean withExtras) {
        super.load(mode, withExtras);
        // Unit sounds are loaded only on a loading pass that also asks for extras; NO_LOAD passes
        // and passes without extras stop after the superclass load.
        if ((mode == LoadMode.NO_LOAD) || (!withExtras)) {
            return;
        }
        // The set keeps each unit kind once, however many deploy actions, hero deployments or
        // arena heroes use it.
        Set<UnitKind> units = new HashSet();
        for (DeployAction action : this.replay.deployActions) {
            units.add(action.unitType);
        }
        for (DeployHeroAction action : this.replay.deployHeroActions) {
            units.add(action.heroData.type);
        }
        for (ArenaHero action : this.replay.arenaHeroes) {
            units.add(action.hero.type);
        }

        loadUnitSounds(units);
    }

    @Override
    public void enterWorld(City userCity, boolean wasFollowing, boolean forceDeployment) {
        super.enterWorld(userCity, wasFollowing, forceDeployment);
        FullRewardData reward = new FullRewardData();
        reward.rewardData = this.replayMessage.extraInfo.rewardData;
        // The play changes the extras it is given (MatchRecords.collectProduction): each play, a restart's
        // too, is given copies of the recorded ones, read back from their wire form, and its results are
        // checked against those copies (updateCamera).
        reward.combatBuildingExtras = new ArrayList<CombatBuildingExtra>();
        // Each copy is written to bytes with writeBody and read back with readFields, so the play
        // never touches the recorded objects. An IOException during the round trip is rethrown
        // unchecked as a GdxRuntimeException.
        for (CombatBuildingExtra recorded : this.recordedExtras) {
            CombatBuildingExtra copy = new CombatBuildingExtra();
            try {
                BackpatchOutputStream out = new BackpatchOutputStream();
                recorded.writeBody(out);
                copy.readFields(new MarkableInputStream(out.toByteArray()));
            } catch (IOException e) {
                throw new GdxRuntimeException(e);
            }
            reward.combatBuildingExtras.add(copy);
        }
        // The response now points at this play's copies, so compareOutcomes compares against the
        // same objects the play was given.
        this.replayMessage.extraInfo.combatResults.combatBuildingExtras = reward.combatBuildingExtras;
        MatchRecords.applySnapshot(this.battle, reward);

        // The last rebuild flag is true only when the battle info's bonus count is above zero.
        // applyNames must run after the rebuild because the rebuild drops the names.
        this.hud2.rebuild(true, true, true, this.replayMessage.battleInfo.bonusCount.intValue() > 0 ? true : false);
        applyNames(this.replayMessage);
        refreshHud();
    }

    @Override
    protected void clearSelection() {
        super.clearSelection();
        // Each cleared selection starts a hold on the replay and battle, stamped with the current
        // time converted to server time.
        MatchRecords.beginHold(this.replay, this.battle, ServerTime.toServerTime(System.currentTimeMillis()));
    }

    @Override
    protected void updateCamera() {
        super.updateCamera();
        if (hasNoDefendersLeft()) {
            // every defender down: the arena's three stars, as the live battle counts them (BaseAttackScreen.advanceTime)
            this.battle.setStars(3);
            this.markerLayout.setStars(3, true);
        }
        // The restart button takes the switcher's place, so neither play nor pause can be pressed
        // until a restart.
        this.buttonSwitcher.setChild(this.restartButton);
        // The replayed results are built with the recorded didSurrender flag, so both sides of the
        // comparison use the same surrender state.
        this.outcome = MatchRecords.takeIdle(this.battle, this.replayMessage.extraInfo.combatResults.didSurrender.booleanValue());
        if (this.sendResult) {
            ReplayVerificationMessage message = new ReplayVerificationMessage();
            message.battleId = this.replayMessage.battleInfo.battleId;
            message.verified = compareOutcomes(this.replayMessage.extraInfo.combatResults, this.outcome);
            // Reports whether the replay's outcome agrees with the recorded victory flag: any star
            // rank other than NONE counts as a win.
            message.victoryCorrect = ((MatchRecords.starRankOf(this.battle.getStars()) != VictoryStatus.NONE) == this.replayMessage.battleInfo.victory);
            this.app.getNetwork().send(message);
        }
    }

    /**
     * Returns false at the first difference and logs why through queueAtlas. Unit deaths are
     * checked before building extras, counts are checked before contents, and paired entries are
     * compared by their toString text. Both lists of each pair are sorted in place with the same
     * comparator, so the caller's lists are left reordered.
     */
    protected boolean compareOutcomes(CombatResults expected, CombatResults actual) {
        if (expected.unitDeaths.size() != actual.unitDeaths.size()) {
            queueAtlas("Failed on verifying unit death sizes [" + expected.unitDeaths.size() + "," + actual.unitDeaths.size() + "]");
            return false;
        }
        UnitDeathComparator uComparer = new UnitDeathComparator(this);
        // Sorting both lists with one comparator lets index i pair the matching deaths, whatever
        // order each side recorded them in.
        Collections.sort(expected.unitDeaths, uComparer);
        Collections.sort(actual.unitDeaths, uComparer);

        for (int i = 0; i < expected.unitDeaths.size(); i++) {
            UnitDeath e = expected.unitDeaths.get(i);
            UnitDeath a = actual.unitDeaths.get(i);
            if (!e.toString().equals(a.toString())) {
                queueAtlas("Failed on verifying unit deaths");
                queueAtlas(e.toString());
                queueAtlas(a.toString());
                return false;
            }
        }

        if (expected.combatBuildingExtras.size() != actual.combatBuildingExtras.size()) {
            queueAtlas("Failed on verifying building extras sizes [" + expected.combatBuildingExtras.size() + "," + actual.combatBuildingExtras.size()
                    + "]");
            return false;
        }
        // Extras are paired by ascending id in the same way before their text is compared.
        BuildingExtraComparator bComparer = new BuildingExtraComparator(this);
        Collections.sort(expected.combatBuildingExtras, bComparer);
        Collections.sort(actual.combatBuildingExtras, bComparer);
        for (int i = 0; i < expected.combatBuildingExtras.size(); i++) {
            CombatBuildingExtra e = expected.combatBuildingExtras.get(i);
            CombatBuildingExtra a = actual.combatBuildingExtras.get(i);
            if (!e.toString().equals(a.toString())) {
                queueAtlas("Failed on verifying building extras");
                queueAtlas(e.toString());
                queueAtlas(a.toString());
                return false;
            }
        }
        return true;
    }

    protected void queueAtlas(String s) {
        if (this.logEnabled) {
            DebugLog.log(LOG_TAG, s);
        }
    }

    @Override
    public boolean handleBack() {
        // A back press first closes the top actor. The screen is popped only when nothing was
        // closed and no actor holds keyboard focus.
        if ((!closeTopActor()) && (this.app.getStage().getKeyboardFocus() == null)) {
            this.app.getScreenManager().popScreen();
        }
        // Always reports the back press as handled.
        return true;
    }

    @Override
    public boolean keyUp(int keyCode) {
        return super.keyUp(keyCode);
    }
}
