// Part of the stand-in server that replaces the app's backend for runs and tests.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The bon loyalty programme (bons/*): points earned on payments, goods bought with points (each
 * purchase issues a gift coupon), giving points, favourites, ratings and the weekly winner prize,
 * ways to earn, the wheel of fortune after a payment, and referrals.
 */
final class Bons {
    /** Bons per 1000 AMD paid; the referrer's reward; the weekly winner's prize; the per-user limit per item. */
    static final int PER_1000 = 1, REFERRAL = 500, WEEK_PRIZE = 1000, LIMIT = 3;
    private final Server s;
    private final Map<String, JsonObject> goods = new LinkedHashMap<>();
    private final List<JsonObject> shops = new ArrayList<>(), groups = new ArrayList<>(), referrals = new ArrayList<>();
    private final Map<String, JsonObject> pending = new HashMap<>();
    /** Weekly winner decisions: bonsWeekRatingId → state (1 accepted, 2 refused). */
    private final Map<String, Integer> decisions = new HashMap<>();
    private final Random rnd = new Random();
    private static final List<JsonObject> WHEEL = List.of(wheel(1, "10 bons", 10), wheel(2, "25 bons", 25), wheel(3, "50 bons", 50),
            wheel(4, "100 bons", 100), wheel(5, "5 bons", 5), wheel(6, "200 bons", 200));
    private static final List<JsonObject> BANDS = List.of(band("x1", 0, 4999, 1), band("x2", 5000, 19999, 2), band("x3", 20000, 100000000, 3));

    Bons(Server s) {
        this.s = s;
        shops.add(Call.o("shopId", "1", "orgName", "Coffee House LLC", "shopName", "Coffee House", "phone", "+37410111111",
                "shopLogo", "coffee.png", "logo", "coffee.png", "contactPerson", "Ani", "contactPhone", "+37410111111", "email", "coffee@shop.example", "url", "https://coffee.example"));
        shops.add(Call.o("shopId", "2", "orgName", "City Cinema LLC", "shopName", "City Cinema", "phone", "+37410222222",
                "shopLogo", "cinema.png", "logo", "cinema.png", "contactPerson", "Aram", "contactPhone", "+37410222222", "email", "cinema@shop.example", "url", "https://cinema.example"));
        groups.add(Call.o("promoItemGroupId", "1", "name", "food", "localizedName", "Food and drinks"));
        groups.add(Call.o("promoItemGroupId", "2", "name", "fun", "localizedName", "Entertainment"));
        good("101", "Cappuccino", 150, 50, "1", "1");
        good("102", "Croissant", 120, 30, "1", "1");
        good("201", "Cinema ticket", 900, 10, "2", "2");
        s.on("bons/balance", c -> Call.data(Call.o("balance", c.acc.bons)));
        s.on("bons/promo", this::promo);
        s.on("bons/history", c -> Call.data(Call.a(c.has("active") ? c.acc.bonHistory.stream().filter(h -> h.has("couponId")
                && c.b("active") == !h.get("couponUsed").getAsBoolean()).toList() : c.acc.bonHistory)));
        s.on("bons/purchase", this::purchase);
        s.on("bons/purse", this::purse);
        s.on("bons/favorites", this::favorites);
        s.on("bons/rating", this::rating);
        s.on("bons/weekRating", c -> winners());
        s.on("bons/weekWinner", c -> weekWinner(c.acc));
        s.on("bons/weekWinnerDecision", this::decision);
        s.on("bons/mining", c -> Call.data(mining(c.acc)));
        s.on("bons/stat", c -> Call.data(Call.o("activeCoupons", c.acc.bonHistory.stream()
                .filter(h -> h.has("couponId") && !h.get("couponUsed").getAsBoolean()).count())));
        s.on("bons/wof", this::wof);
        s.on("bons/referralInvite", this::invite);
        s.on("bons/referralList", c -> Call.data(Call.o("bonReferrals", referrals.stream().filter(r -> r.get("_referrer").getAsLong() == c.acc.id
                && !r.get("_hidden").getAsBoolean()).map(Call::pub).toList())));
        s.on("bons/referralHide", c -> {
            JsonObject r = referrals.stream().filter(x -> x.get("bonsReferralId").getAsString().equals(c.s("bonsReferralId"))
                    && x.get("_referrer").getAsLong() == c.acc.id).findFirst().orElse(null);
            if (r == null) return Call.o("data", null, "errors", Call.errors("No such referral"));
            r.addProperty("_hidden", true);
            return Call.data(Call.o("result", "0"));
        });
        s.on("bons/referralAccpet", this::acceptReferral);
    }

