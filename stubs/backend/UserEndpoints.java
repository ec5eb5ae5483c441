// Stand-in for the backend's coin task, avatar and works endpoints (the lucky coins page, the
// profile, the mine tab's works), part of the backend stand-in (BackendServer). The tasks come from
// the data file's "tasks" groups; a task's progress is counted from what the server keeps of the user
// (e.g. "collected", "unlocked"), and its reward is paid once, into the user's coins and coin
// changes. Published works are kept per user.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

final class UserEndpoints {
    private UserEndpoints() {
    }

    /** The reply for a task path, or null when the path is not one of them (a reward needs a signed-in user). */
    static JsonObject handle(JsonObject data, String path, Map<String, String> p, JsonObject user) {
        if (!data.has("tasks") || user == null && !path.equals("api/task/list")) return null;
        if (user == null) user = new JsonObject(); // a guest sees the tasks, none of them begun
        if (!user.has("claimedTasks")) user.add("claimedTasks", new JsonArray());
        JsonArray claimed = user.getAsJsonArray("claimedTasks");
        switch (path) {
            case "api/task/list": {
                JsonArray groups = new JsonArray();
                for (JsonElement g : data.getAsJsonArray("tasks")) {
                    JsonObject group = g.getAsJsonObject();
                    JsonArray subs = new JsonArray();
                    boolean allDone = true;
                    for (JsonElement t : group.getAsJsonArray("tasks")) {
                        JsonObject task = t.getAsJsonObject();
                        subs.add(itemData(task, done(task, user), claimed.contains(task.get("itemUid"))));
                        allDone &= done(task, user) >= task.get("total").getAsInt();
                    }
                    JsonObject itemData = new JsonObject();
                    itemData.addProperty("title", group.get("title").getAsString());
                    itemData.addProperty("description", group.get("description").getAsString());
                    itemData.addProperty("itemUid", group.get("uid").getAsString());
                    itemData.addProperty("taskProgressStatus", allDone ? 2 : 1);
                    itemData.addProperty("receiveRewardStatus", 0);
                    itemData.add("subItemData", subs);
                    JsonObject item = new JsonObject();
                    item.addProperty("kind", group.get("kind").getAsString());
                    item.addProperty("uid", group.get("uid").getAsString());
                    item.add("itemData", itemData);
                    JsonObject row = new JsonObject();
                    row.addProperty("position", group.get("position").getAsString());
                    row.addProperty("showData", true);
                    row.add("item", item);
                    groups.add(row);
                }
                JsonObject reply = reply(0, "ok");
                reply.add("data", groups);
                return reply;
            }
            case "api/task/reward": {
                int reward;
                String title;
                String today = String.valueOf(System.currentTimeMillis() / 86_400_000L);
                if ("1".equals(p.get("missionType"))) {
                    // A watched ad pays today's sign-in reward once more, once a day.
                    if (!user.has("signedDay") || !today.equals(user.get("signedDay").getAsString())) {
                        return reply(20003, "sign in first");
                    }
                    if (user.has("adRewardDay") && today.equals(user.get("adRewardDay").getAsString())) {
                        return reply(20004, "reward already received");
                    }
                    user.addProperty("adRewardDay", today);
                    reward = 10 * user.get("signInDays").getAsInt();
                    title = "ad reward";
                } else {
                    JsonObject task = task(data, p.get("itemId"));
                    if (task == null) return reply(10001, "no such task");
                    if (done(task, user) < task.get("total").getAsInt()) return reply(20003, "task not done");
                    if (claimed.contains(task.get("itemUid"))) return reply(20004, "reward already received");
                    claimed.add(task.get("itemUid"));
                    reward = task.get("reward").getAsInt();
                    title = task.get("title").getAsString();
                }
                user.addProperty("coins", user.get("coins").getAsInt() + reward);
                BackendServer.coinChange(user, title, reward, "add");
                JsonObject d = new JsonObject();
                d.addProperty("points", user.get("coins").getAsInt());
                JsonObject reply = reply(0, "ok");
                reply.add("data", d);
                return reply;
            }
            case "api/user/avatar": {
                // The picture (base64) is kept as the user's avatar, a data URL that image loaders show.
                String picture = p.get("avatar");
                if (picture == null || picture.isEmpty()) return reply(10001, "avatar missing");
                user.addProperty("avatar", "data:image/png;base64," + picture);
                JsonObject d = new JsonObject();
                d.addProperty("avatar", user.get("avatar").getAsString());
                JsonObject reply = reply(0, "ok");
                reply.add("data", d);
                return reply;
            }
            case "api/publish": {
                // A new work (its uploaded pictures in "batch", the first one the 4D thumbnail and
                // config) is kept published; a work's "status" alone publishes (2) or hides (0) it.
                JsonObject sent = JsonParser.parseString(p.getOrDefault("data", "{}")).getAsJsonObject();
                if (!user.has("works")) user.add("works", new JsonArray());
                JsonArray works = user.getAsJsonArray("works");
                if (sent.has("batch") && sent.getAsJsonArray("batch").size() > 0) {
                    JsonObject first = sent.getAsJsonArray("batch").get(0).getAsJsonObject();
                    JsonObject d = first.getAsJsonObject("data");
                    JsonObject picture = new JsonObject();
                    picture.addProperty("url", d.get("url").getAsString());
                    JsonObject fourD = new JsonObject();
                    fourD.addProperty("title", d.has("title") ? d.get("title").getAsString() : "");
                    fourD.add("image", picture);
                    fourD.add("litimg", picture);
                    fourD.add("config", first.get("config"));
                    JsonObject work = new JsonObject();
                    work.addProperty("uid", d.get("itemId").getAsString());
                    work.addProperty("kind", "4d");
                    work.addProperty("title", fourD.get("title").getAsString());
                    work.addProperty("thumbnail", d.get("url").getAsString());
                    work.add("wallpaper4D", fourD);
                    work.addProperty("status", 2);
                    works.add(work);
                } else {
                    for (JsonElement w : works) {
                        if (w.getAsJsonObject().get("uid").getAsString().equals(sent.has("wuid") ? sent.get("wuid").getAsString() : "")) {
                            w.getAsJsonObject().addProperty("status", sent.get("status").getAsInt());
                        }
                    }
                }
                return reply(0, "ok");
            }
            case "api/publish/list": {
                // The published works, newest first, 10 a page from offset flagId ("end" after the last).
                java.util.List<JsonObject> shown = new java.util.ArrayList<>();
                if (user.has("works")) {
                    for (JsonElement w : user.getAsJsonArray("works")) {
                        if (w.getAsJsonObject().get("status").getAsInt() == 2) shown.add(0, w.getAsJsonObject());
                    }
                }
                String flag = p.getOrDefault("flagId", "");
                int from = flag.isEmpty() || "end".equals(flag) ? 0 : Integer.parseInt(flag);
                int to = Math.min(shown.size(), from + 10);
                JsonArray list = new JsonArray();
                for (JsonObject w : shown.subList(Math.min(from, to), to)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("dataType", "4d");
                    row.addProperty("wuid", w.get("uid").getAsString());
                    row.add("detail", w);
                    list.add(row);
                }
                JsonObject pageInfo = new JsonObject();
                pageInfo.addProperty("flagId", to >= shown.size() ? "end" : String.valueOf(to));
                JsonObject d = new JsonObject();
                d.add("list", list);
                d.add("pageInfo", pageInfo);
                JsonObject reply = reply(0, "ok");
                reply.add("data", d);
                return reply;
            }
            case "api/publish/pending": {
                // How many of the user's works are hidden (not published).
                int hidden = 0;
                if (user.has("works")) {
                    for (JsonElement w : user.getAsJsonArray("works")) if (w.getAsJsonObject().get("status").getAsInt() != 2) hidden++;
                }
                JsonObject reply = reply(0, "ok");
                reply.addProperty("data", hidden);
                return reply;
            }
            default:
                return null;
        }
    }

