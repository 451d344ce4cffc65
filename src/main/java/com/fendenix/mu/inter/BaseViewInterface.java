/*
 * Contract for screens that first set up their views and then load their data.
 */
package com.fendenix.mu.inter;

/**
 * 初始化接口
 */
public interface BaseViewInterface {
    void initView();
    void initData();
}
