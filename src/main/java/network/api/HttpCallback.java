package network.api;

/** A ResultCallback by the name the data managers give it. */
public interface HttpCallback<T> extends ResultCallback<T> {
}
