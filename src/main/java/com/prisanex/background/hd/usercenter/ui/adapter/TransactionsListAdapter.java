/*
 * Binds coin transaction records to rows, showing the title, the creation date as yyyy.MM.dd and a
 * signed coin amount. Any field that fails its check is left unset, so the row view keeps its
 * existing text.
 */
package com.prisanex.background.hd.usercenter.ui.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.TransactionTaskBean;

import app.common.time.DateFormatUtils;

import java.util.Date;
import java.util.Locale;

public class TransactionsListAdapter extends BaseQuickAdapter<TransactionTaskBean.DataBean.ItemInfoBean, BaseViewHolder> {

    public TransactionsListAdapter() {
        super(R.layout.item_coins_transactions);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, TransactionTaskBean.DataBean.ItemInfoBean item) {
        TextView tvTaskRule = helper.getView(R.id.tvTaskRule);
        TextView tvRewardDate = helper.getView(R.id.tvRewardDate);
        TextView tvCoinCount = helper.getView(R.id.tvCoinCount);

        // An empty or null title leaves the text view unchanged.
        if (!TextUtils.isEmpty(item.itemData.title)) {
            tvTaskRule.setText(item.itemData.title);
        }
        // createTime is read as epoch milliseconds. Zero or negative values skip the date, and a
        // formatting failure shows an empty string.
        if (item.createTime > 0) {
            String date = "";
            try {
                Date d = new Date(item.createTime);
                date = DateFormatUtils.create("yyyy.MM.dd").format(d);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvRewardDate.setText(date);
        }
        int addFlag = 0;
        // Only a positive number with a non-empty property is shown. "add" gives a plus sign and
        // any other property a minus, so 5 with "deduct" shows "-5".
        if (item.itemData.number > 0 && !TextUtils.isEmpty(item.itemData.rewardProperty)) {
            if (item.itemData.rewardProperty.equals("add")) {
                addFlag = 1;
            }
            String signedFormat = "-%d";
            if (addFlag == 1){
                signedFormat = "+%d";
            }
            String format = String.format(Locale.getDefault(), signedFormat, Math.abs(item.itemData.number));
            tvCoinCount.setText(format);
        }

    }
}
