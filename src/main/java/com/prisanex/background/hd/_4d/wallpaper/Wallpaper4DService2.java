/*
 * Runs a live wallpaper whose engines draw layered images through a Wallpaper4DRenderer, sharing
 * one parsed configuration held on the service. The service fills picListJson and modeJson from
 * preferences, or from intent extras in onStartCommand, and falls back to a second stored pair
 * when both are empty. It then splits the list and parses the model into picList and model. On
 * each surface creation, an engine rereads that configuration, starts a render HandlerThread, and
 * either starts a BitmapLoadTask or hands layers it already holds to the renderer. Visibility
 * changes play or pause the animation and register or unregister the renderer with the gyro
 * tracker.
 */
package com.prisanex.background.hd._4d.wallpaper;

import android.content.Intent;
import android.graphics.Paint;
import android.os.HandlerThread;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.prisanex.background.hd._4d.model.Wallpaper4DModel;

import app.wallpaper.render.Wallpaper4DRenderer;
import app.wallpaper.motion.Wallpaper4DRenderer.LayerBitmap;
import app.wallpaper.render.BitmapLoadTask;
import app.wallpaper.tilt.GyroParallaxTracker;
import app.ui.RunnableHandler;
import app.storage.prefs.SpUtils;
import app.wallpaper.util.WallpaperUtils;

import app.base.AppContext;
import lib.util.AsyncTaskRunner;

import java.util.ArrayList;
import java.util.List;

public class Wallpaper4DService2 extends WallpaperService {
    public WallpaperEngine engine;
    /**
     * Engines created and not yet destroyed; onStartCommand walks this list so that each live
     * engine gets its own layer load.
     */
    private final List<WallpaperEngine> engines = new ArrayList<>();
    public static final int DEFAULT_ID;
    public Wallpaper4DModel model;
    public List<String> picList;
    /**
     * Raw strings that the service reparses into picList and model after every reload.
     */
    public String picListJson;
    public String modeJson;
    public int screenWidth;
    public int screenHeight;

    static {
        DEFAULT_ID = 0;
    }

