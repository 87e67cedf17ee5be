// Part of the stand-in server that replaces the app's backend for runs and tests.
package standin;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Bank cards: binding (deposit/cardlink), top-up and paying by card (deposit/card) through the
 * card page the app opens at actionUrl, rename/unlink, and paying with a SAS bonus card (deposit/sas).
 * The page ends on /_card/{id}/success or /_card/{id}/fail.
 */
final class Cards {
    static final Map<String, String> BINS = new LinkedHashMap<>(Map.of("411111", "Demo Bank", "520000", "Sample Bank"));
    static final double TOPUP_RATE = 0.5;
    private final Server s;
    /** Card page sessions: kind link / topup / pay, the account, the sum, the card and the ops paid. */
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<String, List<History.Op>> sessionOps = new HashMap<>();
    /** deposit/sas prechecks: new trans_code → [original op code, SAS card account]. */
    private final Map<String, String[]> sas = new HashMap<>();

    Cards(Server s) {
        this.s = s;
        s.on("deposit/cardlink", c -> page(session(c.acc, "link", 0, null), null));
        s.on("deposit/card", this::card);
        s.on("deposit/cardchange", c -> {
            JsonObject card = find(c.acc, c.l("card"));
            if (card != null) card.addProperty("info", c.s("title"));
            return Call.data(card == null ? 1 : 0);
        });
        s.on("deposit/cardunlink", c -> Call.data(c.acc.cards.remove(find(c.acc, c.l("card"))) ? 0 : 1));
        s.on("deposit/sas", this::sas);
        s.page("card", this::cardPage);
    }

    private static JsonObject find(Account a, long id) {
        return a.cards.stream().filter(x -> x.get("accountId").getAsLong() == id).findFirst().orElse(null);
    }

    private String session(Account a, String kind, double sum, JsonObject card) {
        String id = "S" + s.next();
        sessions.put(id, Call.o("kind", kind, "account", a.id, "sum", sum, "card", card, "status", "new"));
        return id;
    }

    private JsonObject page(String id, JsonObject extra) {
        JsonObject d = Call.o("actionUrl", s.baseUrl() + "_card/" + id, "mdOrder", id, "acqNeedUserInteraction", true, "mask_curr", "AMD");
        if (extra != null) extra.entrySet().forEach(e -> d.add(e.getKey(), e.getValue()));
        return Call.o("data", d, "errors", new ArrayList<>());
    }

    private Object card(Call c) {
        Account a = c.acc;
        List<History.Op> ops = new ArrayList<>();
        for (String k : c.o.keySet())
            if (k.matches("trans_code(_\\d)?") && c.has(k)) {
                History.Op op = s.history.op(c.s(k));
                if (op == null || op.acc != a || op.done) return error("Unknown or already paid transaction");
                ops.add(op);
            }
        if (!ops.isEmpty()) {
            double total = ops.stream().mapToDouble(History.Op::total).sum();
            JsonObject src = s.accounts.source(a, ops.get(0).source);
            String id = session(a, "pay", total, src != null && src.get("type").getAsInt() == 1 ? src : null);
            sessionOps.put(id, ops);
            return page(id, Call.o("sum", Call.money(total), "sumC", Call.money(total), "comC", "0"));
        }
        double sum = c.sum();
        if (!(sum >= 100)) return error("The minimum top-up is 100 AMD");
        JsonObject card = c.l("card") == 0 ? null : find(a, c.l("card"));
        if (c.l("card") != 0 && card == null) return error("Unknown card");
        double com = Call.round(sum * TOPUP_RATE / 100);
        JsonObject quote = Call.o("sum", Call.money(sum), "comC", Call.money(com), "sumC", Call.money(sum + com), "rewC", "0");
        if (c.b("auth")) {
            quote.addProperty("actionUrl", "");
            quote.addProperty("mask_curr", "AMD");
            return Call.o("data", quote, "errors", new ArrayList<>());
        }
        return page(session(a, "topup", sum, card), quote);
    }

    private static JsonObject error(String text) {
        return Call.o("data", Call.o("actionUrl", "", "error", text), "errors", Call.errors(text));
    }

