/*
 * Gson-mapped standard lottery ticket that fits the TicketInfo view. Besides the shared number,
 * phone and amount, it carries operator code, name and category, a list of prizes and a def Tour.
 * Payment time is normalized to ISO with "T", operator name is never null, and raffle time is
 * passed through from the tour.
 */
package ru.zaldafen.puntopago.telcell.models.lottery.res.def;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.zaldafen.puntopago.telcell.models.base.BaseData;
import ru.zaldafen.puntopago.telcell.models.lottery.TicketInfo;

public class TicketResponse extends BaseData implements TicketInfo {

	@SerializedName("number")
	private String number;

	@SerializedName("amount")
	private int amount;

	@SerializedName("factId")
	private int factId;

	@SerializedName("phone")
	private String phone;

	@SerializedName("ocode")
	private int ocode;

	/**
	 * JSON key is lowercase "oname", unlike the field name.
	 */
	@SerializedName("oname")
	private String oName;

	@SerializedName("ocat")
	private String oCat;

	@SerializedName("prizes")
	private List<PrizesItem> prizes;

	@SerializedName("time")
	private String time;

	@SerializedName("key")
	private int key;

	/**
	 * This is the def package Tour, not the car one, so its raffle time is not rewritten.
	 */
	@SerializedName("tour")
	private Tour tour;

	@Override
	public String getNumber() {
		return number;
	}

	@Override
	public int getAmount(){
		return amount;
	}

	public int getFactId(){
		return factId;
	}

	@Override
	public String getPhone(){
		return phone;
	}

	@Override public String getPaymentTime() {
		// Same space-to-"T" conversion as CarTicketResponse, so both kinds give an ISO-style
		// payment time. Throws NullPointerException if time is absent.
		return time.replace(" ", "T");
	}

	@Override public String getOName() {
		// Null becomes "", matching the empty value CarTicketResponse returns, so callers need no
		// null check.
		return oName == null ? "" : oName;
	}

	public String getoCat() {
		return oCat;
	}

	public List<PrizesItem> getPrizes(){
		return prizes;
	}

	public String getTime(){
		return time;
	}

	@Override
	public String getRaffleTime() {
		// Returns the tour's raffle text unchanged, which may keep a space where the car ticket
		// has "T". Requires a non-null tour.
		return tour.getRaffleTime();
	}

	public int getKey(){
		return key;
	}

	public Tour getTour(){
		return tour;
	}

	/**
	 * Leaves out oname and ocat.
	 */
	@Override
 	public String toString(){
		return 
			"TicketResponse{" + 
			"number = '" + number + '\'' + 
			",amount = '" + amount + '\'' + 
			",factId = '" + factId + '\'' + 
			",phone = '" + phone + '\'' + 
			",ocode = '" + ocode + '\'' + 
			",prizes = '" + prizes + '\'' + 
			",time = '" + time + '\'' + 
			",key = '" + key + '\'' + 
			",tour = '" + tour + '\'' + 
			"}";
		}
}
