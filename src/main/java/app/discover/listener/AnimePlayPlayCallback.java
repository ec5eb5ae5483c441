/*
 * Network callback that records a success in shared preferences under isPlayAnimeVideo and does
 * nothing on failure.
 */
package app.discover.listener;

import com.prisanex.background.hd.common.bean.netbean.BaseNetModel;
import com.prisanex.background.hd.discover.ui.activity.AnimePlayActivity;

import app.storage.prefs.SpUtils;

import network.api.ResultCallback;

import retrofit2.Call;
import retrofit2.Response;

public class AnimePlayPlayCallback implements ResultCallback<BaseNetModel> {
    /**
     * The activity argument is not kept.
     */
    public AnimePlayPlayCallback(AnimePlayActivity animePlayActivity) {
    }

    @Override
    public void onSuccess(Call<BaseNetModel> call, Response<BaseNetModel> response) {
        // Writes true without inspecting the response; a failure leaves whatever value was stored
        // before.
        SpUtils.putValue("isPlayAnimeVideo", Boolean.TRUE, false);
    }

    @Override
    public void onFailure(Call<BaseNetModel> call, Throwable t) {

    }
}
