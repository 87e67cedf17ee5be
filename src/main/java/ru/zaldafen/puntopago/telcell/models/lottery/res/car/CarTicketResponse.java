/*
 * Gson-mapped car lottery ticket that fits the TicketInfo view. Raffle time comes from the nested
 * car Tour. Payment time is rebuilt from the raw "time" field, and amount and operator name are
 * fixed values because this payload has no such fields. Status, type, autoId and the win flag are
 * exposed only through their own getters.
 */
package ru.zaldafen.puntopago.telcell.models.lottery.res.car;

import com.google.gson.annotations.SerializedName;

import ru.zaldafen.puntopago.telcell.models.base.BaseData;
import ru.zaldafen.puntopago.telcell.models.lottery.TicketInfo;

@SuppressWarnings("unused")
public class CarTicketResponse extends BaseData implements TicketInfo{

	@SerializedName("wins")
	private boolean wins;

	@SerializedName("number")
	private String number;

	@SerializedName("phone")
	private String phone;

	@SerializedName("autoId")
	private int autoId;

	@SerializedName("time")
	private String time;

	@SerializedName("type")
	private int type;

	@SerializedName("tour")
	private Tour tour;

	@SerializedName("status")
	private int status;

	public boolean isWins() {
		return wins;
	}

	public String getNumber() {
		return number;
	}

	public String getPhone() {
		return phone;
	}

	public int getAutoId() {
		return autoId;
	}

	public String getTime() {
		return time;
	}

	public int getType() {
		return type;
	}

	public Tour getTour() {
		return tour;
	}

	public int getStatus() {
		return status;
	}

	@Override public String getRaffleTime() {
		// Requires a non-null tour. Tour.getRaffleTime already changes the space to "T".
		return tour.getRaffleTime();
	}

	@Override public String getPaymentTime() {
		// Turns "yyyy-MM-dd HH:mm:ss" into "yyyy-MM-ddTHH:mm:ss" so it can be parsed as ISO text.
		// A null time throws NullPointerException here.
		return time.replace(" ", "T");
	}

	@Override
	public String toString() {
		// Used for logging. It prints the nested tour through Tour.toString.
		return 
			"CarTicketResponse{" + 
			"wins = '" + wins + '\'' + 
			",number = '" + number + '\'' + 
			",phone = '" + phone + '\'' + 
			",autoId = '" + autoId + '\'' + 
			",time = '" + time + '\'' + 
			",type = '" + type + '\'' + 
			",tour = '" + tour + '\'' + 
			",status = '" + status + '\'' + 
			"}";
		}

	/**
	 * Returns 0 so views reading amounts through TicketInfo get a number.
	 */
	@Override public int getAmount() { //No amount for this type
		return 0;
	}
	@Override public String getOName() { //No similar field for this type
		return "";
	}

}
