/*
 * Handles the response to a coin request. When the body's data object parses, it sets the sync
 * flag, saves data.coins to the current user on an IO thread through CoinUpdateTask and notifies
 * CoinManager listeners. An exception while parsing, or a failed call, clears the flag.
 */
package app.data;

import app.base.AppContext;

import com.blankj.utilcode.util.ThreadUtils;

import network.api.ResultCallback;

import retrofit2.Call;
import retrofit2.Response;

import org.json.JSONObject;

public class CoinRequestCallback implements ResultCallback<String> {

    public CoinRequestCallback(CoinManager manager) {

    }

    @Override
    public void onSuccess(Call<String> call, Response<String> response) {
        String data = response.body();
        try {
            JSONObject jsonObject = AppContext.getJsonObject(data, "data", null);
            // optInt gives 0 when coins is absent or not numeric.
            int coins = jsonObject.optInt("coins");
            CoinManager.setSyncFlag(true);
            CoinManager manager = CoinManager.getInstance();
            ThreadUtils.executeByIo(new CoinUpdateTask(manager, coins));
            CoinManager.getInstance().notifyChange(coins);
        } catch (Exception e) {
            CoinManager.setSyncFlag(false);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable throwable) {
        CoinManager.setSyncFlag(false);
    }
}
