/*
 * Holds the shared state and drawing logic for a three-slot layered 4D wallpaper: a background in
 * slot 0 and two overlays at firstLayerIndex and secondLayerIndex. Each slot has a bitmap, a
 * source, a matrix and edit bounds. The constructor runs initState, which builds paints and bounds
 * and, when default images are requested, loads three asset bitmaps with preset scales, offsets
 * and sensitivities. Pan and scale callbacks store offsets and hand them to the subclass's
 * updateFrame or renderFrame, while drawLayers paints the slots in order with fades and selection
 * borders. generate4DModel turns the current slots back into a model, and the lifecycle methods
 * set lifecycleState, drive the animation and register with the gyro tracker.
 */
package app.wallpaper.motion;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd._4d.model.Wallpaper4DModel;

import app.startup.AppConfig;
import app.startup.click.AnimatorEndListener;
import app.storage.prefs.ImageLoader2;
import app.wallpaper.tilt.GyroParallaxTracker;
import app.wallpaper.util.DisplayUtils;
import app.wallpaper.util.WallpaperUtils;

import app.base.AppContext;
import app.tools.android.util.DensityUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Subclasses decide how updateFrame and renderFrame reach the screen; T is the hosting view, whose
 * reDraw and isRecording are called throughout.
 */
public abstract class Wallpaper4DRenderer2<T extends ThumbnailRecorder> extends Wallpaper4DRenderer implements WallpaperRenderer {

    /**
     * 各图层的图片来源
     */
    public SparseArray<Object> layerSources;

    /**
     * Url for each slot, keyed like layerSources; generate4DModel maps each String source to its
     * url here.
     */
    public SparseArray<String> layerUrls;

    /**
     * Assigned in the constructor before initState runs, because initState branches on it;
     * onCreated also keeps the loaded slots when it is true.
     */
    public boolean useDefaultImages;

    // 编辑模式, 为 1 时绘制选中图层的边框
    public int selectMode = 0;
    // 编辑时各图层的边界
    public RectF[] layerBounds;
    // 当前选中的图层
    public int selectedIndex;

    /**
     * Page index given to the most recent startRecordShareVideo call.
     */
    public int pageIndex;


    public Paint textPaint, borderPaint;
    public Paint leftFadePaint, rightFadePaint;
    /**
     * Set by onModelLoaded to whether any layer has layerType 3.
     */
    public boolean hasFrameLayer;
    public T view;


    /**
     * Fields are set before initState so that its default-image branch sees useDefaultImages.
     */
    public Wallpaper4DRenderer2(T view, boolean useDefaultImages) {
        this.useDefaultImages = useDefaultImages;
        this.view = view;
        initState();
    }


