/*
 * Shows one kingdom war as an isometric battlefield and keeps it in step with server messages.
 * Loading starts in loadScreen, which either reuses the cached WarInfoResponse or requests a new
 * one. handleWarState then builds an attack board and a defense board, picks the active one, and
 * runs setLoadStage(0) and createHud. getRowOffset drives asset loading until setLoadStage(1)
 * finishes the load and plays the intro. After that, onGameEvent applies WarDiff and WarState
 * messages, and render runs updateBases every second, re-requests diffs every five minutes and
 * calls finishWar once the war's end time passes. Per-base occupy, attack and loot times live in
 * maps held by app, so they outlive this screen.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.grunt.Message;
import com.prirevik.input.ScrollListener;
import com.prirevik.titanempires.BuildChannel;
import com.prirevik.titanempires.GameSettings;
import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.effects.Camera;
import com.prirevik.titanempires.effects.DecalBatch;
import com.prirevik.titanempires.effects.EffectType;
import com.prirevik.titanempires.effects.HeroOverlay;
import com.prirevik.titanempires.effects.IsoRenderer;
import com.prirevik.titanempires.effects.LoadMode;
import com.prirevik.titanempires.effects.RepresentationManager;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.game.GameConstants;
import com.prirevik.titanempires.game.HexCell;
import com.prirevik.titanempires.game.HexGrid;
import com.prirevik.titanempires.game.entity.AbstractEntity;
import com.prirevik.titanempires.game.entity.BattleField;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.entity.WarBuilding;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.events.MovementEvent;
import com.prirevik.titanempires.game.logic.ShardHeroMap;
import com.prirevik.titanempires.game.logic.WarLogic;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.ErrorResponse;
import com.prirevik.titanempires.messages.GameConstant;
import com.prirevik.titanempires.messages.LimitedEventType;
import com.prirevik.titanempires.messages.RequestWarDiff;
import com.prirevik.titanempires.messages.RequestWarInfo;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.UpdateUserTime;
import com.prirevik.titanempires.messages.WarBattleInfo;
import com.prirevik.titanempires.messages.WarDiff;
import com.prirevik.titanempires.messages.WarInfo;
import com.prirevik.titanempires.messages.WarInfoResponse;
import com.prirevik.titanempires.messages.WarKingdomInfo;
import com.prirevik.titanempires.messages.WarPlayerInfo;
import com.prirevik.titanempires.messages.WarState;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.dialog.RetrainDialog;
import com.prirevik.titanempires.ui.widgets.CountdownLabel;
import com.prirevik.titanempires.ui.widgets.FramedButton;
import com.prirevik.titanempires.ui.widgets.LootRewardsPanel;
import com.prirevik.titanempires.ui.widgets.NotificationIcon;
import com.prirevik.titanempires.ui.widgets.PaddedFrame;
import com.prirevik.titanempires.ui.widgets.ProgressBarWidget;
import com.prirevik.titanempires.ui.widgets.ScreenHeaders;
import com.prirevik.titanempires.ui.widgets.SlidingPanel;
import com.prirevik.titanempires.ui.widgets.SocialPanel;
import com.prirevik.titanempires.ui.war.CityWarPanel;
import com.prirevik.titanempires.ui.war.WarResultsWindow;
import com.prirevik.titanempires.ui.war.WarScoreboard;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ScratchPools;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.equations.Quad;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Serves as its own InputProcessor and gesture/scroll listener. getInputProcessors lists it third,
 * after a gesture detector and a camera controller. Nearly every handler here returns false, so
 * events are never consumed by this class.
 */
public class WarMapScreen extends BaseScreen implements InputProcessor, ScrollListener {
    /**
     * The board that is rendered, picked against and scanned by updateBases. It always points at
     * either defenseBoard or attackBoard, and is null until handleWarState runs and again after
     * dispose.
     */
    BattleField          activeBoard  = null;
    /**
     * attackBoard is built from the kingdom whose kingdomID equals playerId, and defenseBoard from
     * the other kingdom. The colors passed to BattleField.buildFromWar depend only on which of the
     * two boards is being built.
     */
    BattleField          defenseBoard = null, attackBoard = null;
    /**
     * Kingdom info matching attackBoard, with defender matching defenseBoard. Both must be
     * non-null before handleBattleUpdate or handleWarResult touch the scoreboard or the boards.
     */
    WarKingdomInfo       attacker     = null;
    private WarKingdomInfo defender   = null;
    /**
     * The latest war info, replaced by handleWarState and handleWarResult. Its endTime drives the
     * completing notice in refreshWarInfo and the single finishWar call in render.
     */
    WarInfo              warState     = null;
    /**
     * Wall-clock milliseconds of the last updateBases tick in render. It starts at 0, so the first
     * rendered frame always ticks.
     */
    private long                 lastTickTime;
    /**
     * Wall-clock milliseconds of the last war info or diff request. render sends a new
     * RequestWarDiff once more than five minutes have passed, unless the screen is closed.
     */
    private long                 lastPingTime;
    /**
     * Ids of bases whose occupation rewards refreshResources subtracted from the bar totals
     * because they are still uncollected. collectLoot adds a base's rewards back only while its id
     * is in this list.
     */
    private List<Long>           collectedIds          = new ArrayList<Long>();
    /**
     * Pan speed in world units per second for the developer keys. keyDown sets it and
     * applyCameraInput applies it scaled by frame time.
     */
    private Vector2              panVelocity           = new Vector2(0, 0);
    /**
     * Base that updateBases just made selectable for the local player. render releases it, which
     * collects its loot and destroys it, once getActors() is empty. Until then focusOnTarget keeps
     * the camera on it.
     */
    private WarBuilding          occupiedBase          = null;
    /**
     * When true, playIntroAnimation drops every unit in with staggered delays, and show schedules
     * EnableCallback. loadScreen clears it when cached data is reused or when a retrain or
     * skip-intro is pending. show always clears it, so the intro plays at most once per instance.
     */
    private boolean              freshLoad             = true;
    /**
     * True until handleWarState accepts a snapshot for this war. While it is true, onGameEvent
     * accepts WarInfoResponse and getRowOffset reports zero progress.
     */
    private boolean              waitingForWar         = true;
    /**
     * Entity picked by the last tap, or null. selectTarget marks it moving and tinted, and
     * refreshSelectionPanel builds the city panel from it when it is a WarBuilding.
     */
    private AbstractEntity       selectedTarget;
    protected RepresentationManager warRenderer;

    protected Camera        camera;
    protected DecalBatch    spriteBatch;
    protected IsoRenderer   isoRenderer;
    private StyledLabel     statusLabel;

    WarScoreboard warMapView;
    PaddedFrame           switchKingdomsButton;
    private PaddedFrame   helpButton;
    private NotificationIcon alertIcon;
    /**
     * Zoom change per second for the developer keys. applyCameraInput resets it to 0 as soon as a
     * step would leave the camera's zoom range.
     */
    private float         zoomSpeed;
    private SlidingPanel  battleLogView;

    /**
     * Id of the war shown. Info, diff and cached messages carrying a different id are ignored.
     */
    long                  warId;
    private long          playerId;
    /**
     * Set when the local kingdom is kingdomB. Scores taken from kingdomA/kingdomB or
     * attacker/defender score fields are then swapped before they reach the scoreboard.
     */
    private boolean       isFlipped;
    /**
     * Set by endWar. After that, updateBases and the five-minute diff requests stop, and
     * refreshWarInfo and refreshSelectionPanel leave their tables empty.
     */
    private boolean       closed;
    /**
     * Set the first time render sees server time past warState.endTime, so finishWar runs only
     * once.
     */
    private boolean       completed;
    private Table         infoTable;
    /**
     * Holds the constructor's showFullIntro flag. While true, loadScreen ignores the cached war
     * info and requests a new one. setLoadStage(1) clears it.
     */
    private boolean       resuming;
    /**
     * Seconds left of the intro drop-in, set by playIntroAnimation and counted down in render.
     * While positive, updateBases animates newly changed bases and delays base removal by two
     * seconds.
     */
    float animationTime;
    private Stack rootStack;
    private Table scoreboardTable;
    private SocialPanel battleLog;
    LootRewardsPanel      resourceBar;

