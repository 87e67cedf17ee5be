/*
 * Top-level Gson model of the gas selector reply, holding only the details object found under
 * ArmRosgaspromSelectorDetails, which stays null when that key is missing.
 */
package ru.zaldafen.puntopago.telcell.models.arm_gasprom;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ArmGaspromSelector implements Serializable {

	@SerializedName("ArmRosgaspromSelectorDetails")
	private ArmRosgaspromSelectorDetails armRosgaspromSelectorDetails;

	public ArmRosgaspromSelectorDetails getArmRosgaspromSelectorDetails(){
		return armRosgaspromSelectorDetails;
	}

	@Override
 	public String toString(){
		return 
			"ArmGaspromSelector{" + 
			"armRosgaspromSelectorDetails = '" + armRosgaspromSelectorDetails + '\'' + 
			"}";
		}
}
