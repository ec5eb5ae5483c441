/*
 * Runs a dedicated looper thread that owns an EGL core and surface and does all GLES drawing in
 * response to handler messages. The constructor starts the thread and blocks until run() has
 * created the handler. Callers then post messages that set the target, change resolution, switch
 * state, draw frames or capture a frame buffer. Frames from managed SurfaceTextures arrive through
 * onFrameAvailable, wait in pendingFrames, and are drawn only while state is STATE_ACTIVE.
 * captureFrame and shutdown block the caller by polling shared objects until the render thread
 * signals back.
 */
package app.render.texture;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AndroidRuntimeException;
import android.util.Pair;
import android.view.Surface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;

import app.util.BundleUtils;

/**
 * RenderThread thread that performs GLES rendering.
 */
@TargetApi(11)
public class RenderThread implements SurfaceTexture.OnFrameAvailableListener, Runnable {

	/**
	 * Handles every message on the render thread. The owner is held weakly, so queued messages do
	 * not keep a dropped RenderThread alive; once it is collected, messages are ignored.
	 */
	public static class RenderHandler extends Handler {
		public WeakReference<RenderThread> owner;

		public RenderHandler(RenderThread renderThread) {
			this.owner = new WeakReference<>(renderThread);
		}

		@Override
		public void handleMessage(Message msg) {
			RenderThread renderThread = owner.get();
			if (renderThread == null) return;

			switch (msg.what) {
				case MSG_NEW_SURFACE: {
					renderThread.setSurface(msg.obj);
					break;
				}
				case MSG_FRAME_AVAILABLE: {
					// for manually populated textures
					if (msg.obj != null) {
						TextureSource texture = (TextureSource) msg.obj;

						if (renderThread.state == STATE_ACTIVE) {
							// The shader is built on the first frame at the current size. If setup
							// fails, stop() releases everything and nulls texture2dShader, so the
							// check below skips drawing.
							if (renderThread.texture2dShader == null) {
								renderThread.texture2dShader = new Texture2dShader();
								renderThread.texture2dShader.rotation = renderThread.rotation;
								if (!renderThread.texture2dShader.setup(renderThread.width, renderThread.height))
									renderThread.stop();
							}

							if (renderThread.texture2dShader != null && renderThread.surface != null) {
								// draw to primary surface
								Matrix.setIdentityM(renderThread.mvpMatrix, 0);
								renderThread.texture2dShader.draw(texture.getTextureId(), renderThread.mvpMatrix);
								texture.attachTexture();

								renderThread.eglSurface.setPresentationTime(System.nanoTime());
								renderThread.eglSurface.swapBuffers();
							}
						}
						// Runs in every state, so the texture is handed back even when nothing was
						// drawn.
						texture.release();
						break;
					}

					// for SurfaceTexture (ie. camera preview)
					while (!renderThread.pendingFrames.isEmpty()) {
						// One message drains the whole queue, so later posts may find it empty.
						// Frames taken while not active are dropped undrawn.
						ManagedSurfaceTexture managedTexture = renderThread.pendingFrames.remove(0);

						if (renderThread.state == STATE_ACTIVE) {
							if (renderThread.externalShader == null) {
								renderThread.externalShader = new ExternalTextureShader();
								renderThread.externalShader.rotation = renderThread.rotation;
								// After a failed setup, stop() leaves state at STATE_INIT, so
								// continue lets the remaining frames drain without drawing.
								if (!renderThread.externalShader.setup(renderThread.width, renderThread.height)) {
									renderThread.stop();
									continue;
								}
								renderThread.transformMatrix = new float[16];
							}

							// update texture image and capture frame
							managedTexture.updateTexImage();
							TextureSource texture = managedTexture.source;

							// capture frame transform and prepare matrix
							managedTexture.getTransformMatrix(renderThread.transformMatrix);
							Matrix.setIdentityM(renderThread.mvpMatrix, 0);
							// Scale applies only to camera frames; with the default (1, 1) the
							// matrix stays identity.
							Matrix.scaleM(renderThread.mvpMatrix, 0, renderThread.scale.first, renderThread.scale.second, 1.0f);

							// draw to preview
							GLES20.glViewport(0, 0, renderThread.width, renderThread.height);
							renderThread.externalShader.draw(texture.getTextureId(), renderThread.transformMatrix, renderThread.mvpMatrix);
							texture.attachTexture();

							// publish frame
							renderThread.eglSurface.setPresentationTime(managedTexture.getTimestamp());
							// Uses the SurfaceTexture's own timestamp, unlike the manual path,
							// which stamps System.nanoTime().
							renderThread.eglSurface.swapBuffers();
						}
					}
					break;
				}

				case MSG_CAPTURE_FRAME: {
					Message captureMessage = (Message)msg.obj;

					TextureSource captureFrameBuffer = null;
					// Both args at MSG_ARG_NULL pick the fallback pool when it exists; otherwise
					// the sized pool is used. captureFrame always sends zeros. With neither pool
					// present, a null result is returned.
					if ((msg.arg1 == MSG_ARG_NULL)
							&&(msg.arg2 == MSG_ARG_NULL)
							&& renderThread.fallbackFrameBuffer != null) {
						captureFrameBuffer = renderThread.fallbackFrameBuffer.acquireTexture(1000);
					} else if (renderThread.frameBuffer != null) {
						captureFrameBuffer = renderThread.frameBuffer.acquireTexture(1000);
					}

					captureMessage.obj = captureFrameBuffer;

					// feedback that the capture is complete
					synchronized (captureMessage) {
						// obj is written before arg1 drops to 0 under the message's monitor, so
						// captureFrame sees the result once its flag clears.
						captureMessage.arg1 = 0;
						captureMessage.notify();
					}
					break;
				}

				case MSG_SET_RESOLUTION: {
					// Existing shaders are released and set up again at the new size. Shaders not
					// yet built pick the size up when they are first created.
					int width = msg.arg1, height = msg.arg2;
					renderThread.width = width;
					renderThread.height = height;
					if (renderThread.texture2dShader != null) {
						renderThread.texture2dShader.release();
						renderThread.texture2dShader.setup(renderThread.width, renderThread.height);
					}
					if (renderThread.externalShader != null) {
						renderThread.externalShader.release();
						renderThread.externalShader.setup(renderThread.width, renderThread.height);
					}
					break;
				}
				case MSG_SET_CONTEXT_PREVIEW:
				case MSG_SET_CONTEXT_CAPTURE: {
					// Both context messages replace the target and rebuild the EGL surface on the
					// current core. A null obj clears the target without rebuilding.
					renderThread.surface = (Surface) msg.obj;
					if (renderThread.surface != null) renderThread.createEglSurface();
					break;
				}
				case MSG_MANAGED_STATE: {
					try {
						// Builds a fresh core sharing eglContext, then goes active. On any failure
						// the trace is printed and state is left unchanged.
						renderThread.setSurface(renderThread.eglContext);
						renderThread.state = STATE_ACTIVE;
					} catch (Throwable t) {
						t.printStackTrace();
					}
					break;
				}
				case MSG_ACTIVE_STATE: {
					// ACTIVE moves to MANAGED (paused) and resume reverses it; other states are
					// untouched, so neither message can reactivate a stopped thread.
					if (renderThread.state == STATE_ACTIVE) renderThread.state = STATE_MANAGED;
					break;
				}
				case MSG_RESUME_STATE: {
					if (renderThread.state == STATE_MANAGED) renderThread.state = STATE_ACTIVE;
					break;
				}

				case MSG_STOP_STATE: {
					renderThread.stop();
					break;
				}
				case MSG_SHUTDOWN_STATE: {
					renderThread.stop();
					// Quitting ends Looper.loop in run(), which then clears ready; shutdown waits
					// on that.
					Looper.myLooper().quit();
					renderThread.state = STATE_STOPPED;
					break;
				}
				default:
					super.handleMessage(msg);
					break;
			}
		}
	}