    /**
     * Falls back only when both current strings are empty, and takes the stored pair only when
     * both keys exist. For example, if picListJson is set and modeJson is empty, neither is
     * touched; if both are empty and only one stored key exists, both stay empty.
     */
    public final void loadSavedConfig() {
        if (!TextUtils.isEmpty(this.picListJson) || !TextUtils.isEmpty(this.modeJson)) {
            return;
        }
        if (SpUtils.contains("KEY_STORE_PIC_LIST") && SpUtils.contains("KEY_STORE_MODE_JSON")) {
            this.picListJson = SpUtils.getString2("KEY_STORE_PIC_LIST");
            this.modeJson = SpUtils.getString2("KEY_STORE_MODE_JSON");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.screenWidth = AppContext.getScreenWidth();
        this.screenHeight = AppContext.getScreenHeight();
        this.picListJson = SpUtils.getStringWithSource("KEY_PIC_LIST", "", true, true);
        this.modeJson = SpUtils.getStringWithSource("KEY_PIC_MODE_JSON", "", true, true);
        // Runs after the preference reads so that an empty pair is replaced by the stored fallback
        // before anything is parsed.
        this.loadSavedConfig();
        // An empty string skips parsing, so picList and model keep whatever value they already had
        // rather than being cleared.
        if(!TextUtils.isEmpty(this.picListJson)) {
            this.picList = WallpaperUtils.splitList(this.picListJson);
        }

        if(!TextUtils.isEmpty(this.modeJson)) {
            this.model = WallpaperUtils.parseModel(this.modeJson);
        }

    }

    @Override
    public android.service.wallpaper.WallpaperService.Engine onCreateEngine() {
        // Keeps the most recently created engine; every live engine is also tracked so that
        // onStartCommand hands its layer load to each of them.
        WallpaperEngine created = this.new WallpaperEngine();
        this.engines.add(created);
        return this.engine = created;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent has no extras, so nothing is reloaded.
        if(intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }else if(intent.hasExtra("KEY_PIC_LIST") && intent.hasExtra("KEY_PIC_MODE_JSON")) {
            this.picListJson = intent.getStringExtra("KEY_PIC_LIST");
            this.modeJson = intent.getStringExtra("KEY_PIC_MODE_JSON");
            this.loadSavedConfig();
            if(!TextUtils.isEmpty(this.picListJson)) {
                this.picList = WallpaperUtils.splitList(this.picListJson);
            }

            if(!TextUtils.isEmpty(this.modeJson)) {
                this.model = WallpaperUtils.parseModel(this.modeJson);
            }

            // No task is started for any engine while picList or model is still null.
            for(WallpaperEngine localModel : this.engines) {
                List tasks = this.picList;
                if(tasks != null && (this.model != null)) {
                    BitmapLoadTask task = new BitmapLoadTask(this, tasks, localModel, this.model);
                    AsyncTaskRunner.execute(task);
                }
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * One wallpaper instance: it owns a renderer and wires it to the surface, a render thread and
     * the gyro tracker.
     */
    public class WallpaperEngine extends android.service.wallpaper.WallpaperService.Engine {
        public Wallpaper4DRenderer renderer;
        public Wallpaper4DModel model;
        /**
         * Checked together with the engine's own model in onSurfaceCreated; when both are set, the
         * layers go straight to the renderer without reloading.
         */
        public List<LayerBitmap> layers;
        public WallpaperEngine() {
            super();
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            this.renderer = new Wallpaper4DRenderer(this);
            (this.renderer.leftPaint = new Paint()).setAlpha(255);
            (this.renderer.rightPaint = new Paint()).setAlpha(255);
            // The renderer is sized from the screen dimensions captured in the service's onCreate,
            // not from the surface, and onSurfaceChanged does not update them.
            this.renderer.viewWidth = Wallpaper4DService2.this.screenWidth;
            this.renderer.viewHeight = Wallpaper4DService2.this.screenHeight;

        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Removing the engine first keeps a later onStartCommand from starting a load into a
            // destroyed engine.
            Wallpaper4DService2.this.engines.remove(this);
            Wallpaper4DRenderer renderer = this.renderer;
            renderer.release();
            GyroParallaxTracker.SingletonHolder.instance.unregister(renderer);

        }

        @Override
        public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            super.onSurfaceChanged(surfaceHolder, format, width, height);

        }

        @Override
        public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
            super.onSurfaceCreated(surfaceHolder);
            // Rereads the preferences on every surface creation so that a configuration saved
            // since the service started is picked up.
            Wallpaper4DService2.this.picListJson = SpUtils.getStringWithSource("KEY_PIC_LIST", "", true, true);
            Wallpaper4DService2.this.modeJson = SpUtils.getStringWithSource("KEY_PIC_MODE_JSON", "", true, true);
            Wallpaper4DService2.this.loadSavedConfig();
            if(!TextUtils.isEmpty(Wallpaper4DService2.this.picListJson)) {
                Wallpaper4DService2.this.picList = WallpaperUtils.splitList(Wallpaper4DService2.this.picListJson);
            }

            if(!TextUtils.isEmpty(Wallpaper4DService2.this.modeJson)) {
                Wallpaper4DService2.this.model = WallpaperUtils.parseModel(Wallpaper4DService2.this.modeJson);
            }

            // A new render thread is made per surface and quit in onSurfaceDestroyed, and the
            // callback handler is bound to this thread's looper.
            this.renderer.renderThread = new HandlerThread(Wallpaper4DRenderer.TAG);
            this.renderer.renderThread.start();
            this.renderer.callback = new RunnableHandler(this.renderer.renderThread.getLooper(), this.renderer);
            this.renderer.surfaceHolder = surfaceHolder;
            // Tests the engine's own model and layers, not the service's fields; if either is
            // missing, a load is started from the service's picList and model.
            if(this.model == null || this.layers == null){
                WallpaperEngine localModel = this;
                if(localModel != null) {
                    List tasks = Wallpaper4DService2.this.picList;
                    if(tasks != null && Wallpaper4DService2.this.model != null) {
                        BitmapLoadTask task = new BitmapLoadTask(Wallpaper4DService2.this, tasks, localModel, Wallpaper4DService2.this.model);
                        AsyncTaskRunner.execute(task);
                    }
                }
            }else {
                this.renderer.loadLayers(this.model,this.layers);
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
            super.onSurfaceDestroyed(surfaceHolder);
            this.renderer.pauseAnimation();
            // The lifecycle values set in this class are 2 on surface loss, 3 when hidden and 4
            // when visible.
            this.renderer.lifecycleState = 2;
            this.renderer.renderThread.quit();
            // Cleared so that the next onSurfaceCreated starts a fresh thread.
            this.renderer.renderThread = null;
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            Wallpaper4DRenderer renderer = this.renderer;
            if(visible) {
                // The renderer receives gyro input only while it is visible; hiding or destroying
                // the engine unregisters it.
                GyroParallaxTracker.SingletonHolder.instance.register(renderer);

                renderer.playAnimation();
                renderer.lifecycleState = 4;
            } else {
                renderer.lifecycleState = 3;
                renderer.pauseAnimation();
                RunnableHandler callback = renderer.callback;
                if(callback != null) {
                    // Drops any queued messages with what set to 1 from the render handler so that
                    // none of them runs while the wallpaper is hidden.
                    callback.handler.removeMessages(1);
                }

                GyroParallaxTracker.SingletonHolder.instance.unregister(renderer);
            }

        }
    }
}
