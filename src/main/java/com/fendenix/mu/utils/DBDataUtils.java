/*
 * Reads the first database row stored under a key and parses its JSON value into the given class
 * with fastjson; at least one row must exist.
 */
package com.fendenix.mu.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.fendenix.mu.db.DBManager;
import com.fendenix.mu.model.JsonModel;

public class DBDataUtils {
    public static <T> T getClassForDB(Context context, String key, Class<T> clz) {
        JsonModel json = DBManager.getInstance(context).queryByKey(key).get(0);
        return JSON.parseObject(json.getValue(), clz);
    }
}
