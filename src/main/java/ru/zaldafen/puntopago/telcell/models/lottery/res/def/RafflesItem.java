/*
 * Gson-mapped raffle entry listed in a def Tour. It has setters but no getters, so outside code
 * can only read it through toString.
 */
package ru.zaldafen.puntopago.telcell.models.lottery.res.def;

import com.google.gson.annotations.SerializedName;

import ru.zaldafen.puntopago.telcell.models.base.BaseData;

public class RafflesItem extends BaseData {

	@SerializedName("raffleId")
	private int raffleId;

	@SerializedName("title")
	private String title;

	public void setRaffleId(int raffleId){
		this.raffleId = raffleId;
	}

	public void setTitle(String title){
		this.title = title;
	}

	@Override
 	public String toString(){
		return 
			"RafflesItem{" + 
			"raffleId = '" + raffleId + '\'' + 
			",title = '" + title + '\'' + 
			"}";
		}
}
