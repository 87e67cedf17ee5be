// Part of the stand-in server that replaces the app's backend for runs and tests.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * The service catalogue (services/products): one made-up provider per payment flow the app
 * branches on, the providers' own records (debts, subscribers, loans, fines ...), their look-ups
 * (payments/service "search") and service payments (payments/service precheck/confirm).
 */
final class Catalogue {
    static final long PURSE = 770075, CARD2CARD = 7700752, BANK = 77007532, BUSINESS = 7700754, BOOKMAKER = 1033;
    static final String CREDIT_TAG = "credit_terms";
    private final Server s;
    private final Map<String, JsonObject> products = new LinkedHashMap<>();
    private final Map<String, List<Long>> groups = new LinkedHashMap<>();
    /** Provider-side records keyed "serviceId/requisite". */
    final Map<String, JsonObject> rec = new HashMap<>();
    /** Road-police fines per car number (shared with the vehicles of the profile). */
    final Map<String, List<JsonObject>> fines = new HashMap<>();
    /** Paid parking: car number → end time. */
    final Map<String, String> parking = new HashMap<>();
    private final Map<String, String> otp = new HashMap<>();

    Catalogue(Server s) {
        this.s = s;
        build();
        seed();
        s.open("services/products", c -> catalogue());
        s.on("payments/service", this::service);
    }

    JsonObject product(String serviceId) { return serviceId == null ? null : products.get(serviceId.replaceAll("\\.0$", "")); }

    JsonObject byProductId(String id) {
        return products.values().stream().filter(p -> p.get("Id").getAsString().equals(id)).findFirst().orElse(null);
    }

    static JsonObject inner(JsonObject product) {
        return product.getAsJsonObject("ProductPaymentDetails").getAsJsonObject("Product");
    }

    static JsonArray properties(JsonObject product) {
        return inner(product).getAsJsonObject("PropertySchema").getAsJsonArray("Properties");
    }

    static String scenario(JsonObject product) { return inner(product).get("UiScenario").getAsString(); }

    static String name(JsonObject product) { return product.get("Name").getAsString(); }

    /** The request key of a property: ServerConvert (group g, index i) → code{g+1} or code{g+1}_{i}. */
    static String codeKey(JsonObject prop) {
        JsonObject sc = prop.getAsJsonObject("ServerConvert");
        int g = sc.get("Group").getAsInt(), i = sc.get("Index").getAsInt();
        return "code" + (g + 1) + (i > 0 ? "_" + i : "");
    }

    // ---------------------------------------------------------------- catalogue

    private JsonObject catalogue() {
        JsonArray buttons = new JsonArray();
        long gid = 1;
        List<String> tops = new ArrayList<>();
        for (var g : groups.entrySet()) {
            List<JsonObject> kids = new ArrayList<>();
            for (long sid : g.getValue()) {
                kids.add(Call.o("buttonRefId", sid + 100000, "order", kids.size()));
                JsonObject p = products.get(String.valueOf(sid));
                buttons.add(button(sid + 100000, p, false, List.of(), name(p)));
            }
            tops.add(String.valueOf(gid));
            JsonObject b = button(gid++, null, true, kids, g.getKey());
            b.addProperty("key", g.getKey());
            buttons.add(b);
        }
        return Call.o("buttons", buttons, "productDatas", Call.a(products.values()),
                "viewSchemaData", Call.o("id", 1, "categories", String.join(",", tops)));
    }

    /** A catalogue button; its shown name is the resource "Name" that its "ButtonName" parameter names. */
    private static JsonObject button(long id, JsonObject p, boolean group, List<JsonObject> childs, String title) {
        return Call.o("id", id, "key", p == null ? "" : inner(p).get("Key").getAsString(), "isGroup", group,
                "productId", p == null ? 0 : p.get("Id").getAsLong(), "serviceId", p == null ? 0 : p.get("ServiceId").getAsLong(),
                "logoImage", "logos/" + id + ".png", "logoImageHash", Crypto.md5("logo" + id), "childs", childs, "view", "grid",
                "backgroundColor", "FFFFFF", "favoritesDisabled", false, "localizedIcon", false,
                "extendedParameters", List.of(x("ButtonName", "{{&Name}}")),
                "resources", List.of(Call.o("Key", "Name", "Value", List.of(Call.o("Locale", "en", "Value", title)))));
    }

    private JsonObject add(String group, long sid, String scenario, String name, double min, double max, double rate, JsonArray props, JsonArray ext) {
        JsonObject product = Call.o("Id", sid * 10, "Key", "P" + sid, "Name", name, "UiScenario", scenario, "Description", name,
                "CustomApi", new JsonArray(), "Resources", new JsonArray(), "PropertySchema", Call.o("Properties", props),
                "ExtendedParameters", ext);
        JsonArray details = new JsonArray();
        for (JsonElement p : props) details.add(Call.o("GroupIndex", p.getAsJsonObject().getAsJsonObject("ServerConvert").get("Group"),
                "Index", p.getAsJsonObject().getAsJsonObject("ServerConvert").get("Index"), "Prompt", p.getAsJsonObject().get("Title"),
                "Mask", p.getAsJsonObject().getAsJsonArray("Inputs").get(0).getAsJsonObject().get("Mask")));
        JsonObject p = Call.o("Id", sid * 10, "ServiceId", sid, "Name", name, "MinAmount", min, "MaxAmount", max, "Rate", rate,
                "RateType", 0, "InfoUrl", "logos/" + (sid + 100000) + ".png", "ImageResId", 0, "FavoritesDisabled", false, "SubscriptionEnabled", false, "IdentPermission", null,
                "SearchTags", List.of(name.toLowerCase(), String.valueOf(group).toLowerCase()), "ProductDetails", details,
                "ProductPaymentDetails", Call.o("Product", product));
        products.put(String.valueOf(sid), p);
        if (group != null) groups.computeIfAbsent(group, k -> new ArrayList<>()).add(sid);
        return p;
    }

    private static JsonArray list(JsonObject... items) { return Call.a(List.of(items)); }

    private static JsonObject prop(String id, String title, int g, int i, String mask, String pattern, JsonObject... ext) {
        return Call.o("Id", id, "PropertyId", id, "Title", title, "UiType", null, "ServerConvert", Call.o("Group", g, "Index", i),
                "Inputs", list(Call.o("Mask", mask == null ? "(A{40})" : mask.matches("[(\\[<].*") ? mask : appMask(mask), "ScreenKeyboards", List.of(Call.o("Key", pattern != null && pattern.matches("\\^\\\\d\\{\\d+}\\$") && (mask == null || !mask.startsWith("[")) ? "GeneralNumber" : "GeneralFull")),
                        "ScreenSelector", List.of(), "ButtonGridSelector", List.of())),
                "Checkers", pattern == null ? List.of() : List.of(Call.o("Pattern", pattern)), "ExtendedParameters", list(ext));
    }

    /** A mask in the app's notation: "## ######" is "(N{2})[ ](N{6})", letters' slots are A{n}. */
    private static String appMask(String mask) {
        if (mask == null) return null;
        StringBuilder out = new StringBuilder();
        for (int i = 0, j; i < mask.length(); i = j) {
            char c = mask.charAt(i);
            for (j = i; j < mask.length() && mask.charAt(j) == c; j++) ;
            out.append(c == '#' ? "(N{" + (j - i) + "})" : c == 'A' ? "(A{" + (j - i) + "})" : "[" + mask.substring(i, j) + "]");
        }
        return out.toString();
    }

