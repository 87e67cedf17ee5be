/*
 * Optional detail figures for one gas account: mostly double amounts covering payments,
 * consumption, fines, debts, tariffs and the END group, plus a few strings for billing period
 * bounds, meter values and branch. Gson fills each field from the JSON key in its annotation; the
 * class only stores and returns the values, with no arithmetic or checks.
 */
package ru.zaldafen.puntopago.telcell.models.arm_gasprom;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExtraItemsList implements Serializable {

	/**
	 * Despite the DisplayTitle suffix, fields like this one hold numbers, so the JSON must carry a
	 * number or a string Gson can parse as one; other text fails deserialization.
	 */
	@SerializedName("PaidOnPreviousMonthDisplayTitle")
	private double paidOnPreviousMonthDisplayTitle;

	@SerializedName("ConsumptionCapacityInPreviousMonthDisplayTitle")
	private double consumptionCapacityInPreviousMonthDisplayTitle;

	@SerializedName("CalculatedFineDisplayTitle")
	private double calculatedFineDisplayTitle;

	@SerializedName("ServiceMonthTariffDisplayTitle")
	private double serviceMonthTariffDisplayTitle;

	@SerializedName("DebtOnPreviousMonthDisplayTitle")
	private double debtOnPreviousMonthDisplayTitle;

	/**
	 * ENDALL, ENDN, ENDALLINVERSE and END keep their upper-case JSON names; the Java fields lower
	 * only the first letter, and the getters restore the upper-case form.
	 */
	@SerializedName("ENDALL")
	private double eNDALL;

	@SerializedName("ENDN")
	private double eNDN;

	@SerializedName("ConsumptionMoneyInPreviousMonthDisplayTitle")
	private double consumptionMoneyInPreviousMonthDisplayTitle;

	@SerializedName("ENDALLINVERSE")
	private double eNDALLINVERSE;

	/**
	 * The String fields default to null when absent, while every double defaults to 0.0, so a zero
	 * amount and a missing amount look the same.
	 */
	@SerializedName("EndBillingDateMonthTitle")
	private String endBillingDateMonthTitle;

	@SerializedName("StartBillingDateMonthTitle")
	private String startBillingDateMonthTitle;

	@SerializedName("END")
	private double eND;

	@SerializedName("ServiceDebtInPreviousMonthDisplayTitle")
	private double serviceDebtInPreviousMonthDisplayTitle;

	@SerializedName("ServicePaidOnPreviousMonthDisplayTitle")
	private double servicePaidOnPreviousMonthDisplayTitle;

	@SerializedName("MeterValuesTitle")
	private String meterValuesTitle;

	@SerializedName("BranchTitle")
	private String branchTitle;

	@SerializedName("FoulGazDisplayTitle")
	private double foulGazDisplayTitle;

	@SerializedName("FoulMoneyDisplayTitle")
	private double foulMoneyDisplayTitle;

	/**
	 * Every getter returns its field unchanged, so formatting and rounding for display are left to
	 * the caller.
	 */
	public double getPaidOnPreviousMonthDisplayTitle() {
		return paidOnPreviousMonthDisplayTitle;
	}

	public double getConsumptionCapacityInPreviousMonthDisplayTitle() {
		return consumptionCapacityInPreviousMonthDisplayTitle;
	}

	public double getCalculatedFineDisplayTitle() {
		return calculatedFineDisplayTitle;
	}

	public double getServiceMonthTariffDisplayTitle() {
		return serviceMonthTariffDisplayTitle;
	}

	public double getDebtOnPreviousMonthDisplayTitle() {
		return debtOnPreviousMonthDisplayTitle;
	}

	public double getENDALL() {
		return eNDALL;
	}

	public double getENDN() {
		return eNDN;
	}

	public double getConsumptionMoneyInPreviousMonthDisplayTitle() {
		return consumptionMoneyInPreviousMonthDisplayTitle;
	}

	public double getENDALLINVERSE() {
		return eNDALLINVERSE;
	}

	/**
	 * Start and end billing month titles come back as the raw JSON strings; nothing here parses
	 * them as dates or checks their order.
	 */
	public String getEndBillingDateMonthTitle() {
		return endBillingDateMonthTitle;
	}

	public String getStartBillingDateMonthTitle() {
		return startBillingDateMonthTitle;
	}

	public double getEND() {
		return eND;
	}

	public double getServiceDebtInPreviousMonthDisplayTitle() {
		return serviceDebtInPreviousMonthDisplayTitle;
	}

	public double getServicePaidOnPreviousMonthDisplayTitle() {
		return servicePaidOnPreviousMonthDisplayTitle;
	}

	public String getMeterValuesTitle() {
		return meterValuesTitle;
	}

	public String getBranchTitle() {
		return branchTitle;
	}

	public double getFoulGazDisplayTitle() {
		return foulGazDisplayTitle;
	}

	public double getFoulMoneyDisplayTitle() {
		return foulMoneyDisplayTitle;
	}

	/**
	 * Quotes every value, numbers included, so 12.5 prints as '12.5'; doubles use Java's default
	 * double text, so a zero prints as '0.0'.
	 */
	@Override
	public String toString() {
		return
				"ExtraItemsList{" +
						"paidOnPreviousMonthDisplayTitle = '" + paidOnPreviousMonthDisplayTitle + '\'' +
						",consumptionCapacityInPreviousMonthDisplayTitle = '" + consumptionCapacityInPreviousMonthDisplayTitle + '\'' +
						",calculatedFineDisplayTitle = '" + calculatedFineDisplayTitle + '\'' +
						",serviceMonthTariffDisplayTitle = '" + serviceMonthTariffDisplayTitle + '\'' +
						",debtOnPreviousMonthDisplayTitle = '" + debtOnPreviousMonthDisplayTitle + '\'' +
						",eNDALL = '" + eNDALL + '\'' +
						",eNDN = '" + eNDN + '\'' +
						",consumptionMoneyInPreviousMonthDisplayTitle = '" + consumptionMoneyInPreviousMonthDisplayTitle + '\'' +
						",eNDALLINVERSE = '" + eNDALLINVERSE + '\'' +
						",endBillingDateMonthTitle = '" + endBillingDateMonthTitle + '\'' +
						",startBillingDateMonthTitle = '" + startBillingDateMonthTitle + '\'' +
						",eND = '" + eND + '\'' +
						",serviceDebtInPreviousMonthDisplayTitle = '" + serviceDebtInPreviousMonthDisplayTitle + '\'' +
						",servicePaidOnPreviousMonthDisplayTitle = '" + servicePaidOnPreviousMonthDisplayTitle + '\'' +
						",meterValuesTitle = '" + meterValuesTitle + '\'' +
						",branchTitle = '" + branchTitle + '\'' +
						",foulGazDisplayTitle = '" + foulGazDisplayTitle + '\'' +
						",foulMoneyDisplayTitle = '" + foulMoneyDisplayTitle + '\'' +
						"}";
	}
}
