package app.net2;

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
      if (response.a.e_4 == 200 && response.isSuccessful()) {
         T body = response.b;
         if (body instanceof String) {
            try {
               n.c.b_2 body1 = new n.c.b_2((String) response.b);
               body1.optInt("code");
            } catch (JSONException e) {
               e.printStackTrace();
            }
         }

         listener.onSuccess(call, response);
      } else {
         listener.onFailure(call, new Throwable(response.a.e_4 + "网络层请求失败" + response.a.d));
      }
   }

   @Override
   public void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {
      listener.onFailure(call, t);
   }
}
