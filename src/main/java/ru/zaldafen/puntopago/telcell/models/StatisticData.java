/*
 * Holds one account's statistics for a period as received in JSON: begin and end, totals, rewards
 * and averages, a Sa-prefixed group of figures, and income values. Every value, numbers included,
 * is kept as a string exactly as the server sent it, so any arithmetic or formatting is left to
 * callers. The class extends BaseData and adds a getter and setter for each field, so the object
 * can be filled by Gson or by hand.
 */
package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.annotations.SerializedName;

import ru.zaldafen.puntopago.telcell.models.base.BaseData;

public class StatisticData extends BaseData {

    /**
     * A constant key string; Gson skips static fields, so it plays no part in the JSON mapping.
     */
    public static final String EXTRA = "statistic_data_extra";

    @SerializedName("AccountId")
    private String accountId;

    /**
     * Begin and End are kept as raw text in whatever format the server sends; nothing here parses
     * them or checks their order.
     */
    @SerializedName("Begin")
    private String beginDate;

    @SerializedName("End")
    private String endDate;

    /**
     * Totals, rewards and amounts are strings too, so a missing key leaves null rather than 0, and
     * callers must handle null before parsing.
     */
    @SerializedName("Total")
    private String total;

    @SerializedName("Reward")
    private String reward;

    @SerializedName("RewardAmount")
    private String rewardAmount;

    @SerializedName("AvgTotal")
    private String avgTotal;

    /**
     * The Sa-prefixed group repeats the Total, Reward, RewardAmount and AvgTotal keys under its
     * own names and adds SaNumber, SaRewardAmountPaid and SaAvgTotalPerSa. Each field maps to
     * exactly one JSON key.
     */
    @SerializedName("SaNumber")
    private String saNumber;

    @SerializedName("SaTotal")
    private String saTotal;

    @SerializedName("SaReward")
    private String saReward;

    @SerializedName("SaRewardAmount")
    private String saRewardAmount;

    @SerializedName("SaRewardAmountPaid")
    private String saRewardAmountPaid;

    /**
     * IncomeAmount and IncomeTotal are separate keys placed around the Sa averages; field order
     * has no effect on Gson's mapping.
     */
    @SerializedName("IncomeAmount")
    private String incomeAmount;

    @SerializedName("SaAvgTotal")
    private String saAvgTotal;

    @SerializedName("SaAvgTotalPerSa")
    private String saAvgTotalPerSa;

    @SerializedName("IncomeTotal")
    private String incomeTotal;

    public String getAccountId() {
        return accountId;
    }

    /**
     * Setters change fields in place without validation, so any string, null included, is
     * accepted.
     */
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(String rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public String getAvgTotal() {
        return avgTotal;
    }

    public void setAvgTotal(String avgTotal) {
        this.avgTotal = avgTotal;
    }

    public String getSaNumber() {
        return saNumber;
    }

    public void setSaNumber(String saNumber) {
        this.saNumber = saNumber;
    }

    public String getSaTotal() {
        return saTotal;
    }

    public void setSaTotal(String saTotal) {
        this.saTotal = saTotal;
    }

    public String getSaReward() {
        return saReward;
    }

    public void setSaReward(String saReward) {
        this.saReward = saReward;
    }

    public String getSaRewardAmount() {
        return saRewardAmount;
    }

    public void setSaRewardAmount(String saRewardAmount) {
        this.saRewardAmount = saRewardAmount;
    }

    public String getSaRewardAmountPaid() {
        return saRewardAmountPaid;
    }

    public void setSaRewardAmountPaid(String saRewardAmountPaid) {
        this.saRewardAmountPaid = saRewardAmountPaid;
    }

    public String getIncomeAmount() {
        return incomeAmount;
    }

    public void setIncomeAmount(String incomeAmount) {
        this.incomeAmount = incomeAmount;
    }

    public String getSaAvgTotal() {
        return saAvgTotal;
    }

    public void setSaAvgTotal(String saAvgTotal) {
        this.saAvgTotal = saAvgTotal;
    }

    public String getSaAvgTotalPerSa() {
        return saAvgTotalPerSa;
    }

    public void setSaAvgTotalPerSa(String saAvgTotalPerSa) {
        this.saAvgTotalPerSa = saAvgTotalPerSa;
    }

    public String getIncomeTotal() {
        return incomeTotal;
    }

    public void setIncomeTotal(String incomeTotal) {
        this.incomeTotal = incomeTotal;
    }
}
