package network.api;

import androidx.annotation.NonNull;

import com.ralrilor.common.login.exception.RefreshTokenInvalidException;

import java.util.ArrayList;
import java.util.List;

import o.x;

import org.json.JSONException;

public abstract class TokenCheckedCallback implements HttpConstants {

    /**
     * This class only ever adds to the list, so it grows with every enqueued call.
     */
    public List<o.d_2> callbacks = new ArrayList<>();

    public  <T> void  enqueue(o.d_2<T> call, ResultCallback<T> callback) {
        callbacks.add(call);
        call.b(new o.f_2<T>() {

            @Override
            public void b(@NonNull o.d_2<T> call, @NonNull x<T> response) {
                // request success
                if (response.a.e_4 == 200 && response.a()) {

                    ///1.checkToken
                    if (response.b instanceof String) {
                        // Only String bodies are inspected. Text that is not JSON is logged here
                        // and still reaches onSuccess.
                        try {
                            n.c.b_2 jsonObject = new n.c.b_2((String) response.b);
                            int code = jsonObject.optInt("code");
                            // A JSON code of 10404 is reported as a failure even though the HTTP
                            // layer succeeded.
                            if (code == 10404) {
                                callback.onFailure(call, new RefreshTokenInvalidException("RefreshToken 过期" + response.a.d, 10404));
                                return;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    ///2.callback
                    callback.onSuccess(call, response);
                } else {
                    callback.onFailure(call, new Throwable(response.a.e_4 + "网络层请求失败" + response.a.d));
                }
            }

            @Override
            public void a(@NonNull o.d_2<T> call, @NonNull Throwable t) {
                callback.onFailure(call, t);

            }
        });


    }


}
