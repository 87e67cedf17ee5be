// Part of the stand-in server that replaces the app's backend for runs and tests.
package standin;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Merchant bonus cards (clients/bonuscards); SAS cards double as a payment source. */
final class BonusCards {
    static final String SAS = "1";
    private final Server s;
    private final Map<String, JsonObject> partners = new LinkedHashMap<>();
    /** Every card the partners know, by bonusCardId: num, partner, balance, owner account id (0 = free). */
    private final Map<String, JsonObject> cards = new LinkedHashMap<>();

    BonusCards(Server s) {
        this.s = s;
        partners.put(SAS, Call.o("bonusCardsPartnerId", SAS, "uiScenario", "sas", "partnerLogo", "logos/sas.png", "title", "SAS supermarkets",
                "info", "Pay with the card balance"));
        partners.put("2", Call.o("bonusCardsPartnerId", "2", "uiScenario", "points", "partnerLogo", "logos/megamart.png", "title", "MegaMart",
                "info", "Collect points"));
        register(SAS, "SAS0001", 5000);
        register(SAS, "SAS0002", 1200);
        register("2", "MM0001", 300);
        s.on("clients/bonuscards", this::handle);
    }

    private JsonObject register(String partner, String num, double balance) {
        String id = String.valueOf(s.next());
        JsonObject c = Call.o("bonusCardId", id, "num", num, "bonusCardsPartnerId", partner, "balance", Call.money(balance), "owner", 0);
        cards.put(id, c);
        return c;
    }

    /** A registered card by its number. */
    JsonObject byNum(String num) { return cards.values().stream().filter(x -> x.get("num").getAsString().equals(num)).findFirst().orElseThrow(); }

    /** A registered card handed to the account, as its owner adds it. */
    void give(Account a, String num) {
        JsonObject card = byNum(num);
        card.addProperty("owner", a.id);
        a.bonusCards.add(view(card.get("bonusCardId").getAsString(), "0", null));
    }

    /** The card (with its live balance) an account holds, by id or number. */
    JsonObject card(Account a, String idOrNum) {
        for (JsonObject v : a.bonusCards) {
            JsonObject c = cards.get(v.get("bonusCardId").getAsString());
            if (!"1".equals(v.get("shared").getAsString()) && (c.get("bonusCardId").getAsString().equals(idOrNum) || c.get("num").getAsString().equals(idOrNum)))
                return c;
        }
        return null;
    }

    /** The account's cards as the app reads them; shared ones still waiting for acceptance have shared "1". */
    List<JsonObject> list(Account a) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject v : a.bonusCards) {
            JsonObject c = cards.get(v.get("bonusCardId").getAsString());
            String p = c.get("bonusCardsPartnerId").getAsString();
            r.add(Call.o("bonusCardId", c.get("bonusCardId"), "num", c.get("num"), "balance", c.get("balance"), "currName", "֏",
                    "cardLogo", partners.get(p).get("partnerLogo"), "bonusCardsPartnerId", p, "merch", partners.get(p),
                    "shared", v.get("shared"), "sender", v.get("sender")));
        }
        return r;
    }

    private static JsonObject view(String id, String shared, String sender) {
        return Call.o("bonusCardId", id, "shared", shared, "sender", sender);
    }

    private JsonObject result(String result, String error, Object id) {
        return Call.data(Call.o("result", result, "error", error, "bonusCardId", id));
    }

    private Object handle(Call c) {
        Account a = c.acc;
        String partner = c.s("partner", "");
        if (c.has("partners")) return Call.data(Call.a(partners.values()));
        if (c.has("cards")) return Call.data(Call.a(list(a)));
        JsonObject mine = card(a, c.s("card", ""));
        if (c.has("balance")) return mine == null ? Call.fail("1", "Unknown card")
                : Call.data(list(a).stream().filter(x -> x.get("bonusCardId").equals(mine.get("bonusCardId"))).findFirst().orElseThrow());
        if (c.has("add")) {
            JsonObject found = cards.values().stream().filter(x -> x.get("num").getAsString().equalsIgnoreCase(c.s("num", ""))
                    && x.get("bonusCardsPartnerId").getAsString().equals(partner)).findFirst().orElse(null);
            if (found == null) return result("1", "11", null);
            if (found.get("owner").getAsLong() != 0) return result("1", "1", null);
            found.addProperty("owner", a.id);
            a.bonusCards.add(view(found.get("bonusCardId").getAsString(), "0", null));
            return result("0", null, found.get("bonusCardId"));
        }
        if (c.has("create")) {
            if (!partners.containsKey(partner)) return result("1", "10", null);
            if (a.bonusCards.stream().anyMatch(v -> cards.get(v.get("bonusCardId").getAsString()).get("bonusCardsPartnerId").getAsString().equals(partner)))
                return result("1", "3", null);
            JsonObject n = register(partner, (partner.equals(SAS) ? "SAS" : "MM") + s.next(), 0);
            n.addProperty("owner", a.id);
            a.bonusCards.add(view(n.get("bonusCardId").getAsString(), "0", null));
            return Call.data(Call.o("result", "0", "num", n.get("num"), "bonusCardId", n.get("bonusCardId")));
        }
        String id = c.s("card", "");
        JsonObject v = a.bonusCards.stream().filter(x -> x.get("bonusCardId").getAsString().equals(id)).findFirst().orElse(null);
        if (v == null) return result("1", "2", null);
        if (c.has("remove") || c.has("removeShared") || c.has("acceptShared") && !c.b("acceptShared")) {
            a.bonusCards.remove(v);
            if (v.get("shared").getAsString().equals("0")) {
                cards.get(id).addProperty("owner", 0);
                for (Account o : s.accounts.all()) o.bonusCards.removeIf(x -> x.get("bonusCardId").getAsString().equals(id));
            }
            return result("0", null, id);
        }
        if (c.has("acceptShared")) {
            v.addProperty("shared", "2");
            return result("0", null, id);
        }
        if (c.has("share")) {
            Account to = s.accounts.byPhone(Call.phone(c.s("phone")));
            if (to == null || !to.active) return result("1", "1", null);
            if (to == a) return result("1", "2", null);
            if (!v.get("shared").getAsString().equals("0")) return result("1", "3", null);
            if (to.bonusCards.stream().anyMatch(x -> x.get("bonusCardId").getAsString().equals(id))) return result("1", "5", null);
            to.bonusCards.add(view(id, "1", "+374" + a.phone));
            s.notifications.push(to, "cardShare", "A bonus card is shared with you", "+374" + a.phone + " shared the card "
                    + cards.get(id).get("num").getAsString(), id);
            return result("0", null, id);
        }
        return Call.fail("1", "Unknown operation");
    }
}