    private static JsonObject selector(String id, String title, int g, int i, JsonObject... options) {
        JsonObject p = prop(id, title, g, i, null, null);
        p.addProperty("UiType", "Selector");
        p.getAsJsonArray("Inputs").get(0).getAsJsonObject().add("ScreenSelector", list(options));
        return p;
    }

    private static JsonObject option(String key, String value, String title, String ref) {
        return Call.o("Key", key, "Value", value, "Title", title, "IsDefault", false, "PropertyRef", ref);
    }

    /** An extended parameter; extra pairs add the fields some screens read (Title, Order, IsBasic ...). */
    private static JsonObject x(String key, String value, Object... more) {
        JsonObject r = Call.o("Key", key, "Value", value);
        for (int i = 0; i < more.length; i += 2) r.add((String) more[i], Call.t(more[i + 1]));
        return r;
    }

    private static JsonObject api(String api, String method, int order, String... params) {
        JsonArray ps = new JsonArray();
        for (int i = 0; i < params.length; i += 2) ps.add(Call.o("Key", params[i], "Value", params[i + 1], "Order", i / 2));
        return Call.o("Api", api, "Method", method, "Order", order, "Parameters", ps, "PaymentTypeCodes", List.of());
    }

    private static void apis(JsonObject p, JsonObject... a) { inner(p).add("CustomApi", list(a)); }

    private static final String PHONE_MASK = "## ######";

