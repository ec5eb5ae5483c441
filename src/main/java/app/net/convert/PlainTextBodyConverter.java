/*
 * Turns a String request argument into a request body with the shared text/plain media type; the
 * factory returns this one stateless instance for every String body it handles.
 */
package app.net.convert;

import okhttp3.RequestBody;

import retrofit2.Converter;

public final class PlainTextBodyConverter implements Converter<String, RequestBody> {
    public static final PlainTextBodyConverter INSTANCE = new PlainTextBodyConverter();

    @Override
    public final RequestBody convert(String value) {
        return RequestBody.create(PlainTextConverterFactory.mediaType, value);
    }
}
