/*
 * Logger for OkHttp's logging interceptor whose log method drops each message.
 */
package app.net2;

import okhttp3.logging.HttpLoggingInterceptor;

public final class NoOpLogger implements HttpLoggingInterceptor.Logger {
   public static final NoOpLogger INSTANCE = new NoOpLogger();

   @Override
   public final void log(String message) {
   }
}
