/*
 * Runs a step-by-step editor that builds a layered 4D wallpaper: pick a background, optionally add
 * element layers, preview, save it locally, then set it or publish it. currentStep holds the
 * position in that flow, and changeStep, the fragment helpers and the back handling move it
 * between the STEP_ constants; several checks compare it with >=, so the numeric order of those
 * constants matters. Picked materials collect in materialSparseArray and the adapter strip, while
 * their bitmaps load on IO threads and are handed to the Image4DEdit4DView as numbered layers,
 * with layer 0 as the background. Saving turns the view's model into a PersonalizedPaper kept in
 * dWallpaper, which the set and publish actions read afterwards. When sceneType is 3, the roles of
 * currentBg and key 0 of materialSparseArray are swapped throughout.
 */
package com.prisanex.background.hd._4d.ui.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd._4d.model.Material;
import com.prisanex.background.hd._4d.model.Wallpaper4DModel;
import com.prisanex.background.hd._4d.ui.adapter.AbsSelectMaterialAdapter;
import com.prisanex.background.hd._4d.ui.adapter.MaterialPicSelectAdapter;
import com.prisanex.background.hd._4d.ui.fragment.SelectBgFragment;
import com.prisanex.background.hd._4d.ui.fragment.SelectMaterialFragment;
import com.prisanex.background.hd._4d.widget.Image4DEdit4DView;
import com.prisanex.background.hd._4d.widget.Image4DView;
import com.prisanex.background.hd.common.guideview.Configuration;
import com.prisanex.background.hd.common.guideview.MaskView;
import com.prisanex.background.hd.common.ui.BaseBusinessActivity2;
import com.prisanex.background.hd.main.dialog.BaseDialogFragment;
import com.prisanex.background.hd.module.dialog.QuiteOperateDialog;
import com.prisanex.background.hd.usercenter.ui.fragment.UserAccountFragment;

