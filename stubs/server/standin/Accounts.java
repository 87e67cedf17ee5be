// Part of the stand-in server that replaces the app's backend for runs and tests.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Registration, activation, phone change, session settings and configuration (clients/*). */
final class Accounts {
    /** The call-back variant: the server "calls" from CALLER + code; the app keeps the last four digits. */
    static final String CALLER = "+3741059";
    private final Server s;
    private final Map<String, Account> byPhone = new LinkedHashMap<>();
    private final Map<String, Account> byKey = new HashMap<>();
    final Map<String, String> lastCode = new HashMap<>();

    Accounts(Server s) {
        this.s = s;
        s.open("clients/auth", this::register);
        s.open("clients/activate", c -> confirmCode(c, false));
        s.open("clients/changePhone", c -> c.b("confirm") ? confirmCode(c, true) : changePhone(c));
        s.on("clients/token", c -> {
            c.acc.token = c.s("RegistrationToken");
            return Call.data(0);
        });
        s.open("clients/changeLang", c -> Call.data(0));
        s.open("clients/vars", c -> vars(c.acc));
        s.open("clients/static", c -> Call.data(Call.o("offer", s.baseUrl() + "_static/offer", "about", s.baseUrl() + "_static/about",
                "contactNumber", "+37410000000")));
        s.page("static", c -> Server.Reply.html("<p>" + text(c.path.substring("_static/".length())) + "</p>"));
        s.on("clients/content", c -> {
            String t = text(c.s("name", ""));
            return t == null ? Call.fail(1, "No content named " + c.s("name")) : Call.data(Call.o("content", t));
        });
        s.on("clients/accounts", c -> balances(c.acc));
    }

    Account byPhone(String phone) { return byPhone.get(phone); }

    /** A wallet registered and activated on another device. */
    Account device(String phone) {
        Account a = byPhone.computeIfAbsent(phone, p -> new Account(s.next(), p));
        a.buyerId = "B" + a.id;
        a.active = true;
        return a;
    }

    Account byKeyId(String keyId) { return keyId == null ? null : byKey.get(keyId); }

    List<Account> all() { return new ArrayList<>(byPhone.values()); }

    Account add(String phone) {
        Account a = new Account(s.next(), phone);
        a.buyerId = "B" + a.id;
        byPhone.put(phone, a);
        return a;
    }

    private Object register(Call c) {
        String phone = Call.phone(c.s("PhoneNumber"));
        if (phone.length() != 8) return new Server.Reply(400, "text/plain", "PhoneNumber must have 8 digits", Map.of());
        Account a = byPhone.get(phone);
        boolean fresh = a == null;
        if (fresh) a = add(phone);
        a.deviceId = c.s("DeviceId");
        a.token = c.s("RegistrationToken");
        JsonObject r = issue(a, phone, c.b("ReverseCall"));
        r.addProperty("NewAccount", fresh);
        return r;
    }

    /** Starts a code check: new key id and secret, a code "sent" to the phone and kept for tests. */
    private JsonObject issue(Account a, String phone, boolean reverse) {
        a.pendKeyId = "AK" + Crypto.hex(Crypto.random(8)).toUpperCase();
        a.pendSecret = Crypto.random(16);
        a.pendPhone = phone;
        a.pendReverse = reverse;
        a.attempts = 3;
        a.pendCode = Crypto.digits(reverse ? 4 : 6);
        lastCode.put(phone, a.pendCode);
        Server.log(reverse ? "CALL to " + phone + " from " + CALLER + a.pendCode : "SMS to " + phone + ": code " + a.pendCode);
        JsonObject r = accountData(a, a.pendKeyId, a.pendSecret);
        r.addProperty("PhoneNumber", phone);
        if (reverse) r.addProperty("ValidationPhone", CALLER);
        return r;
    }

    private JsonObject accountData(Account a, String keyId, byte[] secret) {
        return Call.o("AccountId", a.id, "MasterAccountId", String.valueOf(a.id), "PhoneNumber", a.phone,
                "DeviceId", a.deviceId, "AccessKeyId", keyId, "AccessSecret", Base64.getEncoder().encodeToString(secret),
                "Confirmed", String.valueOf(a.active), "DeviceActivated", String.valueOf(a.active), "AccountNumber", (int) a.id,
                "FirstName", a.personal == null ? "" : a.personal.get("fName").getAsString(),
                "LastName", a.personal == null ? "" : a.personal.get("lName").getAsString());
    }

