package com.fendenix.mu.db;

import android.content.Context;

import com.fendenix.mu.model.DaoMaster;
import com.fendenix.mu.model.DaoSession;
import com.fendenix.mu.model.JsonModel;
import com.fendenix.mu.model.JsonModelDao;

import java.util.List;

/**
 * 数据库管理: the app's greenDAO database "mu.db", a table of key/value rows (JsonModel).
 */
public class DBManager {

    private static final String DB_NAME = "mu.db";

    private static DBManager instance;

    private final Context mContext;

    private final DaoSession mDaoSession;

    private DBManager(Context context) {
        mContext = context;
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME);
        mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    /**
     * The manager of the application's database; a new application (as in each test) gets its
     * own.
     */
    public static synchronized DBManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.mContext != appContext) {
            instance = new DBManager(appContext);
        }
        return instance;
    }

    /**
     * The rows stored under key, oldest first; empty when there are none.
     */
    public List<JsonModel> queryByKey(String key) {
        return mDaoSession.getJsonModelDao().queryBuilder()
                .where(JsonModelDao.Properties.Key.eq(key))
                .orderAsc(JsonModelDao.Properties.Id)
                .list();
    }

    /**
     * Adds a row; its id is set from the new row.
     */
    public void insert(JsonModel model) {
        mDaoSession.getJsonModelDao().insert(model);
    }

    /**
     * Writes a row read before (it has its id) back to the database.
     */
    public void update(JsonModel model) {
        mDaoSession.getJsonModelDao().update(model);
    }
}
