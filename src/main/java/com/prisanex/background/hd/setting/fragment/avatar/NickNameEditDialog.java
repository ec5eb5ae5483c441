/*
 * Bottom dialog for editing the signed-in user's nickname. initView binds the views, creates a
 * LoginNetHelper and pre-fills the field with the current nickname. A TextWatcher keeps the clear
 * button and the Done button in step with the text and limits its length. Done calls
 * uploadNickName, which sends the trimmed name, saves the name the server returns through
 * UserManager on a background task, then shows a toast and dismisses. Each UI-side callback first
 * checks checkState, and onDestroyView cancels requests and detaches the watcher.
 */
package com.prisanex.background.hd.setting.fragment.avatar;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.main.dialog.BottomBaseDialog;

import app.data.UserManager;
import app.net.auth.LoginNetHelper;
import app.startup.AppConfig;
import app.ui.util.AppUtils;
import app.wallpaper.util2.WallpaperUtils;
import app.base.AppContext;
import lib.util.AsyncTaskRunner;
import network.api.ResultCallback;

import retrofit2.Call;
import retrofit2.Response;

public class NickNameEditDialog extends BottomBaseDialog implements View.OnClickListener {

    private EditText editNickName;
    private TextView tvNickNameDone;
    private FrameLayout flNickNameLoading;
    private ImageView ivNickNameClose;
    /**
     * Time of the last accepted click in epoch milliseconds. It starts at 0, so the first click
     * passes.
     */
    private long lastClickTime;
    /**
     * Created in initView, then cancelled and set to null in onDestroyView. uploadNickName uses
     * it, so that method depends on it still being set.
     */
    private LoginNetHelper wallPaperLoginNetHelper;

    @Override
    public int getLayoutID() {
        return R.layout.dialog_nick_name;
    }

    @Override
    public void initView(View mContentView) {
        super.initView(mContentView);
        wallPaperLoginNetHelper = new LoginNetHelper();
        ImageView ivNickNameBack = mContentView.findViewById(R.id.iv_nick_name_back);
        tvNickNameDone = mContentView.findViewById(R.id.tv_nick_name_done);
        flNickNameLoading = mContentView.findViewById(R.id.fl_nick_name_loading);
        ivNickNameClose = mContentView.findViewById(R.id.iv_nick_name_close);
        editNickName = mContentView.findViewById(R.id.edit_nick_name);

        editNickName.addTextChangedListener(textWatcher);
        ivNickNameBack.setOnClickListener(this);
        ivNickNameClose.setOnClickListener(this);
        tvNickNameDone.setOnClickListener(this);
        // Pre-fills only for a logged-in user with a non-empty nickname, with the cursor at the
        // end. The watcher is already registered, so setText runs it, and it disables Done because
        // the text equals the stored name.
        if (AppUtils.isLoggedIn() && !TextUtils.isEmpty(AppConfig.userInfo.nickName)) {
            editNickName.setText(AppConfig.userInfo.nickName);
            editNickName.setSelection(AppConfig.userInfo.nickName.length());
        }
    }

    @Override
    public boolean  needFullScreen() {
        return true;
    }


    @Override
    public void onClick(View v) {
        // A click within 400 ms of the last accepted one is ignored, for all three buttons.
        // Example: clicks at 1000 and 1300 ms; the second is dropped and lastClickTime stays 1000.
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastClickTime <= 400L) {
            return;
        }
        lastClickTime = currentTimeMillis;
        switch (v.getId()) {
            case R.id.iv_nick_name_back:
                dismiss();
                break;
            case R.id.iv_nick_name_close:
                // Clearing the field runs the watcher, which hides this button and disables Done.
                editNickName.setText("");
                break;
            case R.id.tv_nick_name_done:
                uploadNickName();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        wallPaperLoginNetHelper.cancelRequests();
        wallPaperLoginNetHelper = null;
        if (editNickName != null) {
            editNickName.removeTextChangedListener(textWatcher);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removes the background dim. Both the dialog and its window are checked for null first.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = 0.0f;
            window.setAttributes(lp);
        }
    }

