/*
 * Answers every EGL10 call with success and a fixed set of objects, so code that sets up an EGL
 * context can run with no graphics hardware. The four fields are built once per instance and
 * returned from each create, get-current and get-display call, so a caller always gets the same
 * display, config, surface and context by identity. eglGetConfigs delegates to eglChooseConfig,
 * and eglGetConfigAttrib reports one fixed attribute profile for the single config.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Test stand-in for Android's native EGL binding (tests run without a GPU): a display that
 * initialises, one OpenGL ES 2 configuration, and a current context, so that libGDX's
 * AndroidGraphics can be built under Robolectric.
 */
public class EGLImpl implements EGL10 {
    /**
     * Shared by eglGetDisplay and eglGetCurrentDisplay, so a display fetched either way is the
     * same object.
     */
    private final EGLDisplay display = new EGLDisplay() { };
    private final EGLConfig config = new EGLConfig() { };
    private final EGLSurface surface = new EGLSurface() { };
    /**
     * EGLContextImpl's constructor ignores its argument and its getGL returns null; this one
     * object is handed out by both eglCreateContext and eglGetCurrentContext.
     */
    private final EGLContext context = new EGLContextImpl(1);

    /**
     * Ignores the display, the requested attributes and size, and always reports exactly one
     * match: the single config.
     */
    public boolean eglChooseConfig(EGLDisplay d, int[] attribs, EGLConfig[] configs, int size, int[] count) {
        // A null or empty array skips the write, so a caller asking only for the count still gets
        // it.
        if (configs != null && configs.length > 0) configs[0] = config;
        // count[0] is 1 even when configs was null, so a caller that asks for the count first and
        // then sizes its array gets one slot.
        if (count != null) count[0] = 1;
        return true;
    }
    public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object pixmap) { return true; }
    public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext share, int[] attribs) { return context; }
    public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] attribs) { return surface; }
    public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object pixmap, int[] attribs) { return surface; }
    public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object window, int[] attribs) { return surface; }
    public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return true; }
    public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return true; }
    public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig c, int attribute, int[] value) {
        // Any attribute other than depth and stencil reads 8, so each color channel reports 8
        // bits; EGL_DEPTH_SIZE gives 16 and EGL_STENCIL_SIZE gives 0. The value array is written
        // without a check, so it needs at least one slot.
        value[0] = attribute == EGL_DEPTH_SIZE ? 16 : attribute == EGL_STENCIL_SIZE ? 0 : 8;
        return true;
    }
    /**
     * Passing null attributes to eglChooseConfig yields the same single config and a count of 1.
     */
    public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] configs, int size, int[] count) { return eglChooseConfig(d, null, configs, size, count); }
    public EGLContext eglGetCurrentContext() { return context; }
    public EGLDisplay eglGetCurrentDisplay() { return display; }
    public EGLSurface eglGetCurrentSurface(int readdraw) { return surface; }
    public EGLDisplay eglGetDisplay(Object nativeDisplay) { return display; }
    /**
     * Every boolean call here returns true, so there is never an error to report.
     */
    public int eglGetError() { return EGL_SUCCESS; }
    public boolean eglInitialize(EGLDisplay d, int[] version) {
        // Reports EGL version 1.4 through the two-slot out array; a null or shorter array is left
        // untouched and the call still succeeds.
        if (version != null && version.length >= 2) { version[0] = 1; version[1] = 4; }
        return true;
    }
    public boolean eglMakeCurrent(EGLDisplay d, EGLSurface draw, EGLSurface read, EGLContext c) { return true; }
    public boolean eglQueryContext(EGLDisplay d, EGLContext c, int attribute, int[] value) { return true; }
    public String eglQueryString(EGLDisplay d, int name) { return ""; }
    public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int attribute, int[] value) { return true; }
    public boolean eglReleaseThread() { return true; }
    public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { return true; }
    public boolean eglTerminate(EGLDisplay d) { return true; }
    public boolean eglWaitGL() { return true; }
    public boolean eglWaitNative(int engine, Object bindTarget) { return true; }
}
