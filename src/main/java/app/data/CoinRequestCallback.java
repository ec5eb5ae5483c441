package app.data;

import app.core.AppContext;

import e.d.a.b.r;

import network.api.ResultCallback;

import o.d_2;
import o.x;

import org.json.JSONObject;

/**
 * On success it sets sync_coin_change to true, queues the user update and notifies listeners. Any
 * failure sets the flag to false.
 */
public class CoinRequestCallback implements ResultCallback<String> {

    public CoinRequestCallback(CoinManager manager) {

    }

    @Override
    public void onSuccess(d_2<String> call, x<String> response) {
        String data = response.b;
        try {
            // If reading the body throws, the flag is set false and listeners are not told. A
            // missing coins field reads as 0.
            JSONObject jsonObject = AppContext.getJsonObject(data, "data", null);
            int coins = jsonObject.optInt("coins");
            CoinManager.setSyncFlag(true);
            CoinManager manager = CoinManager.getInstance();
            r.b(new CoinUpdateTask(manager, coins));
            CoinManager.getInstance().notifyChange(coins);
        } catch (Exception e) {
            CoinManager.setSyncFlag(false);
        }
    }

    @Override
    public void onFailure(d_2<String> call, Throwable throwable) {
        CoinManager.setSyncFlag(false);
    }
}