    /** How far the user got: the size of the user's list that the task counts, at most its total. */
    private static int done(JsonObject task, JsonObject user) {
        String counts = task.get("counts").getAsString();
        int n = user.has(counts) ? user.getAsJsonArray(counts).size() : 0;
        return Math.min(n, task.get("total").getAsInt());
    }

    private static JsonObject itemData(JsonObject task, int number, boolean claimed) {
        JsonObject kind = new JsonObject();
        kind.addProperty("eventName", task.get("eventName").getAsString());
        kind.addProperty("eventItemKind", task.get("eventItemKind").getAsString());
        kind.addProperty("taskKind", task.get("counts").getAsString());
        kind.addProperty("number", number);
        kind.addProperty("total", task.get("total").getAsInt());
        JsonObject goods = new JsonObject();
        goods.addProperty("rewardCategory", "coins");
        goods.addProperty("number", task.get("reward").getAsInt());
        goods.addProperty("rewardUid", task.get("itemUid").getAsString());
        JsonObject d = new JsonObject();
        d.addProperty("title", task.get("title").getAsString());
        d.addProperty("itemUid", task.get("itemUid").getAsString());
        d.addProperty("taskProgressStatus", number >= task.get("total").getAsInt() ? 2 : 1);
        d.addProperty("receiveRewardStatus", claimed ? 1 : 0);
        d.add("rewardGoods", goods);
        d.add("itemInfoTaskKindVo", kind);
        return d;
    }

    private static JsonObject task(JsonObject data, String itemUid) {
        for (JsonElement g : data.getAsJsonArray("tasks")) {
            for (JsonElement t : g.getAsJsonObject().getAsJsonArray("tasks")) {
                if (t.getAsJsonObject().get("itemUid").getAsString().equals(itemUid)) return t.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject reply(int code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        return r;
    }
}
