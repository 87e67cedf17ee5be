// Part of the stand-in server that replaces the app's backend for runs and tests.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;

/**
 * HTTP front of the stand-in server: form decoding, the signature check, dispatch by path (the
 * areas branch on the JSON keys), and the reply envelope.
 */
public final class Server {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** What a handler may return besides a JSON tree: a status and a body of any type. */
    record Reply(int status, String type, String body, Map<String, String> headers) {
        static Reply html(String body) { return new Reply(200, "text/html; charset=utf-8", body, Map.of()); }
        static Reply redirect(String url) { return new Reply(302, "text/html", "", Map.of("Location", url)); }
    }

    private record Route(boolean signed, Function<Call, Object> handler) {}

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Function<Call, Object>> pages = new HashMap<>();
    private final Map<String, Integer> answered = new HashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);

    final Accounts accounts = new Accounts(this);
    final History history = new History(this);
    final Catalogue catalogue = new Catalogue(this);
    final Transfers transfers = new Transfers(this);
    final Cards cards = new Cards(this);
    final Bills bills = new Bills(this);
    final Favorites favorites = new Favorites(this);
    final Notifications notifications = new Notifications(this);
    final Coupons coupons = new Coupons(this);
    final Bons bons = new Bons(this);
    final BonusCards bonusCards = new BonusCards(this);
    final Profile profile = new Profile(this);
    final Places places = new Places(this);

    public Server(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        log("listening on http://127.0.0.1:" + port());
    }

    public static void main(String[] args) throws IOException {
        new Server(args.length > 0 ? Integer.parseInt(args[0]) : 0);
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() { http.stop(0); }

    /** Test hook: the last SMS (or call-back) code sent to a phone, null if none was sent. */
    public synchronized String smsCode(String phone) {
        return accounts.lastCode.get(Call.phone(phone));
    }

    /** Test hook: the last e-mail confirmation code mailed for a phone's wallet, null if none. */
    public synchronized String emailCode(String phone) { return accounts.byPhone(Call.phone(phone)).emailCode; }

    /** Test hook: sets the bons a phone holds, as earned payments would. */
    public synchronized void setBons(String phone, double bons) { accounts.byPhone(Call.phone(phone)).bons = bons; }

    /** Test hook: the bons a phone holds. */
    public synchronized double bons(String phone) { return accounts.byPhone(Call.phone(phone)).bons; }

    /** Test hook: how many requests to a path have been answered. */
    public synchronized int answered(String path) { return answered.getOrDefault(path, 0); }

    /** Test hook: an invitation a wallet sent to a friend's phone from another device. */
    public synchronized void invite(String phone, String friend) { bons.refer(accounts.byPhone(Call.phone(phone)), Call.phone(friend)); }

    /** Test hook: sets a wallet balance, as a cash top-up at a branch would. */
    public synchronized void setBalance(String phone, double amount) {
        accounts.byPhone(Call.phone(phone)).balance = amount;
    }

    /** Test hook: a server event in a phone's notification inbox, as a payment or a bill would leave. */
    public synchronized void push(String phone, String actionType, String title, String message, String value) {
        notifications.push(accounts.byPhone(Call.phone(phone)), actionType, title, message, value);
    }

    /** Test hook: sets a wallet's identification status, as an identification at a branch would. */
    public synchronized void setStatus(String phone, int status) { accounts.byPhone(Call.phone(phone)).status = status; }

    /** Test hook: a wallet another device has activated for a phone. */
    public synchronized void addWallet(String phone) { accounts.add(Call.phone(phone)).active = true; }

    /** Test hook: the wallet balance of a phone. */
    public synchronized double balance(String phone) { return accounts.byPhone(Call.phone(phone)).balance; }

    /** Test hook: a wallet on another device; the code its QR tab shows (phone, pay code, check digit). */
    public synchronized String walletCode(String phone) { return bills.ean13(accounts.device(Call.phone(phone))); }

    /** Test hook: the wallet's own device pays the bills sent to it. */
    public synchronized void payBills(String phone) { bills.payAll(accounts.byPhone(Call.phone(phone))); }

    /** Test hook: a catalogue payment a phone's wallet made on another device (the same precheck and confirm). */
    public synchronized void paid(String phone, String serviceId, String number, double sum) {
        Account a = accounts.byPhone(Call.phone(phone));
        JsonObject tx = dispatch("payments/service", Call.o("precheck", true, "id", serviceId, "code1", number, "sum", sum), a).getAsJsonObject("data");
        dispatch("payments/service", Call.o("confirm", true, "trans_code", tx.get("trans_code")), a);
    }

    /** Test hook: the status of a bill (0 open, 1 paid, 2 rejected). */
    public synchronized int billStatus(String invoiceId) { return bills.bill(invoiceId).get("status").getAsInt(); }

    /** Test hook: a wallet's confirmed e-mail, as one confirmed on another device would be. */
    public synchronized void setEmail(String phone, String email) { accounts.byPhone(Call.phone(phone)).additional.addProperty("email", email); }

    /** Test hook: a campaign's coupon for a phone (a ticket when [discount] is 0); its code. */
    public synchronized String coupon(String phone, String title, double price, double discount) {
        return coupons.issue(accounts.byPhone(Call.phone(phone)), title, price, false, discount).get("code").getAsString();
    }

    /** Test hook: the numbers of the bonus cards a phone holds. */
    public synchronized java.util.List<String> bonusCards(String phone) {
        return bonusCards.list(accounts.byPhone(Call.phone(phone))).stream().map(c -> c.get("num").getAsString()).toList();
    }

    /** Test hook: a partner's bonus card (by number) its owner added to a phone's wallet on another device. */
    public synchronized void addBonusCard(String phone, String num) { bonusCards.give(accounts.byPhone(Call.phone(phone)), num); }

    /** Test hook: the balance of a bonus card. */
    public synchronized double bonusCardBalance(String num) { return bonusCards.byNum(num).get("balance").getAsDouble(); }

    /** Test hook: a payment saved into a favourites group on another device (the group made when missing). */
    public synchronized void favorite(String phone, String group, String serviceId, String number, double sum) {
        favorites.saved(accounts.byPhone(Call.phone(phone)), group, serviceId, number, sum);
    }

    /** Test hook: a phone's saved payments, each as "name, sum, group" (the group empty outside groups). */
    public synchronized java.util.List<String> savedPayments(String phone) {
        Account a = accounts.byPhone(Call.phone(phone));
        return a.favorites.stream().map(f -> f.get("info").getAsString() + ", " + f.get("sum").getAsDouble() + ", " + a.groups.stream()
                .filter(g -> f.has("groupId") && !f.get("groupId").isJsonNull() && g.get("groupId").getAsLong() == f.get("groupId").getAsLong())
                .map(g -> g.get("name").getAsString()).findFirst().orElse("")).toList();
    }

    /** Test hook: the ids of the bon goods a phone keeps as favourites. */
    public synchronized java.util.List<String> favoriteGoods(String phone) { return java.util.List.copyOf(accounts.byPhone(Call.phone(phone)).favGoods); }

    static void log(String s) { System.out.println(LocalDateTime.now().format(TIME) + " standin " + s); }

    long next() { return ids.incrementAndGet(); }

    static String now() { return LocalDateTime.now().format(TIME); }

    /** A path that needs a valid signature. */
    void on(String path, Function<Call, Object> h) { routes.put(path, new Route(true, h)); }

    /** A path that may come unsigned (before activation) or verifies the signature itself. */
    void open(String path, Function<Call, Object> h) { routes.put(path, new Route(false, h)); }

    /** Web pages (card approval, online credit) under /_name/... */
    void page(String name, Function<Call, Object> h) { pages.put(name, h); }

    private void exchange(HttpExchange ex) throws IOException {
        String status = "";
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> form = decode(raw);
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) decode(query).forEach(form::putIfAbsent);
            Object out;
            synchronized (this) { out = handle(ex, path, raw, form); }
            Reply r = out instanceof Reply rp ? rp : new Reply(200, "application/json; charset=utf-8", out.toString(), Map.of());
            status = r.status + "";
            r.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
            ex.getResponseHeaders().set("Content-Type", r.type);
            byte[] body = r.body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(r.status, body.length == 0 ? -1 : body.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(body); }
            synchronized (this) { answered.merge(path, 1, Integer::sum); }
        } catch (Exception e) {
            e.printStackTrace(System.out);
            status = "500";
            ex.sendResponseHeaders(500, -1);
        } finally {
            log(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
            ex.close();
        }
    }

    private Object handle(HttpExchange ex, String path, String raw, Map<String, String> form) {
        if (path.startsWith("_")) {
            Function<Call, Object> p = pages.get(path.split("/")[0].substring(1));
            return p == null ? new Reply(404, "text/plain", "no such page", Map.of())
                    : p.apply(new Call(path, null, form));
        }
        Route route = routes.get(path);
        if (route == null) return denied(404, "unknown path " + path);
        String d = form.get("data");
        JsonElement data = null;
        if (d != null) {
            try {
                data = JsonParser.parseString(d);
                if (data.isJsonPrimitive() && data.getAsJsonPrimitive().isString())
                    data = JsonParser.parseString(data.getAsString());
            } catch (Exception e) { return denied(400, "data is not JSON"); }
        }
        String md5 = ex.getRequestHeaders().getFirst("Content-Md5");
        if (md5 != null && d != null && !md5.equals(Crypto.md5(d)) && !md5.equals(Crypto.md5(raw)))
            return denied(401, "Content-Md5 does not match the body");
        Call c = new Call(path, data, form);
        c.auth = ex.getRequestHeaders().getFirst("Authorization");
        c.md5 = md5;
        c.date = ex.getRequestHeaders().getFirst("Date");
        Account acc = accounts.byKeyId(c.keyId());
        if (acc != null && c.signedWith(acc.key)) c.acc = acc;
        if (route.signed && c.acc == null) return denied(401, "bad signature");
        return route.handler.apply(c);
    }

    /** Runs one operation for an already authorised client (the items of batch/request). */
    JsonObject dispatch(String path, JsonElement data, Account acc) {
        Route r = routes.get(path.replaceAll("^/+", ""));
        Call c = new Call(path.replaceAll("^/+", ""), data, Map.of());
        c.acc = acc;
        Object out = r == null ? null : r.handler.apply(c);
        return out instanceof JsonObject o ? o : Call.o("errors", Call.errors("unknown path " + path));
    }

    private static Reply denied(int status, String text) {
        return new Reply(status, "application/json; charset=utf-8", Call.o("errors", Call.errors(text)).toString(), Map.of());
    }

    static Map<String, String> decode(String s) {
        Map<String, String> r = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return r;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) r.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return r;
    }
}
