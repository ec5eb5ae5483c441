/*
 * Process-wide singleton, created on first use of Holder. It holds the wallpaper list, a map of
 * extra values, a volatile last-update timestamp and a main item. The list and map start empty and
 * non-null, mainItem starts null and lastUpdate starts at 0.
 */
package app.startup;

import com.prisanex.background.hd.common.bean.MainItem;
import com.prisanex.background.hd.common.bean.WallPaperBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserData {
    public static class Holder {
        public static final UserData INSTANCE = new UserData();
    }

    public List<WallPaperBean> wallpapers;
    public HashMap<String, Object> extras; // 扩展数据
    public volatile long lastUpdate = 0;

    private UserData() {
        wallpapers = new ArrayList<>();
        extras = new HashMap<>();
    }

    public MainItem mainItem;

}