    private void good(String id, String name, double price, int total, String shop, String group) {
        goods.put(id, Call.o("promoItemId", id, "name", name.toLowerCase(), "localizedName", name, "localizedDesc", name + " at a partner shop",
                "price", price, "availableItems", total, "totalItems", total, "itemsSold", 0, "shopId", shop,
                "shopName", shops.get(Integer.parseInt(shop) - 1).get("shopName"), "promoItemGroupId", group, "imgName", id + ".png",
                "images", List.of(Call.o("imgName", id + ".png", "promoItemImageId", id, "order", "1")),
                "description", List.of(Call.o("promoItemDescId", id, "name", "Where", "value", "Any " + name + " shop", "order", 1)),
                "active", true, "enabled", true, "visible", true, "comingSoon", false, "order", goods.size() + 1, "topOrder", goods.size() + 1,
                "tag", "", "startDate", "2025-01-01 00:00:00", "endDate", "2030-12-31 23:59:59", "identPermission", List.of(0, 1, 2, 3)));
    }

    private static JsonObject wheel(int id, String name, int sum) {
        return Call.o("bonsWofId", id, "name", name, "localizedName", name, "imageName", "wof" + id + ".png", "sum", sum, "order", id);
    }

    private static JsonObject band(String name, int from, int to, float multi) { return Call.o("name", name, "from", from, "to", to, "multi", multi); }

    /** A bon transaction in the client's bon history (newest first); the client reads its time as ISO 8601. */
    private JsonObject entry(Account a, double sum, String direction, String source, String desc) {
        JsonObject h = Call.o("bonTransId", String.valueOf(s.next()), "sum", sum, "direction", direction, "source", source,
                "desc", desc, "localizedDesc", desc, "time", Server.now().replace(' ', 'T'));
        a.bonHistory.add(0, h);
        return h;
    }

    /** A settled payment earns bons and one spin of the wheel. */
    void earned(Account a, double paid) {
        int b = (int) (paid / 1000) * PER_1000;
        if (b > 0) {
            a.bons += b;
            entry(a, b, "1", "payment", "Bons for a payment of " + Call.money(paid) + " AMD");
        }
        a.wofSum = paid;
    }

    private Object promo(Call c) {
        if (c.has("shops")) return Call.data(Call.a(shops));
        if (c.has("groups")) return Call.data(Call.a(groups));
        if (c.has("sales")) return Call.data(Call.a(goods.values().stream().map(g -> Call.o("promoItemId", g.get("promoItemId"),
                "itemsSold", g.get("itemsSold"))).toList()));
        return Call.data(Call.a(goods.values()));
    }

    private Object purchase(Call c) {
        Account a = c.acc;
        if (c.has("confirm")) {
            JsonObject p = pending.remove(c.s("trans_code"));
            if (p == null || p.get("_account").getAsLong() != a.id) return Call.data(Call.o("result", "1", "error", "Unknown transaction"));
            JsonObject g = goods.get(p.get("promoItem").getAsString());
            long bought = a.bonHistory.stream().filter(h -> g.get("promoItemId").equals(h.get("promoItemId"))).count();
            if (bought >= LIMIT) return Call.data(Call.o("result", "101", "error", "The limit for this item is reached"));
            String err = check(a, g);
            if (err != null) return Call.data(Call.o("result", "1", "error", err));
            a.bons -= g.get("price").getAsDouble();
            g.addProperty("availableItems", g.get("availableItems").getAsInt() - 1);
            g.addProperty("itemsSold", g.get("itemsSold").getAsInt() + 1);
            JsonObject coupon = s.coupons.issue(a, g.get("localizedName").getAsString(), g.get("price").getAsDouble(), true, 100);
            JsonObject h = entry(a, g.get("price").getAsDouble(), "0", "purchase", g.get("localizedName").getAsString());
            for (String[] k : new String[][] {{"promoItemId", "promoItemId"}, {"promoItemImgName", "imgName"},
                    {"promoItemLocalizedName", "localizedName"}, {"promoItemShopName", "shopName"}})
                h.add(k[0], g.get(k[1]));
            h.addProperty("couponId", coupon.get("couponId").getAsString());
            h.add("couponCode", coupon.get("code"));
            h.add("couponExpTime", coupon.get("expTime"));
            h.addProperty("couponUsed", false);
            h.addProperty("visibleQrInfo", true);
            return Call.data(Call.o("result", "0", "bonTransId", h.get("bonTransId"), "couponId", h.get("couponId")));
        }
        JsonObject g = goods.get(c.s("promoItem", ""));
        String err = g == null ? "No such item" : check(a, g);
        if (err != null) return Call.data(Call.o("result", "1", "error", err));
        String code = "B" + s.next();
        pending.put(code, Call.o("_account", a.id, "promoItem", g.get("promoItemId")));
        return Call.data(Call.o("result", "0", "trans_code", code));
    }

