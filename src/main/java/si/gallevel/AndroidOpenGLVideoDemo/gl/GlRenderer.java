/*
 * Runs the video render loop on a thread of its own. The constructor starts the thread; run makes
 * an EGL context current on the view's texture, creates the external texture, posts onReady to the
 * UI thread, then sleeps on lock until onFrameAvailable sets frameAvailable or pause clears
 * running. The fragment shader text and its version counter are static and guarded by the class
 * monitor, so a setShader call from any thread reaches every renderer, and each rebuilds its
 * program on its next frame. When the loop ends, run frees the texture, the program and the EGL
 * objects before onFinished is sent.
 */
package si.gallevel.AndroidOpenGLVideoDemo.gl;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws the video on the view's SurfaceTexture with OpenGL ES 2 on a thread of its own. The video
 * goes into an external texture whose SurfaceTexture getSurfaceTexture() gives once onReady has
 * been called; each frame is drawn with the fragment shader last given to setShader.
 */
public class GlRenderer extends Thread implements SurfaceTexture.OnFrameAvailableListener {
    /**
     * Positions pass through unchanged; texture coordinates are multiplied by u_TexMatrix, which
     * drawFrame fills from the video SurfaceTexture on each frame.
     */
    private static final String VERTEX_SHADER =
            "attribute vec4 a_Position;" +
            "attribute vec2 a_TexCoordinate;" +
            "uniform mat4 u_TexMatrix;" +
            "varying vec2 v_TexCoordinate;" +
            "void main () {" +
            "    v_TexCoordinate = (u_TexMatrix * vec4(a_TexCoordinate, 0.0, 1.0)).xy;" +
            "    gl_Position = a_Position;" +
            "}";
    // Two triangles over the whole view: x, y, then u, v, which the video SurfaceTexture's
    // transform matrix turns into upright, cropped texture coordinates.
    private static final float[] QUAD = {
            -1f, -1f, 0f, 0f,
            1f, -1f, 1f, 0f,
            -1f, 1f, 0f, 1f,
            1f, 1f, 1f, 1f};

    /**
     * Read together with shaderVersion under the GlRenderer.class monitor in drawFrame.
     */
    private static String shader = "#extension GL_OES_EGL_image_external : require\n" +
            "precision highp float;" +
            "uniform samplerExternalOES texture;" +
            "varying vec2 v_TexCoordinate;" +
            "void main () {" +
            "    vec4 color = texture2D(texture, v_TexCoordinate);" +
            "    gl_FragColor = color;" +
            "}";
    /**
     * Incremented by each setShader call, so setting the same text twice still makes every
     * renderer rebuild its program.
     */
    private static int shaderVersion = 0;

    /**
     * The window that setUpEgl creates the EGL surface on.
     */
    private final SurfaceTexture viewTexture;
    private final float[] texMatrix = new float[16];
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Guards running and frameAvailable; the render loop waits on it and both pause and
     * onFrameAvailable notify it.
     */
    private final Object lock = new Object();
    /**
     * Volatile because it is set from the UI side and read on the render thread's posted runnable
     * and on the finishing thread.
     */
    private volatile PlayerEventListener listener;
    private boolean running = true;
    /**
     * Several frames that arrive before the loop wakes lead to one updateTexImage, which latches
     * only the newest frame.
     */
    private boolean frameAvailable = false;
    /**
     * Set in run on the render thread, so getSurfaceTexture returns null before then; onReady is
     * posted only after it is set.
     */
    private SurfaceTexture videoTexture;

    private EGLDisplay display;
    private EGLContext context;
    private EGLSurface surface;
    private int program;
    /**
     * Starts at -1 while shaderVersion starts at 0, so the first frame always builds a program.
     */
    private int appliedVersion = -1;

    /**
     * All GL work happens later in run, on the thread started here.
     */
    public GlRenderer(Context context, SurfaceTexture viewTexture, int width, int height) {
        super("GlRenderer");
        this.viewTexture = viewTexture;
        start();
    }

    /**
     * Takes effect on the next frame of every renderer.
     */
    public static void setShader(String fragmentShader) {
        // Changing text and count under one monitor keeps drawFrame from pairing a new text with
        // an old version.
        synchronized (GlRenderer.class) {
            shader = fragmentShader;
            shaderVersion++;
        }
    }

    public void setPlayerEventListener(PlayerEventListener listener) {
        this.listener = listener;
    }

    public SurfaceTexture getSurfaceTexture() {
        return videoTexture;
    }

