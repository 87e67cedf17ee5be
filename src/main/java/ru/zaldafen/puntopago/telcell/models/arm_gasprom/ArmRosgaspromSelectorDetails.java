/*
 * Details block of the gas selector reply: a list of ArmRosgaspromSelectorItemsItem entries with
 * group and item indexes, mirroring ArmDetails for the custom receipt under other JSON names.
 */
package ru.zaldafen.puntopago.telcell.models.arm_gasprom;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ArmRosgaspromSelectorDetails implements Serializable {

	@SerializedName("GroupIndex")
	private int groupIndex;

	@SerializedName("Index")
	private int index;

	/**
	 * Null rather than empty when the JSON lacks this array, so callers iterating it need a check
	 * first.
	 */
	@SerializedName("ArmRosgaspromSelectorItems")
	private List<ArmRosgaspromSelectorItemsItem> armRosgaspromSelectorItems;

	public int getGroupIndex(){
		return groupIndex;
	}

	public int getIndex(){
		return index;
	}

	public List<ArmRosgaspromSelectorItemsItem> getArmRosgaspromSelectorItems(){
		return armRosgaspromSelectorItems;
	}

	@Override
 	public String toString(){
		return 
			"ArmRosgaspromSelectorDetails{" +
			"groupIndex = '" + groupIndex + '\'' + 
			",index = '" + index + '\'' + 
			",armRosgaspromSelectorItems = '" + armRosgaspromSelectorItems + '\'' + 
			"}";
		}
}
