package ru.zaldafen.puntopago.telcell.models.products;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The service catalogue (services/products): the buttons shown and the products behind them.
 */
public class ProductsData implements Serializable {

    @SerializedName("buttons")
    public ArrayList<ButtonData> buttons = new ArrayList<>();

    @SerializedName("productDatas")
    public ArrayList<ProductData> productDatas = new ArrayList<>();

    @SerializedName("viewSchemaData")
    public ViewSchemaData viewSchemaData;
}
