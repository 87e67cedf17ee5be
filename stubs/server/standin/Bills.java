// Part of the stand-in server that replaces the app's backend for runs and tests.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Invoices: money requests between wallets, merchant bills (QR, NFC, iiko, pay code at a cash desk),
 * card-payment invoices; paying and rejecting them (payments/invoice, batch/request) and
 * auto-payments (/clients/autopayments2). The cash desk of a merchant is the page /_desk.
 */
final class Bills {
    private final Server s;
    private final Map<String, JsonObject> invoices = new LinkedHashMap<>();
    /** Merchants: shopId → name. */
    static final Map<String, String> SHOPS = new LinkedHashMap<>(Map.of("SH1", "Coffee House", "SH2", "City Market", "SH3", "Pizza Roma"));
    private final Map<String, Double> merchantRevenue = new LinkedHashMap<>();

    Bills(Server s) {
        this.s = s;
        s.on("clients/invoices", this::invoices);
        s.on("payments/invoice", this::pay);
        s.on("batch/request", this::batch);
        s.on("clients/autopayments2", this::autopayments);
        s.page("desk", this::desk);
    }

    /** A new invoice; payer may be null (anyone holding the pay code may pay it). */
    private JsonObject create(Account payer, Account issuer, String shopId, double sum, String desc, String payCode, boolean postponed) {
        String id = String.valueOf(s.next());
        String shop = issuer != null ? "+374" + issuer.phone : SHOPS.get(shopId);
        JsonObject inv = Call.o("invoiceId", id, "shop", shop, "shopId", issuer != null ? "W" + issuer.id : shopId,
                "shopLogo", issuer != null || shopId == null ? null : "logos/" + shopId + ".png", "who", shop, "desc", desc, "sum", sum,
                "totalSum", Call.money(sum), "commissionAmount", "0", "commissionPercent", "0", "status", 0, "paymentId", 0,
                "serviceId", null, "viewed", false, "tip", issuer == null, "timeCreated", Server.now(),
                "_payer", payer == null ? 0 : payer.id, "_issuer", issuer == null ? 0 : issuer.id, "_payCode", payCode, "_postponed", postponed);
        invoices.put(id, inv);
        if (payer != null && !postponed) {
            s.notifications.push(payer, "invoiceId", "New bill", shop + " asks for " + Call.money(sum) + " AMD", id);
            autopay(payer, inv);
        }
        return inv;
    }

    /** A bill as its payer reads it, null when unknown. */
    JsonObject bill(String id) { return invoices.containsKey(id) ? Call.pub(invoices.get(id)) : null; }

    private boolean mine(JsonObject inv, Account a) {
        return inv.get("_payer").getAsLong() == a.id || inv.get("_issuer").getAsLong() == a.id
                || inv.get("_payCode").isJsonPrimitive() && inv.get("_payCode").getAsString().equals(a.payCode);
    }

    /** The invoice that finishes a card payment of a pending operation (status 0 until the card page ends). */
    String cardInvoice(History.Op op) {
        JsonObject inv = create(op.acc, null, null, op.total(), "Card payment " + op.code, null, true);
        inv.add("shop", op.item.get("participant"));
        inv.add("who", op.item.get("participant"));
        return inv.get("invoiceId").getAsString();
    }

    /** The card page ended: paid (with the payment id) or declined (null) — only for invoices still open. */
    void cardResult(String invoiceId, String paymentId) {
        JsonObject inv = invoiceId == null ? null : invoices.get(invoiceId);
        if (inv == null || inv.get("status").getAsInt() != 0) return;
        inv.addProperty("status", paymentId == null ? 2 : 1);
        if (paymentId != null) inv.addProperty("paymentId", Long.parseLong(paymentId));
    }

    /** A fresh pay code: the code the wallet's QR tab shows (phone, pay code, check digit). */
    String ean13(Account a) {
        a.payCode = Crypto.digits(4);
        String digits = a.phone + a.payCode;
        int sum = 0;
        for (int i = 0; i < 12; i++) sum += (digits.charAt(i) - '0') * (i % 2 == 0 ? 1 : 3);
        return digits + (10 - sum % 10) % 10;
    }