    /**
     * 查找最合适的位置,预设
     *
     * @param layer    查找的图层
     * @param widthPx  将要放置的 width
     * @param heightPx 将要放置的 height
     * @param scaleX   初始放大比例
     * @param offsetX  X offset
     * @param offsetY  y offset
     */
    public final void placeLayer(Wallpaper4DModel.Layer layer, int widthPx, int heightPx, float scaleX, float offsetX, float offsetY) {

        // 计算图层中心点
        int centerX = (int) (offsetX + scaleX * widthPx / 2);
        // The center uses scaleX on both axes, e.g. offset (100,200), size 400x300 and scale 0.5
        // give center (200,275).
        int centerY = (int) (offsetY + scaleX * heightPx / 2);

        int halfWidth = (viewWidth >> 1);
        int halfHeight = (viewHeight >> 1);
        // The quadrant is taken from the center: right-top gives 2, right-bottom 4, left-bottom 3,
        // and left-top 6; the tests are strictly greater, so a center exactly on a midline counts
        // as left or top.
        if (centerX > halfWidth && centerY <= halfHeight) {
            layer.locationType = 2;
        } else if (centerX > halfWidth && centerY > halfHeight) {
            layer.locationType = 4;
        } else if (centerX <= halfWidth && centerY > halfHeight) {
            layer.locationType = 3;
        } else {
            layer.locationType = 6;
        }


        int xPx = 0;
        int yPx = 0;
        // 以视图中心为原点
        switch (layer.locationType) {

            case 1:
                layer.translateXDP = DisplayUtils.widthPxToDp(offsetX);
                layer.translateYDP = DisplayUtils.heightPxToDp(offsetY);
                return;
            case 2:
                xPx = (int) offsetX - halfWidth;
                // 以图层底边为基准
                yPx = (int) (offsetY + scaleX * heightPx) - halfHeight;
                break;
            case 3:
                // 以图层右边为基准
                xPx = (int) (offsetX + scaleX * widthPx) - halfWidth;
                yPx = (int) offsetY - halfHeight;
                break;
            // Right-bottom layers are anchored by their top-left corner.
            case 4:
                xPx = (int) offsetX - halfWidth;
                yPx = (int) offsetY - halfHeight;
                break;
            // Continuing the example in a 1080x1920 view, center (200,275) is left-top, so xPx =
            // 300 - 540 = -240 and yPx = 350 - 960 = -610, the bottom-right corner measured from
            // the view center.
            case 6:
                // 以图层右下角为基准
                xPx = (int) (offsetX + scaleX * widthPx) - halfWidth;
                yPx = (int) (offsetY + scaleX * heightPx) - halfHeight;
                break;
            default:
                xPx = (int) offsetX - halfWidth;
                yPx = (int) offsetY - halfHeight;
                break;
        }

        // Pixels relative to the view center are converted to dp separately per axis through the
        // width and height conversions.
        layer.translateXDP = DisplayUtils.widthPxToDp(xPx);
        layer.translateYDP = DisplayUtils.heightPxToDp(yPx);
    }

    /**
     * Stops at the first layer with layerType 3 and skips null slots.
     */
    public boolean containsType3Layer(Wallpaper4DModel.Layer[] layers) {
        for (Wallpaper4DModel.Layer layer : layers) {
            if (layer != null && layer.layerType == 3) {
                return true;
            }
        }
        return false;
    }

    public void drawLayers(Canvas canvas) {

        //  底层图绘制
        if (layerBitmaps.get(0) != null && layerBitmaps.get(0).bitmap != null && !layerBitmaps.get(0).bitmap.isRecycled()) {
            // The background is drawn first so the overlays stay on top; a missing or recycled
            // bitmap skips its slot rather than throwing.
            canvas.drawBitmap(layerBitmaps.get(0).bitmap, layerMatrices[0], null);
        }

        // 模式 4 时两侧图层随偏移渐隐
        if (layoutMode == 4) {
            // The left alpha ramps from 0 at offsetX -0.75 to 255 at -0.5, e.g. -0.625 gives 127;
            // the right ramp mirrors this, from 255 at 0.5 down to 0 at 0.75.
            if (offsetX > -0.75 && offsetX < -0.5) {
                // 左边绘制区域       x  -> [-0.75 , -0.5]
                leftFadePaint.setAlpha(Math.min((int) (255 * ((offsetX + 0.75) / 0.25)), 255));
            } else if (offsetX > 0.5 && offsetX < 0.75) {
                // 右边绘制区域       x  -> [0.5 , 0.75]
                rightFadePaint.setAlpha(Math.min((int) (255 * (1 - ((offsetX - 0.5) / 0.25))), 255));
            } else {
                // Outside both ramps each paint returns to full opacity; while offsetX is inside
                // one ramp, the other paint keeps the alpha it had.
                leftFadePaint.setAlpha(255);
                rightFadePaint.setAlpha(255);
            }
        }

        // In mode 4 the first overlay is skipped once offsetX reaches -0.75 and the second once it
        // reaches 0.75; other modes draw both with no paint.
        if ((offsetX > -0.75 || layoutMode != 4) && layerBitmaps.get(firstLayerIndex) != null && layerBitmaps.get(firstLayerIndex).bitmap != null && !layerBitmaps.get(firstLayerIndex).bitmap.isRecycled()) {
            canvas.drawBitmap(layerBitmaps.get(firstLayerIndex).bitmap, layerMatrices[firstLayerIndex], layoutMode == 4 ? leftFadePaint : null);
            // The border shows only in edit mode, for the selected overlay, while isReady is
            // false; its rectangle comes from onLayerUpdated.
            if (selectMode == 1 && selectedIndex == firstLayerIndex && !isReady) {
                canvas.drawRect(layerBounds[firstLayerIndex], borderPaint);
            }
        }
        if ((offsetX < 0.75 || layoutMode != 4) && layerBitmaps.get(secondLayerIndex) != null && layerBitmaps.get(secondLayerIndex).bitmap != null && !layerBitmaps.get(secondLayerIndex).bitmap.isRecycled()) {
            // 绘制前景图
            canvas.drawBitmap(layerBitmaps.get(secondLayerIndex).bitmap, layerMatrices[secondLayerIndex], layoutMode == 4 ? rightFadePaint : null);
            // 编辑时绘制选中图层的边框
            if (selectMode == 1 && selectedIndex == secondLayerIndex && !isReady) {
                canvas.drawRect(layerBounds[secondLayerIndex], borderPaint);
            }
        }

    }




