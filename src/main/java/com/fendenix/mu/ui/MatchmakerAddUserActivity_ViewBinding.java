/*
 * Butter Knife binding that first runs the base preview binding and then looks up this screen's
 * input field and recycler by id, writing them into the activity's fields; unbind nulls them
 * before clearing the base bindings.
 */
package com.fendenix.mu.ui;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.fendenix.mu.R;
import com.fendenix.mu.base.BaseImagePreviewActivity_ViewBinding;

public class MatchmakerAddUserActivity_ViewBinding extends BaseImagePreviewActivity_ViewBinding {
  private MatchmakerAddUserActivity target;

  @UiThread
  public MatchmakerAddUserActivity_ViewBinding(MatchmakerAddUserActivity target) {
    // With no explicit root, the window's decor view is searched, so the layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MatchmakerAddUserActivity_ViewBinding(MatchmakerAddUserActivity target, View source) {
    super(target, source);
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type.
    target.mEtInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'mEtInput'", EditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_recycleView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MatchmakerAddUserActivity target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtInput = null;
    target.mRecyclerView = null;

    // The base bindings are released last, after this class's own fields.
    super.unbind();
  }
}
