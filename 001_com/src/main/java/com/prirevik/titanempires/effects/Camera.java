/*
 * Moves and zooms a libGDX orthographic camera in response to gesture and scroll callbacks. A pan
 * moves the position by an amount scaled by zoom. Pinch and scroll set zoom inside
 * minZoom..maxZoom, and a fling stores a velocity that update() applies and damps each frame while
 * the screen is not touched; the same pass eases zoom back toward fitZoom or zoomOutLimit. Every
 * change to position or zoom ends in clampPosition, whose window comes from the half sizes set by
 * setViewportSize and is shifted by the optional panBounds. update also adds a decaying shake as
 * per-frame deltas, then calls super.update() last so the matrices use the clamped position.
 */
package com.prirevik.titanempires.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.prirevik.input.ScrollListener;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.util.ScratchPools;
import com.prirevik.titanempires.util.UIHelper;

public class Camera extends OrthographicCamera implements ScrollListener {
    /**
     * Width in game units from setViewportSize, reported by getViewWidth.
     */
    private float viewWidth;
    /**
     * Larger of the requested height and the height that the viewport's aspect ratio gives at that
     * width; e.g. viewport 1000x500 with width 4000 and height 1500 gives max(1500, 2000) = 2000.
     */
    private float maxViewHeight;

    /**
     * Read from Gdx.app when the camera is built, so the running listener must be a
     * GameApplication or construction throws ClassCastException; animateTo uses its action
     * manager.
     */
    private GameApplication app = (GameApplication) Gdx.app.getApplicationListener();

    // Current zoom attribute at start of zoom.
    private float lastZoom;

    // Scales the maximum shake, which is (panLimitScale * zoom).
    private float panLimitScale = 100;

    // Maximum zoom attribute.
    protected float maxZoom = 100;

    // Minimum zoom attribute.
    protected float minZoom = 1.5f / UIHelper.getUiScale();

    // Fraction of maximum zoom to restrict touch.
    protected float zoomTouchLimit = .98f;

    /**
     * Multiplies minZoom to give zoomOutLimit, the lower bound that clampZoom eases zoom back to.
     */
    protected float zoomOutFactor = 1.2f;

    // Zoom level for fitting entire level on screen.
    protected float fitZoom = maxZoom * zoomTouchLimit;

    // Zoom level limit.
    protected float zoomOutLimit = minZoom * zoomOutFactor;

    // Half the viewport width at original scale.
    protected float halfViewWidth = 0;

    // Half the viewport height at original scale.
    protected float halfViewHeight = 0;

    /**
     * Fling velocity, already scaled by zoom/minZoom; update moves by it and damps it, and
     * touchDown, pinch and scrolled set it to zero.
     */
    private float flingVelX = 0;
    private float flingVelY = 0;

    /**
     * Time in ms of the last pinch or scroll zoom; fling ignores any fling within 300 ms of it.
     */
    private long lastZoomTime = 0;


