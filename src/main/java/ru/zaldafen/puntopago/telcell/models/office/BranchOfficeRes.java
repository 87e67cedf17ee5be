/*
 * Wraps a Gson-mapped response whose "data" array becomes a list of OfficeData; with no setter,
 * the list is filled only by Gson writing the field.
 */
package ru.zaldafen.puntopago.telcell.models.office;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BranchOfficeRes{

	@SerializedName("data")
	private List<OfficeData> data;

	public List<OfficeData> getData(){
		return data;
	}

	@Override
 	public String toString(){
		return
			"BranchOfficeRes{" + 
			"data = '" + data + '\'' + 
			"}";
		}
}
