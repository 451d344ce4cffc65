/*
 * Plain holder for a user's short profile and session fields, all strings, with no logic.
 */
package com.fendenix.mu.bean;

public class SimpleUserBean {

    public String id;
    public String user_nicename;
    public String avatar;
    public String avatar_thumb;//头像缩略图
    public String coin;
    public String token;
    public String is_reg_pay;//是否注册支付
    public String matchmaker_state;//媒婆认证
    public String user_auth_state;//是否认证
}
