// Part of the stand-in server that replaces the app's backend for runs and tests.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

/** Saved payments and their groups (clients/favorites). */
final class Favorites {
    private final Server s;

    Favorites(Server s) {
        this.s = s;
        s.on("clients/favorites", this::handle);
    }

    private static JsonObject find(Account a, long favId) {
        return a.favorites.stream().filter(f -> f.get("favId").getAsLong() == favId).findFirst().orElse(null);
    }

    /** The catalogue product a favourite pays (params id 0 holds the product Id). */
    private JsonObject create(Account a, String productId, double sum, String info, String[] params, JsonElement meta, Call c) {
        JsonObject p = s.catalogue.byProductId(productId);
        JsonArray ps = new JsonArray();
        ps.add(Call.o("id", 0, "value", productId));
        for (int i = 0; i < params.length; i++) if (params[i] != null) ps.add(Call.o("id", i + 1, "value", params[i]));
        JsonObject f = Call.o("favId", s.next(), "info", info, "desc", params.length > 0 ? params[0] : "", "type", 0, "typeStr", "payment",
                "sum", sum, "groupId", 0, "params", ps, "meta", meta == null || meta.isJsonNull() ? null : meta.isJsonPrimitive() ? meta.getAsString() : meta.toString(),
                "currName", "֏", "serviceId", p == null ? null : p.get("ServiceId"),
                "minAmount", p == null ? null : p.get("MinAmount"), "maxAmount", p == null ? null : p.get("MaxAmount"));
        if (c != null) edit(f, c);
        a.favorites.add(f);
        return f;
    }

    private static void edit(JsonObject f, Call c) {
        if (c.has("info")) f.addProperty("info", c.s("info"));
        if (c.has("sum")) f.addProperty("sum", c.d("sum"));
        if (c.has("paymentSourceId")) f.addProperty("paymentSourceId", c.l("paymentSourceId"));
        if (c.has("paymentType")) f.addProperty("paymentType", (int) c.l("paymentType"));
        if (c.o.has("groupId")) f.addProperty("groupId", Math.max(0, c.l("groupId")));
        for (int i = 1; i <= 3; i++) {
            if (!c.has("param" + i)) continue;
            JsonArray ps = f.getAsJsonArray("params");
            final int id = i;
            ps.asList().removeIf(e -> e.getAsJsonObject().get("id").getAsInt() == id);
            ps.add(Call.o("id", i, "value", c.s("param" + i)));
            if (i == 1) f.addProperty("desc", c.s("param1"));
        }
    }

    private static String param(JsonObject f, int id) {
        for (JsonElement e : f.getAsJsonArray("params"))
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject().get("value").getAsString();
        return null;
    }

    /** The same product and requisites (and meta) as an existing favourite. */
    private JsonObject duplicate(Account a, String productId, String[] params, String meta) {
        for (JsonObject f : a.favorites) {
            boolean same = productId.equals(param(f, 0)) && (meta == null || meta.equals(f.has("meta") && !f.get("meta").isJsonNull() ? f.get("meta").getAsString() : null));
            for (int i = 0; i < params.length; i++) same &= params[i] == null || params[i].equals(param(f, i + 1));
            if (same) return f;
        }
        return null;
    }

    private static String[] params(Call c) { return new String[] {c.s("param1"), c.s("param2"), c.s("param3")}; }

    /** The current debt of a favourite's requisite at its provider, if that provider keeps debts. */
    private void debt(JsonObject f) {
        JsonElement sid = f.get("serviceId");
        JsonObject r = sid == null || sid.isJsonNull() || param(f, 1) == null ? null : s.catalogue.rec.get(sid.getAsString() + "/" + param(f, 1));
        f.addProperty("isDebt", r != null && r.has("Debt"));
        f.add("debt", r != null && r.has("Debt") ? r.get("Debt") : null);
    }

