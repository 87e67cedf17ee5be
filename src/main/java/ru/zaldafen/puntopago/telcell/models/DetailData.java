/*
 * Holds one detail value with a group index and an index, read from the keys "GroupIndex", "Index"
 * and "Value", plus an optional MainPropertyData link that can be attached in code. Instances sort
 * by index alone through compareTo, and the int constructor widens its arguments and passes them
 * to the long one.
 */
package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.annotations.SerializedName;

import ru.zaldafen.puntopago.telcell.models.base.BaseData;

public class DetailData extends BaseData implements Comparable<DetailData> {

    @SerializedName("GroupIndex")
    private long groupIndex;

    @SerializedName("Index")
    private long index;

    @SerializedName("Value")
    private String value;

    /**
     * Null until setMainPropertyData is called, and left out of toString.
     */
    private MainPropertyData mainPropertyData = null;

    public DetailData(long groupIndex, long index, String value) {
        this.groupIndex = groupIndex;
        this.index = index;
        this.value = value;
    }

    /**
     * For the int group and index of a property's ServerConvert.
     */
    public DetailData(int groupIndex, int index, String value) {
        this((long) groupIndex, (long) index, value);
    }


    public long getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(long groupIndex) {
        this.groupIndex = groupIndex;
    }

    public long getIndex() {
        return index;
    }

    public void setIndex(long index) {
        this.index = index;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public MainPropertyData getMainPropertyData() {
        return mainPropertyData;
    }

    public void setMainPropertyData(MainPropertyData mainPropertyData) {
        this.mainPropertyData = mainPropertyData;
    }

    @Override
    public String toString() {
        return "DetailData{" +
                "groupIndex=" + groupIndex +
                ", index=" + index +
                ", value='" + value + '\'' +
                '}';
    }

    /**
     * Orders by index, ascending, and ignores groupIndex and value. Index 2 against index 5 gives
     * -3, and equal indexes in different groups compare as equal.
     */
    @Override
    public int compareTo(DetailData o) {
        return (int) (this.index - o.index);
    }
}
