// Part of the stand-in server that replaces the app's backend for runs and tests.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.Map;

/**
 * Profile data and e-mail (clients/profile/additional), identification against the civil
 * registry (clients/appident, clients/status, clients/ovir), vehicles with their fines, paid
 * parking and driving licence.
 */
final class Profile {
    private final Server s;
    /** The civil registry by document number. */
    private final Map<String, JsonObject> registry = Map.of(
            "AN1234567", citizen("Armen", "Sargsyan", "Karapeti", "1985-04-12", "M", "AN1234567", "1234567890", "Yerevan", "Abovyan", "10", "5"),
            "AB7654321", citizen("Anna", "Hakobyan", "Levoni", "1992-09-30", "F", "AB7654321", "2345678901", "Gyumri", "Rustaveli", "5", "12"));
    /** Driving licences by social card number. */
    private final Map<String, JsonObject> licences = Map.of(
            "1234567890", Call.o("code", "AB123456", "licenseStatus", "Valid", "pointsAvailable", "8"),
            "2345678901", Call.o("code", "AC654321", "licenseStatus", "Suspended", "pointsAvailable", "0"));

    Profile(Server s) {
        this.s = s;
        s.on("clients/profile/additional", this::additional);
        s.on("clients/status", this::status);
        s.on("clients/appident", this::appident);
        s.on("clients/ovir", this::ovir);
    }

    private static JsonObject citizen(String f, String l, String m, String born, String sex, String doc, String ssn, String city,
                                      String street, String house, String flat) {
        return Call.o("fname", f, "lname", l, "mname", m, "born", born, "Sex", sex, "PassportNumber", doc, "SocialCardNumber", ssn,
                "City", city, "Municipality", city, "Street", street, "House", house, "Apartment", flat,
                "Address", city + ", " + street + " " + house + ", " + flat, "PassportIssuedDate", "2018-05-10", "PassportIssuedWhom", "001",
                "Citizenship", "ARM", "InsuranceCode", "", "expDate", "2028-05-10");
    }

    private JsonObject vehicle(Account a, String id) {
        return a.vehicles.stream().filter(v -> v.get("vehicleId").getAsString().equals(id)).findFirst().orElse(null);
    }

    private Object additional(Call c) {
        Account a = c.acc;
        if (c.has("checkLicense")) {
            JsonObject l = licences.get(c.s("ssn", ""));
            return Call.data(l == null ? Call.o("result", 1, "message", "No driving licence is registered for this number")
                    : Call.o("result", 0, "licenseData", l, "message", l.get("licenseStatus")));
        }
        if (c.has("verifyEmail")) {
            if (c.has("precheck")) {
                String email = c.s("email", "");
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[a-zA-Z]{2,}")) return Call.o("data", null, "errors", Call.errors("Invalid e-mail"));
                a.emailPending = email;
                a.emailTrans = "E" + s.next();
                a.emailCode = Crypto.digits(4);
                Server.log("MAIL to " + email + ": confirmation code " + a.emailCode);
                return Call.o("data", Call.o("confirm", true, "trans_code", a.emailTrans, "modifyOk", "1"), "errors", new JsonArray());
            }
            if (a.emailTrans == null || !a.emailTrans.equals(c.s("trans_code")) || !a.emailCode.equals(c.s("confirm_code")))
                return Call.o("data", Call.o("result", 1), "errors", Call.errors("Wrong confirmation code"));
            a.additional.addProperty("email", a.emailPending);
            a.emailTrans = null;
            return Call.o("data", Call.o("result", 0), "errors", new JsonArray());
        }
        if (c.has("vehicle")) return vehicles(c, a);
        if (c.has("persData") || c.has("email") || c.has("autoNum") || c.has("logo")) {
            for (String k : new String[] {"email", "autoNum", "logo"}) if (c.has(k)) a.additional.addProperty(k, c.s(k));
            return Call.o("data", personal(a), "error", null);
        }
        JsonObject d = a.additional.deepCopy();
        d.addProperty("result", 0);
        d.addProperty("region", "AM");
        if (a.personal != null) d.addProperty("sex", a.personal.get("sex").getAsString());
        return Call.data(d);
    }

