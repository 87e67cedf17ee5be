/*
 * Holds the look-up's id, language and parameter map, filled through the setters and the map from
 * getParams, then serialized by toJson.
 */
package ru.zaldafen.puntopago.telcell.models;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A public-service look-up on payments/service: {"search":true,"id":..,"lang":..} with the
 * parameters under "params".
 */
public class ArmCustomRequestBody {

    private Long id;
    private String lang;
    /**
     * There is no setter, so callers add parameters straight into the map returned by getParams.
     */
    private final Map<String, String> params = new HashMap<>();

    public void setId(Long id) {
        this.id = id;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("search", true);
            // A null id or lang removes the key, so the JSON leaves it out instead of writing
            // null.
            jsonObject.put("id", id);
            jsonObject.put("lang", lang);
            jsonObject.put("params", new JSONObject(params));
        } catch (JSONException e) {
            // On failure the body keeps only the keys put before the error.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
