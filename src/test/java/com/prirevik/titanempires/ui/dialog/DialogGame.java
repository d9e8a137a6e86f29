package com.prirevik.titanempires.ui.dialog;

import static org.junit.Assert.assertNotNull;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.grunt.Message;
import com.prirevik.titanempires.DesktopLauncher;
import com.prirevik.titanempires.RunningGame;
import com.prirevik.titanempires.arena.BaseScreen;
import com.prirevik.titanempires.messages.ClientAction;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.server.PlayerStore;

import java.util.ArrayList;
import java.util.List;

/** What the dialog tests share: the running game with the desktop start's store, and ways to reach its dialogs. */
final class DialogGame {

    static final DesktopLauncher LAUNCHER = new DesktopLauncher();
    final RunningGame running;

    @SafeVarargs
    DialogGame(Class<? extends Message>... recorded) throws Exception {
        running = new RunningGame(recorded);
        // The store as the desktop start hands it over (DesktopLauncher.main).
        running.onGameThread(() -> {
            running.game.setPlatform(null, null, LAUNCHER, LAUNCHER);
            return null;
        });
    }

    BaseScreen screen() {
        return running.game.getInputHandler().getCurrentScreen();
    }

    /** Hides every open dialog of the current screen. */
    void closeDialogs() throws Exception {
        running.onGameThread(() -> {
            for (Actor actor : new ArrayList<>(screen().getActors())) {
                if (actor instanceof ModalWindow) ((ModalWindow) actor).hide();
            }
            return null;
        });
        running.received.clear();
    }

    <T> T shown(Class<T> type) {
        for (Actor actor : screen().getActors()) {
            if (type.isInstance(actor)) return type.cast(actor);
        }
        return null;
    }

    /** Presses the first button under the group that carries a listener of the class. */
    static void fire(Group group, String listener) {
        Actor button = RunningGame.findWithListener(group, listener);
        assertNotNull("no button with " + listener, button);
        button.fire(new ChangeEvent());
    }

    /** Presses the HUD button of the listener and returns the dialog of the type it shows. */
    <T> T open(String listener, Class<T> dialog) {
        fire(screen().getRootGroup(), listener);
        T shown = shown(dialog);
        assertNotNull(dialog.getSimpleName() + " is not shown", shown);
        return shown;
    }

    static <T> void collect(Group group, Class<T> type, List<T> out) {
        for (Actor actor : group.getChildren()) {
            if (type.isInstance(actor)) out.add(type.cast(actor));
            if (actor instanceof Group) collect((Group) actor, type, out);
        }
    }

