package app.ads.sdk.core.common;

/**
 * The outcome of a parse: a Success holding the value, or an Error with a message, a code and the
 * exception that caused it (may be null).
 */
public abstract class Result<T> {

    public static final class Success<T> extends Result<T> {
        public final T value;

        public Success(T value) {
            this.value = value;
        }
    }

    public static final class Error<T> extends Result<T> {
        public final String message;
        public final int code;
        public final Throwable exception;

        public Error(String message, int code, Throwable exception) {
            this.message = message;
            this.code = code;
            this.exception = exception;
        }
    }
}
