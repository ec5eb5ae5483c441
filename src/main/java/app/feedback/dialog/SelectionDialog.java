/*
 * Abstract base for bottom option lists. setup stores the context, items and current selection,
 * wraps the inflated list layout in a cancelable ConfigurableDialog, and then calls the subclass
 * initView, which sets layout and calls addOptions. addOptions builds one centered TextView per
 * item, with dividers between them, and takes each label from getType. Each click is debounced,
 * calls onOptionClick and then dismisses the dialog. setup has to run first because addOptions
 * reads context and dialog.
 */
package app.feedback.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.startup.click.ClickDebounceListener;
import app.ui.dialog.ConfigurableDialog;
import app.util.BundleUtils;

import java.util.List;

public abstract class SelectionDialog<T extends SelectionDialog.OptionItem> {
    public Context context; // 设置所属的的用于弹出的窗口
    public List<T> items; // 点击列表
    public T selected; // 当前被选中的
    public LinearLayout layout;
    public LayoutInflater inflater;

    /**
     * Built by setup and left unshown there; it stays null until setup runs.
     */
    public ConfigurableDialog dialog;

    /**
     * 在这里创建需要初始化的数据，layout 必写
     **/
    protected abstract void initView(View view);


    /**
     * 绑定数据到列表中的选项上, T是绑定的数据，请先绑定数据类型
     **/
    protected abstract void bindOption(TextView tv, T info);

    /**
     * Called before the dialog is dismissed, so the handler runs while the list is still visible.
     */
    protected abstract void onOptionClick(View v, T info);

    public void addOptions(LinearLayout layout, List<T> items) {
        // An empty list adds nothing, leaving the container blank.
        for (int i = 0; i < items.size(); i++) {
            final T info = items.get(i);

            // 显示的选项
            TextView tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            // The view is added before its params are read, because getLayoutParams is null until
            // the view has a parent; the LinearLayout parent supplies LinearLayout.LayoutParams,
            // which makes the cast valid.
            layout.addView(tv);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv.getLayoutParams();
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            lp.height = (int) BundleUtils.getDimension(2131165584);
            lp.gravity = Gravity.CENTER;

            // 每个选项的分割线
            if (i < items.size() - 1) {
                View div = new View(context);
                div.setBackgroundResource(2131100094);
                layout.addView(div);
                ViewGroup.MarginLayoutParams divLp = (ViewGroup.MarginLayoutParams) div.getLayoutParams();
                divLp.width = LinearLayout.LayoutParams.MATCH_PARENT;
                divLp.height = (int) BundleUtils.getDimension(2131165392);
                div.setLayoutParams(divLp);
            }

            // The label is set before bindOption, so a subclass can still change the text or its
            // styling.
            tv.setText(info.getType());
            // 绑定数据，需要在使用的时候绑定
            bindOption(tv, info);

            // Set after bindOption, so this 16sp size wins over any size the subclass applies.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setOnClickListener(new ClickDebounceListener() {
                @Override
                public void onThrottledClick(View v) {
                    // info is a final per-iteration local, so each listener reports its own item
                    // rather than the last one.
                    onOptionClick(v, info);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Returns this for chaining, and the caller still has to show the dialog.
     */
    public SelectionDialog setup(Context context, List<T> items, @Nullable T selected) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.selected = selected;
        this.items = items;
        //点击的下拉列表布局
        View view = inflater.inflate(2131492998, null);
        ConfigurableDialog.Builder builder = new ConfigurableDialog.Builder(context);
        builder.contentView = view;
        builder.gravity = Gravity.BOTTOM;
        builder.cancelable = true;
        dialog = new ConfigurableDialog(builder);
        // 让子类初始化需要初始化的 view
        this.initView(view);

        return this;
    }

    /**
     * Items supply getType, which becomes each option's visible text.
     */
    public interface OptionItem {
        String getType();

    }

}