    private void build() {
        JsonObject info = x("PrecheckInfo", "Name", "Title", "Customer", "Order", "1", "IsBasic", true);
        JsonObject debt = x("PrecheckInfo", "Debt", "Title", "Debt", "Order", "2", "IsBasic", true, "IsBold", true, "IsPaymentRequisite", "true");
        add("Mobile", 1001, "Default", "Mobile A", 100, 100000, 0,
                list(prop("phone", "Phone number", 0, 0, PHONE_MASK, "^(91|99|96|43|33)\\d{6}$", x("ContactsAutocomplete", "true"))),
                list(x("ExpressPaymentsEnabled", "true"), x("ExpressSumConfig", "mobile"), x("AutoPaymenEnabled", "True"),
                        x("PrecheckInfo", "Operator", "Title", "Operator", "Order", "1", "IsBasic", true)));
        add("Mobile", 1031, "Default", "Mobile B", 100, 100000, 0,
                list(prop("phone", "Phone number", 0, 0, PHONE_MASK, "^(77|93|94|98|49|55|95|41|44)\\d{6}$")),
                list(x("ExpressPaymentsEnabled", "true"), x("ExpressSumConfig", "mobile"),
                        x("PrecheckInfo", "Operator", "Title", "Operator", "Order", "1", "IsBasic", true)));
        JsonObject p = add("Mobile", 1018, "ArmenianMobile", "My mobile", 100, 100000, 0,
                list(prop("phone", "Phone number", 0, 0, PHONE_MASK, "^\\d{8}$")), new JsonArray());
        inner(p).addProperty("Key", "ArmenianMobilePersonal");
        apis(p, api("Mobile", "FindOperator", 0, "PhoneNumber", "phone"));
        apis(add("Mobile", 1019, "ArmenianMobile", "Any mobile", 100, 100000, 0,
                list(prop("phone", "Phone number", 0, 0, PHONE_MASK, "^\\d{8}$")), new JsonArray()),
                api("Mobile", "FindOperator", 0, "PhoneNumber", "phone"));

        add("Utilities", 1002, "DefaultPrecheck", "Electricity", 100, 1000000, 0,
                list(prop("customer", "Customer number", 0, 0, "######", "^\\d{6}$")),
                list(info, debt, x("AutoPaymenEnabled", "True"), x("ExpressPaymentsEnabled", "true"), x("BonWof", "true")));
        p = add("Utilities", 1014, "ArmPublicServices", "Gas and water", 100, 1000000, 0,
                list(selector("service", "Service", 0, 0, option("gas", "gasCustomer", "Gas", "gasCustomer"),
                                option("water", "waterCustomer", "Water", "waterCustomer")),
                        prop("gasCustomer", "Gas customer number", 1, 0, "######", "^\\d{6}$", x("CustomApiParamName", "GasCustomer")),
                        prop("waterCustomer", "Water customer number", 1, 1, "######", "^\\d{6}$", x("CustomApiParamName", "WaterCustomer"))),
                list(x("CustomApiMethod", "GetReceipts")));
        inner(p).add("Resources", list(res("KEY", "Customer number"), res("CustomerNameTitle", "Customer"), res("CustomerAddressTitle", "Address"),
                res("BillingDateMonthTitle", "Month"), res("TotalDebtReceiptTitle", "Debt")));
        add("Utilities", 1017, "TypedScreenInputPropertySelectByClient", "Heating by region", 100, 500000, 0,
                list(selector("region", "Region", 0, 0, option("yerevan", "Yerevan", "Yerevan", "account"),
                                option("gyumri", "Gyumri", "Gyumri", "account")),
                        prop("account", "Account number", 1, 0, "#######", "^\\d{7}$")), new JsonArray());

        add("Internet and TV", 1004, "AccountAmountSelectByClient", "Home internet", 100, 100000, 0,
                list(prop("contract", "Contract number", 0, 0, "######", "^\\d{6}$")),
                list(x("AccountAmountSelectByClientOption", "5000", "Title", "Basic, 30 days", "Order", "1"),
                        x("AccountAmountSelectByClientOption", "9000", "Title", "Fast, 30 days", "Order", "2"),
                        x("AccountAmountSelectByClientOption", "15000", "Title", "Ultra, 30 days", "Order", "3")));
        apis(add("Internet and TV", 1011, "Arpinet", "ArpiNet", 100, 200000, 0,
                list(prop("account", "Account number", 0, 0, "######", "^\\d{6}$")), new JsonArray()),
                api("Arpinet", "GetContracts", 0, "AccountNumber", "account"));
        apis(add("Internet and TV", 1024, "ShantDigitalTV", "Shant TV", 1000, 100000, 0,
                list(prop("user", "Subscriber id", 0, 0, "######", "^\\d{6}$"), prop("devices", "Devices", 2, 2, "#", "^[12]$")),
                new JsonArray()), api("ShantTV", "GetCountries", 0), api("ShantTV", "GetPlans", 1, "UserId", "user"));

        p = add("Government", 1015, "YerevanMunicipality", "Property tax", 100, 5000000, 0,
                list(selector("searchBy", "SearchBy", 0, 0, option("ssn", "ssn", "SocialCard", "ssn"),
                                option("passport", "passport", "Passport", "passport")),
                        prop("ssn", "Social card number", 0, 1, "##########", "^\\d{10}$"),
                        prop("passport", "Passport number", 0, 2, "AA#######", "^[A-Z]{2}\\d{7}$")), new JsonArray());
        apis(p, api("Municipality", "GetObjects", 0), api("Municipality", "GetTaxes", 1));
        inner(p).add("Resources", list(res("SearchBy", "Search by"), res("SocialCard", "Social card")));
        add(null, 388, "Default", "Property tax payment", 1, 5000000, 0, list(prop("object", "Tax object", 0, 0, null, null)), new JsonArray());
        add(null, 389, "Default", "Vehicle tax payment", 1, 5000000, 0, list(prop("object", "Tax object", 0, 0, null, null)), new JsonArray());
        p = add("Government", 1016, "YerevanMunicipality2021", "Municipal services", 100, 5000000, 0,
                list(selector("PublicServiceNumber", "Service", 0, 0, option("waste", "Waste", "WasteCollection", null),
                                option("permit", "Permit", "TradePermit", null)),
                        selector("CutsomApiParameterType", "Identify by", 0, 1, option("ssn", "ssn", "SocialCard", "SocialCardNumber"),
                                option("passport", "passport", "Passport", "PassportNumber")),
                        prop("SocialCardNumber", "Social card number", 0, 2, "##########", "^\\d{10}$"),
                        prop("PassportNumber", "Passport number", 0, 3, "AA#######", "^[A-Z]{2}\\d{7}$")), new JsonArray());
        apis(p, api("Municipality2021", "GetDebts", 0, "PublicServiceNumber", "", "CutsomApiParameterType", "", "SocialCardNumber", ""),
                api("Municipality2021", "GetDebts", 1, "PublicServiceNumber", "", "CutsomApiParameterType", "", "PassportNumber", ""));
        inner(p).add("Resources", list(res("WasteCollection", "Waste collection"), res("TradePermit", "Trade permit"), res("SocialCard", "Social card")));
        add("Government", 1020, "RoadPolice", "Traffic fines", 100, 1000000, 0,
                list(prop("car", "Car number", 0, 0, "##AA###", null, x("CustomApiParamName", "VehicleNumber"))),
                list(x("Info", "ViolationId", "Title", "Decision"), x("CustomApiPaymentParameter", "ViolationId"),
                        x("CustomApiPaymentSum", "RequestedSum")));
        add("Transport", 1021, "ArmParking", "City parking", 100, 100000, 0,
                list(prop("car", "Car number", 0, 0, "##AA###", null)), list(x("ParkingType", "Parking")));
        add("Transport", 1032, "ArmParking", "Parking fine", 100, 100000, 0,
                list(prop("car", "Car number", 0, 0, "##AA###", null)), list(x("ParkingType", "Fine")));
        add("Insurance", 1010, "ASWA", "Car insurance", 1000, 1000000, 0,
                list(prop("car", "Car number", 0, 0, "##AA###", null), prop("contract", "Contract number", 1, 1, null, null)), new JsonArray());

        add("Transfers", PURSE, "TelcellPurse", "To a wallet", 100, 1000000, 0,
                list(prop("phone", "Phone number", 0, 0, PHONE_MASK, "^\\d{8}$", x("ContactsAutocomplete", "true"))), new JsonArray());
        add("Transfers", BUSINESS, "TelcellPurseBuyerId", "To a business wallet", 100, 1000000, 0,
                list(prop("buyer", "Wallet id", 0, 0, null, "^\\d{8}$")), new JsonArray());
        ident(add("Transfers", CARD2CARD, "Card2Card", "To a bank card", 1000, 500000, 1,
                list(prop("card", "Card number", 0, 0, "#### #### #### ####", "^\\d{16}$")), list(x("CardWithdrawalProduct", "True"))));
        ident(add("Transfers", BANK, "BankAccountTransfer2", "To a bank account", 1000, 5000000, 0.5,
                list(selector("purpose", "Purpose", 0, 0, option("rent", "Rent", "Rent", "account"), option("other", "Other", "Other", "account")),
                        prop("account", "Account number", 1, 1, "################", "^\\d{16}$"),
                        prop("bank", "Bank code", 2, 2, "#####", "^\\d{5}$"),
                        prop("receiver", "Receiver name", 3, 0, null, null)), list(x("AccountWithdrawalProduct", "True"),
                        x("SkipPropertyConfig", "", "PropertyToSkipKey", "receiver", "ValidRegExp", "^Rent$"))));
        p = add("Transfers", 1007, "PayoutRequest", "Cash at a partner terminal", 1000, 200000, Transfers.CASHOUT_RATE,
                list(prop("FilialId", "Terminal", 0, 0, null, null, x("AutoComplete", "3001"))), list(x("AmountMultiplicity", "1000")));
        inner(p).add("Resources", list(res("TerminalTitle", "3001, Yerevan, Abovyan 10")));
        add("Transfers", 1030, "Default", "E-wallet top-up", 100, 300000, 1,
                list(prop("ewallet", "E-wallet number", 0, 0, "##########", "^\\d{10}$")), list(x("EWalletWithdrawalProduct", "True")));
        JsonObject bonTarget = prop("phone", "Phone number", 0, 0, PHONE_MASK, "^\\d{8}$");
        bonTarget.getAsJsonArray("Inputs").get(0).getAsJsonObject().add("ScreenKeyboards", list(Call.o("Key", "GeneralNumber")));
        add("Transfers", 1026, "BonPurse", "Give bons", 1, 100000, 0, list(bonTarget), new JsonArray());

        add("Loans", 1003, "PartnerPayout", "QuickLoan payout", 1000, 1000000, 0,
                list(prop("loan", "Loan number", 0, 0, null, "^L-\\d{4}$"), prop("passport", "Passport number", 1, 1, "AA#######", null)),
                list(x("PartnerPayoutId", "5"), x("MicrocreditWithdrawalProduct", "True"),
                        x("PrecheckInfo", "orgName", "Title", "Lender", "Order", "1"), x("PrecheckInfo", "sum", "Title", "Amount", "Order", "2")));
        p = add("Transfers", 1029, "PartnerPayout", "Contact transfer", 1, 1000000, 0,
                list(prop("transfer", "Transfer number", 0, 0, "[CT-](N{4})", "^\\d{4}$", x("ExampleData", "CT-1234"))), list(x("PartnerPayoutId", "3")));
        inner(p).add("Resources", list(res("TransactionIdTitle", "Transfer number")));
        ident(add("Loans", 1008, "GlobalCredit", "Global credit", 10000, 500000, 0,
                list(prop("sum", "Amount", 0, 0, null, null)), list(x("ContentInfo", CREDIT_TAG), x("ExpressSumConfig", "credit"),
                        x("EmailRequired", "true"))));
        p = add("Loans", 1009, "OnlineCredit", "Online credit", 10000, 500000, 0,
                list(prop("amount", "Amount", 0, 0, null, "^\\d+$", x("CreditParameterName", "amount")),
                        prop("passport", "Passport number", 1, 0, "AA#######", null, x("CreditParameterName", "passport"))),
                list(x("PopupInfoMessage", "true", "Title", "CreditConditions"), x("ContentInfo", CREDIT_TAG)));
        inner(p).add("Resources", list(res("CreditConditions", "The loan is issued by a partner bank.")));
        p = add("Loans", 1022, "MogoFinance", "Mogo loan", 100, 2000000, 0,
                list(prop("credit", "Contract number", 0, 0, null, "^M-\\d{4}$"), prop("phone", "Phone number", 1, 0, PHONE_MASK, "^\\d{8}$")),
                new JsonArray());
        apis(p, api("Mogo", "GetCredits", 0, "CreditNumber", "credit"), api("Mogo", "SendOtp", 1, "Phone", "phone"),
                api("Mogo", "SendContractCode", 2, "Phone", "phone"));
        inner(p).getAsJsonArray("CustomApi").get(0).getAsJsonObject().add("PaymentTypeCodes",
                list(Call.o("Key", "current_invoice", "Value", "1022"), Call.o("Key", "repayment", "Value", "1022")));
        p = add("Loans", 1023, "VarksExtension", "Varks pawnshop", 100, 2000000, 0,
                list(prop("loan", "Loan number", 0, 0, null, "^V-\\d{4}$"), prop("passport", "Passport number", 1, 0, "AA#######", null),
                        prop("InvoiceId", "Invoice", 2, 0, null, null, x("Hide", "True"))), new JsonArray());
        apis(p, api("Varks", "GetInvoices", 0, "LoanNumber", "loan"));
        inner(p).add("Resources", list(res("AmountTitle", "Amount"), res("DueDateTitle", "Due date"), res("CurrencyTitle", "Currency"),
                res("NewEndDateTitle", "New end date")));
        apis(add("Loans", 1025, "InecobankCredit", "Bank credit repayment", 100, 5000000, 0,
                list(prop("credit", "Credit number", 0, 0, null, "^I-\\d{4}$"), prop("phone", "Phone number", 1, 0, PHONE_MASK, "^\\d{8}$")),
                new JsonArray()), api("InecoBank", "GetCreditProductInfo", 0, "CreditNumber", "credit", "PhoneNumber", "phone"));

        add("Other", 1005, "PaymentByInvoice", "Pay at a cash desk", 1, 1000000, 0, list(prop("code", "Pay code", 0, 0, null, null)), new JsonArray());
        add("Other", 1028, "CurrencyExchange", "Buy US dollars", 1000, 1000000, 0,
                list(prop("usd", "USD account", 0, 0, "################", "^\\d{16}$")), list(x("ConvertTarget", "USD")));
        p = add("Entertainment", 1006, "DiscountCoupon", "Cinema ticket", 2500, 2500, 0,
                list(prop("phone", "Phone number", 0, 0, PHONE_MASK, null, x("AutoComplete", "PhoneNumber"))),
                list(x("FixedAmount", "2500"), x("CouponsExtraInfo", "true", "Title", "CouponHint", "Order", "1")));
        inner(p).add("Resources", list(res("CouponHint", "The ticket is in Coupons")));
        add("Entertainment", BOOKMAKER, "Default", "Bookmaker top-up", 100, 500000, 0,
                list(prop("player", "Player account", 0, 0, "######", "^\\d{6}$")), new JsonArray());
        add("Entertainment", 1027, "DiscountCouponSevan", "Sevan summit coupon", 5000, 5000, 0,
                list(prop("phone", "Phone number", 0, 0, PHONE_MASK, null, x("AutoComplete", "PhoneNumber"))), list(x("FixedAmount", "5000")));
        p = add("Entertainment", 1012, "BazarBlotClub", "Bazar Blot chips", 500, 200000, 0,
                list(prop("player", "Player id", 0, 0, null, "^\\d+$"), prop("chips", "ChipsTitle", 1, 0, null, null, x("Hide", "True")),
                        prop("phone", "Phone number", 2, 0, null, null, x("Hide", "True")),
                        prop("multipliers", "Multipliers", 3, 0, null, null, x("Hide", "True")),
                        prop("rate", "Rate", 4, 0, null, null, x("Hide", "True"))),
                list(x("BlotClubChips", Call.a(List.of(chip("RedChips", "Red chips"), chip("GoldChips", "Gold chips"),
                        Call.o("key", "VipChips", "name", "VIP packets", "imgUrl", "https://logos.example/blot/vip.png", "showCalculator", false,
                                "packets", List.of(packet("Vip1", 10000), packet("Vip2", 25000), packet("Vip3", 50000))))).toString()),
                        x("BlotClub.Packets", "true")));
        apis(p, api("BlotClub", "GetClientInfo", 0, "UserId", "player"), api("BlotClub", "GetChipsRate", 1));
        inner(p).add("Resources", list(res("ChipsTitle", "Chips")));
    }

