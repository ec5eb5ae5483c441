/*
 * Builds a titled dialog with a replaceable content area and up to two text buttons; the setters
 * return the dialog so calls can be chained before show. Button clicks go through
 * PrimaryClickListener and SecondaryClickListener, which read the listener fields at click time,
 * run them, then dismiss, while the close icon dismisses directly. show does nothing when the
 * owning Activity is finishing or destroyed, and dismiss comes from SafeDialog, which swallows
 * exceptions.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prisanex.background.hd.R;

public class ActionDialog extends SafeDialog {
    public LinearLayout headerLayout;
    public TextView titleView;
    public TextView positiveButton, negativeButton;

    public ImageView closeButton;
    public FrameLayout contentContainer;
    public View.OnClickListener positiveListener;
    public View.OnClickListener negativeListener;
    public Context context;

    public ActionDialog(@NonNull Context context) {
        // The theme goes to the Dialog constructor, and SafeDialog runs initView there, before any
        // of this constructor's body.
        super(context, 2131886320);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(2131492978);
        headerLayout = findViewById(R.id.dialog_header);
        ImageView iconView = findViewById(2131296859);
        closeButton = findViewById(R.id.dialog_x);
        titleView = findViewById(R.id.tv_title);
        positiveButton = findViewById(R.id.dialog_positive);
        negativeButton = findViewById(R.id.dialog_negative);

        contentContainer = findViewById(R.id.content_container);

        //点击关闭事件
        closeButton.setOnClickListener(new CloseClickListener(this));
        //点击“取消”事件
        negativeButton.setOnClickListener(new SecondaryClickListener(this));
        //点击“确定”事件
        positiveButton.setOnClickListener(new PrimaryClickListener(this));

        //头部背景
        headerLayout.setBackgroundResource(2131231513);
        //标题
        titleView.setTextColor(getContext().getResources().getColor(2131099796));
        //“确定”按钮
        positiveButton.setTextColor(getContext().getResources().getColor(2131099793));
        //“取消”按钮
        negativeButton.setTextColor(getContext().getResources().getColor(2131099794));
    }

    /**
     * Clears the container first so that repeated calls replace the message instead of stacking
     * views. The layout is inflated with attachToRoot false and then added exactly once.
     */
    public ActionDialog setMessage(String message) {
        if (contentContainer.getChildCount() != 0) {
            contentContainer.removeAllViews();
        }
        View view = LayoutInflater.from(getContext()).inflate(
                2131492980, contentContainer, false
        );
        TextView textView = view.findViewById(R.id.tv_message);
        textView.setText(message);
        textView.setTextColor(getContext().getResources().getColor(2131099795));
        contentContainer.addView(view);
        return this;
    }

    /**
     * Only makes the button visible and stores the listener. PrimaryClickListener reads the field
     * at click time, so calling this again after show swaps the action. A null listener still
     * leaves the click dismissing.
     */
    public ActionDialog setPositiveButton(String text, View.OnClickListener listener) {

        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setText(text);
        positiveListener = listener;
        return this;
    }

    /**
     * Same as setPositiveButton, for the negative button, whose listener is read by
     * SecondaryClickListener.
     */
    public ActionDialog setNegativeButton(String text, View.OnClickListener listener) {
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setText(text);
        negativeListener = listener;
        return this;
    }

    @Override
    public void show() {
        // Any non-Activity context always shows. An Activity that is finishing or destroyed turns
        // this into a no-op, so no window is attached to a dead page.
        if (context != null
                && context instanceof Activity
                && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        super.show();
    }

}
