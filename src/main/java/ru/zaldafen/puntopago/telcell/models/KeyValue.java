/*
 * Holds one labelled key/value pair that Gson maps from "Key", "Value", "Order" and "isBold", with
 * an optional hint set afterwards. getComByOrder sorts pairs by order, and toString renders the
 * whole object as JSON, hint included. Java serialization is customised so that only key, value,
 * order and the bold flag pass through an object stream.
 */
package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Comparator;

public class KeyValue implements Serializable {

    @SerializedName("Key")
    private String key;
    @SerializedName("Value")
    private String value;
    @SerializedName("Order")
    private Integer order;
    @SerializedName("isBold")
    private boolean isBold;
    private String hint;

    public KeyValue(String key, String value, Integer order) {
        this.key = key;
        this.value = value;
        this.order = order;
    }

    /**
     * Leaves order null, so a pair built here cannot be sorted with getComByOrder until setOrder
     * is called.
     */
    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Compares the boxed orders in ascending order, so orders 3, 1, 2 sort to 1, 2, 3; a null
     * order on either side throws NullPointerException.
     */
    public static Comparator<KeyValue> getComByOrder(){
        return (p1, p2) -> p1.order.compareTo(p2.order);
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public boolean isBold() {
        return isBold;
    }

    public void setBold(boolean bold) {
        isBold = bold;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    //region Getter&Setters

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    //endregion
    //region Serializing

    private void writeObject(ObjectOutputStream out) throws IOException {
        // Writes the four fields in a fixed sequence that readObject must mirror; hint is not
        // written.
        out.writeObject(key);
        out.writeObject(value);
        out.writeObject(order);
        out.writeBoolean(isBold);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Reads in the same sequence writeObject used, so hint is null after deserialization.
        key = (String) in.readObject();
        value = (String) in.readObject();
        order = (Integer) in.readObject();
        isBold = in.readBoolean();
    }

    //endregion
}
