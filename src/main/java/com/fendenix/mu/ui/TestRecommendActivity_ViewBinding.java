/*
 * ButterKnife view binding for TestRecommendActivity. It looks up the view with id my_recycleView
 * as a ListView and stores it in the activity's mRecyclerView field. unbind clears that field.
 */
package com.fendenix.mu.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendenix.mu.R;

public class TestRecommendActivity_ViewBinding implements Unbinder {
    private TestRecommendActivity target;

    @UiThread
    public TestRecommendActivity_ViewBinding(TestRecommendActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TestRecommendActivity_ViewBinding(TestRecommendActivity target, View source) {
        this.target = target;

        // Fails with an exception naming mRecyclerView if the id is missing under source or the
        // view is not a ListView.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_recycleView, "field 'mRecyclerView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TestRecommendActivity target = this.target;
        // Clearing target first makes any second unbind call throw instead of silently repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
