package com.prirevik.titanempires.arena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.AndroidRunningGame;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.RunningGame;
import com.prirevik.titanempires.assets.AssetFileResolver;
import com.prirevik.titanempires.messages.ErrorReport;
import com.prirevik.titanempires.ui.RankingTab;
import com.prirevik.titanempires.ui.SocialTab;
import com.prirevik.titanempires.ui.dialog.ModalWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The shipped assets hold what the Android start and the screens load. A missing file fails the
 * frame that loads it; a screen's skin throws on a region name its atlases lack (Skin.getDrawable);
 * the iso code asks its atlases with findRegion, which answers null: every atlas the game loads
 * records those misses here.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenRegionsTest {

    private final List<String> misses = new ArrayList<>();
    private AndroidRunningGame running;

    /** An atlas that records the names it lacks. */
    final class RecordingAtlas extends TextureAtlas {
        private final String fileName;

        RecordingAtlas(String fileName, TextureAtlas loaded) {
            this.fileName = fileName;
            getRegions().addAll(loaded.getRegions());
            getTextures().addAll(loaded.getTextures());
        }

        @Override
        public AtlasRegion findRegion(String name) {
            AtlasRegion region = super.findRegion(name);
            if (region == null) misses.add(fileName + ": " + name);
            return region;
        }

        @Override
        public AtlasRegion findRegion(String name, int index) {
            AtlasRegion region = super.findRegion(name, index);
            if (region == null) misses.add(fileName + ": " + name + " #" + index);
            return region;
        }
    }

    private void recordAtlasMisses(GameApplication game) {
        game.getAssets().setLoader(TextureAtlas.class, new TextureAtlasLoader(new AssetFileResolver()) {
            @Override
            public TextureAtlas load(AssetManager manager, String fileName, FileHandle file, TextureAtlasParameter parameter) {
                return new RecordingAtlas(fileName, super.load(manager, fileName, file, parameter));
            }
        });
    }

    @After
    public void stopGame() throws Exception {
        if (running != null) running.close();
    }

    private BaseScreen screen() {
        return running.game().getInputHandler().getCurrentScreen();
    }

    /** Shows the screen as the game shows one and lets it draw; nothing may be missing. */
    private void show(String name, Supplier<BaseScreen> open) throws Exception {
        running.game().getScreenManager().showScreen(open.get());
        for (int i = 0; i < 20; i++) {
            running.frames(1);
            Thread.sleep(50);
        }
        assertEquals(name + " looked up regions its atlases lack", new ArrayList<String>(), misses);
    }

    /** Opens a dialog of the current screen with its button; nothing may be missing. */
    private void press(String name, String listener) {
        Actor button = RunningGame.findWithListener(screen().getRootGroup(), listener);
        assertTrue(name + ": no button with " + listener, button != null);
        button.fire(new ChangeEvent());
        ModalWindow shown = null;
        for (Actor actor : screen().getActors()) {
            if (actor instanceof ModalWindow) shown = (ModalWindow) actor;
        }
        assertTrue(name + " is not shown", shown != null);
        running.frames(5);
        assertEquals(name + " looked up regions its atlases lack", new ArrayList<String>(), misses);
        shown.hide();
    }

    @Test
    public void theStartLoadsItsAssetsWithoutAMissingFileOrRegion() throws Exception {
        running = new AndroidRunningGame(this::recordAtlasMisses, ErrorReport.class);

        assertTrue(screen() instanceof CityScreen);
        assertEquals(new ArrayList<String>(), misses);
        // Reports of errors the start caught (WrapperLoader's copy of its jar, ...) reach the server at login.
        assertNull("the start reported an error", running.received.poll(2, TimeUnit.SECONDS));
    }

    @Test
    public void eachPartsScreensFindTheirRegions() throws Exception {
        running = new AndroidRunningGame(this::recordAtlasMisses);
        // the city (screens, widgets) and its dialogs
        press("build menu", "OpenCityScreenListener");
        press("settings", "ToolSettingClickListener");
        press("help", "HelpClickListener");
        show("treasure", () -> new TreasureScreen(running.game().getCity(((CityScreen) screen()).getZone())));
        show("friends", () -> new FriendsScreen(SocialTab.FRIENDS));
        show("rankings", () -> new KingdomTabScreen(RankingTab.TOP_PLAYERS));
        show("attack modes", AttackScreen::new);
        show("crossroads", CrossroadsScreen::new);
        show("base editor", BaseEditorScreen::new);
        show("new kingdom", CreateKingdomScreen::new);
        // a battle: the campaign level with its units and effects
        show("campaign battle", () -> new SinglePlayerAttackScreen(false, false, "level53"));
    }
}
