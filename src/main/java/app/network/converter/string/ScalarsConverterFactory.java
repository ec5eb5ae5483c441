/*
 * Lets Retrofit send and receive plain String values: requestBodyConverter and
 * responseBodyConverter each return a converter only when the declared type is exactly
 * String.class. Otherwise they return null, which makes Retrofit ask its next registered factory.
 */
package app.network.converter.string;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class ScalarsConverterFactory extends Converter.Factory {

    /**
     * Media type shared with StringRequestBodyConverter for every String request body.
     */
    public final static MediaType TEXT_PLAIN = MediaType.parse("text/plain");

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        //返回 String.class 参数转换器
        Class<?> rawType = String.class;
        if (rawType.equals(type)) {
            return StringRequestBodyConverter.INSTANCE;
        }
        return null;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (String.class.equals(type)) {
            return ResponseBody::string;
        }
        return null;
    }

}
