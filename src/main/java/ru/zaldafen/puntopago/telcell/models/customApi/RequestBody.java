/*
 * Builds a JSON request body from an API key and a map of string parameters, using org.json.
 */
package ru.zaldafen.puntopago.telcell.models.customApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestBody {

    private String ApiKey;
    /**
     * Starts empty and has no setter; callers fill it through the map that getParams returns.
     */
    private Map<String, String> parameters = new HashMap<>();

    public RequestBody() {
    }

    /**
     * Produces {"ApiKey":…,"Parameters":{…}}. A null key makes put leave ApiKey out, and on
     * JSONException the trace is printed and whatever was built so far is returned.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ApiKey", ApiKey);
            jsonObject.put("Parameters", new JSONObject(parameters));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    public void setApiKey(String ApiKey) {
        this.ApiKey = ApiKey;
    }

    public String getApiKey() {
        return ApiKey;
    }

    public Map<String, String> getParams() {
        return parameters;
    }
}
