/*
 * Holder for a locally made 4D wallpaper in the "myWork" list, adding a set-as button and a
 * publish toggle to the base thumbnail-and-renderer behaviour. bindData shows the thumbnail and
 * the label. startLoad resumes the renderer, decodes every layer image off the main thread and
 * hands the layers with the JSON model to _3DIv, fading the thumbnail once all of them have
 * arrived. The publish button routes by localState: state 1 opens a caption dialog and uploads the
 * pictures, while states 0 and 2 toggle publication. Both paths update the label, post a
 * LabelledValue on EventBus and log analytics.
 */
package com.prisanex.background.hd._4d.ui.adapter.viewholder;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.prisanex.background.hd.R;

import com.blankj.utilcode.util.ToastUtils;
import com.prisanex.background.hd._4d.model.Wallpaper4DModel;

import app.ui.comment.CommentEditDialog;
import app.ui.comment.WallpaperTipDialog;
import app.wallpaper.motion.Wallpaper4DRenderer;
import app.storage.prefs.AnalyticsEvents;
import app.storage.prefs.ImageLoader2;
import app.storage.prefs.WallpaperUtils;
import app.data.WallpaperRepository;
import app.data.bean.PersonalizedPaper;
import app.data.model.LabelledValue;
import app.report.ReportManager;
import app.startup.click.ClickDebounceListener;
import app.ui.util.AppUtils;
import app.oss.OssUploader;
import app.oss.PublishUploader;
import lib.util.AsyncTaskRunner;
import com.blankj.utilcode.util.GsonUtils;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class Wallpaper4DLocalViewHolder extends AbsWallpaper4DViewHolder<PersonalizedPaper> {
    private static final String TAG = "Wallpaper4DLocalViewHolder";
    @BindView(R.id.tv_wallpaper_4d_edit_set_as)
    public LinearLayout mTvSetAs;
    @BindView(R.id.tv_post_work)
    public TextView mTvPostWork;

    /**
     * The base constructor has already bound the views, so init can attach click listeners to
     * them.
     */
    public Wallpaper4DLocalViewHolder(View rootView, boolean userPage) {
        super(rootView, userPage);
        init();
    }

    private void publishWallpaper() {
        if (!content) {
            return;
        }
        CommentEditDialog commentEditDialog = new CommentEditDialog(mTvSetAs.getContext());
        commentEditDialog.show();
        // The upload starts only when the dialog's submit listener fires. The needPermission
        // argument is not used.
        commentEditDialog.submitListener = (dialog, sentence, needPermission) -> {
            sendPublishRequest(dialog, sentence);
        };
    }

    private void sendEvent(String uid, int state) {
        if (!content) {
            return;
        }
        // label carries the wallpaper uid and index carries its new localState, so EventBus
        // subscribers learn which item changed and to what state.
        LabelledValue value = new LabelledValue();
        value.label = uid;
        value.index = state;
        EventBus.getDefault().post(value);
    }

    private void sendPublishRequest(CommentEditDialog dialog, String sentence) {
        if (!content) {
            return;
        }
        // The loading dialog stays up until one of the two callbacks dismisses it.
        loadingDialog.show();
        PublishUploader.getInstance().uploadPictures(sentence, wallpaperBean, new OssUploader.UploadListener() {
            @Override
            public void onResult(boolean result) {
                dialog.dismiss();
                WallpaperTipDialog wallpaperTipDialog = new WallpaperTipDialog(mTvSetAs.getContext(), 2);
                wallpaperTipDialog.show();
                mTvPostWork.setText(2131820629);
                wallpaperBean.localState = 2;
                WallpaperRepository.getInstance().saveWallpaper(wallpaperBean);
                loadingDialog.dismiss();
                sendEvent(wallpaperBean.wuid, wallpaperBean.localState);
                AnalyticsEvents.InstanceHolder.instance.logClickSubmitPublish(wallpaperBean.wuid, "myWork", true);
                ReportManager.getInstance().reportEvent(wallpaperBean.wuid, "event_publish",
                        "wallpaper_4d");
            }

            @Override
            public void onFailure(Throwable error) {
                dialog.dismiss();
                loadingDialog.dismiss();
                ToastUtils.showLong(2131821198);
                // wallpaperBean is null-checked only for the logged uid, which falls back to
                // "empty".
                AnalyticsEvents.InstanceHolder.instance.logClickSubmitPublish(wallpaperBean != null ? wallpaperBean.wuid : "empty", "myWork", false);
            }
        });
    }

    private void updatePublishWallpaper(boolean published) {
        if (!content) {
            return;
        }
        loadingDialog.show();
        // The second argument is the opposite of the current state, so a published item asks to be
        // withdrawn and an unpublished one asks to be published.
        PublishUploader.getInstance().uploadPublish(wallpaperBean.wuid, !published,
                new OssUploader.UploadListener() {
                    @Override
                    public void onResult(boolean result) {
                        // localState becomes 2 when result is true and 0 otherwise, and the label
                        // follows it.
                        wallpaperBean.localState = (result ? 2 : 0);
                        mTvPostWork.setText(wallpaperBean.localState == 2 ? 2131820629 : 2131820742);
                        loadingDialog.dismiss();
                        ToastUtils.showLong(2131821275);
                        sendEvent(wallpaperBean.wuid, wallpaperBean.localState);
                        if (result) {
                            ReportManager.getInstance().reportEvent(wallpaperBean.wuid, "event_publish",
                                    "wallpaper_4d");
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        loadingDialog.dismiss();
                        ToastUtils.showLong(2131821198);
                    }
                });
    }

    public void init() {
        if (!content) {
            return;
        }
        mTvSetAs.setOnClickListener(new ClickDebounceListener() {
            @Override
            public void onThrottledClick(View v) {
                if (wallpaperBean == null || wallpaperBean.picUrls == null) {
                    return;
                }
                // The renderer's bitmap count must equal picUrls.size(), meaning startLoad loaded
                // every layer. For example, 3 URLs with only 2 loaded shows a short toast and
                // stops.
                if (_3DIv.getBitmapSize() != wallpaperBean.picUrls.size()) {
                    ToastUtils.showShort(2131820867);
                    return;
                }
                // The current renderer state is captured as a Wallpaper4DModel and serialized to
                // JSON. That string is passed with the picture URLs to start the 4D wallpaper.
                Wallpaper4DModel model = _3DIv.generate4DModel();
                String localPath = GsonUtils.toJson(model);
                WallpaperUtils.startWallpaper4D(v.getContext(), wallpaperBean.picUrls, localPath);
                AnalyticsEvents analyticsEvents = AnalyticsEvents.InstanceHolder.instance;
                String wuid = wallpaperBean.wuid;
                Bundle bundle = new Bundle();
                bundle.putString("uid", wuid);
                bundle.putString("from", "myWork");
                analyticsEvents.logFirebaseEvent("click_4d_set", bundle);
            }
        });
        mTvPostWork.setOnClickListener(new ClickDebounceListener() {
            @Override
            public void onThrottledClick(View v) {
                // Nothing happens unless AppUtils.requireLogin returns true.
                if (AppUtils.requireLogin("PostWork")) {
                    if (wallpaperBean == null) {
                        return;
                    }
                    // States 0 and 2 are toggled by updatePublishWallpaper. State 1 goes through
                    // the caption dialog and the full upload in publishWallpaper. Any other value
                    // is ignored.
                    if (wallpaperBean.localState == 0 ||
                            wallpaperBean.localState == 2) {
                        boolean published = wallpaperBean.localState == 2;
                        updatePublishWallpaper(published);
                        if (published) {
                            AnalyticsEvents analyticsEvents = AnalyticsEvents.InstanceHolder.instance;
                            String wuid = wallpaperBean.wuid;
                            Bundle bundle = new Bundle();
                            bundle.putString("uid", wuid);
                            analyticsEvents.logFirebaseEvent("click_4d_cancel_publish", bundle);
                        } else {
                            // modelJson is parsed here only to read the model type for the publish
                            // log.
                            Wallpaper4DModel model = GsonUtils.fromJson(wallpaperBean.modelJson, Wallpaper4DModel.class);
                            AnalyticsEvents.InstanceHolder.instance.logClick4dPublish(wallpaperBean.wuid,
                                    "myWork", true, false, model.type);
                        }

                    } else if (wallpaperBean.localState == 1) {
                        publishWallpaper();
                        Wallpaper4DModel model = GsonUtils.fromJson(wallpaperBean.modelJson, Wallpaper4DModel.class);
                        AnalyticsEvents.InstanceHolder.instance.logClick4dPublish(wallpaperBean.wuid,
                                "myWork", true, true, model.type);
                    }
                }
            }
        });
    }

    @Override
    public void bindData(PersonalizedPaper wallpaperBean) {
        if (!content) {
            return;
        }
        this.wallpaperBean = wallpaperBean;
        String info = wallpaperBean.modelJson;
        ivThumb.setVisibility(View.VISIBLE);
        ImageLoader2.InstanceHolder.instance.displayNoPlaceholder(ivThumb, wallpaperBean.thumbnailPath);
        // The label text depends only on whether localState is 2.
        mTvPostWork.setText(this.wallpaperBean.localState == 2 ? 2131820629 :
                2131820742);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!content) {
            return;
        }

        // After the renderer is paused, the thumbnail is made visible again to cover it.
        ivThumb.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!content) {
            return;
        }
        // A holder whose layers are already loaded fades its thumbnail straight away. Otherwise
        // onSuccess in startLoad does it after loading.
        if (thumbLoaded) {
            dismissThumb();
        }
    }

    @Override
    public void startLoad() {
        // super.startLoad calls onResume, which resolves to the override above, so the renderer
        // resumes before loading begins.
        super.startLoad();
        if (!content) {
            return;
        }
        if (wallpaperBean == null) {
            return;
        }
        // The bean is captured so that the result can be matched to the item it was loaded for.
        final PersonalizedPaper loadBean = wallpaperBean;
        AsyncTaskRunner.execute(new AsyncTaskRunner.TaskCallback() {
            @Override
            public Object call() throws Throwable {
                // Runs off the main thread. Each picUrl is loaded as a bitmap along with its
                // resolved path and size. URLs whose bitmap is null are skipped rather than added.
                ArrayList<Wallpaper4DRenderer.LayerBitmap> bitmaps = new ArrayList<>();
                for (String picUrl : loadBean.picUrls) {
                    Wallpaper4DRenderer.LayerBitmap bitmap = new Wallpaper4DRenderer.LayerBitmap();
                    bitmap.bitmap = ImageLoader2.InstanceHolder.instance.loadBitmap(picUrl, true);
                    bitmap.path = ImageLoader2.InstanceHolder.instance.resolvePath(picUrl);
                    if (bitmap.bitmap != null) {
                        bitmap.width = bitmap.bitmap.getWidth();
                        bitmap.height = bitmap.bitmap.getHeight();
                        bitmaps.add(bitmap);
                    }

                }
                return bitmaps;
            }

            @Override
            public void onError(Throwable error) {
            }

            @Override
            public void onSuccess(Object result) {
                // If the holder was rebound to another bean in the meantime, the reference
                // comparison drops the stale bitmaps.
                if (loadBean != wallpaperBean) {
                    return;
                }
                ArrayList<Wallpaper4DRenderer.LayerBitmap> bitmaps = (ArrayList<Wallpaper4DRenderer.LayerBitmap>) result;
                // Layers are applied only if every URL produced a bitmap. For example, 4 URLs with
                // one failed decode give 3 bitmaps, so the renderer is not updated and the
                // thumbnail stays.
                if (bitmaps.size() == wallpaperBean.picUrls.size()) {
                    Wallpaper4DModel model = GsonUtils.fromJson(wallpaperBean.modelJson, Wallpaper4DModel.class);
                    _3DIv.upDataLayers(model, bitmaps);
                    dismissThumb();
                    // Set after the fade starts, so a later onResume fades the thumbnail directly
                    // instead of waiting for another load.
                    thumbLoaded = true;
                }
            }
        });
    }
}