    /**
     * Ends the thread. Each call leads to one onFinished, from another thread, once the thread has
     * ended, also when it had already ended.
     */
    public void pause() {
        // The wait loop sees running false at its next check, which may come after the frame it is
        // drawing.
        synchronized (lock) {
            running = false;
            lock.notifyAll();
        }
        // join blocks, so it runs on a fresh thread and pause returns at once; onFinished comes
        // only after run's cleanup is done.
        new Thread("GlRendererFinish") {
            @Override
            public void run() {
                try {
                    GlRenderer.this.join();
                } catch (InterruptedException e) {
                    // The interrupt flag is restored and the listener is still told.
                    Thread.currentThread().interrupt();
                }
                PlayerEventListener current = listener;
                if (current != null) {
                    current.onFinished();
                }
            }
        }.start();
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Only the flag is set here; updateTexImage must run on the render thread, which owns the
        // GL context.
        synchronized (lock) {
            frameAvailable = true;
            lock.notifyAll();
        }
    }

    @Override
    public void run() {
        // The EGL context must be current on this thread before any GLES20 call below.
        setUpEgl();
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        videoTexture = new SurfaceTexture(textures[0]);
        videoTexture.setOnFrameAvailableListener(this);
        // If the thread has already ended when this runs on the UI thread, onReady is skipped.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                PlayerEventListener current = listener;
                if (current != null && isAlive()) {
                    current.onReady();
                }
            }
        });

        // A direct buffer in native byte order, as glVertexAttribPointer needs: 16 floats times 4
        // bytes is 64 bytes.
        FloatBuffer quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(QUAD);
        while (true) {
            synchronized (lock) {
                // The loop guards against spurious wakeups; an interrupt ends rendering the same
                // way pause does.
                while (running && !frameAvailable) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        running = false;
                    }
                }
                if (!running) {
                    break;
                }
                // Cleared while the lock is still held, so a frame that arrives during drawing
                // sets it again and causes one more pass.
                frameAvailable = false;
            }
            videoTexture.updateTexImage();
            videoTexture.getTransformMatrix(texMatrix);
            drawFrame(quad);
        }

        // The context is released from this thread before the surface and context are destroyed.
        videoTexture.release();
        GLES20.glDeleteTextures(1, textures, 0);
        GLES20.glDeleteProgram(program);
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroySurface(display, surface);
        EGL14.eglDestroyContext(display, context);
        EGL14.eglTerminate(display);
    }

    private void setUpEgl() {
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        EGL14.eglInitialize(display, version, 0, version, 1);
        int[] configAttributes = {
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // Asks for at most one config with 8-bit red, green and blue and ES 2 support, and uses it
        // for both the context and the window surface.
        EGL14.eglChooseConfig(display, configAttributes, 0, configs, 0, 1, count, 0);
        context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        surface = EGL14.eglCreateWindowSurface(display, configs[0], viewTexture, new int[]{EGL14.EGL_NONE}, 0);
        EGL14.eglMakeCurrent(display, surface, surface, context);
    }

    private void drawFrame(FloatBuffer quad) {
        String fragmentShader;
        int version;
        synchronized (GlRenderer.class) {
            fragmentShader = shader;
            version = shaderVersion;
        }
        // The old program is deleted before the rebuild; on the first frame program is 0, which
        // glDeleteProgram ignores.
        if (version != appliedVersion) {
            GLES20.glDeleteProgram(program);
            program = buildProgram(fragmentShader);
            appliedVersion = version;
        }
        // The viewport covers the whole surface drawn on, whatever size the renderer was given.
        int[] size = new int[2];
        EGL14.eglQuerySurface(display, surface, EGL14.EGL_WIDTH, size, 0);
        EGL14.eglQuerySurface(display, surface, EGL14.EGL_HEIGHT, size, 1);
        GLES20.glViewport(0, 0, size[0], size[1]);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);
        // Locations are looked up on every frame because the program may have been rebuilt.
        int position = GLES20.glGetAttribLocation(program, "a_Position");
        int texCoordinate = GLES20.glGetAttribLocation(program, "a_TexCoordinate");
        quad.position(0);
        // The stride of 16 bytes is four floats per vertex: position at float 0, texture
        // coordinate at float 2.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(position);
        quad.position(2);
        GLES20.glVertexAttribPointer(texCoordinate, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(texCoordinate);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "u_TexMatrix"), 1, false, texMatrix, 0);
        // Sampler unit 0 is the default active unit, where run bound the external texture.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "texture"), 0);
        // The strip's four vertices (-1,-1), (1,-1), (-1,1), (1,1) make two triangles covering the
        // view.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        EGL14.eglSwapBuffers(display, surface);
    }

    /**
     * On a link failure the log is written and the program id is still returned, so drawing goes
     * on with it.
     */
    private static int buildProgram(String fragmentShader) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, fragmentShader));
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e("GlRenderer", "Link failed: " + GLES20.glGetProgramInfoLog(program));
        }
        return program;
    }

    /**
     * On a compile failure the info log is written and the shader id is still returned.
     */
    private static int compile(int type, String source) {
        int shaderId = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shaderId, source);
        GLES20.glCompileShader(shaderId);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shaderId, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e("GlRenderer", "Compile failed: " + GLES20.glGetShaderInfoLog(shaderId));
        }
        return shaderId;
    }
}