    private Object vehicles(Call c, Account a) {
        JsonObject v = c.has("vehicleId") ? vehicle(a, c.s("vehicleId")) : null;
        if (c.has("checkFines")) {
            if (v == null) return Call.o("data", Call.o("result", 1), "errors", Call.errors("No such vehicle"));
            List<JsonObject> open = s.catalogue.fines.getOrDefault(v.get("vehicleNum").getAsString(), List.of()).stream()
                    .filter(f -> f.get("closed").getAsInt() == 0).toList();
            // The app shows the total as the number of open fines (the car's badge).
            return Call.o("data", Call.o("result", 0, "vehicleFines", Call.o("vehicleId", v.get("vehicleId"), "total", open.size(), "result", 0,
                    "gai", Call.o("ServiceId", 1020, "code", 0, "count", open.size(), "message", "", "gaiViolations", open),
                    "parking", Call.o("ServiceId", 1032, "code", 0, "count", 0, "parkingViolations", List.of()))), "errors", new JsonArray());
        }
        if (c.o.has("checkParking")) {
            if (v == null) return Call.o("data", Call.o("result", 1), "errors", Call.errors("No such vehicle"));
            String until = s.catalogue.parking.get(v.get("vehicleNum").getAsString());
            boolean paid = until != null && until.compareTo(Server.now()) > 0;
            return Call.o("data", Call.o("result", 0, "vehicleParkingData", Call.o("code", paid ? 0 : 1, "expiryDate", paid ? until : "")),
                    "errors", paid ? new JsonArray() : Call.errors("No paid parking for " + v.get("vehicleNum").getAsString()));
        }
        if (c.o.has("active") && !c.b("active")) return Call.data(Call.o("result", v != null && a.vehicles.remove(v) ? 0 : 1));
        if (c.has("vehicleNum")) {
            String num = c.s("vehicleNum").replace(" ", "").toUpperCase();
            if (!num.matches("\\d{2}[A-Z]{2}\\d{3}")) return Call.o("data", Call.o("result", 1), "errors", Call.errors("Wrong car number"));
            if (a.vehicles.stream().anyMatch(x -> x != v && x.get("vehicleNum").getAsString().equals(num)))
                return Call.o("data", Call.o("result", 1), "errors", Call.errors("The car is already added"));
            JsonObject car = v != null ? v : Call.o("vehicleId", s.next());
            if (v == null) a.vehicles.add(car);
            car.addProperty("vehicleNum", num);
            for (String k : new String[] {"vehiclePassport", "vehicleName", "driversLicense"}) car.addProperty(k, c.s(k, ""));
            car.addProperty("activeFines", c.b("activeFines"));
            return Call.o("data", Call.o("result", 0, "autoNum", num, "autoPassport", car.get("vehiclePassport"), "autoName", car.get("vehicleName"),
                    "driversLicense", car.get("driversLicense")), "errors", new JsonArray());
        }
        return Call.data(Call.o("result", 0, "clientVehicles", a.vehicles));
    }

    private JsonObject personal(Account a) {
        JsonObject p = a.personal == null ? Call.o("result", "1") : a.personal.deepCopy();
        p.addProperty("phone", "+374" + a.phone);
        return p;
    }

    private Object status(Call c) {
        Account a = c.acc;
        if (c.has("persData")) return Call.data(personal(a));
        boolean pending = a.appIdent != null && a.appIdent.get("status").getAsInt() == 1;
        return Call.data(Call.o("result", 0, "inProgress", pending, "firstIdent", a.personal == null ? "" : a.personal.get("identTime").getAsString(), "status", a.status));
    }

    /** Identification: precheck matches the civil registry, confirm approves it (status 1), img stores documents. */
    private Object appident(Call c) {
        Account a = c.acc;
        if (c.has("precheck")) {
            JsonObject p = registry.get(c.s("document", "").toUpperCase());
            if (p == null || !p.get("fname").getAsString().equalsIgnoreCase(c.s("fName", ""))
                    || !p.get("lname").getAsString().equalsIgnoreCase(c.s("lName", "")))
                return Call.o("data", Call.o("result", 1), "errors", Call.errors("The data do not match the registry"));
            a.identId = String.valueOf(s.next());
            a.appIdent = Call.o("birthday", p.get("born"), "lName", p.get("lname"), "fName", p.get("fname"), "mName", p.get("mname"),
                    "soccard", p.get("SocialCardNumber"), "document", p.get("PassportNumber"), "expDate", p.get("expDate"), "status", 0);
        } else if (c.has("img")) {
            if (a.appIdent == null) return Call.o("data", Call.o("result", 1), "errors", Call.errors("Send your data first"));
            a.appIdent.addProperty("docs", a.appIdent.has("docs") ? a.appIdent.get("docs").getAsInt() + 1 : 1);
        } else if (c.has("confirm")) {
            if (a.appIdent == null || !c.s("identId", "").equals(a.identId))
                return Call.o("data", Call.o("result", 1), "errors", Call.errors("No identification request"));
            JsonObject p = registry.get(a.appIdent.get("document").getAsString());
            a.appIdent.addProperty("status", 2);
            a.status = Math.max(a.status, 1);
            a.personal = Call.o("fName", p.get("fname"), "mName", p.get("mname"), "lName", p.get("lname"),
                    "fullName", p.get("lname").getAsString() + " " + p.get("fname").getAsString() + " " + p.get("mname").getAsString(),
                    "pass", p.get("PassportNumber"), "soccard", p.get("SocialCardNumber"), "birthTime", p.get("born"), "sex", p.get("Sex"),
                    "regTime", Server.now(), "identTime", Server.now(), "addrCity", p.get("City"), "addrStreet", p.get("Street"),
                    "addrBuilding", p.get("House"), "addrFlat", p.get("Apartment"), "result", "0");
            s.notifications.push(a, "personal", "Identification complete", "Your wallet is identified", null);
        }
        return Call.o("data", Call.o("appIdent", a.appIdent == null ? Call.o("status", 0) : a.appIdent, "result", 0, "identId", a.identId),
                "errors", new JsonArray());
    }

    /** The civil registry look-up by document (both the citizen card and the short OVIR form). */
    private Object ovir(Call c) {
        JsonObject p = registry.get(c.s("document", "").toUpperCase());
        if (p == null) return Call.data(Call.o("result", 1, "error", "No data for this document", "status", 1));
        JsonObject d = p.deepCopy();
        d.add("birthday", p.get("born"));
        d.add("soccard", p.get("SocialCardNumber"));
        d.add("document", p.get("PassportNumber"));
        d.addProperty("status", 0);
        d.addProperty("result", 0);
        return Call.data(d);
    }
}