    /**
     * Stores the war and user ids and queues the six loot and base sounds so they load with the
     * screen's other assets. It also registers EffectEventHandler for MovementEvent messages.
     */
    public WarMapScreen(long warId, long userId, boolean showFullIntro) {
        super(WarMapScreen.class.toString());
        
        playerId  = userId;
        this.warId = warId;
        resuming  = showFullIntro;
        
        isoRenderer = app.getIsoRenderer();
        queueAsset(SoundEffect.LOOT_GOLD, Sound.class);
        queueAsset(SoundEffect.LOOT_STONE, Sound.class);
        queueAsset(SoundEffect.LOOT_TITANITE, Sound.class);
        queueAsset(SoundEffect.LOOT_SHARD, Sound.class);
        queueAsset(SoundEffect.BASE_EXPLOSION, Sound.class);
        queueAsset(SoundEffect.BASE_OCCUPIED, Sound.class);
        addListener(MovementEvent.class, new EffectEventHandler(this));
    }

    @Override
    public void loadScreen() {
        super.loadScreen();
        // The cached war info is reused only when not resuming and its id matches this warId.
        // Otherwise a new WarInfoResponse is requested, and loading waits in CREATING until
        // handleWarState runs.
        if (resuming
                || app.getWarInfo() == null
                || app.getWarInfo().info.id != warId) {
            app.clearCachedMessage(WarInfoResponse.class);
            RequestWarInfo requestWarInfo = new RequestWarInfo();
            requestWarInfo.warId = warId;
            app.getNetwork().send(requestWarInfo);
            waitingForWar = true;
            lastPingTime = System.currentTimeMillis();
            // Even when a new snapshot is requested, a pending retrain dialog or a skip-intro
            // setting suppresses the staggered intro.
            if (app.shouldShowRetrain() || app.shouldSkipIntro()) {
                freshLoad = false;
            }
            // Loading now waits: handleWarState later runs stage 0, and getRowOffset runs stage 1
            // once assets finish loading.
            state = LoadState.CREATING;
            // Resetting the saved base makes handleWarState open on the defense board.
            app.setSelectedWarBase(0);
        } else {
            // Cached path: stage 0 runs inside handleWarState and stage 1 runs right after, so
            // loading completes synchronously. requestWarState then fetches a diff to bring the
            // cached snapshot up to date.
            freshLoad = false;
            handleWarState(app.getWarInfo());
            setLoadStage(1);
            requestWarState();
            state = LoadState.CREATED;
        }
    }

    /**
     * Builds both boards from a war snapshot. A null snapshot, or one for a different war, leaves
     * every field untouched and waitingForWar still true.
     */
    private void handleWarState(WarInfoResponse war) {
        if (war == null) {
            return;
        }
        if (war.info.id != warId) {
            return;
        }
        this.warState = war.info;
        boolean involved = WarLogic.isInvolvedInWar(war.info);
        PlayerData player = app.getPlayer();

        // When attacks are disallowed, the recommendation is zeroed before the boards are built,
        // so both boards receive 0 as the recommended target.
        if (WarLogic.isAttackDisallowed(warState)) {
            war.recommendedTarget = 0L;
        }

        Color neutralColor = new Color(0.7f, 0.7f, 0.7f, 1.0f);
        Color friendlyColor = new Color(0.000f, 0.713f, 0.764f, 1.0f);
        Color enemyColor = new Color(0.7f, 0.2f, 0.2f, 1.0f);
        Color friendlyImpactColor = new Color(0.8f, 0.5f, 0.5f, 1.0f);
        Color enemyImpactColor = new Color(0.8f, 0.5f, 0.5f, 1.0f);
        // Side choice example: if kingdomB's kingdomID equals playerId, the else branch makes
        // kingdomB the attacker and sets isFlipped. Either way, attackBoard holds the local
        // kingdom.
        if (war.kingdomA.info.kingdomID == playerId) {
            attacker = war.kingdomA;
            defender = war.kingdomB;
            attackBoard = BattleField.buildFromWar(player, war.kingdomA, war.recommendedTarget, involved, false, friendlyColor);
            defenseBoard = BattleField.buildFromWar(player, war.kingdomB, war.recommendedTarget, involved, true, enemyImpactColor);
        } else {
            attacker = war.kingdomB;
            defender = war.kingdomA;
            
            attackBoard = BattleField.buildFromWar(player, war.kingdomB, war.recommendedTarget, involved, false, friendlyColor);
            defenseBoard = BattleField.buildFromWar(player, war.kingdomA, war.recommendedTarget, involved, true, enemyImpactColor);
            isFlipped = true;
        }
        // Both boards get names from both participant lists, so a base on either board can be
        // labeled.
        attackBoard.assignPlayerNames(attacker.participants, defender.participants);
        defenseBoard.assignPlayerNames(attacker.participants, defender.participants);
            
        // Start out looking at the defense on opening war
        if (app.getSelectedWarBase() > 0) {
            // If the saved base id belongs to a unit on attackBoard, the attack board opens;
            // otherwise the defense board does. For example, saved id 42 found among attackBoard
            // units selects attackBoard. The loop has no break, so every unit is scanned.
            boolean useDefSide = true;
            Iterator<WarBuilding> units = attackBoard.getUnits().iterator();
            try {
                while (units.hasNext()) {
                    WarBuilding base = units.next();
                    if (base.getBuilding().data.userID == app.getSelectedWarBase()) {
                        useDefSide = false;
                    }
                }
            } finally {
                // markFinished sits in finally so it runs even if the loop throws.
                IteratorHelper.markFinished(units);
            }
            if (useDefSide) {
                activeBoard = defenseBoard;
            } else {
                activeBoard = attackBoard;
            }
        } else {
            activeBoard = defenseBoard;
        }
        // Clearing waitingForWar makes onGameEvent ignore later WarInfoResponse messages. Stage 0 must
        // run before createHud, which reads activeBoard, attacker and warState.
        waitingForWar = false;
        setLoadStage(0);
        createHud();
    }

    /**
     * Applies a WarDiff to scores, base data, recommendations and the cached war objects. Nothing
     * happens until handleWarState has set attacker and defender, or when the diff is for another
     * war.
     */
    private void handleBattleUpdate(WarDiff update) {
        if (update == null) {
            return;
        }
        if (attacker != null && defender != null && update.warId == warId) {
            if (WarLogic.isAttackDisallowed(warState)) {
                update.recommendedTarget = 0L;
            }
            if (warMapView != null) {
                // Flipped example: the local kingdom is kingdomB and is stored as attacker, so its
                // score comes from update.kingdomB.
                if (isFlipped) {
                    warMapView.setScore(attacker.info.kingdomID, update.kingdomB.conquestEarned);
                    warMapView.setScore(defender.info.kingdomID, update.kingdomA.conquestEarned);
                } else {
                    warMapView.setScore(attacker.info.kingdomID, update.kingdomA.conquestEarned);
                    warMapView.setScore(defender.info.kingdomID, update.kingdomB.conquestEarned);
                }
            }

            // Changed players from both kingdoms are merged by user id. If an id appears in both
            // lists, the kingdomB entry overwrites the kingdomA one.
            Map<Long, WarPlayerInfo> updatedPlayers = new HashMap<Long, WarPlayerInfo>();
            for (WarPlayerInfo player : update.kingdomA.changes) {
                updatedPlayers.put(player.data.userID, player);
            }
            for (WarPlayerInfo player : update.kingdomB.changes) {
                updatedPlayers.put(player.data.userID, player);
            }
            
            // New recommendations; clear selection visuals if present
            if (update.recommendedTarget > -1) {
                clearSelection();
            }
            if (attackBoard != null) {
                Iterator<WarBuilding> units = attackBoard.getUnits().iterator();
                try {
                    while (units.hasNext()) {
                        WarBuilding base = units.next();
                        if (updatedPlayers.containsKey(base.getBuilding().data.userID)) {
                            // The building data is replaced in place. If this base is the current
                            // selection, its panel is rebuilt without the pop animation.
                            base.setBuilding(updatedPlayers.get(base.getBuilding().data.userID));
                            if (this.selectedTarget == base) {
                                // Update selection panel
                                refreshSelectionPanel(false);
                            }
                        }
                        if (update.recommendedTarget > -1) {
                            // Every base is reset. Only the one whose userID equals the
                            // recommendation becomes recommended and selected on its board.
                            base.setRecommended(base.getBuilding().data.userID.longValue() == update.recommendedTarget.longValue());
                            if (base.isRecommended()) {
                                attackBoard.setSelected(base);
                            }
                        }
                    }
                } finally {
                    IteratorHelper.markFinished(units);
                }
                // Names are reapplied because setBuilding replaced the data they were derived
                // from.
                attackBoard.assignPlayerNames(attacker.participants, defender.participants);
            }

            if (defenseBoard != null) {
                Iterator<WarBuilding> units = defenseBoard.getUnits().iterator();
                try {
                    while (units.hasNext()) {
                        WarBuilding base = units.next();
                        if (updatedPlayers.containsKey(base.getBuilding().data.userID)) {
                            base.setBuilding(updatedPlayers.get(base.getBuilding().data.userID));
                            if (this.selectedTarget == base) {
                                // Update selection panel
                                refreshSelectionPanel(false);
                            }
                        }
                        if (update.recommendedTarget > -1) {
                            base.setRecommended(base.getBuilding().data.userID.longValue() == update.recommendedTarget.longValue());
                            if (base.isRecommended()) {
                                defenseBoard.setSelected(base);
                            }
                        }
                    }
                } finally {
                    IteratorHelper.markFinished(units);
                }
                defenseBoard.assignPlayerNames(attacker.participants, defender.participants);
            }
            
            // The cached war info and war result are patched too, so a later loadScreen that
            // reuses the cache sees this diff.
            if (app.getWarInfo() != null && app.getWarInfo().info.id.longValue() == update.warId.longValue()) {
                WarLogic.applyWarSnapshot(app.getWarInfo(), update);
            }
            if (app.getWarResult() != null && app.getWarResult().info.id.longValue() == update.warId.longValue()) {
                WarLogic.applySnapshotState(app.getWarResult(), update);
            }
        }
    }

