/*
 * Connects IdentificationFragment's bound fields to its inflated layout and sends clicks on five
 * of those views to the fragment's single onClick handler through ButterKnife helpers. The
 * constructor finds each view by id, casts it to the field's type and throws with the quoted
 * description if it is missing or mistyped; only cardNum and address are bound without a listener.
 * The private view fields keep the clickable views so unbind can detach their listeners after
 * nulling the fragment's fields, and a second unbind throws.
 */
package com.calrozo.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.calrozo.R;

public class IdentificationFragment_ViewBinding implements Unbinder {
    private IdentificationFragment target;
    /**
     * Held only so unbind can remove these listeners, each of which captures the fragment.
     */
    private View viewLastStep;
    private View viewNextStep;
    private View viewIdCard;
    private View viewRegistrationType;
    private View viewRegionFrom;

    public IdentificationFragment_ViewBinding(final IdentificationFragment target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the lastStep field and the onClick listener, which is why the
        // description names both.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.last_step, "field 'lastStep' and method 'onClick'");
        target.lastStep = butterknife.internal.Utils.castView(view, R.id.last_step, "field 'lastStep'", Button.class);
        viewLastStep = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All five listeners call the same onClick, which tells them apart by the id of v;
                // a second tap arriving before the debounce re-enables clicks is dropped.
                target.onClick(v);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.next_step, "field 'nextStep' and method 'onClick'");
        target.nextStep = butterknife.internal.Utils.castView(view, R.id.next_step, "field 'nextStep'", Button.class);
        viewNextStep = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.id_card, "field 'idCard' and method 'onClick'");
        target.idCard = butterknife.internal.Utils.castView(view, R.id.id_card, "field 'idCard'", TextView.class);
        viewIdCard = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Plain field lookup with no listener, so unbind only nulls it.
        target.cardNum = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.card_num, "field 'cardNum'", EditText.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.region_from, "field 'regionFrom' and method 'onClick'");
        target.regionFrom = butterknife.internal.Utils.castView(view, R.id.region_from, "field 'regionFrom'", TextView.class);
        viewRegionFrom = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.registration_type, "field 'registrationType' and method 'onClick'");
        target.registrationType = butterknife.internal.Utils.castView(view, R.id.registration_type, "field 'registrationType'", TextView.class);
        viewRegistrationType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.address = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", EditText.class);
    }

    @Override
    public void unbind() {
        IdentificationFragment target = this.target;
        // Stops a second call, whose listener holders below would already be null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's fields lets the views be released while the fragment object stays
        // alive.
        target.lastStep = null;
        target.nextStep = null;
        target.idCard = null;
        target.cardNum = null;
        target.regionFrom = null;
        target.registrationType = null;
        target.address = null;

        // Detaching each listener drops the view's reference to the fragment held by the anonymous
        // listener; the holder is nulled after.
        viewLastStep.setOnClickListener(null);
        viewLastStep = null;
        viewNextStep.setOnClickListener(null);
        viewNextStep = null;
        viewIdCard.setOnClickListener(null);
        viewIdCard = null;
        viewRegionFrom.setOnClickListener(null);
        viewRegionFrom = null;
        viewRegistrationType.setOnClickListener(null);
        viewRegistrationType = null;
    }
}
