// Stand-in (test class path): the device's EGL implementation, which Robolectric cannot load.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Test-classpath stand-in for android-all's JNI-backed EGL10 implementation.
 *
 * Why: Robolectric never loads javax.* classes in its sandbox, so
 * javax.microedition.khronos.egl.EGLContext/EGL10 come from the android-all jar on the plain test
 * class path, uninstrumented, and their static initializers create EGLImpl and EGLContextImpl(->GLImpl),
 * whose static initializers call unbound native methods (UnsatisfiedLinkError). A Robolectric shadow
 * cannot reach them. target/test-classes precedes android-all on surefire's class path, so this
 * class (and EGLContextImpl beside it) win. Everything succeeds and reports one RGB888/D16 config.
 */
public class EGLImpl implements EGL10 {
    static final EGLDisplay DISPLAY = new EGLDisplayImpl(1);
    static final EGLConfig CONFIG = new EGLConfig() {};
    private volatile EGLContext current = EGL10.EGL_NO_CONTEXT;

    public EGLImpl() {}

    @Override public boolean eglChooseConfig(EGLDisplay d, int[] attribs, EGLConfig[] configs, int size, int[] num) {
        if (configs != null && size > 0) configs[0] = CONFIG;
        if (num != null) num[0] = 1;
        return true;
    }
    @Override public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object p) { return true; }
    /**
     * Every context gets handle 1 and the share context is ignored, so by EGLContextImpl.equals
     * all contexts made here compare equal, unlike real EGL, where each created context is
     * distinct.
     */
    @Override public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext share, int[] attribs) { return new EGLContextImpl(1); }
    @Override public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] attribs) { return new EGLSurfaceImpl(1); }
    @Override public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object p, int[] attribs) { return new EGLSurfaceImpl(1); }
    @Override public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object w, int[] attribs) { return new EGLSurfaceImpl(1); }
    @Override public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return true; }
    @Override public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return true; }
    @Override public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig c, int attr, int[] value) {
        switch (attr) {
            // RGB888, no alpha, depth 16: what AndroidApplicationConfiguration asks for by default
            case EGL10.EGL_RED_SIZE: case EGL10.EGL_GREEN_SIZE: case EGL10.EGL_BLUE_SIZE: value[0] = 8; break;
            case EGL10.EGL_DEPTH_SIZE: value[0] = 16; break;
            default: value[0] = 0;
        }
        return true;
    }
    @Override public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] configs, int size, int[] num) { return eglChooseConfig(d, null, configs, size, num); }
    @Override public EGLContext eglGetCurrentContext() { return current; }
    @Override public EGLDisplay eglGetCurrentDisplay() { return DISPLAY; }
    @Override public EGLSurface eglGetCurrentSurface(int which) { return EGL10.EGL_NO_SURFACE; }
    @Override public EGLDisplay eglGetDisplay(Object nativeDisplay) { return DISPLAY; }
    @Override public int eglGetError() { return EGL10.EGL_SUCCESS; }
    @Override public boolean eglInitialize(EGLDisplay d, int[] majorMinor) {
        if (majorMinor != null && majorMinor.length >= 2) { majorMinor[0] = 1; majorMinor[1] = 4; }
        return true;
    }
    /**
     * The current context is one field per EGLImpl, seen by every thread, whereas real EGL keeps a
     * current context per thread; the draw and read surfaces are dropped, so eglGetCurrentSurface
     * still answers EGL_NO_SURFACE after this call.
     */
    @Override public boolean eglMakeCurrent(EGLDisplay d, EGLSurface draw, EGLSurface read, EGLContext c) { current = c; return true; }
    @Override public boolean eglQueryContext(EGLDisplay d, EGLContext c, int attr, int[] value) { value[0] = 0; return true; }
    @Override public String eglQueryString(EGLDisplay d, int name) { return ""; }
    @Override public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int attr, int[] value) { value[0] = 0; return true; }
    @Override public boolean eglReleaseThread() { return true; }
    @Override public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { return true; }
    @Override public boolean eglTerminate(EGLDisplay d) { return true; }
    @Override public boolean eglWaitGL() { return true; }
    @Override public boolean eglWaitNative(int engine, Object bindTarget) { return true; }
}
