/*
 * Connects the retry button in a QrCodeFragment's layout to the fragment's onClick, and removes
 * that connection when unbind is called.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.qr_code;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.zaldafen.puntopago.telcell.R;

public final class QrCodeFragment_ViewBinding implements Unbinder {
    private QrCodeFragment target;

    private View view7f0a05d9;

    public QrCodeFragment_ViewBinding(final QrCodeFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source; the description string names
        // this binding in that error.
        view = Utils.findRequiredView(source, R.id.tryAgainBtn, "method 'onClick'");
        view7f0a05d9 = view;
        // The debouncing listener ignores further clicks posted in the same frame, so one tap
        // gives one onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        // A null target marks the binding as cleared, so a second unbind throws instead of running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing the listener stops the button from holding a reference to the fragment.
        view7f0a05d9.setOnClickListener(null);
        view7f0a05d9 = null;
    }
}