    /**
     * Takes only the size part of each spec, ignoring the mode, and rebuilds the matrices for the
     * new view size.
     */
    public void measureView(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        updateMatrices();
    }

    /**
     * Any state other than VISIBLE, such as INVISIBLE or GONE, pauses and unregisters from the
     * gyro tracker.
     */
    public void onWindowVisibilityChanged(int visible) {
        if (visible == View.VISIBLE) {
            onResume();
        } else {
            onPause();
            GyroParallaxTracker.SingletonHolder.instance.unregister(this);
        }
    }



    /**
     * With evenSplit, a roll in 0..99 gives true below 50; otherwise 0..33 gives true, 34..66
     * false and 67..99 null, which is 34, 33 and 33 chances in 100.
     */
    public final Boolean randomBoolean(boolean evenSplit) {
        int roll = new Random().nextInt(100);

        if (evenSplit) {
            return roll < 50;
        } else {
            if (roll <= 33) {
                return true;
            } else if (roll <= 66) {
                return false;
            } else {
                return null;
            }
        }
    }

    /**
     * Restores the base scale, zeroes pan and tilt and applies the neutral pose at once, like
     * onCreated but without clearing any layer.
     */
    public void resetState() {
        currentScale = scale;
      offsetX = 0.0D;
      offsetY = 0.0D;
        tiltX = 0f;
        tiltY = 0f;
        tiltZ = 0f;
        applyOffsetScale(0.0D, 0.0D, currentScale);
    }