	static final int MSG_NEW_SURFACE = 1;
	static final int MSG_SHUTDOWN_STATE = 8; // implies stop
	static final int MSG_CAPTURE_FRAME = 3;
	static final int MSG_FRAME_AVAILABLE = 2;
	static final int MSG_STOP_STATE = 4;
	public static final int MSG_MANAGED_STATE = 5;
	static final int MSG_ACTIVE_STATE = 6;
	static final int MSG_RESUME_STATE = 7;
	static final int MSG_ARG_NULL = 0;
	static final int MSG_SET_RESOLUTION = 10;
	static final int MSG_SET_CONTEXT_PREVIEW = 9;
	static final int MSG_SET_CONTEXT_CAPTURE = 11;

	static final int STATE_INIT = 3;
	static final int STATE_MANAGED = 2;
	static final int STATE_ACTIVE = 4;
	static final int STATE_STOPPED = 5;

	public Thread thread = new Thread(this);
	public Handler handler;

	/**
	 * Tears everything down, creates a core from s, and builds the surface before the pools,
	 * because the pools take the width and height that createEglSurface sets.
	 */
	public void setSurface(Object s) {
		release();

		eglCore = new NativeSurfaceHolder(s, 0);

		createEglSurface();

		// frame buffer at the surface resolution
		frameBuffer = new TexturePool(samples, width, height, false);

		// fallback frame buffer without a fixed size
		fallbackFrameBuffer = new TexturePool(samples, 0, 0, false);
	}

