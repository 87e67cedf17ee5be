/*
 * Gson fills lang, title and body from keys of the same names, and with no setters the fields stay
 * as read. The class is Serializable, so an instance can be put into a Bundle.
 */
package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A proximity push text in one language.
 */
public class PushMessage implements Serializable {

    @SerializedName("lang")
    private String lang;

    @SerializedName("title")
    private String title;

    @SerializedName("body")
    private String body;

    public String getLang() {
        return lang;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }
}
