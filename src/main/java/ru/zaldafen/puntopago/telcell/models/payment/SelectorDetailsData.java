/*
 * Holds a server reply for a selector: a result type string and a Details block with group index,
 * index and the SelectorItems to choose from. getSelectorItems unwraps that list. It returns null
 * when either the block or its list is missing, so callers must null-check rather than expect an
 * empty list. Each nested type is Serializable, so the whole tree can be stored whole under the
 * EXTRA keys.
 */
package ru.zaldafen.puntopago.telcell.models.payment;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SelectorDetailsData implements Serializable {

    public static final String EXTRA = "selector_details_data_extra";

    @SerializedName("ResultType")
    public String resultType;

    @SerializedName("SelectorDetails")
    public Details details;


    public List<Details.SelectorItem> getSelectorItems() {
        if (details != null && details.selectorItems != null) {
            return details.selectorItems;
        }
        return null;
    }

    @Override
    public String toString() {
        return "SelectorDetailsData{" +
                "resultType='" + resultType + '\'' +
                ", details=" + details +
                '}';
    }

    public static class Details implements Serializable {

        @SerializedName("GroupIndex")
        public long groupIndex;

        @SerializedName("Index")
        public long index;

        @SerializedName("SelectorItems")
        public List<SelectorItem> selectorItems;

        @Override
        public String toString() {
            return "ArmDetails{" +
                    "groupIndex='" + groupIndex + '\'' +
                    ", index='" + index + '\'' +
                    ", selectorItems=" + selectorItems +
                    '}';
        }

        public static class SelectorItem implements Serializable {

            public static final String EXTRA = "selector_item_extra";

            @SerializedName("Value")
            public String value;

            /**
             * The only private field of SelectorItem, read through getName; value, amount and key
             * are public.
             */
            @SerializedName("Name")
            private String name;

            /**
             * Kept as text, like the amounts in PaymentCommitResponse.
             */
            @SerializedName("Amount")
            public String amount;

            @SerializedName("Key")
            public String key;

            public String getName() {
                return name;
            }

            @Override
            public String toString() {
                return "SelectorItem{" +
                        "value='" + value + '\'' +
                        "name='" + name + '\'' +
                        ", amount='" + amount + '\'' +
                        ", key='" + key + '\'' +
                        '}';
            }
        }
    }
}
