// Stand-in (test class path): the device's GL thread and surface, played on the test thread.
package com.prileren.klondike.host;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicBoolean;
import javax.microedition.khronos.opengles.GL10;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays the part that Android's GLSurfaceView GL thread plays on a device: under Robolectric the
 * view never gets a surface, so libGDX's GL thread waits forever and never calls the renderer.
 * Everything here runs on the test (main) thread, so frames are deterministic.
 */
public final class GdxHost {
    private final AndroidGraphics graphics;
    private final GL10 gl = fakeGl10();

    public GdxHost(AndroidApplication app) {
        this.graphics = (AndroidGraphics) app.getGraphics();
    }

    /** onSurfaceCreated + onSurfaceChanged: the second one calls ApplicationListener.create() and resize(). */
    public GdxHost surface(int width, int height) {
        graphics.onSurfaceCreated(gl, null);
        graphics.onSurfaceChanged(gl, width, height);
        return this;
    }

    /** Surface the size of the laid-out libGDX view (320x470 px on Robolectric's default display). */
    public GdxHost surface() {
        View v = graphics.getView();
        return surface(v.getWidth(), v.getHeight());
    }

    /**
     * One frame: posted runnables, queued input events, then ApplicationListener.render(). It comes
     * 1/60 s after the last one on libGDX's frame clock, as on a 60 Hz display, however fast it runs.
     */
    public GdxHost frame() {
        ShadowLooper.idleMainLooper();
        try {
            Field last = AndroidGraphics.class.getDeclaredField("lastFrameTime");
            last.setAccessible(true);
            last.setLong(graphics, System.nanoTime() - 1_000_000_000L / 60);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        graphics.onDrawFrame(gl);
        return this;
    }

    public GdxHost frames(int n) {
        for (int i = 0; i < n; i++) frame();
        return this;
    }

    /** Touch down + up at view pixel (x, y), origin top-left, y down, as a finger would. */
    public GdxHost tap(float x, float y) {
        View v = graphics.getView();
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        v.dispatchTouchEvent(down);
        v.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        return this;
    }

    /** The surface changes size (a turn of the device); the game gets resize(width, height). */
    public GdxHost resize(int width, int height) {
        graphics.onSurfaceChanged(gl, width, height);
        return this;
    }

    /** Touch down at (x0, y0), ten moves to (x1, y1) and up there, in view pixels, as a finger drags. */
    public GdxHost drag(float x0, float y0, float x1, float y1) {
        View v = graphics.getView();
        long t = SystemClock.uptimeMillis();
        for (int i = -1; i <= 11; i++) {
            int action = i < 0 ? MotionEvent.ACTION_DOWN : i > 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float f = Math.max(0, Math.min(i, 10)) / 10f;
            MotionEvent e = MotionEvent.obtain(t, t + 16 * (i + 1), action, x0 + (x1 - x0) * f, y0 + (y1 - y0) * f, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        return this;
    }

    /**
     * Runs a lifecycle call that blocks until the GL thread answers: AndroidApplication.onPause()
     * waits (4 s at a time, forever) for onDrawFrame to run its pause, and when finishing it waits
     * without limit for the destroy. A helper thread plays the GL thread meanwhile.
     */
    public GdxHost whileGlThreadAnswers(Runnable lifecycleCall) {
        AtomicBoolean done = new AtomicBoolean();
        Thread glThread = new Thread(() -> {
            while (!done.get()) {
                // Unlike a device's GL thread, this one never calls onSurfaceCreated and draws a
                // frame every 2 ms rather than at the display's refresh rate.
                graphics.onDrawFrame(gl);
                try { Thread.sleep(2); } catch (InterruptedException e) { return; }
            }
        }, "fake-GL-thread");
        glThread.start();
        try {
            lifecycleCall.run();
        } finally {
            done.set(true);
            try { glThread.join(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
        return this;
    }

    public AndroidGraphics graphics() { return graphics; }

    /** GL10 handed to the renderer callbacks: AndroidGraphics only asks it for strings and glViewport. */
    public static GL10 fakeGl10() {
        // Do not name com.google.android.gles_jni.* from here: this class lives in Robolectric's
        // sandbox class loader, which would load android-all's JNI-backed class, not the stand-in.
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
            (proxy, m, args) -> {
                switch (m.getName()) {
                    // Every name, GL_VENDOR and GL_EXTENSIONS included, gets this one string,
                    // unlike a real GL10, which answers each name apart.
                    case "glGetString": return "OpenGL ES 2.0 (fake)";
                    case "hashCode": return System.identityHashCode(proxy);
                    case "equals": return proxy == args[0];
                    case "toString": return "FakeGL10";
                    default: break;
                }
                Class<?> r = m.getReturnType();
                // All other calls do nothing; a boolean result reads false and an int result 0, so
                // glGetError always reports GL_NO_ERROR.
                if (r == boolean.class) return false;
                if (r == int.class) return 0;
                return null;
            });
    }
}
