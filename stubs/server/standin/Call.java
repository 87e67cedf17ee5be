// Part of the stand-in server that replaces the app's backend for runs and tests.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.math.BigDecimal;
import java.util.Map;

/** One request as the handlers see it, plus the JSON helpers for building replies. */
final class Call {
    static final Gson GSON = new Gson();
    final String path;
    final JsonElement data;
    final JsonObject o;
    final Map<String, String> form;
    Account acc;
    String auth, md5, date;

    Call(String path, JsonElement data, Map<String, String> form) {
        this.path = path;
        this.data = data;
        this.o = data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
        this.form = form;
    }

    /** The AccessKeyId named in the Authorization header. */
    String keyId() {
        if (auth == null || !auth.startsWith("PWS ") || auth.indexOf(':') < 0) return null;
        return auth.substring(4, auth.lastIndexOf(':'));
    }

    /** Whether the request carries the client's signature under this key (either signing flavour). */
    boolean signedWith(byte[] key) {
        if (key == null || md5 == null || date == null || keyId() == null) return false;
        String sig = auth.substring(auth.lastIndexOf(':') + 1);
        String[] seg = path.split("/");
        String p = seg[0] + "/" + (seg.length > 1 ? seg[1] : "");
        return sig.equals(Crypto.sign(key, md5, Crypto.CT_FORM, date, p)) || sig.equals(Crypto.sign(key, md5, Crypto.CT_UTF8, date, p));
    }

    boolean has(String k) { return o.has(k) && !o.get(k).isJsonNull(); }

    String s(String k) {
        if (!has(k)) return null;
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    String s(String k, String def) { String v = s(k); return v == null ? def : v; }

    boolean b(String k) { return "true".equalsIgnoreCase(s(k)); }

    double d(String k) {
        try { return Double.parseDouble(s(k).trim()); } catch (Exception e) { return Double.NaN; }
    }

    long l(String k) { double v = d(k); return Double.isNaN(v) ? 0 : (long) v; }

    double sum() { return has("sum") ? d("sum") : d("Sum"); }

    /** Phone numbers arrive with or without +374 and spaces; the server keeps the 8 local digits. */
    static String phone(String p) {
        if (p == null) return "";
        String d = p.replaceAll("\\D", "");
        return d.startsWith("374") && d.length() > 8 ? d.substring(3) : d;
    }

    static JsonElement t(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement e) return e;
        return GSON.toJsonTree(v);
    }

    static JsonObject o(Object... kv) {
        JsonObject r = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) r.add((String) kv[i], t(kv[i + 1]));
        return r;
    }

    static JsonArray a(Iterable<?> items) {
        JsonArray r = new JsonArray();
        for (Object x : items) r.add(t(x));
        return r;
    }

    /** A copy without the server's own fields (keys starting with "_"). */
    static JsonObject pub(JsonObject o) {
        JsonObject v = new JsonObject();
        o.entrySet().forEach(e -> { if (!e.getKey().startsWith("_")) v.add(e.getKey(), e.getValue()); });
        return v;
    }

    static JsonObject data(Object v) { return o("data", v); }

    /** A business error the way most screens read it: non-zero data.result, data.error and errors[0].text. */
    static JsonObject fail(Object result, String text) {
        return o("data", o("result", result, "error", text), "errors", errors(text));
    }

    static JsonArray errors(String text) {
        JsonArray r = new JsonArray();
        r.add(o("elm", "error", "text", text));
        return r;
    }

    /** Money as the app parses it (Double.valueOf, dot decimal). */
    static String money(double v) {
        return BigDecimal.valueOf(Math.round(v * 100) / 100.0).stripTrailingZeros().toPlainString();
    }

    static double round(double v) { return Math.round(v * 100) / 100.0; }
}