    /**
     * Applies a final or interim war state. Scores are written only while the id is positive. A
     * non-positive id makes this screen end the war through endWar.
     */
    private void handleWarResult(WarState result) {
        if (result == null) {
            return;
        }
        
        if (attacker != null && defender != null) {
            if (warMapView != null && result.info.id > 0) {
                // Only the scores: the war info carries no per-kingdom destroyed/stars counts
                // (statsA/statsB have no wire form), and the scoreboard shows the scores alone.
                if (isFlipped) {
                    warMapView.setScore(attacker.info.kingdomID, result.info.defenderScore);
                    warMapView.setScore(defender.info.kingdomID, result.info.attackerScore);
                } else {
                    warMapView.setScore(attacker.info.kingdomID, result.info.attackerScore);
                    warMapView.setScore(defender.info.kingdomID, result.info.defenderScore);
                }
            }
            this.warState = result.info;
            if (result.info.id <= 0) {
                endWar(result.info.active);
            }
        }
    }

    /**
     * Returns true for all four handled message types even when nothing is applied, for example a
     * WarInfoResponse that arrives after the first snapshot.
     */
    @Override
    public boolean onGameEvent(Message message) {
        boolean handled = true;
        if (message instanceof WarInfoResponse) {
            // WarInfoResponse is handled only while waiting for the initial snapshot. After that, diffs
            // carry the updates.
            if (waitingForWar) {
                handleWarState((WarInfoResponse) message);
            }
        }
        else if (message instanceof WarState) {
            handleWarResult((WarState) message);
        } 
        else if (message instanceof WarDiff) {
            handleBattleUpdate((WarDiff) message);
            // Bases and the alert icon are refreshed only after loading finishes, because
            // updateBases needs warRenderer and updateAlertIcon needs the HUD's icon.
            if (state == LoadState.CREATED) {
                updateBases();
                updateAlertIcon();
            }
        }
        else if (message instanceof ErrorResponse) {
            refreshSelectionPanel(false);
        } 
        else {
            handled = false;
        }
        return handled;
    }

    /**
     * Called once from render when server time passes the end time. It drops the selection, shows
     * the scoreboard's completing state, and rebuilds the info table. That table then includes the
     * completing notice because endTime is now in the past.
     */
    private void finishWar() {
        selectTarget(null);
        clearSelection();
        if (warMapView != null) {
           warMapView.showCompleting();
        }
        refreshWarInfo();
    }

    /**
     * Unrecommends and deselects the selected base on each board. A missing board or an empty
     * selection is skipped.
     */
    private void clearSelection() {
        if (attackBoard != null && attackBoard.getSelected() != null) {
            attackBoard.getSelected().setRecommended(false);
            attackBoard.setSelected((WarBuilding) null);
        }
        if (defenseBoard != null && defenseBoard.getSelected() != null) {
            defenseBoard.getSelected().setRecommended(false);
            defenseBoard.setSelected((WarBuilding) null);
        }
    }

    /**
     * Both closed and suppressed are set before the panels refresh, so refreshWarInfo and
     * refreshSelectionPanel leave their tables empty, and isClosable reports true. The results
     * window opens last.
     */
    private void endWar(boolean won) {
        selectTarget(null);
        clearSelection();
        if (warMapView != null) {
           warMapView.showComplete();
        }
        closed = true;
        suppressed = true;
        refreshWarInfo();
        refreshSelectionPanel(false);

        new WarResultsWindow().show();
    }

    /**
     * Only the full-screen root stack is created here. The HUD layers need war data, so createHud
     * adds them later from handleWarState.
     */
    @Override
    public void build() {
        rootStack = new Stack();
        rootStack.setFillParent(true);
        
        getRootGroup().addActor(rootStack);
    }

    /**
     * Builds the HUD from activeBoard, attacker and warState, so it must run after handleWarState
     * has set them. Layers are added to rootStack in order, and scene2d draws later children on
     * top, so the battle log slide-out covers everything else.
     */
    private void createHud() {
        // return button
        FramedButton returnButton = new FramedButton(skin.getDrawable("BaseScreen/buttons/button_orange"));
        StyledLabel returnButtonText = new StyledLabel(Localizer.getGenericText("RETURN_HOME_BUTTON"),
                new TextStyle("SoupOfJustice", 14, skin.getColor("white"), TextEffect.SHADOW));
        returnButtonText.setAlignment(Align.center);
        returnButton.getContentTable().add(returnButtonText).expand();
        returnButton.addListener(ScreenHeaders.createCloseListener());

        // battle logs
        PaddedFrame battleLogButton = new PaddedFrame(
                skin.getDrawable("BaseScreen/buttons/button_white"),
                skin.getDrawable("BaseScreen/region_base_new/icon_battlelog"),
                UIHelper.scaleForDensity(7.0f));
        battleLogButton.addListener(new ReadyListener(this));
        alertIcon = new NotificationIcon(skin);
        alertIcon.attachTo(battleLogButton);
        
        battleLog = new SocialPanel(skin);
        // The battle log panel becomes the social manager's listener, so it receives that
        // manager's updates while this HUD exists.
        app.getSocialManager().setListener(battleLog);
        battleLogView = new SlidingPanel(battleLog);
        
        helpButton = new PaddedFrame(
                skin.getDrawable("BaseScreen/buttons/button_white"),
                skin.getDrawable("BaseScreen/region_base_new/icon_tool_help"), 
                UIHelper.scaleForDensity(8.0f));
        helpButton.getImage().setColor(WarLogic.getRecommendedColor());
        helpButton.addListener(new OpenScreenListener(this));
        
        switchKingdomsButton = new PaddedFrame(
                skin.getDrawable("BaseScreen/buttons/button_white"),
                skin.getDrawable("WarScreen/war_update/switch_kingdoms"), 
                UIHelper.scaleForDensity(5.0f));
        switchKingdomsButton.addListener(new SwitchKingdomsListener(this));
        // The switch button turns green when the active board's getTimestamp() equals the attacker
        // kingdom's kingdomID; otherwise it stays white.
        if (activeBoard.getTimestamp() == attacker.info.kingdomID) {
            switchKingdomsButton.setBackgroundDrawable(skin.getDrawable("BaseScreen/buttons/button_green"));
        } else {
            switchKingdomsButton.setBackgroundDrawable(skin.getDrawable("BaseScreen/buttons/button_white"));
        }
        
        // Resource bar
        resourceBar = new LootRewardsPanel(skin, UIHelper.scaleForDensity(85f), new Table());
        // The loot bar is visible only when the local player's kingdom is involved in this war.
        resourceBar.setVisible(WarLogic.isInvolvedInWar(warState));
        
        // Scoreboard
        warMapView = new WarScoreboard(skin, warState, attacker, defender, disposables);
        warMapView.updateFlagSelection(activeBoard.getTimestamp());
        final Table buttonTable = new Table();
        float px = UIHelper.scaleForDensity(5f);
        buttonTable.add(returnButton).size(UIHelper.scaleForDensity(50f)).expandY().bottom().padLeft(px).padBottom(px);
        buttonTable.add(battleLogButton).size(UIHelper.smallIconSize).expand().bottom().left().padLeft(px).padBottom(px);
        
        infoTable = new Table();
        Table view = new Table();
        view.add(warMapView).expand().top().padTop(px);
        Table resources = new Table();
        resources.add(resourceBar).expand().top().left();
        Table scoreboard = new Table();
        scoreboardTable = new Table();
        scoreboard.add(scoreboardTable).expand().bottom().right().pad(px);
        Table info = new Table();
        info.add(infoTable).expand().top().right();
        
        rootStack.add(scoreboard);
        rootStack.add(buttonTable);
        rootStack.add(resources);
        rootStack.add(view);
        rootStack.add(info);
        rootStack.add(battleLogView);
        // These run last because they fill infoTable and resourceBar, which exist only from this
        // point.
        refreshWarInfo();
        refreshResources();
    }