import app.base.AppContext;
import app.guide.GuideCallback;
import app.guide.GuideController;
import app.guide.GuidePage;
import app.guide.page.GuidePageImpl;
import app.storage.prefs.AnalyticsEvents;
import app.storage.prefs.ImageLoader2;
import app.storage.prefs.SpUtils;
import app.data.WallpaperRepository;
import app.data.bean.PersonalizedPaper;
import app.data.bean.UserInfo;
import app.wallpaper.motion.ThreadedWallpaperRenderer;
import app.wallpaper.motion.Wallpaper4DRenderer;
import app.ui.listeners.ActivityDismissListener;
import app.ui.listeners.DismissDialogListener;
import app.ui.listeners.ShowGuideRunnable;
import app.ui.listeners.ToggleClickListener;
import app.ui.comment.CommentEditDialog;
import app.ui.comment.WallpaperTipDialog;
import app.wallpaper.util.WallpaperUtils;
import app.dialog.SimpleCenteredDialog;
import app.ui.util.AppUtils;
import app.ui.util.UserDataKeys;
import app.oss.OssUploader;
import app.oss.PublishUploader;
import app.report.ReportManager;
import app.startup.AppConfig;
import app.startup.click.SimpleAnimationListener;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ThreadUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DIY4DActivity extends BaseBusinessActivity2 {
    /**
     * Flow positions: 41 and 43 both show the background picker, and 43 is used when the
     * background of an existing edit is being replaced. 42 is the edit screen, 44 is the element
     * picker, and 45 to 47 follow a successful save. changeStep and showQuiteDialog treat any
     * value of 45 or more as after-save, so any new step must keep this ordering.
     */
    public static final int STEP_ONE_SELECT_BG = 41;
    public static final int STEP_TWO_EDIT_4D = 42;
    public static final int STEP_ONE_SELECT_BG_CHANGE = 43;
    public static final int STEP_THREE_SELECT_ELEMENT = 44;
    public static final int STEP_FOUR_SAVED_SUCCESSFULLY = 45;
    public static final int STEP_FIVE_PUBLISH = 46;
    public static final int STEP_FIVE_PUBLISH_SUCCESSFULLY = 47;
    /**
     * Preference key. When it reads false, showGuideView returns at once. It is written false when
     * a guide is completed or when the done-button guide fires.
     */
    public static final String GUIDE_KEY = "show_guide";
    public static final String KEY_SCENE_TYPE = "sceneType";
    public static final String KEY_SCENE_TYPE_CODE = "sceneTypeCode";
    /**
     * Used only as a guide state, for the done button: it is passed as the state to showGuideView
     * and matched in that method's callback, and this class never passes it to changeStep.
     */
    public final int STEP_GUIDE_DONE = 48;
    /**
     * -1 means no guide overlay is showing. Any other value makes onKeyDown swallow the back key.
     * The guide callback sets it back to -1 when it finishes.
     */
    public int currentGuideState = -1;
    /**
     * Preference key with a default of true. enterSaveSuccessPage shows the first-save tip dialog
     * while it is true, then writes false.
     */
    public final String isFirstSave = "isFirstSave";
    private static final String TAG;

    static {
        TAG = DIY4DActivity.class.getSimpleName();
    }

    /**
     * Returns the live array itself, so any changes a caller makes go straight into the layer
     * bookkeeping.
     */
    public SparseArray<Material.MaterialBean> getMaterials() {
        return materialSparseArray;
    }

    /**
     * Keyed by layer slot: key 0 is the background and higher keys are added elements, so index
     * order lines up with the adapter strip. In scene 3, setCurrentBg clears it and stores one
     * entry at key 0.
     */
    private SparseArray<Material.MaterialBean> materialSparseArray;
    public MaterialPicSelectAdapter materialPicSelectAdapter;
    /**
     * Read from the intent: it defaults to 1 when the extra is present but holds no int, and stays
     * 0 when the extra is missing. The value 3 selects the alternate flow handled in setCurrentBg,
     * addMaterial, addBg2Layer and the layer loaders.
     */
    public int sceneType;
    private String typeCode;
    private HashMap<String, String> typeCodeMap;

    public HashMap<String, String> getTypeCodeMap() {
        return typeCodeMap;
    }

    public void setTypeCodeMap(HashMap<String, String> typeCodeMap) {
        this.typeCodeMap = typeCodeMap;
    }

    private SelectBgFragment selectBgFragment;
    private SelectMaterialFragment selectMaterialFragment;

    /**
     * Returns the field even in scene 3, where setCurrentBg does not write it; in that scene the
     * field is filled by addMaterial instead.
     */
    public Material.MaterialBean getCurrentBg() {
        return this.currentBg;
    }

    /**
     * In scene 3 the chosen picture becomes the single entry at key 0 of materialSparseArray and
     * currentBg is left alone. In every other scene it is stored in currentBg.
     */
    public void setCurrentBg(Material.MaterialBean currentBg) {
        if (sceneType == 3) {
            materialSparseArray.clear();
            materialSparseArray.put(0, currentBg);
        } else {
            this.currentBg = currentBg;
        }
    }

    /**
     * In scene 3 this holds the element picked through addMaterial. addMaterial2Layer,
     * addLayer23DView and addBgLayerLocal read it from here.
     */
    public Material.MaterialBean currentBg;
    /**
     * Result of the last successful save. It is null before any save, and it becomes null again
     * when a layer file fails to write. setWallpaper, publishWallpaper and sendPublishRequest all
     * check it before use.
     */
    private PersonalizedPaper dWallpaper;
    /**
     * Set in initView to the app's external files directory plus "4dWallpaper", ending with a
     * separator so file names can be appended directly.
     */
    public String SAVE4DPATH;

    @Override
    @OnClick
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * Back arrow: at step 41 it closes the activity, and at steps 43 to 47 it goes through
     * onBackPressed. At step 42 the tap does nothing here.
     */
    @Override
    public void onIntervalClick(View v) {
        super.onIntervalClick(v);
        switch (v.getId()) {
            case R.id.iv_back: {
                if (currentStep == STEP_ONE_SELECT_BG) {
                    finish();
                } else {
                    if ((currentStep == STEP_THREE_SELECT_ELEMENT
                            || currentStep == STEP_FOUR_SAVED_SUCCESSFULLY
                            || currentStep == STEP_FIVE_PUBLISH
                            || currentStep == STEP_FIVE_PUBLISH_SUCCESSFULLY
                            || currentStep == STEP_ONE_SELECT_BG_CHANGE)) {
                        onBackPressed();
                    }
                }
                break;
            }
            // The next button asks the visible picker fragment to accept its current selection.
            // Only its onSuccess callback advances the flow through clickNextEdit; onFailure
            // leaves the step as it is. At steps other than 41, 43 and 44 the tap is ignored.
            case R.id.tv_edit: {
                if (currentStep == STEP_ONE_SELECT_BG || currentStep == STEP_ONE_SELECT_BG_CHANGE) {
                    selectBgFragment.onNextClick(new AbsSelectMaterialAdapter.SelectCallback() {
                        @Override
                        public void onSuccess() {
                            clickNextEdit(false, -1);
                        }

                        @Override
                        public void onFailure() {
                        }
                    });
                } else if (currentStep == STEP_THREE_SELECT_ELEMENT) {
                    selectMaterialFragment.onNextClick(new AbsSelectMaterialAdapter.SelectCallback() {
                        @Override
                        public void onSuccess() {
                            clickNextEdit(false, -1);
                        }

                        @Override
                        public void onFailure() {
                        }
                    });
                }
                break;
            }
            // Flips the edit view between mode 1 and mode 0, passing the label that goes with the
            // new mode. initView and clickNextEdit pair the same resource with mode 1. Example: in
            // mode 1 a tap switches to mode 0 with the other label, and a second tap switches
            // back.
            case R.id.tv_preview_out: {
                int currentMode = mImageEditView.getCurrentMode();
                enterOrQuiteEditMode(currentMode != 1 ? 1 : 0, currentMode == 1 ? 2131820741 : 2131821055);
                break;
            }
            // Save: clickDown checks that the view can build a model and asks for storage
            // permission before writing anything.
            case R.id.tv_done_out:
                clickDown();
                break;
            // showQuiteDialog finishes directly once a save has happened; before that it asks the
            // user to confirm.
            case R.id.iv_close:
                showQuiteDialog();
                break;
            case R.id.ll_set:
                setWallpaper();
                break;
            case R.id.tv_publish:
                publishWallpaper();
                break;
            // The open button slides the element board up into view, and tapping the board layout
            // itself slides it back down.
            case R.id.iv_open_board:
                showOrHideSelectBoard(true);
                break;
            case R.id.rl_select_board:
                showOrHideSelectBoard(false);
                break;
            default:
                break;
        }

    }


    @IdRes
    public int getContainerId() {
        return R.id.contain_frame;
    }


    /**
     * Needs FLAG_ACTIVITY_NEW_TASK when started from an Application context, because an activity
     * started from a non-activity context must go into a new task. typeCode is later handed to
     * SelectBgFragment.newInstance.
     */
    public static void launch(Context context, int sceneType, String typeCode) {
        Intent starter = new Intent(context, DIY4DActivity.class);
        starter.putExtra(KEY_SCENE_TYPE, sceneType);
        starter.putExtra(KEY_SCENE_TYPE_CODE, typeCode);
        if (context instanceof Application) {
            starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);

    }

    /**
     * Both values are read only when the scene type extra exists. Otherwise sceneType keeps 0 and
     * typeCode stays null.
     */
    @Override
    public void getIntentData(@NonNull Intent intent) {
        super.getIntentData(intent);
        if (intent.hasExtra(KEY_SCENE_TYPE)) {
            sceneType = intent.getIntExtra(KEY_SCENE_TYPE, 1);
            typeCode = intent.getStringExtra(KEY_SCENE_TYPE_CODE);
        }
    }

    /**
     * Login needs no refresh here; publishWallpaper checks login itself through
     * AppUtils.requireLogin before opening its dialog.
     */
    @Override
    public void doOnLogin(UserInfo userInfo) {

    }


    @Override
    public int getLayoutId() {
        return 2131492903;
    }

    /**
     * Content draws under the status bar, which is why setBarMargin pushes the close button and
     * toolbar down by the status bar height.
     */
    @Override
    public boolean enableTranslucentStatus() {
        return true;
    }

    @Override
    public boolean enableButterKnife() {
        return true;
    }

    /**
     * ButterKnife fills these views after the layout is inflated, because enableButterKnife
     * returns true. Before that they are null, which is why upDateMenuText and enableMenuTextView
     * check mTvEdit.
     */
    @BindView(R.id.image_edit_view)
    public Image4DEdit4DView mImageEditView;
    @BindView(R.id.tv_done_out)
    public TextView mTvDoneOut;

    @BindView(R.id.iv_open_board)
    public ImageView mIvOpenBoard;
    @BindView(R.id.ll_operate_board_out_side)
    public LinearLayout mLlOperateBoardOutSide;

    @BindView(R.id.action_back)
    public ImageView mIvBack;
    @BindView(R.id.action_close)
    public ImageView mIvClose;
    @BindView(R.id.layout_toolbar)
    public RelativeLayout layoutToolbar;
    @BindView(R.id.fl_container)
    public FrameLayout mFlContainer;
    @BindView(R.id.rl_root)
    public RelativeLayout mRlRoot;
    @BindView(R.id.title)
    public TextView mTvTitle;
    @BindView(R.id.tv_edit)
    public TextView mTvEdit;
    @BindView(R.id.tv_preview_out)
    public TextView mTvPreviewOut;
    @BindView(R.id.recycle_view)
    public RecyclerView recyclerView;
    @BindView(R.id.rl_select_board)
    public RelativeLayout mRlSelectBoard;


    @BindView(R.id.iv_hook)
    public ImageView mIvHook;
    @BindView(R.id.tv_set)
    public TextView mTvSet;
    @BindView(R.id.ll_set)
    public LinearLayout mLlSet;
    @BindView(R.id.tv_publish)
    public TextView mTvPublish;
    @BindView(R.id.ll_set_publish)
    public LinearLayout mLlSetAndPublish;
    @BindView(R.id.tv_edit_tips_one)
    public TextView mTvEditTipsOne;

    @BindView(R.id.tv_edit_tips_two)
    public TextView mTvEditTipsTwo;

    /**
     * Created in initView; showLoading and hideLoading check it for null in case they run before
     * that.
     */
    private SimpleCenteredDialog loadingDialog;

    /**
     * Order matters: materialSparseArray and loadingDialog must exist before the first picker is
     * added, and delayHandler must exist before onResume posts to it. enterOrQuiteEditMode runs
     * before materialPicSelectAdapter is created, so the adapter check inside it skips the adapter
     * call on this first pass.
     */
    @Override
    public void initView() {
        super.initView();
        delayHandler = new Handler();
        SAVE4DPATH = PathUtils.getExternalAppFilesPath() + File.separator + "4dWallpaper" + File.separator;
        mTvEdit.setText(2131820791);
        mTvTitle.setText(2131821159);
        mTvEdit.setVisibility(View.VISIBLE);
        materialSparseArray = new SparseArray<>();
        loadingDialog = new SimpleCenteredDialog(this);
        // First call, with isFirst true: it reuses a SelectBgFragment the manager already holds
        // under its tag, or else adds a new one, and sets step 41 with no toolbar animation.
        addSelectBgFragment(true, false);
        // The menu button starts disabled; enableMenuTextView, which is public, is how it gets
        // enabled again.
        enableMenuTextView(false);
        typeCodeMap = new HashMap<>();
        enterOrQuiteEditMode(1, 2131821055);
        materialPicSelectAdapter = new MaterialPicSelectAdapter(this, sceneType);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(materialPicSelectAdapter);
        // Scene 3 only removes layer 1 from the view and leaves the bookkeeping alone. Other
        // scenes drop the entry, go back to step 41 if slot 0 was removed or to 44 otherwise, tell
        // the view which index to drop, select a neighbour, and only then remove the strip item.
        materialPicSelectAdapter.setDeleteClickListener(new MaterialPicSelectAdapter.DeleteClickListener() {
            @Override
            public void onDelete(int position, Material.MaterialBean bean) {
                if (sceneType == 3) {
                    mImageEditView.deletePic(1);
                } else {
                    int pos = removeMaterial(position, bean);
                    if (pos == 0) {
                        changeStep(STEP_ONE_SELECT_BG);
                    } else {
                        changeStep(STEP_THREE_SELECT_ELEMENT);
                    }

                    mImageEditView.setNeedDeleteIndex(pos);

                    // The size here is measured after removeMaterial has already taken the entry
                    // out. The previous slot is chosen only when pos equals that reduced size
                    // minus one and is not 0; every other case selects pos + 1.
                    if (pos == materialSparseArray.size() - 1 && pos != 0) {
                        mImageEditView.setCurrentSelectedIndex(pos - 1);
                        materialPicSelectAdapter.setSelectByPos(pos - 1);

                    } else {
                        mImageEditView.setCurrentSelectedIndex(pos + 1);
                        materialPicSelectAdapter.setSelectByPos(pos + 1);

                    }
                    materialPicSelectAdapter.removeItemByPosition(pos);
                }
            }
        });
        materialPicSelectAdapter.setSelectorPicClickListener(new MaterialPicSelectAdapter.SelectorPicClickListener() {
            @Override
            public void onSelectorPicClick(boolean isAdd, int position, Material.MaterialBean bean) {
                // A tap on the add cell at position 0 opens the background picker with needAni
                // true, so the toolbar slides in and the step becomes 43 instead of 41.
                if (isAdd && position > 0) {
                    //跳转到控件的选择页面
                    jump2SelectMaterial();
                } else if (isAdd && position == 0) {
                    //跳转到背景的选择页面
                    addSelectBgFragment(false, true);
                } else {
                    //操作当前的一个运用的层级
                    mImageEditView.setCurrentSelectedIndex(position);
                }
            }
        });
        setBarMargin();
        // Posted by onResume and cancelled by onPause. It holds the activity only through a weak
        // reference.
        delayRunnable = new RefreshRunnable(this);
        mImageEditView.setSceneType(sceneType);
        // Layer taps from the renderer are accepted but not acted on.
        mImageEditView.setLayerItemClickListener(new ThreadedWallpaperRenderer.FrameListener() {
            @Override
            public void clicked(int indexOfLayerObject) {

            }
        });
    }

    /**
     * Scene 3 keeps the picked element in currentBg instead of the array. Other scenes append it
     * at the key equal to the current count; for example, with entries at keys 0 and 1 the new one
     * goes to key 2.
     */
    public void addMaterial(Material.MaterialBean material) {
        if (sceneType == 3) {
            currentBg = material;
        } else {
            addMaterial(materialSparseArray.size(), material);
        }
    }

    public void addMaterial(int pos, Material.MaterialBean material) {
        materialSparseArray.put(pos, material);
    }

    /**
     * The entry is found by value, and SparseArray.indexOfValue compares with ==, so the bean must
     * be the same instance that was stored. The returned number is an index, not a key. If one
     * entry remains under a key above 0, it is moved to key 0. Example: {0:bg, 1:a} minus bg
     * leaves {1:a}, which is re-keyed to {0:a}, and 0 is returned.
     */
    public int removeMaterial(int pos, Material.MaterialBean materialContent) {
        int indexOfValue = getIndexOfValue(materialContent);
        materialSparseArray.removeAt(indexOfValue);

        if (materialSparseArray.size() == 1) {
            Material.MaterialBean materialBean = materialSparseArray.valueAt(0);
            int key = materialSparseArray.keyAt(0);
            if (key > 0) {
                materialSparseArray.put(0, materialBean);
                materialSparseArray.remove(key);
            }
        }
        return indexOfValue;
    }

    /**
     * Returns an index position, not a key, and -1 when the bean is not stored.
     */
    public int getIndexOfValue(Material.MaterialBean value) {
        return materialSparseArray.indexOfValue(value);
    }

    /**
     * Starts at 41 to match the picker that initView adds with addSelectBgFragment(true, false).
     */
    private int currentStep = STEP_ONE_SELECT_BG;

    /**
     * Steps 45 and above set one fixed status bar color, and steps 41, 43 and 44 set white. Step
     * 42 keeps whatever color is current; onResume reapplies the translucent status for that step.
     */
    public void changeStep(int step) {
        this.currentStep = step;
        if (currentStep >= 45) {
            reSetStatusBarColor(AppContext.getContext().getResources().getColor(2131100097));
        } else {
            if (currentStep != 42) {
                reSetStatusBarColor(AppContext.getContext().getResources().getColor(com.talvirio.sdk.R.color.white));
            }
        }
    }

    /**
     * Edit screen: asks before quitting. Element picker: the toolbar slides out and the fragment
     * is removed, returning to 42. Background replacement: the picker is hidden, also returning to
     * 42. Steps 41 and 45 to 47 fall through to the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        if (currentStep == STEP_TWO_EDIT_4D) {
            showQuiteDialog();
        } else if (currentStep == STEP_THREE_SELECT_ELEMENT) {
            hideOrShowTopBarAni(false);
            removeSelectMaterialFragment();
        } else if (currentStep == STEP_ONE_SELECT_BG_CHANGE) {
            hideOrShowTopBarAni(false);
            hideSelectBgFragment();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the guide overlay cannot be dismissed by
        // pressing back while currentGuideState is set.
        if (keyCode == KeyEvent.KEYCODE_BACK && currentGuideState != -1)
            return true; //拦截
        else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void reSetStatusBarColor(int color) {
        super.reSetStatusBarColor(color);
    }

    /**
     * The model and the thumbnail are taken from the view on the main thread, before the IO task
     * starts. The file name is stamped with the current time in milliseconds. The one-element
     * array lets the anonymous callback assign a value, because captured locals must be
     * effectively final.
     */
    private void insertLocal4dWallpaper() {
        showLoading();
        boolean[] first = {false};
        Wallpaper4DModel model = mImageEditView.generate4DModel();
        Bitmap bitmap = mImageEditView.generateThumbnail();
        String imagePath = SAVE4DPATH + System.currentTimeMillis() + ".jpg";
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask() {
            @Override
            public Object doInBackground() throws Throwable {
                Bitmap res = bitmap;
                // The thumbnail is shrunk only when it is taller than 640 or wider than 360
                // pixels.
                if (bitmap.getHeight() > 1280 / 2
                        || bitmap.getWidth() > 720 / 2) {
                    if (!AppContext.isBitmapInvalid(bitmap)) {
                        BitmapFactory.Options sizeOptions = new BitmapFactory.Options();
                        // The bitmap is compressed into memory so BitmapFactory can first read
                        // just its bounds and then decode a subsampled copy.
                        sizeOptions.inJustDecodeBounds = true;
                        // 读取图片长宽
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        byte[] bytes = baos.toByteArray();
                        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, sizeOptions);
                        int inSampleSize = 1;
                        int height = sizeOptions.outHeight;
                        int width = sizeOptions.outWidth;
                        // Halves both sides and doubles inSampleSize until neither limit is
                        // exceeded, so the factor is always a power of two. Example: 1440 by 2560
                        // goes to 720 by 1280 with factor 2, then to 360 by 640 with factor 4,
                        // where the loop stops because neither side is over its limit.
                        while (height > 1280 / 2 || width > 720 / 2) {
                            height = height >> 1;
                            width = width >> 1;
                            inSampleSize = inSampleSize << 1;
                        }
                        sizeOptions.inSampleSize = inSampleSize;
                        sizeOptions.inJustDecodeBounds = false;
                        res = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, sizeOptions);
                    } else {
                        res = null;
                    }
                }
                // All the paper data is built only after the thumbnail file has been written; if
                // that write fails, the task returns false.
                if (AppContext.saveBitmap(res, imagePath, Bitmap.CompressFormat.JPEG)) {
                    Wallpaper4DModel wallpaperModel = model;
                    String path = imagePath;
                    PersonalizedPaper mPaper = new PersonalizedPaper();
                    mPaper.wuid = UserDataKeys.randomId();
                    mPaper.thumbnailPath = path;
                    mPaper.localState = 1;
                    mPaper.picUrls = new ArrayList<>();
                    mPaper.picIds = new SparseArray<>();
                    // Layers are walked in model order, so the loop index i becomes the picIds key
                    // for each layer.
                    for (int i = 0; i < wallpaperModel.layers.size(); i++) {
                        Wallpaper4DModel.Layer layer = wallpaperModel.layers.get(i);
                        // Layers that carry a localUri, which addBgLayerLocal sets, have their
                        // picture copied into a new file under SAVE4DPATH.
                        if (layer.localUri != null) {
                            String saveLocalImagePath = System.currentTimeMillis() + ".jpg";
                            // If SAVE4DPATH is empty, a fixed path under the app's data directory
                            // is used instead.
                            if (TextUtils.isEmpty(SAVE4DPATH)) {
                                saveLocalImagePath = "data/data/com.prisanex.background.hd/4dWallpaper/" + saveLocalImagePath;
                            } else {
                                saveLocalImagePath = SAVE4DPATH + saveLocalImagePath;
                            }
                            Bitmap layerBitmap = null;
                            Uri localUri = layer.localUri;
                            // MediaStore is tried first. An IOException is logged and the code
                            // falls back to the image loader when no bitmap came back.
                            try {
                                layerBitmap = MediaStore.Images.Media.getBitmap(AppContext.getContext().getContentResolver(), localUri);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (layerBitmap == null) {
                                layerBitmap = ImageLoader2.InstanceHolder.instance.loadBitmapOnce(layer.localUri);
                            }
                            int layerBitmapW = 0, layerBitmapH = 0;
                            if (layerBitmap != null) {
                                layerBitmapW = layerBitmap.getWidth();
                                layerBitmapH = layerBitmap.getHeight();
                            }
                            // The picture is reloaded at screen size only when both sides exceed
                            // the renderer's screen size. Example: on a 1080 by 2340 screen, a
                            // 4000 by 3000 picture is resized, while a 1000 by 3000 one keeps its
                            // size.
                            if (layerBitmapW > Wallpaper4DRenderer.screenWidth
                                    && layerBitmapH > Wallpaper4DRenderer.screenHeight) {
                                layerBitmap = ImageLoader2.InstanceHolder.instance.loadBitmapResized(layer.localUri, Wallpaper4DRenderer.screenWidth, Wallpaper4DRenderer.screenHeight, false);
                            }
                            boolean saveLayerImage = AppContext.saveBitmapWithOption(layerBitmap, saveLocalImagePath, Bitmap.CompressFormat.WEBP, false);
                            // On success the layer stops pointing at the external uri. It gets a
                            // random id instead, which is mapped to the saved file in urls, so the
                            // serialized model refers to the copy.
                            if (saveLayerImage) {
                                layer.localUri = null;
                                layer.pic = UserDataKeys.randomId();
                                wallpaperModel.urls.put(layer.pic, saveLocalImagePath);
                            } else {
                                // One failed layer write drops the whole paper. mPaper becomes
                                // null, the loop stops, doInBackground returns false and nothing reaches the
                                // repository.
                                mPaper = null;
                                //此时要终止存储过程
                                break;
                            }
                        }
                        // Every layer that has a pic id, whether just copied or remote, is
                        // recorded: its id in picIds under its layer index, and its path or url,
                        // looked up in wallpaperModel.urls, appended to picUrls in layer order.
                        if (!TextUtils.isEmpty(layer.pic)) {
                            mPaper.picIds.put(i, layer.pic);
                            mPaper.picUrls.add(wallpaperModel.urls.get(layer.pic));
                        }
                    }

                    // The model is serialized only after the loop, so the JSON holds the rewritten
                    // pic ids and urls.
                    if (mPaper != null) {
                        mPaper.generateBySelf = true;
                        mPaper.modelJson = GsonUtils.toJson(wallpaperModel);
                    }
                    // Assigned on the IO thread. It stays null after a failed layer write, so
                    // setWallpaper and the publish path stop early.
                    dWallpaper = mPaper;
                    if (dWallpaper == null) {
                        return false;
                    }
                    // The paper is stored in the repository before true is returned, which is the
                    // only case that leads to the success page.
                    WallpaperRepository.getInstance().saveWallpaper(dWallpaper);
                    return true;
                }
                return false;
            }

            @Override
            public void onSuccess(Object o) {
                Boolean result = (Boolean) o;
                if (result) {
                    SpUtils.putValue(UserAccountFragment.WORKSRECOMMENDKEY, true, false);
                    enterSaveSuccessPage();
                } else {
                    ToastUtils.showLong(2131821093);
                }
                hideLoading();
                first[0] = result;
            }
        });
        sendEvent(model, first[0]);
    }

    /**
     * Reports which layers were used: layer 0 as "local" when it still carries a local uri,
     * otherwise by its pic id, and layers 1 and 2 by pic id. Any layers beyond the third count
     * only towards layerCount.
     */
    private void sendEvent(Wallpaper4DModel wallpaperModel, boolean isSave) {
        int scene;
        String bg = null, element1 = null, element2 = null;
        for (int i = 0; i < wallpaperModel.layers.size(); i++) {
            Wallpaper4DModel.Layer layer = wallpaperModel.layers.get(i);
            if (i == 0) {
                bg = layer.localUri != null ? "local" : layer.pic;
            } else if (i == 1) {
                element1 = layer.pic;
            } else if (i == 2) {
                element2 = layer.pic;
            }
        }
        AnalyticsEvents analyticsEvents = AnalyticsEvents.InstanceHolder.instance;
        int totalLayers = wallpaperModel.layers.size();
        scene = sceneType;
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", isSave);
        bundle.putInt("layerCount", totalLayers);
        bundle.putInt("scene", scene);
        bundle.putString("bgUid", bg);
        bundle.putString("materialUid1", element1);
        bundle.putString("materialUid2", element2);
        analyticsEvents.logFirebaseEvent("click_4d_try_done", bundle);
    }

    /**
     * Hides the editing controls and stops the opener's hint animation before hiding it, then
     * shows the set and publish row. The first save shows tip dialog 1 and clears the flag; later
     * saves show only a toast. Ends in mode 0 at step 45, so the close button now finishes
     * directly.
     */
    private void enterSaveSuccessPage() {
        // 弹出保存成功的弹框
        mTvPublish.setText(2131820742);
        mIvBack.setImageResource(2131230985);
        mTvEdit.setVisibility(View.INVISIBLE);
        mTvTitle.setVisibility(View.INVISIBLE);
        mTvEditTipsOne.setVisibility(View.INVISIBLE);
        mTvEditTipsTwo.setVisibility(View.INVISIBLE);
        mRlSelectBoard.setVisibility(View.GONE);
        startHookAni(mIvOpenBoard, false);
        mIvOpenBoard.setVisibility(View.GONE);
        mLlOperateBoardOutSide.setVisibility(View.GONE);
        mLlSetAndPublish.setVisibility(View.VISIBLE);
        if (SpUtils.getBoolean2(isFirstSave, true)) {
            new WallpaperTipDialog(DIY4DActivity.this, 1).show();
            SpUtils.putValue(isFirstSave, false, false);
        } else {
            ToastUtils.showLong(2131821096);
        }
        enterOrQuiteEditMode(0, 2131820695);
        changeStep(STEP_FOUR_SAVED_SUCCESSFULLY);
    }

    private void setWallpaper() {
        // Does nothing until a save has produced dWallpaper.
        if (dWallpaper == null) {
            return;
        }
        // The paper's url list is copied into a new ArrayList before being passed on. The
        // wallpaper starts only when there is at least one url, but the event is logged either
        // way.
        ArrayList<String> imageUrls = new ArrayList<>(dWallpaper.picUrls);
        if (!imageUrls.isEmpty()) {
            app.storage.prefs.WallpaperUtils.startWallpaper4D(this, imageUrls, dWallpaper.modelJson);
        }
        AnalyticsEvents analyticsEvents = AnalyticsEvents.InstanceHolder.instance;
        String wuid = dWallpaper.wuid;
        Bundle bundle = new Bundle();
        bundle.putString("uid", wuid);
        bundle.putString("from", "direct");
        analyticsEvents.logFirebaseEvent("click_4d_set", bundle);
    }

    /**
     * Stops at once when AppUtils.requireLogin returns false. Otherwise it opens the comment
     * dialog and moves to step 46 as soon as the dialog shows, before anything is submitted.
     * Without a saved paper, the click is logged with the uid "empty".
     */
    private void publishWallpaper() {
        if (!AppUtils.requireLogin("DIY4DActivity")) {
            return;
        }
        final CommentEditDialog dialog = new CommentEditDialog(this);
        dialog.show();
        dialog.submitListener = (dailog, content, isAnonymous) -> {
            sendPublishRequest(dailog, content);
        };
        changeStep(STEP_FIVE_PUBLISH);
        AnalyticsEvents.InstanceHolder.instance.logClick4dPublish(
                dWallpaper == null ? "empty" : dWallpaper.wuid,
                "direct",
                true,
                true,
                sceneType);
    }


    private void sendPublishRequest(final CommentEditDialog dialog, String content) {
        // Without a saved paper, only a failed submit is logged and nothing is uploaded; the
        // dialog stays open.
        if (dWallpaper == null) {
            AnalyticsEvents.InstanceHolder.instance.logClickSubmitPublish(
                    "empty",
                    "direct",
                    false);
            return;
        }
        showLoading();
        PublishUploader.getInstance().uploadPictures(content, dWallpaper, new OssUploader.UploadListener() {
            @Override
            public void onResult(boolean success) {
                hideLoading();
                dialog.dismiss();
                new WallpaperTipDialog(DIY4DActivity.this, 2).show();
                mTvPublish.setVisibility(View.GONE);
                ViewGroup.LayoutParams params = mLlSet.getLayoutParams();
                if (params != null) {
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = (int) getResources().getDimension(2131165580);
                    mLlSet.setLayoutParams(params);
                    mTvSet.setVisibility(View.VISIBLE);
                } else {
                    mTvSet.setVisibility(View.GONE);
                }
                dWallpaper.localState = 2;
                WallpaperRepository.getInstance().saveWallpaper(dWallpaper);
                changeStep(STEP_FIVE_PUBLISH_SUCCESSFULLY);
                AnalyticsEvents.InstanceHolder.instance.logClickSubmitPublish(
                        dWallpaper.wuid,
                        "direct",
                        true);
                ReportManager.getInstance().reportEvent(dWallpaper.wuid, "event_publish", "wallpaper_4d");
            }


            @Override
            public void onFailure(Throwable error) {
                hideLoading();
                dialog.dismiss();
                ToastUtils.showLong(2131821198);
                AnalyticsEvents.InstanceHolder.instance.logClickSubmitPublish(
                        dWallpaper == null ? "empty" : dWallpaper.wuid,
                        "direct",
                        false);
            }
        });
    }

    /**
     * Looks up the tagged fragment again so the hide acts on the instance the manager actually
     * holds. commitAllowingStateLoss avoids the exception a commit throws after the state has been
     * saved. Always ends at step 42.
     */
    private void hideSelectBgFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(SelectBgFragment.TAG);
        if (fragment != selectBgFragment && fragment instanceof SelectBgFragment) {
            selectBgFragment = (SelectBgFragment) fragment;
        }
        fragmentManager
                .beginTransaction()
                .hide(selectBgFragment)
                .commitAllowingStateLoss();
        changeStep(STEP_TWO_EDIT_4D);
    }

    public void upDateMenuText(String name) {
        if (mTvEdit != null) {
            mTvEdit.setText(name);
        }
    }

    /**
     * The null check covers calls made before ButterKnife has bound the views.
     */
    public void enableMenuTextView(boolean enable) {
        if (mTvEdit != null) {
            mTvEdit.setEnabled(enable);
        }
    }

    private void clickDown() {
        // Saving starts only when the edit view can build a model and storage permission is
        // granted. Otherwise onDenied sends the user to app.wallpaper.util2.WallpaperUtils.requestStoragePermission.
        if (!mImageEditView.canGenerate4DModel()) {
            ToastUtils.showShort(2131821108);
            return;
        }
        // "STORAGE" is a PermissionUtils permission group name. request() then triggers either
        // onGranted or onDenied.
        PermissionUtils permissionRequest = PermissionUtils.permission(new String[]{"STORAGE"});
        permissionRequest.callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                insertLocal4dWallpaper();
            }

            @Override
            public void onDenied() {
                app.wallpaper.util2.WallpaperUtils.requestStoragePermission(DIY4DActivity.this);
            }
        });
        permissionRequest.request();
    }

    /**
     * Hides and removes the fragment in one transaction and clears the field, so the next
     * jump2SelectMaterial builds a new one. Ends at step 42.
     */
    private void removeSelectMaterialFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().hide(selectMaterialFragment).remove(selectMaterialFragment).commitAllowingStateLoss();
        changeStep(STEP_TWO_EDIT_4D);
        selectMaterialFragment = null;
    }

    /**
     * A new picker is made or looked up only on the first call or when none is held. Later calls
     * show the same hidden instance again. needAni chooses between step 43 with the toolbar
     * sliding in, and step 41 without it.
     */
    private void addSelectBgFragment(boolean isFirst, boolean needAni) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag(SelectBgFragment.TAG);
        if (isFirst || selectBgFragment == null) {
            if (fragment instanceof SelectBgFragment) {
                selectBgFragment = (SelectBgFragment) fragment;
            } else {
                selectBgFragment = SelectBgFragment.newInstance(sceneType, typeCode);
                transaction.add(getContainerId(), selectBgFragment, SelectBgFragment.TAG);
            }
        }
        transaction.show(selectBgFragment).commitAllowingStateLoss();
        if (needAni) {
            showTopBar();
        }
        changeStep(needAni ? STEP_ONE_SELECT_BG_CHANGE : STEP_ONE_SELECT_BG);
    }

    public void showTopBar() {
        hideOrShowTopBarAni(true);
    }

    /**
     * Adds a new element picker over the container each time, moves to step 44 and slides the
     * toolbar in.
     */
    private void jump2SelectMaterial() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        selectMaterialFragment = SelectMaterialFragment.newInstance(sceneType);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(getContainerId(), selectMaterialFragment, SelectMaterialFragment.TAG).show(selectMaterialFragment).commitAllowingStateLoss();
        changeStep(STEP_THREE_SELECT_ELEMENT);
        showTopBar();
    }

    /**
     * Offsets are fractions of the toolbar's own height: showing slides it from one height above
     * into place, and hiding slides it back up. Both take 400 ms.
     */
    private void hideOrShowTopBarAni(boolean isShow) {
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                isShow ? -1.0f : 0.0f,
                Animation.RELATIVE_TO_SELF,
                isShow ? 0.0f : -1.0f);
        translateAnimation.setDuration(400);
        animationSet.addAnimation(translateAnimation);
        animationSet.setDuration(400);
        layoutToolbar.setAnimation(animationSet);
        animationSet.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The toolbar is made visible when the animation starts so the slide-in can be
                // seen. After a slide-out it becomes GONE and the status bar color is reset.
                layoutToolbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!isShow) {
                    layoutToolbar.setVisibility(View.GONE);
                    reSetStatusBarColor(AppContext.getContext().getResources().getColor(2131100097));
                }
            }
        });
        animationSet.start();

    }

    /**
     * The adapter is told true for mode 0 and false otherwise. The null check is needed because
     * initView calls this before the adapter exists.
     */
    private void enterOrQuiteEditMode(int mode, int resId) {
        mImageEditView.switch2Mode(mode);
        mTvPreviewOut.setText(resId);
        if (materialPicSelectAdapter != null) {
            materialPicSelectAdapter.enterPreviewOrEditMode(mode == 0);
        }
    }

    /**
     * doAni and step are set only by the guide callback; ordinary taps pass false and -1. The
     * toolbar is hidden first because both branches leave a picker screen.
     */
    private void clickNextEdit(boolean doAni, int step) {
        //本次跳转前点击了选择背景 -> 跳转下一页，完成步骤一
        //本次跳转前点击了选择控件 -> 跳转到编辑页（item+bg），完成步骤三
        //跳转页面之前得类型
        hideOrShowTopBarAni(false);
        switch (currentStep) {
            case STEP_ONE_SELECT_BG:
            case STEP_ONE_SELECT_BG_CHANGE:
                // When replacing a background at step 43, only the first strip item is swapped. At
                // step 41 the strip is rebuilt. hideSelectBgFragment then moves the flow to 42.
                addBg2Layer(currentStep == STEP_ONE_SELECT_BG_CHANGE);
                enterOrQuiteEditMode(1, 2131821055);
                hideSelectBgFragment();

                break;
            case STEP_THREE_SELECT_ELEMENT:
                // The selection has to be read before removeSelectMaterialFragment clears the
                // field. addMaterial runs before addMaterial2Layer so that the new entry is the
                // last one.
                Material.MaterialBean material = selectMaterialFragment.getSelectMaterial();
                addMaterial(material);
                removeSelectMaterialFragment();
                enterOrQuiteEditMode(1, 2131821055);
                addMaterial2Layer();
                break;
        }
        if (doAni) {
            switch (step) {
                case STEP_ONE_SELECT_BG:
                    // A fresh Handler on the main thread shows the next guide 300 ms after the
                    // background step.
                    new Handler().postDelayed(new ShowGuideRunnable(this), 300);
                    break;
                case STEP_THREE_SELECT_ELEMENT:
                    showGuideView(mTvDoneOut, STEP_GUIDE_DONE);
                    break;
            }
        }

    }

    /**
     * Scene 3 takes the background from key 0 of the array, and other scenes use currentBg. When
     * changeFirst is true, the first strip item is replaced and the elements are kept; otherwise
     * the strip is cleared down to the background alone. A null background skips the bitmap load.
     */
    private void addBg2Layer(boolean changeFirst) {
        Material.MaterialBean bg;
        if (sceneType == 3) {
            bg = getMaterials().get(0);
        } else {
            bg = getCurrentBg();
        }
        if (changeFirst) {
            materialPicSelectAdapter.changeFirst(bg);
        } else {
            materialPicSelectAdapter.clearData();
            materialPicSelectAdapter.addData(bg);
        }
        if (bg != null) {
            loadRemotePicBg(bg);
        }
    }

    private void clearFrameLayer() {
        mImageEditView.deletePic(1);
    }

    /**
     * Materials of type 1 load nothing: layer 1 of the view is deleted and the method returns
     * without showing the loading dialog.
     */
    private void loadRemotePicBg(Material.MaterialBean bean) {
        if (bean.materialType == 1) {
            clearFrameLayer();
            return;
        }
        showLoading();
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask() {
            @Override
            public Object doInBackground() throws Throwable {
                // If the bitmap fails to load, width and height keep their defaults, and the
                // object is still returned, so onSuccess adds the layer anyway.
                Wallpaper4DRenderer.LayerBitmap layerBitmap = new Wallpaper4DRenderer.LayerBitmap();
                String url = bean.material.image.url;
                layerBitmap.bitmap = ImageLoader2.InstanceHolder.instance.loadBitmap(url, true);
                layerBitmap.path = ImageLoader2.InstanceHolder.instance.resolvePath(url);
                if (layerBitmap.bitmap != null) {
                    layerBitmap.height = layerBitmap.bitmap.getHeight();
                    layerBitmap.width = layerBitmap.bitmap.getWidth();
                }
                return layerBitmap;
            }

            @Override
            public void onFail(Throwable th) {
                hideLoading();
            }

            @Override
            public void onSuccess(Object o) {
                Wallpaper4DRenderer.LayerBitmap bitmap = (Wallpaper4DRenderer.LayerBitmap) o;
                hideLoading();
                // In scene 3 this picture is added as element count 0, which puts it at layer 1;
                // other scenes make it the background at layer 0.
                if (sceneType == 3) {
                    addLayerMaterial(bitmap, bean, 0);
                } else {
                    addBgLayer(bitmap, bean);
                }
            }
        });
    }

    private void addMaterial2Layer() {
        // In scene 3 the element kept in currentBg is appended to the strip and loaded with index
        // 0.
        if (sceneType == 3) {
            Material.MaterialBean bg = getCurrentBg();
            materialPicSelectAdapter.addData(bg);
            addLayer23DView(0, bg);
        } else {
            SparseArray<Material.MaterialBean> materials = getMaterials();
            // The loop starts at size - 1, so only the newest entry is added. Example: entries at
            // keys 0, 1 and 2 give valueAt(2) and index 2.
            for (int i = materials.size() - 1; i < materials.size(); i++) {
                Material.MaterialBean material = materials.valueAt(i);
                if (material != null) {
                    materialPicSelectAdapter.addData(material);
                    addLayer23DView(i, material);
                }
            }
        }
    }

    /**
     * Loads the material's bitmap on an IO thread and routes it on the main thread: scene 3 puts
     * it at layer 0, through addBgLayerLocal for local data or addBgLayer otherwise, and other
     * scenes add it as an element with the given index.
     */
    private void addLayer23DView(int index, Material.MaterialBean material) {
        showLoading();
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask() {
            @Override
            public Object doInBackground() throws Throwable {
                Wallpaper4DRenderer.LayerBitmap layerBitmap = new Wallpaper4DRenderer.LayerBitmap();
                Material.MaterialContent materialContent = material.material;
                if (materialContent.isLocalData) {
                    // Local data is loaded from currentBg's local image, scaled to the renderer's
                    // screen size. Remote data is loaded from the material's url.
                    layerBitmap.bitmap = ImageLoader2.InstanceHolder.instance.loadBitmapResized(currentBg.material.localImage, Wallpaper4DRenderer.screenWidth, Wallpaper4DRenderer.screenHeight, true);
                    layerBitmap.path = ImageLoader2.InstanceHolder.instance.resolvePath(currentBg.material.localImage);
                } else {
                    layerBitmap.bitmap = ImageLoader2.InstanceHolder.instance.loadBitmap(materialContent.image.url, true);
                    layerBitmap.path = ImageLoader2.InstanceHolder.instance.resolvePath(material.material.image.url);
                }
                if (layerBitmap.bitmap != null) {
                    layerBitmap.width = layerBitmap.bitmap.getWidth();
                    layerBitmap.height = layerBitmap.bitmap.getHeight();
                }
                return layerBitmap;
            }

            @Override
            public void onFail(Throwable th) {
                hideLoading();
            }

            @Override
            public void onSuccess(Object o) {
                Wallpaper4DRenderer.LayerBitmap bitmap = (Wallpaper4DRenderer.LayerBitmap) o;
                if (sceneType == 3) {
                    if (material.material.isLocalData) {
                        addBgLayerLocal(bitmap);
                    } else {
                        addBgLayer(bitmap, material);
                    }
                } else {
                    addLayerMaterial(bitmap, material, index);
                }
                hideLoading();
            }
        });
    }

    /**
     * The background layer's offset packs the config's t, r, b and l values through buildKey, or
     * zeros when there is no config. The material uid becomes the pic id, and the layer goes to
     * index 0 together with its url.
     */
    private void addBgLayer(Wallpaper4DRenderer.LayerBitmap bitmap, Material.MaterialBean bean) {
        Wallpaper4DModel.Layer layer = new Wallpaper4DModel.Layer();
        layer.layerType = 1;
        Material.ConfigBean config = bean.material.config;
        if (config != null) {
            layer.offset = WallpaperUtils.buildKey(config.t, config.r, config.b, config.l);
        } else {
            layer.offset = WallpaperUtils.buildKey(0, 0, 0, 0);
        }
        layer.pic = bean.uid;
        mImageEditView.addLayer(0, layer, bitmap, bean.material.image.url);
    }

    /**
     * Uses the same inset on all four sides, taken from DEFAULT_TRANSLATE_BGX converted from px to
     * dp. It keeps localUri and passes no url, which is what makes insertLocal4dWallpaper copy the
     * picture to a file when saving.
     */
    private void addBgLayerLocal(Wallpaper4DRenderer.LayerBitmap bitmap) {
        Wallpaper4DModel.Layer layer = new Wallpaper4DModel.Layer();
        layer.layerType = 1;
        int translateX = SizeUtils.px2dp(Image4DView.DEFAULT_TRANSLATE_BGX);
        layer.offset = WallpaperUtils.buildKey(translateX, translateX, translateX, translateX);
        layer.localUri = currentBg.material.localImage;
        mImageEditView.addLayer(0, layer, bitmap, null);
    }

    /**
     * The frame kind maps to type 3, and star, other kinds and a missing elementKind all map to 2.
     * Counts of 3 or more return true without adding anything. Otherwise the layer goes to count +
     * 1, because 0 is the background; for example count 2 lands on layer 3, which is then selected
     * in the strip.
     */
    private boolean addLayerMaterial(Wallpaper4DRenderer.LayerBitmap bitmap, Material.MaterialBean bean, int count) {
        Wallpaper4DModel.Layer layer = new Wallpaper4DModel.Layer();
        layer.locationType = bean.material.config.position;
        layer.layerType = bean.elementKind != null
                && !TextUtils.equals(bean.elementKind.elementKind, "material_element_kind_star") ?
                (TextUtils.equals(bean.elementKind.elementKind, "material_element_kind_frame") ? 3 : 2) : 2;
        layer.rotateSensitivity = bean.material.config.rate;
        layer.pic = bean.uid;
        int index = count;
        if (index >= 3) {
            return true;
        }
        mImageEditView.addLayer(index + 1, layer, bitmap, bean.material.image.url);
        materialPicSelectAdapter.setSelectByPos(index + 1);
        return false;
    }


    /**
     * Shows a one-page highlight around anchorView. It runs only while the guide flag is true, the
     * new-user flag is true and AppConfig.enableLog is set. Storing the state before anything is
     * built makes the back key ignored from then on.
     */
    public void showGuideView(View anchorView, final int state) {
        if (!SpUtils.getBoolean2(GUIDE_KEY, true)) {
            return;
        }
        if (anchorView == null) {
            return;
        }
        if (!SpUtils.getBoolean2("new_user_key", false) || !AppConfig.enableLog) {
            return;
        }
        currentGuideState = state;

        List<GuidePage> pageList = new ArrayList<>();
        final Configuration configuration = new Configuration();
        configuration.targetView = anchorView;
        //设置透明度
        configuration.alpha = 170;
        configuration.padding = 8;
        configuration.corner = 16;
        GuideCallback callback = new GuideCallback() {
            @Override
            public void onResult(boolean isComplete) {
                // isComplete true marks the guide finished in both preference keys and logs a skip
                // numbered 1 to 4 by state. A false value instead runs the action the highlighted
                // control leads to.
                if (isComplete) {
                    SpUtils.putValue(GUIDE_KEY, false, false);
                    SpUtils.putValue("new_user_key", false, false);
                    switch (state) {
                        case STEP_ONE_SELECT_BG:
                            AnalyticsEvents.InstanceHolder.instance.logClickSkipGuide(1);
                            break;
                        case STEP_TWO_EDIT_4D:
                            AnalyticsEvents.InstanceHolder.instance.logClickSkipGuide(2);
                            break;
                        case STEP_THREE_SELECT_ELEMENT:
                            AnalyticsEvents.InstanceHolder.instance.logClickSkipGuide(3);
                            break;
                        case STEP_GUIDE_DONE:
                            AnalyticsEvents.InstanceHolder.instance.logClickSkipGuide(4);
                            break;
                    }
                } else {
                    switch (state) {
                        case STEP_ONE_SELECT_BG:
                            AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("click_guide_select_bg");
                            clickNextEdit(true, STEP_ONE_SELECT_BG);
                            break;
                        case STEP_TWO_EDIT_4D:
                            AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("click_guide_material_button");
                            jump2SelectMaterial();
                            break;
                        case STEP_THREE_SELECT_ELEMENT:
                            AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("click_guide_select_material");
                            clickNextEdit(true, STEP_THREE_SELECT_ELEMENT);
                            break;
                        case STEP_GUIDE_DONE:
                            AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("click_guide_done");
                            clickDown();
                            SpUtils.putValue(GUIDE_KEY, false, false);
                            SpUtils.putValue("new_user_key", false, false);
                            break;
                    }
                }
                currentGuideState = -1;
            }
        };
        //每一页的Page
        GuidePageImpl page1 = new GuidePageImpl();
        LayoutInflater inflater = getLayoutInflater();
        // The tip text, arrow rotation, type and position depend on the state: steps 41 and 44
        // rotate the arrow by 180 with type 4 and position 12, while 42 and the done guide use
        // type 2 and position -12.
        if (page1.view == null) {
            page1.view = inflater.inflate(2131493090, null);
        }
        ImageView ivArrow = (ImageView) page1.view.findViewById(R.id.iv_arrow);
        View tipLayout = LayoutInflater.from(this).inflate(2131493102, null);
        TextView tvTip = tipLayout.findViewById(R.id.tv_tip);
        switch (state) {
            case STEP_ONE_SELECT_BG:
                tvTip.setText(2131820786);
                ivArrow.setRotation(180);
                page1.type = 4;
                page1.position = 12;
                AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("show_guide_select_bg");
                break;
            case STEP_TWO_EDIT_4D:
                tvTip.setText(2131820787);
                page1.type = 2;
                page1.position = -12;
                AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("show_guide_material_button");
                break;
            case STEP_THREE_SELECT_ELEMENT:
                tvTip.setText(2131820788);
                ivArrow.setRotation(180);
                page1.type = 4;
                page1.position = 12;
                AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("show_guide_select_material");
                break;
            case STEP_GUIDE_DONE:
                tvTip.setText(2131820789);
                page1.type = 2;
                page1.position = -12;
                AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("show_guide_done");
                break;
        }

        pageList.add(page1);
        tipLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        GuideController controller = new GuideController();
        controller.pages = (pageList.toArray(new GuidePage[pageList.size()]));
        controller.config = configuration;
        controller.callback = callback;
        // The skip button receives the controller, which later holds the mask view and the tip
        // layout.
        tipLayout.findViewById(R.id.tv_skip).setOnClickListener(new ToggleClickListener(controller));
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        MaskView maskView = new MaskView(this);
        maskView.setFullingColor(getResources().getColor(controller.config.fullingColorId));
        maskView.setFullingAlpha(controller.config.alpha);
        maskView.setHighTargetCorner(controller.config.corner);
        maskView.setPadding(controller.config.padding);
        maskView.setPaddingLeft(controller.config.paddingLeft);
        maskView.setPaddingTop(controller.config.paddingTop);
        maskView.setPaddingRight(controller.config.paddingRight);
        maskView.setPaddingBottom(controller.config.paddingBottom);
        maskView.setHighTargetGraphStyle(controller.config.graphStyle);
        maskView.setOverlayTarget(controller.config.overlayTarget);
        // The decor view's offset in the window is passed along with the target so its highlight
        // rectangle is measured in the mask's coordinates.
        int tx = 0;
        int ty = 0;
        if (rootView != null) {
            int offset[] = new int[2];
            rootView.getLocationInWindow(offset);
            tx = offset[0];
            ty = offset[1];
        }
        if (controller.config.targetView != null) {
            maskView.setTargetRect(app.wallpaper.util2.WallpaperUtils.getViewRect(
                    controller.config.targetView,
                    tx, ty));
        } else {
            View view = findViewById(controller.config.targetViewId);
            if (view != null) {
                maskView.setTargetRect(app.wallpaper.util2.WallpaperUtils.getViewRect(
                        view,
                        tx, ty));
            }
        }
        // The controller handles touches on the mask.
        maskView.setOnTouchListener(controller);
        //遍历Pages并为每一个Page设置LayoutParams、Gravity和Type
        for (GuidePage pg : controller.pages) {
            View v = pg.getView(getLayoutInflater());
            MaskView.LayoutParams layoutParams = new MaskView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = pg.getGravity();
            layoutParams.position = pg.getPosition();
            layoutParams.type = pg.getType();
            layoutParams.margin = pg.getMargin();
            v.setLayoutParams(layoutParams);
            maskView.addView(v);
        }
        controller.maskView = maskView;
        rootView = (ViewGroup) getWindow().getDecorView();
        // The mask is added to the decor view first and the tip layout after it, so the tip draws
        // on top. targetView was set from anchorView, which was checked for null above.
        if (controller.maskView.getParent() == null && controller.config.targetView != null) {
            rootView.addView(controller.maskView);
            controller.guideView = tipLayout;
            rootView.addView(tipLayout);
        }
    }

    /**
     * Offsets are fractions of the board's own height: showing slides it up from one height below,
     * and hiding slides it back down, over 400 ms. Hiding switches the button backgrounds to the
     * closed look at the start; showing switches them at the end.
     */
    private void showOrHideSelectBoard(boolean show) {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                show ? 1.0f : 0.0f,
                Animation.RELATIVE_TO_SELF,
                show ? 0.0f : 1.0f);
        translateAnimation.setDuration(400);//动画时间
        translateAnimation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mRlSelectBoard.setVisibility(View.VISIBLE);
                if (!show) {
                    mTvPreviewOut.setBackground(AppContext.getContext().getDrawable(2131231466));
                    mTvPreviewOut.setTextColor(AppContext.getContext().getResources().getColor(com.talvirio.sdk.R.color.white));
                    mTvDoneOut.setBackground(AppContext.getContext().getDrawable(2131231466));
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // At the end of the animation the final visibility is set: the open button
                // replaces the board when it is hidden, and its hint animation runs only while the
                // button shows.
                mRlSelectBoard.setVisibility(show ? View.VISIBLE : View.GONE);
                mIvOpenBoard.setVisibility(show ? View.GONE : View.VISIBLE);
                startHookAni(mIvOpenBoard, !show);
                mTvPreviewOut.setBackground(AppContext.getContext().getDrawable(show ? 2131231520 : 2131231466));
                mTvPreviewOut.setTextColor(AppContext.getContext().getResources().getColor(show ? com.mbridge.msdk.R.color.black : com.talvirio.sdk.R.color.white));
                mTvDoneOut.setBackground(AppContext.getContext().getDrawable(show ? 2131231481 : 2131231466));
            }
        });
        mRlSelectBoard.startAnimation(translateAnimation);
    }

    private void showQuiteDialog() {
        // From step 45 on there is nothing unsaved, so the activity closes directly. Earlier steps
        // get a dialog whose negative button only dismisses it and whose positive button goes
        // through ActivityDismissListener.
        if (currentStep >= STEP_FOUR_SAVED_SUCCESSFULLY) {
            finish();
        } else {
            BaseDialogFragment quiteDialog = QuiteOperateDialog.newInstance();
            quiteDialog.show(getSupportFragmentManager(), QuiteOperateDialog.TAG);
            quiteDialog.setNegativeButtonListener(DismissDialogListener.INSTANCE);
            quiteDialog.setPositiveButtonListener(new ActivityDismissListener(this));
        }
    }

    /**
     * Shows a hint that fades in while moving from a quarter of the view's height below its place
     * to a quarter above, every 2000 ms, repeating until it is cleared with show set to false.
     */
    private void startHookAni(ImageView view, boolean show) {
        if (show) {
            AnimationSet animationSet = new AnimationSet(true);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            // 动画时间
            alphaAnimation.setDuration(2000);
            alphaAnimation.setRepeatCount(Animation.INFINITE);
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                    0.25f,
                    Animation.RELATIVE_TO_SELF,
                    -0.25f);
            translateAnimation.setRepeatCount(Animation.INFINITE);
            translateAnimation.setRepeatMode(Animation.RESTART);
            animationSet.addAnimation(alphaAnimation);
            animationSet.addAnimation(translateAnimation);
            animationSet.setDuration(2000);//动画时间
            view.startAnimation(animationSet);
        } else {
            view.clearAnimation();
        }
    }

    @Override
    public void onDestroy() {
        // The edit view is released before the base class tears down the activity.
        if (mImageEditView != null) {
            mImageEditView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mImageEditView.onResume();
        // Only the edit step reapplies the translucent status, and in mode 1 it schedules a single
        // redraw 500 ms later.
        if (currentStep == STEP_TWO_EDIT_4D) {
            setTranslucentStatus();
            if (mImageEditView.getCurrentMode() == 1) {
                delayHandler.postDelayed(delayRunnable, 500);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mImageEditView.onPause();
        // Drops any pending redraw so it cannot run while the activity is paused.
        delayHandler.removeCallbacks(delayRunnable);
    }

    private void reFresh3DView() {
        // Skips the redraw when the activity is no longer alive, since the posted runnable may
        // fire late.
        if (isAlive()) {
            mImageEditView.reDrawOnce();
        }
    }

    public void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void setBarMargin() {
        // 设置状态栏高度的
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mIvClose.getLayoutParams();
        int marginTop = AppContext.getStatusBarHeight();
        layoutParams.topMargin = marginTop;
        mIvClose.setLayoutParams(layoutParams);

        ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) layoutToolbar.getLayoutParams();
        params2.topMargin = marginTop;
        layoutToolbar.setLayoutParams(params2);
    }

    /**
     * Created in initView on the main thread. onResume posts delayRunnable to it and onPause
     * removes it.
     */
    private Handler delayHandler;
    private RefreshRunnable delayRunnable;

    /**
     * A static nested class holds no hidden reference to the activity, and the weak reference lets
     * the activity be collected while a post is pending; run does nothing once it is gone.
     */
    public static class RefreshRunnable implements Runnable {
        public WeakReference<DIY4DActivity> activityRef;

        public RefreshRunnable(DIY4DActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            DIY4DActivity activity = activityRef.get();
            if (activity != null) {
                activity.reFresh3DView();
            }
        }
    }
}
