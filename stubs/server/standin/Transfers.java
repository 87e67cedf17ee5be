// Part of the stand-in server that replaces the app's backend for runs and tests.
package standin;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Money leaving or entering the wallet outside the catalogue: wallet-to-wallet (payments/purse),
 * card-to-card (payments/card2), bank account (payments/bank), partner payouts and credits
 * (deposit/partners, clients/goodcredit with its web page) and cash-out at terminals (clients/cashout).
 */
final class Transfers {
    static final double CASHOUT_RATE = 1;
    private final Server s;
    /** Partner id → loan/transfer id → {sum, passport?, orgName, fio, status 0 open / 1 paid out}. */
    private final Map<String, Map<String, JsonObject>> partners = new HashMap<>();
    /** Credit applications made through the web page (global credit and online credit). */
    private final Map<String, JsonObject> credits = new HashMap<>();

    Transfers(Server s) {
        this.s = s;
        partners.put("5", new HashMap<>(Map.of("L-1001", Call.o("sum", 50000, "passport", "AN1234567", "orgName", "QuickLoan", "fio", "Armen Sargsyan", "status", 0))));
        partners.put("3", new HashMap<>(Map.of("CT-1001", Call.o("sum", 30000, "orgName", "Contact", "fio", "Ivan Petrov", "status", 0))));
        s.on("payments/purse", this::purse);
        s.on("payments/card2", c -> external(c, "card2", Catalogue.CARD2CARD, c.s("card", ""), "^\\d{16}$", "Card "));
        s.on("payments/bank", c -> external(c, "bank", Catalogue.BANK, c.s("creditAccountNumber", ""), "^\\d{16}$", "Account "));
        s.on("deposit/partners", this::partners);
        s.on("clients/goodcredit", c -> c.b("start") ? Call.data(Call.o("result", "0", "redirectUrl",
                creditPage(c.acc, c.d("amount"), "Online credit"))) : Call.fail("1", "Unknown operation"));
        s.on("clients/cashout", this::cashout);
        s.page("credit", this::creditPage);
    }

    /** A wallet found by phone or by its buyer id (the "wallet id" of business wallets). */
    private Account target(String t) {
        if (t == null) return null;
        for (Account a : s.accounts.all()) if (a.active && (a.phone.equals(Call.phone(t)) || t.equalsIgnoreCase(a.buyerId))) return a;
        return null;
    }

    /** The name a wallet shows to payers (status 3, an entity, shows it as the merchant name). */
    private static String name(Account a) {
        return a.personal == null ? "+374" + a.phone : a.personal.get("fName").getAsString() + " " + a.personal.get("lName").getAsString().charAt(0) + ".";
    }

    private Object purse(Call c) {
        if (c.has("confirm")) return Call.o("data", s.history.confirm(c.acc, c.s("trans_code"), "purse"), "errors", new java.util.ArrayList<>());
        Account to = target(c.s("target"));
        if (c.has("find")) return to == null || to == c.acc ? Call.fail("1", to == null ? "No wallet is registered for this number" : "This is your own wallet")
                : Call.data(Call.o("result", "0", "target", to.phone, "name", name(to), "status", to.status, "orgName", name(to)));
        double sum = c.sum();
        if (to == null || to == c.acc) return Catalogue.refused("No wallet is registered for this number");
        if (!(sum >= 100)) return Catalogue.refused("The amount must be at least 100 AMD");
        if (s.accounts.source(c.acc, c.s("account")) == null) return Catalogue.refused("Unknown payment source");
        Account from = c.acc;
        String comment = c.s("desc", "");
        JsonObject item = History.entry("+374" + to.phone, to.phone, 0, "Transfers");
        item.addProperty("comment", comment);
        item.addProperty("serviceId", Catalogue.PURSE);
        item.add("paymentCodes", Call.o("code1", to.phone));
        History.Op op = s.history.open(from, "purse", sum, 0, c.s("account"), item, o -> {
            receive(to, o.sum, "+374" + from.phone, comment);
            return null;
        });
        JsonObject tx = s.history.tx(op, 0);
        tx.addProperty("target", "+374" + to.phone);
        tx.addProperty("desc", comment);
        return Call.o("data", tx, "errors", new ArrayList<>());
    }