    @Override
    public Wallpaper4DModel generate4DModel() {
        Wallpaper4DModel model = new Wallpaper4DModel();
        model.type = layoutMode;
        model.breathDuration = 10000;
        model.version = AppConfig.supported4DVersion;
        model.density = AppContext.getContext().getResources().getDisplayMetrics().density;
        // init layers
        ArrayList<Wallpaper4DModel.Layer> layers = new ArrayList<>();
        // init urls
        HashMap<String, String> urls = new HashMap<>();

        // The background entry is always emitted, even for an empty slot 0; the source's type
        // decides whether pic, localUri or resId is filled, and only a String source gets a url
        // entry.
        Wallpaper4DModel.Layer layer1 = new Wallpaper4DModel.Layer();
        layer1.layerType = 1;
        if (layerSources.get(0) instanceof String) {
            layer1.pic = (String) layerSources.get(0);
            urls.put(layer1.pic, layerUrls.get(0));
        } else if (layerSources.get(0) instanceof Uri) {
            Uri uri = (Uri) layerSources.get(0);
            layer1.localUri = uri;
        } else if (layerSources.get(0) instanceof Integer) {
            layer1.resId = (int) layerSources.get(0);
        }

        // The inset is written as the same dp value on all four sides.
        layer1.offset = WallpaperUtils.buildKey(DensityUtils2.pxToDp(edgeInset), DensityUtils2.pxToDp(edgeInset), DensityUtils2.pxToDp(edgeInset), DensityUtils2.pxToDp(edgeInset));




        layer1.rotateSensitivity = rotateSensitivities[0];
        layer1.bitmapWidth = layerSizes[0][0];
        layer1.bitmapHeight = layerSizes[0][heightIndex];
        layer1.widthScale = DensityUtils2.pxToDp(layerScales[0]);
        // The background gets fixed placement values instead of going through placeLayer.
        layer1.locationType = 6;
        layer1.translateXDP = -1;
        layer1.translateYDP = -1;
        // 全屏图片
        layers.add(layer1);

        // Overlay entries depend on how many bitmaps are loaded, not on which slots hold them; a
        // layerType is copied only when a layer record exists.
        if (layerBitmaps.size() >= 2) {
            Wallpaper4DModel.Layer layer2 = new Wallpaper4DModel.Layer();
            if (this.layers[firstLayerIndex] != null) {
                layer2.layerType= this.layers[firstLayerIndex].layerType;
            }

            // Overlays take only String or Integer sources, so a Uri source leaves both pic and
            // resId unset.
            if (layerSources.get(firstLayerIndex) instanceof String) {
                layer2.pic = (String) layerSources.get(firstLayerIndex);
                urls.put(layer2.pic, layerUrls.get(firstLayerIndex));
            } else if (layerSources.get(firstLayerIndex) instanceof Integer) {
                int resId = (int) layerSources.get(firstLayerIndex);
                layer2.resId = resId;
            }
            layer2.offset = "";
            layer2.rotateSensitivity = rotateSensitivities[firstLayerIndex];
            layer2.bitmapWidth = layerSizes[firstLayerIndex][0];
            layer2.bitmapHeight = layerSizes[firstLayerIndex][heightIndex];
            // Unlike the background, the overlay width scale goes through dpFromDensity, and
            // placeLayer derives the location type and dp translation from the stored pixel
            // offsets.
            layer2.widthScale = DisplayUtils.dpFromDensity(layerScales[firstLayerIndex]);
            placeLayer(layer2, layerSizes[firstLayerIndex][0], layerSizes[firstLayerIndex][heightIndex], layerScales[firstLayerIndex], layerOffsets[firstLayerIndex][0], layerOffsets[firstLayerIndex][heightIndex]);
            layers.add(layer2);
        }

        if (layerBitmaps.size() >= 3) {
            Wallpaper4DModel.Layer layer3 = new Wallpaper4DModel.Layer();

            if (this.layers[secondLayerIndex] != null) {
                layer3.layerType= this.layers[secondLayerIndex].layerType;
            }

            if (layerSources.get(secondLayerIndex) instanceof String) {
                layer3.pic = (String) layerSources.get(secondLayerIndex);
                urls.put(layer3.pic, layerUrls.get(secondLayerIndex));
            } else if (layerSources.get(secondLayerIndex) instanceof Integer) {
                int resId = (int) layerSources.get(secondLayerIndex);
                layer3.resId = resId;
            }
            layer3.offset = "";
            layer3.rotateSensitivity = rotateSensitivities[secondLayerIndex];
            layer3.bitmapWidth = layerSizes[secondLayerIndex][0];
            layer3.bitmapHeight = layerSizes[secondLayerIndex][heightIndex];
            layer3.widthScale = DisplayUtils.dpFromDensity(layerScales[secondLayerIndex]);
            placeLayer(layer3, layerSizes[secondLayerIndex][0], layerSizes[secondLayerIndex][heightIndex], layerScales[secondLayerIndex], layerOffsets[secondLayerIndex][0], layerOffsets[secondLayerIndex][heightIndex]);
            layers.add(layer3);
        }
        model.urls = urls;
        model.layers = layers;
        return model;
    }



    @Override
    public int getBitmapSize() {
        // Counts the loaded slots, which can be fewer than three.
        return layerBitmaps.size();
    }


    @Override
    public void onLayerUpdated(int layerIndex) {
        // Maps the bitmap's own rectangle through the layer matrix to get its box on screen, e.g.
        // a 400x300 image under scale 0.5 and translate (100,200) maps to (100,200,300,350).
        layerBounds[layerIndex].set(0, 0, layerSizes[layerIndex][0], layerSizes[layerIndex][heightIndex]);
        layerMatrices[layerIndex].mapRect(layerBounds[layerIndex]);
    }

