// Stand-in (test class path): the GPU driver's answers to the GLES20 queries libGDX makes.
package com.prileren.klondike.host;

import android.opengl.GLES20;
import java.nio.IntBuffer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/**
 * Robolectric turns every android.opengl.GLES20 native into a no-op returning 0/null; its own
 * ShadowGLES20 only adds ids and statuses for the int[] variants. libGDX's AndroidGL20 needs a
 * non-null glGetString (Texture asks GL_EXTENSIONS) and uses the IntBuffer variants of
 * glGetShaderiv/glGetProgramiv to decide that shaders compiled (SpriteBatch throws otherwise).
 * Registered for all tests in src/test/resources/robolectric.properties (shadows=...).
 */
@Implements(GLES20.class)
public class ShadowGLES20ForGdx extends ShadowGLES20 {
    private static int buffers;

    @Implementation
    protected static String glGetString(int name) {
        switch (name) {
            case GLES20.GL_VERSION: return "OpenGL ES 2.0 (Robolectric)";
            case GLES20.GL_VENDOR: return "Robolectric";
            case GLES20.GL_RENDERER: return "no-op";
            case GLES20.GL_SHADING_LANGUAGE_VERSION: return "OpenGL ES GLSL ES 1.00";
            default: return "";
        }
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
        // Only GL_COMPILE_STATUS answers GL_TRUE; any other query, such as GL_INFO_LOG_LENGTH,
        // reads 0 here, unlike a driver.
        params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? GLES20.GL_TRUE : 0);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? GLES20.GL_TRUE : 0);
    }

    @Implementation
    protected static String glGetShaderInfoLog(int shader) { return ""; }

    @Implementation
    protected static String glGetProgramInfoLog(int program) { return ""; }

    @Implementation
    protected static void glGenBuffers(int n, int[] ids, int offset) {
        for (int i = 0; i < n; i++) ids[offset + i] = ++buffers;
    }
}
