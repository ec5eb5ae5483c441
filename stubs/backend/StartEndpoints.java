// Stand-in for the backend's home page feed, part of the backend stand-in (BackendServer): a feed
// request with no type (the home page's first one) answers the home's sections, in the order and
// with the names that the data file's "home" gives, filled from its "wallpapers" and "categories".
// The channel pages under the sections then page through the wallpapers like any feed.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public final class StartEndpoints {
    private StartEndpoints() {
    }

    /** The home's sections as MainDataBean data ({list: [MainItem ...]}), or null for any other request. */
    static JsonObject home(JsonObject data, String path, Map<String, String> p) {
        if (!path.equals("api/wallpaper/feed") || p.containsKey("typeCode") || !data.has("home")) return null;
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("home")) {
            JsonObject section = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            for (String key : new String[] {"position", "typeCode", "typeName"}) {
                if (section.has(key)) item.add(key, section.get(key));
            }
            int size = section.has("size") ? section.get("size").getAsInt() : 0;
            JsonArray infos = new JsonArray();
            if (section.has("first")) infos.add(section.get("first"));
            if (section.has("from")) {
                // One entry per category (a banner, a channel tab, or a topic with its pictures).
                for (JsonElement c : data.getAsJsonArray(section.get("from").getAsString())) {
                    JsonObject category = c.getAsJsonObject();
                    JsonObject info = new JsonObject();
                    // a category's pages are asked for by its typeCode, also where the app passes the uid
                    info.add("uid", category.get("typeCode"));
                    info.add("typeCode", category.get("typeCode"));
                    info.add("typeName", category.get("title"));
                    info.add("title", category.get("title"));
                    info.add("thumbnail", category.get("icon"));
                    info.add("icon", category.get("icon"));
                    if (size > 0) info.add("wallpaperList", wallpapers(data, category.get("typeCode").getAsString(), size, true));
                    infos.add(info);
                }
            } else if (size > 0) {
                infos.addAll(wallpapers(data, item.get("typeCode").getAsString(), size, false));
            }
            item.add("itemInfos", infos);
            list.add(item);
        }
        JsonObject d = new JsonObject();
        d.add("list", list);
        return d;
    }

    /**
     * The update check (UpdateInfo data): the data file's "update" is the newest release; it is an
     * update for an app whose versionCode is lower. Null without an "update" in the data.
     */
    static JsonObject update(JsonObject data, String path, Map<String, String> p) {
        if (!path.equals("api/app/update") || !data.has("update")) return null;
        JsonObject latest = data.getAsJsonObject("update").deepCopy();
        String asked = p.get("versionCode");
        latest.addProperty("hasUpdate", asked != null && latest.get("versionCode").getAsLong() > Long.parseLong(asked));
        return latest;
    }

    /** The first {@code size} wallpapers of a type, whole or only their pictures ("wallpaper"). */
    private static JsonArray wallpapers(JsonObject data, String typeCode, int size, boolean pictures) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("wallpapers")) {
            JsonObject row = e.getAsJsonObject();
            if (out.size() < size && typeCode.equals(row.get("typeCode").getAsString())) {
                out.add(pictures ? row.get("wallpaper") : row);
            }
        }
        return out;
    }
}