    @Override
    public void initState() {
        super.initState();
        // One rectangle per slot, filled by onLayerUpdated and read by drawLayers.
        layerBounds = new RectF[3];
        layerBounds[0] = new RectF();
        layerBounds[firstLayerIndex] = new RectF();
        layerBounds[secondLayerIndex] = new RectF();

                layerSources = new SparseArray<>();
                layerUrls = new SparseArray<>();
                textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                textPaint.setColor(Color.RED);
                textPaint.setAntiAlias(true);
                textPaint.setTextSize(50);

                borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                borderPaint.setColor(Color.parseColor("#A0A2A8"));
                borderPaint.setAntiAlias(true);
                borderPaint.setStyle(Paint.Style.STROKE);
                borderPaint.setStrokeWidth(10f);
                leftFadePaint = new Paint();
                leftFadePaint.setAlpha(255);
                rightFadePaint = new Paint();
                rightFadePaint.setAlpha(255);

        // Default mode forces layout 4 and fills all three slots from bundled assets, using each
        // resolved path as the source.
        if (useDefaultImages) {
            this.layoutMode = 4;
            Wallpaper4DRenderer.LayerBitmap layer0 = new Wallpaper4DRenderer.LayerBitmap();
            layer0.bitmap = ImageLoader2.Holder.INSTANCE.loadAssetBitmap("image4d_default/bg_one.png", true);
            layer0.path = ImageLoader2.Holder.INSTANCE.resolvePath("image4d_default/bg_one.png");
            if (layer0.bitmap != null) {
                layer0.width = layer0.bitmap.getWidth();
                layer0.height = layer0.bitmap.getHeight();
            }

            Wallpaper4DRenderer.LayerBitmap layer1 = new Wallpaper4DRenderer.LayerBitmap();
            layer1.bitmap = ImageLoader2.Holder.INSTANCE.loadAssetBitmap("image4d_default/bg_02.png", true);
            layer1.path = ImageLoader2.Holder.INSTANCE.resolvePath("image4d_default/bg_02.png");
            if (layer1.bitmap != null) {
                layer1.width = layer1.bitmap.getWidth();
                layer1.height = layer1.bitmap.getHeight();
            }

            Wallpaper4DRenderer.LayerBitmap layer2 = new Wallpaper4DRenderer.LayerBitmap();
            layer2.bitmap = ImageLoader2.Holder.INSTANCE.loadAssetBitmap("image4d_default/bg_03.png", true);
            layer2.path = ImageLoader2.Holder.INSTANCE.resolvePath("image4d_default/bg_03.png");
            if (layer2.bitmap != null) {
                layer2.width = layer2.bitmap.getWidth();
                layer2.height = layer2.bitmap.getHeight();
            }

            layerBitmaps.put(0, layer0);
            layerBitmaps.put(firstLayerIndex, layer1);
            layerBitmaps.put(secondLayerIndex, layer2);
            layerSources.clear();
            layerSources.put(0, layer0.path);
            layerSources.put(firstLayerIndex, layer1.path);
            layerSources.put(secondLayerIndex, layer2.path);


                    {
                        // Overlays are scaled by density over 3, e.g. density 3 gives 1 and
                        // density 2 about 0.667.
                        float f = AppContext.getContext().getResources().getDisplayMetrics().density / 3;

                        layerScales[firstLayerIndex] = 1.0f * f;
                        layerScales[secondLayerIndex] = 1.0f * f;
                        // The first overlay's right edge sits at the horizontal screen center, and
                        // its bottom at the screen height plus a dimension resource; the bitmaps
                        // are read without a null check, so these assets must load.
                        layerOffsets[firstLayerIndex][0] = ((AppContext.getScreenWidth()) >> 1) - layerBitmaps.get(firstLayerIndex).bitmap.getWidth() * layerScales[firstLayerIndex];
                        layerOffsets[firstLayerIndex][heightIndex] = AppContext.getScreenHeight() - layerBitmaps.get(firstLayerIndex).bitmap.getHeight() * layerScales[firstLayerIndex] + AppContext.getContext().getResources().getDimension(R.dimen.center_bottom_middle_button);
                        // The second overlay's left edge is the screen center minus a dimension
                        // resource, with the same bottom rule as the first.
                        layerOffsets[secondLayerIndex][0] = (AppContext.getScreenWidth() >> 1) - AppContext.getContext().getResources().getDimension(R.dimen.center_right_loading_char);
                        layerOffsets[secondLayerIndex][heightIndex] = AppContext.getScreenHeight() - layerBitmaps.get(secondLayerIndex).bitmap.getHeight() * layerScales[secondLayerIndex] + AppContext.getContext().getResources().getDimension(R.dimen.center_bottom_middle_button);
                        rotateSensitivities[0] = 1f;
                        rotateSensitivities[firstLayerIndex] = 0.2f;
                        rotateSensitivities[secondLayerIndex] = 0.2f;

                        // Layer records supply the types read by fitLayer, generate4DModel and
                        // containsType3Layer.
                        Wallpaper4DModel.Layer background = new Wallpaper4DModel.Layer();
                        background.layerType = 1;
                        Wallpaper4DModel.Layer mid = new Wallpaper4DModel.Layer();
                        mid.layerType= 2;
                        mid.locationType = 3;
                        Wallpaper4DModel.Layer front = new Wallpaper4DModel.Layer();
                        front.layerType= 2;
                        front.locationType = 3;

                        layers[0] = background;
                        layers[firstLayerIndex] = mid;
                        layers[secondLayerIndex] = front;
                    }
        }

        // Runs in both modes and for every index 0 to 2, including slots left empty.
        for (int p = 0; p < 3; p++) {
            extractPicSize(p);
        }
    }