    private static JsonObject chip(String key, String name) {
        return Call.o("key", key, "name", name, "imgUrl", "https://logos.example/blot/" + key + ".png", "showCalculator", true,
                "multipliers", List.of(Call.o("name", "x1", "from", 500, "to", 9999, "multi", 1),
                        Call.o("name", "x1.2", "from", 10000, "to", 49999, "multi", 1.2), Call.o("name", "x1.5", "from", 50000, "to", 0, "multi", 1.5)));
    }

    private static JsonObject packet(String key, int amount) {
        return Call.o("key", key, "amount", amount, "imgUrl", "https://logos.example/blot/" + key + ".png");
    }

    private static void ident(JsonObject p) { p.add("IdentPermission", Call.t(List.of(1, 2, 3))); }

    private static JsonObject res(String key, String en) {
        return Call.o("Key", key, "Value", List.of(Call.o("Locale", "en", "Value", en)));
    }

    private void put(String sid, String key, Object... kv) { rec.put(sid + "/" + key, Call.o(kv)); }

    /** The providers' own customers, debts and loans (all made up). */
    private void seed() {
        put("1002", "100001", "Name", "Armen Sargsyan", "Address", "Yerevan, Abovyan 10", "Debt", 12500);
        put("1002", "100002", "Name", "Anna Hakobyan", "Address", "Gyumri, Rustaveli 5", "Debt", 3400);
        put("1014", "gas:200001", "Name", "Armen Sargsyan", "Address", "Yerevan, Abovyan 10", "Debt", 8700);
        put("1014", "water:300001", "Name", "Armen Sargsyan", "Address", "Yerevan, Abovyan 10", "Debt", 2100);
        put("1017", "1000001", "Name", "Gohar Petrosyan", "Debt", 15000);
        put("1004", "400001", "Name", "Davit Grigoryan", "Debt", 0);
        put("1011", "500001", "ClientName", "Lilit Manukyan", "Contracts", List.of(
                Call.o("Id", "C-1", "Name", "Home 100 Mbps", "Number", "500101", "Balance", "-4500"),
                Call.o("Id", "C-2", "Name", "Office 300 Mbps", "Number", "500102", "Balance", "0")));
        put("1024", "600001", "ClientName", "Karen Vardanyan", "Debt", 0);
        put("1022", "M-1001", "Phone", "91000001", "Debt", 35000, "Monthly", 7000, "Title", "Consumer loan");
        put("1023", "V-1001", "Amount", "100000", "DueDate", "2026-03-15", "Debt", 5000);
        put("1025", "I-2001", "Phone", "91000002", "Monthly", 45000, "Debt", 620000);
        put("1012", "1234", "Name", "blotmaster", "Debt", 0);
        put("1015", "1234567890", "Name", "Armen Sargsyan", "Objects", List.of(
                Call.o("AssetType", "1", "Description", "Apartment, Yerevan, Abovyan 10", "Id", "TO-1001"),
                Call.o("AssetType", "8", "Description", "Car 35AA350", "Id", "TO-1002")));
        for (String[] t : new String[][] {{"TO-1001", "2024", "12000", "600"}, {"TO-1001", "2025", "12500", "0"}, {"TO-1002", "2025", "30000", "1500"}})
            put("388", t[0] + "/" + t[1], "AssetType", t[0].equals("TO-1002") ? "8" : "1", "Description", "Tax " + t[1], "Id", t[0] + "/" + t[1],
                    "TaxObjectId", t[0], "Year", t[1], "DebtAmount", t[2], "FineAmount", t[3], "AccountNumber", "900" + t[0].substring(3));
        put("1016", "1234567890", "FirstName", "Armen", "LastName", "Sargsyan", "Items", List.of(
                Call.o("Year", "2025", "DebtAmount", "6000", "FineAmount", "0", "ServiceName", "Waste", "Token", "Y-1"),
                Call.o("Year", "2024", "DebtAmount", "6000", "FineAmount", "300", "ServiceName", "Waste", "Token", "Y-2"),
                Call.o("Year", "2025", "DebtAmount", "20000", "FineAmount", "0", "ServiceName", "Permit", "Token", "Y-3")));
        rec.put("1016/AN1234567", rec.get("1016/1234567890"));
        rec.put("1015/AN1234567", rec.get("1015/1234567890"));
        put("1010", "35AA350", "DocumentId", "AB1234567", "vehicleMark", "Toyota", "vehicleModel", "Camry", "horsePower", "180",
                "firstName", "Armen", "lastName", "Sargsyan", "idNumber", "AN1234567", "policyHolderId", 7001, "bonusMalus", "0.9");
        fines.put("35AA350", new ArrayList<>(List.of(fine("901001", 5000, "Speeding, Baghramyan ave."), fine("901002", 10000, "Red light, Mashtots ave."))));
        fines.put("01AB001", new ArrayList<>(List.of(fine("901003", 3000, "Parking on the sidewalk"))));
    }

