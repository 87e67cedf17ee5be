/*
 * Holds one tariff-grid entry by pairing a product, its button data and the tariff row into a
 * single mutable object. Fields can be set through the three-argument constructor or one at a time
 * after the no-argument constructor, and the getters return the stored references as they are.
 */
package ru.zaldafen.puntopago.telcell.models.dto.tariff;

import ru.zaldafen.puntopago.telcell.models.products.ButtonData;
import ru.zaldafen.puntopago.telcell.models.products.ProductData;
import ru.zaldafen.puntopago.telcell.models.tarif.TariffsGridItem;

public class TariffGridItemDto {

    private ProductData product;
    private ButtonData buttonData;
    private TariffsGridItem tariff;

    /**
     * Leaves all three fields null until the setters are called, so readers of a partly filled
     * instance must expect nulls.
     */
    public TariffGridItemDto() {

    }

    public TariffGridItemDto(ProductData product, ButtonData buttonData, TariffsGridItem tariff) {
        this.product = product;
        this.buttonData = buttonData;
        this.tariff = tariff;
    }

    public void setProduct(ProductData product) {
        this.product = product;
    }

    public void setButtonData(ButtonData buttonData) {
        this.buttonData = buttonData;
    }

    public void setTariff(TariffsGridItem tariff) {
        this.tariff = tariff;
    }

    public ProductData getProduct() {
        return product;
    }

    public ButtonData getButtonData() {
        return buttonData;
    }

    public TariffsGridItem getTariff() {
        return tariff;
    }
}
