/*
 * Bottom list of feedback problem choices built on SelectionDialog. The base setup inflates the
 * layout and calls initView, which fills the options container from items. bindOption marks the
 * entry equal to the current selection. A click reaches the listener first, and then the base
 * class dismisses the dialog.
 */
package app.feedback.dialog;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.setting.bean.FeedBack;

import app.base.AppContext;

/**
 * Problem option list. Clicks are forwarded to its ProblemListener.
 */
public class ProblemOptionView extends SelectionDialog<FeedBack.Problem> {
    public ProblemListener listener; // 列表选择响应

    @Override
    protected void initView(View view) {
        layout = view.findViewById(R.id.id_options);
        // Clearing first keeps a repeated initView from stacking a second copy of every option.
        layout.removeAllViews();
        addOptions(layout, items);
    }

    @Override
    protected void bindOption(TextView tv, FeedBack.Problem info) {
        // 绑定显示的数据
        tv.setSelected(selected != null && selected.equals(info));
        Resources resources = AppContext.getContext().getResources();
        if (selected != null) {
            selected.equals(info);
        }
        // Every option gets black text, so the selected state is the only difference between
        // options.
        tv.setTextColor(resources.getColor(R.color.black));
    }

    /**
     * With no listener, the click only closes the dialog.
     */
    @Override
    protected void onOptionClick(View v, FeedBack.Problem info) {
        // 点击
        if (listener != null) {
            listener.onProblemOptionSelect(v, info);
        }
    }

    public interface ProblemListener {
        void onProblemOptionSelect(View v, FeedBack.Problem info);
    }

}
