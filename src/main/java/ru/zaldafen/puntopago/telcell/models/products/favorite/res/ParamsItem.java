/*
 * Holds one id/value parameter of a favorite. Gson parses it from JSON, and it can also be written
 * to an Android Parcel and rebuilt from one.
 */
package ru.zaldafen.puntopago.telcell.models.products.favorite.res;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ParamsItem implements Serializable,Parcelable {

    @SerializedName("value")
    private String value;

    @SerializedName("id")
    private int id;

    /**
     * Reads value and then id, the same order writeToParcel writes them. Changing one order
     * without the other would corrupt the rebuilt item.
     */
    protected ParamsItem(Parcel in) {
        value = in.readString();
        id = in.readInt();
    }

    /**
     * Parcelable factory that the platform uses to rebuild single items and arrays of them.
     */
    public static final Creator<ParamsItem> CREATOR = new Creator<ParamsItem>() {
        @Override
        public ParamsItem createFromParcel(Parcel in) {
            return new ParamsItem(in);
        }

        @Override
        public ParamsItem[] newArray(int size) {
            return new ParamsItem[size];
        }
    };

    public String getValue() {
        return value;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return
                "ParamsItem{" +
                        "value = '" + value + '\'' +
                        ",id = '" + id + '\'' +
                        "}";
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ParamsItem() {
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeInt(id);
    }
}
