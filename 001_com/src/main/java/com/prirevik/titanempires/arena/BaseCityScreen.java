package com.prirevik.titanempires.arena;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.prirevik.grunt.Message;
import com.prirevik.input.ScrollGestureDetector;
import com.prirevik.input.ScrollListener;
import com.prirevik.titanempires.effects.Camera;
import com.prirevik.titanempires.effects.DecalBatch;
import com.prirevik.titanempires.effects.IsoRenderer;
import com.prirevik.titanempires.effects.LoadMode;
import com.prirevik.titanempires.effects.RepresentationManager;
import com.prirevik.titanempires.game.PathNode;
import com.prirevik.titanempires.game.ProtoConverter;
import com.prirevik.titanempires.game.entity.AbstractEntity;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.UnitImpl;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.messages.City;
import com.prirevik.titanempires.messages.ZoneType;

/**
 * Base of the screens that show a city board (own city, visits, battles, the base editor): holds
 * the world, the gesture-driven camera over the shared iso renderer and the entity
 * representations, and turns screen taps into board positions and entities.
 */
public abstract class BaseCityScreen extends BaseScreen implements InputProcessor, ScrollListener {

    protected CityWorld world;
    protected Camera camera;
    protected DecalBatch spriteBatch;
    protected IsoRenderer isoRenderer;
    protected RepresentationManager worldRenderer;
    private long worldTime;

    public BaseCityScreen(String screenName) {
        super(screenName);
    }

    /** Gesture detector feeding a screen's (or camera's) gesture callbacks. */
    public static InputProcessor createGestureDetector(ScrollListener listener) {
        return new ScrollGestureDetector(20, 0.4f, 1.1f, 0.15f, listener);
    }

    public static InputProcessor createCameraController(Camera camera) {
        return createGestureDetector(camera);
    }

    protected CityWorld createWorld(ZoneType zone) {
        return new CityWorld(zone, 1.0f);
    }

    public void enterWorld(City city, boolean wasFollowing, boolean forceDeployment) {
        enterWorld(city, wasFollowing, forceDeployment, false);
    }

    /** Builds a fresh world for the city's terrain and fills it from the city data. */
    public void enterWorld(City city, boolean wasFollowing, boolean forceDeployment, boolean checkHealth) {
        // A world entered again (a replay's restart) is drawn by a new representation manager, as the war map
        // makes one for each load: the old world's troops, bars and rubble go with the old one.
        if (this.world != null && this.worldRenderer != null) {
            this.worldRenderer.dispose();
            this.worldRenderer = new RepresentationManager(this.assetManager, this.isoRenderer, getRootGroup(), this.skin);
        }
        this.world = createWorld(city.terrain);
        applyWorld(city, checkHealth);
        this.world.initialize(false);
        // The two flags are the battle's (attack screens and replays pass true, false): they pick
        // the combat or the idle behaviours of every entity.
        com.prirevik.titanempires.battle.ai.CombatUtil.startBattle(this.world, wasFollowing, forceDeployment);
    }

    protected void applyWorld(City city, boolean checkHealth) {
        ProtoConverter.loadSave(city, this.world);
    }

    public void load(LoadMode mode) {
        load(mode, false);
    }

    public void load(LoadMode mode, boolean forReplay) {
        performLoad(mode, forReplay);
    }

    /** Creates the representations of the world's entities and terrain; LOAD_ONLY only queues their art. */
    public void performLoad(LoadMode mode, boolean async) {
        if (this.world == null || this.worldRenderer == null) {
            return;
        }
        this.worldRenderer.loadCity(this.world, mode, false, true);
        // The water patch's mesh (FogMeshBuilder) reuses the tiles' fog fields: ground tiles and fog follow it.
        if (mode != LoadMode.LOAD_ONLY) {
            this.worldRenderer.refreshCity(this.world, false);
        }
        fitCameraToWorld();
    }

    @Override
    public void build() {
        // Landscape, as the war map's camera: the larger screen side is the width.
        this.camera = new Camera(Math.max(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()),
                Math.min(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()));
        this.isoRenderer = app.getIsoRenderer();
        this.isoRenderer.setLayer(this.camera);
        this.spriteBatch = new DecalBatch(this.camera, app.getBatchShader(), app.getBatchSorter());
        this.worldRenderer = new RepresentationManager(this.assetManager, this.isoRenderer, getRootGroup(), this.skin);
    }

    protected void fitCameraToWorld() {
        // The camera spans the board: its cells' iso extent (IsoRenderer.toIsoCoords), centred on the origin.
        // (A window without size, as the headless backend's, leaves the camera without a viewport to divide by.)
        float cells = (this.world.getGame().getWidthCells() + this.world.getGame().getHeightCells()) * this.world.getGame().getCellSize();
        if (this.camera.viewportWidth > 0) {
            this.camera.setViewportSize(cells * this.isoRenderer.halfWidth, cells * this.isoRenderer.halfHeight);
        }
        this.camera.setZoom(this.camera.getFitZoom());
        this.camera.moveTo(new Vector2());
    }

