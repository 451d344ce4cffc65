/*
 * Extends the base auth binding. The superclass constructor binds the base views, then this class
 * binds the five car form views. Clicks on the situation and count text views are routed to
 * target.onClick through debouncing listeners. Those two clickable views are kept in fields so
 * unbind can detach their listeners. unbind clears this class's fields and listeners first, then
 * calls super.unbind to release the base bindings.
 */
package com.fendenix.mu.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendenix.mu.R;
import com.fendenix.mu.base.AuthBaseActivity_ViewBinding;

public class CarAuthActivity_ViewBinding extends AuthBaseActivity_ViewBinding {
  private CarAuthActivity target;

  private View mTvCarSituationView;
  private View mTvCarNumView;

  @UiThread
  public CarAuthActivity_ViewBinding(CarAuthActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarAuthActivity_ViewBinding(final CarAuthActivity target, View source) {
    // Runs the base binding first, so the inherited views are bound before the car form views.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_car_situation, "field 'mTvCarSituation' and method 'onClick'");
    target.mTvCarSituation = Utils.castView(view, R.id.tv_car_situation, "field 'mTvCarSituation'", TextView.class);
    mTvCarSituationView = view;
    // ButterKnife's DebouncingOnClickListener ignores a second click that comes before its reset
    // runs on the main thread, so a fast double tap opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.mRlCarNum = Utils.findRequiredViewAsType(source, R.id.rl_car_num, "field 'mRlCarNum'", RelativeLayout.class);
    target.mEtInputCarName = Utils.findRequiredViewAsType(source, R.id.et_car_name, "field 'mEtInputCarName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_car_num, "field 'mTvCarNum' and method 'onClick'");
    target.mTvCarNum = Utils.castView(view, R.id.tv_car_num, "field 'mTvCarNum'", TextView.class);
    mTvCarNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.mEtDescribe = Utils.findRequiredViewAsType(source, R.id.et_car_describe, "field 'mEtDescribe'", EditText.class);
  }

  @Override
  public void unbind() {
    CarAuthActivity target = this.target;
    // A second unbind throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCarSituation = null;
    target.mRlCarNum = null;
    target.mEtInputCarName = null;
    target.mTvCarNum = null;
    target.mEtDescribe = null;

    // The listeners hold target, so they are removed to stop the views from referencing the
    // activity after unbind.
    mTvCarSituationView.setOnClickListener(null);
    mTvCarSituationView = null;
    mTvCarNumView.setOnClickListener(null);
    mTvCarNumView = null;

    // The base unbind runs last, after this class's own fields are released.
    super.unbind();
  }
}