    static Object field(Object owner, String name) throws Exception {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    PlayerStore.Player serverPlayer() {
        return running.store.get(LAUNCHER.getLabel());
    }

    /** Waits until the stand-in has taken an action of the command; the last such action. */
    ClientAction awaitAction(ClientActionType command) throws InterruptedException {
        long end = System.currentTimeMillis() + RunningGame.PATIENCE;
        while (System.currentTimeMillis() < end) {
            PlayerStore.Player p = serverPlayer();
            synchronized (p) {
                for (int i = p.actions.size() - 1; i >= 0; i--) {
                    if (p.actions.get(i).command == command) return p.actions.get(i);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the server got no " + command);
    }

    /** The next recorded message of the type, skipping others. */
    <T extends Message> T next(Class<T> type) throws InterruptedException {
        long end = System.currentTimeMillis() + RunningGame.PATIENCE;
        while (System.currentTimeMillis() < end) {
            Message m = running.next();
            if (type.isInstance(m)) return type.cast(m);
        }
        throw new AssertionError("the server got no " + type.getSimpleName());
    }

    /** Gives the player diamonds as the stand-in keeps them and has the client resync. */
    void grantDiamonds(int diamonds) throws Exception {
        PlayerStore.Player p = serverPlayer();
        synchronized (p) {
            p.profile.diamonds = diamonds;
        }
        running.game.getConnection().send(new com.prirevik.titanempires.messages.RequestResync());
        long end = System.currentTimeMillis() + RunningGame.PATIENCE;
        while (System.currentTimeMillis() < end && running.onGameThread(() -> running.game.getWorld().getDiamonds()) != diamonds) Thread.sleep(50);
    }

    /** Taps the building (its selection shows the action ring) and presses the ring's button of the action. */
    void press(com.prirevik.titanempires.game.entity.CityBuilding building, ClientActionType action) throws Exception {
        ((com.prirevik.titanempires.arena.CityScreen) screen()).selectEntity(building, false, false);
        List<com.prirevik.titanempires.ui.widgets.AttackSlot> ring = new ArrayList<>();
        collect(screen().getRootGroup(), com.prirevik.titanempires.ui.widgets.AttackSlot.class, ring);
        List<ClientActionType> offered = new ArrayList<>();
        for (com.prirevik.titanempires.ui.widgets.AttackSlot slot : ring) {
            for (Object listener : slot.getListeners()) {
                if (listener.getClass().getSimpleName().equals("PurchaseClickListener")) {
                    ClientActionType type = ((com.prirevik.titanempires.game.UnitSlot) field(listener, "gameState")).getType();
                    offered.add(type);
                    if (type == action) {
                        slot.fire(new ChangeEvent());
                        return;
                    }
                }
            }
        }
        throw new AssertionError("the ring of " + building + " offers " + offered + ", not " + action);
    }

    com.prirevik.titanempires.game.entity.CityWorld city() {
        return running.game.getCity(((com.prirevik.titanempires.arena.CityScreen) screen()).getZone());
    }

    com.prirevik.titanempires.game.entity.CityBuilding building(com.prirevik.titanempires.messages.BuildingType type) {
        for (com.prirevik.titanempires.game.entity.ArmyUnit unit : city().getUnits()) {
            if (unit instanceof com.prirevik.titanempires.game.entity.CityBuilding && unit.getBuildingType() == type) {
                return (com.prirevik.titanempires.game.entity.CityBuilding) unit;
            }
        }
        return null;
    }

    /**
     * Changes the player as the stand-in keeps them (profile, inventory and city), has the client resync
     * and opens the city screen anew, as the game does for a new city.
     */
    void changeServerPlayer(java.util.function.BiConsumer<PlayerStore.Player, com.prirevik.titanempires.game.entity.CityWorld> change) throws Exception {
        PlayerStore.Player p = serverPlayer();
        synchronized (RunningGame.FRAMES) {
            synchronized (p) {
                com.prirevik.titanempires.game.entity.CityWorld kept = new com.prirevik.titanempires.game.entity.CityWorld(p.city.zone, 1.0f);
                com.prirevik.titanempires.game.ProtoConverter.loadSave(p.city, kept);
                change.accept(p, kept);
                com.prirevik.titanempires.messages.City saved = com.prirevik.titanempires.game.ProtoConverter.toSaveData(kept);
                saved.cityId = kept.getId();
                saved.zone = kept.getRules();
                p.city = saved;
            }
        }
        Object before = running.onGameThread(() -> city());
        running.game.getConnection().send(new com.prirevik.titanempires.messages.RequestResync());
        long end = System.currentTimeMillis() + RunningGame.PATIENCE;
        while (System.currentTimeMillis() < end && running.onGameThread(() -> city()) == before) Thread.sleep(50);
        com.prirevik.titanempires.arena.CityScreen fresh = running.onGameThread(() -> {
            com.prirevik.titanempires.arena.CityScreen c = new com.prirevik.titanempires.arena.CityScreen(
                ((com.prirevik.titanempires.arena.CityScreen) screen()).getZone(), false);
            running.game.getScreenManager().showScreen(c);
            return c;
        });
        while (System.currentTimeMillis() < end && screen() != fresh) Thread.sleep(50);
        // its first frames (a building's bubble, its ring), however slowly they come
        for (int i = 0; i < 20; i++) running.onGameThread(() -> null);
    }

    void close() throws Exception {
        running.close();
    }
}