    /** Load progress of the screen for the loading screen, given the frame time in ms. */
    @Override
    public float getRowOffset(int deltaTimeMs) {
        return advanceTime(deltaTimeMs);
    }

    public float advanceTime(int deltaTimeMs) {
        return 1.0f;
    }

    /** Simulated time that passes for a frame of the given length. */
    public float advanceTime(float delta) {
        return delta;
    }

    /** Screens that only draw (no simulation of the world) return true. */
    protected boolean usesRenderOnly() {
        return false;
    }

    @Override
    public void render(float delta) {
        if (this.world != null && this.worldRenderer != null) {
            float step = advanceTime(delta);
            long stepMs = (long) (step * 1000);
            this.worldTime += stepMs;
            if (!usesRenderOnly()) {
                this.world.update(stepMs, true);
            }
            this.isoRenderer.setLayer(this.camera);
            this.isoRenderer.setGroupStrategy(this.spriteBatch);
            this.camera.update();
            this.worldRenderer.update(this.isoRenderer, step, this.worldTime / 1000f);
            this.worldRenderer.render(this.isoRenderer);
        }
        super.render(delta);
    }

    @Override
    public InputProcessor[] getInputProcessors() {
        return new InputProcessor[] { createGestureDetector(this), createCameraController(this.camera), this };
    }

    /** Puts a unit on the board next to the barracks (or the board centre), a little apart from others. */
    protected void placeUnit(UnitImpl unit) {
        Vector3 pos = new Vector3();
        ArmyUnit barracks = this.world.findUnit(BuildingType.BARRACKS);
        if (barracks instanceof AbstractEntity) {
            pos.set(((AbstractEntity) barracks).getPosition());
        } else {
            float half = this.world.getGame().getWidthCells() * this.world.getGame().getCellSize() / 2f;
            pos.set(half, this.world.getGame().getHeightCells() * this.world.getGame().getCellSize() / 2f, 0);
        }
        float spread = 2 * this.world.getGame().getCellSize();
        unit.setPositionXYZ(pos.x + MathUtils.random(-spread, spread), pos.y + MathUtils.random(-spread, spread), 0);
    }

    public CityWorld getCity() {
        return this.world;
    }

    public Camera getCamera() {
        return this.camera;
    }

    public void refreshRenderer() {
        if (this.worldRenderer != null && this.world != null) {
            this.worldRenderer.refreshCity(this.world, false);
        }
    }

    protected void clearSelection() {
        if (this.world != null) {
            this.world.setSelection(null);
        }
    }

    public boolean onMessage(Message message) {
        return false;
    }

    @Override
    public boolean onGameEvent(Message message) {
        return onMessage(message);
    }

    /** Board position under a screen point; snap moves it onto the cell grid. */
    public Vector3 unprojectToWorld(float screenX, float screenY, Vector3 out, boolean snap) {
        this.camera.unproject(out.set(screenX, screenY, 0));
        // back from IsoRenderer.toIsoCoords on the ground (z = 0): iso x = (x + y) * halfWidth, iso y = (y - x) * halfHeight
        float sum = out.x / this.isoRenderer.halfWidth;
        float diff = out.y / this.isoRenderer.halfHeight;
        out.set((sum - diff) / 2.0f, (sum + diff) / 2.0f, 0.0f);
        if (snap && this.world != null) {
            this.world.getGame().snapPosition(out, 1);
        }
        return out;
    }

    /** Entity on the board cell under a screen point: the building, else (with ground) the ground. */
    public GameEntity pickEntity(float screenX, float screenY, boolean withGround) {
        if (this.world == null) {
            return null;
        }
        Vector3 pos = unprojectToWorld(screenX, screenY, new Vector3(), false);
        if (!this.world.getGame().isInside(pos.x, pos.y)) {
            return null;
        }
        PathNode tile = this.world.getGame().getTileAt(pos.x, pos.y);
        if (tile == null) {
            return null;
        }
        if (tile.upperTile != null) {
            return tile.upperTile;
        }
        if (!withGround) {
            return null;
        }
        return tile.overlay != null ? tile.overlay : tile.lowerTile;
    }

    @Override
    public void dispose() {
        if (this.worldRenderer != null) {
            this.worldRenderer.dispose();
        }
        super.dispose();
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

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

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public boolean scrolled(float amount) {
        return false;
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        return false;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    @Override
    public void pinchStop() {
    }
}
