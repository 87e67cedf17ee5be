/*
 * Wraps one string read from the JSON key "content", null when absent.
 */
package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.annotations.SerializedName;

public class Content {
    @SerializedName("content")
    private String content;

    public String getContent() {
        return content;
    }
}
