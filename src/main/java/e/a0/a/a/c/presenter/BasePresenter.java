/*
 * Base presenter holding its view through a weak reference, plus a list of Rx disposables.
 * detachView clears the view and disposes each live entry, but does nothing when attachView was
 * never called; the list itself is not emptied.
 */
package e.a0.a.a.c.presenter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

public abstract class BasePresenter<T> implements Presenter<T> {

    public List<Disposable> subscriptions = new ArrayList<>();

    public WeakReference<T> weakView;

    @Override
    public void attachView(T view) {
        weakView = new WeakReference<>(view);
    }
    public void disposeSubscriptions() {
        for (Disposable disposable : subscriptions) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    @Override
    public void detachView() {

        if (weakView != null) {
            weakView.clear();
            disposeSubscriptions();
        }
    }
}
