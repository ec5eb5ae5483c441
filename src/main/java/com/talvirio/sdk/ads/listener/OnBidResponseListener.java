package com.talvirio.sdk.ads.listener;

import com.talvirio.sdk.entity.SDKBidResponseEntity;

public interface OnBidResponseListener {
    void onSuccess(SDKBidResponseEntity responseData);
    void onFailed(SDKBidResponseEntity responseData, int code, String message);
}
