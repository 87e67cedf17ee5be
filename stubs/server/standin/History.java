// Part of the stand-in server that replaces the app's backend for runs and tests.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * The ledger: pending operations (precheck → trans_code → confirm), settlement that moves the
 * money, and the payment history with its receipts and statistics (clients/history).
 */
final class History {
    /** A precheck waiting for its confirm. */
    static final class Op {
        final String code, kind;
        final Account acc;
        final double sum, com;
        final String source;
        /** The payer's history entry, completed at settlement. */
        final JsonObject item;
        /** Credits the receiving side; returns an error text to refuse the payment. */
        final Function<Op, String> effect;
        String paymentId, invoiceId;
        boolean done;

        Op(String code, String kind, Account acc, double sum, double com, String source, JsonObject item, Function<Op, String> effect) {
            this.code = code; this.kind = kind; this.acc = acc; this.sum = sum; this.com = com;
            this.source = source; this.item = item; this.effect = effect;
        }

        double total() { return Call.round(sum + com); }
    }

    private final Server s;
    private final Map<String, Op> ops = new HashMap<>();
    /** Cash withdrawals at partner terminals, per account (the "terms" history). */
    final Map<Account, List<JsonObject>> terminal = new HashMap<>();

    History(Server s) {
        this.s = s;
        s.on("clients/history", this::history);
    }

    Op op(String code) { return ops.get(code); }

    /** Opens a pending operation and returns it; nothing moves until it is settled. */
    Op open(Account a, String kind, double sum, double com, String source, JsonObject item, Function<Op, String> effect) {
        String code = "T" + s.next() + Crypto.digits(6);
        Op op = new Op(code, kind, a, Call.round(sum), Call.round(com), source, item, effect);
        ops.put(code, op);
        return op;
    }

    /** The TransactionData a precheck answers with. */
    JsonObject tx(Op op, double rate) {
        return Call.o("trans_code", op.code, "result", 0, "sum", Call.money(op.total()), "sumD", Call.money(op.sum),
                "comD", Call.money(op.com), "comDPr", Call.money(rate), "target", op.item.has("desc") ? op.item.get("desc") : null,
                "name", op.item.get("participant"), "serviceId", op.item.get("serviceId"));
    }

    JsonObject confirm(Account a, String code, String kind) { return confirm(a, code, kind, false); }

    /**
     * A confirm: the pending op of this kind must belong to the caller and be unused. A SAS card
     * pays here when [sas] (a single service payment); a bill's or a group's goes on to deposit/sas.
     */
    JsonObject confirm(Account a, String code, String kind, boolean sas) {
        Op op = ops.get(code);
        // The cash-desk product's bill (QrCodeFragment) is confirmed as a service payment.
        if (op == null || op.acc != a || op.done || !op.kind.equals(kind) && !(kind.equals("service") && op.kind.equals("invoice")))
            return Call.o("result", 1, "error", "Unknown or already used transaction");
        JsonObject src = s.accounts.source(a, op.source);
        if (src == null) return Call.o("result", 1, "error", "Unknown payment source");
        if (src.get("type").getAsInt() == 1) {
            if (op.paymentId == null) op.paymentId = String.valueOf(s.next());
            if (op.invoiceId == null) op.invoiceId = s.bills.cardInvoice(op);
            return Call.o("result", 0, "paymentId", op.paymentId, "trans_code", op.code, "invoiceId", op.invoiceId);
        }
        if (src.get("type").getAsInt() == 2 && !sas) return Call.o("result", -10, "trans_code", op.code, "error", "Confirm with the SAS card");
        String err = settle(op, src);
        if (err != null) return Call.o("result", err.equals(INSUFFICIENT) ? 2 : 1, "error", err);
        return Call.o("result", 0, "paymentId", op.paymentId, "trans_code", op.code);
    }

    static final String INSUFFICIENT = "Insufficient balance";

