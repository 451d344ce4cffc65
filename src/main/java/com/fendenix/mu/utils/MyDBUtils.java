/*
 * Upserts a string under a key through DBManager: an existing row is updated, otherwise a new row
 * is inserted.
 */
package com.fendenix.mu.utils;

import android.content.Context;

import com.fendenix.mu.db.DBManager;
import com.fendenix.mu.model.JsonModel;

import java.util.List;

public class MyDBUtils {
    public static void saveInfo(Context context,String key,String val) {
        List<JsonModel> list = DBManager.getInstance(context).queryByKey(key);
        // Only the first matching row is updated; further rows with the same key stay untouched.
        if (list.size() != 0) {
            JsonModel jsonModel = list.get(0);
            jsonModel.setKey(key);
            jsonModel.setValue(val);
            DBManager.getInstance(context).update(jsonModel);
        } else {
            JsonModel initInfo = new JsonModel();
            initInfo.setKey(key);
            initInfo.setValue(val);
            DBManager.getInstance(context).insert(initInfo);
        }
    }
}
