/*
 * Singleton converter that wraps a String parameter as a text/plain request body, using the media
 * type defined by ScalarsConverterFactory.
 */
package app.network.converter.string;

import okhttp3.RequestBody;

import retrofit2.Converter;

/**
 * String RequestBody
 */

public final class StringRequestBodyConverter implements Converter<String, RequestBody> {

    public final static StringRequestBodyConverter INSTANCE = new StringRequestBodyConverter();

    @Override
    public RequestBody convert(String value) {
        return RequestBody.create(ScalarsConverterFactory.TEXT_PLAIN, value);
    }
}
