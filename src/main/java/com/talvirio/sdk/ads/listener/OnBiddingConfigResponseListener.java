package com.talvirio.sdk.ads.listener;

import com.talvirio.sdk.entity.SDKBiddingConfigResponseEntity;

public interface OnBiddingConfigResponseListener {
    void onSuccess(SDKBiddingConfigResponseEntity entity);
    void onFailed(int errorCode, String error);
}
