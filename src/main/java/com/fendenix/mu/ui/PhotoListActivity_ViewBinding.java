/*
 * Binds the view with id recyclerView to PhotoListActivity.mRecyclerViewPhoto and clears that
 * field again in unbind. The one-argument constructor searches the activity's window decor view.
 */
package com.fendenix.mu.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendenix.mu.R;

public class PhotoListActivity_ViewBinding implements Unbinder {
  private PhotoListActivity target;

  @UiThread
  public PhotoListActivity_ViewBinding(PhotoListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoListActivity_ViewBinding(PhotoListActivity target, View source) {
    this.target = target;

    // The description string names the field in the error ButterKnife raises when the view is
    // missing or has another type.
    target.mRecyclerViewPhoto = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerViewPhoto'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoListActivity target = this.target;
    // Unbinding is allowed once; a second call throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerViewPhoto = null;
  }
}