    private static String check(Account a, JsonObject g) {
        if (g.get("availableItems").getAsInt() <= 0) return "Sold out";
        return a.bons < g.get("price").getAsDouble() ? "Not enough bons" : null;
    }

    private Object purse(Call c) {
        Account a = c.acc;
        if (c.has("confirm")) {
            JsonObject p = pending.remove(c.s("trans_code"));
            if (p == null || p.get("_account").getAsLong() != a.id || !p.has("target")) return Call.data(Call.o("result", "1"));
            Account to = s.accounts.byPhone(p.get("target").getAsString());
            double sum = p.get("sum").getAsDouble();
            if (a.bons < sum) return Call.data(Call.o("result", "1", "error", "Not enough bons"));
            a.bons -= sum;
            to.bons += sum;
            JsonObject out = entry(a, sum, "0", "purse", p.get("desc").getAsString());
            out.addProperty("recipientPhone", "+374" + to.phone);
            entry(to, sum, "1", "purse", p.get("desc").getAsString()).addProperty("payerPhone", "+374" + a.phone);
            s.notifications.push(to, "bonHistory", "Bons received", Call.money(sum) + " bons from +374" + a.phone, null);
            return Call.data(Call.o("result", "0", "bonTransId", out.get("bonTransId")));
        }
        Account to = s.accounts.byPhone(Call.phone(c.s("target")));
        double sum = c.sum();
        String err = to == null || !to.active || to == a ? "No wallet is registered for this number"
                : !(sum >= 1) ? "Wrong amount" : a.bons < sum ? "Not enough bons" : null;
        if (err != null) return Call.data(Call.o("result", 1, "error", err));
        String code = "B" + s.next();
        pending.put(code, Call.o("_account", a.id, "target", to.phone, "sum", sum, "desc", c.s("desc", "")));
        return Call.data(Call.o("result", 0, "trans_code", code, "sum", Call.money(sum), "target", "+374" + to.phone, "desc", c.s("desc", "")));
    }

    private Object favorites(Call c) {
        String id = c.s("promoItemId");
        if (c.has("create")) return Call.data(goods.containsKey(id) && c.acc.favGoods.add(id) ? 0 : 1);
        if (c.has("delete")) return Call.data(c.acc.favGoods.remove(id) ? 0 : 1);
        return Call.data(Call.a(c.acc.favGoods.stream().map(g -> Call.o("promoItemId", g)).toList()));
    }

    /** Bons an account earned since a day (payments, wheel, referrals, prizes). */
    private static double earnedSince(Account a, String day) {
        return a.bonHistory.stream().filter(h -> h.get("direction").getAsString().equals("1") && !h.get("source").getAsString().equals("purse")
                && h.get("time").getAsString().compareTo(day) >= 0).mapToDouble(h -> h.get("sum").getAsDouble()).sum();
    }

    private static String weekStart(LocalDate d) { return d.minusDays(d.getDayOfWeek().getValue() - 1).toString(); }

