// Stand-in for the recorder library's GL surface view (its EGL context and the native video encoder
// behind NoxRecorder can't be had): a SurfaceView whose render thread calls the renderer on
// requestRender, with the pause/resume handshake the 4D views wait on. No EGL context is made, so
// GL calls draw nothing on screen, and recording writes no video.
package com.ralrilor.app.common.recorder;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;

import javax.microedition.khronos.opengles.GL10;

public class NoxSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    public interface Renderer {
        void onSurfaceCreated(GL10 gl, boolean recordable);

        void onSurfaceChanged(GL10 gl, int width, int height);

        void onDrawFrame(GL10 gl, boolean recording);

        void onSnapshotFailed();
    }

    public interface RenderCallback extends Renderer {
    }

    /** The lock the render thread and the view wait on. */
    public static class GLThreadManager {
    }

    public static final GLThreadManager glThreadManager = new GLThreadManager();

    public GLThread glThread;
    public Renderer renderer;
    public File recordFile;
    public volatile boolean recording;

    public NoxSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setRenderer(Renderer renderer) {
        if (glThread != null) {
            throw new IllegalStateException("setRenderer has already been called for this instance.");
        }
        this.renderer = renderer;
        glThread = new GLThread();
        glThread.setDaemon(true);
        glThread.start();
    }

    public boolean isRecording() {
        return recording;
    }

    public void startRecording(File file, int width, int height, int rotation, int bitRate, int frameRate,
                               MediaRecorder.OnErrorListener errorListener, MediaRecorder.OnInfoListener infoListener) {
        recordFile = file;
        recording = true;
    }

    /** Ends the recording; true when a video was written. */
    public boolean isRecordingFinished() {
        recording = false;
        return recordFile != null && recordFile.length() > 0;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        synchronized (glThreadManager) {
            glThread.hasSurface = true;
            glThread.surfaceReady = false;
            glThreadManager.notifyAll();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        synchronized (glThreadManager) {
            glThread.width = width;
            glThread.height = height;
            glThread.sizeChanged = true;
            glThread.requestRender = true;
            glThreadManager.notifyAll();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        synchronized (glThreadManager) {
            glThread.hasSurface = false;
            glThreadManager.notifyAll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (glThread != null) {
            synchronized (glThreadManager) {
                glThread.shouldExit = true;
                glThreadManager.notifyAll();
            }
        }
        super.onDetachedFromWindow();
    }

    public class GLThread extends Thread {
        public boolean requestPaused;
        public boolean paused;
        public boolean exited;
        public boolean requestRender = true;
        public boolean renderComplete;
        boolean shouldExit;
        boolean hasSurface;
        boolean surfaceReady;
        boolean sizeChanged;
        int width;
        int height;

        @Override
        public void run() {
            try {
                while (true) {
                    boolean create;
                    boolean change;
                    int w;
                    int h;
                    synchronized (glThreadManager) {
                        while (true) {
                            if (shouldExit) {
                                return;
                            }
                            if (paused != requestPaused) {
                                paused = requestPaused;
                                glThreadManager.notifyAll();
                            }
                            if (!paused && hasSurface && width > 0 && height > 0 && requestRender) {
                                break;
                            }
                            glThreadManager.wait();
                        }
                        requestRender = false;
                        create = !surfaceReady;
                        surfaceReady = true;
                        change = sizeChanged || create;
                        sizeChanged = false;
                        w = width;
                        h = height;
                    }
                    if (create) {
                        renderer.onSurfaceCreated(null, false);
                    }
                    if (change) {
                        renderer.onSurfaceChanged(null, w, h);
                    }
                    renderer.onDrawFrame(null, recording);
                    synchronized (glThreadManager) {
                        renderComplete = true;
                        glThreadManager.notifyAll();
                    }
                }
            } catch (InterruptedException ignored) {
            } finally {
                synchronized (glThreadManager) {
                    exited = true;
                    glThreadManager.notifyAll();
                }
            }
        }
    }
}
