/*
 * Describes a shop branch location with latitude and longitude kept as strings and an optional
 * proximity push that carries messages in several languages. The two localized getters walk that
 * message list. Each picks the entry whose language equals the code Langs.getLang returns for the
 * app language read from Prefs.
 */
package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import ru.zaldafen.puntopago.telcell.Prefs;
import ru.zaldafen.puntopago.telcell.langs.Langs;

public class ShopLocation implements Serializable {

    @SerializedName("filialId")
    String filialId;

    @SerializedName("lat")
    String lat;

    /**
     * The JSON key "long" maps here; the coordinate stays a string, so callers must parse it
     * before use.
     */
    @SerializedName("long")
    String longtitude;

    @SerializedName("proximityPush")
    ProximityPush proximityPush;

    public String getFilialId() {
        return filialId;
    }

    public void setFilialId(String filialId) {
        this.filialId = filialId;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLongtitude() {
        return longtitude;
    }

    public void setLongtitude(String longtitude) {
        this.longtitude = longtitude;
    }

    public ProximityPush getProximityPush() {
        return proximityPush;
    }

    public void setProximityPush(ProximityPush proximityPush) {
        this.proximityPush = proximityPush;
    }

    public String getLocalizedTitle() {
        // The first entry with a matching language wins, so a later entry with the same language
        // is ignored.
        if (proximityPush != null && proximityPush.getPushMessageList() != null) {
            for (PushMessage pushMessage: proximityPush.getPushMessageList()) {
                if (pushMessage.getLang().equals(Langs.getLang(Prefs.getAppLang()))) {
                    return pushMessage.getTitle();
                }
            }
        }
        // Returns an empty string rather than null when there is no push, no list or no match.
        return "";
    }

    /**
     * Uses the same lookup as getLocalizedTitle but returns the body. Both read the language from
     * Prefs on each call, so a language change shows up on the next call.
     */
    public String getLocalizedMessage() {
        if (proximityPush != null && proximityPush.getPushMessageList() != null) {
            for (PushMessage pushMessage: proximityPush.getPushMessageList()) {
                if (pushMessage.getLang().equals(Langs.getLang(Prefs.getAppLang()))) {
                    return pushMessage.getBody();
                }
            }
        }
        return "";
    }
}
