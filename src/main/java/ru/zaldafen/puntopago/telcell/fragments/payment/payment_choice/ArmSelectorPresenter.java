/*
 * Drives a payment-choice screen built from one ArmDetails. The constructor keeps the product,
 * logo data, details and metadata, and reads the product's resource list once. When a view
 * attaches, the presenter pushes the ArmDetails selector items and those resources to the view
 * state as a list, along with a receipt-choice title. A click on an item opens a ReceiptFragment
 * built from the stored product data and that item.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_choice;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import ru.zaldafen.puntopago.telcell.Strings;
import ru.zaldafen.puntopago.telcell.fragments.receipt.ReceiptFragment;
import ru.zaldafen.puntopago.telcell.models.PropertyValue;
import ru.zaldafen.puntopago.telcell.models.arm_custom.ArmDetails;
import ru.zaldafen.puntopago.telcell.models.arm_custom.ArmSelectorItem;
import ru.zaldafen.puntopago.telcell.models.products.ButtonSelector;
import ru.zaldafen.puntopago.telcell.models.products.LogoImageData;
import ru.zaldafen.puntopago.telcell.models.products.ProductData;

public class ArmSelectorPresenter extends BaseChoicePresenter {
    private LogoImageData imageData;
    private ProductData product;
    private ArmDetails armDetails;
    private ArrayList<PropertyValue> metaData;
    private ArrayList<ProductData.ProductPaymentDetail.Product.Resource> resources;

    public ArmSelectorPresenter(ProductData product, LogoImageData imageData, ArmDetails armDetails, ArrayList<PropertyValue> metaData) {
        this.product = product;
        this.imageData = imageData;
        this.armDetails = armDetails;
        this.metaData = metaData;

        // The product must already carry a payment detail with a product inside, or this line
        // throws a NullPointerException.
        resources = product.getProductPaymentDetail().product.resources;
    }

    @Override
    public void attachView(PaymentChoiceView view) {
        super.attachView(view);
        initAdapter(armDetails);
        getViewState().showTitle(Strings.getInstance().choiceReceipt());
    }


    private void initAdapter(ArmDetails details) {
        ArrayList<ButtonSelector> listItems = new ArrayList<ButtonSelector>();
        // Copied into a new list typed as ButtonSelector, so the view state can take the
        // ArmSelectorItem entries as plain selectors.
        listItems.addAll(details.getArmSelectorItems());
        getViewState().showListScenario(listItems,
                resources);
    }

    @Override
    public void onClick(ButtonSelector selector) {
        // The cast throws ClassCastException if the view hands over a selector that is not an
        // ArmSelectorItem.
        Fragment fragment = ReceiptFragment.Companion.newInstance(product, imageData, (ArmSelectorItem) selector, null, metaData);
        getViewState().showNextFragment(fragment);

    }
}
