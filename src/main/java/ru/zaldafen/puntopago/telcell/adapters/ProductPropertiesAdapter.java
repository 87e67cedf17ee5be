/*
 * A RecyclerView adapter that shows one input row for each payment-product property: a prompt, a
 * masked edit field, and optional Ovir-request and contacts buttons. The property list is either
 * passed in or, in the selector constructor, filtered out of the product schema by
 * findPropertyRef. onBindViewHolder resets a recycled row, reads the property's extended
 * parameters, lets fillEditText apply the mask and install the validation listener, and then
 * prefills the field from several sources in priority order. That listener keeps maskTextsMap
 * (entered text) and detailDataMap (server-form values) keyed by adapter position, plus
 * mainPaymentDetail, which callers read back through getters.
 */
package ru.zaldafen.puntopago.telcell.adapters;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import ru.zaldafen.puntopago.telcell.DbHelper;
import ru.zaldafen.puntopago.telcell.Prefs;
import ru.zaldafen.puntopago.telcell.R;
import ru.zaldafen.puntopago.telcell.Strings;
import ru.zaldafen.puntopago.telcell.langs.PhoneMask;
import ru.zaldafen.puntopago.telcell.langs.PhoneMasks;
import ru.zaldafen.puntopago.telcell.models.DetailData;
import ru.zaldafen.puntopago.telcell.models.DetailDataMap;
import ru.zaldafen.puntopago.telcell.models.MainPropertyData;
import ru.zaldafen.puntopago.telcell.models.products.ButtonSelector;
import ru.zaldafen.puntopago.telcell.models.products.ExtendedParameter;
import ru.zaldafen.puntopago.telcell.models.products.PacketsGrid;
import ru.zaldafen.puntopago.telcell.models.products.ProductData;
import ru.zaldafen.puntopago.telcell.utils.ErrorViewsHolder;
import ru.zaldafen.puntopago.telcell.view.MaskedEditTextWrapper;

import rx.Observable;

