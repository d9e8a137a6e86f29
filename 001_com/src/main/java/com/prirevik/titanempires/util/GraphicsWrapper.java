package com.prirevik.titanempires.util;

import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Graphics.BufferFormat;
import com.badlogic.gdx.Graphics.DisplayMode;
import com.badlogic.gdx.Graphics.GraphicsType;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GL30;

/**
 * Forwards every Graphics call to the delegate, so subclasses can override single methods and keep
 * the rest; delegate is never set here and must be assigned before any call.
 */
public class GraphicsWrapper implements Graphics {

    protected Graphics delegate;

    @Override
    public int getWidth() {
        return delegate.getWidth();
    }

    /**
     * Same value as getHeight(), kept as a separate method so a subclass can change getHeight()
     * while this still reports the delegate's real pixel height.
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
    public float getTargetDensity() {
        return delegate.getTargetDensity();
    }

    @Override
    public boolean supportsDisplayModeChange() {
        return delegate.supportsDisplayModeChange();
    }

    /**
     * The array comes straight from the delegate without copying, so changes a caller makes to it
     * reach whatever the delegate holds.
     */
    @Override
    public DisplayMode[] getDisplayModes() {
        return delegate.getDisplayModes();
    }

    @Override
    public DisplayMode getDesktopDisplayMode() {
        return delegate.getDesktopDisplayMode();
    }

    @Override
    public boolean setDisplayMode(DisplayMode displayMode) {
        return delegate.setDisplayMode(displayMode);
    }

    @Override
    public boolean setDisplayMode(int width, int height, boolean fullscreen) {
        return delegate.setDisplayMode(width, height, fullscreen);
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

}