    /** Debits the source (a payment-source entry of clients/accounts), runs the effect, writes the payer's entry. */
    String settle(Op op, JsonObject src) {
        if (op.done) return "Already paid";
        Account a = op.acc;
        int type = src.get("type").getAsInt();
        JsonObject bonus = type == 2 ? s.bonusCards.card(a, src.get("accountId").getAsString()) : null;
        double available = type == 0 ? a.balance : type == 2 ? bonus.get("balance").getAsDouble() : Double.MAX_VALUE;
        if (available < op.total()) return INSUFFICIENT;
        if (op.paymentId == null) op.paymentId = String.valueOf(s.next());
        String err = op.effect == null ? null : op.effect.apply(op);
        if (err != null) return err;
        if (type == 0) a.balance = Call.round(a.balance - op.total());
        if (type == 2) bonus.addProperty("balance", Call.money(available - op.total()));
        op.done = true;
        JsonObject item = op.item.deepCopy();
        item.addProperty("paymentId", op.paymentId);
        item.addProperty("amount", op.sum);
        item.addProperty("comD", op.com);
        item.addProperty("sum", op.total());
        if (type == 1) item.addProperty("pan", src.get("account").getAsString());
        record(a, item);
        s.bons.earned(a, op.total());
        return null;
    }

    /** Adds an entry (newest first); fills the fields every entry has. */
    JsonObject record(Account a, JsonObject item) {
        if (!item.has("paymentId")) item.addProperty("paymentId", String.valueOf(s.next()));
        item.addProperty("time", Server.now());
        for (Object[] d : new Object[][] {{"direction", 0}, {"paymentSource", 1}, {"ufpResult", 0}, {"comD", 0}, {"comDPr", "0"},
                {"paymentType", 0}, {"desc", ""}, {"participant", ""}})
            if (!item.has((String) d[0])) item.add((String) d[0], Call.t(d[1]));
        if (!item.has("amount")) item.add("amount", item.get("sum"));
        a.history.add(0, item);
        return item;
    }

    /** The entry the payer/receiver sees for a transfer between wallets. */
    static JsonObject entry(String participant, String desc, int direction, String category) {
        return Call.o("participant", participant, "desc", desc, "direction", direction, "category", category);
    }

    JsonObject find(Account a, String paymentId) {
        return a.history.stream().filter(h -> h.get("paymentId").getAsString().equals(paymentId)).findFirst().orElse(null);
    }

    private Object history(Call c) {
        Account a = c.acc;
        if (c.has("saldo")) {
            String month = Server.now().substring(0, 7);
            double credit = 0, debit = 0;
            for (JsonObject h : a.history)
                if (h.get("time").getAsString().startsWith(month) && h.get("ufpResult").getAsInt() == 0) {
                    if (h.get("direction").getAsInt() == 1) credit += h.get("sum").getAsDouble();
                    else debit += h.get("sum").getAsDouble();
                }
            return Call.data(Call.o("result", 0, "credit", Call.round(credit), "debit", Call.round(debit)));
        }
        if (c.has("receipt")) {
            JsonObject h = find(a, c.s("receipt"));
            return h == null ? Call.fail(1, "No such payment") : Call.data(h);
        }
        if (c.has("statistics")) return statistics(a, c.s("direction", "0"), c.s("from", ""), c.s("to", "9999"));
        if (c.has("haystanData")) return Call.data(Call.o("result", a.history.stream()
                .anyMatch(h -> h.get("direction").getAsInt() == 0 && h.get("ufpResult").getAsInt() == 0) ? 0 : 1));
        if (c.has("paymentsData")) return express(a, c.s("serviceId"));
        List<JsonObject> list = c.b("terms") ? terminal.getOrDefault(a, List.of()) : a.history;
        List<JsonObject> hit = new ArrayList<>();
        String search = c.s("search", "").toLowerCase();
        String pan = c.s("pan", c.s("card"));
        int type = (int) c.l("type");
        Set<Integer> status = new LinkedHashSet<>();
        if (c.o.has("status") && c.o.get("status").isJsonArray())
            c.o.getAsJsonArray("status").forEach(e -> status.add(e.getAsInt()));
        for (JsonObject h : list) {
            if (c.b("terms")) {
                if (status.isEmpty() || status.contains(h.get("status").getAsInt())) hit.add(h);
                continue;
            }
            if (type == 1 && h.get("direction").getAsInt() != 0 || type == 2 && h.get("direction").getAsInt() != 1) continue;
            if (!status.isEmpty() && !status.contains(h.get("ufpResult").getAsInt())) continue;
            if (pan != null && !(h.has("pan") && h.get("pan").getAsString().equals(pan))) continue;
            if (!search.isEmpty() && !h.toString().toLowerCase().contains(search)) continue;
            hit.add(h);
        }
        int size = c.has("pageSize") ? (int) c.l("pageSize") : c.has("limit") ? (int) c.l("limit") : hit.size();
        int from = (int) Math.min(c.l("pageNumber") * size, hit.size());
        JsonObject r = Call.data(Call.a(hit.subList(from, Math.min(from + size, hit.size()))));
        if (!c.b("terms")) r.add("tips", Call.o("rollback", "Payments can be rolled back by support", "repeat",
                "Repeat the payment", "fav", "Add to favorites", "receipt", "Show the receipt"));
        return r;
    }

