package com.prisanex.background.hd.usercenter;

import static com.prisanex.background.hd.testing.Idle.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.Image;
import com.prisanex.background.hd.common.bean.WallPaper;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.bean.WallPaperPrice;
import com.prisanex.background.hd.module.DetailWallPaperActivity;
import com.prisanex.background.hd.usercenter.ui.activity.CoinsTransactionsActivity;
import com.prisanex.background.hd.usercenter.ui.fragment.CoinsTransactionListFragment;
import com.prisanex.background.hd.usercenter.ui.activity.LuckyCoinsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.data.CoinManager;
import app.ui.dialog.ActionDialog;
import app.ui.dialog.RewardDialog;
import app.wallpaper.util2.WallpaperUtils;

import backend.BackendServer;

/** The daily sign-in adds coins once a day; a second try the same day is refused. */
@RunWith(RobolectricTestRunner.class)
public class LuckyCoinsTest {

    /** Before the app's clients are built, so that they talk to the stand-in. */
    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    private static int rows(FragmentManager fm, int page) {
        Fragment list = fm.getFragments().get(page);
        RecyclerView.Adapter<?> adapter = ((CoinsTransactionListFragment) list).recyclerView.getAdapter();
        return ((BaseQuickAdapter<?, ?>) adapter).getData().size();
    }

    @Test
    public void signInOnceADayAndUnlockWithTheCoins() throws Exception {
        String openId = UserSession.signIn();
        BackendServer.get().user(openId).addProperty("coins", 20);  // coins earned before
        int before = BackendServer.get().user(openId).get("coins").getAsInt();
        LuckyCoinsActivity page = Robolectric.buildActivity(LuckyCoinsActivity.class).setup().get();
        TextView button = page.findViewById(R.id.tvSignInButton);
        // a user taps once the sign-in status has loaded (its loading view hidden), so its late answer
        // does not enable the button again after the tap
        assertTrue(waitFor(() -> page.loadingInApp.getVisibility() != android.view.View.VISIBLE));
        assertTrue(waitFor(button::isEnabled));
        button.performClick();
        assertTrue(waitFor(() -> BackendServer.get().user(openId).get("coins").getAsInt() > before));
        int after = BackendServer.get().user(openId).get("coins").getAsInt();
        assertTrue(waitFor(() -> !button.isEnabled()));
        // closing the reward dialog takes the new balance into the app
        RewardDialog reward = (RewardDialog) ShadowDialog.getLatestDialog();
        reward.findViewById(R.id.close).performClick();
        assertTrue(waitFor(() -> CoinManager.getInstance().getCoins() == after));
        LuckyCoinsActivity again = Robolectric.buildActivity(LuckyCoinsActivity.class).setup().get();
        TextView again_button = again.findViewById(R.id.tvSignInButton);
        waitFor(() -> again_button.getText().toString().equals(again.getString(R.string.lucky_coins_signed)));
        assertFalse(again_button.isEnabled());
        again_button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(after, BackendServer.get().user(openId).get("coins").getAsInt());

        // the coins unlock a locked wallpaper on its detail page
        WallPaperBean paid = new WallPaperBean();
        paid.uid = "w6";
        paid.kind = "image";
        paid.wallpaper = new WallPaper();
        paid.wallpaper.image = new Image();
        paid.wallpaper.image.url = BackendServer.start() + "img/w6.png";
        paid.price = new WallPaperPrice();
        paid.price.code = "wallpaper_price_not_free";
        paid.price.unitPrice = 20;
        HashMap<String, Object> params = new HashMap<>();
        params.put("key_wallPaper_postion", 0);
        WallpaperUtils.startDetailActivity(page, params, new ArrayList<>(List.of(paid)), false, null, false);
        DetailWallPaperActivity detail = Robolectric.buildActivity(DetailWallPaperActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        detail.mPurchaseView.performClick();
        ((ActionDialog) ShadowDialog.getLatestDialog()).negativeButton.performClick();
        assertTrue(waitFor(() -> CoinManager.getInstance().getCoins() == after - 20));
        assertEquals(after - 20, BackendServer.get().user(openId).get("coins").getAsInt());
        assertTrue(BackendServer.get().user(openId).getAsJsonArray("unlocked").toString().contains("\"w6\""));

        // both the sign-in and the unlock are listed
        Thread.sleep(450);  // the page takes one tap in 400 ms of the real clock
        page.ivTransactions.performClick();
        CoinsTransactionsActivity list = Robolectric.buildActivity(CoinsTransactionsActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        FragmentManager fm = list.getSupportFragmentManager();
        assertTrue(waitFor(() -> fm.getFragments().size() == 2 && rows(fm, 0) > 0));
        list.llNtfExpenditure.performClick();
        assertTrue(waitFor(() -> rows(fm, 1) > 0));
    }
}
