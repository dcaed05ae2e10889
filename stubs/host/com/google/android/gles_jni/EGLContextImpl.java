// Stand-in (test class path): the device's EGL context, which Robolectric cannot load.
package com.google.android.gles_jni;

import java.lang.reflect.Proxy;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

/**
 * Test-classpath stand-in (see EGLImpl): the real one creates a JNI-backed GLImpl in its
 * constructor, and EGL10's static initializer builds EGL_NO_CONTEXT with it.
 * getGL() answers a GL10 whose glGetString says "OpenGL ES 2.0" and whose other methods do nothing.
 */
public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    public EGLContextImpl(long ctx) { mEGLContext = ctx; }

    @Override public GL getGL() { return fakeGl10(); }

    public static GL10 fakeGl10() {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
            (proxy, m, args) -> {
                switch (m.getName()) {
                    case "glGetString": return "OpenGL ES 2.0 (fake)";
                    case "hashCode": return System.identityHashCode(proxy);
                    case "equals": return proxy == args[0];
                    case "toString": return "FakeGL10";
                    default: break;
                }
                Class<?> r = m.getReturnType();
                if (r == boolean.class) return false;
                if (r == int.class) return 0;
                return null;
            });
    }

    @Override public boolean equals(Object o) { return o instanceof EGLContextImpl && ((EGLContextImpl) o).mEGLContext == mEGLContext; }
    @Override public int hashCode() { return Long.hashCode(mEGLContext); }
}