    /** Direction "0" groups the money paid out, "1" the money received (the app's outflow and inflow tabs). */
    private JsonObject statistics(Account a, String dir, String from, String to) {
        Map<String, double[]> groups = new LinkedHashMap<>();
        double total = 0;
        for (JsonObject h : a.history) {
            String t = h.get("time").getAsString();
            if (!dir.equals(h.get("direction").getAsString()) || h.get("ufpResult").getAsInt() != 0 || t.compareTo(from) < 0 || t.compareTo(to) >= 0)
                continue;
            String cat = h.has("category") ? h.get("category").getAsString() : "Other";
            double[] g = groups.computeIfAbsent(cat, k -> new double[2]);
            g[0]++;
            g[1] += h.get("sum").getAsDouble();
            total += h.get("sum").getAsDouble();
        }
        // Colours without '#' (the app adds it); the largest share first, as the app's rounding expects.
        String[] colors = {"F44336", "3F51B5", "4CAF50", "FF9800", "9C27B0", "009688"};
        JsonArray list = new JsonArray();
        int i = 0;
        for (var e : groups.entrySet().stream().sorted((x, y) -> Double.compare(y.getValue()[1], x.getValue()[1])).toList())
            list.add(Call.o("color", colors[i++ % colors.length], "name", e.getKey(), "count", (int) e.getValue()[0],
                    "sum", Call.round(e.getValue()[1]), "type", e.getKey(), "percent", Call.round(e.getValue()[1] * 100 / total)));
        return Call.data(Call.o("result", 0, "total", Call.round(total), "statistics", list));
    }

    /** Requisites of earlier payments to a service, as property id/value lists for quick repeat. */
    private JsonObject express(Account a, String serviceId) {
        JsonObject product = s.catalogue.product(serviceId);
        Set<String> seen = new LinkedHashSet<>();
        JsonArray lists = new JsonArray();
        for (JsonObject h : a.history) {
            if (product == null || !h.has("serviceId") || !h.get("serviceId").getAsString().equals(serviceId) || !h.has("paymentCodes"))
                continue;
            JsonArray props = new JsonArray();
            for (JsonElement p : Catalogue.properties(product)) {
                JsonElement v = h.getAsJsonObject("paymentCodes").get(Catalogue.codeKey(p.getAsJsonObject()));
                if (v != null) props.add(Call.o("property", p.getAsJsonObject().get("Id"), "value", v));
            }
            if (props.size() > 0 && seen.add(props.toString())) lists.add(props);
        }
        return Call.data(Call.o("result", "0", "properties", lists));
    }
}
