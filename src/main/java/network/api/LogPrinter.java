/*
 * Logger for HttpLoggingInterceptor that prints each log line to standard output behind a fixed
 * RetrofitLog prefix.
 */
package network.api;

public final class LogPrinter implements okhttp3.logging.HttpLoggingInterceptor.Logger {
    public static final LogPrinter INSTANCE = new LogPrinter();

    @Override
    public final void log(String msg) {

        String url = "RetrofitLog \t====\t ";
        String retrofitBack = url + " retrofitBack ====> " + msg;
        System.out.println(retrofitBack);
    }
}
