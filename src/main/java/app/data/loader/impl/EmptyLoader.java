/*
 * fetch and release do nothing, so only a flagId of "end" ever gets an answer.
 */
package app.data.loader.impl;

import java.util.Map;

public class EmptyLoader extends BaseFlagLoader {
    @Override
    public void fetch(Map<String, Object> params, Callback callback) {
    }

    @Override
    public void release() {
    }
}