    private static JsonObject fine(String id, int sum, String what) {
        return Call.o("decision_id", id, "pin", "P" + id.substring(2), "fine_sum", sum, "closed", 0, "status_name", "Unpaid",
                "vioaltion_address", what, "violatotion_date", "2025-11-20 10:15:00", "violator_ssn", 1234567890L,
                "violator_number", "", "violator_address", "Yerevan", "violator_fullname", "Armen Sargsyan");
    }

    // ---------------------------------------------------------------- payments/service

    private Object service(Call c) {
        if (c.has("confirm")) return Call.o("data", s.history.confirm(c.acc, c.s("trans_code"), "service", !c.has("any_deposit")), "errors", new JsonArray());
        if (c.has("precheck")) return precheck(c);
        if (c.o.has("params") || c.o.has("Params")) return armReceipts(c);
        if (c.has("search")) return search(c);
        return Call.fail(1, "Unknown operation");
    }

    /** Requisites of a precheck: every codeN / codeN_M key. */
    static Map<String, String> codes(Call c) {
        Map<String, String> r = new LinkedHashMap<>();
        for (String k : c.o.keySet()) if (k.matches("code\\d(_\\d)?") && c.has(k)) r.put(k, c.s(k));
        return r;
    }

    /** A precheck the provider refused: no trans_code, result 9 with the provider's text. */
    static JsonObject refused(String text) {
        return Call.o("data", Call.o("result", 9, "error", text, "external_error", text), "errors", Call.errors(text));
    }

    private Object precheck(Call c) {
        JsonObject p = product(c.s("id"));
        if (p == null) return refused("Unknown service " + c.s("id"));
        String sid = p.get("ServiceId").getAsString(), scenario = scenario(p);
        JsonElement perm = p.get("IdentPermission");
        if (perm != null && perm.isJsonArray() && !perm.getAsJsonArray().contains(Call.t(c.acc.status)))
            return refused("Identification is required for this service");
        double sum = c.sum();
        boolean check = Double.isNaN(sum);
        double min = p.get("MinAmount").getAsDouble(), max = p.get("MaxAmount").getAsDouble();
        if (!check && (sum < min || sum > max))
            return refused("The amount must be from " + Call.money(min) + " to " + Call.money(max) + " AMD");
        Map<String, String> codes = codes(c);
        String main = codes.getOrDefault(sid.equals("1017") ? "code2" : "code1", "");
        JsonObject info = new JsonObject();
        String err = providerCheck(sid, main, codes, info, sum);
        if (err != null) return refused(err);
        if (s.accounts.source(c.acc, c.s("account")) == null) return refused("Unknown payment source");
        double rate = p.get("Rate").getAsDouble();
        JsonObject item = Call.o("participant", name(p), "desc", main, "serviceId", p.get("ServiceId"), "productId", String.valueOf(p.get("Id")),
                "paymentCodes", Call.t(codes), "category", groupOf(sid), "meta", c.o.has("meta") ? c.o.get("meta").toString() : null);
        History.Op op = s.history.open(c.acc, "service", check ? 0 : sum, check ? 0 : sum * rate / 100, c.s("account"), item,
                check ? o -> "Enter the amount" : o -> effect(o, sid, codes));
        JsonObject tx = s.history.tx(op, rate);
        tx.add("ExtendedInfo", info);
        codes.forEach((k, v) -> tx.addProperty(k + "def", v));
        if (scenario.equals("CurrencyExchange") && !check)
            for (String[] kv : new String[][] {{"convertRate", "400"}, {"convertSum", Call.money(sum / 400)}, {"convertTarget", "USD"}})
                tx.addProperty(kv[0], kv[1]);
        return Call.o("data", tx, "errors", new JsonArray());
    }

    private String groupOf(String sid) {
        for (var g : groups.entrySet()) if (g.getValue().contains(Long.parseLong(sid))) return g.getKey();
        return "Government";
    }

    static String operatorOf(String phone) {
        if (phone.matches("^(91|99|96|43|33)\\d{6}$")) return "1001";
        if (phone.matches("^(77|93|94|98|49|55|95|41|44)\\d{6}$")) return "1031";
        return null;
    }

    /** What the provider knows about the requisite; fills the ExtendedInfo shown before paying. */
    private String providerCheck(String sid, String main, Map<String, String> codes, JsonObject info, double sum) {
        switch (sid) {
            case "1001", "1031" -> {
                if (!sid.equals(operatorOf(Call.phone(main)))) return "The number is not served by " + name(products.get(sid));
                info.addProperty("Operator", name(products.get(sid)));
                return null;
            }
            case "1002", "1004", "1017", "1022", "1025", "1012" -> {
                JsonObject r = rec.get(sid + "/" + main);
                if (r == null) return "Account " + main + " not found";
                r.entrySet().forEach(e -> { if (e.getValue().isJsonPrimitive()) info.add(e.getKey(), e.getValue()); });
                return null;
            }
            case "1024" -> {
                if (!rec.containsKey(sid + "/" + main)) return "Subscriber " + main + " not found";
                JsonObject plan = SHANT_PLANS.stream().filter(x -> x.get("Id").getAsString().equals(codes.get("code2_1"))).findFirst().orElse(null);
                String price = plan == null ? null : plan.get("2".equals(codes.get("code3_2")) ? "AmountForTwoDevices" : "AmountForOneDevice").getAsString();
                return plan == null ? "Choose a plan" : !Double.isNaN(sum) && sum != Double.parseDouble(price) ? "The plan costs " + price + " AMD" : null;
            }
            case "1023" -> {
                JsonObject r = rec.get(sid + "/" + main);
                if (r == null) return "Loan " + main + " not found";
                JsonObject inv = varksInvoices(r).stream().filter(x -> x.get("InvoiceId").getAsString().equals(codes.get("code3"))).findFirst().orElse(null);
                return inv == null ? "Choose an invoice" : !Double.isNaN(sum) && sum != inv.get("Amount").getAsDouble() ? "The invoice is " + inv.get("Amount").getAsString() + " AMD" : null;
            }
            case "1014" -> { return rec.containsKey(sid + "/gas:" + main) || rec.containsKey(sid + "/water:" + main) ? null : "Account " + main + " not found"; }
            case "388", "389" -> { return rec.containsKey("388/" + main + "/" + codes.get("code2_1")) ? null : "No tax " + main + " for " + codes.get("code2_1"); }
            case "1020" -> { return fineById(codes) == null ? "No unpaid fine with these requisites" : null; }
            case "1010" -> {
                JsonObject ct = rec.get("1010/contract:" + codes.get("code2_1"));
                return ct == null ? "No prepared contract" : sum != ct.get("premium").getAsDouble() && !Double.isNaN(sum)
                        ? "The premium is " + ct.get("premium").getAsString() + " AMD" : null;
            }
            default -> { return null; }
        }
    }

