/*
 * Binds the RecyclerView field of a BaseImagePreviewActivity to its layout view and clears it
 * again on unbind.
 */
package com.fendenix.mu.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendenix.mu.R;

public class BaseImagePreviewActivity_ViewBinding implements Unbinder {
  private BaseImagePreviewActivity target;

  @UiThread
  public BaseImagePreviewActivity_ViewBinding(BaseImagePreviewActivity target) {
    // With no source view given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseImagePreviewActivity_ViewBinding(BaseImagePreviewActivity target, View source) {
    this.target = target;

    // This throws if my_recycleView is missing from the layout or is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_recycleView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseImagePreviewActivity target = this.target;
    // Unbinding twice throws, because the target reference is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
