package app.seltanex.base;

/**
 * A view of the header's MVP pair; the presenter hands itself over when it starts.
 */
public interface BaseView<T> {
    void setPresenter(T presenter);
}
