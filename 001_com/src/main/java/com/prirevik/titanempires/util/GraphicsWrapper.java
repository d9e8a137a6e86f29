/*
 * Implements the libGDX Graphics interface by forwarding each call unchanged to a held Graphics
 * instance and returning its result. The class is not final and the target field is protected, so
 * a subclass can override chosen methods while all the others keep the wrapped object's behaviour.
 * No method adds checks, caching or state of its own, so results, exceptions and side effects are
 * exactly those of the wrapped object.
 */
package com.prirevik.titanempires.util;

import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Graphics.BufferFormat;
import com.badlogic.gdx.Graphics.DisplayMode;
import com.badlogic.gdx.Graphics.GraphicsType;
import com.badlogic.gdx.Graphics.Monitor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GL30;

public class GraphicsWrapper implements Graphics {

    /**
     * Target of every forwarded call. It has no initializer and nothing here assigns it, so it
     * must be set before the first call or each method throws NullPointerException.
     */
    protected Graphics delegate;

    @Override
    public int getWidth() {
        return delegate.getWidth();
    }

    /**
     * Not part of the Graphics interface; it gives the same value as getHeight, read from the same
     * delegate method.
     */
    public int getHeightPixels() {
        return delegate.getHeight();
    }

    @Override
    public int getHeight() {
        return delegate.getHeight();
    }

    @Override
    public float getDeltaTime() {
        return delegate.getDeltaTime();
    }

    @Override
    public float getRawDeltaTime() {
        return delegate.getRawDeltaTime();
    }

    @Override
    public int getFramesPerSecond() {
        return delegate.getFramesPerSecond();
    }

    @Override
    public GraphicsType getType() {
        return delegate.getType();
    }

    @Override
    public float getPpiX() {
        return delegate.getPpiX();
    }

    @Override
    public float getPpiY() {
        return delegate.getPpiY();
    }

    @Override
    public float getPpcX() {
        return delegate.getPpcX();
    }

    @Override
    public float getPpcY() {
        return delegate.getPpcY();
    }

    @Override
    public float getDensity() {
        return delegate.getDensity();
    }

    @Override
    public boolean supportsDisplayModeChange() {
        return delegate.supportsDisplayModeChange();
    }

    @Override
    public DisplayMode[] getDisplayModes() {
        return delegate.getDisplayModes();
    }

    @Override
    public DisplayMode getDisplayMode() {
        return delegate.getDisplayMode();
    }

    @Override
    public boolean setFullscreenMode(DisplayMode displayMode) {
        return delegate.setFullscreenMode(displayMode);
    }

    @Override
    public boolean setWindowedMode(int width, int height) {
        return delegate.setWindowedMode(width, height);
    }

    @Override
    public void setTitle(String title) {
        delegate.setTitle(title);
    }

    @Override
    public void setVSync(boolean vsync) {
        delegate.setVSync(vsync);
    }

    @Override
    public BufferFormat getBufferFormat() {
        return delegate.getBufferFormat();
    }

    @Override
    public boolean supportsExtension(String extension) {
        return delegate.supportsExtension(extension);
    }

    @Override
    public void setContinuousRendering(boolean isContinuous) {
        delegate.setContinuousRendering(isContinuous);
    }

    @Override
    public boolean isContinuousRendering() {
        return delegate.isContinuousRendering();
    }

    @Override
    public void requestRendering() {
        delegate.requestRendering();
    }

    @Override
    public boolean isFullscreen() {
        return delegate.isFullscreen();
    }

    @Override
    public boolean isGL30Available() {
        return delegate.isGL30Available();
    }

    @Override
    public GL20 getGL20() {
        return delegate.getGL20();
    }

    @Override
    public GL30 getGL30() {
        return delegate.getGL30();
    }

    @Override
    public long getFrameId() {
        return delegate.getFrameId();
    }

    @Override public void setGL20(GL20 gl20) { delegate.setGL20(gl20); }
    @Override public void setGL30(GL30 gl30) { delegate.setGL30(gl30); }
    /**
     * Back-buffer size is forwarded separately from getWidth and getHeight because the two can
     * differ on scaled, high-density screens.
     */
    @Override public int getBackBufferWidth() { return delegate.getBackBufferWidth(); }
    @Override public int getBackBufferHeight() { return delegate.getBackBufferHeight(); }
    @Override public float getBackBufferScale() { return delegate.getBackBufferScale(); }
    @Override public int getSafeInsetLeft() { return delegate.getSafeInsetLeft(); }
    @Override public int getSafeInsetTop() { return delegate.getSafeInsetTop(); }
    @Override public int getSafeInsetBottom() { return delegate.getSafeInsetBottom(); }
    @Override public int getSafeInsetRight() { return delegate.getSafeInsetRight(); }
    @Override public com.badlogic.gdx.graphics.glutils.GLVersion getGLVersion() { return delegate.getGLVersion(); }
    @Override public Monitor getPrimaryMonitor() { return delegate.getPrimaryMonitor(); }
    @Override public Monitor getMonitor() { return delegate.getMonitor(); }
    @Override public Monitor[] getMonitors() { return delegate.getMonitors(); }
    @Override public DisplayMode[] getDisplayModes(Monitor monitor) { return delegate.getDisplayModes(monitor); }
    @Override public DisplayMode getDisplayMode(Monitor monitor) { return delegate.getDisplayMode(monitor); }
    @Override public void setUndecorated(boolean undecorated) { delegate.setUndecorated(undecorated); }
    @Override public void setResizable(boolean resizable) { delegate.setResizable(resizable); }
    @Override public void setForegroundFPS(int fps) { delegate.setForegroundFPS(fps); }
    /**
     * The delegate creates the cursor from the pixmap and hotspot; this wrapper keeps no reference
     * to it.
     */
    @Override public com.badlogic.gdx.graphics.Cursor newCursor(com.badlogic.gdx.graphics.Pixmap pixmap, int x, int y) { return delegate.newCursor(pixmap, x, y); }
    @Override public void setCursor(com.badlogic.gdx.graphics.Cursor cursor) { delegate.setCursor(cursor); }
    @Override public void setSystemCursor(com.badlogic.gdx.graphics.Cursor.SystemCursor cursor) { delegate.setSystemCursor(cursor); }
}
