// Part of the stand-in server that replaces the app's backend for runs and tests.
package standin;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** One client of the wallet: session keys and everything the server keeps per client. */
final class Account {
    final long id;
    String phone, deviceId, token, buyerId, payCode;
    String keyId;
    byte[] key;
    /** A registration or phone change waiting for its code (API.md §1.5). */
    String pendKeyId, pendCode, pendPhone;
    byte[] pendSecret;
    int attempts;
    boolean pendReverse, active;

    double balance, bons;
    final List<JsonObject> cards = new ArrayList<>();
    final List<JsonObject> history = new ArrayList<>();
    final List<JsonObject> favorites = new ArrayList<>();
    final List<JsonObject> groups = new ArrayList<>();
    final List<JsonObject> notifications = new ArrayList<>();
    final Map<String, Boolean> pushTypes = new HashMap<>();
    final List<JsonObject> coupons = new ArrayList<>();
    final List<JsonObject> bonHistory = new ArrayList<>();
    final Set<String> favGoods = new LinkedHashSet<>();
    final List<JsonObject> bonusCards = new ArrayList<>();
    final List<JsonObject> vehicles = new ArrayList<>();
    final List<JsonObject> autopayments = new ArrayList<>();
    /** Wheel of fortune: the payment sum that earned a spin, 0 when none is owed. */
    double wofSum;
    JsonObject additional = new JsonObject(), appIdent, personal;
    int status;
    String identId, emailCode, emailTrans, emailPending;

    Account(long id, String phone) {
        this.id = id;
        this.phone = phone;
    }

    /** The "account" string the app echoes in prechecks for its wallet (EmoneyData type 0). */
    String wallet() { return "W" + id; }
}
