package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.RunningGame;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Scratch (screens helper, to be removed): fires each HUD button and prints what comes up. */
public class HudScreensProbeTest {
    static RunningGame running;

    @BeforeClass
    public static void start() throws Exception { running = new RunningGame();
        running.onGameThread(() -> { java.lang.reflect.Field f = com.prirevik.titanempires.ScreenManager.class.getDeclaredField("screenStack"); f.setAccessible(true);
            com.badlogic.gdx.utils.Array<BaseScreen> a = (com.badlogic.gdx.utils.Array<BaseScreen>) f.get(running.game.getInputHandler());
            com.badlogic.gdx.utils.Array<BaseScreen> b = new com.badlogic.gdx.utils.Array<BaseScreen>(true, 16) {
                @Override public BaseScreen pop() { new Throwable("PROBE pop").printStackTrace(System.out); return super.pop(); }
                @Override public BaseScreen removeIndex(int i) { new Throwable("PROBE removeIndex").printStackTrace(System.out); return super.removeIndex(i); }
                @Override public void clear() { new Throwable("PROBE clear").printStackTrace(System.out); super.clear(); }
            };
            b.addAll(a); f.set(running.game.getInputHandler(), b); return null; });
    }

    @AfterClass
    public static void stop() throws Exception { if (running != null) running.close(); }

    static boolean probe(String name, java.util.concurrent.Callable<Object> action) throws Exception {
        try {
            running.onGameThread(action);
            for (int i = 0; i < 30; i++) { Thread.sleep(100); running.assertFramesRun(); }
            System.out.println("PROBE stack " + running.onGameThread(() -> { java.lang.reflect.Field f = com.prirevik.titanempires.ScreenManager.class.getDeclaredField("screenStack"); f.setAccessible(true); com.badlogic.gdx.utils.Array<BaseScreen> a = (com.badlogic.gdx.utils.Array<BaseScreen>) f.get(running.game.getInputHandler()); StringBuilder b = new StringBuilder(); for (BaseScreen x : a) b.append(x.getClass().getSimpleName()).append(':').append(x.getState()).append(' '); return b.toString(); }));
            System.out.println("PROBE " + name + " -> " + running.onGameThread(() -> running.game.getInputHandler().getCurrentScreen().getClass().getSimpleName() + " actors " + running.game.getInputHandler().getCurrentScreen().getActors()));
            running.onGameThread(() -> { Actor c = RunningGame.findWithListener(running.game.getInputHandler().getCurrentScreen().getRootGroup(), "CloseScreenListener"); System.out.println("PROBE close " + c); running.game.getInputHandler().popScreen(); System.out.println("PROBE after pop " + stack()); return null; });
            for (int i = 0; i < 10; i++) { Thread.sleep(100); running.assertFramesRun(); }
            System.out.println("PROBE back -> " + running.onGameThread(() -> running.game.getInputHandler().getCurrentScreen()));
            return true;
        } catch (Throwable t) {
            System.out.println("PROBE " + name + " FAILED");
            t.printStackTrace(System.out);
            try { running.onGameThread(() -> { running.game.getInputHandler().popToCity(); return null; }); } catch (Throwable u) { }
            return false;
        }
    }

    static String stack() throws Exception { java.lang.reflect.Field f = com.prirevik.titanempires.ScreenManager.class.getDeclaredField("screenStack"); f.setAccessible(true); com.badlogic.gdx.utils.Array<BaseScreen> a = (com.badlogic.gdx.utils.Array<BaseScreen>) f.get(running.game.getInputHandler()); StringBuilder b = new StringBuilder(); for (BaseScreen x : a) b.append(x.getClass().getSimpleName()).append(':').append(x.getState()).append(' '); return b.toString(); }

    static Object fire(String listener) {
        BaseScreen city = running.game.getInputHandler().getCurrentScreen();
        Actor a = RunningGame.findWithListener(city.getRootGroup(), listener);
        if (a == null) a = RunningGame.findWithListener(running.game.getUiStage().getRoot(), listener);
        if (a == null) throw new AssertionError("no button with " + listener);
        a.fire(new ChangeEvent());
        return null;
    }

    @Test
    public void probeAll() throws Exception {
        String only = System.getenv().getOrDefault("PROBE", "");
        String[][] listeners = {{"tavern", "OpenPanelListener"}, {"treasure", "OpenCityInfoListener"}, {"attack", "SkipModeSelectionListener"}, {"editor", "EditorModeClickListener"}, {"gift", "GiftClickListener"}};
        for (String[] l : listeners) {
            if (!only.isEmpty() && !only.contains(l[0])) continue;
            probe(l[0], () -> fire(l[1]));
        }
    }
}
