/*
 * EaseUser whose username is lowercased before it reaches the superclass; a null username throws.
 */
package com.fendenix.mu.domain;

import com.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser {
    public RobotUser(String username) {
        super(username.toLowerCase());
    }
}