    @Override
    public void onScaleChanged(float newScale) {
        if (!view.isRecording() && !isReady) {
            updateFrame(offsetX, offsetY, newScale );
        }
    }


    @Override
    public void onCreated() {
        // 重置状态
        currentScale = scale;
        offsetX = 0.0D;
        offsetY = 0.0D;
        tiltX = 0f;
        tiltY = 0f;
        tiltZ = 0f;

        // 如果不是默认,就重置图层
        if (!useDefaultImages) {
            layerSources.clear();
            layerBitmaps.clear();
            // Matrices are reset together with the cleared slots so that no old transform is
            // reused; default images keep theirs.
            for (Matrix lm : layerMatrices) {
                lm.reset();
            }
        }
        // lifecycleState is set to 0 here, 1 on destroy, 3 on pause and 4 on resume.
        lifecycleState = 0;
    }

    @Override
    public void onDestroy() {
        // Marks the state destroyed, stops gyro updates and stops the animation; the subclass
        // quits its render thread after this returns.
        lifecycleState = 1;
        GyroParallaxTracker.SingletonHolder.instance.unregister(this);
        stopAnimation();
    }



    @Override
    public void onPause() {
        lifecycleState = 3;
        pauseAnimation();
        GyroParallaxTracker.SingletonHolder.instance.unregister(this);
    }

    @Override
    public void onResume() {
        // Registering here pairs with the unregister calls in onPause, onDestroy and
        // onWindowVisibilityChanged.
        lifecycleState = 4;
        playAnimation();
        GyroParallaxTracker.SingletonHolder.instance.register(this);
    }



    @Override
    public void onMatrixUpdated() {
        if (null != view) {
            view.reDraw();
        }
    }

    @Override
    public void onModelLoaded() {
        // 检查是否包含类型为 3 的图层
        hasFrameLayer = containsType3Layer(layers);
        view.reDraw();
    }


    @Override
    public void onPanChanged(double offsetX, double offsetY) {
        if (selectMode == 0) {
            if (!view.isRecording() && !isReady) {
                this.offsetX = offsetX;
                this.offsetY = offsetY;
                renderFrame(offsetX, offsetY, currentScale);
            }
        }
    }

