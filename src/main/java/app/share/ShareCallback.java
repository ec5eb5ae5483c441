/*
 * Hooks for a share's start, success, error or cancellation.
 */
package app.share;

public abstract class ShareCallback {

    public abstract void onStart();

    public abstract void onSuccess();

    public abstract void onError(Exception ex);

    public abstract void onCancel();

}
