/*
 * Gson-mapped group of button grid items, placed by group index and index, that forms one entry of
 * a ButtonResponse.
 */
package ru.zaldafen.puntopago.telcell.models.customApi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ButtonGridSelectorDetailsItem implements Serializable {

	/**
	 * Null when the key is missing, so check for null before iterating.
	 */
	@SerializedName("ButtonGridSelectorItems")
	private List<ButtonGridSelectorItemsItem> buttonGridSelectorItems;

	@SerializedName("GroupIndex")
	private int groupIndex;

	@SerializedName("Index")
	private int index;

	public List<ButtonGridSelectorItemsItem> getButtonGridSelectorItems() {
		return buttonGridSelectorItems;
	}

	public int getGroupIndex() {
		return groupIndex;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * Quotes even the int fields and embeds the list's own toString output.
	 */
	@Override
 	public String toString() {
		return 
			"ButtonGridSelectorDetailsItem{" + 
			"buttonGridSelectorItems = '" + buttonGridSelectorItems + '\'' +
			",groupIndex = '" + groupIndex + '\'' +
			",index = '" + index + '\'' +
			"}";
		}
}
