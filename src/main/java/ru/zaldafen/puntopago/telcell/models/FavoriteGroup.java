/*
 * Gson fills groupId and name from JSON keys of the same names, and the local row id comes from
 * BaseData. As a FavItem, a group can sit in one favorites list beside other items.
 */
package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.annotations.SerializedName;

import ru.zaldafen.puntopago.telcell.interfaces.FavItem;
import ru.zaldafen.puntopago.telcell.models.base.BaseData;

/**
 * A user's group of favorite payments; group 0 is the default group.
 */
public class FavoriteGroup extends BaseData implements FavItem {

    @SerializedName("groupId")
    private Long groupId;

    @SerializedName("name")
    private String name;

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int getViewType() {
        // Every group returns the same constant, so all groups share one view type.
        return 2;
    }
}
