/*
 * Base for the user-related grid adapters: it gives BaseQuickAdapter one layout resource for every
 * row and adds a public personal flag with a getter and setter.
 */
package com.prisanex.background.hd.setting.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class UserRelativeAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    public UserRelativeAdapter(int layoutResId) {
        super(layoutResId);
    }

    public boolean personal;

    public boolean isPersonal() {
        return personal;
    }

    public void setPersonal(boolean personal) {
        this.personal = personal;
    }
}
