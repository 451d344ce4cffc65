/*
 * Wires the nineteen LineControllerView fields of BaseInfoActivity to the views with the matching
 * ids, and releases them on unbind. The constructors do every lookup at once, so each of these
 * views must exist in the layout before fillUI writes to them. unbind reverses the assignments
 * field by field and refuses to run twice.
 */
package com.fendenix.mu.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendenix.mu.R;
import com.fendenix.mu.ui.customViews.LineControllerView;

public class BaseInfoActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind. Null afterwards marks the binding as already released.
     */
    private BaseInfoActivity target;

    @UiThread
    public BaseInfoActivity_ViewBinding(BaseInfoActivity target) {
        // Uses the window's decor view as the lookup root, which contains the activity's content
        // once its layout has been set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseInfoActivity_ViewBinding(BaseInfoActivity target, View source) {
        this.target = target;

        // Each lookup is required: a missing id, or a view that is not a LineControllerView,
        // throws with the quoted field name in the message. The lookups are independent of each
        // other, so their order carries no meaning.
        target.mLvName = Utils.findRequiredViewAsType(source, R.id.lv_name, "field 'mLvName'", LineControllerView.class);
        target.mLvBirthday = Utils.findRequiredViewAsType(source, R.id.lv_birthday, "field 'mLvBirthday'", LineControllerView.class);
        target.mLvCharacter = Utils.findRequiredViewAsType(source, R.id.lv_character, "field 'mLvCharacter'", LineControllerView.class);
        target.mLvHeight = Utils.findRequiredViewAsType(source, R.id.lv_height, "field 'mLvHeight'", LineControllerView.class);
        // Ids do not always mirror field names: lv_year_income binds mLvIncome. When renaming
        // either side, match them by id rather than by name.
        target.mLvIncome = Utils.findRequiredViewAsType(source, R.id.lv_year_income, "field 'mLvIncome'", LineControllerView.class);
        target.mLvWorkAddress = Utils.findRequiredViewAsType(source, R.id.lv_work_address, "field 'mLvWorkAddress'", LineControllerView.class);
        target.mLvExpectMarryTime = Utils.findRequiredViewAsType(source, R.id.lv_expect_marry_time, "field 'mLvExpectMarryTime'", LineControllerView.class);
        target.mLvNation = Utils.findRequiredViewAsType(source, R.id.lv_nation, "field 'mLvNation'", LineControllerView.class);
        target.mLvMarriageStatus = Utils.findRequiredViewAsType(source, R.id.lv_marriage_status, "field 'mLvMarriageStatus'", LineControllerView.class);
        target.mLvOccupation = Utils.findRequiredViewAsType(source, R.id.lv_occupation, "field 'mLvOccupation'", LineControllerView.class);
        target.mLvFaith = Utils.findRequiredViewAsType(source, R.id.lv_faith, "field 'mLvFaith'", LineControllerView.class);
        target.mLvSmoke = Utils.findRequiredViewAsType(source, R.id.lv_smoke, "field 'mLvSmoke'", LineControllerView.class);
        target.mLvFamilyOrder = Utils.findRequiredViewAsType(source, R.id.lv_family_order, "field 'mLvFamilyOrder'", LineControllerView.class);
        target.mLvHaveChildern = Utils.findRequiredViewAsType(source, R.id.lv_have_childern, "field 'mLvHaveChildern'", LineControllerView.class);
        target.mLvAddress = Utils.findRequiredViewAsType(source, R.id.lv_address, "field 'mLvAddress'", LineControllerView.class);
        target.mLvDrinkWine = Utils.findRequiredViewAsType(source, R.id.lv_drink_wine, "field 'mLvDrinkWine'", LineControllerView.class);
        target.mLvWeight = Utils.findRequiredViewAsType(source, R.id.lv_weight, "field 'mLvWeight'", LineControllerView.class);
        target.mLvUid = Utils.findRequiredViewAsType(source, R.id.lv_uid, "field 'mLvUid'", LineControllerView.class);
        // The last field bound here is also the one fillUI fills first, which is harmless because
        // every lookup finishes before initData runs.
        target.mLvWorkYearNum = Utils.findRequiredViewAsType(source, R.id.lv_work_year_num, "field 'mLvWorkYearNum'", LineControllerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the field can be cleared before the views are released.
        BaseInfoActivity target = this.target;
        // Calling unbind twice throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field leaves the activity holding none of these views after unbind.
        // Any later fillUI call would hit these nulls.
        target.mLvName = null;
        target.mLvBirthday = null;
        target.mLvCharacter = null;
        target.mLvHeight = null;
        target.mLvIncome = null;
        target.mLvWorkAddress = null;
        target.mLvExpectMarryTime = null;
        target.mLvNation = null;
        target.mLvMarriageStatus = null;
        target.mLvOccupation = null;
        target.mLvFaith = null;
        target.mLvSmoke = null;
        target.mLvFamilyOrder = null;
        target.mLvHaveChildern = null;
        target.mLvAddress = null;
        target.mLvDrinkWine = null;
        target.mLvWeight = null;
        target.mLvUid = null;
        target.mLvWorkYearNum = null;
    }
}
