/*
 * Bottom-anchored dialog for writing a comment. The constructor inflates the layout, starts the
 * submit button disabled, attaches CommentTextWatcher to the input and attaches
 * SubmitClickListener to the button. Callers must assign submitListener before a submit click can
 * reach them; the listener receives the input text and the checkbox state. show() refuses to
 * appear over a finishing or destroyed activity, and it resets the window to full width and
 * wrap-content height before showing.
 */
package app.ui.comment;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.base.AppContext;
import app.ui.dialog.SafeDialog;

public class CommentEditDialog extends SafeDialog {
    public Context context;

    /**
     * Stays null until a caller assigns it. SubmitClickListener reads it at click time, so it can
     * be set after construction.
     */
    public CommentEditDialog.CommentSubmitListener submitListener;

    public CommentEditDialog(@NonNull Context context) {
        super(context, 2131886400);
        this.context = context;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(2131493096);
        FrameLayout editLayout = findViewById(2131296655);
        TextView counter = findViewById(2131298059);
        EditText input = findViewById(2131296567);
        CheckBox checkBox = findViewById(2131296474);
        TextView submitButton = findViewById(2131298216);

        submitButton.setSelected(false);
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(new SubmitClickListener( this, input, checkBox));
        input.addTextChangedListener(new CommentTextWatcher(this, counter, input, submitButton));

        Window window = this.getWindow();
        WindowManager windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        // getWindow() can return null; in that case width, height, gravity and animation keep the
        // theme's values.
        if (window != null && windowManager != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // The height is the screen minus the status bar, for example 2340 - 63 = 2277.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = AppContext.getScreenHeight() - AppContext.getStatusBarHeight();
            params.gravity = Gravity.BOTTOM;
            window.setWindowAnimations(2131886318);
            window.setAttributes(params);
        }

        input.setGravity(Gravity.START);
        int layoutDirection = editLayout.getLayoutDirection();
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            input.setGravity(Gravity.END);
        }

    }

    @Override
    public void show() {
        if (this.context != null
                && this.context instanceof Activity) {
            Activity activity = (Activity) this.context;
            // A dialog cannot be attached to the window of an activity that is finishing or
            // destroyed, so showing is skipped instead.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }

        // On every show, this replaces the constructor's screen-minus-status-bar height with
        // WRAP_CONTENT.
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        super.show();
    }

    public interface CommentSubmitListener {
        void onSubmit(CommentEditDialog dialog, String comment, boolean divide);
    }

}