    /** clients/activate and step 2 of clients/changePhone: the code is proven by the signature (PBKDF2 key). */
    private Object confirmCode(Call c, boolean change) {
        String keyId = c.keyId() != null ? c.keyId() : c.s("AccessKeyId");
        Account a = byPhone.values().stream().filter(x -> keyId != null && keyId.equals(x.pendKeyId)
                && change != x.pendPhone.equals(x.phone)).findFirst().orElse(null);
        if (a == null) return new Server.Reply(404, "text/plain", "no pending code for this key", Map.of());
        String code = a.pendCode;
        String password = a.pendReverse ? Crypto.digestHex("SHA-1", code.substring(1, 4)) : code;
        byte[] key = Crypto.derive(password, a.pendSecret);
        if (!c.signedWith(key) || (a.pendReverse && !code.equals(c.s("ReverseCallCode")))) {
            boolean left = --a.attempts > 0;
            if (!left) a.pendKeyId = a.pendCode = null;
            // The phone change screen reads its answer as AccountData: it refuses a code only on an HTTP error (404: "repeat later").
            if (change) return new Server.Reply(403, "text/plain", left ? "Wrong code. Attempts left: " + a.attempts : "The number of attempts exceeded", Map.of());
            return Call.o("data", left ? Call.o("result", "1", "count", a.attempts, "error", "Wrong code. Attempts left:")
                    : Call.o("result", "2", "error", "The number of attempts exceeded"));
        }
        if (change) {
            byPhone.remove(a.phone);
            a.phone = a.pendPhone;
            byPhone.put(a.phone, a);
            s.notifications.push(a, "personal", "Phone number changed", "Your wallet is now bound to +374" + a.phone, null);
        }
        if (a.keyId != null) byKey.remove(a.keyId);
        a.keyId = a.pendKeyId;
        a.key = key;
        byKey.put(a.keyId, a);
        a.active = true;
        if (c.has("DeviceId")) a.deviceId = c.s("DeviceId");
        a.pendKeyId = a.pendCode = null;
        return accountData(a, a.keyId, a.pendSecret);
    }

    /** Step 1 of a phone change, signed with the current key. */
    private Object changePhone(Call c) {
        if (c.acc == null) return new Server.Reply(401, "text/plain", "bad signature", Map.of());
        String phone = Call.phone(c.s("PhoneNumber"));
        Account other = byPhone.get(phone);
        if (phone.length() != 8 || (other != null && other != c.acc))
            return Call.o("data", Call.o("error", phone.length() != 8 ? "Wrong phone number" : "The number is already registered"));
        return issue(c.acc, phone, c.b("ReverseCall"));
    }

    /** clients/accounts: the wallet, bound cards and SAS bonus cards as payment sources. */
    JsonObject balances(Account a) {
        JsonArray list = new JsonArray();
        list.add(Call.o("accountId", a.id, "account", a.wallet(), "balance", Call.money(a.balance), "currName", "֏",
                "currCode", 51, "type", 0, "info", "Wallet", "info2", "+374" + a.phone, "available", true));
        a.cards.forEach(list::add);
        for (JsonObject b : s.bonusCards.list(a))
            if (BonusCards.SAS.equals(b.get("bonusCardsPartnerId").getAsString()) && !b.get("shared").getAsString().equals("1"))
                list.add(Call.o("accountId", b.get("bonusCardId").getAsLong(), "account", b.get("num").getAsString(),
                        "balance", b.get("balance").getAsString(), "currName", "֏", "currCode", 51, "type", 2,
                        "info", "SAS bonus card", "available", true));
        return Call.o("data", list, "region", "AM", "buyerId", a.buyerId, "clientId", "+374" + a.phone);
    }

    /** The payment source behind the "account" string of a precheck: type 0 wallet, 1 card, 2 SAS card. */
    JsonObject source(Account a, String account) {
        for (var e : balances(a).getAsJsonArray("data"))
            if (e.getAsJsonObject().get("account").getAsString().equals(account == null || account.isBlank() ? a.wallet() : account))
                return e.getAsJsonObject();
        return null;
    }