    /** The payer's own device pays the open bills sent to it, from its wallet. */
    void payAll(Account payer) {
        for (JsonObject inv : new ArrayList<>(invoices.values()))
            if (inv.get("_payer").getAsLong() == payer.id && inv.get("status").getAsInt() == 0 && !inv.get("_postponed").getAsBoolean())
                s.history.settle(open(payer, inv, payer.wallet(), 0), s.accounts.source(payer, payer.wallet()));
    }

    private Object invoices(Call c) {
        Account a = c.acc;
        if (c.has("ean13")) {
            String ean13 = ean13(a);
            return Call.o("buyerId", a.buyerId, "payCode", a.payCode, "ean13", ean13);
        }
        if (c.has("activatePostponedInvoice")) {
            JsonObject inv = invoices.get(c.s("invoice"));
            if (inv == null || inv.get("_payer").getAsLong() != a.id || !inv.get("_postponed").getAsBoolean())
                return Call.data(Call.o("result", "1"));
            inv.addProperty("_postponed", false);
            return Call.data(Call.o("result", "0", "shop", inv.get("shop"), "invoiceId", inv.get("invoiceId"), "shopId", inv.get("shopId")));
        }
        if (c.has("bill")) {
            Account payer = c.has("bill_login") ? s.accounts.byPhone(Call.phone(c.s("bill_login"))) : null;
            if (c.has("bill_login") && (payer == null || !payer.active || payer == a))
                return fieldFail("bill_login", payer == a ? "You cannot request money from yourself" : "No wallet is registered for this number");
            if (!(c.sum() > 0)) return fieldFail("sum", "Wrong amount");
            JsonObject inv = create(payer, a, null, c.sum(), c.s("desc", ""), c.s("pay_code"), false);
            return Call.data(Call.o("result", 0, "invoiceId", inv.get("invoiceId")));
        }
        if (c.has("shopCustomQrCode")) return merchantBill(a, c.s("bill_customqr:issuer"), c.sum(), c.s("description", ""));
        if (c.has("shopCashCode") || c.has("shopQrCode")) {
            Map<String, String> q;
            try {
                q = Server.decode(new String(Base64.getMimeDecoder().decode(c.s(c.has("shopCashCode") ? "shopCashCode" : "shopQrCode")), StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) { return Call.data(Call.o("result", 1, "error", "Unreadable code")); }
            return merchantBill(a, q.get("bill:issuer"), q.containsKey("sum") ? Double.parseDouble(q.get("sum")) : Double.NaN, q.getOrDefault("desc", ""));
        }
        if (c.has("invoice")) {
            JsonObject inv = invoices.get(c.s("invoice"));
            return inv == null || !mine(inv, a) ? Call.fail(1, "No such bill") : Call.data(Call.pub(inv));
        }
        List<JsonObject> list = new ArrayList<>();
        String payCode = c.s("payCode");
        int type = (int) c.l("type");
        for (JsonObject inv : invoices.values()) {
            if (inv.get("_postponed").getAsBoolean() || !mine(inv, a)) continue;
            if (payCode != null && !(inv.get("_payCode").isJsonPrimitive() && inv.get("_payCode").getAsString().equals(payCode))) continue;
            if (payCode == null && (type == 1 && inv.get("_payer").getAsLong() != a.id || type == 2 && inv.get("_issuer").getAsLong() != a.id)) continue;
            if (c.has("status") && inv.get("status").getAsInt() != c.l("status")) continue;
            list.add(0, Call.pub(inv));
        }
        return Call.o("data", list, "tips", Call.o("reject", "Swipe left to reject", "pay", "Swipe right to pay"));
    }

    /** A refused request whose error names the request field it is about (the screen marks that field). */
    private static JsonObject fieldFail(String field, String text) {
        JsonArray errors = new JsonArray();
        errors.add(Call.o("elm", field, "text", text));
        return Call.o("data", Call.o("result", 1, "error", text), "errors", errors);
    }

    private JsonObject merchantBill(Account a, String shopId, double sum, String desc) {
        if (shopId == null || !SHOPS.containsKey(shopId)) return fieldFail("bill_customqr:issuer", "Unknown merchant");
        if (!(sum > 0)) return fieldFail("sum", "Wrong amount");
        JsonObject inv = create(a, null, shopId, sum, desc, null, false);
        return Call.o("data", Call.o("result", 0, "invoiceId", inv.get("invoiceId"), "shop", inv.get("shop"), "shopId", shopId), "errors", new JsonArray());
    }

    private Object pay(Call c) {
        Account a = c.acc;
        if (c.has("confirm")) return Call.o("data", s.history.confirm(a, c.s("trans_code"), "invoice"), "errors", new JsonArray());
        String id = c.s("invoice", c.s("invoiceId"));
        JsonObject inv = id == null ? null : invoices.get(id);
        boolean canPay = inv != null && inv.get("status").getAsInt() == 0 && inv.get("_issuer").getAsLong() != a.id
                && (inv.get("_payer").getAsLong() == a.id || inv.get("_payer").getAsLong() == 0);
        if (c.has("rj")) {
            if (inv == null || !mine(inv, a) || inv.get("status").getAsInt() != 0) return Call.fail(1, "The bill cannot be rejected");
            inv.addProperty("status", 2);
            Account issuer = byId(inv.get("_issuer").getAsLong());
            if (issuer != null) s.notifications.push(issuer, "invoices", "Bill rejected", "+374" + a.phone + " rejected your bill", id);
            return Call.o("data", Call.o("result", 0), "errors", new JsonArray());
        }
        if (!canPay) return Catalogue.refused("The bill cannot be paid");
        if (s.accounts.source(a, c.s("account")) == null) return Catalogue.refused("Unknown payment source");
        double tip = c.has("tip") ? c.d("tip") : 0;
        History.Op op = open(a, inv, c.s("account"), Double.isNaN(tip) ? 0 : tip);
        JsonObject tx = s.history.tx(op, 0);
        tx.addProperty("invoiceId", id);
        tx.addProperty("target", inv.get("shop").getAsString());
        tx.addProperty("shopId", inv.get("shopId").getAsString());
        tx.addProperty("tip", Call.money(tip));
        tx.addProperty("sumWithTip", Call.money(op.total()));
        return Call.o("data", tx, "errors", new JsonArray());
    }

    private Account byId(long id) { return s.accounts.all().stream().filter(x -> x.id == id).findFirst().orElse(null); }

    /** The pending payment of a bill (plus an optional tip for the merchant). */
    private History.Op open(Account a, JsonObject inv, String source, double tip) {
        JsonObject item = History.entry(inv.get("shop").getAsString(), inv.get("desc").getAsString(), 0, "Bills");
        item.addProperty("comment", "Bill " + inv.get("invoiceId").getAsString());
        return s.history.open(a, "invoice", inv.get("sum").getAsDouble() + tip, 0, source, item, op -> {
            if (inv.get("status").getAsInt() != 0) return "The bill is already closed";
            inv.addProperty("status", 1);
            inv.addProperty("success", true);
            inv.addProperty("paymentId", Long.parseLong(op.paymentId));
            Account issuer = byId(inv.get("_issuer").getAsLong());
            if (issuer != null) s.transfers.receive(issuer, op.sum, "+374" + a.phone, "Bill " + inv.get("invoiceId").getAsString());
            else merchantRevenue.merge(inv.get("shopId").getAsString(), op.sum, Double::sum);
            return null;
        });
    }

    /** Each item is dispatched like its own request of the same client. */
    private Object batch(Call c) {
        JsonArray out = new JsonArray();
        if (c.data != null && c.data.isJsonArray())
            for (JsonElement e : c.data.getAsJsonArray()) {
                JsonObject it = e.getAsJsonObject();
                JsonObject r = s.dispatch(it.get("path").getAsString(), it.get("data"), c.acc).deepCopy();
                r.add("rqId", it.get("rqId"));
                if (!r.has("errors")) r.add("errors", new JsonArray());
                out.add(r);
            }
        return out;
    }

    /** An active auto-payment for the bill's shop pays bills up to its maximum from the wallet. */
    private void autopay(Account payer, JsonObject inv) {
        for (JsonObject ap : payer.autopayments) {
            if (!ap.get("active").getAsBoolean() || ap.get("deleted").getAsBoolean() || !ap.get("param1").getAsString().equals(inv.get("shopId").getAsString())
                    || inv.get("sum").getAsDouble() > ap.get("maxSum").getAsDouble()) continue;
            History.Op op = open(payer, inv, payer.wallet(), 0);
            s.history.settle(op, s.accounts.source(payer, payer.wallet()));
            return;
        }
    }

    private Object autopayments(Call c) {
        Account a = c.acc;
        if (c.has("autopaymentId")) {
            JsonObject ap = a.autopayments.stream().filter(x -> x.get("autopaymentId").getAsLong() == c.l("autopaymentId")).findFirst().orElse(null);
            if (ap == null) return Call.data(Call.o("result", 1));
            if (c.has("active")) ap.addProperty("active", c.b("active"));
            if (c.has("maxSum")) ap.addProperty("maxSum", c.d("maxSum"));
            if (c.b("del")) ap.addProperty("deleted", true);
            return Call.data(Call.o("result", 0, "autopayment", ap));
        }
        if (c.has("create")) {
            String param1;
            long serviceId;
            if (c.has("invoiceId")) {
                JsonObject inv = invoices.get(c.s("invoiceId"));
                if (inv == null || !mine(inv, a)) return Call.data(Call.o("result", 1));
                param1 = inv.get("shopId").getAsString();
                serviceId = 0;
            } else {
                JsonObject h = s.history.find(a, c.s("paymentId"));
                if (h == null || !h.has("serviceId")) return Call.data(Call.o("result", 1));
                serviceId = h.get("serviceId").getAsLong();
                param1 = h.get("desc").getAsString();
            }
            JsonObject ap = Call.o("autopaymentId", s.next(), "clientId", a.id, "serviceId", serviceId, "maxSum", c.d("maxSum"),
                    "active", true, "deleted", false, "param1", param1);
            a.autopayments.add(ap);
            return Call.data(Call.o("result", 0, "autopayment", ap));
        }
        return Call.data(Call.o("result", 0, "autopayments", a.autopayments.stream().filter(x -> !x.get("deleted").getAsBoolean()).toList()));
    }

    /** The merchant's cash desk: scan the client's barcode (phone + pay code) and bill it. */
    private Object desk(Call c) {
        String code = c.form.getOrDefault("code", "").replaceAll("\\D", "");
        if (c.form.containsKey("sum") && code.length() >= 12) {
            Account payer = s.accounts.byPhone(code.substring(0, 8));
            String payCode = code.substring(8, 12);
            if (payer == null || !payCode.equals(payer.payCode)) return Server.Reply.html("<p>Unknown pay code</p>");
            JsonObject inv = create(payer, null, c.form.getOrDefault("shop", "SH1"), Double.parseDouble(c.form.get("sum")),
                    c.form.getOrDefault("desc", "Purchase"), payCode, "on".equals(c.form.get("postponed")));
            return Server.Reply.html("<p>Bill " + inv.get("invoiceId").getAsString() + " sent</p>");
        }
        StringBuilder shops = new StringBuilder();
        SHOPS.forEach((k, v) -> shops.append("<option value='").append(k).append("'>").append(v).append("</option>"));
        return Server.Reply.html("<form method='post'>Shop <select name='shop'>" + shops + "</select><br>Barcode <input name='code'><br>"
                + "Amount <input name='sum'><br>Description <input name='desc'><br>Postponed <input type='checkbox' name='postponed'><br>"
                + "<button>Bill</button></form>");
    }
}