    /** Credits a wallet and shows it in the receiver's history and notifications. */
    void receive(Account to, double sum, String from, String comment) {
        to.balance = Call.round(to.balance + sum);
        JsonObject in = History.entry(from, from, 1, "Transfers");
        in.addProperty("sum", sum);
        in.addProperty("comment", comment);
        s.history.record(to, in);
        s.notifications.push(to, "history", "Money received", Call.money(sum) + " AMD from " + from, in.get("paymentId").getAsString());
    }

    /** Card-to-card and bank transfers: money leaves the system to the named card or account. */
    private Object external(Call c, String kind, long serviceId, String target, String pattern, String label) {
        if (c.has("confirm")) return Call.o("data", s.history.confirm(c.acc, c.s("trans_code"), kind), "errors", new ArrayList<>());
        JsonObject p = s.catalogue.product(String.valueOf(serviceId));
        double sum = c.sum(), rate = p.get("Rate").getAsDouble();
        String t = target.replace(" ", "");
        if (!t.matches(pattern)) return Catalogue.refused("Wrong " + label.trim().toLowerCase() + " number");
        if (!(sum >= p.get("MinAmount").getAsDouble() && sum <= p.get("MaxAmount").getAsDouble()))
            return Catalogue.refused("The amount must be from " + p.get("MinAmount") + " to " + p.get("MaxAmount") + " AMD");
        if (!p.get("IdentPermission").getAsJsonArray().contains(Call.t(c.acc.status)))
            return Catalogue.refused("Identification is required for this service");
        if (s.accounts.source(c.acc, c.s("account")) == null) return Catalogue.refused("Unknown payment source");
        String shown = kind.equals("card2") ? t.substring(0, 6) + "******" + t.substring(12) : t;
        JsonObject item = History.entry(label + shown, shown, 0, "Transfers");
        item.addProperty("serviceId", serviceId);
        item.addProperty("comment", c.s("purpose", c.s("desc", "")));
        item.add("paymentCodes", Call.o("code1", t, "code2", c.s("receiverName"), "code3", c.s("purpose")));
        JsonObject tx = s.history.tx(s.history.open(c.acc, kind, sum, sum * rate / 100, c.s("account"), item, null), rate);
        tx.addProperty(kind.equals("card2") ? "card" : "target", t);
        return Call.o("data", tx, "errors", new ArrayList<>());
    }

    private Object partners(Call c) {
        String partner = c.s("partner", ""), loan = c.s("loan", "").replace(" ", "");
        if (partner.equals("8") && c.has("precheck")) {
            double sum = c.sum();
            if (!(sum >= 10000 && sum <= 500000)) return Call.data(Call.o("result", 1, "error", "The amount must be from 10000 to 500000 AMD"));
            String url = creditPage(c.acc, sum, "Global credit");
            String id = url.substring(url.lastIndexOf('/') + 1);
            return Call.data(Call.o("result", 0, "partner", "8", "sum", Call.money(sum), "finalSum", Call.money(sum * 1.2), "comC", "0",
                    "comD", "0", "loanId", id, "url1", s.baseUrl() + "_credit/" + id + "/terms", "url2", url));
        }
        JsonObject l = partners.getOrDefault(partner, Map.of()).get(loan);
        String err = l == null ? "Nothing to pay out for " + loan : l.get("status").getAsInt() != 0 ? "Already paid out"
                : l.has("passport") && c.has("passport") && !l.get("passport").getAsString().equalsIgnoreCase(c.s("passport", "")) ? "The passport does not match"
                : null;
        if (err != null) return Call.o("data", Call.o("result", "1", "error", err), "errors", Call.errors(err));
        String sum = Call.money(l.get("sum").getAsDouble());
        if (c.has("confirm")) {
            l.addProperty("status", 1);
            receive(c.acc, l.get("sum").getAsDouble(), l.get("orgName").getAsString(), "Payout " + loan);
            return Call.data(Call.o("result", "0", "paymentId", c.acc.history.get(0).get("paymentId").getAsString(), "partner", partner,
                    "loanId", loan, "sum", sum, "status", "1", "orgName", l.get("orgName").getAsString()));
        }
        return Call.data(Call.o("result", "0", "partner", partner, "loanId", loan, "sum", sum, "finalSum", sum, "trnAmount", sum,
                "orgName", l.get("orgName").getAsString(), "fio", l.get("fio").getAsString(), "status", "0", "exchangeRate", "1",
                "comC", "0", "comD", "0", "trnDate", Server.now()));
    }

