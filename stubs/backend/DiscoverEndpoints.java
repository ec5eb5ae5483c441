// Stand-in for the backend's discover endpoints (anime dramas, follows, watch history, votes,
// comments, likes and notices), part of the backend stand-in (BackendServer). It builds its
// dramas from the data file's "anime" and "channels" collections and its system notices from
// "notices", and keeps what users post (follows, history, votes, comments, likes, notices) in
// memory.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class DiscoverEndpoints {
    private final JsonObject data;
    /** Per user (openId): followed drama uids, watched drama uids (newest first), voted uids. */
    private final Map<String, Set<String>> follows = new HashMap<>();
    private final Map<String, List<String>> history = new HashMap<>();
    private final Map<String, Set<String>> votes = new HashMap<>();
    /** Comments by the topic (drama, episode or wallpaper uid) they belong to, newest first. */
    private final Map<String, List<JsonObject>> comments = new LinkedHashMap<>();
    /** Who liked each comment. */
    private final Map<String, Set<String>> commentLikes = new HashMap<>();
    /** Per user: comment and like notices, newest first. */
    private final Map<String, List<JsonObject>> commentNotices = new HashMap<>();
    private final Map<String, List<JsonObject>> likeNotices = new HashMap<>();

    public DiscoverEndpoints(JsonObject data) {
        this.data = data;
    }

    /** The reply for a discover path, or null when the path is not one of them. */
    public synchronized JsonObject handle(String path, Map<String, String> p, JsonObject user) {
        String me = user == null ? null : user.get("openId").getAsString();
        switch (path) {
            case "api/anime/feed": {
                String typeCode = p.getOrDefault("typeCode", "");
                JsonObject drama = drama(typeCode, me, true);
                if (drama != null) return ok(mainList(single(null, list(drama), "", "")));
                return items(typeCode, p.get("minCursor"), size(p), me);
            }
            case "api/wallpaper/detail": {
                JsonObject drama = drama(p.get("wuid"), me, true);
                if (drama == null) return null;
                JsonObject episode = null;
                for (JsonElement e : drama.getAsJsonArray("shortVideoList")) {
                    String seg = e.getAsJsonObject().get("segmentationId").getAsString();
                    if (episode == null || seg.equals(p.get("segmentationId"))) episode = e.getAsJsonObject();
                }
                drama.add("shortVideo", episode);
                if (me != null) {
                    List<String> watched = history.computeIfAbsent(me, k -> new ArrayList<>());
                    watched.remove(drama.get("uid").getAsString());
                    watched.add(0, drama.get("uid").getAsString());
                }
                JsonObject detail = new JsonObject();
                detail.add("item", drama);
                return ok(listOf(detail));
            }
            case "api/anime/follow/avatars": {
                JsonArray avatars = new JsonArray();
                for (Map.Entry<String, Set<String>> e : follows.entrySet()) {
                    if (!e.getValue().contains(p.get("dramaId"))) continue;
                    JsonObject u = new JsonObject();
                    u.addProperty("uid", e.getKey());
                    avatars.add(u);
                }
                JsonObject r = ok(null);
                r.add("data", avatars);
                return r;
            }
            case "api/comment/list":
                return commentPage(p, me);
            case "api/status":
                if (!"drama".equals(p.get("type"))) return null;
                break;
            case "api/anime/history":
            case "api/anime/followed":
            case "api/anime/follow":
            case "api/anime/vote/list":
            case "api/vote":
            case "api/comment/publish":
            case "api/comment/like":
            case "api/report":
            case "api/notice/comment":
            case "api/notice/like":
            case "api/notice/system":
                break;
            default:
                return null;
        }
        if (me == null) return error(10402, "token expired or unknown");
        switch (path) {
            case "api/anime/history": {
                List<JsonObject> rows = new ArrayList<>();
                for (String uid : history.getOrDefault(me, new ArrayList<>())) rows.add(drama(uid, me, false));
                return ok(mainList(page(rows, p.get("minCursor"), size(p), null)));
            }
            case "api/anime/followed": {
                List<JsonObject> rows = new ArrayList<>();
                for (String uid : follows.getOrDefault(me, new LinkedHashSet<>())) rows.add(drama(uid, me, false));
                String flag = p.getOrDefault("flagId", "");
                int from = flag.isEmpty() || "end".equals(flag) ? 0 : Integer.parseInt(flag);
                int to = Math.min(rows.size(), from + size(p));
                JsonObject pageInfo = new JsonObject();
                pageInfo.addProperty("flagId", to >= rows.size() ? "end" : String.valueOf(to));
                pageInfo.addProperty("totalSize", rows.size());
                pageInfo.addProperty("size", to - from);
                JsonObject d = new JsonObject();
                d.add("list", list(rows.subList(Math.min(from, to), to)));
                d.add("pageInfo", pageInfo);
                return ok(d);
            }
            case "api/anime/follow": {
                String dramaId = p.get("dramaId");
                if (drama(dramaId, me, false) == null) return error(404, "no such drama");
                Set<String> mine = follows.computeIfAbsent(me, k -> new LinkedHashSet<>());
                if ("2".equals(p.get("status"))) mine.add(dramaId);
                else mine.remove(dramaId);
                return ok(new JsonObject());
            }
            case "api/status": {
                JsonObject status = new JsonObject();
                for (String id : BackendServer.split(p.get("ids"))) {
                    JsonObject s = new JsonObject();
                    s.addProperty("isSub", follows.getOrDefault(me, new LinkedHashSet<>()).contains(id));
                    status.add(id, s);
                }
                return ok(status);
            }
            case "api/anime/vote/list": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray("anime")) rows.add(drama(uid(e), me, false));
                rows.sort((a, b) -> Long.compare(votes(uid(b)), votes(uid(a))));
                return ok(mainList(page(rows, p.get("minCursor"), size(p), null)));
            }
            case "api/vote": {
                Set<String> mine = votes.computeIfAbsent(me, k -> new LinkedHashSet<>());
                if ("2".equals(p.get("state"))) mine.add(p.get("wuid"));
                else mine.remove(p.get("wuid"));
                return ok(new JsonObject());
            }
            case "api/comment/publish":
                return publish(p, user);
            case "api/comment/like":
                return like(p.get("commentId"), user);
            case "api/report":
                return p.containsKey("commentId") && find(p.get("commentId")) == null
                        ? error(404, "no such comment") : ok(new JsonObject());
            case "api/notice/comment":
                return notices(commentNotices.getOrDefault(me, new ArrayList<>()), p);
            case "api/notice/like":
                return notices(likeNotices.getOrDefault(me, new ArrayList<>()), p);
            case "api/notice/system": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray("notices")) {
                    JsonObject n = e.getAsJsonObject();
                    JsonObject row = new JsonObject();
                    row.addProperty("title", n.get("title").getAsString());
                    row.addProperty("body", n.get("content").getAsString());
                    row.addProperty("createTime", String.valueOf(n.get("createTime").getAsLong()));
                    rows.add(row);
                }
                return notices(rows, p);
            }
            default:
                return null;
        }
    }

    /**
     * typeCode "" is the find tab: the first drama as its banner and the channels as its tabs. A
     * channel's uid pages that channel's dramas.
     */
    private JsonObject items(String typeCode, String minCursor, int size, String me) {
        if (typeCode.isEmpty()) {
            JsonArray channels = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("channels")) {
                JsonObject c = new JsonObject();
                c.addProperty("uid", uid(e));
                c.addProperty("title", e.getAsJsonObject().get("title").getAsString());
                c.addProperty("typeCode", uid(e));
                channels.add(c);
            }
            JsonArray list = new JsonArray();
            JsonArray anime = data.getAsJsonArray("anime");
            if (anime.size() > 0) list.add(single("collection_list_banner", list(drama(uid(anime.get(0)), me, false)), "", ""));
            list.add(single("collection_channel", channels, "", ""));
            JsonObject d = new JsonObject();
            d.add("list", list);
            return ok(d);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("anime")) {
            if (typeCode.equals(e.getAsJsonObject().get("channelId").getAsString())) rows.add(drama(uid(e), me, false));
        }
        return ok(mainList(page(rows, minCursor, size, typeCode)));
    }

    /**
     * One page after minCursor. Row i of n has the cursor n - i as six digits, so the cursors of
     * later rows are lower, as the app's cursor keeping expects.
     */
    private static JsonObject page(List<JsonObject> rows, String minCursor, int size, String typeCode) {
        int n = rows.size();
        int from = minCursor == null || minCursor.isEmpty() ? 0 : Math.max(0, n - Integer.parseInt(minCursor) + 1);
        int to = Math.min(n, from + size);
        JsonArray items = new JsonArray();
        for (JsonObject row : rows.subList(Math.min(from, to), to)) items.add(row);
        String max = to > from ? String.format("%06d", n - from) : "";
        String min = to > from ? String.format("%06d", n - to + 1) : "";
        JsonObject item = single(null, items, max, min);
        if (typeCode != null) item.addProperty("typeCode", typeCode);
        return item;
    }

    /** A drama in the app's WallPaperBean shape; withEpisodes adds its shortVideoList. */
    private JsonObject drama(String uid, String me, boolean withEpisodes) {
        if (uid == null) return null;
        for (JsonElement e : data.getAsJsonArray("anime")) {
            JsonObject a = e.getAsJsonObject();
            if (!uid.equals(uid(a))) continue;
            String thumb = a.get("thumbnail").getAsString();
            JsonObject b = new JsonObject();
            b.addProperty("uid", uid);
            b.addProperty("kind", a.get("kind").getAsString());
            b.addProperty("title", a.get("title").getAsString());
            b.addProperty("typeCode", a.get("channelId").getAsString());
            b.addProperty("isVote", me != null && votes.getOrDefault(me, new LinkedHashSet<>()).contains(uid));
            JsonObject itemKind = new JsonObject();
            itemKind.addProperty("kind", "short_video_group");
            b.add("itemKind", itemKind);
            JsonObject image = new JsonObject();
            image.addProperty("url", thumb);
            JsonObject group = new JsonObject();
            group.addProperty("title", a.get("title").getAsString());
            group.addProperty("description", a.get("title").getAsString());
            group.addProperty("synopsis", a.get("title").getAsString());
            group.add("image", image);
            group.add("backgroundImage", image);
            b.add("group", group);
            JsonArray episodes = a.getAsJsonArray("episodes");
            JsonObject stats = new JsonObject();
            stats.addProperty("commentCountLong", comments.getOrDefault(uid, new ArrayList<>()).size());
            stats.addProperty("subCountLong", followers(uid));
            stats.addProperty("itemTotalLong", episodes.size());
            stats.addProperty("totalLong", episodes.size());
            stats.addProperty("playCountLong", watchers(uid));
            stats.addProperty("voteCountLong", votes(uid));
            b.add("statistics", stats);
            JsonObject status = new JsonObject();
            status.addProperty("code", "item_group_serialize_status_finished");
            b.add("serializeStatus", status);
            for (JsonElement c : data.getAsJsonArray("channels")) {
                if (!uid(c).equals(a.get("channelId").getAsString())) continue;
                JsonObject channel = new JsonObject();
                channel.addProperty("channelUid", uid(c));
                channel.addProperty("authorName", c.getAsJsonObject().get("title").getAsString());
                channel.addProperty("avatar", c.getAsJsonObject().get("icon").getAsString());
                b.add("channelInfo", channel);
                JsonObject category = new JsonObject();
                category.addProperty("category", uid(c));
                category.addProperty("categoryName", c.getAsJsonObject().get("title").getAsString());
                b.add("category", category);
                b.add("categories", list(category));
            }
            if (withEpisodes) {
                JsonArray videos = new JsonArray();
                for (int i = 0; i < episodes.size(); i++) {
                    JsonObject ep = episodes.get(i).getAsJsonObject();
                    JsonObject v = new JsonObject();
                    v.addProperty("segmentationId", ep.get("uid").getAsString());
                    v.addProperty("numberName", String.valueOf(i + 1));
                    v.addProperty("title", ep.get("title").getAsString());
                    v.add("litimg", image);
                    v.add("image", image);
                    JsonObject video = new JsonObject();
                    video.addProperty("url", ep.get("videoUrl").getAsString());
                    v.add("video", video);
                    videos.add(v);
                }
                b.add("shortVideoList", videos);
            }
            return b;
        }
        return null;
    }

    /** A page of a topic's comments; pageToken is the offset ("" first), "end" after the last. */
    private JsonObject commentPage(Map<String, String> p, String me) {
        // A reply page (type 3) lists the replies to the comment named by topicId or particularId (or to that
        // comment's parent), which comes in objMap.comment; other pages list a topic's top-level comments.
        JsonObject root = null;
        if ("3".equals(p.get("type"))) {
            root = find(p.get("topicId")) != null ? find(p.get("topicId")) : find(p.get("particularId"));
            if (root != null && root.has("parentId")) root = find(root.get("parentId").getAsString());
        }
        List<JsonObject> all = new ArrayList<>();
        for (List<JsonObject> topic : root == null ? List.of(comments.getOrDefault(topic(p), new ArrayList<>())) : comments.values()) {
            for (JsonObject c : topic) {
                String parentId = c.has("parentId") ? c.get("parentId").getAsString() : null;
                if (root == null ? parentId == null : root.get("id").getAsString().equals(parentId)) all.add(c);
            }
        }
        String token = BackendServer.first(p, "extra", "pageToken");
        if (token == null) token = "";
        int from = token.isEmpty() || "end".equals(token) ? 0 : Integer.parseInt(token);
        int to = Math.min(all.size(), from + size(p));
        JsonArray list = new JsonArray();
        for (JsonObject c : all.subList(Math.min(from, to), to)) {
            JsonObject row = c.deepCopy();
            row.addProperty("like", me != null && commentLikes.getOrDefault(c.get("id").getAsString(), new LinkedHashSet<>()).contains(me));
            list.add(row);
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("pageToken", to >= all.size() ? "end" : String.valueOf(to));
        pageInfo.addProperty("totalSize", all.size());
        JsonObject d = new JsonObject();
        d.add("list", list);
        d.addProperty("timestamp", System.currentTimeMillis());
        d.add("pageInfo", pageInfo);
        if (root != null) {
            JsonObject objMap = new JsonObject();
            objMap.add("comment", root);
            d.add("objMap", objMap);
        }
        return ok(d);
    }

    /** An empty text is refused; a reply to a comment leaves a comment notice for its author. */
    private JsonObject publish(Map<String, String> p, JsonObject user) {
        String text = p.getOrDefault("content", "").trim();
        if (text.isEmpty()) return error(10001, "empty comment");
        String me = user.get("openId").getAsString();
        JsonObject userVo = userVo(user);
        JsonObject parent = find(p.get("parentId"));
        String topic = parent != null ? parent.get("groupId").getAsString() : topic(p);
        JsonObject c = new JsonObject();
        c.addProperty("id", UUID.randomUUID().toString());
        c.addProperty("time", System.currentTimeMillis());
        c.addProperty("comment", text);
        c.addProperty("groupId", topic);
        c.addProperty("likeCount", 0);
        c.addProperty("replyCount", 0);
        c.add("userVo", userVo);
        if (p.containsKey("title")) {
            // A wish on the wish wall: its title, and its text as the body.
            c.addProperty("title", p.get("title"));
            c.addProperty("body", text);
        }
        if (parent != null) {
            parent.addProperty("replyCount", parent.get("replyCount").getAsInt() + 1);
            c.addProperty("parentId", parent.get("id").getAsString());
            c.add("toUserVo", parent.get("userVo"));
            notify(parent, user, "reply", text, commentNotices);
        }
        comments.computeIfAbsent(topic, k -> new ArrayList<>()).add(0, c);
        JsonObject reply = c.deepCopy();
        reply.addProperty("like", false);
        return ok(reply);
    }

    /** Toggles the caller's like; data.result true means the count changed. */
    private JsonObject like(String commentId, JsonObject user) {
        JsonObject c = find(commentId);
        if (c == null) return error(404, "no such comment");
        String me = user.get("openId").getAsString();
        Set<String> likers = commentLikes.computeIfAbsent(commentId, k -> new LinkedHashSet<>());
        boolean liked = likers.add(me);
        if (!liked) likers.remove(me);
        c.addProperty("likeCount", likers.size());
        if (liked) notify(c, user, "comment", c.get("comment").getAsString(), likeNotices);
        JsonObject d = new JsonObject();
        d.addProperty("result", true);
        return ok(d);
    }

    private void notify(JsonObject comment, JsonObject from, String scope, String text, Map<String, List<JsonObject>> box) {
        String author = comment.getAsJsonObject("userVo").get("uid").getAsString();
        if (author.equals(from.get("openId").getAsString())) return;
        JsonObject n = new JsonObject();
        n.addProperty("time", System.currentTimeMillis());
        n.addProperty("scopeType", scope);
        n.addProperty("actionType", box == likeNotices ? "like" : "comment");
        n.addProperty("itemId", comment.get("id").getAsString());
        n.addProperty("topicId", comment.get("groupId").getAsString());
        n.addProperty("userCount", 1);
        n.add("userVo", comment.get("userVo"));
        n.add("fromUserList", list(userVo(from)));
        JsonObject detail = new JsonObject();
        detail.addProperty("commentBody", text);
        n.add("itemDetail", detail);
        JsonObject topic = new JsonObject();
        String topicId = comment.get("groupId").getAsString();
        topic.addProperty("kind", drama(topicId, null, false) != null ? "5" : "2");
        topic.addProperty("wuid", topicId);
        n.add("topicDetail", topic);
        box.computeIfAbsent(author, k -> new ArrayList<>()).add(0, n);
    }

    /** A page of notices. */
    private JsonObject notices(List<JsonObject> rows, Map<String, String> p) {
        String token = BackendServer.first(p, "pageToken", "flagId");
        if (token == null) token = "";
        int from = token.isEmpty() || "end".equals(token) ? 0 : Integer.parseInt(token);
        int to = Math.min(rows.size(), from + size(p));
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("pageToken", to >= rows.size() ? "end" : String.valueOf(to));
        pageInfo.addProperty("totalSize", rows.size());
        pageInfo.addProperty("size", to - from);
        JsonObject d = new JsonObject();
        d.addProperty("timestamp", System.currentTimeMillis());
        d.add("pageInfo", pageInfo);
        d.add("list", list(rows.subList(Math.min(from, to), to)));
        return ok(d);
    }

    private JsonObject find(String commentId) {
        if (commentId == null) return null;
        for (List<JsonObject> list : comments.values()) {
            for (JsonObject c : list) if (c.get("id").getAsString().equals(commentId)) return c;
        }
        return null;
    }

    private static JsonObject userVo(JsonObject user) {
        JsonObject u = new JsonObject();
        u.addProperty("uid", user.get("openId").getAsString());
        JsonElement name = user.get("nickName");
        u.addProperty("name", name == null || name.isJsonNull() ? user.get("openId").getAsString() : name.getAsString());
        u.addProperty("icon", "");
        return u;
    }

    private int followers(String uid) {
        int n = 0;
        for (Set<String> s : follows.values()) if (s.contains(uid)) n++;
        return n;
    }

    private int watchers(String uid) {
        int n = 0;
        for (List<String> l : history.values()) if (l.contains(uid)) n++;
        return n;
    }

    private long votes(String uid) {
        long n = 0;
        for (Set<String> s : votes.values()) if (s.contains(uid)) n++;
        return n;
    }

    private static String topic(Map<String, String> p) {
        String t = BackendServer.first(p, "wuid", "groupId", "topicId");
        return t == null ? "" : t;
    }

    private static int size(Map<String, String> p) {
        String s = BackendServer.first(p, "size", "pageSize");
        return s == null ? 15 : Integer.parseInt(s);
    }

    private static String uid(JsonElement e) {
        return e.getAsJsonObject().get("uid").getAsString();
    }

    private static JsonObject single(String position, JsonArray itemInfos, String max, String min) {
        JsonObject item = new JsonObject();
        if (position != null) item.addProperty("position", position);
        item.add("itemInfos", itemInfos);
        item.addProperty("maxCursor", max);
        item.addProperty("minCursor", min);
        return item;
    }

    private static JsonObject mainList(JsonObject item) {
        JsonObject d = new JsonObject();
        d.add("list", list(item));
        return d;
    }

    private static JsonObject listOf(JsonObject row) {
        JsonObject d = new JsonObject();
        d.add("list", list(row));
        return d;
    }

    private static JsonArray list(JsonObject... rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(r);
        return a;
    }

    private static JsonArray list(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(r);
        return a;
    }

    private static JsonObject ok(JsonObject d) {
        JsonObject r = new JsonObject();
        r.addProperty("code", 0);
        r.addProperty("msg", "ok");
        if (d != null) r.add("data", d);
        return r;
    }

    private static JsonObject error(int code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        return r;
    }
}
