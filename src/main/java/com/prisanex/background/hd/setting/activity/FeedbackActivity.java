/*
 * Collects a feedback report (a problem category, a description, a contact method and value, and
 * optional picked images) and uploads it as one signed multipart form request. The problem and
 * contact option lists come from AppConfig.feedback, or from the bundled asset feedBack.json when
 * that is null. initView builds the image grid, attaches listeners and loads this data, and the
 * problem named by the launch intent is preselected. Picking a problem or contact goes through
 * refreshProblemUi, which refills both text fields and recomputes whether the send button is
 * enabled. Sending runs startSendOp, then sendFeedBack to validate, then realSend to build and
 * enqueue the request, whose callbacks either finish the page or re-enable the button.
 * picPathLists is the Uri list shared with the image adapter and read at upload time.
 */
package com.prisanex.background.hd.setting.activity;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.base.AppContext;
import com.blankj.utilcode.util.ToastUtils;
import permission.overlay.HashUtils;
import network.api.ResultCallback;
import app.wallpaper.util2.WallpaperUtils;
import com.prisanex.background.hd.R;
import app.dialog.SimpleCenteredDialog;
import app.ui.util.AppUtils;
import app.storage.prefs.AnalyticsEvents;
import com.prisanex.background.hd.common.ui.BaseActivity2;
import app.startup.AppConfig;
import app.net.auth.BaseResponseCallback;
import app.net.auth.LoginNetHelper;
import app.backup.sync.LoginManager;
import com.prisanex.background.hd.setting.adapter.FeedBackPicSelectAdapter;
import com.prisanex.background.hd.setting.bean.BaseResponse;
import com.prisanex.background.hd.setting.bean.FeedBack;
import app.feedback.dialog.ContactOptionView;
import app.feedback.dialog.ProblemOptionView;
import app.setting.util.FeedbackUtils;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.PermissionUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Response;

import org.json.JSONException;

/**
 * Screen that also receives the image adapter's callbacks for deleting a picked image and for
 * tapping the add slot.
 */
public class FeedbackActivity extends BaseActivity2 implements FeedBackPicSelectAdapter.OnDeleteClickListener, FeedBackPicSelectAdapter.OnPicSelectedListener {


    private final String TAG = FeedbackActivity.class.getSimpleName();

    /**
     * ButterKnife fills these fields because enableButterKnife returns true, and ButterKnife needs
     * them to be non-private.
     */
    @BindView(R.id.problem_rl_content)
    public
    LinearLayout problemRlContent;
    @BindView(R.id.tv_title)
    public
    TextView tvTitle;
    @BindView(R.id.ed_suggest)
    public
    EditText edSuggest;
    @BindView(R.id.ed_contact)
    public
    EditText edContact;

    @BindView(R.id.rl_select_problem_type)
    public
    View mRlSelectProblemType;
    @BindView(R.id.rl_select_contact_type)
    public
    View mRlSelectContactType;

    @BindView(R.id.tv_problem_type)
    public
    TextView mTvProblemType;
    @BindView(R.id.tv_contact_type)
    public
    TextView mTvContactType;
    @BindView(R.id.pic_select_recycler)
    public
    RecyclerView mPicSelectRecycler;
    @BindView(R.id.tv_screen_shot_count)
    public
    TextView mTvScreenShotCount;
    @BindView(R.id.bt_send_feedback)
    public
    TextView btSendFeedback;
    @BindView(R.id.ll_title)
    public
    LinearLayout llTitle;

    /**
     * Shows the description length as "typed/400", kept current by the description watcher.
     */
    @BindView(R.id.tv_residue_words)
    public
    TextView tvResidueWords;

