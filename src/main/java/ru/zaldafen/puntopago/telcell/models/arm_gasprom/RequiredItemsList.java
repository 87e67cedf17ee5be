/*
 * Required summary fields for one gas account: customer name, number and address, billing month,
 * the KEY that ArmRosgaspromSelectorItemsItem returns from getKey, and several debt and payment
 * amounts. Gson fills the fields from the annotated JSON names and the getters return them
 * unchanged.
 */
package ru.zaldafen.puntopago.telcell.models.arm_gasprom;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RequiredItemsList implements Serializable {

	@SerializedName("CustomerNameTitle")
	private String customerNameTitle;

	/**
	 * Unlike the other fields, this and the other two debt amounts are public, so other code can
	 * read or overwrite them directly as well as through getters.
	 */
	@SerializedName("TotalDebtReceiptTitle")
	public double totalDebtReceiptTitle;

	@SerializedName("PaidInMonthTitle")
	private double paidInMonthTitle;

	@SerializedName("BillingDateMonthTitle")
	private String billingDateMonthTitle;

	@SerializedName("CustomerNumberReceiptTitle")
	private String customerNumberReceiptTitle;

	@SerializedName("ServiceDebtDisplayTitle")
	public double serviceDebtDisplayTitle;

	/**
	 * Read by ArmRosgaspromSelectorItemsItem.getKey and null if the JSON omits KEY; customer name
	 * and address feed getTitle and getValue the same way.
	 */
	@SerializedName("KEY")
	private String kEY;

	@SerializedName("CustomerAddressTitle")
	private String customerAddressTitle;

	@SerializedName("ConsumptionDebtDisplayTitle")
	public double consumptionDebtDisplayTitle;

	public String getCustomerNameTitle(){
		return customerNameTitle;
	}

	public double getTotalDebtReceiptTitle(){
		return totalDebtReceiptTitle;
	}

	public double getPaidInMonthTitle(){
		return paidInMonthTitle;
	}

	public String getBillingDateMonthTitle(){
		return billingDateMonthTitle;
	}

	public String getCustomerNumberReceiptTitle(){
		return customerNumberReceiptTitle;
	}

	public double getServiceDebtDisplayTitle(){
		return serviceDebtDisplayTitle;
	}

	public String getKEY(){
		return kEY;
	}

	public String getCustomerAddressTitle(){
		return customerAddressTitle;
	}

	public double getConsumptionDebtDisplayTitle(){
		return consumptionDebtDisplayTitle;
	}

	/**
	 * Amounts print through Java's double text, so a debt of 1500 shows as '1500.0'.
	 */
	@Override
 	public String toString(){
		return 
			"RequiredItemsList{" + 
			"customerNameTitle = '" + customerNameTitle + '\'' + 
			",totalDebtReceiptTitle = '" + totalDebtReceiptTitle + '\'' + 
			",paidInMonthTitle = '" + paidInMonthTitle + '\'' + 
			",billingDateMonthTitle = '" + billingDateMonthTitle + '\'' + 
			",customerNumberReceiptTitle = '" + customerNumberReceiptTitle + '\'' + 
			",serviceDebtDisplayTitle = '" + serviceDebtDisplayTitle + '\'' + 
			",kEY = '" + kEY + '\'' + 
			",customerAddressTitle = '" + customerAddressTitle + '\'' + 
			",consumptionDebtDisplayTitle = '" + consumptionDebtDisplayTitle + '\'' + 
			"}";
		}
}