    private JsonObject fineById(Map<String, String> codes) {
        for (List<JsonObject> l : fines.values())
            for (JsonObject f : l)
                if (f.get("closed").getAsInt() == 0 && (codes.containsValue(f.get("decision_id").getAsString()) || codes.containsValue(f.get("pin").getAsString())))
                    return f;
        return null;
    }

    /** The provider side of a settled service payment. */
    private String effect(History.Op op, String sid, Map<String, String> codes) {
        String main = codes.getOrDefault(sid.equals("1017") ? "code2" : "code1", "");
        switch (sid) {
            case "1001", "1031" -> {
                JsonObject r = rec.computeIfAbsent(sid + "/" + Call.phone(main), k -> Call.o("Balance", 0));
                r.addProperty("Balance", r.get("Balance").getAsDouble() + op.sum);
            }
            case "1006", "1027" -> s.coupons.issue(op.acc, name(products.get(sid)), op.sum);
            case "1020" -> {
                JsonObject f = fineById(codes);
                if (f == null) return "The fine is already paid";
                f.addProperty("closed", 1);
                f.addProperty("status_name", "Paid");
            }
            case "1021" -> {
                int hours = Integer.parseInt(codes.getOrDefault("code1_2", "1")) * (codes.getOrDefault("code1_1", "Z1").equals("Z2") ? 24 : 1);
                String from = parking.getOrDefault(main, Server.now()).compareTo(Server.now()) > 0 ? parking.get(main) : Server.now();
                parking.put(main, java.time.LocalDateTime.parse(from, Server.TIME).plusHours(hours).format(Server.TIME));
            }
            case "388", "389" -> {
                JsonObject t = rec.get("388/" + main + "/" + codes.get("code2_1"));
                String field = "1".equals(codes.get("code2_2")) ? "FineAmount" : "DebtAmount";
                t.addProperty(field, Call.money(Math.max(0, t.get(field).getAsDouble() - op.sum)));
            }
            case "1016" -> {
                for (JsonElement e : records("1016", "Items")) {
                    JsonObject it = e.getAsJsonObject();
                    if (codes.containsValue(it.get("Token").getAsString())) {
                        String field = "1".equals(codes.get("code1_1")) ? "FineAmount" : "DebtAmount";
                        it.addProperty(field, Call.money(Math.max(0, it.get(field).getAsDouble() - op.sum)));
                    }
                }
            }
            case "1010" -> rec.get("1010/contract:" + codes.get("code2_1")).addProperty("status", "issued");
            case "1023" -> {
                JsonObject r = rec.get(sid + "/" + main);
                varksInvoices(r).stream().filter(x -> x.get("InvoiceId").getAsString().equals(codes.get("code3"))).findFirst()
                        .ifPresent(inv -> r.add("DueDate", inv.get("NewEndDate")));
            }
            case "1014" -> {
                JsonObject r = rec.containsKey(sid + "/gas:" + main) ? rec.get(sid + "/gas:" + main) : rec.get(sid + "/water:" + main);
                r.addProperty("Debt", Math.max(0, r.get("Debt").getAsDouble() - op.sum));
            }
            case "1011" -> {
                for (JsonElement e : records("1011", "Contracts"))
                    if (codes.containsValue(e.getAsJsonObject().get("Number").getAsString()))
                        e.getAsJsonObject().addProperty("Balance", Call.money(e.getAsJsonObject().get("Balance").getAsDouble() + op.sum));
            }
            default -> {
                JsonObject r = rec.get(sid + "/" + main);
                if (r != null && r.has("Debt")) r.addProperty("Debt", Math.max(0, r.get("Debt").getAsDouble() - op.sum));
            }
        }
        return null;
    }

    /** The entries of a list field over all records of a provider (a record may be filed under two keys). */
    private List<JsonElement> records(String sid, String field) {
        return rec.entrySet().stream().filter(e -> e.getKey().startsWith(sid + "/")).map(Map.Entry::getValue).distinct()
                .flatMap(r -> r.getAsJsonArray(field).asList().stream()).toList();
    }

    // ---------------------------------------------------------------- look-ups

    /** The generic look-up reply: {data:{result, result_code, serviceId, serviceTitle, results}}. */
    private JsonObject lookup(JsonObject p, int result, Object results) {
        String text = results == null ? "" : results instanceof String str ? str : Call.t(results).toString();
        return Call.o("data", Call.o("result", result, "result_code", String.valueOf(result), "resultCode", String.valueOf(result),
                "serviceId", p.get("ServiceId").getAsString(), "service_id", p.get("ServiceId"), "serviceTitle", name(p),
                "results", text), "errors", new JsonArray());
    }