    /**
     * Shows the alert when the local kingdom has a won-attack entry by someone other than this
     * player that ended after the player's last battle log view. For example, with
     * lastBattleLogView at 1000, an entry by another player ending at 1200 turns the icon on. The
     * icon is hidden first, so a missing war info leaves it off.
     */
    private void updateAlertIcon() {
        alertIcon.setVisible(false);
        if (app.getWarInfo() == null) {
            return;
        }
        boolean alert = false;
        if (app.getWarInfo().kingdomA.info.kingdomID.longValue() == app.getKingdomInfo().info.kingdomID.longValue()) {
            for (WarBattleInfo player : app.getWarInfo().kingdomA.attacksWon) {
                // The player's own attacks never raise the alert.
                if (player.attacker == app.getPlayer().getPlayerId()) {
                    continue;
                }
                if (player.endTime > app.getPlayer().getProfileData().lastBattleLogView) {
                    alert = true;
                    break;
                }
            }
        }
        
        if (app.getWarInfo().kingdomB.info.kingdomID.longValue() == app.getKingdomInfo().info.kingdomID.longValue()) {
            for (WarBattleInfo player : app.getWarInfo().kingdomB.attacksWon) {
                if (player.attacker == app.getPlayer().getPlayerId()) {
                    continue;
                }
                if (player.endTime > app.getPlayer().getProfileData().lastBattleLogView) {
                    alert = true;
                    break;
                }
            }
        }
        alertIcon.setVisible(alert);
    }

    /**
     * Starts from the total war rewards and subtracts the occupation rewards of every base still
     * highlighted or selectable, that is, still uncollected. The bar therefore shows only what has
     * been collected. Example: gold total 500 with one uncollected base worth 120 shows 380, and
     * that base's id is recorded for collectLoot.
     */
    private void refreshResources() {
        if (activeBoard == null || resourceBar == null) {
            return;
        }
        
        Map<ResourceType, Integer> warRewards = WarLogic.getWarResourceRewards();
        collectedIds.clear();
        
        Iterator<WarBuilding> units = activeBoard.getUnits().iterator();
        try {
            while (units.hasNext()) {
                WarBuilding base = units.next();
                if (!base.isHighlighted() && !base.isSelectable()) {
                    continue;
                }
                Map<ResourceType, Integer> rewards = WarLogic.getOccupationRewards(base.getBuilding().data.userID);
                for (Map.Entry<ResourceType, Integer> reward : rewards.entrySet()) {
                    ResourceType resourceType = reward.getKey();
                    if (warRewards.containsKey(resourceType)) {
                        // A base whose rewards cover several tracked types is added once per type.
                        collectedIds.add(base.getBuilding().data.userID);
                        warRewards.put(resourceType, warRewards.get(resourceType) - reward.getValue());
                    }
                }
            }
        } finally {
            IteratorHelper.markFinished(units);
        }
        
        // Only hero shard items, gold, stone and titanite are displayed; other reward types are
        // skipped. Values here are set with the false flag, while collectLoot uses true.
        resourceBar.clearLoot();
        for (Map.Entry<ResourceType, Integer> reward : warRewards.entrySet()) {
            if (ShardHeroMap.isHeroShardItem(reward.getKey())) {
                resourceBar.setSelected(reward.getKey(), reward.getValue());
            } else if (reward.getKey() == ResourceType.GOLD) {
                resourceBar.setHighlighted(reward.getValue(), Integer.MAX_VALUE, false);
            } else if (reward.getKey() == ResourceType.STONE) {
                resourceBar.setHoverCell(reward.getValue(), Integer.MAX_VALUE, false);
            } else if (reward.getKey() == ResourceType.TITANITE) {
                resourceBar.setPressedCell(reward.getValue(), Integer.MAX_VALUE, false);
            }
        }
    }

    /**
     * Adds a base's rewards onto the current bar values, but only if refreshResources recorded the
     * base. One recorded occurrence of the id is removed first. Continuing the example, gold 380
     * plus 120 shows 500.
     */
    void collectLoot(long baseId) {
        if (!collectedIds.contains(baseId)) {
            return;
        }
        collectedIds.remove(baseId);
        Map<ResourceType, Integer> rewards = WarLogic.getOccupationRewards(baseId);
        for (Map.Entry<ResourceType, Integer> reward : rewards.entrySet()) {
            if (ShardHeroMap.isHeroShardItem(reward.getKey())) {
                resourceBar.setSelected(reward.getKey(), reward.getValue());
            } else if (reward.getKey() == ResourceType.GOLD) {
                resourceBar.setHighlighted(resourceBar.getGold() + reward.getValue(), Integer.MAX_VALUE, true);
            } else if (reward.getKey() == ResourceType.STONE) {
                resourceBar.setHoverCell(resourceBar.getStone() + reward.getValue(), Integer.MAX_VALUE, true);
            } else if (reward.getKey() == ResourceType.TITANITE) {
                resourceBar.setPressedCell(resourceBar.getTitanite() + reward.getValue(), Integer.MAX_VALUE, true);
            }
        }
    }

    /**
     * Public hook that rebuilds both the selection panel and the info table.
     */
    public void refreshPanels() {
        refreshSelectionPanel(false);
        refreshWarInfo();
    }

    /**
     * Rebuilds the top-right info area: the help and switch buttons, and a completing notice once
     * server time is past warState.endTime. Nothing is built before warState exists, and after
     * closed the table stays empty.
     */
    final void refreshWarInfo() {
        if (warState == null) {
            return;
        }
        infoTable.clearChildren();
        if (closed) {
            return;
        }
        Table buttons = new Table();
        Table topRight = new Table();
        infoTable.add(buttons).expandX().fillX();
        infoTable.row();
        infoTable.add(topRight).expandX().fillX();
        
        float px = UIHelper.scaleForDensity(5f);
        buttons.add(helpButton).size(UIHelper.smallIconSize).expandX().right().pad(px).padRight(0);
        buttons.add(switchKingdomsButton).size(UIHelper.smallIconSize).pad(px);
            
        if (warState.endTime < ServerTime.currentServerTime()) {
            Stack completedNotice = new Stack();
            Image username = new Image(skin.getDrawable("BaseScreen/war_update/scoreboard_username"));
            StyledLabel completedLabel = new StyledLabel(Localizer.getGenericText("WAR_COMPLETING"),
                                                        new TextStyle("SoupOfJustice", 16, WarLogic.getRecommendedColor(), TextEffect.SHADOW));
            
            StyledLabel infoLabel = new StyledLabel(Localizer.getGenericText("WAR_COMPLETING_INFO"),
                    new TextStyle("BD_Hero_Combined", 12, WarLogic.getRecommendedColor(), TextEffect.SHADOW));
            infoLabel.setWrap(true);
            
            Table texts = new Table();
            
            texts.add(completedLabel).expandX().left().pad(px).padBottom(0);
            texts.row();
            texts.add(infoLabel).expandX().fillX().pad(px).padTop(0);

            completedNotice.add(username);
            completedNotice.add(texts);
            completedNotice.setVisible(!(warState.endTime >= ServerTime.currentServerTime()));
            topRight.add(completedNotice).expand().top().right().padTop(UIHelper.scaleForDensity(7)).padRight(px);
        }            
    }
    
    /**
     * Inserts a colored image at index 0 of rootStack, below the HUD layers. A sequence then
     * tweens it to 1.0 over 0.15 s, invokes ToggleSideCallback, and tweens it back to 0.0 over
     * 0.15 s. The alpha set here starts at zero.
     */
    protected void playSideSwitch() {
        Image blackout = new Image(skin.getDrawable("WarScreen/kingdom_war/scorecard_white_square"));
        blackout.setColor(0f, 0.3647059f, 0.3882353f, 0.0f);
        
        Timeline playIn = Timeline.createSequence();
        Timeline fadeIn = Timeline.createParallel();
        fadeIn.push(Tween.to(blackout, 3, 0.15f).target(1.0f));
        playIn.push(fadeIn);
        playIn.push(Tween.call(new ToggleSideCallback(this)));
        playIn.push(Tween.to(blackout, 3, 0.15f).target(0.0f));
        playIn.start(disposables);
        rootStack.addActorAt(0, blackout);
    }

