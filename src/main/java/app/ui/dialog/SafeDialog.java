/*
 * Dialog base class whose constructor calls the overridable initView hook, so overrides run before
 * subclass fields are initialized. Any exception from dismiss is swallowed.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

public class SafeDialog extends Dialog {

    public SafeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }


    public void initView() {
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception ignore) {
        }
    }

}