    /**
     * Compared against Contact.getContactTypeCode() in checkSubmitButtonEnable and sendFeedBack; a
     * code with no constant here falls to the default branch, which asks only for non-empty text.
     */
    public static final int CONTACT_EMAIL = 1;
    public static final int CONTACT_LINE = 3;
    public static final int CONTACT_FACEBOOK = 5;
    public static final int CONTACT_OTHER = 6;
    public static final int CONTACT_WHATSAPP = 7;
    public static final int CONTACT_ZALO = 8;

    /**
     * Compared against Problem.getProblemTypeCode() by getDefaultProblem to preselect a problem;
     * launch passes 505 and launchForCoins passes 506.
     */
    public static final int TYPE_NORMAL_WALLPAPER = 501;
    public static final int TYPE_LIVE_WALLPAPER = 502;
    public static final int TYPE_IMPORT = 503;
    public static final int TYPE_NOT_INTERESTED = 504;
    public static final int TYPE_OTHER = 505;
    public static final int TYPE_COINS = 506;

    /**
     * Intent extra read by getIntentData, with TYPE_OTHER used when it is absent.
     */
    public static final String KEY_PROBLEM_TYPE = "problemType";

    private final String REGEX_EMAIL = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$"; // EMAIL
    private final String REGEX_LINE = "^[A-Za-z0-9]+$"; // LINE
    /**
     * Both digit patterns use '*' and so also match an empty string; empty input is already
     * rejected before these are checked.
     */
    private final String REGEX_WATHAAPP = "^[0-9]*$"; // WATHAAPP
    private final String REGEX_ZOLO = "^[0-9]*$"; // ZOLO

    /**
     * Only shown in the "n/3" counter by upDatePicCount.
     */
    public final static int MAX_PIC_COUNT = 3;
    /**
     * Request code that onActivityResult matches to accept a picked image.
     */
    private static final int PIC_SELECTOR_REQUEST_CODE = 301;
    /**
     * Compared with String length, so it counts UTF-16 chars and not words.
     */
    public static final int MAX_DESC_WORD_COUNT = 400;

    private FeedBackPicSelectAdapter mFeedBackPicSelectAdapter;

    /**
     * Picked image Uris, kept in step with the adapter: added in onActivityResult, removed in
     * onDeleteClick, and read by realSend.
     */
    private List<Uri> picPathLists;

    /**
     * Holds the problem and contact option lists, filled once in initData.
     */
    private FeedBack feedBackMode;

    /**
     * Problem code from the launch intent, used only to preselect mSelectedProblem.
     */
    private int problemType;//查询类型

