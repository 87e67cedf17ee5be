package ru.zaldafen.puntopago.telcell.models.products;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import ru.zaldafen.puntopago.telcell.api.API;

/**
 * A catalogue button: a service (serviceId/productId) or a group of other buttons (childs), with
 * its logo, texts (resources) and settings (extendedParameters). Stored in the ButtonData table,
 * where id goes to button_data_id and BaseData's id to id.
 */
public class ButtonData extends LogoImageData {

    public int uid;

    @SerializedName("id")
    public long id;

    @SerializedName("key")
    public String key;

    @SerializedName("isGroup")
    public boolean isGroup;

    @SerializedName("productId")
    public long productId;

    @SerializedName("serviceId")
    public long serviceId;

    @SerializedName("logoImageHash")
    public String logoImageHash;

    @SerializedName("childs")
    public ArrayList<Child> childs = new ArrayList<>();

    @SerializedName("view")
    public String view;

    @SerializedName("backgroundColor")
    private String backgroundColor;

    @SerializedName("favoritesDisabled")
    private boolean favoritesDisabled;

    @SerializedName("extendedParameters")
    public ArrayList<ExtendedParameter> extendedParameters = new ArrayList<>();

    @SerializedName("resources")
    public ArrayList<ProductData.ProductPaymentDetail.Product.Resource> resources = new ArrayList<>();

    public ButtonData(String key, String logoImage) {
        super(logoImage);
        this.key = key;
    }

    /**
     * A button of a group: which button it stands for and its place in the group.
     */
    public static class Child implements Serializable {

        @SerializedName("buttonRefId")
        public long buttorRefId;

        @SerializedName("order")
        public int order;
    }

    public long getServiceId() {
        return serviceId;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public boolean isFavoritesDisabled() {
        return favoritesDisabled;
    }

    public void setFavoritesDisabled(boolean favoritesDisabled) {
        this.favoritesDisabled = favoritesDisabled;
    }

    public boolean isIconLocacized() {
        return iconLocalized;
    }

    public void setIconLocacized(boolean iconLocalized) {
        this.iconLocalized = iconLocalized;
    }

    /**
     * Set by the "ComingSoon" extended parameter with the value "True".
     */
    public boolean isComingSoon() {
        for (ExtendedParameter parameter : extendedParameters) {
            if ("ComingSoon".equals(parameter.key) && "True".equals(parameter.value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The text of the resource named by the "ButtonName" extended parameter; "" without one.
     */
    public String getName() {
        for (ExtendedParameter parameter : extendedParameters) {
            if ("ButtonName".equals(parameter.key)) {
                return getResourceText(parameter.value);
            }
        }
        return "";
    }

    /**
     * The text of the resource named by key ("{{&" and "}}" markers removed) in the API language,
     * else its last value; the stripped key when no resource has it.
     */
    public String getResourceText(String key) {
        if (key == null) {
            return "";
        }
        String name = key.replaceAll("\\{\\{\\&", "").replaceAll("\\}\\}", "");
        String result = name;
        String lang = API.getApiLanguage();
        for (ProductData.ProductPaymentDetail.Product.Resource resource : resources) {
            if (name.equals(resource.key)) {
                for (ProductData.ProductPaymentDetail.Product.Resource.Value value : resource.values) {
                    result = value.value;
                    if (value.locale != null && value.locale.contains(lang)) {
                        break;
                    }
                }
                break;
            }
        }
        return result;
    }
}