    private void uploadNickName() {
        // Does nothing when the user is logged out.
        if (!AppUtils.isLoggedIn()) {
            return;
        }
        String nickName = editNickName.getText().toString();
        // The raw text is compared with the stored name before trimming. Example: stored "Ann" and
        // typed "Ann " are not equal, so the text is trimmed to "Ann" and still sent.
        if (TextUtils.equals(AppConfig.userInfo.nickName, nickName)) {
            ToastUtils.showLong(R.string.string_nick_name_was_used);
            return;
        }
        // Empty or whitespace-only text sends nothing and shows no message.
        if (!TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(nickName.trim())) {
            nickName = nickName.trim();
            /*展示进度条*/
            flNickNameLoading.setVisibility(View.VISIBLE);
            String uid = AppConfig.userInfo.unionId;
            String token = AppConfig.userInfo.token;
            wallPaperLoginNetHelper.updateNickName(uid, token, nickName, "", new ResultCallback<String>() {
                @Override
                public void onSuccess(Call<String> call, Response<String> response) {
                    // A true result means the host is gone, so the response is dropped.
                    if (checkState()) {
                        return;
                    }
                    // Success needs a non-empty data object holding a non-empty nickName. If
                    // either is missing, the failure toast shows and the dialog stays open.
                    String jsonString = AppContext.getJsonString(response.body(), "data");
                    if (!TextUtils.isEmpty(jsonString)) {
                        String newNickName = AppContext.getJsonString(jsonString, "nickName");
                        if (!TextUtils.isEmpty(newNickName)) {
                            // The name returned by the server is saved, not the typed one. The
                            // write runs off the main thread, and only after it finishes is the
                            // spinner hidden, the success toast shown and the dialog dismissed.
                            AsyncTaskRunner.execute(new AsyncTaskRunner.TaskCallback() {
                                @Override
                                public Object doInBackground() {
                                    /*保存新昵称*/
                                    UserManager.Holder.INSTANCE.updateCurrentField(11, null, newNickName);
                                    return true;
                                }

                                @Override
                                public void onResult(@Nullable Object result) {
                                    /*更新结束*/
                                    if (checkState()) {
                                        return;
                                    }
                                    if (flNickNameLoading != null) {
                                        flNickNameLoading.setVisibility(View.INVISIBLE);
                                    }
                                    /*告诉用户更新成功*/
                                    ToastUtils.showLong(R.string.string_update_success);
                                    dismiss();
                                }
                            });
                        } else {
                            if (checkState()) {
                                return;
                            }
                            flNickNameLoading.setVisibility(View.INVISIBLE);
                            ToastUtils.showLong(R.string.string_update_failed);
                        }
                    } else {
                        if (checkState()) {
                            return;
                        }
                        flNickNameLoading.setVisibility(View.INVISIBLE);
                        ToastUtils.showLong(R.string.string_update_failed);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable throwable) {
                    if (checkState()) {
                        return;
                    }
                    if (flNickNameLoading != null) {
                        flNickNameLoading.setVisibility(View.INVISIBLE);
                    }
                    // The error message must match this text exactly to show the "already used"
                    // message; any other failure shows the generic failure toast.
                    if (TextUtils.equals(throwable.getMessage(), "Name already exists")) {
                        ToastUtils.showLong(R.string.string_nick_name_was_used);
                    } else {
                        ToastUtils.showLong(R.string.string_update_failed);
                    }
                }
            });
        }
    }

    /**
     * True when the host activity is missing, destroyed or finishing, or the dialog is not added;
     * callers then skip their UI work.
     */
    private boolean checkState() {
        return (getLifecycleActivity() == null
                || getLifecycleActivity().isDestroyed()
                || getLifecycleActivity().isFinishing()
                || !isAdded());
    }


    /**
     * Assigned when the dialog object is constructed, so it exists before initView registers it.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        @Override
        public void afterTextChanged(Editable s) {
            if (ivNickNameClose == null) {
                return;
            }
            /*有文字显示删除按钮*/
            if (s.length() > 0) {
                ivNickNameClose.setVisibility(View.VISIBLE);
            } else {
                ivNickNameClose.setVisibility(View.INVISIBLE);
            }
            // Done is enabled only for non-empty text that differs from the stored nickname, or
            // for any non-empty text when there is no user info.
            if (s.length() > 0) {
                if (AppConfig.userInfo == null || !TextUtils.equals(AppConfig.userInfo.nickName, s)) {
                    tvNickNameDone.setEnabled(true        );
                } else {
                    tvNickNameDone.setEnabled(false);
                }
            } else {
                tvNickNameDone.setEnabled(false);
            }
            // Past 18 characters, with the cursor beyond position 0 and the selection accepted by
            // isValidSelection, the text from just before the cursor to the selection end is
            // deleted. Example: typing a 19th character with the cursor at 19 deletes index 18,
            // leaving 18 characters. The delete changes the text, so the watcher runs again on the
            // shorter text.
            int selectionStart = editNickName.getSelectionStart();
            int selectionEnd = editNickName.getSelectionEnd();
            if (selectionStart > 0 && WallpaperUtils.isValidSelection(s, selectionStart, selectionEnd)) {
                /*超过18个字符时删除光标前的字符*/
                if (s.length() > 18) {
                    s.delete(selectionStart - 1, selectionEnd);
                }
            }
        }
    };
}