    private Object rating(Call c) {
        LocalDate today = LocalDate.now();
        String from = c.has("excludeWeekWinners") ? weekStart(today) : today.withDayOfYear(1).toString();
        List<Object[]> rows = new ArrayList<>();
        for (Account a : s.accounts.all()) {
            if (c.b("excludeWeekWinners") && winners().asList().stream().anyMatch(w -> w.getAsJsonObject().get("clientId").getAsLong() == a.id)) continue;
            double e = earnedSince(a, from);
            if (e > 0 || a == c.acc) rows.add(new Object[] {a, e});
        }
        rows.sort(Comparator.comparingDouble(r -> -(double) r[1]));
        JsonArray rating = new JsonArray();
        JsonObject me = null;
        for (int i = 0; i < rows.size(); i++) {
            Account a = (Account) rows.get(i)[0];
            JsonObject r = Call.o("pos", i + 1, "name", name(a), "bons", Call.money((double) rows.get(i)[1]), "client", a == c.acc);
            rating.add(r);
            if (a == c.acc) me = r;
        }
        int size = c.has("pageSize") ? (int) c.l("pageSize") : 30, start = (int) Math.min(c.l("pageNumber") * size, rating.size());
        return Call.data(Call.o("personalRating", me, "rating", rating.asList().subList(start, Math.min(start + size, rating.size()))));
    }

    private static String name(Account a) {
        return a.personal != null ? a.personal.get("fName").getAsString() + " " + a.personal.get("lName").getAsString().charAt(0) + "."
                : "+374 " + a.phone.substring(0, 2) + " ***" + a.phone.substring(5);
    }

