/*
 * Binds CupponsActivity's pager, tab indicator and two tab labels to its fields after the base
 * binder runs. Clicks on either tab go to the activity's onClick, which tells them apart by id.
 * unbind clears the four fields it set and leaves the listeners on the views.
 */
package com.tormelio.rsuser.activity.person;

import android.view.View;

import butterknife.ButterKnife;

import com.tormelio.rsuser.R;

public class CupponsActivity$$ViewBinder<T extends CupponsActivity> extends com.tormelio.rsuser.activity.BaseActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // Each lookup fails with its description if the layout lacks the id, so a missing pager or
        // indicator is reported by name at bind time.
        view = finder.findRequiredView(source, R.id.mViewPager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.mViewPager, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
        target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
        // Each tab is both a field, recoloured while the pager scrolls, and a click target that
        // switches pages.
        view = finder.findRequiredView(source, R.id.tab_one, "field 'tabOne' and method 'onClick'");
        target.tabOne = finder.castView(view, R.id.tab_one, "field 'tabOne'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tab_two, "field 'tabTwo' and method 'onClick'");
        target.tabTwo = finder.castView(view, R.id.tab_two, "field 'tabTwo'");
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

        target.viewPager = null;
        target.indicator = null;
        target.tabOne = null;
        target.tabTwo = null;
    }
}
