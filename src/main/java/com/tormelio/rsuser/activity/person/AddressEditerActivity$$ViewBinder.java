/*
 * Wires AddressEditerActivity to its layout. bind fetches each required view and fills the
 * target's fields. Clicks on the building label, the right image button and the submit button all
 * go to the one onClick method, which tells them apart by id. unbind lets the base binder clear
 * its own fields, then nulls exactly the seven fields set here.
 */
package com.tormelio.rsuser.activity.person;

import android.view.View;

import butterknife.ButterKnife;

import com.tormelio.rsuser.R;

public class AddressEditerActivity$$ViewBinder<T extends AddressEditerActivity> extends com.tormelio.rsuser.activity.BaseActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.et_dormitory, "field 'et_dormitory'");
        target.et_dormitory = finder.castView(view, R.id.et_dormitory, "field 'et_dormitory'");
        view = finder.findRequiredView(source, R.id.et_username, "field 'et_username'");
        target.et_username = finder.castView(view, R.id.et_username, "field 'et_username'");
        // The layout id is et_phone while the field is et_userphone. The description names the
        // field, so a failure points at the Java side.
        view = finder.findRequiredView(source, R.id.et_phone, "field 'et_userphone'");
        target.et_userphone = finder.castView(view, R.id.et_phone, "field 'et_userphone'");
        view = finder.findRequiredView(source, R.id.tv_school, "field 'tv_school'");
        target.tv_school = finder.castView(view, R.id.tv_school, "field 'tv_school'");
        view = finder.findRequiredView(source, R.id.tv_building, "field 'tv_building' and method 'onClick'");
        target.tv_building = finder.castView(view, R.id.tv_building, "field 'tv_building'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.imgbtn_right, "field 'imbR' and method 'onClick'");
        target.imbR = finder.castView(view, R.id.imgbtn_right, "field 'imbR'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        // btnR is bound without a listener, so it never forwards clicks to onClick.
        view = finder.findRequiredView(source, R.id.btn_right, "field 'btnR'");
        target.btnR = finder.castView(view, R.id.btn_right, "field 'btnR'");
        // The submit button has no field; the activity only sees it through the click it delivers.
        view = finder.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.et_dormitory = null;
        target.et_username = null;
        target.et_userphone = null;
        target.tv_school = null;
        target.tv_building = null;
        target.imbR = null;
        target.btnR = null;
    }
}
