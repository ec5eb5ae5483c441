/*
 * An edit text that closes its input dialog on the back key before the keyboard consumes the key.
 * A listener set through setOnKeyBackListener leads to the dialog to close.
 */
package com.prisanex.background.hd._4d.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import app.ui.comment.InputEditTextListener;

public class InputEditText extends AppCompatEditText {
    public interface OnKeyBackListener {


    }

    private OnKeyBackListener onKeyBackListener;

    public InputEditText(Context context) {
        super(context);
    }

    public InputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnKeyBackListener(OnKeyBackListener onKeyBackListener) {
        // May be null, in which case back presses only reach the default handling.
        this.onKeyBackListener = onKeyBackListener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Reacts only on ACTION_UP, so one back press closes the input dialog once. The key still goes
        // to super so the keyboard handles it normally.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            if (onKeyBackListener != null) {
               // The listener must be an InputEditTextListener, otherwise this cast throws a
               // ClassCastException. Its dialog field is what gets dismissed.
               InputEditTextListener  editTextListener = ((InputEditTextListener) this.onKeyBackListener);
                editTextListener.dialog.hideKeyboardAndDismiss();
            }
        }

        return super.onKeyPreIme(keyCode, event);
    }


}
