/*
 * Handles the IP lookup reply by writing its regionCode into the shared AppConfig.ipRegionCode. A
 * failed call, a reply without data or an empty regionCode leaves the old value in place.
 */
package app.ui.util;

import android.text.TextUtils;

import app.startup.AppConfig;

import com.prisanex.background.hd.common.bean.IpBean;

import network.api.ResultCallback;

import retrofit2.Call;
import retrofit2.Response;

public class IpLocationCallback implements ResultCallback<IpBean>{

    @Override
    public void onSuccess(Call<IpBean> call, Response<IpBean> response) {
        // Retrofit returns a null body for non-2xx responses, so an error status changes nothing.
        IpBean result = response.body();
        if(null!=result&&null!=result.data){
            // Only a non-empty regionCode changes ipRegionCode; a non-empty updateUrl then overrides
            // it.
            if(null!=result.data&&!TextUtils.isEmpty(result.data.regionCode)){
                AppConfig.ipRegionCode = result.data.regionCode;
                if(!TextUtils.isEmpty(AppConfig.updateUrl)){
                    AppConfig.ipRegionCode = AppConfig.updateUrl;
                }
            }
        }

    }

    @Override
    public void onFailure(Call<IpBean> call, Throwable t) {

    }
}
