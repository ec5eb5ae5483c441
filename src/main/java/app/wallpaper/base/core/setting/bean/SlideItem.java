package app.wallpaper.base.core.setting.bean;

import app.data.bean.UserInfo;

/**
 * One row of the side menu: its menu id (121 is the account row), its title, whether choosing it
 * moves the selection, and for the account row the signed-in user (null when signed out).
 */
public class SlideItem {
    public int menuId;
    public String title;
    public boolean selectable;
    public UserInfo user;

    public SlideItem(int menuId, String title, boolean selectable) {
        this.menuId = menuId;
        this.title = title;
        this.selectable = selectable;
    }
}
