// Tests of the stand-in server that replaces the app's backend for runs and tests.
package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The rules the app's jobs rest on, with requests signed the way the client signs them (API.md §1.4-1.5). */
public class ServerTest {
    private static final String DATE = "Tue, 16 Dec 2025 08:41:00 GMT";
    private Server server;
    private final HttpClient http = HttpClient.newHttpClient();

    /** A client session: the key id and the signing key the app keeps after activation. */
    private record Session(String keyId, byte[] key) {}

    private record Answer(int status, JsonObject body) {}

    @Before
    public void start() throws Exception { server = new Server(0); }

    @After
    public void stop() { server.stop(); }

    /** Flavour S (NetworkServices.10.kt): MD5 and HMAC over the JSON, content type without charset. */
    private Answer post(String path, String json, String keyId, byte[] key, String md5) throws Exception {
        String[] seg = path.split("/");
        String auth = key == null ? null : "PWS " + keyId + ":" + Crypto.sign(key, md5, Crypto.CT_FORM, DATE, seg[0] + "/" + seg[1]);
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(server.baseUrl() + path))
                .header("Content-Type", Crypto.CT_FORM).header("Content-Md5", md5).header("Date", DATE)
                .POST(HttpRequest.BodyPublishers.ofString("data=" + URLEncoder.encode(json, StandardCharsets.UTF_8)));
        if (auth != null) b.header("Authorization", auth);
        HttpResponse<String> r = http.send(b.build(), HttpResponse.BodyHandlers.ofString());
        return new Answer(r.statusCode(), r.body().startsWith("{") ? JsonParser.parseString(r.body()).getAsJsonObject() : null);
    }

    private Answer post(String path, String json, Session s) throws Exception {
        return post(path, json, s.keyId, s.key, Crypto.md5(json));
    }

    private JsonObject register(String phone) throws Exception {
        String json = "{\"PhoneNumber\":\"" + phone + "\",\"DeviceId\":\"dev\",\"os\":0,\"RegistrationToken\":\"GCM:t\"}";
        return post("clients/auth", json, null, null, Crypto.md5(json)).body;
    }

    private Answer activate(JsonObject reg, String code) throws Exception {
        byte[] key = Crypto.derive(code, Base64.getDecoder().decode(reg.get("AccessSecret").getAsString()));
        String json = "{\"PhoneNumber\":\"" + reg.get("PhoneNumber").getAsString() + "\",\"DeviceId\":\"dev\",\"RegistrationToken\":\"t\","
                + "\"AccessKeyId\":\"" + reg.get("AccessKeyId").getAsString() + "\",\"lang\":\"en\"}";
        return post("clients/activate", json, reg.get("AccessKeyId").getAsString(), key, Crypto.md5(json));
    }

    private Session login(String phone) throws Exception {
        JsonObject reg = register(phone);
        String code = server.smsCode(phone);
        assertTrue(activate(reg, code).body.has("AccountId"));
        return new Session(reg.get("AccessKeyId").getAsString(), Crypto.derive(code, Base64.getDecoder().decode(reg.get("AccessSecret").getAsString())));
    }

    private static JsonObject data(Answer a) { return a.body.getAsJsonObject("data"); }

    @Test
    public void signaturesFollowTheClientAndAreChecked() throws Exception {
        byte[] key = Crypto.derive("123456", Base64.getDecoder().decode("AAECAwQFBgcICQoLDA0ODw=="));
        assertEquals("KC4UlcrNV9fieUfLUZfHlgOY8Mo=", Base64.getEncoder().encodeToString(key));
        String md5 = Crypto.md5("{\"saldo\": true}");
        assertEquals("cfa18be4ad344b2f052a25b342c57047", md5);
        assertEquals("NjLU3C5pisuZPsc4ZpHwx+JugD4=", Crypto.sign(key, md5, Crypto.CT_FORM, DATE, "clients/history"));
        assertEquals("XTBGQKw/jIeGXP+tn2dqMgwGbb8=", Crypto.sign(key, md5, Crypto.CT_UTF8, DATE, "clients/history"));

        Session s = login("91000001");
        String saldo = "{\"saldo\": true}";
        assertEquals(200, post("clients/history", saldo, s).status);
        byte[] wrong = s.key.clone();
        wrong[0] ^= 1;
        assertEquals(401, post("clients/history", saldo, s.keyId, wrong, Crypto.md5(saldo)).status);
        assertEquals(401, post("clients/history", saldo, s.keyId, s.key, Crypto.md5("{\"saldo\":true}")).status);
    }

    @Test
    public void aWrongSmsCodeLeavesAttemptsThenExhaustsThem() throws Exception {
        JsonObject reg = register("91000002");
        String right = server.smsCode("91000002");
        String wrong = right.equals("000000") ? "111111" : "000000";
        JsonObject first = data(activate(reg, wrong));
        assertEquals("1", first.get("result").getAsString());
        assertEquals(2, first.get("count").getAsInt());
        assertEquals("1", data(activate(reg, wrong)).get("result").getAsString());
        assertEquals("2", data(activate(reg, wrong)).get("result").getAsString());
        assertEquals(404, activate(reg, right).status);
    }

    @Test
    public void aPaymentMovesMoneyOnlyWithItsTransCode() throws Exception {
        Session s = login("91000003");
        server.setBalance("91000003", 10000);
        String precheck = "{\"precheck\":\"true\",\"id\":\"1001\",\"account\":\"\",\"sum\":\"1000\",\"lang\":\"en\",\"code1\":\"91123456\"}";
        JsonObject tx = data(post("payments/service", precheck, s));
        String code = tx.get("trans_code").getAsString();
        assertEquals(10000, server.balance("91000003"), 0);

        assertEquals(1, data(post("payments/service", "{\"confirm\":\"true\",\"id\":\"1001\",\"trans_code\":\"T0\",\"lang\":\"en\"}", s))
                .get("result").getAsInt());
        JsonObject done = data(post("payments/service", "{\"confirm\":\"true\",\"id\":\"1001\",\"trans_code\":\"" + code + "\",\"lang\":\"en\"}", s));
        assertEquals(0, done.get("result").getAsInt());
        assertEquals(9000, server.balance("91000003"), 0);
        assertEquals(1, data(post("payments/service", "{\"confirm\":\"true\",\"id\":\"1001\",\"trans_code\":\"" + code + "\",\"lang\":\"en\"}", s))
                .get("result").getAsInt());
        assertEquals(9000, server.balance("91000003"), 0);

        JsonObject receipt = data(post("clients/history", "{\"receipt\": " + done.get("paymentId").getAsString() + " }", s));
        assertEquals("91123456", receipt.get("desc").getAsString());
        assertEquals(1000, receipt.get("sum").getAsDouble(), 0);
    }

    @Test
    public void aTransferMovesMoneyBetweenWallets() throws Exception {
        Session a = login("91000004");
        login("91000005");
        server.setBalance("91000004", 5000);
        assertEquals("0", data(post("payments/purse", "{\"find\":true, \"target\":\"+37491000005\", \"lang\": \"en\"}", a)).get("result").getAsString());
        assertFalse(data(post("payments/purse", "{\"find\":true, \"target\":\"91000009\", \"lang\": \"en\"}", a)).get("result").getAsString().equals("0"));

        JsonObject tx = data(post("payments/purse", "{\"sum\":\"2000\",\"target\":\"91000005\",\"precheck\":true,\"lang\":\"en\",\"desc\":\"rent\",\"account\":\"\"}", a));
        assertNotNull(tx.get("trans_code"));
        JsonObject done = data(post("payments/purse", "{\"confirm\":true,\"trans_code\":\"" + tx.get("trans_code").getAsString() + "\",\"lang\":\"en\"}", a));
        assertEquals(0, done.get("result").getAsInt());
        assertEquals(3000, server.balance("91000004"), 0);
        assertEquals(2000, server.balance("91000005"), 0);

        JsonObject big = data(post("payments/purse", "{\"sum\":\"9000\",\"target\":\"91000005\",\"precheck\":true,\"lang\":\"en\",\"account\":\"\"}", a));
        assertEquals(2, data(post("payments/purse", "{\"confirm\":true,\"trans_code\":\"" + big.get("trans_code").getAsString() + "\"}", a))
                .get("result").getAsInt());
        assertEquals(3000, server.balance("91000004"), 0);
    }
}