    private JsonObject vars(Account a) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("PaymentSources", Call.o(
                "products", Call.o("sources", List.of("purse", "card", "sas"),
                        "custom", List.of(Call.o("serviceId", String.valueOf(Catalogue.CARD2CARD), "sources", List.of("purse")))),
                "invoices", Call.o("sources", List.of("purse", "card", "sas"), "custom", List.of()),
                "cards", Call.o("sources", List.of("purse"), "custom", List.of())));
        v.put("BonInterface", Call.o("enabled", true, "bonShareActive", true, "bonTopRatingActive", true,
                "bonRatingActive", true, "bonDeactivation", ""));
        v.put("AppConfig", Call.o("sections", List.of("expressPayments", "referral", "terminalHistory", "nfc",
                "hayastanGrats", "autopayments").stream().map(n -> Call.o("name", n, "enabled", true)).toList()));
        v.put("MovementSheet", Call.o("enabled", true));
        v.put("ExpressSum", Call.o("enabled", true, "groups", List.of(Call.o("name", "mobile", "values", List.of(500, 1000, 2000, 5000)),
                Call.o("name", "credit", "values", List.of(5000, 50000, 100000, 300000)))));
        v.put("CashoutCommission", Call.o("en", "Commission " + Transfers.CASHOUT_RATE + "%", "ru",
                "Комиссия " + Transfers.CASHOUT_RATE + "%", "hy", "Միջնորդավճար " + Transfers.CASHOUT_RATE + "%"));
        v.put("BankBins", Call.o("enabled", true, "bankBins", Cards.BINS.entrySet().stream()
                .map(e -> Call.o("bin", e.getKey(), "bankName", e.getValue())).toList()));
        v.put("BonBing", Call.o("enabled", true, "btnName", List.of(Call.o("en", "Bon bing", "ru", "Бон бинг", "hy", "Բոն բինգ")),
                "content", "bon_bing_offer"));
        // This month's prize draw of the bookmaker top-ups: a top-up enters its account into the draw (status 2;
        // 1 would also pop up the invitation to top up).
        java.time.LocalDate month = java.time.LocalDate.now().withDayOfMonth(1);
        v.put("BookmakerRaffleData", Call.o("enabled", true, "startDate", month.toString(), "endDate", month.plusMonths(1).minusDays(1).toString(),
                "url", s.baseUrl() + "_static/raffle", "buttonId", List.of(Catalogue.BOOKMAKER + 100000), "customBanner", "", "customBannerButtonId", 0));
        JsonObject entry = a == null ? null : a.history.stream().filter(h -> h.has("serviceId") && h.get("serviceId").getAsLong() == Catalogue.BOOKMAKER)
                .reduce((newer, older) -> older).orElse(null);
        v.put("BookmakerRaffleStatus", Call.o("participant", entry == null ? "0" : entry.getAsJsonObject("paymentCodes").get("code1").getAsString(),
                "status", entry == null ? 0 : 2));
        v.put("TelcellBusinessContacts", Call.o("phone", "+37410000000", "email", "business@payments.example"));
        v.put("ProximityPush", Call.o("enabled", true, "period", "daily", "radius", "200", "pushLimit", 1, "interval", 24));
        JsonArray list = new JsonArray();
        v.forEach((k, x) -> list.add(Call.o("name", k, "level", "0", "value", Call.t(x).toString())));
        return Call.o("data", Call.o("result", "0", "vars", list), "feature_bons_showBons_enabled", "1");
    }

    static String text(String name) {
        return switch (name) {
            case "offer" -> "Public offer: the wallet holds money of its owner and moves it only on the owner's signed request.";
            case "about" -> "Wallet service. Support: +37410000000.";
            case "sevan_summit_offer" -> "<p>Sevan summit coupon: the coupon gives a discount at the summit partners.</p>";
            case "bons_offer" -> "<p>Bons are earned with payments and spent on goods from partner shops.</p>";
            case "raffle" -> "<p>Prize draw: every bookmaker top-up this month takes part; the draw is held at the month's end.</p>";
            case "bon_bing_offer" -> "<p>Bon bing: spin the wheel after a payment to win bons.</p>";
            case Catalogue.CREDIT_TAG -> "<p>Credit terms: loans from 10 000 to 500 000 AMD for 1 to 24 months.</p>";
            default -> null;
        };
    }
}
