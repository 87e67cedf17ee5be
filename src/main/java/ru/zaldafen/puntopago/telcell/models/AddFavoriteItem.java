package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddFavoriteItem implements Serializable {
    @SerializedName("productId")
    private Long productId;

    @SerializedName("title")
    private String title;

    public AddFavoriteItem(Long productId, String title) {
        this.productId = productId;
        this.title = title;
    }

    public Long getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;

        if (obj instanceof AddFavoriteItem){
            AddFavoriteItem item = (AddFavoriteItem)obj;
            // A null field matches only null, and a non-null field is compared with equals, so two
            // items that both have null ids can still be equal.
            if ((productId == null ? item.getProductId() == null : productId.equals(item.getProductId()))
                    && (title == null ? item.getTitle() == null : title.equals(item.getTitle()))){
                result =true;
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, using 0 for null: productId 5 with a
        // null title gives 31 * 5 + 0 = 155.
        int result = productId != null ? productId.hashCode() : 0;
        return 31 * result + (title != null ? title.hashCode() : 0);
    }
}
