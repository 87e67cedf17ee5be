// Part of the stand-in server that replaces the app's backend for runs and tests.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/** Coupons and tickets (clients/coupons) and gift cards between wallets (clients/giftcards). */
final class Coupons {
    static final DateTimeFormatter MS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");
    static final double GIFT_MIN = 1000, GIFT_MAX = 100000;
    private final Server s;
    private final List<JsonObject> giftCards = new ArrayList<>();

    Coupons(Server s) {
        this.s = s;
        s.on("clients/coupons", this::coupons);
        s.on("clients/giftcards", this::giftCards);
    }

    /** Issues a coupon; gift coupons come from bons and the wheel, the others are bought. */
    JsonObject issue(Account a, String title, double price) { return issue(a, title, price, false, 0); }

    JsonObject issue(Account a, String title, double price, boolean gift, double discount) {
        LocalDateTime now = LocalDateTime.now();
        long id = s.next();
        JsonObject c = Call.o("couponId", id, "couponid", id, "code", Crypto.digits(8), "discount", (int) discount, "price", (int) price,
                "issueId", id, "campaignServiceId", 0, "used", false, "useId", 0, "partnerLogo", "logos/partner.png",
                "partnerTitle", title, "campaignTitle", title, "issueTime", now.format(MS), "expTime", now.plusDays(30).format(MS),
                "useStopTime", now.plusDays(30).format(MS), "useTime", "", "data", "", "gift", gift, "viewed", false);
        a.coupons.add(0, c);
        s.notifications.push(a, "couponId", gift ? "A gift coupon" : "Your coupon", title, String.valueOf(id));
        return c;
    }

    private static boolean active(JsonObject c) {
        return !c.get("used").getAsBoolean() && c.get("expTime").getAsString().compareTo(LocalDateTime.now().format(MS)) > 0;
    }

    private Object coupons(Call c) {
        Account a = c.acc;
        if (c.has("stat")) {
            long fresh = a.coupons.stream().filter(x -> !x.get("viewed").getAsBoolean()).count();
            long gifts = a.coupons.stream().filter(x -> active(x) && x.get("gift").getAsBoolean()).count();
            long act = a.coupons.stream().filter(Coupons::active).count();
            return Call.o("viewed", a.coupons.size() - fresh, "all", a.coupons.size(), "new", fresh, "coupons", act - gifts,
                    "tickets", act - gifts, "gifts", gifts, "active", act);
        }
        if (c.has("view")) {
            a.coupons.stream().filter(x -> x.get("couponId").getAsLong() == c.l("coupon")).forEach(x -> x.addProperty("viewed", true));
            return Call.data(0);
        }
        int filter = (int) c.l("filter");
        List<JsonObject> hit = a.coupons.stream().filter(x -> filter == 3 ? x.get("gift").getAsBoolean() && active(x)
                : !x.get("gift").getAsBoolean() && (filter == 1) == active(x)).toList();
        int size = c.has("pageSize") ? (int) c.l("pageSize") : 20, from = (int) Math.min(c.l("pageNumber") * size, hit.size());
        return Call.data(Call.a(hit.subList(from, Math.min(from + size, hit.size()))));
    }

    private Object giftCards(Call c) {
        Account a = c.acc;
        if (c.has("cards")) {
            JsonArray bg = new JsonArray();
            for (String[] p : new String[][] {{"#FF512F", "#DD2476"}, {"#1A2980", "#26D0CE"}, {"#F7971E", "#FFD200"}})
                bg.add(Call.o("start", p[0], "end", p[1]));
            return Call.o("data", giftCards.stream().filter(g -> g.get("_to").getAsString().equals(a.phone) && g.get("_status").getAsInt() == 0)
                    .map(g -> Call.o("giftCardId", g.get("giftCardId"), "sum", g.get("sum"), "senderPhone", g.get("senderPhone"),
                            "desc", g.get("desc"), "style", g.get("style"))).toList(), "minSum", GIFT_MIN, "maxSum", GIFT_MAX, "style", Call.o("bg", bg));
        }
        if (c.has("accept")) {
            JsonObject g = giftCards.stream().filter(x -> x.get("giftCardId").getAsString().equals(c.s("card"))).findFirst().orElse(null);
            if (g == null || !g.get("_to").getAsString().equals(a.phone) || g.get("_status").getAsInt() != 0)
                return Call.data(Call.o("result", 1, "error", "The gift card cannot be accepted"));
            g.addProperty("_status", 1);
            s.transfers.receive(a, g.get("sum").getAsDouble(), g.get("senderPhone").getAsString(), "Gift card");
            return Call.data(Call.o("result", 0));
        }
        if (!c.has("create")) return Call.fail(1, "Unknown operation");
        String to = Call.phone(c.s("recipient"));
        double sum = c.sum();
        if (to.length() != 8 || to.equals(a.phone)) return Call.data(Call.o("result", 1, "error", "Wrong recipient"));
        if (!(sum >= GIFT_MIN && sum <= GIFT_MAX)) return Call.data(Call.o("result", 1, "error", "The amount must be from 1000 to 100000 AMD"));
        JsonObject src = s.accounts.source(a, c.s("account"));
        if (src == null) return Call.data(Call.o("result", 1, "error", "Unknown payment source"));
        JsonObject item = History.entry("Gift card to +374" + to, to, 0, "Transfers");
        History.Op op = s.history.open(a, "gift", sum, 0, c.s("account"), item, o -> {
            JsonObject g = Call.o("giftCardId", String.valueOf(s.next()), "sum", Call.money(sum), "senderPhone", "+374" + a.phone,
                    "desc", c.s("desc", ""), "style", c.s("style", "0"), "_to", to, "_status", 0);
            giftCards.add(g);
            Account r = s.accounts.byPhone(to);
            if (r != null) s.notifications.push(r, "giftCard", "You received a gift card", Call.money(sum) + " AMD from +374" + a.phone,
                    g.get("giftCardId").getAsString());
            return null;
        });
        if (src.get("type").getAsInt() == 1) return Call.data(Call.o("result", 0, "trans_code", op.code));
        String err = s.history.settle(op, src);
        return Call.data(err == null ? Call.o("result", 0, "paymentId", op.paymentId) : Call.o("result", err.equals(History.INSUFFICIENT) ? 2 : 1, "error", err));
    }
}