public class ProductPropertiesAdapter
        extends RecyclerView.Adapter<ProductPropertiesAdapter.ViewHolder> {

    /**
     * Callbacks fired from row interactions. The two default methods are optional, and every
     * callback runs after every edit, whether or not the edit passed validation.
     */
    public interface PropertChangedListener {
        void onPropertyChanged();

        void ovirClicked(String cardNumber);

        void showContactsClicked();

        default void propertChanged(String propertyId, String value, PropertChangedListener listener) {}

        default void propertChangedToLength(int length) {}
    }

    private static final String TAG = "ProductPropertiesAdapter";
    /**
     * Row source for the adapter, indexed by adapter position. The selector constructor fills this
     * initial list in place through findPropertyRef; the other constructor and setData replace it
     * outright.
     */
    private List<ProductData.ProductPaymentDetail.Product.PropertySchema.Property> properties = new ArrayList<>();
    private Context context;
    private PropertChangedListener listener;

    /**
     * True for grid-option or public-services products; it makes the last row's keyboard show a
     * Done action.
     */
    private boolean selectorProperty = false;
    /**
     * Source text for rows whose ContactsAutocomplete parameter is true; it is read only when such
     * a row binds.
     */
    private String phoneNumber = "";
    private String cardNumber = "";
    /**
     * Must stay a LinkedHashMap, because onBindViewHolder casts its clone to that type;
     * refreshAdapter keeps this by creating a new LinkedHashMap.
     */
    private HashMap<Integer, String> maskTextsMap = new LinkedHashMap<>();

    /**
     * Server-form value for each position; a position is set to null while its text fails the
     * checker pattern.
     */
    private DetailDataMap detailDataMap = new DetailDataMap();

    /**
     * The last value taken from a group-0 row, or the field text of whichever row was edited last.
     */
    private String mainPaymentDetail;
    /**
     * Each entry is consumed once: the first row whose OvirData or ProfileData parameter names the
     * key shows the value and removes it.
     */
    private Map<String, String> ovirData = new HashMap<>();
    private boolean isEnabled = true;
    private PacketsGrid packetsGrid;
    private boolean isAnyBankAccountTransfer = false;
    private boolean bankTransferDetailsMandatory = false;
    private ProductData.ProductPaymentDetail.Product product;

    /**
     * Resets the shared ErrorViewsHolder before this adapter's holders add their wrappers to it.
     */
    public ProductPropertiesAdapter(ProductData productData,
                                    List<ProductData.ProductPaymentDetail.Product.PropertySchema.Property> properties) {
        ErrorViewsHolder.INSTANCE.invalidate();
        this.product = productData.getProductPaymentDetail().product;
        this.properties = properties;
    }

    /**
     * Builds the row list from the product schema; selectorProperty and isAnyBankAccountTransfer
     * are set here and are never changed later.
     */
    public ProductPropertiesAdapter(ProductData productData,
                                    PacketsGrid packetsGrid,
                                    ArrayList<ButtonSelector> selectors) {
        ErrorViewsHolder.INSTANCE.invalidate();
        this.product = productData.getProductPaymentDetail().product;
        this.packetsGrid = packetsGrid;
        findPropertyRef(selectors, productData);
        selectorProperty = productData.isUiScenarioGridOption() || productData.isArmPublicServices();
        isAnyBankAccountTransfer = productData.isAnyBankAccount();
    }

    public void setEnabled(boolean enabled) {
        this.isEnabled = enabled;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is captured from the first parent only and is kept for the adapter's
        // lifetime.
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.operator_detail_item, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The base implementation forwards to the two-argument overload, so payloads are ignored
        // and every update is a full rebind.
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ProductData.ProductPaymentDetail.Product.PropertySchema.Property property = properties.get(position);
        Boolean isHidden = false;
        Boolean autoFillAsPhoneNumber = false;
        Boolean isOvirRequest = false;
        Boolean isContactsButtonVisible = false;
        String autoFillData = "";
        String ovirDataKey = null;
        // The old listener is detached first because holders are recycled; otherwise clearing the
        // text and mask would run the previous row's listener and overwrite map entries at that
        // row's captured position.
        holder.numberEt.setAfterTextChangeListener(null);
        holder.numberEt.setEnabled(isEnabled);
        holder.numberEt.setText("");
        holder.numberEt.setMask(null);
        holder.numberEt.setText("");

        // Snapshots are taken because the setText calls below can run the new listener, which
        // changes the live maps during this bind.
        LinkedHashMap<Integer, String> copyMaskMap = (LinkedHashMap<Integer, String>) maskTextsMap.clone();
        DetailDataMap mCaphexMaskMap = (DetailDataMap) detailDataMap.clone();

        // When a key repeats, the later parameter wins. Note that Hide must be exactly "True",
        // while OvirParameter and ContactsAutocomplete are compared in lower case.
        if (property.extendedParameters != null) {
            for (ExtendedParameter exParams : property.extendedParameters) {

                if (exParams.key.equals("AutoComplete")) {
                    // this option is to autofill user credential e.g. Phone Number
                    if (exParams.value.equals("PhoneNumber")) {
                        autoFillAsPhoneNumber = true;
                    } else {
                        autoFillData = exParams.value;
                    }
                }

                if (exParams.key.equals("Hide")) {
                    isHidden = exParams.value.equals("True");
                }

                if (exParams.key.equals("OvirParameter")) {
                    isOvirRequest = exParams.value.toLowerCase().equals("true");
                }

                if (exParams.key.equals("ContactsAutocomplete")) {
                    isContactsButtonVisible = exParams.value.toLowerCase().equals("true");
                }

                if (exParams.key.equals("OvirData") || exParams.key.equals("ProfileData")) {
                    // auto completion from Ovir data fields
                    if (!ovirData.isEmpty()) {
                        Set<String> keys = ovirData.keySet();
                        for (String key : keys) {
                            // This loop only finds an exact key equal to the parameter value; if
                            // there is no match, ovirDataKey stays null.
                            if (key.equals(exParams.value)) {
                                ovirDataKey = key;
                            }
                        }
                    }
                }
            }
        }

        // property prompt text
        fillPrompt(property, holder.promptTv);

        if (isHidden) {
            holder.contentLayout.setVisibility(View.GONE);
        } else {
            holder.contentLayout.setVisibility(View.VISIBLE);
        }

        // Phone number mask
        PhoneMask.builder()
                .setProperty(property)
                .calculate(phoneMask -> fillEditText(phoneMask,
                        holder.numberEtWraper,
                        position,
                        property,
                        holder.ovirRequestBtn,
                        listener));

        if (isOvirRequest) {
            holder.descHint.setText(Strings.getInstance().afterInputingDocumentDataYouCanRequestOtherDataFromOvir());
            holder.hintContainer.setVisibility(View.VISIBLE);
            holder.ovirRequestBtn.setVisibility(View.VISIBLE);
            holder.ovirRequestBtn.setText(Strings.getInstance().requestData());
            // The request sends whatever text the field holds when the button is clicked.
            holder.ovirRequestBtn.setOnClickListener(v -> {
                listener.ovirClicked(holder.numberEt.getText().toString());
            });
        } else {
            holder.ovirRequestBtn.setVisibility(View.GONE);
            holder.hintContainer.setVisibility(View.GONE);
        }

        if (isContactsButtonVisible) {
            holder.contactsBtn.setVisibility(View.VISIBLE);
            holder.numberEt.setText("");
            // Counts the '*' characters left in the field after it is cleared. With none, the
            // whole phoneNumber is used with every character except digits and dots stripped.
            // Otherwise the last N characters are used: "+37491234567" with 8 stars gives
            // substring(4) = "91234567". A phoneNumber no longer than N is used as is, unless it
            // is empty.
            int accomulator = 0;
            for (char ch : holder.numberEt.getText().toString().toCharArray()) {
                if (ch == '*') {
                    accomulator++;
                }
            }

            if (accomulator == 0) {
                // Putting the value into the snapshot also makes the cached-text step below
                // restore it and return early.
                copyMaskMap.put(position, phoneNumber.replaceAll("[^0-9.]", ""));
                holder.numberEt.setText(phoneNumber.replaceAll("[^0-9.]", ""));
            } else {
                if (phoneNumber.length() > accomulator) {
                    copyMaskMap.put(position, phoneNumber.substring(phoneNumber.length() - accomulator));
                    holder.numberEt.setText(phoneNumber.substring(phoneNumber.length() - accomulator));
                } else {
                    if (!phoneNumber.equals("")) {
                        copyMaskMap.put(position, phoneNumber);
                        holder.numberEt.setText(phoneNumber);
                    }
                }
            }

            holder.contactsBtn.setOnClickListener(v -> {
                listener.showContactsClicked();
            });
        } else {
            holder.contactsBtn.setVisibility(View.GONE);
        }

        // The card number only prefills the first row, and later steps in this method can still
        // overwrite it.
        if (cardNumber.equals("") == false && (position == 0)) {
            holder.numberEt.setText(cardNumber);
        }

        // An Ovir value takes priority and is removed so that later rebinds do not apply it again.
        // Returning here also skips the example-hint step.
        if (ovirDataKey != null) {
            holder.numberEt.setText(ovirData.get(ovirDataKey));
            ovirData.remove(ovirDataKey);
            return;
        }

        // Text this row already had, as stored by its listener, is restored and ends the bind.
        // Only group-0 rows also refresh mainPaymentDetail.
        if (copyMaskMap.get(position) != null) {
            holder.numberEt.setText(copyMaskMap.get(position));
            if (property.serverConvert != null && property.serverConvert.group == 0) {
                mainPaymentDetail = holder.numberEt.getText().toString();
            }
            return;
        }

        // The account phone is used only when DbHelper has account data; otherwise a literal
        // AutoComplete value, if any, is used.
        if (autoFillAsPhoneNumber && DbHelper.getInstance().getAccountData() != null) {
            holder.numberEt.setText(DbHelper.getInstance().getAccountData().getPhoneNumber());
        } else if (!autoFillData.isEmpty()) {
            holder.numberEt.setText(autoFillData);
        }

        if (copyMaskMap.get(position) == null) {
            // Reached only when no cached text exists. The detail whose group and index equal this
            // property's serverConvert supplies the text, and if several match, the last one wins.
            for (DetailData detailData : mCaphexMaskMap.values()) {
                if (detailData != null
                        && detailData.getGroupIndex() == property.serverConvert.group
                        && detailData.getIndex() == property.serverConvert.index) {
                    holder.numberEt.setText(detailData.getValue());
                }
            }
        }

        // Only rows with extended parameters can carry an example hint.
        if (isAnyBankAccountTransfer && !property.id.equals("Details") && property.extendedParameters != null) {
            // The key here is compared case-sensitively, while fillEditText matches ExampleData
            // ignoring case.
            for (ExtendedParameter e : property.extendedParameters) {
                if (e.key.equals("ExampleData")) {
                    holder.numberEt.setHint(e.value);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return properties.size();
    }

    /**
     * Ids of the properties that the product's "SkipPropertyConfig" extended parameters
     * mark to be left out of the payment form.
     */
    private ArrayList<String> getPropertiesToSkipKeys() {
        // The list is rebuilt from the product parameters on every call, and findPropertyRef calls
        // this once for each schema property.
        ArrayList<ExtendedParameter> parameters = product.getExtendedParameters();
        ArrayList<String> propertiesSkipKeys = new ArrayList<>();
        for (ExtendedParameter parameter : parameters) {
            if (parameter.key.equals("SkipPropertyConfig")) {
                propertiesSkipKeys.add(parameter.propertyToSkipKey);
            }
        }
        return propertiesSkipKeys;
    }

    /**
     * Holds one row's views. numberEt is the inner edit text of the bound wrapper, not a
     * ButterKnife binding.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.prompt_tv)
        TextView promptTv;
        @BindView(R.id.number_et)
        MaskedEditTextWrapper numberEtWraper;
        MaskedEditTextWrapper.MaskedEditText numberEt;
        @BindView(R.id.content_layout)
        View contentLayout;
        @BindView(R.id.ovir_request_btn)
        TextView ovirRequestBtn;
        @BindView(R.id.desc_hint)
        TextView descHint;
        @BindView(R.id.hint_container)
        View hintContainer;
        @BindView(R.id.contacts_btn)
        View contactsBtn;
        View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // This must run after bind, because numberEtWraper is null until ButterKnife assigns
            // it.
            numberEt = numberEtWraper.getMaskedEditText();
            // Registers the row's wrapper with the shared ErrorViewsHolder that the constructors
            // reset.
            ErrorViewsHolder.INSTANCE.addToList(numberEtWraper);

            this.itemView = itemView;
            ErrorViewsHolder.INSTANCE.addToList(numberEtWraper);
        }
    }

    /**
     * No rebind is triggered, so the value reaches only rows bound after this call.
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Also adds a DetailData with group 0 and index 0, which the bind step's group and index match
     * copies into the row whose serverConvert is 0/0. No rebind is triggered.
     */
    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
        detailDataMap.add(new DetailData(0L, 0L, cardNumber));
    }

    /**
     * Replaces the rows without notifying, so the caller must refresh the view itself.
     */
    public void setData(List<ProductData.ProductPaymentDetail.Product.PropertySchema.Property> properties) {
        this.properties = properties;
    }

    public void setListener(PropertChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the map and rebinds every row so that matching rows pick up and consume their
     * values.
     */
    public void setOvirData(Map<String, String> ovirData) {
        this.ovirData = ovirData;
        notifyDataSetChanged();
    }

    /**
     * The first matching scenario decides the rows. Grid option keeps only custom-API properties;
     * a selector list keeps the properties that some selector references; partner payout with a
     * non-zero status drops Selector-type rows and PassportNumber; ShantTv and the default case
     * drop Selector-type rows and skip-config ids (ShantTv also drops PlanIdentifier) and mark the
     * rest as main properties.
     */
    private void findPropertyRef(ArrayList<ButtonSelector> selectors, ProductData productData) {
        ProductData.ProductPaymentDetail.Product product = productData.getProductPaymentDetail().product;

        if (productData.isUiScenarioGridOption()) {
            Observable.from(product.propertySchema.properties)
                    .filter(ProductData.ProductPaymentDetail.Product.PropertySchema.Property::isCustomApi)
                    .subscribe(property -> properties.add(property));
        } else if (selectors != null && !product.uiScenario.equals("BankAccountTransfer2") && !productData.isDefault() && !productData.isDefaultPrecheck()) {
            Observable.from(product.propertySchema.properties)
                    .filter(property -> {
                        for (ButtonSelector buttonSelector : selectors) {
                            // Every element of selectors must be a ScreenSelector, or this cast
                            // throws.
                            ProductData.ProductPaymentDetail.Product.PropertySchema.Property.Input.ScreenSelector buttonSelector1 = (ProductData.ProductPaymentDetail.Product.PropertySchema.Property.Input.ScreenSelector) buttonSelector;
                            if (property.id.equals(buttonSelector1.getPropertyRef())) {
                                return true;
                            }
                        }
                        return false;
                    })
                    .subscribe(property -> properties.add(property));
        } else if (productData.isPartnerPayout() && Prefs.getStatus() != 0) {
            Observable.from(product.propertySchema.properties)
                    .filter(property -> property.uiType == null || !property.uiType.equals("Selector"))
                    .filter(property -> !property.id.equals("PassportNumber"))
                    .subscribe(property -> properties.add(property));
        } else if (productData.isShantTv()) {
            Observable.from(product.propertySchema.properties)
                    .filter(property -> property.uiType == null || !property.uiType.equals("Selector"))
                    .filter(property -> !property.id.equals("PlanIdentifier"))
                    .filter(property -> !getPropertiesToSkipKeys().contains(property.id))
                    .map(property -> {
                        // Flagged rows later get MainPropertyData attached in fillEditText, using
                        // isPassedValidRegExp.
                        property.isMainProperty = true;
                        return property;
                    })
                    .subscribe(property -> properties.add(property));
        } else {
            Observable.from(product.propertySchema.properties)
                    .filter(property -> property.uiType == null || !property.uiType.equals("Selector"))
                    .filter(property -> !getPropertiesToSkipKeys().contains(property.id))
                    .map(property -> {
                        property.isMainProperty = true;
                        return property;
                    })
                    .subscribe(property -> {
                        properties.add(property);
                    });
        }
    }

    private void fillEditText(PhoneMask phoneMask, MaskedEditTextWrapper editTextWraper, int position,
                              ProductData.ProductPaymentDetail.Product.PropertySchema.Property property,
                              TextView ovirRequestBtn,
                              PropertChangedListener listener) {

        // The keyboard type comes from the first input's first screen keyboard. When the mask is
        // made only of placeholder characters, for example four placeholders, it is dropped and
        // replaced by a length limit of 4.
        String mask = phoneMask.getEditTextMask();
        MaskedEditTextWrapper.MaskedEditText editText = editTextWraper.getMaskedEditText();
        if (property == null
                || property.inputs == null
                || property.inputs.isEmpty()) {
            //no-op
        } else if (property.inputs.get(0).screenKeyboards.get(0).key.contains("GeneralNumber")) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (property.inputs.get(0).screenKeyboards.get(0).key.contains("GeneralFull")) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
        String maskWithoutPlaceholders = mask.replaceAll(String.valueOf(editText.getCharRepresentation()), "");
        if (maskWithoutPlaceholders.length() < 1) {
            setEditTextMaxLength(editText, mask.length());
            editText.setMask(null);
        } else {
            editText.setMask(mask);
        }

        String pattern = null;
        if (property != null
                && property.checkers != null
                && !property.checkers.isEmpty()) {
            // Only the first checker's pattern is enforced; with no checker, every edit is treated
            // as valid.
            pattern = property.checkers.get(0).pattern;
        }
        String pattern1 = pattern;
        // There are three outcomes. Non-null text whose server form fails the pattern clears this
        // position's entries, disables the Ovir button and shows an error. Null text whose masked
        // form fails does the same. Otherwise the error is hidden, the text (or maskText when text
        // is null) is stored with its server form, and the Ovir button is enabled.
        editText.setAfterTextChangeListener((maskText, text) -> {
            String maskTextFinal = text;
            Strings instance = Strings.getInstance();
            String exampleData = null;
            if (property != null
                    && property.extendedParameters != null
                    && !property.extendedParameters.isEmpty()) {
                for (ExtendedParameter parameter : property.extendedParameters) {
                    if (parameter.key.equalsIgnoreCase("ExampleData")) {
                        exampleData = parameter.value;
                    }
                }
            }
            if (pattern1 != null
                    && text != null
                    && !phoneMask.getMaskForServer(text).matches(pattern1)) {
                maskTextsMap.remove(position);
                detailDataMap.put(position, null);
                if (ovirRequestBtn != null) {
                    ovirRequestBtn.setClickable(false);
                    ovirRequestBtn.setBackgroundResource(R.drawable.disabled_circle_bg);
                }
                if (!text.matches(pattern1)) {
                    if (exampleData != null && !exampleData.isEmpty()) {
                        // The error shows the sample value when the property has ExampleData;
                        // otherwise it shows the generic all-fields message.
                        editTextWraper.showError(String.format(Locale.ENGLISH, "%s %s", instance.sample(), exampleData));
                    } else {
                        editTextWraper.showError(instance.allFieldsMustBeFilled());
                    }
                } else {
                    if (!maskText.matches(pattern1)) {
                        if (exampleData != null && !exampleData.isEmpty()) {
                            editTextWraper.showError(String.format(Locale.ENGLISH, "%s %s", instance.sample(), exampleData));
                        } else {
                            editTextWraper.showError(instance.allFieldsMustBeFilled());
                        }
                    }
                }

            } else if (pattern1 != null
                    && (text == null || !phoneMask.getMaskForServer(text).matches(pattern1))
                    && !phoneMask.getMaskForServer(maskText).matches(pattern1)) {
                if (ovirRequestBtn != null) {
                    ovirRequestBtn.setClickable(false);
                    ovirRequestBtn.setBackgroundResource(R.drawable.disabled_circle_bg);
                }
                if (text != null) {
                    if (!text.matches(pattern1)) {
                        if (exampleData != null && !exampleData.isEmpty()) {
                            editTextWraper.showError(String.format(Locale.ENGLISH, "%s %s", instance.sample(), exampleData));
                        } else {
                            editTextWraper.showError(instance.allFieldsMustBeFilled());
                        }
                    }
                } else {
                    if (!maskText.matches(pattern1)) {
                        if (exampleData != null && !exampleData.isEmpty()) {
                            editTextWraper.showError(String.format(Locale.ENGLISH, "%s %s", instance.sample(), exampleData));
                        } else {
                            editTextWraper.showError(instance.allFieldsMustBeFilled());
                        }
                    }
                }
                maskTextsMap.remove(position);
                detailDataMap.put(position, null);
            } else {
                Log.d("mytag", "onBindViewHolder: property changed: " + property.id);
                editTextWraper.hideErrorText();
                if (text == null) {
                    maskTextFinal = maskText;
                } else if (PhoneMasks.maskIsFilled(mask, maskText, pattern1)) {
                    editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
                }

                maskTextsMap.put(position, maskTextFinal);
                DetailData detailData = new DetailData(property.serverConvert.group,
                        property.serverConvert.index,
                        phoneMask.getMaskForServer(maskTextFinal));
                if (Boolean.TRUE.equals(property.isMainProperty)) {
                    detailData.setMainPropertyData(new MainPropertyData(isPassedValidRegExp(property, maskTextFinal)));
                }
                detailDataMap.put(position, detailData);
                if (ovirRequestBtn != null) {
                    ovirRequestBtn.setClickable(true);
                    ovirRequestBtn.setBackgroundResource(R.drawable.enabled_circle_bg);
                }
            }
            // Group-0 rows report maskText; all other rows report the raw field text.
            if (property.serverConvert.group == 0) {
                mainPaymentDetail = maskText;
            } else {
                mainPaymentDetail = editText.getText().toString();
            }
            if (listener != null) {
                listener.onPropertyChanged();
                listener.propertChanged(property.id, editText.getText().toString(), listener);
                listener.propertChangedToLength(editText.getText().length());
            }
        });

        // The last row gets Done only for selector products; otherwise it is given no next focus
        // target. Other rows get Done only when a packets grid is set.
        if (position == properties.size() - 1) {
            if (selectorProperty) {
                editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                // no next focus target after the last property
                editText.setNextFocusDownId(-1);
            }
        } else {
            if (packetsGrid != null) {
                editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            }
        }
    }

    /**
     * Only the property named by the product's skip parameter is checked against that parameter's
     * validRegExp; every other property passes.
     */
    private boolean isPassedValidRegExp(ProductData.ProductPaymentDetail.Product.PropertySchema.Property property,
                                        String maskTextWithoutSpaces) {
        boolean passed;

        ExtendedParameter param = product.getSkipPropExtendedParam();
        if (param != null && property.id.equals(param.propertyToSkipKey)) {
            // if it needs to be verified with valid reg exp
            passed = maskTextWithoutSpaces.matches(param.validRegExp);
        } else {
            // Doesn't need to be validated with reg exp if is not a special property
            // that doesn't contain extended parameters with reg exp.
            passed = true;
        }
        return passed;
    }

    private void fillPrompt(ProductData.ProductPaymentDetail.Product.PropertySchema.Property property, TextView promptTv) {
        promptTv.setText(product.getPromptText(property));
    }

    /**
     * Returns the live map, so the caller sees later edits, and any changes the caller makes
     * affect the next binds.
     */
    public HashMap<Integer, String> getMaskTextsMap() {
        return maskTextsMap;
    }

    /**
     * Replaces every existing input filter with a single length limit.
     */
    private void setEditTextMaxLength(EditText mEditText, int length) {
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(length);
        mEditText.setFilters(filters);
    }

    public DetailDataMap getDetailDataMap() {
        return detailDataMap;
    }

    /**
     * maskTextsMap is kept, so cached row texts still take priority over the new details when rows
     * rebind.
     */
    public void setDetailDataMap(DetailDataMap detailDataMap) {
        this.detailDataMap = detailDataMap;
        notifyDataSetChanged();
    }

    /**
     * Clearing maskTextsMap makes rows refill from the new detail data on rebind, instead of
     * restoring their cached texts.
     */
    public void refreshAdapter(DetailDataMap detailDataMap) {
        this.detailDataMap = detailDataMap;
        this.maskTextsMap = new LinkedHashMap<>();
        notifyDataSetChanged();
    }

    /**
     * Null until a row binds with cached group-0 text or any row is edited.
     */
    public String getMainPaymentDetail() {
        return mainPaymentDetail;
    }

    /**
     * Subtracts one for each "Hide" parameter whose value is "True".
     */
    public int getVisibleCount() {
        // Each matching parameter subtracts one, so a property with two Hide "True" entries is
        // counted off twice.
        int count = properties.size();
        for (ProductData.ProductPaymentDetail.Product.PropertySchema.Property property : properties) {
            if (property.extendedParameters != null) {
                for (ExtendedParameter ep : property.extendedParameters) {
                    switch (ep.key) {
                        case "Hide":
                            if ("True".equals(ep.value)) {
                                count--;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        return count;
    }
}
