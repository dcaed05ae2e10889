// Stand-in (test class path): the device's EGL context, which Robolectric cannot load.
package com.google.android.gles_jni;

import com.prileren.klondike.host.GdxHost;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/**
 * Test-classpath stand-in (see EGLImpl): the real one creates a JNI-backed GLImpl in its
 * constructor, and EGL10's static initializer builds EGL_NO_CONTEXT with it.
 * getGL() answers a GL10 whose glGetString says "OpenGL ES 2.0" and whose other methods do nothing.
 */
public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    public EGLContextImpl(long ctx) { mEGLContext = ctx; }

    @Override public GL getGL() { return GdxHost.fakeGl10(); }

    @Override public boolean equals(Object o) { return o instanceof EGLContextImpl && ((EGLContextImpl) o).mEGLContext == mEGLContext; }
    @Override public int hashCode() { return Long.hashCode(mEGLContext); }
}