    /**
     * Sends a diff request and resets the ping clock, so render waits another five minutes before
     * asking again.
     */
    private void requestWarState() {
        RequestWarDiff diff = new RequestWarDiff();
        diff.warId = this.warId;
        app.getNetwork().send(diff);
        lastPingTime = System.currentTimeMillis();
    }

    @Override
    public InputProcessor[] getInputProcessors() {
        return new InputProcessor[] { BaseCityScreen.createGestureDetector(this), BaseCityScreen.createCameraController(camera), this };
    }

    /**
     * Reports loading progress from 0 to 1. It stays at 0 until the snapshot arrives. After that,
     * each call steps the asset manager, and AssetManager.update returns true once its queue is
     * done, which triggers stage 1.
     */
    @Override
    public float getRowOffset(int delta) {
        float showProgress = 1.0f;
        if (waitingForWar) {
            showProgress = 0.0f;
        } else {
            if (app.getAssetManager().update(delta)) {
                setLoadStage(1);
            }

            showProgress = app.getAssetManager().getProgress();
        }
        return showProgress;
    }

    /**
     * Two-step load. Stage 0 needs activeBoard and must come first, since it creates the camera,
     * batch and renderer, loads the board in LOAD_ONLY mode and fits the camera. Stage 1 does the
     * FULL load, refits, blocks on finishLoading, marks the screen CREATED and starts the intro.
     */
    public void setLoadStage(int stage) {
        if (stage == 0) {
            // Create camera, renderer, and add map to scene
            camera = new Camera(Math.max(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()),
                    Math.min(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()));
            isoRenderer.setLayer(camera);
            spriteBatch = new DecalBatch(camera, app.getBatchShader(), app.getBatchSorter());
            warRenderer = new RepresentationManager(assetManager, isoRenderer, this.rootGroup, skin, true);
            warRenderer.loadBattleField(LoadMode.LOAD_ONLY, this.activeBoard, freshLoad);
            fitCameraToMap();
        }
        if (stage == 1) {
            // Full load of rep manager
            warRenderer.loadBattleField(LoadMode.FULL, this.activeBoard, freshLoad);
            fitCameraToMap();
            assetManager.finishLoading();
            state = LoadState.CREATED;
            playIntroAnimation();
            resuming = false;
        }
    }

    /**
     * Without the intro, every unit's overlay just fades in.
     */
    private void refreshUnitActors() {
        Array<WarBuilding> units = activeBoard.getUnits();
        for (int i = 0; i < units.size; i++) {
            HeroOverlay unitUI = warRenderer.findWarTileEffect(units.get(i));
            unitUI.fadeIn();
        }
    }

    /**
     * Fresh load example: 20 units give startDelay 0.1 + 20 × 0.01 = 0.3 s, and each next unit
     * waits 0.01 s longer, so the last starts at 0.49 s. animationTime becomes 0.49, although each
     * slide runs another 1.0 s after its delay. Shuffling before the stable libGDX sort gives
     * units that compare equal a random order.
     */
    final void playIntroAnimation() {
        if (freshLoad) {
            Array<WarBuilding> units = new Array<WarBuilding>();
            units.addAll(activeBoard.getUnits());
            
            float startDelay = (units.size * 0.01f) + 0.1f;
            units.shuffle();
            units.sort(new UnitValueComparator(this));

            float maxTime = 0;
            int item = 0;
            for (int i = 0; i< units.size; i++) {
                final WarBuilding base = units.get(i);
                animateSelection(base, startDelay + (0.01f * item));
                maxTime = startDelay + (0.01f * item);
                item++;
            }
            animationTime = maxTime;
        } else {
            refreshUnitActors();
        }
    }

    /**
     * Lifts the overlay by 40 × isoRenderer.height and tweens it back to its resting offset over 1
     * s with Quad.OUT after the delay. startY is read before the lift, so the tween target is the
     * offset from before the lift. BuildingDestroyedCallback is called with the overlay when the
     * slide ends.
     */
    private void animateSelection(final WarBuilding base, float delaySeconds) {
        final HeroOverlay unitUI = warRenderer.findWarTileEffect(base);
        float yMovement = 40.0f * isoRenderer.height;
        float startY = unitUI.getOffset().y;
        unitUI.setOffset(unitUI.getOffset().x, startY + yMovement);

        Timeline selectGroup = Timeline.createSequence();
        Tween slideInPhase = Tween.to(unitUI, 2, 1.0f).target(startY).delay(delaySeconds);
        slideInPhase.ease(Quad.OUT);
        selectGroup.push(slideInPhase);
        selectGroup.push(Tween.call(new BuildingDestroyedCallback(this, unitUI)));
        selectGroup.start(disposables);
    }

    /**
     * Fits the camera to the bounding box of occupied cells, those with occupantId of 0 or more,
     * measured in grid units. The min/max values start at 0, so the box always contains the
     * origin. With no occupied cells it becomes a 12 × 12 unit area around the origin.
     */
    final void fitCameraToMap() {
        HexGrid map = activeBoard.getGrid();
        float minX = 0, maxX = 0, minY = 0, maxY = 0;

        // First we have to calculate the corners of the map
        for (int x = 0; x < map.cells.length; x++) {
            for (int y = 0; y < map.cells[x].length; y++) {
                HexCell tile = map.cells[x][y];
                if (tile.occupantId < 0) {
                    continue;
                }
                minX = Math.min(minX, tile.centerX);
                maxX = Math.max(maxX, tile.centerX);
                minY = Math.min(minY, tile.centerY);
                maxY = Math.max(maxY, tile.centerY);
            }
        }
        
        // Example, assuming isoRenderer width 10 and height 5: centers spanning x from -3 to 5 and
        // y from -2 to 4 give (8 + 12) × 10 = 200 by (6 + 12) × 5 = 90 world units.
        float mapBorder = 12.0f;
        float mapWidth = ((maxX - minX) + mapBorder) * isoRenderer.width;
        float mapHeight = ((maxY - minY) + mapBorder) * isoRenderer.height;
        
        float zoomedWidth = mapWidth / camera.viewportWidth;
        float zoomedHeight = mapHeight / camera.viewportHeight;
         
        // With a 1920x1080 viewport, 200/1920 ≈ 0.104 is not below 90/1080 ≈ 0.083, so the width
        // stays 200. A relatively taller map would instead get its width widened to the viewport's
        // aspect ratio.
        boolean pinToHeight = zoomedWidth < zoomedHeight;
        
        float finalMapWidth = pinToHeight ? ((mapHeight * camera.viewportWidth) / camera.viewportHeight) : mapWidth;
        float finalMapHeight = mapHeight;
        
        // Now scale and set positions of the map and camera
        float centerX = (minX + ((maxX - minX) / 2)) * isoRenderer.width;
        float centerY = (minY + ((maxY - minY) / 2)) * isoRenderer.height;
        
        Vector2 finalPosition = new Vector2(centerX, centerY);
       
        camera.setViewportSize(finalMapWidth, finalMapHeight);

        camera.moveTo(finalPosition);
        camera.setPanBounds(new Vector2(centerX, centerY));
        float zoom = camera.getMaxZoom();
        camera.setZoom(zoom * 0.9f);
    }