    /** GET shows the card form; POST decide=approve|decline (with pan and holder for a new card) finishes it. */
    private Object cardPage(Call c) {
        String[] seg = c.path.split("/");
        JsonObject ss = seg.length > 1 ? sessions.get(seg[1]) : null;
        if (ss == null) return new Server.Reply(404, "text/plain", "no such card session", Map.of());
        if (seg.length > 2) return Server.Reply.html("<h3>" + (seg[2].equals("success") ? "Approved" : "Declined") + "</h3><p>"
                + ss.get("status").getAsString() + "</p>");
        boolean known = ss.get("card").isJsonObject();
        if (c.form.containsKey("decide") && ss.get("status").getAsString().equals("new")) {
            String pan = c.form.getOrDefault("pan", "").replace(" ", "");
            String err = !c.form.get("decide").equals("approve") ? "Declined by the card holder"
                    : !known && !pan.matches("\\d{16}") ? "Wrong card number" : finish(ss, seg[1], pan, c.form.getOrDefault("holder", ""));
            ss.addProperty("status", err == null ? "approved" : err);
            if (err != null) sessionOps.getOrDefault(seg[1], List.of()).forEach(op -> s.bills.cardResult(op.invoiceId, null));
            return Server.Reply.redirect(s.baseUrl() + "_card/" + seg[1] + (err == null ? "/success" : "/fail"));
        }
        String kind = ss.get("kind").getAsString();
        return Server.Reply.html("<h3>" + (kind.equals("link") ? "Bind a card" : "Pay " + Call.money(ss.get("sum").getAsDouble()) + " AMD")
                + "</h3><form method='post'>" + (known ? "<p>Card " + ss.getAsJsonObject("card").get("account").getAsString() + "</p>"
                : "Card number <input name='pan'><br>Card holder <input name='holder'><br>")
                + "<button name='decide' value='approve'>Confirm</button><button name='decide' value='decline'>Cancel</button></form>");
    }

    /** The bank approved: bind the card, credit the wallet or pay the pending operations. */
    private String finish(JsonObject ss, String id, String pan, String holder) {
        Account a = s.accounts.all().stream().filter(x -> x.id == ss.get("account").getAsLong()).findFirst().orElseThrow();
        JsonObject card = ss.get("card").isJsonObject() ? ss.getAsJsonObject("card")
                : Call.o("accountId", s.next(), "account", pan.substring(0, 6) + "**" + pan.substring(12), "balance", "0",
                "currName", "֏", "currCode", 51, "type", 1, "info", BINS.getOrDefault(pan.substring(0, 6), "Bank card"),
                "info2", holder, "available", true);
        switch (ss.get("kind").getAsString()) {
            case "link" -> {
                if (a.cards.stream().anyMatch(x -> x.get("account").equals(card.get("account")))) return "The card is already bound";
                a.cards.add(card);
                s.notifications.push(a, "acqCards", "Card bound", "Card " + card.get("account").getAsString() + " is bound to the wallet", null);
            }
            case "topup" -> {
                double sum = ss.get("sum").getAsDouble();
                a.balance = Call.round(a.balance + sum);
                s.history.record(a, Call.o("participant", "Top-up from card", "desc", card.get("account"), "direction", 1, "sum", sum,
                        "comD", Call.round(sum * TOPUP_RATE / 100), "pan", card.get("account"), "category", "Top-up"));
            }
            default -> {
                for (History.Op op : sessionOps.get(id)) {
                    String err = s.history.settle(op, card);
                    if (err != null) return err;
                    s.bills.cardResult(op.invoiceId, op.paymentId);
                }
            }
        }
        return null;
    }

    /** Paying a pending operation with a SAS bonus card: precheck re-issues the code, confirm settles it. */
    private Object sas(Call c) {
        if (c.has("confirm")) {
            String[] p = sas.remove(c.s("trans_code"));
            History.Op op = p == null ? null : s.history.op(p[0]);
            if (op == null || op.acc != c.acc) return Call.o("data", Call.o("result", 1, "error", "Unknown transaction"), "errors", new ArrayList<>());
            String err = s.history.settle(op, s.accounts.source(c.acc, p[1]));
            return Call.o("data", err == null ? Call.o("result", 0, "paymentId", op.paymentId)
                    : Call.o("result", err.equals(History.INSUFFICIENT) ? 2 : 1, "error", err), "errors", new ArrayList<>());
        }
        History.Op op = s.history.op(c.s("trans_code"));
        JsonObject card = s.bonusCards.card(c.acc, c.s("bonusCard"));
        if (op == null || op.acc != c.acc || op.done) return Call.o("data", Call.o("error", "Unknown transaction"), "errors", new ArrayList<>());
        if (card == null || !BonusCards.SAS.equals(card.get("bonusCardsPartnerId").getAsString()))
            return Call.o("data", Call.o("error", "Unknown SAS card"), "errors", new ArrayList<>());
        if (card.get("balance").getAsDouble() < op.total()) return Call.o("data", Call.o("error", History.INSUFFICIENT), "errors", new ArrayList<>());
        String code = "T" + s.next() + Crypto.digits(6);
        sas.put(code, new String[] {op.code, card.get("num").getAsString()});
        return Call.o("data", Call.o("trans_code", code, "sum", Call.money(op.total())), "errors", new ArrayList<>());
    }
}
