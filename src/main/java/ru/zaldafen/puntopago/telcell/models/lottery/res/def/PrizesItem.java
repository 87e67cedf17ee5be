/*
 * Gson-mapped prize entry of a standard lottery ticket, linking a prize id and title to the raffle
 * it belongs to.
 */
package ru.zaldafen.puntopago.telcell.models.lottery.res.def;

import com.google.gson.annotations.SerializedName;

import ru.zaldafen.puntopago.telcell.models.base.BaseData;

public class PrizesItem extends BaseData {

	/**
	 * Kept as text exactly as received.
	 */
	@SerializedName("givenOut")
	private String givenOut;

	@SerializedName("raffle")
	private Raffle raffle;

	@SerializedName("title")
	private String title;

	@SerializedName("prizeId")
	private int prizeId;

	public String getGivenOut(){
		return givenOut;
	}

	public Raffle getRaffle(){
		return raffle;
	}

	public String getTitle(){
		return title;
	}

	public int getPrizeId(){
		return prizeId;
	}

	/**
	 * Prints the nested raffle through Raffle.toString.
	 */
	@Override
 	public String toString(){
		return 
			"PrizesItem{" + 
			"givenOut = '" + givenOut + '\'' + 
			",raffle = '" + raffle + '\'' + 
			",title = '" + title + '\'' + 
			",prizeId = '" + prizeId + '\'' + 
			"}";
		}
}
