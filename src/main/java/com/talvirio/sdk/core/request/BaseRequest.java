package com.talvirio.sdk.core.request;

import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.core.callback.RequestCallback;
import com.talvirio.sdk.network.task.BaseTask;

/** Sends the requests of one feature context (banner, ...) through their tasks. */
public class BaseRequest<C extends BaseContext> {
    protected final C context;

    public BaseRequest(C context) {
        this.context = context;
    }

    public <Req, Resp> void execute(BaseTask<Req, Resp> task, Req request, RequestCallback<Resp> callback) {
        task.execute(request, callback);
    }
}
