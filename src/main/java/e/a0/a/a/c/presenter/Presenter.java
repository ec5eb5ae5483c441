package e.a0.a.a.c.presenter;

/**
 * Presenter that can be attached to and detached from a view.
 *
 * @param <T> view type
 */
public interface Presenter<T> {
    /**
     * Called with the view this presenter works for; pair each call with detachView.
     */
    void attachView(T view);

    void detachView();

}
