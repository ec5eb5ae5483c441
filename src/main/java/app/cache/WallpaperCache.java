/*
 * Holds three static, process-wide maps keyed by string: wallpaper lists, parameter maps and
 * personalized paper lists. Nothing in this class bounds or clears them.
 */
package app.cache;

import com.prisanex.background.hd.common.bean.WallPaperBean;

import app.data.bean.PersonalizedPaper;

import java.util.HashMap;
import java.util.List;

public class WallpaperCache {
    public static HashMap<String, List<WallPaperBean>> wallpapers = new HashMap<>();
    public static HashMap<String, HashMap<String, Object>> params = new HashMap<>();
    public static HashMap<String, List<PersonalizedPaper>> items = new HashMap<>();
}
