package com.talvirio.sdk.agreement.vast;

public interface OnClickOpenListener {
    void onOpenSuccess();
    void onOpenFailed(int errorCode, String errorMsg);
}
