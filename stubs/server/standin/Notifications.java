// Part of the stand-in server that replaces the app's backend for runs and tests.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.Map;

/** The notification inbox (clients/pushhistory) and the push-type settings (clients/pushtypes). */
final class Notifications {
    /** Push types: id → [en, ru, hy] titles. */
    private static final Map<String, String[]> TYPES = Map.of(
            "1", new String[] {"Payments and transfers", "Платежи и переводы", "Վճարումներ և փոխանցումներ"},
            "2", new String[] {"Bills", "Счета", "Հաշիվներ"},
            "3", new String[] {"Cards and bonuses", "Карты и бонусы", "Քարտեր և բոնուսներ"});

    private final Server s;

    Notifications(Server s) {
        this.s = s;
        s.on("clients/pushhistory", this::history);
        s.on("clients/pushtypes", c -> {
            if (c.o.has("pushPermissions")) {
                for (JsonElement e : c.o.getAsJsonArray("pushPermissions"))
                    c.acc.pushTypes.put(e.getAsJsonObject().get("pushTypeId").getAsString(), e.getAsJsonObject().get("active").getAsBoolean());
                return Call.data(0);
            }
            JsonArray list = new JsonArray();
            TYPES.keySet().stream().sorted().forEach(id -> list.add(Call.o("pushTypeId", id, "active", c.acc.pushTypes.getOrDefault(id, true),
                    "title", Call.o("en", TYPES.get(id)[0], "ru", TYPES.get(id)[1], "hy", TYPES.get(id)[2]))));
            return Call.data(list);
        });
    }

    /** A server event for the client's inbox; actionType/actionValue route the tap in the app. */
    void push(Account a, String actionType, String title, String message, String value) {
        String type = switch (actionType) {
            case "invoiceId", "invoices" -> "2";
            case "acqCards", "cardShare", "giftCard", "couponId", "bonReferral" -> "3";
            default -> "1";
        };
        a.notifications.add(0, Call.o("pushMessageHistoryId", String.valueOf(a.notifications.size() + 1), "pushTypeId", type,
                "title", title, "message", message, "time", Server.now(), "viewed", false, "hidden", false,
                "actionType", actionType, "actionProperty", null, "actionValue", value, "actionData", null));
        Server.log("PUSH to " + a.phone + (a.pushTypes.getOrDefault(type, true) ? "" : " (muted)") + ": " + title + " - " + message);
    }

    private Object history(Call c) {
        List<JsonObject> shown = c.acc.notifications.stream().filter(n -> !n.get("hidden").getAsBoolean()).toList();
        if (c.has("stat")) {
            long fresh = shown.stream().filter(n -> !n.get("viewed").getAsBoolean()).count();
            return Call.data(Call.o("viewed", shown.size() - fresh, "all", shown.size(), "new", fresh));
        }
        if (c.has("view")) shown.forEach(n -> n.addProperty("viewed", true));
        else if (c.has("hide")) shown.stream().filter(n -> n.get("pushMessageHistoryId").getAsString().equals(c.s("pushId")))
                .forEach(n -> n.addProperty("hidden", true));
        else if (c.has("hideAll")) shown.forEach(n -> n.addProperty("hidden", true));
        else {
            int size = c.has("pageSize") ? (int) c.l("pageSize") : 10, from = (int) Math.min(c.l("pageNumber") * size, shown.size());
            List<JsonObject> page = shown.subList(from, Math.min(from + size, shown.size()));
            // A bill's event carries the bill as it stands (the inbox offers Pay and Cancel while it is open).
            page.stream().filter(n -> n.get("actionType").getAsString().equals("invoiceId"))
                    .forEach(n -> n.add("actionProperty", Call.t(java.util.Objects.toString(s.bills.bill(n.get("actionValue").getAsString()), null))));
            return Call.data(Call.a(page));
        }
        return Call.data(Call.o("result", 0));
    }
}
