/*
 * Pair of callbacks that TokenCheckedCallback calls once its own checks are done.
 */
package network.api;

import retrofit2.Response;

public interface ResultCallback<T> {
    void onSuccess(retrofit2.Call<T> call, Response<T> response);

    void onFailure(retrofit2.Call<T> call, Throwable t);
}
