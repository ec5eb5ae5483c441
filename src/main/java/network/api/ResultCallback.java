package network.api;

import o.x;

/**
 * TokenCheckedCallback.enqueue calls exactly one of these for each result or failure it receives.
 */
public interface ResultCallback<T> {
    void onSuccess(o.d_2<T> call, x<T> response);

    void onFailure(o.d_2<T> call, Throwable t);
}
