package ru.zaldafen.puntopago.telcell.models.base;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

import nl.qbusict.cupboard.annotation.Column;

/**
 * Base of stored models: the local row id, column "id" for Room, "_id" for cupboard and JSON, so
 * a subclass may carry its own "id" from the server.
 */
public class BaseData implements Serializable {

    @Column("_id")
    @SerializedName("_id")
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
