/*
 * Lets Retrofit read and send String bodies as raw text. For String it returns a converter, and
 * for any other type it returns null, so Retrofit moves on to the next registered factory.
 */
package app.net.convert;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class PlainTextConverterFactory extends Converter.Factory {
   public static final MediaType mediaType = MediaType.get("text/plain");

   @Override
   public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
      // ResponseBody.string() reads the whole body into memory and decodes it with the charset
      // from its content type.
      return String.class.equals(type) ? (val) -> val.string() : null;
   }

   @Override
   public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
      return String.class.equals(type) ? PlainTextBodyConverter.INSTANCE : null;
   }
}
