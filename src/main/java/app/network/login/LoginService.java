/*
 * Retrofit interface for the login endpoints; each method POSTs a prebuilt RequestBody.
 * getUserInfo and loginThird return parsed beans, while destroyAccount and requestToken return the
 * response text as a String.
 */
package app.network.login;

import com.ralrilor.common.login.bean.pojo.LoginBean;
import com.ralrilor.common.login.bean.pojo.UseInfoBean;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 登录相关服务，获取token
 */
public interface LoginService {

    @POST("api/user_info")
    Call<UseInfoBean> getUserInfo(@Body RequestBody body);

    @POST("api/destroy")
    Call<String> destroyAccount(@Body RequestBody body);

    //获取用户token
    @POST("oauth/token")
    Call<String> requestToken(@Body RequestBody body);

    //第三方账号登录
    @POST("login/third")
    Call<LoginBean> loginThird(@Body RequestBody body);

}
