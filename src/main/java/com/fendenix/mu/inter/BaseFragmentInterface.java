/*
 * Contract for fragments: set up views from the given root view, then load data.
 */
package com.fendenix.mu.inter;

import android.view.View;

/**
 * fragment 的基类
 */
public interface BaseFragmentInterface {
    void initView(View view);
    void initData();
}
