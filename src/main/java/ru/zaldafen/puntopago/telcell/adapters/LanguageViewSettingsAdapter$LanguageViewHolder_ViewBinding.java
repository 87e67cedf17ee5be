/*
 * Wires the settings language row holder's divider, name text and selection image to views found
 * in the row layout, and clears those fields again on unbind.
 */
package ru.zaldafen.puntopago.telcell.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zaldafen.puntopago.telcell.R;

public class LanguageViewSettingsAdapter$LanguageViewHolder_ViewBinding implements Unbinder {

  private LanguageViewSettingsAdapter.LanguageViewHolder target;

  public LanguageViewSettingsAdapter$LanguageViewHolder_ViewBinding(
          LanguageViewSettingsAdapter.LanguageViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks that id or, for the typed lookups, if the view has a
    // different type, so a layout mismatch fails as soon as the binding is created.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.countryNameTv = Utils.findRequiredViewAsType(source, R.id.language_tv, "field 'countryNameTv'", TextView.class);
    target.choosenLangImage = Utils.findRequiredViewAsType(source, R.id.choosen_lang_image, "field 'choosenLangImage'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    LanguageViewSettingsAdapter.LanguageViewHolder target = this.target;
    // A second unbind fails here because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.divider = null;
    target.countryNameTv = null;
    target.choosenLangImage = null;
  }
}
