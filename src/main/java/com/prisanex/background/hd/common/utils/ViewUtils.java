/*
 * Uses reflection on a PopupMenu's private popup helper to make the menu show item icons and use a
 * fixed content width instead of measuring its items. Any reflective failure is printed and
 * swallowed.
 */
package com.prisanex.background.hd.common.utils;

import android.annotation.SuppressLint;

import androidx.annotation.Keep;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;

import app.base.AppContext;
import app.tools.android.util.DensityUtils2;

import java.lang.reflect.Field;

public class ViewUtils {

    @SuppressLint("RestrictedApi")
    @Keep
    public static void reflectForceShowIcon(PopupMenu menu)  {
        try {
            //反射获取mPopup属性
            Field field = menu.getClass().getDeclaredField("mPopup");
            field.setAccessible(true);
            //获取mPopup的值
            MenuPopupHelper menuPopupHelper = (MenuPopupHelper) field.get(menu);
            //设置强制显示图标
            menuPopupHelper.setForceShowIcon(true);
            // 修改宽度
            Field mPopupField = menuPopupHelper.getClass().getDeclaredField("mPopup");
            mPopupField.setAccessible(true);
            Class clz = Class.forName("androidx.appcompat.view.menu.StandardMenuPopup");
            Field contenWidth = clz.getDeclaredField("mContentWidth");
            Field wrapContent = clz.getDeclaredField("mHasContentWidth");
            contenWidth.setAccessible(true);
            wrapContent.setAccessible(true);
            // The width is the smaller of 130 dp in pixels and half the screen width (the shift by
            // one halves it). On a 1080 px screen the cap is 540, so a 390 px result for 130 dp
            // wins.
            contenWidth.set(menuPopupHelper.getPopup(), Math.min(DensityUtils2.dp2px(130.0F), AppContext.getScreenWidth() >> 1));
            wrapContent.set(menuPopupHelper.getPopup(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
