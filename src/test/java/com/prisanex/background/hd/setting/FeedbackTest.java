package com.prisanex.background.hd.setting;

import static com.prisanex.background.hd.testing.Idle.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.setting.activity.FeedbackActivity;
import com.prisanex.background.hd.setting.bean.FeedBack;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Feedback with an empty text is refused; with text it reaches the backend. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /** Before the app's clients are built, so that they talk to the stand-in. */
    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    @Test
    public void emptyTextIsRefusedAndTextIsSent() throws Exception {
        int before = BackendServer.get().feedback().size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)
                .putExtra(FeedbackActivity.KEY_PROBLEM_TYPE, FeedbackActivity.TYPE_OTHER);
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        FeedBack.Contact email = new FeedBack.Contact();
        email.setContactType("Email");
        email.setContactTypeCode(FeedbackActivity.CONTACT_EMAIL);
        email.setContactDesc("");
        page.onContactSelected(null, email);
        ((EditText) page.findViewById(R.id.ed_contact)).setText("user@example.com");

        ((EditText) page.findViewById(R.id.ed_suggest)).setText("   ");
        page.findViewById(R.id.bt_send_feedback).performClick();
        // ToastUtils shows its text in the toast's own message view
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals(page.getString(R.string.pls_enter_feedback_str_and_contact), toast.getText().toString());
        assertEquals(before, BackendServer.get().feedback().size());

        Thread.sleep(500);  // the page takes one tap in 400 ms of the real clock
        ((EditText) page.findViewById(R.id.ed_suggest)).setText("The live wallpaper stops after a call");
        page.findViewById(R.id.bt_send_feedback).performClick();
        assertTrue(waitFor(() -> BackendServer.get().feedback().size() == before + 1));
        assertTrue(BackendServer.get().feedback().get(before).toString().contains("The live wallpaper stops after a call"));
        assertTrue(waitFor(page::isFinishing));
    }

    /** A paste that takes the description far past 400 characters is cut back to 400 at its end. */
    @Test
    public void longPastePastTheLimitIsCutAtTheCaret() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)
                .putExtra(FeedbackActivity.KEY_PROBLEM_TYPE, FeedbackActivity.TYPE_OTHER);
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        EditText suggest = page.findViewById(R.id.ed_suggest);
        String text = new String(new char[398]).replace('\0', 'a');
        String paste = new String(new char[1000]).replace('\0', 'b');
        suggest.setText(text);
        suggest.setSelection(text.length());
        ((ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("paste", paste));
        suggest.onTextContextMenuItem(android.R.id.paste);
        assertEquals(text + "bb", suggest.getText().toString());
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals(page.getString(R.string.feed_back_words_limit), toast.getText().toString());
    }
}