    /**
     * Shown when a send starts and dismissed by either network callback or by the exception path
     * in sendFeedBack.
     */
    private SimpleCenteredDialog loadingDialog;
    /**
     * Both selections must be non-null before the send button can be enabled or sendFeedBack will
     * go on; only the problem is preset, and the contact stays null until the user picks one.
     */
    private FeedBack.Problem mSelectedProblem;
    private FeedBack.Contact mSelectedContact;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext.setLightStatusBar(this, true);
        // Called here, after super.onCreate, and it works on the bound views.
        initView();
    }

    /**
     * Each exit (back key, back button, successful send) comes through here, so the caller always
     * gets result code 1 with a "page" extra naming this class.
     */
    private void finishCurrentPage() {
        Intent intent = new Intent();
        intent.putExtra("page", FeedbackActivity.class.getSimpleName());
        setResult(1, intent);
        finish();
    }


    /**
     * Removes by Uri, not by position; List.remove(Object) drops the first equal entry, and
     * onActivityResult never adds duplicates. The whole list is then handed back to the adapter.
     */
    @Override
    public void onDeleteClick(int position, Uri uri) {
        picPathLists.remove(uri);
        mFeedBackPicSelectAdapter.upData(picPathLists);
        upDatePicCount();
    }

    @Override
    public void onPicSelected() {
        // Starts the storage permission check before the gallery opens.
        selectPicFromGallery();
    }

    /**
     * Set as the problem dialog's listener in onIntervalClick; refreshProblemUi rewrites both
     * fields and the button state.
     */
    public void onProblemSelected(View view, FeedBack.Problem problem) {
        mSelectedProblem = problem;
        refreshProblemUi();
    }

    public void onContactSelected(View view, FeedBack.Contact contact) {
        mSelectedContact = contact;
        refreshProblemUi();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void getIntentData(@NonNull Intent intent) {
        super.getIntentData(intent);
        // Without the extra the screen preselects TYPE_OTHER (505).
        problemType = intent.getIntExtra(KEY_PROBLEM_TYPE, TYPE_OTHER);
    }

    @Override
    public boolean enableButterKnife() {
        return true;
    }

    @Override
    public boolean enableTranslucentStatus() {
        return true;
    }

    @Override
    public void initView() {
        fitStatusIcons();
        loadingDialog = new SimpleCenteredDialog(this);
        /* 初始化 问题添加图片的GridView*/
        mFeedBackPicSelectAdapter = new FeedBackPicSelectAdapter(this);
        // Four picked images fit on each grid row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(FeedbackActivity.this, 4);
        mPicSelectRecycler.setLayoutManager(gridLayoutManager);
        mPicSelectRecycler.setAdapter(mFeedBackPicSelectAdapter);

        // Listeners are attached before initData, so the text that refreshProblemUi sets goes
        // through the watchers; initData has to run before the check below so that the preselected
        // problem is known.
        initListener();
        initData();
        checkSubmitButtonEnable(
                null != edSuggest.getText() ? edSuggest.getText().toString() : "",
                null != edContact.getText() ? edContact.getText().toString() : ""
        );

        upDatePicCount();
        // The counter is set to 0/400 last, after any text set during initData.
        tvResidueWords.setText(String.format(Locale.getDefault(), "%d/%d", 0, MAX_DESC_WORD_COUNT));
    }

    /**
     * Linear scan that returns the first problem whose code equals type, or null when none does,
     * which leaves the send button disabled. It needs feedBackMode and its problem list to be
     * non-null.
     */
    private FeedBack.Problem getDefaultProblem(int type) {
        List<FeedBack.Problem> problems = feedBackMode.getProblemList();
        for (FeedBack.Problem problem : problems) {
            if (problem.getProblemTypeCode() == type)
                return problem;
        }
        return null;
    }

    private void initData() {
        picPathLists = new ArrayList<>();
        // The in-memory config wins; the asset is read only when it is absent.
        if (AppConfig.feedback != null) {
            feedBackMode = AppConfig.feedback;
        } else {
            String content = "";
            byte[] bytes = null;
            try {
                InputStream inputStream = AppContext.getApplication().getAssets().open("feedBack.json");
                if (inputStream != null) {
                    ByteArrayOutputStream byteArrayOutputStream = null;
                    try {
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                        // Copies the asset in 8192-byte chunks until read returns -1, closing the
                        // stream in finally.
                        byte[] buffer = new byte[8192];
                        while (true) {
                            int len = inputStream.read(buffer, 0, 8192);
                            if (len == -1) {
                                break;
                            }
                            outputStream.write(buffer, 0, len);
                        }
                        byteArrayOutputStream = outputStream;
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    bytes = byteArrayOutputStream.toByteArray();
                }
                if (bytes != null) {
                    // The charset is fixed to UTF-8 here, so the bytes are decoded as UTF-8.
                    String defaultCharset = "utf-8";
                    if (StringUtils.isSpace(defaultCharset)) {
                        content = new String(bytes);
                    } else {
                        try {
                            content = new String(bytes, defaultCharset);
                        } catch (UnsupportedEncodingException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If opening the asset throws, content is still the empty string when it reaches the
            // parser.
            feedBackMode = FeedbackUtils.parseFeedBack(content);
        }
        // Only the problem is preselected; the contact is left for the user.
        mSelectedProblem = getDefaultProblem(problemType);
        refreshProblemUi();
    }

    private void initListener() {
        mFeedBackPicSelectAdapter.setDeleteClickListener(this);
        mFeedBackPicSelectAdapter.setSelectorPicClickListener(this);
        // The activity itself is the click listener for the send button and both selector rows;
        // their ids are handled in onIntervalClick.
        btSendFeedback.setOnClickListener(this);
        mRlSelectContactType.setOnClickListener(this);
        mRlSelectProblemType.setOnClickListener(this);

        edSuggest.addTextChangedListener(new TextWatcher() {
            // Editable 是Spannable的子类
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Updated before trimming, so a paste can briefly show a count over 400 until
                // afterTextChanged cuts it.
                tvResidueWords.setText(String.format(Locale.getDefault(), "%d/%d", charSequence.length(), MAX_DESC_WORD_COUNT));
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Recomputed on every edit, using both the new description and the current contact
                // text.
                checkSubmitButtonEnable(editable.toString(),
                        null != edContact.getText() ? edContact.getText().toString() : "");

                // Example: a paste that makes the length 410 with the caret at 250 gives
                // delete(240, 250), removing the last ten pasted chars.
                int start = edSuggest.getSelectionStart();

                int end = edSuggest.getSelectionEnd();
                if (editable.length() > MAX_DESC_WORD_COUNT) {
                    // Over the 400 limit, the characters past it are deleted in one go just before
                    // the caret (the end of what was typed or pasted) and the text is set back. The
                    // delete and setText run this watcher again with the text at 400.
                    editable.delete(start - (editable.length() - MAX_DESC_WORD_COUNT), end);
                    edSuggest.setText(editable);
                    ToastUtils.showLong(R.string.feed_back_words_limit);
                }

            }
        });


        edContact.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The contact field only rechecks the button; it has no length limit or counter.
                checkSubmitButtonEnable(null != edSuggest.getText() ? edSuggest.getText().toString() : "", editable.toString());
            }
        });
    }


    /**
     * Requests the STORAGE group again; if it is granted it opens the system image picker over
     * external images, and the result comes back to onActivityResult under
     * PIC_SELECTOR_REQUEST_CODE.
     */
    private void openPicSelector() {
        PermissionUtils req = PermissionUtils.permission(new String[]{"STORAGE"});
        req.callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onDenied() {
                WallpaperUtils.requestStoragePermission(FeedbackActivity.this);
            }

            @Override
            public void onGranted() {
                try {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, PIC_SELECTOR_REQUEST_CODE);
                } catch (Exception ignored) {
                }
            }
        });
        req.request();
    }


    /**
     * Opens the screen with the generic "other" problem preselected.
     */
    public static void launch(Context context) {
        launchForProblem(context, TYPE_OTHER);
    }

    public static void launchForCoins(Context context) {
        launchForProblem(context, TYPE_COINS);
    }

    public static void launchForProblem(Context context, int problemType) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.putExtra(KEY_PROBLEM_TYPE, problemType);
        // A non-activity context such as the Application has no task to join, so NEW_TASK is
        // needed to start the activity from it.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    private void upDatePicCount() {
        int size = picPathLists.size();
        // Shows "picked/3", for example "2/3".
        mTvScreenShotCount.setText(String.format(Locale.getDefault(), "%d/%d", size, MAX_PIC_COUNT));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only one Uri is taken per pick (data.getData()); a cancelled pick or a Uri already in
        // the list changes nothing.
        if (requestCode == PIC_SELECTOR_REQUEST_CODE && resultCode == RESULT_OK && null != data) {
            Uri contentUri = data.getData();
            if (null != contentUri && !picPathLists.contains(contentUri)) {
                picPathLists.add(contentUri);
                mFeedBackPicSelectAdapter.addData(contentUri);
                upDatePicCount();
            }
        }
    }


    // ---- upload feedback -----

    private void reportToFireBase(String desc, String contactStr) {
        Bundle bundle = new Bundle();
        // Strings of 100 chars or more are cut to their first 95, so a 120-char text sends 95 and
        // a 99-char text is sent whole.
        if (!TextUtils.isEmpty(desc) && desc.length() >= 100) {
            desc = desc.substring(0, 95);
        }
        if (!TextUtils.isEmpty(contactStr) && contactStr.length() >= 100) {
            contactStr = contactStr.substring(0, 95);
        }
        bundle.putString("message", desc);
        bundle.putString("email", contactStr);
        bundle.putInt("problemTypeCode", mSelectedProblem.getProblemTypeCode());
        bundle.putInt("contactTypeCode", mSelectedContact.getContactTypeCode());
        AnalyticsEvents.Holder.INSTANCE.logFirebaseEvent("button_feedback_submit", bundle);
    }

    /**
     * Builds one multipart form with a file part per resolvable image plus text fields, including
     * a JSON "data" field and a signature over it, then enqueues it asynchronously.
     */
    private void realSend(String desc, String contact) {
        LoginNetHelper instance = new LoginNetHelper();

        List<Uri> path = picPathLists;
        // Codes are read now, while sendFeedBack's null checks still hold.
        int problemTypeCode = mSelectedProblem.getProblemTypeCode();
        int contactTypeCode = mSelectedContact.getContactTypeCode();

        ResultCallback<BaseResponse> callback = new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(retrofit2.Call<BaseResponse> call, Response<BaseResponse> response) {
                // On success the page closes with its result; on failure the button is re-enabled
                // so the user can retry.
                loadingDialog.dismiss();
                ToastUtils.showShort(R.string.feedback_succeed);
                finishCurrentPage();
                AnalyticsEvents.Holder.INSTANCE.logFirebaseEventNoParams("feedback_request_success");
            }

            @Override
            public void onFailure(retrofit2.Call<BaseResponse> call, Throwable t) {
                ToastUtils.showShort(R.string.network_error_str);
                btSendFeedback.setEnabled(true);
                loadingDialog.dismiss();
                AnalyticsEvents.Holder.INSTANCE.logFirebaseEventNoParams("feedback_request_failed");
            }
        };


        /*获取手机品牌*/
        String codeName = android.os.Build.MANUFACTURER + "_" + android.os.Build.BRAND + "_" + android.os.Build.MODEL + "_" + Build.VERSION.RELEASE;
        // One timestamp feeds both the "timestamp" field and the signature, so the two always
        // agree.
        long t = System.currentTimeMillis();

        Map<String, String> map = new HashMap<>();
        map.put("clientId", "YOUR_CLIENT_ID");
        map.put("timestamp", String.valueOf(t));
        map.put("languageCode", AppConfig.languageCode);
        map.put("version", AppConfig.versionName);
        map.put("versionCode", String.valueOf(AppContext.getVersionCode()));


        // Payload sent as the "data" field; "uid" is added only for a logged-in user.
        JSONObject param = new JSONObject();
        try {
            if (AppUtils.isLoggedIn()) {
                param.put("uid", LoginManager.InstanceHolder.instance.getCurrentUser().uid);
            }
            param.put("problemType", problemTypeCode);
            param.put("content", desc);

            param.put("contactType", contactTypeCode);
            param.put("contactMethod", contact);
            param.put("deviceInfo", codeName);
            param.put("versionCode", AppContext.getVersionCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The same JSON string is signed below, so it must not be rebuilt or changed between here
        // and the hash.
        map.put("data", param.toString());


        String timestamp = String.valueOf(t);
        // Signed text is clientId_secret_json_timestamp joined with underscores; getBytes() uses
        // the platform default charset before hashing.
        String sign = String.format("%s_%s_%s_%s", "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", param.toString(), timestamp);
        String sign_token = HashUtils.hash(sign.getBytes());
        map.put("sign", sign_token);

        String country = Locale.getDefault().getCountry();
        String language = Locale.getDefault().getLanguage();

        map.put("regionCode", AppConfig.ipRegionCode);
        // Country comes first, so an en-US default locale gives "US_en".
        map.put("locale", country + "_" + language);


        MultipartBody.Builder builder = new MultipartBody.Builder();
        MediaType mediaType = MediaType.get("multipart/form-data; charset=utf-8");
        builder.setType(MultipartBody.FORM);
        // Each Uri is turned into a local file path; a Uri that does not resolve is skipped, and
        // the feedback is still sent without that image.
        if (null != path && path.size() > 0) {
            for (int i = 0; i < path.size(); i++) {
                // 将图片 Uri 解析为本地文件路径
                Application application = AppContext.getApplication();
                Uri uri = path.get(i);
                String filePath;
                if (application != null && uri != null) {
                    if (!DocumentsContract.isDocumentUri(application, uri)) {
                        if ("content".equalsIgnoreCase(uri.getScheme())) {
                            // For plain content Uris, the photos app authority keeps the path in
                            // its last segment; any other provider is queried for its data column.
                            filePath = "com.google.android.apps.photos.content".equals(uri.getAuthority())
                                    ? uri.getLastPathSegment() : FeedbackUtils.getDataColumn(application, uri, null, null);
                        } else {
                            filePath = null;
                            if ("file".equalsIgnoreCase(uri.getScheme())) {
                                filePath = uri.getPath();
                            }
                        }
                    } else if (!"com.android.externalstorage.documents".equals(uri.getAuthority())) {
                        // Download documents carry a numeric id appended to the public downloads
                        // table; a non-numeric id gives null and the image is skipped.
                        if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                            String documentId = DocumentsContract.getDocumentId(uri);
                            try {
                                filePath = FeedbackUtils.getDataColumn(application,
                                        ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                                                Long.valueOf(documentId)), null, null);
                            } catch (NumberFormatException e) {
                                filePath = null;
                            }
                        } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                            // Media document ids look like "image:42", so the type picks the
                            // images, video or audio table and the number is matched as _id; other
                            // types pass a null table.
                            String[] split = DocumentsContract.getDocumentId(uri).split(":");
                            String type = split[0];
                            filePath = FeedbackUtils.getDataColumn(application,
                                    "image".equals(type) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                                            : "video".equals(type) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                                            : "audio".equals(type) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : null,
                                    "_id=?", new String[]{split[1]});
                        } else {
                            filePath = null;
                        }
                    } else {
                        // External storage document ids look like "primary:DCIM/a.jpg", which maps
                        // to the external storage directory plus "/DCIM/a.jpg"; any other volume
                        // is skipped.
                        String[] split = DocumentsContract.getDocumentId(uri).split(":");
                        if ("primary".equalsIgnoreCase(split[0])) {
                            filePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                        } else {
                            filePath = null;
                        }
                    }
                } else {
                    filePath = null;
                }
                if (filePath == null) {
                    continue;
                }
                File file = new File(filePath);
                String filename = file.getName();
                RequestBody fileBody = RequestBody.create(mediaType, file);
                // Every image goes into a form part named "file" under its own file name;
                // RequestBody.create on a File reads the file when the request body is written.
                builder.addPart(MultipartBody.Part.createFormData("file", filename, fileBody));
            }
        }

        // Text fields are added after the file parts, in HashMap iteration order, which is
        // unspecified.
        Set<Map.Entry<String, String>> entrys = map.entrySet();
        for (Map.Entry<String, String> entry : entrys) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        MultipartBody requestBody = builder.build();
        retrofit2.Call<BaseResponse> call = instance.apiService.uploadFeedback(requestBody);
        // Enqueued asynchronously; the result reaches callback through BaseResponseCallback.
        call.enqueue(new BaseResponseCallback(instance, callback));
    }


    @Override
    @OnClick
    public void onClick(View v) {
        // Passes the click to the base class.
        super.onClick(v);
    }

    @Override
    public void onIntervalClick(View view) {
        switch (view.getId()) {
            case R.id.bt_send_feedback:
                startSendOp();
                break;
            case R.id.rl_select_problem_type:
                // The problem dialog opens only when the list is non-empty; it is given the
                // current selection and reports back through onProblemSelected.
                if (feedBackMode != null && feedBackMode.getProblemList() != null && feedBackMode.getProblemList().size() > 0) {
                    ProblemOptionView problemOptionView = new ProblemOptionView();
                    problemOptionView.setup(this, feedBackMode.getProblemList(), mSelectedProblem);
                    problemOptionView.listener = this::onProblemSelected;
                    Dialog dialog = problemOptionView.dialog;
                    // Showing only when not already showing keeps a repeat tap from showing it
                    // twice.
                    if (dialog != null && !dialog.isShowing()) {
                        problemOptionView.dialog.show();
                    }
                }
                break;
            case R.id.rl_select_contact_type:
                // Same flow for contact methods, reporting back through onContactSelected.
                if (feedBackMode != null && feedBackMode.getContactDetails() != null && feedBackMode.getContactDetails().size() > 0) {
                    ContactOptionView contactOptionView = new ContactOptionView();
                    contactOptionView.setup(this, feedBackMode.getContactDetails(), mSelectedContact);
                    contactOptionView.listener = this::onContactSelected;
                    Dialog dialog = contactOptionView.dialog;
                    if (dialog != null && !dialog.isShowing()) {
                        contactOptionView.dialog.show();
                    }
                }
                break;
            case R.id.fl_back:
                // The in-page back button leaves with the same result as the hardware back key.
                finishCurrentPage();
                break;
            default:
                break;
        }
    }


    private void startSendOp() {
        // Disabled first so that repeat taps can't send twice; the failing checks in sendFeedBack
        // and the failure callback turn it back on.
        btSendFeedback.setEnabled(false);

        // trim() removes surrounding whitespace, so text made only of spaces counts as empty in
        // the checks.
        String desc = edSuggest.getText().toString().trim();
        String contactStr = edContact.getText().toString().trim();

        sendFeedBack(desc, contactStr);
    }

    /**
     * 发送反馈给服务器
     */
    public void sendFeedBack(String desc, String contactStr) {

        try {
            if (mSelectedProblem == null) {
                btSendFeedback.setEnabled(true);
                return;
            }

            if (mSelectedContact == null) {
                btSendFeedback.setEnabled(true);
                return;
            }

            if (TextUtils.isEmpty(desc) || TextUtils.isEmpty(contactStr)) {
                ToastUtils.showLong(R.string.pls_enter_feedback_str_and_contact);
                btSendFeedback.setEnabled(true);
                return;
            }
            // Only the email format is checked again here; the formats for other contact types are
            // enforced only through checkSubmitButtonEnable.
            if (mSelectedContact.getContactTypeCode() == CONTACT_EMAIL) {
                if (!Pattern.matches(REGEX_EMAIL, contactStr)) {
                    ToastUtils.showLong(R.string.pls_enter_correct_email);
                    btSendFeedback.setEnabled(true);
                    return;
                }
            } else if (mSelectedContact.getContactTypeCode() == CONTACT_FACEBOOK) {
                if (TextUtils.isEmpty(contactStr)) {
                    return;
                }
            } else if (mSelectedContact.getContactTypeCode() == CONTACT_LINE) {
                if (TextUtils.isEmpty(contactStr)) {
                    return;
                }
            }

            loadingDialog.show();
            realSend(desc, contactStr);
            //report to firebase
            reportToFireBase(desc, contactStr);
        } catch (Exception e) {
            e.printStackTrace();
            loadingDialog.dismiss();
            btSendFeedback.setEnabled(true);
        }
    }

    private void selectPicFromGallery() {
        // If READ_EXTERNAL_STORAGE is already granted, openPicSelector's own request resolves
        // without a prompt; otherwise the grant here leads to openPicSelector, which requests once
        // more.
        boolean hasStorage = PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (hasStorage) {
            openPicSelector();
        } else {
            PermissionUtils req = PermissionUtils.permission(new String[]{"STORAGE"});
            req.callback(new PermissionUtils.FullCallback() {
                @Override
                public void onGranted(List<String> granted) {
                    openPicSelector();
                }

                @Override
                public void onDenied(List<String> deniedForever, List<String> denied) {
                    WallpaperUtils.requestStoragePermission(FeedbackActivity.this);
                }
            });
            req.request();
        }
    }


    private void checkSubmitButtonEnable(String desc, String contactStr) {
        boolean problemOrContactIsNull = mSelectedProblem == null || mSelectedContact == null;
        if (problemOrContactIsNull) {
            btSendFeedback.setEnabled(false);
            return;
        }

        boolean isDescNull = TextUtils.isEmpty(desc);
        boolean isConcatNull = TextUtils.isEmpty(contactStr);

        if (isDescNull || isConcatNull) {
            btSendFeedback.setEnabled(false);
            return;
        }

        if (mSelectedContact.getContactTypeCode() == CONTACT_EMAIL) {
            btSendFeedback.setEnabled(Pattern.matches(REGEX_EMAIL, contactStr));
        } else if (mSelectedContact.getContactTypeCode() == CONTACT_FACEBOOK) {
            btSendFeedback.setEnabled(!TextUtils.isEmpty(contactStr));
        } else if (mSelectedContact.getContactTypeCode() == CONTACT_LINE) {
            btSendFeedback.setEnabled(Pattern.matches(REGEX_LINE, contactStr));
        } else if (mSelectedContact.getContactTypeCode() == CONTACT_OTHER) { // other contact
            btSendFeedback.setEnabled(!TextUtils.isEmpty(contactStr));
        } else if (mSelectedContact.getContactTypeCode() == CONTACT_WHATSAPP) {
            btSendFeedback.setEnabled(Pattern.matches(REGEX_WATHAAPP, contactStr));
        } else if (mSelectedContact.getContactTypeCode() == CONTACT_ZALO) {
            btSendFeedback.setEnabled(Pattern.matches(REGEX_ZOLO, contactStr));
        } else {
            btSendFeedback.setEnabled(!TextUtils.isEmpty(contactStr));
        }

    }

    private void refreshProblemUi() {
        if (mSelectedProblem != null) {
            // A selected problem shows its label in the dark text color and passes its description
            // to edSuggest.
            mTvProblemType.setText(mSelectedProblem.getProblemType());
            mTvProblemType.setTextColor(AppContext.getApplication().getResources().getColor(R.color.color_212A3E));
            FeedbackUtils.setTextSafely(edSuggest, mSelectedProblem.getProblemDesc());
        } else {
            FeedbackUtils.setTextSafely(edSuggest, AppContext.getApplication().getResources().getString(R.string.descriptionStr));
        }

        if (mSelectedContact != null) {
            mTvContactType.setText(mSelectedContact.getContactType());
            // The contact description is used as a format string with the contact type as its
            // argument, so "Enter your %s" with type "Email" gives "Enter your Email".
            FeedbackUtils.setTextSafely(edContact, String.format(mSelectedContact.getContactDesc(), mSelectedContact.getContactType()));
        } else {
            FeedbackUtils.setTextSafely(edContact, AppContext.getApplication().getResources().getString(R.string.feed_back_input_contact_hint));
        }

        // Every selection change ends by recomputing the button state from the fields as they now
        // stand.
        checkSubmitButtonEnable(null != edSuggest.getText() ? edSuggest.getText().toString() : ""
                , null != edContact.getText() ? edContact.getText().toString() : "");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key press goes through finishCurrentPage, so the result is set the same way as
        // for the other exits, and the event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishCurrentPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
