/*
 * Gson-mapped raffle reference, an id and title, nested inside a PrizesItem.
 */
package ru.zaldafen.puntopago.telcell.models.lottery.res.def;

import com.google.gson.annotations.SerializedName;

import ru.zaldafen.puntopago.telcell.models.base.BaseData;

public class Raffle extends BaseData {

	@SerializedName("raffleId")
	private int raffleId;

	@SerializedName("title")
	private String title;

	public int getRaffleId(){
		return raffleId;
	}

	public String getTitle(){
		return title;
	}

	@Override
 	public String toString(){
		return 
			"Raffle{" + 
			"raffleId = '" + raffleId + '\'' + 
			",title = '" + title + '\'' + 
			"}";
		}
}
