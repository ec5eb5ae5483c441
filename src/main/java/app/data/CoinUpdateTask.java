/*
 * Background task that stores a coin value on the current user through UserManager, refreshes
 * AppConfig.userInfo and sets the sync flag to true. Without a current user it changes nothing.
 * Unlike the task in CoinManager.updateCoins, it sets the flag to true.
 */
package app.data;

import app.data.bean.UserInfo;
import app.startup.AppConfig;

import com.blankj.utilcode.util.ThreadUtils;

public class CoinUpdateTask extends ThreadUtils.SimpleTask<Object> {

    public final long coins;

    public CoinUpdateTask(CoinManager manager, long coins) {
        this.coins = coins;
    }

    @Override
    public Object doInBackground() throws Throwable {
        UserManager userManager = UserManager.InstanceHolder.instance;
        UserInfo current = userManager.findCurrent();
        if (current != null) {
            current.setCoins(coins);
            AppConfig.userInfo = current;
            userManager.saveUser(current);
            CoinManager.setSyncFlag(true);
        }
        return null;
    }

    @Override
    public void onSuccess(Object aVoid) {

    }
}
