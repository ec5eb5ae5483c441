/*
 * Receives a finished call's outcome: the full response on success, otherwise a Throwable.
 */
package app.net2;

import retrofit2.Call;
import retrofit2.Response;

public interface ResultListener<T> {
    void onSuccess(Call<T> call, Response<T> response);

    void onFailure(Call<T> call, Throwable t);
}