    /**
     * Each frame, after the stage renders, the map draws with the freshly updated camera. Then the
     * timers run: a one-second base tick, a five-minute diff request, a single finishWar, and
     * release of an occupied base once no actors remain. Camera keys are read only in developer
     * and internal builds.
     */
    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT | GL20.GL_STENCIL_BUFFER_BIT);

        super.render(delta);
        isoRenderer.setLayer(camera);
        isoRenderer.setGroupStrategy(spriteBatch);

        if (camera != null) {
            camera.update();
        }

        if (warRenderer != null) {
            warRenderer.update(isoRenderer, delta, delta);
            warRenderer.render(isoRenderer);
        }

        if ((System.currentTimeMillis() - lastTickTime) > TimeUnit.SECONDS.toMillis(1)) {
            updateBases();
            lastTickTime = System.currentTimeMillis();
        }
        
        // Request war info every 5 minutes
        if (!closed && (System.currentTimeMillis() - lastPingTime) > TimeUnit.MINUTES.toMillis(5)) {
            requestWarState();
        }

        // completed is set right after finishWar, so the end of the war is handled once even
        // though the condition stays true.
        if ((warState != null) && !completed && (ServerTime.currentServerTime() > warState.endTime)) {
            finishWar();
            completed = true;
        }

        if ((occupiedBase != null) && (getActors().size() == 0)) {
            releaseOccupiedBase();
        }

        if (animationTime > 0) {
            animationTime -= delta;
        }
        
        if (GameSettings.environment == BuildChannel.DEVELOPER || GameSettings.environment == BuildChannel.INTERNAL) {
            applyCameraInput();
        }
    }
    
    /**
     * Moves and zooms at rates scaled by frame time. For example, zoomSpeed 0.15 at 60 fps adds
     * 0.0025 per frame. A step that would leave the zoom range stops zooming at the previous value
     * instead of snapping to the bound.
     */
    private void applyCameraInput() {
        if ((panVelocity.x != 0) || (panVelocity.y != 0)) {
            camera.position.x += (Gdx.graphics.getDeltaTime() * panVelocity.x);
            camera.position.y += (Gdx.graphics.getDeltaTime() * panVelocity.y);
        }

        if ((zoomSpeed != 0.0f)) {
            float zoom = camera.zoom;
            float newValue = zoom + (Gdx.graphics.getDeltaTime() * zoomSpeed);
            boolean outOfBounds = (newValue < camera.getMinZoom()) || (newValue > camera.getMaxZoom()); 

            if (outOfBounds) {
                zoomSpeed = 0.0f;
            } else {
                camera.zoom = Math.min(camera.getMaxZoom(), Math.max(camera.getMinZoom(), newValue));
            }
        }
    }

    /**
     * Developer and internal builds only. 0 or numpad 5 stops all motion, minus and equals zoom,
     * and the other numpad digits pan at 70 units per second in the direction of their keypad
     * position. It always returns false.
     */
    @Override
    public boolean keyDown(int keycode) {
        if (GameSettings.environment == BuildChannel.DEVELOPER || GameSettings.environment == BuildChannel.INTERNAL) {
            switch (keycode) {
                case Keys.NUM_0:
                case Keys.NUMPAD_5:
                    zoomSpeed = 0.0f;
                    panVelocity.x = 0.0f;
                    panVelocity.y = 0.0f;
                    break;
                case Keys.MINUS:
                    zoomSpeed = -0.15f;
                    break;
                case Keys.EQUALS:
                    zoomSpeed = 0.15f;
                    break;
                case Keys.NUMPAD_1:
                    panVelocity.x = -70;
                    panVelocity.y = -70;
                    break;
                case Keys.NUMPAD_2:
                    panVelocity.x = 0;
                    panVelocity.y = -70;
                    break;
                case Keys.NUMPAD_3:
                    panVelocity.x = 70;
                    panVelocity.y = -70;
                    break;
                case Keys.NUMPAD_4:
                    panVelocity.x = -70;
                    panVelocity.y = 0;
                    break;
                case Keys.NUMPAD_6:
                    panVelocity.x = 70;
                    panVelocity.y = 0;
                    break;
                case Keys.NUMPAD_7:
                    panVelocity.x = -70;
                    panVelocity.y = 70;
                    break;
                case Keys.NUMPAD_8:
                    panVelocity.x = 0;
                    panVelocity.y = 70;
                    break;
                case Keys.NUMPAD_9:
                    panVelocity.x = 70;
                    panVelocity.y = 70;
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    final boolean isAnimating() {
        return animationTime>0;
    }

    /**
     * Per-tick scan of the active board that turns occupation data into visible state: selectable
     * bases for the local attacker, loot highlights, destruction effects and dropped
     * recommendations. It stops once the screen is closed or before the board, war state and
     * renderer all exist. The loot bar is rebuilt only if a base became selectable or highlighted.
     */
    private void updateBases() {
        if (closed) {
            return;
        }
        if (activeBoard == null || warState == null || warRenderer == null) {
            return;
        }
        boolean updated = false;
        // waitToHighlight is compared below with millisecond differences in both server time and
        // wall-clock time.
        int waitToHighlight = GameConstants.getIntValue(GameConstant.WAR_OCCUPY_DURATION);
        Iterator<WarBuilding> units = activeBoard.getUnits().iterator();
        try {
            while (units.hasNext()) {
                WarBuilding base = units.next();
                long buildingID = base.getBuilding().data.userID;
                long lastOccupation = base.getBuilding().data.baseLastAttackedTime;
                if (WarLogic.isOccupied(base.getBuilding())) {
                    // An occupied base can no longer be the recommendation. The flag and selection
                    // are cleared, and a diff is requested for a fresh recommendation.
                    if (base.isRecommended()) {
                        base.setRecommended(false);
                        activeBoard.setSelected((WarBuilding) null);
                        requestWarState();
                    }
                    if (WarLogic.isInvolvedInWar(warState) && base.isShielded()) {
                        // A base locked by this player becomes selectable when its last attack is
                        // newer than the recorded occupy time, which defaults to the last login in
                        // server time. The gap since the recorded time, which defaults to 0 here
                        // so a first occupation always passes, must also exceed waitToHighlight.
                        // Example: no record, login 5000, lastOccupation 6000 qualifies. Storing
                        // the current time then prevents a repeat.
                        if (!base.isSelectable()
                                && base.getBuilding().data.attackLockUserID == app.getPlayer().getPlayerId()) {
                            if (lastOccupation > getOccupyTime(buildingID, ServerTime.toServerTime(app.getLastLoginTime()))
                                    && (ServerTime.currentServerTime() - getOccupyTime(buildingID, 0) > waitToHighlight)) {
                                base.setSelectable(true);
                                occupiedBase = base;
                                app.getOccupyTimes().put(buildingID, ServerTime.currentServerTime());
                                warRenderer.refreshWarBuilding(base, isAnimating());
                                if (isAnimating()) {
                                    animateSelection(base, animationTime);
                                }
                                focusOnOccupiedBase();
                                updated = true;
                            }
                        } else if (!base.isHighlighted()
                                && lastOccupation > app.getPlayer().getTimer(LimitedEventType.WAR_LOOT_LAST_COLLECTED)
                                && (lastOccupation > getLastLootTime(buildingID))
                                && (System.currentTimeMillis() - base.getEndTime() > waitToHighlight)) {
                            base.setHighlighted(true);
                            warRenderer.refreshWarBuilding(base, isAnimating());
                            if (isAnimating()) {
                                animateSelection(base, animationTime);
                            }
                            updated = true;
                        }
                    } else if ((lastOccupation > getLastAttackTime(buildingID))
                            && (ServerTime.currentServerTime() - getLastAttackTime(buildingID) > waitToHighlight)) {
                        if (animationTime > 0) {
                            float delay = 2.0f;
                            Tween.call(new UnitRemoveCallback(this, base)).delay(delay).start(disposables);
                        } else {
                            destroyBase(base, false);
                        }
                        app.getAttackTimes().put(buildingID, ServerTime.currentServerTime());
                    }
                } else {
                    // A recommendation now owned by another empire is dropped, and a new diff is
                    // requested.
                    if (base.isRecommended() && WarLogic.isOwnedByOtherEmpire(base.getBuilding())) {
                        base.setRecommended(false);
                        activeBoard.setSelected((WarBuilding) null);
                        requestWarState();
                    }
                    if (base.isBurning()) {
                        warRenderer.refreshWarBuilding(base, isAnimating());
                        if (isAnimating()) {
                            animateSelection(base, animationTime); 
                        }
                    }
                    if (base.isHighlighted()) {
                        base.setHighlighted(false);
                    }
                }
            }
        } finally {
            IteratorHelper.markFinished(units);
        }
        if (updated) {
            refreshResources();
        }
    }

    /**
     * Stops any camera tween so it cannot override the jump, centers the camera on the base's iso
     * position and zooms to 20% of the way from min to max. For example, min 0.5 and max 2.5 give
     * 0.9. The pooled vector is returned to the pool right after use.
     */
    private void focusOnOccupiedBase() {
        if ((isoRenderer != null) && (occupiedBase != null)) {
            if (camera!= null) {
                disposables.killTarget(camera);
                Vector3 cityPosition = ScratchPools.obtainVector3();
                isoRenderer.toIsoCoords(occupiedBase.getPosition().x, occupiedBase.getPosition().y, occupiedBase.getPosition().z, cityPosition);
                camera.position.x = cityPosition.x;
                camera.position.y = cityPosition.y;
                ScratchPools.freeVector3(cityPosition);
                camera.setZoom(camera.getMinZoom() + (camera.getMaxZoom() - camera.getMinZoom()) * 0.2f);
            }
        }
    }

    /**
     * Returns 0 when no time is recorded, so any positive attack time counts as newer.
     * getLastLootTime below follows the same rule, while getOccupyTime takes its default from the
     * caller.
     */
    private long getLastAttackTime(long baseId) {
        if (app.getAttackTimes().containsKey(baseId)) {
            return app.getAttackTimes().get(baseId);
        } else {
            return 0;
        }
    }

    private long getLastLootTime(long baseId) {
        if (app.getLootTimes().containsKey(baseId)) {
            return app.getLootTimes().get(baseId);
        } else {
            return 0;
        }
    }

    private long getOccupyTime(long baseId, long defaultValue) {
        if (app.getOccupyTimes().containsKey(baseId)) {
            return app.getOccupyTimes().get(baseId);
        } else {
            return defaultValue;
        }
    }

    /**
     * Touching stops camera tweens so manual control wins. Returning false lets gesture detection
     * continue.
     */
    @Override
    public boolean touchDown(float screenX, float screenY, int pointer, int button) {
        disposables.killTarget(camera);
        return false;
    }

    /**
     * Only single taps select. A tap that maps to no cell passes null, which clears the selection.
     */
    @Override
    public boolean tap(float screenX, float screenY, int count, int button) {
        if (count == 1) {
            AbstractEntity target = (AbstractEntity) pickTarget(screenX, screenY, true);
            selectTarget(target);
        }
        return false;
    }

    /**
     * Collects a highlighted or selectable base. Its flags are cleared, and its end time is set to
     * wall-clock now so updateBases waits before re-highlighting it. Each reward's floating label
     * is staggered by 0.3 s after a 1.35 s lead, so three rewards appear at 1.35, 1.65 and 1.95 s.
     * TimedRemoveCallback runs 1.0 s after the lead. The collection time is stored locally and
     * sent to the server as the WAR_LOOT_LAST_COLLECTED timer.
     */
    public void collectWarLoot(WarBuilding base, boolean withAnimation) {
        base.setHighlighted(false);
        base.setSelectable(false);
        base.setEndTime(System.currentTimeMillis());
        
        int offset = 0;
        long buildingId = base.getBuilding().data.userID;
        Map<ResourceType, Integer> collectedRewards = WarLogic.getOccupationRewards(buildingId);
        float lootPhaseTime = withAnimation ? 1.35f : 0.0f;
        for (Map.Entry<ResourceType, Integer> reward : collectedRewards.entrySet()) {
            float modifiedPhaseTime = lootPhaseTime + (offset * 0.3f);
            FloatingLabelCallback lootCallback = new FloatingLabelCallback(this, base, reward);
            Tween.call(lootCallback).delay(modifiedPhaseTime).start(disposables);
            offset++;
        }
        Tween.call(new TimedRemoveCallback(this, buildingId)).delay(lootPhaseTime + 1.0f).start(disposables);
        GameActions.userAction(ClientActionType.COLLECT_WAR_BASE, app.getPlayer(), null, null);
        long collectionTime = ServerTime.currentServerTime();
        app.getLootTimes().put(base.getBuilding().data.userID, collectionTime);
        UpdateUserTime updateUserTime = new UpdateUserTime();
        updateUserTime.time = collectionTime;
        updateUserTime.type = LimitedEventType.WAR_LOOT_LAST_COLLECTED;
        app.getNetwork().send(updateUserTime);
    }

    /**
     * Before the HUD exists this returns a zero vector, so popups still get a position.
     */
    @Override
    public Vector2 getPopupPosition(ResourceType type) {
        if (resourceBar == null) {
            return new Vector2();
        } else {
            return resourceBar.toScreenPosition(type);
        }
    }

    /**
     * Marks the base burning, posts its explosion effect, then schedules CameraZoomCallback, with
     * noZoom, at 0.7 s and UnitSelectCallback at 0.8 s.
     */
    public void destroyBase(WarBuilding base, boolean noZoom) {
        base.setBurning(true);
        EventBus.post(EventFactory.createMovement(base.getPosition(), EffectType.Building_Keep_War_Explosion2, EffectType.Building_Keep_War_Explosion2.getDurationMillis(), 1.5f));
        float delay = 0.7f;
        Tween.call(new CameraZoomCallback(this, noZoom)).delay(delay).start(disposables);
        Tween.call(new UnitSelectCallback(this, base)).delay(0.8f).start(disposables);
    }

    /**
     * Clears the previous selection's moving flag and tints, then marks the new target. Tapping a
     * highlighted base collects its loot and plays its destruction right away. The chosen base id
     * is saved on app so a later handleWarState or focusOnTarget can restore it; null saves 0.
     */
    void selectTarget(AbstractEntity target) {
        if (selectedTarget != null) {
            selectedTarget.setMoving(false);
            warRenderer.resetActorColors();
        }
        if (target != null) {
            target.setMoving(true);
            warRenderer.tintEntity(target);
            if (target instanceof WarBuilding) {
                WarBuilding selected = (WarBuilding) target;
                if (selected.isHighlighted()) {
                    collectWarLoot(selected, true);
                    destroyBase(selected, false);
                }
                app.setSelectedWarBase(selected.getBuilding().data.userID);
            }
        } else {
            app.setSelectedWarBase(0);
        }
        selectedTarget = target;
        refreshSelectionPanel(true);
        
    }

    /**
     * Rebuilds the bottom-right area: an attack cooldown timer, then either the selected city's
     * panel or the attacks-left status. The first old child is remembered so the pop animation
     * plays only when a panel appears where none was. Nothing happens before the HUD exists, and
     * after closed the area stays empty.
     */
    private void refreshSelectionPanel(boolean animate) {
        if (skin == null || scoreboardTable == null) {
            return;
        }
        
        Actor oldSelection = (scoreboardTable.getChildren().size > 0) ? scoreboardTable.getChildren().first() : null;
                
        scoreboardTable.clearChildren();
        if (closed) {
            return;
        }
        
        Stack attackTimerHolder = new Stack();
          
        // The cooldown timer appears only when viewing a board whose getTimestamp() differs from
        // the local kingdom id, while involved, with attacks left and the cooldown running.
        // Otherwise attackTimerHolder stays an empty stack that is still added to the layout.
        boolean attackingEnemy = (activeBoard.getTimestamp() != (app.getKingdomInfo().info.kingdomID));
        if (attackingEnemy 
                && WarLogic.isInvolvedInWar(warState) 
                && WarLogic.hasAttacksLeft() 
                && WarLogic.isWarCooldownActive()) {
            
            Image username = new Image(skin.getDrawable("BaseScreen/war_update/scoreboard_username"));
            Table timerTable = new Table();
            long timerEnd = WarLogic.getWarCooldownEnd();
            long timerTotal = WarLogic.getAttackCooldownMillis();
            
            StyledLabel statusLabel = new StyledLabel(Localizer.getGenericText("WAR_ATTACK_COOLDOWN"),
                        new TextStyle("SoupOfJustice", 12, WarLogic.getRecommendedColor(), TextEffect.SHADOW));
            
            CountdownLabel cooldownLabel = new CountdownLabel(new TextStyle("BD_Hero_Combined", 12, WarLogic.getRecommendedColor(), TextEffect.SHADOW), timerEnd);
            cooldownLabel.setAlignment(Align.center);
            cooldownLabel.setDecimals(2);
            
            Drawable progressBar = skin.getDrawable("WarScreen/region_base_new/progress_small_blue");
            ProgressBarWidget cooldownWidget = new CountdownBar(this, null, progressBar, timerEnd, timerTotal);
            cooldownWidget.setSymmetricInsets(0, 0);
            cooldownWidget.setFractionImmediate(0);
            
            Stack cooldownStack = new Stack();
            cooldownStack.add(cooldownWidget);
            cooldownStack.add(cooldownLabel);
            
            // The negative top pad pulls the label up by half its own height.
            timerTable.add(statusLabel).expandX().padTop(statusLabel.getPrefHeight() * -0.5f).padLeft(UIHelper.scaleForDensity(10f)).padRight(UIHelper.scaleForDensity(10f));
            timerTable.row();
            timerTable.add(cooldownStack).expandX().fillX().height(UIHelper.scaleForDensity(12f)).padLeft(UIHelper.scaleForDensity(2f)).padRight(UIHelper.scaleForDensity(2f)).padBottom(UIHelper.scaleForDensity(5f));
            attackTimerHolder.add(username);
            attackTimerHolder.add(timerTable);
        }

        if (selectedTarget instanceof WarBuilding) {
            WarBuilding selected = (WarBuilding) selectedTarget;
            // yourAttack needs both the attack board's getTimestamp() to equal the local kingdom
            // id and the profile's joinedAfterWar flag.
            boolean yourAttack = (attackBoard.getTimestamp() == app.getKingdomInfo().info.kingdomID) 
                    && app.getPlayer().getProfileData().joinedAfterWar;
            CityWarPanel panel = new CityWarPanel(skin, selected.getBuilding(), 
                                                  WarLogic.isInvolvedInWar(warState), 
                                                  this.activeBoard.getTimestamp() == (app.getKingdomInfo().info.kingdomID), 
                                                  this.completed, this.closed, yourAttack);
            Table panelHolder = new Table();
            panelHolder.add(panel);
            // Pops the panel to 1.05 and back to 1.0 in two 0.2 s steps around its center. This
            // happens only for an animated refresh into an empty area.
            if (animate && (oldSelection == null)) {
                panelHolder.setTransform(true);
                panelHolder.setOrigin(panel.getPrefWidth() / 2.0f, panel.getPrefHeight() / 2.0f);
                Tween.to(panelHolder, 2, 0.2f).target(1.05f).start(disposables);
                Tween.to(panelHolder, 2, 0.2f).delay(0.2f).target(1.0f).start(disposables);
            }
            scoreboardTable.add(attackTimerHolder).right().padRight(0).padBottom(UIHelper.scaleForDensity(2f));
            scoreboardTable.row();
            scoreboardTable.add(panelHolder).expand().fill();
        } else {
            // With nothing selected, while involved and viewing the enemy board, it shows the
            // attacks-left text. The label is stored in the statusLabel field so show can refresh
            // its text.
            if ((selectedTarget == null)
                    && WarLogic.isInvolvedInWar(warState)
                    && (activeBoard.getTimestamp() != (app.getKingdomInfo().info.kingdomID))) {
                Stack statusStack = new Stack();
                Image username = new Image(skin.getDrawable("BaseScreen/war_update/scoreboard_username"));
                statusLabel = new StyledLabel(WarLogic.getAttacksLeftText(),
                        new TextStyle("BD_Hero_Combined", 14, WarLogic.getRecommendedColor(), TextEffect.SHADOW));

                Image trainIcon = new Image(skin.getDrawable("BaseScreen/region_base_new/icon_train"), Scaling.fit);
                
                Table textStackTable = new Table();
                textStackTable.add(trainIcon).size(UIHelper.scaleForDensity(25f)).pad(UIHelper.scaleForDensity(-10)).padRight(UIHelper.scaleForDensity(5));
                textStackTable.add(statusLabel).pad(UIHelper.scaleForDensity(5)).padRight(UIHelper.scaleForDensity(10f));

                statusStack.add(username);
                statusStack.add(textStackTable);
                
                scoreboardTable.add(attackTimerHolder).right().padRight(0).padBottom(UIHelper.scaleForDensity(2f));
                scoreboardTable.row();
                scoreboardTable.add(statusStack);
            }
        }
    }
    
    /**
     * Unprojects a screen point and divides by the iso tile size, which undoes the multiplication
     * in fitCameraToMap and gives grid units. A null writeTo gets a new vector.
     */
    protected Vector3 screenToWorld(float screenX, float screenY, Vector3 writeTo, boolean withScale) {
        if (writeTo == null) {
            writeTo = new Vector3(0, 0, 0);
        }
        writeTo.set(screenX, screenY, 0);
        camera.unproject(writeTo);
        writeTo.x /= isoRenderer.width;
        writeTo.y /= isoRenderer.height;
        return writeTo;
    }
    
    /**
     * Picks the cell nearest the touched grid point and returns its view, or null when there is
     * none. The pooled vector is freed before returning.
     */
    protected GameEntity pickTarget(float screenX, float screenY, boolean couldBeGround) {
        Vector3 pickPoint = screenToWorld(screenX, screenY, ScratchPools.obtainVector3(), true);
        HexCell target = activeBoard.getGrid().nearestCell(pickPoint.x, pickPoint.y, true);
        ScratchPools.freeVector3(pickPoint);
        return (target != null) ? target.view : null;
    }

    /**
     * The remaining gesture callbacks consume nothing, so pans and zooms fall through to the other
     * input processors.
     */
    @Override
    public boolean longPress(float screenX, float screenY) {
        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        return false;
    }

    @Override
    public boolean pan(float deltaX, float deltaY, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean panStop(float screenX, float screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        return false;
    }

    @Override
    public boolean pinch(Vector2 point1, Vector2 point2, Vector2 initialPoint1, Vector2 initialPoint2) {
        return false;
    }

    @Override
    public void pinchStop() {
    }

    /**
     * Scrolling stops camera tweens but is not consumed. The two-argument overload below forwards
     * only the vertical amount.
     */
    @Override
    public boolean scrolled(float amount) {
        disposables.killTarget(camera);
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return scrolled(amountY);
    }

    /**
     * introPlaying captures freshLoad before it is cleared, so only the first show after a fresh
     * load schedules EnableCallback after 1.7 s and delays the selection focus. Clearing
     * suppressed makes isClosable return false until endWar sets it again. Bases are updated
     * before focusing, so a newly occupied base takes the camera.
     */
    @Override
    public void show() {
        super.show();
        boolean introPlaying = freshLoad;
        
        if (freshLoad) {
            Tween.call(new EnableCallback(this)).delay(1.7f).start(disposables);
        } else {
            warRenderer.setPendingUpdate(true);
        }
        freshLoad = false;
        
        if (app.shouldShowRetrain()) {
            new RetrainDialog().show();
        }
        if (statusLabel != null) {
            statusLabel.setText(WarLogic.getAttacksLeftText());
        }
        suppressed = false;
        updateBases();
        focusOnTarget(introPlaying);
        app.setWarMapOpen(true);
        updateAlertIcon();
    }

    /**
     * Without an occupied base, the camera tweens over 4 s to 75% of its zoom range. For example,
     * min 0.5 and max 2.5 give 2.0. The saved war base id overrides the board's own selection when
     * it matches a unit. The selection is shown after 2 s during the intro, or at once otherwise.
     */
    private void focusOnTarget(boolean autoFocus) {
        if (occupiedBase != null) {
            focusOnOccupiedBase();
        } else {
            float zoom = camera.getMinZoom() + (camera.getMaxZoom() - camera.getMinZoom()) * 0.75f;
            Tween.to(camera, 2, 4.0f).target(zoom).start(disposables);
            WarBuilding selectedUnit = this.activeBoard.getSelected(); 
            if (app.getSelectedWarBase() > 0) {
                Iterator<WarBuilding> units = activeBoard.getUnits().iterator();
                try {
                    while (units.hasNext()) {
                        WarBuilding base = units.next();
                        if (base.getBuilding().data.userID == app.getSelectedWarBase()) {
                            selectedUnit = base;
                        }
                    }
                } finally {
                    IteratorHelper.markFinished(units);
                }
            }
            showSelectionAfter(selectedUnit,  autoFocus ? 2.0f : 0.0f);
        }
    }

    /**
     * Collects and destroys the occupied base with noZoom set, clears it so render stops retrying,
     * then shows the board's selection after two seconds.
     */
    private void releaseOccupiedBase() {
        if (occupiedBase != null) {
            collectWarLoot(occupiedBase, true);
            destroyBase(occupiedBase, true);
            occupiedBase = null;
        }
        showSelectionAfter(activeBoard.getSelected(), 2.0f);
    }

    /**
     * A null base refreshes the panel at once. Otherwise ClearSelectionCallback runs after the
     * delay.
     */
    private void showSelectionAfter(final WarBuilding base, float delay) {
        if (base == null) {
            refreshSelectionPanel(false);
        } else {
            Tween.call(new ClearSelectionCallback(this, base)).delay(delay).start(disposables);
        }
    }

    /**
     * The renderer is disposed before the references are dropped. Handlers that still run
     * afterwards then bail out through their null checks on attacker, defender, activeBoard and
     * warRenderer.
     */
    @Override
    public void dispose() {
        if (warRenderer != null) {
            warRenderer.dispose();
            warRenderer = null;
        }
        activeBoard = null;
        defenseBoard = null;
        attackBoard = null;
        attacker = null;
        defender = null;
        warState = null;
        super.dispose();
    }

    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    /**
     * Read by isClosable. endWar sets it to true and show resets it to false.
     */
    boolean suppressed = false;
    
    @Override
    public boolean isClosable() {
        return suppressed;
    }

    /**
     * Closes the top actor first. Otherwise it pops back when no widget has keyboard focus and
     * another screen is stacked, else it opens a plains CityScreen. It always returns true.
     */
    @Override
    public boolean handleBack() {
        if (!closeTopActor()) {
            if (app.getStage().getKeyboardFocus() == null && app.getScreenManager().hasMultipleScreens()) {
                app.getScreenManager().popScreen();
            }else {
                app.getScreenManager().showScreen(new CityScreen(ZoneType.PLAINS, false));
            }
        }
        return true;
    }

    @Override
    public float getBottomInset() {
        // 50 density-scaled units, the same size createHud gives the return button.
        return UIHelper.scaleForDensity(50.0f);
    }

    /**
     * The raw key and pointer callbacks below consume nothing, leaving input to the gesture
     * detector and camera controller.
     */
    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }
}
