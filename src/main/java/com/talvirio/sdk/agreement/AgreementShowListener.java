package com.talvirio.sdk.agreement;

public interface AgreementShowListener {
    void onImpression();
    void onClick(String url);
    void onClose();
    void onEndCardShow();
    void onMediaFinish();
    void onShowError(int errorCode, String message);
}
