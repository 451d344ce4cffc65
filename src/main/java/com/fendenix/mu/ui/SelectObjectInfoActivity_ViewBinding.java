/*
 * ButterKnife view binding for SelectObjectInfoActivity. The constructor looks up each of the 14
 * views by id under a root view, checks its type, and writes it into the activity's
 * package-visible field. unbind clears those fields and can run only once per binding object.
 */
package com.fendenix.mu.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendenix.mu.R;
import com.fendenix.mu.ui.customViews.LineControllerView;

public class SelectObjectInfoActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. unbind uses it as the "still bound" flag.
     */
    private SelectObjectInfoActivity target;

    @UiThread
    public SelectObjectInfoActivity_ViewBinding(SelectObjectInfoActivity target) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set or the lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectObjectInfoActivity_ViewBinding(SelectObjectInfoActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception naming the quoted field when the id is
        // absent under source or the view is not of the given class. A layout change that drops or
        // retypes one of these ids therefore breaks binding at once rather than leaving a null
        // field.
        target.mLvAge = Utils.findRequiredViewAsType(source, R.id.lv_age, "field 'mLvAge'", LineControllerView.class);
        target.mLvCharacter = Utils.findRequiredViewAsType(source, R.id.lv_character, "field 'mLvCharacter'", LineControllerView.class);
        target.mLvHeight = Utils.findRequiredViewAsType(source, R.id.lv_height, "field 'mLvHeight'", LineControllerView.class);
        target.mLvIncome = Utils.findRequiredViewAsType(source, R.id.lv_year_income, "field 'mLvIncome'", LineControllerView.class);
        target.mLvWorkAddress = Utils.findRequiredViewAsType(source, R.id.lv_work_address, "field 'mLvWorkAddress'", LineControllerView.class);
        target.mLvMarriageStatus = Utils.findRequiredViewAsType(source, R.id.lv_marriage_status, "field 'mLvMarriageStatus'", LineControllerView.class);
        target.mLvFaith = Utils.findRequiredViewAsType(source, R.id.lv_faith, "field 'mLvFaith'", LineControllerView.class);
        target.mLvSmoke = Utils.findRequiredViewAsType(source, R.id.lv_smoke, "field 'mLvSmoke'", LineControllerView.class);
        target.mLvHaveChildern = Utils.findRequiredViewAsType(source, R.id.lv_have_childern, "field 'mLvHaveChildern'", LineControllerView.class);
        target.mLvAddress = Utils.findRequiredViewAsType(source, R.id.lv_address, "field 'mLvAddress'", LineControllerView.class);
        target.mLvDrinkWine = Utils.findRequiredViewAsType(source, R.id.lv_drink_wine, "field 'mLvDrinkWine'", LineControllerView.class);
        target.mLvWeight = Utils.findRequiredViewAsType(source, R.id.lv_weight, "field 'mLvWeight'", LineControllerView.class);
        target.mTvSay = Utils.findRequiredViewAsType(source, R.id.tv_say, "field 'mTvSay'", TextView.class);
        target.mLvWorkYearNum = Utils.findRequiredViewAsType(source, R.id.lv_work_year_num, "field 'mLvWorkYearNum'", LineControllerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and then cleared, so a second unbind call sees null and
        // throws instead of running twice.
        SelectObjectInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field drops the activity's references to its views, so none of them
        // are used after unbinding.
        target.mLvAge = null;
        target.mLvCharacter = null;
        target.mLvHeight = null;
        target.mLvIncome = null;
        target.mLvWorkAddress = null;
        target.mLvMarriageStatus = null;
        target.mLvFaith = null;
        target.mLvSmoke = null;
        target.mLvHaveChildern = null;
        target.mLvAddress = null;
        target.mLvDrinkWine = null;
        target.mLvWeight = null;
        target.mTvSay = null;
        target.mLvWorkYearNum = null;
    }
}
