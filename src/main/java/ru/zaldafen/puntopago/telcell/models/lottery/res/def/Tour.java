/*
 * Gson-mapped tour of a standard lottery ticket, with its period, title, raffle time, raffled flag
 * and the raffles it contains.
 */
package ru.zaldafen.puntopago.telcell.models.lottery.res.def;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.zaldafen.puntopago.telcell.models.base.BaseData;

public class Tour extends BaseData {

	@SerializedName("endTime")
	private String endTime;

	/**
	 * Null when the payload has no "raffles" key, since Gson only fills keys that are present.
	 */
	@SerializedName("raffles")
	private List<RafflesItem> raffles;

	@SerializedName("tourId")
	private int tourId;

	@SerializedName("startTime")
	private String startTime;

	@SerializedName("title")
	private String title;

	@SerializedName("raffleTime")
	private String raffleTime;

	@SerializedName("raffled")
	private boolean raffled;

	public List<RafflesItem> getRaffles() {
		return raffles;
	}

	public int getTourId() {
		return tourId;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getTitle() {
		return title;
	}

	public String getRaffleTime() {
		// Returned as received, without the space-to-"T" change that the car Tour applies.
		return raffleTime;
	}

	public boolean isRaffled() {
		return raffled;
	}

	/**
	 * Prints raffles through RafflesItem.toString and leaves out the raffled flag.
	 */
	@Override 
	public String toString() {
		return 
			"Tour{" + 
			"raffles = '" + raffles + '\'' + 
			",tourId = '" + tourId + '\'' + 
			",startTime = '" + startTime + '\'' + 
			",endTime = '" + endTime + '\'' + 
			",title = '" + title + '\'' + 
			",raffleTime = '" + raffleTime + '\'' + 
			"}";
		}
}