	/**
	 * Each resource is nulled after release, so repeated calls do nothing and later null checks
	 * skip it.
	 */
	public void release() {
		if (frameBuffer != null) { frameBuffer.release(); frameBuffer = null; }
		if (fallbackFrameBuffer != null) { fallbackFrameBuffer.release(); fallbackFrameBuffer = null; }

		if (externalShader != null) { externalShader.release(); externalShader = null; }
		if (texture2dShader != null) { texture2dShader.release(); texture2dShader = null; }

		if (eglSurface != null) {
			eglSurface.release();
			eglSurface = null;
		}
		if (eglCore != null) {
			eglCore.release();
			eglCore = null;
		}
	}

	/**
	 * Polls lock every 10 ms until run() clears ready, and ignores interrupts. Called on the
	 * render thread it would never return, because the message could not be handled.
	 */
	public void shutdown() {
		handler.sendEmptyMessage(MSG_SHUTDOWN_STATE);

		synchronized (lock) {
			while (ready) {
				try {
					lock.wait(10);
				} catch (InterruptedException ignored) {
				}
			}
		}
	}

	/**
	 * arg1 = 1 marks the request as pending until the handler sets it to 0. An interrupt or an
	 * empty pool yields null. The result wraps the buffer, drops this method's reference, and
	 * routes its frames into pendingFrames.
	 */
	public ManagedSurfaceTexture captureFrame() {
		Message captureCompleteMessage = new Message();
		captureCompleteMessage.arg1 = 1;

		TextureSource captureFrameBuffer = null;
		Message msg = handler.obtainMessage(MSG_CAPTURE_FRAME);
		msg.arg1 = msg.arg2 = MSG_ARG_NULL;
		msg.obj = captureCompleteMessage;
		handler.sendMessage(msg);
		try {
			synchronized (captureCompleteMessage) {
				while (captureCompleteMessage.arg1 != 0) {
					captureCompleteMessage.wait(10);
				}
			}
			captureFrameBuffer = (TextureSource)captureCompleteMessage.obj;
		} catch (InterruptedException ex) {
		}
		if (captureFrameBuffer==null) return null;

		ManagedSurfaceTexture texture = new ManagedSurfaceTexture(captureFrameBuffer);
		captureFrameBuffer.release();

		texture.setOnFrameAvailableListener(this);

		return texture;
	}

	public void stop() {
		// release resources and return to the initial state
		if (state != STATE_INIT) {
			// Skipped when already at STATE_INIT, so repeated stops from failures and messages do
			// not release twice.
			release();
			state = STATE_INIT;
		}
	}

	public Object eglContext;
	public NativeSurfaceHolder eglCore;
	public SurfaceSlot eglSurface;

