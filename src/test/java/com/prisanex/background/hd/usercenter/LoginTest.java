package com.prisanex.background.hd.usercenter;

import static com.prisanex.background.hd.testing.Idle.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.main.MainActivity;
import com.prisanex.background.hd.setting.activity.SettingActivity;
import com.prisanex.background.hd.setting.activity.UserInformationActivity;
import com.prisanex.background.hd.setting.fragment.avatar.NickNameEditDialog;
import com.prisanex.background.hd.usercenter.login.LoginActivity;
import com.prisanex.background.hd.usercenter.ui.fragment.UserAccountFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import app.data.UserManager;
import app.data.bean.UserInfo;
import app.startup.AppConfig;
import app.ui.util.AppUtils;
import backend.BackendServer;

/**
 * Signing in through the Google stand-in gives a user named after the device's account, whose new
 * nickname and avatar reach the backend, Mine and the profile; logging out ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** Before the app's clients are built, so that they talk to the stand-in. */
    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    @Test
    public void termsMustBeAcceptedFirst() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        UserInfo before = AppConfig.userInfo;  // an earlier test's user may still be there
        login.findViewById(R.id.ll_login_with_google).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(before, AppConfig.userInfo);
        assertFalse(login.isFinishing());
    }

    /** Taps the profile's name row and finds the nickname dialog that it opens. */
    private static NickNameEditDialog openNickNameDialog(UserInformationActivity info) {
        info.findViewById(R.id.rlName).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NickNameEditDialog dialog = null;
        for (Fragment f : info.getSupportFragmentManager().getFragments()) {
            if (f instanceof NickNameEditDialog) dialog = (NickNameEditDialog) f;
        }
        assertNotNull(dialog);
        return dialog;
    }

    @Test
    public void signInRenameNewAvatarAndLogOut() throws Exception {
        String openId = UserSession.signIn();
        assertNotNull(BackendServer.get().user(openId));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(MainActivity.TAB_MINE);
        UserAccountFragment mine = (UserAccountFragment) main.tabFragments[MainActivity.TAB_MINE];
        assertEquals(UserSession.ACCOUNT, mine.mTvNickName.getText().toString());

        UserInformationActivity info = Robolectric.buildActivity(UserInformationActivity.class).setup().get();
        NickNameEditDialog dialog = openNickNameDialog(info);
        ((EditText) dialog.getView().findViewById(R.id.edit_nick_name)).setText("Sunny Fox");
        dialog.getView().findViewById(R.id.tv_nick_name_done).performClick();
        assertTrue(waitFor(() -> "\"Sunny Fox\"".equals(String.valueOf(BackendServer.get().user(openId).get("nickName")))));
        assertTrue(waitFor(() -> "Sunny Fox".contentEquals(info.tvName.getText())));
        assertEquals("Sunny Fox", mine.mTvNickName.getText().toString());

        // a picture from the album, cropped (CropActivity's file and answer), becomes the avatar
        info.onActivityResult(10000, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(info).getNextStartedActivity();
        Files.write(new File(crop.getStringExtra("crop_save_path_key")).toPath(), new byte[]{1, 2, 3});
        info.onActivityResult(10002, Activity.RESULT_OK, new Intent().putExtra("crop_state_key", true));
        assertTrue(waitFor(() -> "data:image/png;base64,AQID".equals(UserManager.getInstance().findCurrent().avatar)));
        assertEquals("Sunny Fox", UserManager.getInstance().findCurrent().nickName);

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.mTvLogOut.performClick();
        assertTrue(waitFor(() -> !AppUtils.isLoggedIn()));
    }

    @Test
    public void nicknameKeepsItsCursorAtTheLimit() throws Exception {
        UserSession.signIn();
        UserInformationActivity info = Robolectric.buildActivity(UserInformationActivity.class).setup().get();
        EditText name = openNickNameDialog(info).getView().findViewById(R.id.edit_nick_name);
        name.setText("");
        for (char c = 'a'; c <= 's'; c++) {  // typed one at a time: the 19th is one too many
            name.getText().insert(name.getSelectionStart(), String.valueOf(c));
        }
        name.getText().insert(name.getSelectionStart(), "tuv");  // pasted
        assertEquals("abcdefghijklmnopqr", name.getText().toString());
        assertEquals(18, name.getSelectionStart());
    }
}