    /** The top earner of every finished week of this year. */
    private JsonArray winners() {
        JsonArray out = new JsonArray();
        LocalDate today = LocalDate.now();
        for (LocalDate w = LocalDate.parse(weekStart(today.withDayOfYear(1))); w.isBefore(LocalDate.parse(weekStart(today))); w = w.plusWeeks(1)) {
            String from = w.toString(), to = w.plusWeeks(1).toString();
            Account best = null;
            double top = 0;
            for (Account a : s.accounts.all()) {
                double e = earnedSince(a, from) - earnedSince(a, to);
                if (e > top) { top = e; best = a; }
            }
            if (best != null) out.add(Call.o("week", w.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR), "clientId", best.id,
                    "bonsWeekRatingId", best.id * 100 + w.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR), "phone", "+374 " + best.phone.substring(0, 2) + " ***" + best.phone.substring(5),
                    "bons", (int) top, "clientName", name(best)));
        }
        return out;
    }

    private Object weekWinner(Account a) {
        JsonArray w = winners();
        JsonObject last = w.isEmpty() ? null : w.get(w.size() - 1).getAsJsonObject();
        if (last == null || last.get("clientId").getAsLong() != a.id) return Call.o("winner", false, "bonsWeekRatingId", 0, "week", 0, "bons", 0, "state", 0);
        return Call.o("winner", true, "bonsWeekRatingId", last.get("bonsWeekRatingId"), "week", last.get("week"), "bons", last.get("bons"),
                "state", decisions.getOrDefault(last.get("bonsWeekRatingId").getAsString(), 0));
    }

    private Object decision(Call c) {
        JsonObject w = (JsonObject) weekWinner(c.acc);
        if (!w.get("winner").getAsBoolean() || !w.get("bonsWeekRatingId").getAsString().equals(c.s("bonsWeekRatingId"))
                || w.get("state").getAsInt() != 0) return Call.o("result", 1);
        decisions.put(c.s("bonsWeekRatingId"), c.b("decision") ? 1 : 2);
        if (c.b("decision")) {
            c.acc.bons += WEEK_PRIZE;
            entry(c.acc, WEEK_PRIZE, "1", "prize", "Miner of the week prize");
        }
        return Call.o("result", 0);
    }

    private List<JsonObject> mining(Account a) {
        boolean paid = a.bonHistory.stream().anyMatch(h -> h.get("source").getAsString().equals("payment"));
        boolean invited = referrals.stream().anyMatch(r -> r.get("_referrer").getAsLong() == a.id && !r.get("timeAccepted").isJsonNull());
        return List.of(Call.o("bonsMiningId", 1, "name", "payments", "localizedName", "Pay for services", "actionType", "services",
                        "actionProperty", "", "actionValue", "", "listImageName", "pay.png", "detailsImageName", "pay.png", "sum", PER_1000, "type", 1,
                        "localizedDesc", PER_1000 + " bon for every 1000 AMD paid", "order", 1, "used", paid),
                Call.o("bonsMiningId", 2, "name", "referral", "localizedName", "Invite a friend", "actionType", "bonReferral",
                        "actionProperty", "", "actionValue", "", "listImageName", "friend.png", "detailsImageName", "friend.png", "sum", REFERRAL, "type", 2,
                        "localizedDesc", REFERRAL + " bons when the friend joins", "order", 2, "used", invited));
    }

    private Object wof(Call c) {
        Account a = c.acc;
        if (c.has("check")) return Call.data(Call.o("result", a.wofSum > 0 ? 0 : 1, "errors", null));
        if (c.has("list")) return Call.data(Call.o("result", 0, "bonsWofMultiplier", Call.o("enabled", true, "multiplier", BANDS), "bonsWofList", WHEEL));
        if (a.wofSum <= 0) return Call.data(Call.o("result", 1, "error", "No spin is available"));
        double paid = a.wofSum;
        a.wofSum = 0;
        if (c.has("skip")) return Call.data(Call.o("result", 0));
        JsonObject prize = WHEEL.get(rnd.nextInt(WHEEL.size()));
        int multi = (int) BANDS.stream().filter(b -> paid >= b.get("from").getAsInt() && paid <= b.get("to").getAsInt())
                .findFirst().orElse(BANDS.get(0)).get("multi").getAsFloat();
        int won = prize.get("sum").getAsInt() * multi;
        a.bons += won;
        entry(a, won, "1", "wheel", "Wheel of fortune");
        return Call.data(Call.o("result", 0, "sum", prize.get("sum"), "sumMulti", won, "multiplier", multi));
    }

    private Object invite(Call c) {
        String phone = Call.phone(c.s("phone"));
        Account known = s.accounts.byPhone(phone);
        if (phone.length() != 8 || known != null && known.active)
            return Call.data(Call.o("result", "1", "error", "This number already has a wallet"));
        if (referrals.stream().anyMatch(r -> r.get("phone").getAsString().equals(phone)))
            return Call.data(Call.o("result", "1", "error", "This number is already invited"));
        JsonObject r = refer(c.acc, phone);
        Server.log("SMS to " + phone + ": +374" + c.acc.phone + " invites you to the wallet");
        return Call.data(Call.o("result", "0", "bonsReferralId", r.get("bonsReferralId")));
    }

    JsonObject refer(Account a, String phone) {
        JsonObject r = Call.o("bonsReferralId", String.valueOf(s.next()), "referrerSum", String.valueOf(REFERRAL), "phone", phone, "name", "",
                "timeCreated", Server.now(), "timeAccepted", null, "_referrer", a.id, "_hidden", false);
        referrals.add(r);
        return r;
    }

    /**
     * The invited client opens the inviter's link: the invitation is accepted and the inviter earns bons. A client
     * no one invited by phone joins under the inviter the shared link names.
     */
    private Object acceptReferral(Call c) {
        Account referrer = s.accounts.all().stream().filter(x -> x.buyerId.equals(c.s("buyerId")) && x != c.acc).findFirst().orElse(null);
        JsonObject r = referrals.stream().filter(x -> x.get("phone").getAsString().equals(c.acc.phone)).findFirst().orElse(null);
        if (r == null && referrer != null) r = refer(referrer, c.acc.phone);
        if (r == null || referrer == null || r.get("_referrer").getAsLong() != referrer.id || !r.get("timeAccepted").isJsonNull())
            return new Server.Reply(404, "application/json", "{}", Map.of());
        r.addProperty("timeAccepted", Server.now());
        r.addProperty("name", name(c.acc));
        referrer.bons += REFERRAL;
        entry(referrer, REFERRAL, "1", "referral", "A friend joined: +374" + c.acc.phone);
        s.notifications.push(referrer, "bonReferral", "Your friend joined", "+374" + c.acc.phone + " joined, " + REFERRAL + " bons are yours", null);
        return Call.data(Call.o("result", "0"));
    }
}
