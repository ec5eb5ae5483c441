// Stand-in for the Facebook share SDK (outside SDK, not rebuilt): routes activity results to the dialogs' callbacks.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