    private Object search(Call c) {
        JsonObject p = product(c.s("id"));
        if (p == null) return Call.fail(1, "Unknown service " + c.s("id"));
        String sid = p.get("ServiceId").getAsString(), method = c.s("customApiMethodName", "");
        switch (scenario(p)) {
            case "RoadPolice" -> {
                String car = c.s("VehicleNumber", "").replace(" ", "").toUpperCase();
                List<Map<String, String>> list = new ArrayList<>();
                for (JsonObject f : fines.getOrDefault(car, List.of()))
                    if (f.get("closed").getAsInt() == 0) list.add(Map.of("ViolationId", f.get("decision_id").getAsString(),
                            "RequestedSum", f.get("fine_sum").getAsString(), "Address", f.get("vioaltion_address").getAsString(),
                            "ViolationDate", f.get("violatotion_date").getAsString(), "CarNumber", car));
                return lookup(p, 0, Call.o("VehicleViolations", Call.o("VehicleViolation", list)));
            }
            case "ArmParking" -> {
                return lookup(p, 0, Call.o("Products", Call.o("Parking", List.of(
                        Map.of("Id", "Z1", "Key", "Hour", "Cost", "300", "Count", "1", "Commission", "0"),
                        Map.of("Id", "Z2", "Key", "Day", "Cost", "2000", "Count", "1", "Commission", "0")),
                        "Fine", Map.of("Cost", "5000", "Name", "Parking fine"))));
            }
            default -> { }
        }
        Function<Call, Object> m = switch (method) {
            case "FindOperator" -> x -> {
                String op = operatorOf(Call.phone(x.s("PhoneNumber", x.s("phone"))));
                return lookup(p, 0, op == null ? Call.o("result", 1) : Call.o("result", 0, "serviceId", Long.parseLong(op)));
            };
            case "GetContracts" -> x -> {
                JsonObject r = rec.get(sid + "/" + x.s("AccountNumber", ""));
                return lookup(p, 0, Call.o("Response", r == null ? Call.o("ResultType", "NotFound")
                        : Call.o("ResultType", "Ok", "ClientName", r.get("ClientName"), "Contracts", Call.o("Contract", r.get("Contracts")))));
            };
            case "GetCountries" -> x -> lookup(p, 0, Call.o("Response", Call.o("ResultType", "Ok", "Countries", Call.o("Country", List.of(
                    Call.o("Id", 1, "Name", "Armenia", "Top", true, "Order", 1), Call.o("Id", 2, "Name", "Russia", "Top", true, "Order", 2),
                    Call.o("Id", 3, "Name", "USA", "Top", false, "Order", 3))))));
            case "GetPlans" -> x -> {
                JsonObject r = rec.get(sid + "/" + x.s("UserId", ""));
                return lookup(p, 0, Call.o("Response", r == null ? Call.o("ResultType", "UserNotFound") : Call.o("ResultType", "Ok",
                        "ClientName", r.get("ClientName"), "Plans", Call.o("Plan", SHANT_PLANS))));
            };
            case "GetObjects" -> x -> {
                JsonObject r = rec.get(sid + "/" + x.s("SocialCardNumber", x.s("PassportNumber", "")));
                return lookup(p, 0, Call.o("Response", Call.o("ResultType", r == null ? "NotFound" : "Ok",
                        "Objects", Call.o("Object", r == null ? List.of() : r.get("Objects")))));
            };
            case "GetTaxes" -> x -> {
                List<JsonObject> taxes = new ArrayList<>();
                rec.forEach((k, v) -> { if (k.startsWith("388/" + x.s("TaxObjectId", "?") + "/")) taxes.add(v); });
                return lookup(p, 0, Call.o("Response", Call.o("ResultType", "Ok", "Taxes", Call.o("Tax", taxes))));
            };
            case "GetDebts" -> x -> {
                JsonObject r = rec.get(sid + "/" + x.s("SocialCardNumber", x.s("PassportNumber", "")));
                List<JsonObject> items = new ArrayList<>();
                if (r != null) for (JsonElement e : r.getAsJsonArray("Items")) {
                    JsonObject it = e.getAsJsonObject();
                    if (it.get("ServiceName").getAsString().equals(x.s("PublicServiceNumber")))
                        items.add(Call.o("Year", it.get("Year"), "DebtAmount", it.get("DebtAmount"), "FineAmount", it.get("FineAmount"),
                                "ServiceName", it.get("ServiceName"), "RealEstate", Call.o("Type", "Apartment", "Address", "Yerevan, Abovyan 10"),
                                "Person", Call.o("FirstName", r.get("FirstName"), "LastName", r.get("LastName"), "Token", it.get("Token"),
                                        "AccountNumber", "AC-" + it.get("Token").getAsString())));
                }
                return lookup(p, 0, Call.o("Response", Call.o("ResultType", "Ok", "Taxes", Call.o("Tax", items))));
            };
            case "GetCredits" -> x -> {
                JsonObject r = rec.get(sid + "/" + x.s("CreditNumber", ""));
                if (r == null) return lookup(p, 0, Call.o("code", 1, "message", "Credit not found"));
                double d = r.get("Debt").getAsDouble(), monthly = Math.min(r.get("Monthly").getAsDouble(), d);
                return lookup(p, 0, Call.o("code", 0, "message", "OK", "payment_avaliabilities", List.of(
                        mogoOption(r, x.s("CreditNumber"), "Current invoice", "current_invoice", monthly),
                        mogoOption(r, x.s("CreditNumber"), "Full repayment", "repayment", d))));
            };
            case "SendOtp" -> x -> {
                String phone = Call.phone(x.s("Phone"));
                boolean known = rec.values().stream().anyMatch(r -> r.has("Phone") && r.get("Phone").getAsString().equals(phone));
                if (known) {
                    otp.put(phone, Crypto.digits(4));
                    Server.log("SMS to " + phone + ": confirmation code " + otp.get(phone));
                }
                return lookup(p, 0, known ? "ok" : "not found");
            };
            case "SendContractCode" -> x -> {
                String phone = Call.phone(x.s("Phone"));
                boolean ok = x.s("SecretCode", "").equals(otp.get(phone));
                if (ok) rec.forEach((k, r) -> {
                    if (k.startsWith(sid + "/") && r.has("Phone") && r.get("Phone").getAsString().equals(phone))
                        Server.log("SMS to " + phone + ": your contract number is " + k.substring(sid.length() + 1));
                });
                return lookup(p, 0, ok ? "ok" : "wrong code");
            };
            case "GetInvoices" -> x -> {
                JsonObject r = rec.get(sid + "/" + x.s("LoanNumber", ""));
                return lookup(p, 0, Call.o("Response", r == null ? Call.o("ResultType", "CreditNotFound") : Call.o("ResultType", "Ok",
                        "LoanData", Call.o("Amount", r.get("Amount"), "DueDate", r.get("DueDate")),
                        "Invoices", Call.o("Invoice", varksInvoices(r)))));
            };
            case "GetCreditProductInfo" -> x -> {
                JsonObject r = rec.get(sid + "/" + x.s("CreditNumber", ""));
                if (r == null || !r.get("Phone").getAsString().equals(Call.phone(x.s("PhoneNumber"))))
                    return Call.o("data", Call.o("result", 1, "error", "Credit not found"));
                double d = r.get("Debt").getAsDouble();
                JsonObject info = Call.o("CustomsFull", Call.o("Item", List.of(Call.o("Key", "Credit", "Value", x.s("CreditNumber")),
                        Call.o("Key", "Debt", "Value", Call.money(d)))));
                JsonObject options = Call.o("Option", List.of(
                        Call.o("Title", "Monthly payment", "Value", Call.money(Math.min(r.get("Monthly").getAsDouble(), d)), "Message", "Next payment", "Enabled", d > 0),
                        Call.o("Title", "Full repayment", "Value", Call.money(d), "Message", "Close the credit", "Enabled", d > 0)));
                return Call.data(Call.o("result", 0, "Selector", Call.o("Info", info, "Options", options)));
            };
            case "GetClientInfo" -> x -> {
                JsonObject r = rec.get(sid + "/" + x.s("UserId", ""));
                return r == null ? lookup(p, 1, "Player not found") : lookup(p, 0, Call.o("clientName", r.get("Name")));
            };
            case "GetChipsRate" -> x -> lookup(p, 0, Call.o("redChipsRate", 1.5, "goldChipsRate", 0.5));
            case "CheckVehicle", "GetBonusMalus", "GetVehicleUseTypes", "UpdateContractInfo", "GetInsuranceCompanies", "GetPrice",
                    "InsuranceContractPrepare" -> x -> aswa(p, x, method);
            default -> null;
        };
        return m == null ? Call.fail(1, "Unknown look-up " + method) : m.apply(c);
    }

    /** Shant TV plans: price for one and for two devices. */
    static final List<JsonObject> SHANT_PLANS = List.of(
            Call.o("Id", 1, "Name", "Basic", "Period", 30, "AmountForOneDevice", "3000", "AmountForTwoDevices", "5000"),
            Call.o("Id", 2, "Name", "Premium", "Period", 30, "AmountForOneDevice", "6000", "AmountForTwoDevices", "9000"));