    /** Opens a credit application and returns the URL of its web page. */
    private String creditPage(Account a, double sum, String title) {
        String id = "CR" + s.next();
        credits.put(id, Call.o("account", a.id, "sum", Double.isNaN(sum) ? 0 : sum, "title", title, "status", "new"));
        return s.baseUrl() + "_credit/" + id;
    }

    /** GET shows the application (or its terms); POST decide=approve pays the loan to the wallet. */
    private Object creditPage(Call c) {
        String[] seg = c.path.split("/");
        JsonObject cr = seg.length > 1 ? credits.get(seg[1]) : null;
        if (cr == null) return new Server.Reply(404, "text/plain", "no such application", Map.of());
        if (seg.length > 2) return Server.Reply.html("<h3>" + cr.get("title").getAsString() + "</h3><p>" + Accounts.text(Catalogue.CREDIT_TAG) + "</p>");
        String decide = c.form.get("decide");
        if (decide != null && cr.get("status").getAsString().equals("new")) {
            double sum = c.form.containsKey("sum") ? Double.parseDouble(c.form.get("sum")) : cr.get("sum").getAsDouble();
            Account a = s.accounts.all().stream().filter(x -> x.id == cr.get("account").getAsLong()).findFirst().orElseThrow();
            cr.addProperty("status", decide.equals("approve") && sum > 0 ? "approved" : "declined");
            if (decide.equals("approve") && sum > 0) receive(a, sum, cr.get("title").getAsString(), "Loan " + seg[1]);
            return Server.Reply.redirect("http://paymentreturn.example/" + seg[1] + "?status=" + cr.get("status").getAsString());
        }
        return Server.Reply.html("<h3>" + cr.get("title").getAsString() + "</h3><form method='post'>Amount: <input name='sum' value='"
                + Call.money(cr.get("sum").getAsDouble()) + "'><button name='decide' value='approve'>Apply</button>"
                + "<button name='decide' value='decline'>Cancel</button></form><p>Status: " + cr.get("status").getAsString() + "</p>");
    }

    /** Cash-out at a partner terminal: a quote with "precheck" (the app sends "create" with it), the withdrawal with "create" alone. */
    private Object cashout(Call c) {
        double sum = c.sum(), com = Call.round(sum * CASHOUT_RATE / 100);
        if (!(sum >= 1000) || sum % 1000 != 0) return Call.data(Call.o("result", "1", "com", null, "error", "The amount must be a multiple of 1000 AMD"));
        if (!c.has("create") || c.b("precheck")) return Call.data(Call.o("result", "0", "com", Call.money(com)));
        if (c.s("filial", "").isEmpty()) return Call.data(Call.o("result", "1", "com", Call.money(com), "error", "No terminal is named"));
        Account a = c.acc;
        if (a.balance < sum + com) return Call.data(Call.o("result", "2", "com", Call.money(com), "error", History.INSUFFICIENT));
        a.balance = Call.round(a.balance - sum - com);
        String filial = c.s("filial", "");
        JsonObject h = s.history.record(a, Call.o("participant", "Cash at terminal " + filial, "desc", filial, "sum", sum + com,
                "amount", sum, "comD", com, "paymentSource", 2, "serviceId", 1007, "category", "Transfers"));
        s.history.terminal.computeIfAbsent(a, k -> new ArrayList<>()).add(0, Call.o("id", s.next(), "documentNumber", s.next(),
                "terminalId", filial.replaceAll("\\D", "").isEmpty() ? 0 : Long.parseLong(filial.replaceAll("\\D", "")),
                "terminalPaymentId", h.get("paymentId").getAsLong(), "time", Server.now(), "productId", "10070", "sumD", sum, "comD", com,
                "properties", Map.of("code1", filial), "currCode", 51, "currName", "AMD", "status", 1));
        return Call.data(Call.o("result", "0", "com", Call.money(com)));
    }
}
