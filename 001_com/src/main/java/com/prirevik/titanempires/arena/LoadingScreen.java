/*
 * Drives the app's boot sequence: an optional animated logo, then a splash screen with a tip label
 * and progress bar, while render() steps a LoadingState machine as each stage's wait condition is
 * met. Loading moves from fonts to the splash texture, to the content updater, to world assets,
 * then waits for the splash fade-in before creating the game screen. Progress is one float summed
 * from weighted shares (.01, .01, .25, .23, .25 and .25, totalling 1.0). Helper runnables posted
 * with Gdx.app.postRunnable carry callbacks back to the render thread, where they update this
 * screen's package fields.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.PerfStats;
import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.download.AssetCategory;
import com.prirevik.titanempires.download.AssetUpdater;
import com.prirevik.titanempires.download.UpdateState;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.DrawableWidget;
import com.prirevik.titanempires.ui.widgets.ProgressBarWidget;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

import java.util.Random;

public class LoadingScreen extends BaseScreen {
    private LoadingState loadingState;
    /**
     * Overall bar fraction, reaching 1 when every share is added; written here, by
     * ProgressUpdateRunnable and in the GAME stage.
     */
    float progress;
    private ProgressBarWidget progressBar;
    private float assetProgress;
    /**
     * Asset progress from the previous frame; stage changes reset it to 0 so the next delta starts
     * fresh.
     */
    float lastAssetProgress;
    /**
     * Previous-frame copy of createProgress; their difference feeds the GAME share.
     */
    private float lastCreateProgress = 0;
    private float createProgress = 0;
    /**
     * Last percent reported through updateProgress, so each report adds only its increase.
     */
    int downloadPercent;
    private static final Random random = new Random();
    Label tipLabel;
    // Whether the animation on top of whatever screen we're loading has finished.
    boolean animationDone = false;
    Preferences prefs;
    
    /**
     * Set on the first render() so the timers start and fonts are requested exactly once.
     */
    private boolean started = false;

    /**
     * True when the screen opens straight onto the splash and content update, skipping the logo
     * and the FONTS and SPLASH_PART_2 stages.
     */
    private boolean isAssetUpdate;
    
    public LoadingScreen(GameApplication application, boolean isAssetUpdate) {
        super("LoadingScreen");
        this.isAssetUpdate = isAssetUpdate;
        application.setContentManager(new AssetUpdater());
        prefs = Gdx.app.getPreferences("hcPrefs");
        // This constructor never creates bootCount; a missing key stays missing and reads as 0 in
        // GameStartRunnable.
        if (prefs.contains("bootCount")) {
            int count = prefs.getInteger("bootCount");
            prefs.putInteger("bootCount", count + 1);
            prefs.flush();
        }
        // Queue all our assets.
        if (isAssetUpdate) {
            queueAsset("ui/splash_normal.png", Texture.class);
            loadingState = LoadingState.ASSET_UPDATE;
            // Starts at .02, matching the two .01 shares of the font and splash stages this path
            // skips; the updater starts now because ASSET_UPDATE only waits for it.
            progress = .02f;
            application.getContentManager().start();
        } else {
            queueAsset("ui/logo_gradient_bg.png", Texture.class);
            queueAsset(SoundEffect.STARTUP, Sound.class);
            loadingState = LoadingState.FONTS;
        }
    }

    @Override
    public void build() {
        if (isAssetUpdate) {
            // Passing 0 ms gives the splash fade-in its full .5 s.
            buildSplashScreen(0);
        } else {
            // Set up the input handler.
            app.getInputHandler().showHud(skin, UIHelper.scaleForDensity(25));

            // Show the logo screen and its animations.
            skin.add("logo_gradient_bg", assetManager.get("ui/logo_gradient_bg.png"));
            DrawableWidget drawableBg = new DrawableWidget(skin.getDrawable("logo_gradient_bg"));
            drawableBg.setGlow(true);
            drawableBg.setFillParent(true);
            
            Image logo = new Image(skin, "LoadingScreen/boot/logo_prirevik");
            logo.setScaling(Scaling.none);
            logo.setPosition(Gdx.graphics.getWidth()/2f - logo.getWidth()/2, Gdx.graphics.getHeight()/2f - logo.getHeight()/2);
            logo.setVisible(false);

            logo.addAction(Actions.sequence(Actions.delay(.37f), Actions.visible(true)));
            // Over 2.6 s the logo grows to 105% while its target position subtracts half the
            // scaled size, keeping the enlarged bounds centred.
            logo.addAction(Actions.sequence(Actions.delay(.37f), Actions.visible(true),
                Actions.parallel(Actions.scaleTo(1.05f, 1.05f, 2.6f), Actions.moveTo(Gdx.graphics.getWidth()/2f - logo.getWidth()*1.05f/2, Gdx.graphics.getHeight()/2f - logo.getHeight()*1.05f/2, 2.6f)))
            );

            Image flag = new Image(skin, "BaseScreen/boot/logo_flag");
            flag.setScaling(Scaling.none);
            // The flag starts at y = screen height, above the visible area, at an x offset from
            // centre that the circle shares.
            flag.setPosition(Gdx.graphics.getWidth()/2f - logo.getWidth()*.405555556f, Gdx.graphics.getHeight());
            // After .2 s it drops in .17 s to the anchor point, then hides just before the logo
            // appears at .37 s.
            flag.addAction(Actions.sequence(Actions.delay(.2f), Actions.moveTo(Gdx.graphics.getWidth()/2f - logo.getWidth()*.405555556f, Gdx.graphics.getHeight()/2f - logo.getHeight()*.1f, .17f), Actions.visible(false)));

            Image logoWiCircle = new Image(skin, "LoadingScreen/boot/logo_circle");
            logoWiCircle.setScaling(Scaling.none);
            logoWiCircle.getColor().a = .5f;
            logoWiCircle.setVisible(false);
            logoWiCircle.setPosition(Gdx.graphics.getWidth()/2f - logo.getWidth()*.405555556f - logoWiCircle.getWidth()/2, Gdx.graphics.getHeight()/2f - logo.getHeight()*.1f - logoWiCircle.getHeight()/2);
            
            // At .37 s the half-transparent circle fades in while scaling 6.75 times over .66 s;
            // the move subtracts half the scaled size so it stays on the anchor, then it hides.
            logoWiCircle.addAction(Actions.sequence(
                    Actions.delay(.37f), 
                    Actions.visible(true),
                    Actions.parallel(
                            Actions.fadeIn(.66f),
                            Actions.scaleTo(6.75f, 6.75f, .66f),
                            Actions.moveTo(Gdx.graphics.getWidth()/2f - logo.getWidth()*.405555556f - logoWiCircle.getWidth()*6.75f/2, 
                                    Gdx.graphics.getHeight()/2f - logo.getHeight()*.1f - logoWiCircle.getHeight()*6.75f/2, .66f)),
                            Actions.visible(false)
                    ));

            Image logoWi = new Image(skin.getDrawable("LoadingScreen/boot/logo_wi_bg"), Scaling.none);
            logoWi.setPosition(Gdx.graphics.getWidth()/2 - logo.getWidth()*-.12f - logoWi.getWidth()/2, Gdx.graphics.getHeight()/2f - logo.getHeight()*.18f - logoWi.getHeight()/2);
            logoWi.getColor().a = 0;
            logoWi.setVisible(false);

            logoWi.addAction(Actions.sequence(Actions.delay(.37f), Actions.visible(true), Actions.fadeIn(.66f)));
            
            // Add order sets draw order: background first, flag last and on top.
            rootGroup.addActor(drawableBg);
            rootGroup.addActor(logoWi);
            rootGroup.addActor(logoWiCircle);
            rootGroup.addActor(logo);
            rootGroup.addActor(flag);
            // After 2.3 s the whole group fades out over about .67 s, so SplashSwitchRunnable runs
            // roughly 2.97 s after build().
            rootGroup.addAction(Actions.sequence(Actions.delay(2.3f), Actions.fadeOut(.6700001f), Actions.run(new SplashSwitchRunnable(this))));
            PerfStats.startTimer("PrirevikLoadScreen");
        }
    }
    
    /**
     * Blocks in finishLoading() until queued assets are loaded, then passes the time taken so the
     * splash fade-in is shortened by it.
     */
    final void switchToSplash() {
        rootGroup.clear();
        long startTime = System.currentTimeMillis();
        assetManager.finishLoading();
        buildSplashScreen(System.currentTimeMillis() - startTime);
    }
    
    /**
     * Builds a screen-sized stack with the background image behind a table holding the tip label
     * above the progress bar at the bottom.
     */
    private void buildSplashScreen(long millisTaken) {
        app.getServerConnection().log("creating splash screen");

        // Build the splash screen UI.
        Stack stack = new Stack();
        Table background = new Table();
        background.add(stack).fill().width(Gdx.graphics.getWidth()).height(Gdx.graphics.getHeight());
        background.setX(Gdx.graphics.getWidth()/2);
        background.setY(Gdx.graphics.getHeight()/2);
        rootGroup.addActor(background);
        
        Table tableObj = new Table();
        
        tableObj.setFillParent(true);
        skin.add("splash_bg", assetManager.get("ui/splash_normal.png"));
        DrawableWidget bgImage = new DrawableWidget(skin.getDrawable("splash_bg"));
        bgImage.setGlow(true);
        bgImage.setScaling(Scaling.fill);
        
        Table imageTable = new Table();
        imageTable.add(bgImage).expand().fill();

        stack.addActor(imageTable);
        stack.addActor(tableObj);

        TextStyle textStyle = new TextStyle(app.getAssets().getFont("BD_Hero_Combined", 16), skin.getColor("white"), TextEffect.SHADOW);
        // tipLabel is null until this point, which is why ProgressUpdateRunnable checks it before
        // writing.
        tipLabel = new StyledLabel(randomTip(), textStyle);
        tipLabel.setWrap(true);
        // 1 is libGDX's Align centre value, used for both label and line alignment.
        tipLabel.setAlignment(1, 1);
        progressBar = new ProgressBarWidget(null, skin.getDrawable("LoadingScreen/boot/progress_small_orange"), false);
        progressBar.setWidth(Gdx.graphics.getWidth() - UIHelper.scaleForDensity(20));
        progressBar.setHeight(UIHelper.scaleForDensity(5));
        // Starts the bar at the progress already earned rather than at zero.
        progressBar.setFractionImmediate(progress);
        progressBar.setSymmetricInsets(0, 0);
        Table labelBg = new Table();
        Image bgImg = new Image(skin.getDrawable("LoadingScreen/boot/tip_bg"));
        bgImg.setScaling(Scaling.stretch);
        bgImg.getColor().a = .6f;
        Table labelBgTable = new Table();
        labelBgTable.add(tipLabel).width(progressBar.getWidth() - UIHelper.scaleForDensity(10)).padLeft(UIHelper.scaleForDensity(5)).padRight(UIHelper.scaleForDensity(5)).expandX();
        Stack bgStroke = new Stack();
        bgStroke.add(bgImg);
        bgStroke.add(labelBgTable);
        labelBg.add(bgStroke).expand().fillX();
        tableObj.add(labelBg).maxWidth(Gdx.graphics.getWidth() - UIHelper.scaleForDensity(20)).expand().bottom().padBottom(UIHelper.scaleForDensity(5));
        tableObj.row();
        tableObj.add(progressBar).expandX().padBottom(UIHelper.scaleForDensity(5));
        // Fade-in lasts .5 s minus the load time, at least .01 s: 200 ms of loading gives .3 s,
        // 600 ms gives .01 s. Its end sets animationDone, which WAITING_FOR_ANIMATION waits for.
        rootGroup.addAction(Actions.sequence(Actions.fadeIn(Math.max(.5f - millisTaken/1000f, .01f)), Actions.run(new AnimationDoneRunnable(this))));
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        super.render(delta);

        // Do a little bit of work.
        if (!started) {
            PerfStats.startTimers("Loading.total", "Loading.fonts");
            started = true;
            // The update path queues no fonts, so default fonts are loaded only on the logo path.
            if (!isAssetUpdate) {
                app.loadDefaultFonts();
            }
        }
        switch (loadingState) {
            case FONTS:
                // A true result from update(33) moves the stage on; until then the same call
                // repeats each frame.
                if (assetManager.update(33)) {
                    lastAssetProgress = 0;
                    PerfStats.stopTimer("Loading.fonts");
                    app.processPendingDialog();
                    // On this path the updater starts only after fonts load; ASSET_UPDATE later
                    // waits for it to reach FINISHED.
                    app.getContentManager().start();
                    PerfStats.startTimer("Loading.splash");
                    loadingState = LoadingState.SPLASH_PART_2;
                    queueAsset("ui/splash_normal.png", Texture.class);
                    // The splash texture gets linear min and mag filters so it is filtered
                    // smoothly when scaled to fill the screen.
                    TextureParameter param = new TextureParameter();
                    param.magFilter = TextureFilter.Linear;
                    param.minFilter = TextureFilter.Linear;
                    assetManager.load("ui/splash_normal.png", Texture.class, param);
                }
                break;
            case SPLASH_PART_2:
                if (assetManager.update(33)) {
                    lastAssetProgress = 0;
                    PerfStats.stopTimer("Loading.splash");
                    PerfStats.startTimer("Loading.assetUpdate");
                    loadingState = LoadingState.ASSET_UPDATE;
                }
                break;
            case ASSET_UPDATE:
                if (app.getContentManager().getState() == UpdateState.FINISHED) {
                    lastAssetProgress = 0;
                    // Adds what remains of the .25 download share: with downloadPercent 60,
                    // ProgressUpdateRunnable added .15 and this adds .10, so the share totals .25.
                    progress += (100 - downloadPercent) / 100f * .25f;
                    PerfStats.stopTimer("Loading.assetUpdate");
                    // Optional assets are skipped only when the ISO_ADDITIONAL category is not
                    // missing.
                    assetManager.setSkipOptional(!AssetUpdater.isCategoryMissing(AssetCategory.ISO_ADDITIONAL));
                    PerfStats.startTimer("Loading.preGame");
                    app.startWorld(ZoneType.PLAINS);
                    loadingState = LoadingState.PRE_GAME;
                }
                break;
            case PRE_GAME:
                if (assetManager.update(33)) {
                    PerfStats.stopTimer("Loading.preGame");
                    // Game creation waits here until the splash fade-in has ended.
                    loadingState = LoadingState.WAITING_FOR_ANIMATION;
                }
                break;
            case WAITING_FOR_ANIMATION:
                if (animationDone) {
                    loadingState = LoadingState.GAME;
                }
                break;
            case GAME:
                // The three checks run in order within one frame, so a state change made by
                // loadScreen() can reach the next check at once.
                if (app.getCurrentScreen().getState() == LoadState.UNINITIALIZED) {
                    PerfStats.startTimer("Loading.createGame");
                    app.getCurrentScreen().loadScreen();
                    // Fixed .25 share for loading the screen, on top of the create share tracked
                    // below.
                    progress += .25f;
                    PerfStats.stopTimer("Loading.createGame");
                    // Posted, so the gameAssets timer and the lastAssetProgress reset run on the
                    // render thread before a later frame.
                    Gdx.app.postRunnable(new GameAssetsLoadedRunnable(this));
                }
                if (app.getCurrentScreen().getState() == LoadState.CREATING) {
                    app.setCurrentScene(app.getCurrentScreen());
                    createProgress = app.getCurrentScreen().getRowOffset(33);
                }
                if (app.getCurrentScreen().getState() == LoadState.CREATED) {
                    PerfStats.stopTimer("Loading.gameAssets");
                    Gdx.app.postRunnable(new GameStartRunnable(this));
                }
                break;
            default:
                break;
        }

        assetProgress = assetManager.getProgress();
        // Skips frames where the manager reports done with no partial progress recorded, so a
        // stage entered with an empty queue (last 0, current 1) doesn't add its whole share at
        // once; in PRE_GAME that would be .23.
        if (lastAssetProgress != 0 || assetProgress != 1) {
            // Weights: fonts .01, splash .01, pre-game .23 and screen creation .25; the download
            // share is added elsewhere.
            switch (loadingState) {
                case FONTS:
                    progress += (assetProgress - lastAssetProgress) * .01f;
                    break;
                case SPLASH_PART_2:
                    progress += (assetProgress - lastAssetProgress) * .01f;
                    break;
                case PRE_GAME:
                    progress += (assetProgress - lastAssetProgress) * .23f;
                    break;
                case GAME:
                    progress += (createProgress - lastCreateProgress) * .25f;
                    break;
                default:
                    break;
            }
            if (progressBar != null && progress > progressBar.getFraction()) {
                progressBar.setFractionImmediate(progress);
            }
            // Saved for the next frame's deltas.
            lastAssetProgress = assetProgress;
            lastCreateProgress = createProgress;
        }
        // Repeated outside the guarded block so increases from ASSET_UPDATE, the GAME bump and
        // ProgressUpdateRunnable reach the bar when that block is skipped; the bar only moves
        // forward.
        if (progressBar != null && progress > progressBar.getFraction()) {
            progressBar.setFractionImmediate(progress);
        }
    }

    @Override
    public boolean handleBack() {
        // Back quits the app; returning true marks the event handled.
        Gdx.app.exit();
        return true;
    }

    @Override
    public boolean isClosable() {
        return false;
    }
    
    @Override
    public void show() {
        super.show();
        if (audioSettings.isSoundEnabled()) {
            // Plays the startup sound queued on the logo path; a null result plays nothing.
            Sound sfx = assetManager.getOrLoad(SoundEffect.STARTUP, (AssetLoaderParameters.LoadedCallback) null);
            if (sfx != null) {
                sfx.play();
            }
        }
    }
    
    /**
     * Only posts a ProgressUpdateRunnable, which libGDX runs on the render thread, so the screen's
     * fields change only there.
     */
    public void updateProgress(final int percent, final long downloaded, final long totalSize) {
        Gdx.app.postRunnable(new ProgressUpdateRunnable(this, percent, downloaded, totalSize));
    }

    /**
     * Converts bytes to whole decimal megabytes by dividing by 1,000,000 and truncating: 2,500,000
     * of 10,000,000 gives 2 and 10.
     */
    public static String formatDownloadProgress(long downloaded, long totalSize) {
        int mbDownloaded = (int)(downloaded / 1000000);
        int mbTotal = (int)(totalSize / 1000000);
        return Localizer.formatText("MB_DOWNLOAD_FORMAT", mbDownloaded, mbTotal);
    }

    /**
     * nextInt(69) picks a tip index from 0 to 68.
     */
    final String randomTip() {
        return Localizer.getTip(random.nextInt(69));
    }
}
