/*
 * Gson-mapped tour attached to a car lottery ticket, giving its id, title, period and raffle time.
 */
package ru.zaldafen.puntopago.telcell.models.lottery.res.car;

import com.google.gson.annotations.SerializedName;

import ru.zaldafen.puntopago.telcell.models.base.BaseData;

public class Tour extends BaseData {

	@SerializedName("endTime")
	private String endTime;

	@SerializedName("tourId")
	private int tourId;

	@SerializedName("raffleTime")
	private String raffleTime;

	@SerializedName("startTime")
	private String startTime;

	@SerializedName("raffled")
	private boolean raffled;

	@SerializedName("title")
	private String title;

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
		// Swaps the space in the server's "date time" text for "T", matching the ISO form
		// CarTicketResponse uses for payment time. Throws NullPointerException if raffleTime is
		// absent.
		return raffleTime.replace(" ", "T");
	}

	public boolean isRaffled() {
		return raffled;
	}

	/**
	 * Leaves out the raffled flag.
	 */
	@Override 
	public String toString() {
		return 
			"Tour{" + 
			"tourId = '" + tourId + '\'' + 
			",startTime = '" + startTime + '\'' + 
			",endTime = '" + endTime + '\'' + 
			",title = '" + title + '\'' + 
			",raffleTime = '" + raffleTime + '\'' + 
			"}";
		}
}
