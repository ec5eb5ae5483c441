package com.ralrilor.app.permissionlib.guide.callback;

/**
 * Told when one permission of the guide changes and when the whole request ends.
 */
public interface IPSChangedListener {
    void onRequestFinished(boolean allGranted);

    void onStateChanged(int permissionType, boolean granted);
}