	/**
	 * Sample count passed to both texture pools.
	 */
	public int samples = 8;
	public int width, height, rotation;
	public Texture2dShader texture2dShader;
	public ExternalTextureShader externalShader;
	public float[] mvpMatrix, transformMatrix;
	// scale applied to camera frames
	public Pair<Float, Float> scale = new Pair<>(1.0f, 1.0f);

	/**
	 * Filled by onFrameAvailable and emptied only by the render thread's MSG_FRAME_AVAILABLE
	 * handling.
	 */
	public List<ManagedSurfaceTexture> pendingFrames = BundleUtils.newList();
	public TexturePool frameBuffer;
	public TexturePool fallbackFrameBuffer;
	public Object surface;

	/**
	 * STATE_INIT after construction or stop, STATE_ACTIVE after MSG_MANAGED_STATE, STATE_MANAGED
	 * while paused, STATE_STOPPED after shutdown.
	 */
	public int state = STATE_INIT;

	public Object lock = new Object();

	@Override
	public void run() {
		// prepare must come first so the handler binds to this thread's looper.
		Looper.prepare();
		RenderThread.this.handler = new RenderHandler(RenderThread.this);

		synchronized (lock) {
			ready = true;
			lock.notify();
		}

		Looper.loop();

		synchronized (lock) {
			ready = false;
			lock.notify();
		}
	}

	public boolean ready = false;

	/**
	 * target becomes surface, which is drawn to only after MSG_MANAGED_STATE runs setSurface. The
	 * wait loop guarantees handler is set before the constructor returns.
	 */
	public RenderThread(Object target, Object eglContext) {
		new ArrayList<>();
		this.eglContext = eglContext;
		ready = false;
		surface = target;

		thread.start();
		synchronized (lock) {
			while (!ready) {
				try {
					lock.wait(10);
				} catch (InterruptedException ignored) {
				}
			}
		}

		// reusable state
		mvpMatrix = new float[16];
	}

	/**
	 * Picks the surface kind: no target gives a 1×1 pbuffer, a Surface or SurfaceTexture gives a
	 * window surface, and anything else throws. The new surface is made current and its context
	 * recorded, so the next setSurface shares it.
	 */
	public final void createEglSurface() {

		if (eglSurface != null) {
			eglSurface.release();
		}

		// offscreen surface when there is no target
		if (surface == null)
			eglSurface = new PbufferEglSurface(eglCore, 1, 1);
		else if (surface instanceof Surface)
			eglSurface = new SurfaceInput(eglCore, (Surface) surface, true);
		else if (surface instanceof SurfaceTexture) {
			// window surface backed by the SurfaceTexture
			eglSurface = new SurfaceInput(eglCore, (SurfaceTexture) surface);
		}
		else
			throw new AndroidRuntimeException("UnsupportedOperation");

		// use the known size, otherwise query it from EGL
		int w = eglSurface.width;
		// A negative stored size means unknown and is queried from EGL. For the pbuffer, width = 1
		// is used directly.
		width = w >= 0 ? w : eglSurface.querySurface(EGL14.EGL_WIDTH);
		int h = eglSurface.height;
		height = h >= 0 ? h : eglSurface.querySurface(EGL14.EGL_HEIGHT);
		eglSurface.makeCurrent();

		// Reads the current context through EGL14 or EGL10, as GlUtils.isEgl14 selects.
		eglContext = GlUtils.isEgl14
				? EGL14.eglGetCurrentContext()
				: ((EGL10) EGLContext.getEGL()).eglGetCurrentContext();
	}

	@Override
	public void onFrameAvailable(SurfaceTexture st) {
		// Frames are queued even when inactive and are dropped at the next drain. A null obj sends
		// the handler down the SurfaceTexture path.
		pendingFrames.add((ManagedSurfaceTexture) st);
		// draw queued frames right away while active
		if (state == STATE_ACTIVE) {
			Message frameMsg = handler.obtainMessage(MSG_FRAME_AVAILABLE);
			frameMsg.obj = null;
			handler.sendMessage(frameMsg);
		}
	}
}