    @Override
    public void startRecordShareVideo(int pageIndex, RecordCallback callback) {
        this.pageIndex = pageIndex;
        // b1 comes from the even split and b2 from the three-way split, so b2 can be null; both go
        // to OffsetUpdateListener, which receives each animated value from -1 to 1.
        Boolean b1 = randomBoolean(true);
        Boolean b2 = randomBoolean(false);
        ValueAnimator animator = ValueAnimator.ofFloat(-1f, 1f);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(2000);
        // With no repeat count set, REVERSE has no effect and the animator makes a single 2-second
        // pass.
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(new OffsetUpdateListener(this, b1, b2));
        animator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (callback != null) {
                    callback.onStart();
                }
            }
        });
        animator.start();
    }



    /**
     * @param model  model
     * @param layers 新的图片资源
     */
    @Override
    public void upDataLayers(Wallpaper4DModel model, List<Wallpaper4DRenderer.LayerBitmap> layers) {
        // A null or empty list keeps the current slots but still switches the layout mode and goes
        // on to loadLayers.
        if (layers != null && layers.size() > 0) {
            layerBitmaps.clear();
            layerSources.clear();

            // Bitmaps go into slots by list position, and sources come from the model's pic values
            // by model position, so both lists must share the slot order.
            for (int i = 0; i < layers.size(); i++) {
                layerBitmaps.put(i, layers.get(i));
            }
            for (int j = 0; j < model.layers.size(); j++) {
                layerSources.put(j, model.layers.get(j).pic);
            }
        }

        this.layoutMode = model.type;
        super.loadLayers(model, layers);
    }

    /**
     * 填充满这个图层, view<= image
     *
     * @param layerIndex 需要操作的图层
     */
    @Override
    public void fitLayer(int layerIndex) {
        // A missing layer record counts as type 1, which no branch below handles, so that slot is
        // left unchanged.
        int layerType = this.layers[layerIndex] != null ? this.layers[layerIndex].layerType : 1;
        {
            // Type 3 layers are always fitted, type 2 layers only while in edit mode.
            if (selectMode == 1 || layerType == 3) {

                if (layerType == 3) {
                    // 按 fitScale 的宽高比将图层填充进全屏, 以宽或高为基准
                    if (fitScale > 1.0f * layerSizes[layerIndex][0] / layerSizes[layerIndex][heightIndex]) {
                        // 将x填充进去, scale = viewWidth / picWidth
                        float xProportion = 1.0f * layerSizes[layerIndex][0] / this.fitScale;
                        // E.g. viewWidth 1080, a 1000x2000 image and fitScale 0.6 above 0.5:
                        // xProportion is about 1666.7, scale 1.08, and the y offset is about
                        // ((1666.7 - 2000) / 2) * 1.08 = -180.
                        float scale = 1.0f * viewWidth / layerSizes[layerIndex][0];
                        layerScales[layerIndex] = scale;
                        layerOffsets[layerIndex][heightIndex] = ((xProportion - layerSizes[layerIndex][heightIndex]) / 2) * scale;
                        layerOffsets[layerIndex][0] = 0;

                    } else {
                        // 将y填充进去, scale = viewHeight / picHeight
                        float yProportion = 1.0f * layerSizes[layerIndex][heightIndex] * fitScale;
                        // E.g. viewHeight 1920, a 1200x1600 image and fitScale 0.5 not above 0.75:
                        // yProportion is 800, scale 1.2, and the x offset is ((800 - 1200) / 2) *
                        // 1.2 = -240.
                        float scale = 1.0f * viewHeight / layerSizes[layerIndex][heightIndex];
                        layerScales[layerIndex] =scale;
                        layerOffsets[layerIndex][0] = ((yProportion - layerSizes[layerIndex][0]) / 2) * scale;
                        layerOffsets[layerIndex][heightIndex] = 0;
                    }
                } else if (layerType == 2) {
                    // 宽度缩放为视图的一半, 水平从 1/4 处开始, 垂直居中
                    int w = viewWidth;
                    int h = viewHeight;

                    // E.g. a 1080x1920 view and a 540x1080 image give p = 540 / 540 = 1, an x
                    // offset of 270 and a y offset of (1920 - 1080) / 2 = 420.
                    float p = 1.0f * (w / 2f) / layerSizes[layerIndex][0];
                    layerScales[layerIndex] = p;
                    layerOffsets[layerIndex][0] = (w / 4f);
                    layerOffsets[layerIndex][heightIndex] = ((h - layerSizes[layerIndex][heightIndex] * p) / 2f);
                }

            }
        }

    }

    /**
     * Called by onScaleChanged with the current offsets and the new scale.
     */
    public abstract void updateFrame(double offsetX, double offsetY, float newScale);

    /**
     * Called by onPanChanged after it stores the new offsets.
     */
    public abstract void renderFrame(double offsetX, double offsetY, float newScale);

}