    public Camera(float viewportWidth, float viewportHeight) {
        super(viewportWidth, viewportHeight);
        lastZoom = zoom;
        // The shake ceiling per unit of zoom is 1% of the larger viewport side; e.g. 1920x1080
        // gives 19.2.
        panLimitScale = .01f * Math.max(viewportWidth, viewportHeight);
        // halfViewWidth and halfViewHeight are still 0 here, so this pins the position to the
        // origin until setViewportSize runs.
        clampPosition();
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        // Baseline for pinch, which multiplies this stored value rather than the live zoom, so one
        // gesture doesn't compound on itself.
        lastZoom = zoom;
        flingVelX = 0;
        flingVelY = 0;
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
        // Inhibit fling if pinch zoom was completed within last 300 ms.
        if (lastZoomTime + 300 < System.currentTimeMillis()) {
            // Flings travel further when zoomed out: at zoom 3 with minZoom 1.5 the velocity is
            // doubled.
            float scale = zoom / minZoom;
            flingVelX = velocityX * scale;
            flingVelY = velocityY * scale;
        }
        return false;
    }


    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        // Dragging right moves the camera left so the content follows the finger, and screen y
        // grows downward, so deltaY is added unchanged. Multiplying by zoom scales the move with
        // the visible area.
        translate(-deltaX * zoom, deltaY * zoom);
        clampPosition();
        return false;
    }

    /**
     * Offset for the clamp window, stored by reference, so later edits to the same Vector2 take
     * effect at the next clamp; null leaves the window centred on the origin.
     */
    private Vector2 panBounds = null;
    
    public void setPanBounds(Vector2 newBounds){
    	panBounds = newBounds;
    }
    
    public Vector2 getPanBounds(){
    	return panBounds;
    }
    
    /**
     * Horizontal room shrinks as zoom nears fitZoom: x may range ±halfViewWidth·(0.98 − min(1,
     * zoom/fitZoom)), which is zero from 0.98·fitZoom up, so halfViewWidth 1000 at half of fitZoom
     * gives ±480. Vertical room is half the height not covered by the view, so halfViewHeight
     * 1000, viewportHeight 1000 and zoom 1.5 give ±(2000 − 1500)/2 = ±250.
     */
    protected void clampPosition() {
        float percentZoom = Math.min(1, zoom / fitZoom);
        float panAllowance = Math.max(0, zoomTouchLimit - percentZoom);
        float allowX = halfViewWidth * panAllowance;
        float allowY = Math.max(0, (halfViewHeight * 2f - viewportHeight * zoom) / 2f);
        float minX = -allowX;
        float minY = -allowY;
        // panBounds shifts both ends of each range, moving the window without changing its size.
        if (panBounds != null){
        	minX += panBounds.x;
        	allowX += panBounds.x;
        	minY += panBounds.y;
        	allowY += panBounds.y;
        }
        
        position.y = MathUtils.clamp(position.y, minY, allowY);
        position.x = MathUtils.clamp(position.x, minX, allowX);
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        // Re-clamps once at the end of a drag.
        clampPosition();
        return false;
    }

    /**
     * Distance-based zoom is ignored; pinch sets zoom from the pointer positions instead.
     */
    @Override
    public boolean zoom(float initialDistance, float distance) {
        return false;
    }

    /**
     * Only the position is clamped here, not zoom against minZoom/maxZoom; when nothing is
     * touching the screen, update's clampZoom later eases values outside zoomOutLimit..fitZoom
     * back.
     */
    public void setZoom(float newZoom) {
        zoom = newZoom;
        clampPosition();
    }

    /**
     * A target outside the pan window ends up on its edge.
     */
    public void moveTo(Vector2 pos) {
        position.x = pos.x;
        position.y = pos.y;
        clampPosition();
    }

    public float getZoomOutLimit() {
        return zoomOutLimit;
    }

    public float getFitZoom() {
        return fitZoom;
    }

    public float getMinZoom() {
        return minZoom;
    }

    public float getMaxZoom() {
        return maxZoom;
    }

    /**
     * zoom = lastZoom·initialDist/dist, then clamped to minZoom..maxZoom: fingers spread from 200
     * to 400 apart with lastZoom 2 give zoom 1, a zoom in. lastZoomTime is stamped so the fling at
     * release is ignored.
     */
    @Override
    public boolean pinch(Vector2 initialFirstPointer, Vector2 initialSecondPointer,
            Vector2 firstPointer, Vector2 secondPointer) {
        float initialDist = initialFirstPointer.dst(initialSecondPointer);
        float dist = firstPointer.dst(secondPointer);
        float scale = initialDist / dist;
        zoom = lastZoom * scale;
        zoom = Math.min(maxZoom, scale * lastZoom);
        zoom = Math.max(minZoom, zoom);
        flingVelX = 0;
        flingVelY = 0;
        lastZoomTime = System.currentTimeMillis();
        clampPosition();
        return false;
    }

    @Override
    public void pinchStop() {
    }


    @Override
    public boolean scrolled(float amount) {
        // Each scroll unit changes zoom by a third, and positive amounts zoom out: zoom 2 with
        // amount 1 becomes 2.333.
        zoom += ((float) amount) / 3f;
        zoom = MathUtils.clamp(zoom, minZoom, maxZoom);
        flingVelX = 0;
        flingVelY = 0;
        lastZoomTime = System.currentTimeMillis();
        clampPosition();
        return false;
    }


    /**
     * maxZoom is the zoom at which the viewport spans the whole width: width 4000 with
     * viewportWidth 1000 gives maxZoom 4 and a starting zoom of fitZoom 3.92. Position is not
     * clamped here; the next update or gesture does it.
     */
    public void setViewportSize(float width, float height) {
        viewWidth = width;
        maxViewHeight = Math.max(height, viewportHeight / viewportWidth * width);
        maxZoom = width / viewportWidth;
        fitZoom = maxZoom * zoomTouchLimit;
        zoomOutLimit = minZoom * zoomOutFactor;
        zoom = fitZoom;
        halfViewWidth = width / 2f;
        halfViewHeight = height / 2f;
    }

    private float shakeAmount = 0f;
    private Vector2 prevShakeOffset = new Vector2();
    private Vector2 shakeOffset = new Vector2();
    private float shakeTime = 0;

    /**
     * A new shake only raises the amount, never lowers it: the added amount is percent (clamped to
     * 0..1) of panLimitScale·zoom, plus 5% of what remains, capped at that maximum; e.g. maximum
     * 38.4, percent 0.5 and 10 remaining give 19.7.
     */
    public void shake(float percent) {
        // When idle, the phase is reset and any offset still applied is removed, so the new shake
        // starts from the true position.
        if (shakeAmount == 0) {
            shakeTime = 0;
            position.sub(shakeOffset.x, shakeOffset.y, 0);
            shakeOffset.set(0, 0);
            prevShakeOffset.set(0, 0);
        }

        float maxShake = (panLimitScale * zoom);
        float amountAdded = MathUtils.clamp(percent, 0, 1) * maxShake;
        if (amountAdded > shakeAmount) {
            shakeAmount = amountAdded + 0.05f * shakeAmount;
        }
        shakeAmount = Math.min(shakeAmount, maxShake);
    }

    @Override
    public void update() {
        float deltaTime = Gdx.graphics.getDeltaTime();
        // Fling inertia and zoom easing pause while a finger is down.
        if (!Gdx.input.isTouched()) {
            // With dt 1/60 the factor is about 0.083, so the velocity keeps about 92% per frame.
            float factor = 5f * deltaTime;
            if (flingVelX != 0 || flingVelY != 0) {
                position.x += -flingVelX * deltaTime;
                position.y += flingVelY * deltaTime;
            }

            flingVelX *= (1 - factor);
            flingVelY *= (1 - factor);

            clampZoom();
        }

        if (shakeAmount > 0) {
            float maxShake = (panLimitScale * zoom);
            // This local 0.5 s is the time a full-strength shake takes to decay to zero; the field
            // this.shakeTime is the elapsed phase.
            float shakeTime = 0.5f;
            shakeAmount -= maxShake * deltaTime / shakeTime;
            shakeAmount = Math.max(0, shakeAmount);
            this.shakeTime += deltaTime;
            prevShakeOffset.set(shakeOffset);
            // The offsets are cosines at different rates on x and y, scaled by the decaying
            // amount, so they shrink to zero as it runs out.
            shakeOffset.set(shakeAmount * MathUtils.cos(62.831856f * this.shakeTime),
                    shakeAmount * MathUtils.cos(47.12389f * this.shakeTime));
            // Only the change since the last frame is added, so position keeps pan and fling moves
            // and returns to its base when the shake ends; the scratch vector is freed right
            // after.
            Vector2 shakeDelta = ScratchPools.obtainVector2();
            shakeDelta.set(shakeOffset).sub(prevShakeOffset);
            position.add(shakeDelta.x, shakeDelta.y, 0);
            ScratchPools.freeVector2(shakeDelta);
        }
        // Clamping comes before super.update so the matrices use the limited position.
        clampPosition();
        super.update();
    }

    /**
     * Moves zoom by 3·dt of the gap per frame, toward fitZoom when above it or toward zoomOutLimit
     * when below it; dt 1/60 gives 5%, so zoom 5 with fitZoom 3.92 becomes about 4.95.
     */
    protected void clampZoom() {
        float factor = 3f * Gdx.graphics.getDeltaTime();
        if (zoom > fitZoom) {
            float delta = (fitZoom - zoom);
            zoom += delta * factor;
        }
        if (zoom < zoomOutLimit) {
            float delta = (zoomOutLimit - zoom);
            zoom += delta * factor;
        }
    }

    /**
     * Starts a sequence on the app's action manager: a type-1 tween of this camera to the target x
     * and y over duration with the given easing, then a RunnableCallback for onFinish. update
     * clamps every frame, so a target outside the pan window stops at its edge.
     */
    public void animateTo(Vector2 targetPosition, float duration, aurelienribon.tweenengine.TweenEquation easing, Runnable onFinish) {
        aurelienribon.tweenengine.Tween moveAction = aurelienribon.tweenengine.Tween.to(this, 1, duration).ease(easing).target(targetPosition.x, targetPosition.y);

        aurelienribon.tweenengine.Timeline actionGroup = aurelienribon.tweenengine.Timeline.createSequence();
        actionGroup.push(moveAction);
        actionGroup.push(aurelienribon.tweenengine.Tween.call(new RunnableCallback(this, onFinish)));
        actionGroup.start(app.getActionManager());
    }

    public void animateTo(Vector2 targetPosition, Runnable onFinish) {
        // Defaults to 0.75 s with cubic ease-out.
        animateTo(targetPosition, 0.75f, aurelienribon.tweenengine.equations.Cubic.OUT, onFinish);
    }


    /**
     * Gets the camera's viewable width in game units.
     */
    public float getViewWidth() {
        return viewWidth;
    }

    /**
     * Gets the camera's viewable height in game units. This value may be larger than the
     * height that was passed into setViewportSize.
     */
    public float getViewHeight() {
        return maxViewHeight;
    }
}
