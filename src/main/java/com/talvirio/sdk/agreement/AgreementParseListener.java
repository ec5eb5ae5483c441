package com.talvirio.sdk.agreement;

import com.talvirio.sdk.agreement.vast.VastEntity;

public interface AgreementParseListener {
    void onStartParse();
    void onParseSuccess(VastEntity entity);
    void onParseFailed();
    void onParseCanceled();
}
