/*
 * Holds the user's coin balance and passes changes to observers. getCoins reads the balance from
 * preferences or from the logged-in user. updateCoins notifies registered listeners on the
 * caller's thread, then writes the value to the current user on an IO thread through UserManager.
 * setSyncFlag stores the sync_coin_change preference, which CoinRequestCallback and CoinUpdateTask
 * also set.
 */
package app.data;

import app.backup.sync.LoginManager;
import app.data.bean.UserInfo;
import app.net.auth.LoginNetHelper;
import app.startup.AppConfig;
import app.storage.prefs.SpUtils;

import com.blankj.utilcode.util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class CoinManager {
    /**
     * Volatile, so the double-checked lock in getInstance never hands out a partly constructed
     * instance.
     */
    public static volatile CoinManager instance;

    public List<CoinChangeListener> listeners = new ArrayList<>();

    public final LoginNetHelper reportClient = new LoginNetHelper();

    public static CoinManager getInstance() {
        if (instance == null) {
            synchronized (CoinManager.class) {
                if (instance == null) {
                    instance = new CoinManager();
                }
            }
        }
        return instance;
    }

    /**
     * When the preference first_open_above_132 is true, the balance is the stored
     * key_credit_total, or 0 if it was never written. Otherwise it is the coins field of
     * LoginManager's current user.
     */
    public long getCoins() {
        boolean isFirstOpen = SpUtils.getBoolean2("first_open_above_132", false);
        if (isFirstOpen) {
            return SpUtils.getLongWithDefault("key_credit_total", 0L);
        }
        long coin = LoginManager.LoginManagerHolder.instance.getCurrentUser().coins;
        return coin;
    }

    public void notifyChange(long currentCoins) {
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        // Runs each listener synchronously on the calling thread, in registration order, and skips
        // null entries.
        for (CoinChangeListener listener : listeners) {
            if (listener != null) {
                listener.onChange(currentCoins);
            }
        }
    }

    public void addListener(CoinChangeListener listener) {
        if (listeners != null) {
            // contains compares with equals, so registering the same listener twice keeps one
            // entry.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public interface CoinChangeListener {
        void onChange(long currentCoins);
    }

    /**
     * Listeners are notified first, on the caller's thread. The task passed to ThreadUtils.b then writes the
     * coins to the current user and sets sync_coin_change to false. Without a current user,
     * nothing is saved and the flag is left unchanged.
     */
    public void updateCoins(long coins) {
        notifyChange(coins);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                UserManager userManager = UserManager.InstanceHolder.instance;
                UserInfo current = userManager.findCurrent();
                if (current != null) {
                    current.setCoins(coins);
                    AppConfig.userInfo = current;
                    userManager.saveUser(current);
                    setSyncFlag(false);
                }
                return null;
            }

            @Override
            public void onSuccess(Object aVoid) {

            }
        });
    }

    public static void setSyncFlag(boolean status) {
        SpUtils.putValue("sync_coin_change", status, false);
    }
}
