package app.feedback.dialog;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.mbridge.msdk.R;
import com.prisanex.background.hd.setting.bean.FeedBack;

import app.feedback.callback.ProblemSelectCallback;
import core.util.AppContext;

/**
 * Problem option list. Clicks are forwarded to the host of a ProblemSelectCallback.
 */
public class ProblemOptionView extends SelectionDialog<FeedBack.Problem> {
    public ProblemListener listener; // 列表选择响应

    @Override
    protected void initView(View view) {
        // Rows already in the layout are cleared first, so addOptions starts from an empty list.
        layout = view.findViewById(R.id.id_options);
        layout.removeAllViews();
        addOptions(layout, items);
    }

    /**
     * A row is marked selected only when it equals the current selection. Text is always black.
     */
    @Override
    protected void bindOption(TextView tv, FeedBack.Problem info) {
        // 绑定显示的数据
        tv.setSelected(selected != null && selected.equals(info));
        Resources resources = AppContext.getContext().getResources();
        if (selected != null) {
            selected.equals(info);
        }
        tv.setTextColor(resources.getColor(R.color.black));
    }

    /**
     * The listener must be a ProblemSelectCallback, or the cast throws. With no listener, the
     * click only closes the dialog.
     */
    @Override
    protected void onOptionClick(View v, FeedBack.Problem info) {
        // 点击
        if (listener != null) {
            ((ProblemSelectCallback) listener).host.onProblemOptionSelect(v, info);
        }
    }

    public interface ProblemListener {

    }

}
