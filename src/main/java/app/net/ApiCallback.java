package app.net;

/** Result of a request whose body the caller reads as a whole object. */
public interface ApiCallback<T> {
    void onSuccess(T data);

    void onError(Throwable error);
}