    private static JsonObject mogoOption(JsonObject r, String credit, String title, String code, double amount) {
        return Call.o("title", title, "required_amount", amount, "currency", "AMD", "payment_type_code", code, "loan_type_code", "CONSUMER",
                "information", List.of(Call.o("key", "Contract", "value", credit), Call.o("key", "Loan", "value", r.get("Title").getAsString())),
                "short_information", List.of(Call.o("key", "Amount", "value", Call.money(amount))));
    }

    /** Varks extension invoices: one or two more months for the current debt each. */
    private static List<JsonObject> varksInvoices(JsonObject r) {
        double d = r.get("Debt").getAsDouble();
        java.time.LocalDate due = java.time.LocalDate.parse(r.get("DueDate").getAsString());
        return List.of(Call.o("InvoiceId", "1", "Amount", Call.money(d), "Currency", "AMD", "NewEndDate", due.plusMonths(1).toString()),
                Call.o("InvoiceId", "2", "Amount", Call.money(d * 2), "Currency", "AMD", "NewEndDate", due.plusMonths(2).toString()));
    }

    /** ASWA: vehicle check → bonus-malus → use types → contract data → insurers → price → contract. */
    private JsonObject aswa(JsonObject p, Call c, String method) {
        String token = c.s("Token", "");
        JsonObject v = rec.values().stream().filter(r -> r.has("token") && r.get("token").getAsString().equals(token)).findFirst().orElse(null);
        List<JsonObject> companies = List.of(Call.o("Id", 1, "Name", "Ingo Armenia", "_k", 1.0), Call.o("Id", 2, "Name", "Sil Insurance", "_k", 1.15));
        switch (method) {
            case "CheckVehicle" -> {
                JsonObject r = rec.get("1010/" + c.s("VehicleNumber", "").replace(" ", "").toUpperCase());
                if (r == null || !r.get("DocumentId").getAsString().equalsIgnoreCase(c.s("DocumentId", "")))
                    return lookup(p, 0, Call.o("token", "", "message", "The vehicle or its document is not registered"));
                r.addProperty("token", "TK" + s.next());
                JsonObject out = r.deepCopy();
                out.addProperty("suggestedStartDate", String.valueOf(System.currentTimeMillis() + 86_400_000L));
                out.addProperty("message", "");
                return lookup(p, 0, out);
            }
            case "GetBonusMalus" -> {
                return rec.values().stream().filter(r -> r.has("policyHolderId") && r.get("policyHolderId").getAsString().equals(c.s("PolicyHolderId")))
                        .findFirst().map(r -> lookup(p, 0, r.get("bonusMalus").getAsString())).orElse(lookup(p, 1, ""));
            }
            case "GetVehicleUseTypes" -> {
                return lookup(p, 0, List.of(Call.o("id", 1, "cbaName", "Personal", "translations", List.of(Call.o("languageCode", "en", "value", "Personal"),
                                Call.o("languageCode", "ru", "value", "Личное"), Call.o("languageCode", "hy", "value", "Անձնական"))),
                        Call.o("id", 2, "cbaName", "Taxi", "translations", List.of(Call.o("languageCode", "en", "value", "Taxi"),
                                Call.o("languageCode", "ru", "value", "Такси"), Call.o("languageCode", "hy", "value", "Տաքսի")))));
            }
            case "GetInsuranceCompanies" -> {
                return lookup(p, 0, Call.o("Response", Call.o("Companies", Call.o("Company", companies.stream().map(Call::pub).toList()))));
            }
            default -> { }
        }
        if (v == null) return lookup(p, 1, "Unknown token");
        switch (method) {
            case "UpdateContractInfo" -> {
                v.addProperty("useType", c.s("VehicleUseTypeId", "1"));
                return lookup(p, 0, "ok");
            }
            case "GetPrice" -> {
                return lookup(p, 0, companies.stream().map(co -> Call.o("icId", co.get("Id"), "premium", premium(v, co))).toList());
            }
            default -> {
                JsonObject co = companies.stream().filter(x -> x.get("Id").getAsString().equals(c.s("CompanyId"))).findFirst().orElse(null);
                if (co == null) return lookup(p, 1, "Unknown insurer");
                String number = "CN-" + s.next();
                rec.put("1010/contract:" + number, Call.o("premium", premium(v, co), "status", "prepared"));
                return lookup(p, 0, number);
            }
        }
    }

    /** The insurance premium: 150 AMD per horse power × bonus-malus × use (taxi ×2) × the insurer's coefficient. */
    private static int premium(JsonObject v, JsonObject company) {
        double use = v.has("useType") && v.get("useType").getAsString().equals("2") ? 2 : 1;
        return (int) Math.round(v.get("horsePower").getAsDouble() * 150 * v.get("bonusMalus").getAsDouble() * use * company.get("_k").getAsDouble());
    }

    /** customApiForArm: the customer's receipts of a public-utility provider. */
    private Object armReceipts(Call c) {
        JsonObject params = c.o.has("params") ? c.o.getAsJsonObject("params") : c.o.getAsJsonObject("Params");
        JsonArray items = new JsonArray();
        for (String k : params.keySet()) {
            String kind = k.toLowerCase().startsWith("gas") ? "gas" : "water", num = params.get(k).getAsString();
            JsonObject r = rec.get(c.s("id", "1014").replaceAll("\\.0$", "") + "/" + kind + ":" + num);
            if (r != null) items.add(Call.o("ArmPublicServiceItems", List.of(
                    arm("KEY", num, "KEY", 0, false), arm("name", r.get("Name").getAsString(), "CustomerNameTitle", 1, true),
                    arm("address", r.get("Address").getAsString(), "CustomerAddressTitle", 2, false),
                    arm("month", Server.now().substring(0, 7), "BillingDateMonthTitle", 3, false),
                    arm("debt", Call.money(r.get("Debt").getAsDouble()), "TotalDebtReceiptTitle", 4, false))));
        }
        for (JsonElement e : items) for (JsonElement i : e.getAsJsonObject().getAsJsonArray("ArmPublicServiceItems"))
            if (i.getAsJsonObject().get("Key").getAsString().equals("debt")) i.getAsJsonObject().addProperty("PaymentParameter", true);
        return Call.data(Call.o("result", 0, "ArmPublicServicesSelectorDetails", Call.o("GroupIndex", 0, "Index", 0,
                "ArmPublicServicesSelectorItems", items)));
    }

    static JsonObject arm(String key, String value, String title, int order, boolean header) {
        return Call.o("Key", key, "Value", value, "Title", title, "TypeTitle", "", "Order", order, "Basic", true, "Header", header,
                "Visible", true, "BoldHighlight", header, "PaymentParameter", false);
    }

    /** The receipts of a favourite's requisite (clients/favorites updateFavData). */
    JsonObject receiptsFor(String serviceId, String requisite) {
        JsonObject params = new JsonObject();
        params.addProperty(rec.containsKey(serviceId + "/gas:" + requisite) ? "GasCustomer" : "WaterCustomer", requisite);
        Call c = new Call("payments/service", Call.o("id", serviceId, "params", params), Map.of());
        return ((JsonObject) armReceipts(c)).getAsJsonObject("data");
    }
}
