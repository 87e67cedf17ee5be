// Part of the stand-in server that replaces the app's backend for runs and tests.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Branches (clients/lfilials), home banners and stories with their likes (clients/banners*). */
final class Places {
    private final List<JsonObject> branches = new ArrayList<>();
    private final List<JsonObject> banners = new ArrayList<>();
    /** Story id → accounts that liked it. */
    private final Map<Long, Set<Long>> likes = new HashMap<>();

    Places(Server s) {
        branch(1, "Central office", "Yerevan, Abovyan 1", "40.1811", "44.5136", true, "09:00", "19:00");
        branch(2, "Komitas branch", "Yerevan, Komitas 40", "40.2052", "44.5170", true, "10:00", "20:00");
        branch(3, "Gyumri branch", "Gyumri, Rustaveli 5", "40.7894", "43.8475", false, "10:00", "18:00");
        banner(1, "Bons", "bons.png", "bonItems", "", List.of(story(11, "Earn bons", "story11.png", "bonMining"),
                story(12, "Spend bons", "story12.png", "bonItems")));
        banner(2, "Cards", "cards.png", "acqCardLink", "", List.of(story(21, "Bind a card", "story21.png", "acqCardLink")));
        s.open("clients/lfilials", c -> c.acc != null && c.has("push")
                ? Call.data(branches.stream().map(b -> Call.o("filialId", b.get("filialId").getAsString(), "lat", b.get("lat"), "long", b.get("long"),
                        "proximityPush", Call.o("proximityRadius", 200, "messageLimit", 1, "pushMessage", List.of(
                                Call.o("lang", "en", "title", b.get("name"), "body", "Pay here with your wallet"),
                                Call.o("lang", "ru", "title", b.get("name"), "body", "Платите здесь кошельком"),
                                Call.o("lang", "hy", "title", b.get("name"), "body", "Վճարեք այստեղ դրամապանակով"))))).toList())
                : Call.data(Call.a(branches)));
        s.on("clients/banners", c -> Call.a(banners.stream().map(Places::forHome).toList()));
        s.on("clients/banners/result", c -> Call.data(banners.stream().map(b -> Call.o("name", b.get("name"), "type", "stories",
                "typeData", b.get("bannerId").getAsString(), "images", b.get("stories"))).toList()));
        s.on("clients/banners/like", c -> {
            long id = c.o.keySet().stream().filter(k -> c.d(k) > 0).findFirst().map(c::l).orElse(0L);
            Set<Long> who = likes.computeIfAbsent(id, k -> new HashSet<>());
            if (!who.remove(c.acc.id)) who.add(c.acc.id);
            return Call.data(who.size());
        });
    }

    private void branch(int id, String name, String address, String lat, String lon, boolean cashout, String open, String close) {
        JsonObject day = Call.o("open", open, "close", close), off = Call.o("open", "", "close", "");
        branches.add(Call.o("filialId", id, "name", name, "address", address, "phone", "+3741000000" + id, "oh", open + "-" + close,
                "lat", lat, "long", lon, "type", 1, "cashout", cashout, "imageName", "branch" + id + ".png",
                "schedule", Call.o("time", System.currentTimeMillis() / 1000, "timezone", "Asia/Yerevan", "mon", day, "tue", day, "wed", day,
                        "thu", day, "fri", day, "sat", day, "sun", off)));
    }

    private static JsonObject story(long id, String name, String image, String action) {
        return Call.o("bannerResultImageId", id, "imageName", image, "order", (int) (id % 10), "actionType", action, "actionProperty", "", "actionValue", "");
    }

    private void banner(long id, String name, String image, String action, String value, List<JsonObject> stories) {
        banners.add(Call.o("bannerId", id, "name", name, "imageName", image, "actionType", action, "actionValue", value, "order", (int) id, "stories", stories));
    }

    /** A home banner in the app's keys (its Banner and StoryItem models). */
    private static JsonObject forHome(JsonObject b) {
        JsonArray stories = new JsonArray();
        b.getAsJsonArray("stories").forEach(e -> stories.add(Call.o("id", e.getAsJsonObject().get("bannerResultImageId"),
                "fileName", e.getAsJsonObject().get("imageName"), "actionType", e.getAsJsonObject().get("actionType"),
                "actionProperty", e.getAsJsonObject().get("actionProperty"), "actionValue", e.getAsJsonObject().get("actionValue"))));
        return Call.o("id", b.get("bannerId"), "name", b.get("name"), "fileName", b.get("imageName"),
                "actionType", b.get("actionType"), "actionValue", b.get("actionValue"), "storiesData", stories.isEmpty() ? null : stories);
    }
}
