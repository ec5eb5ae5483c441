/*
 * Adapts Retrofit's Callback to a ResultListener, routing HTTP replies and transport errors to its
 * two methods.
 */
package app.net2;

import java.net.HttpURLConnection;
import androidx.annotation.NonNull;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResponseCallback<T> implements Callback<T> {
   public final ResultListener listener;

   public ResponseCallback(CallHolder callHolder, ResultListener listener) {
      this.listener = listener;
   }

   @Override
   public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
      // Only status 200 counts as success. A 201 or 204 reply still goes to onFailure, with a
      // message built from the status code and reason phrase.
      if (response.raw().code() == HttpURLConnection.HTTP_OK && response.isSuccessful()) {
         T body = response.body();
         if (body instanceof String) {
            try {
               // A String body that is not a JSON object only prints a stack trace, and onSuccess
               // still runs.
               org.json.JSONObject json = new org.json.JSONObject((String) response.body());
               json.optInt("code");
            } catch (JSONException e) {
               e.printStackTrace();
            }
         }

         listener.onSuccess(call, response);
      } else {
         listener.onFailure(call, new Throwable(response.raw().code() + "网络层请求失败" + response.raw().message()));
      }
   }

   @Override
   public void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {
      // Transport failures, such as I/O errors or a cancelled call, are passed on unchanged.
      listener.onFailure(call, t);
   }
}