    private Object handle(Call c) {
        Account a = c.acc;
        if (c.has("groups")) return Call.data(Call.a(a.groups));
        if (c.has("createGroup")) {
            JsonObject g = Call.o("groupId", s.next(), "name", c.s("name"));
            a.groups.add(g);
            return g;
        }
        if (c.has("changeGroup") || c.has("delGroup")) {
            JsonObject g = a.groups.stream().filter(x -> x.get("groupId").getAsLong() == c.l("groupId")).findFirst().orElse(null);
            if (g == null) return Call.data(1);
            if (c.has("delGroup")) {
                a.groups.remove(g);
                a.favorites.stream().filter(f -> f.has("groupId") && !f.get("groupId").isJsonNull()
                        && f.get("groupId").getAsLong() == c.l("groupId")).forEach(f -> f.addProperty("groupId", 0));
            } else g.addProperty("name", c.s("name"));
            return Call.data(0);
        }
        if (c.has("check") && c.has("paymentId")) {
            JsonObject h = s.history.find(a, c.s("paymentId"));
            return Call.o("found", h != null && h.has("productId") && h.has("paymentCodes") && duplicate(a, h.get("productId").getAsString(),
                    new String[] {str(h, "code1"), null, null}, null) != null);
        }
        if (c.has("check")) {
            JsonObject f = duplicate(a, c.s("param0", ""), params(c), c.o.has("meta") ? c.o.get("meta").toString() : null);
            return Call.o("found", f != null, "favId", f == null ? null : f.get("favId").getAsString());
        }
        if (c.has("create")) {
            if (c.o.has("list") && c.o.get("list").isJsonArray()) {
                JsonObject last = null;
                for (JsonElement e : c.o.getAsJsonArray("list")) {
                    JsonObject l = e.getAsJsonObject();
                    last = create(a, l.get("param0").getAsString(), l.has("sum") ? l.get("sum").getAsDouble() : 0,
                            l.has("info") ? l.get("info").getAsString() : "", new String[] {l.has("param1") ? l.get("param1").getAsString() : null}, null, null);
                }
                return Call.o("fav", last);
            }
            return Call.o("fav", create(a, c.s("param0", ""), c.has("sum") ? c.d("sum") : 0, c.s("info", ""), params(c), c.o.get("meta"), c));
        }
        if (c.has("history")) {
            JsonObject h = s.history.find(a, c.s("payment"));
            if (h == null || !h.has("productId") || !h.has("paymentCodes")) return Call.data(1);
            create(a, h.get("productId").getAsString(), h.get("amount").getAsDouble(), h.get("participant").getAsString(),
                    new String[] {str(h, "code1"), str(h, "code2"), str(h, "code3")}, h.get("meta"), null);
            return Call.data(0);
        }
        if (c.has("favoriteId")) {
            JsonObject f = find(a, c.l("favoriteId"));
            if (f != null) debt(f);
            return f == null ? Call.o("favId", 0) : f;
        }
        JsonObject f = c.has("fav") ? find(a, c.l("fav")) : null;
        if (c.has("updateFavData")) {
            if (f == null) return Call.o("data", null, "sum", null);
            debt(f);
            String sid = f.get("serviceId").isJsonNull() ? "" : f.get("serviceId").getAsString();
            boolean arm = "ArmPublicServices".equals(s.catalogue.product(sid) == null ? null : Catalogue.scenario(s.catalogue.product(sid)));
            JsonObject receipts = arm ? s.catalogue.receiptsFor(sid, param(f, 1)) : null;
            String sum = arm ? debtOf(receipts) : f.get("debt").isJsonNull() ? null : Call.money(f.get("debt").getAsDouble());
            return Call.o("data", receipts, "sum", sum);
        }
        if (c.has("change")) {
            if (f != null) edit(f, c);
            return Call.data(f == null ? 1 : 0);
        }
        if (c.has("del")) return Call.data(a.favorites.remove(f) ? 0 : 1);
        List<JsonObject> list = new ArrayList<>(a.favorites);
        list.forEach(this::debt);
        return Call.o("data", list, "Result", 0, "ResultMessage", "OK");
    }

    /** A favourite of a catalogue service saved into the named group. */
    void saved(Account a, String group, String serviceId, String number, double sum) {
        JsonObject g = a.groups.stream().filter(x -> x.get("name").getAsString().equals(group)).findFirst().orElse(null);
        if (g == null) a.groups.add(g = Call.o("groupId", s.next(), "name", group));
        JsonObject p = s.catalogue.product(serviceId);
        create(a, p.get("Id").getAsString(), sum, p.get("Name").getAsString() + " " + number, new String[] {number}, null, null).add("groupId", g.get("groupId"));
    }

    private static String str(JsonObject h, String code) {
        JsonObject codes = h.getAsJsonObject("paymentCodes");
        return codes.has(code) ? codes.get(code).getAsString() : null;
    }

    private static String debtOf(JsonObject receipts) {
        for (JsonElement e : receipts.getAsJsonObject("ArmPublicServicesSelectorDetails").getAsJsonArray("ArmPublicServicesSelectorItems"))
            for (JsonElement i : e.getAsJsonObject().getAsJsonArray("ArmPublicServiceItems"))
                if (i.getAsJsonObject().get("PaymentParameter").getAsBoolean()) return i.getAsJsonObject().get("Value").getAsString();
        return null;
    }
}
