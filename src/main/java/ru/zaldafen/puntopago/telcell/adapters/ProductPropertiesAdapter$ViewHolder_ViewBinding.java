/*
 * ButterKnife-style binder that connects the seven view fields of a
 * ProductPropertiesAdapter.ViewHolder to views found by id in the row layout. The constructor
 * looks each view up once, and unbind later nulls those same fields.
 */
package ru.zaldafen.puntopago.telcell.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zaldafen.puntopago.telcell.R;
import ru.zaldafen.puntopago.telcell.view.MaskedEditTextWrapper;

public class ProductPropertiesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProductPropertiesAdapter.ViewHolder target;

  /**
   * Every lookup uses the "required" helper, so a row layout without any of these ids fails here
   * instead of leaving a null field.
   */
  public ProductPropertiesAdapter$ViewHolder_ViewBinding(ProductPropertiesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.promptTv = Utils.findRequiredViewAsType(source, R.id.prompt_tv, "field 'promptTv'", TextView.class);
    target.numberEtWraper = Utils.findRequiredViewAsType(source, R.id.number_et, "field 'numberEtWraper'", MaskedEditTextWrapper.class);
    target.contentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
    target.ovirRequestBtn = Utils.findRequiredViewAsType(source, R.id.ovir_request_btn, "field 'ovirRequestBtn'", TextView.class);
    target.descHint = Utils.findRequiredViewAsType(source, R.id.desc_hint, "field 'descHint'", TextView.class);
    target.hintContainer = Utils.findRequiredView(source, R.id.hint_container, "field 'hintContainer'");
    target.contactsBtn = Utils.findRequiredView(source, R.id.contacts_btn, "field 'contactsBtn'");
  }

  @Override
  public void unbind() {
    ProductPropertiesAdapter.ViewHolder target = this.target;
    // Unbinding is one-shot: clearing the target first makes a second call throw instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.promptTv = null;
    target.numberEtWraper = null;
    target.contentLayout = null;
    target.ovirRequestBtn = null;
    target.descHint = null;
    target.hintContainer = null;
    target.contactsBtn = null;
  }
}
