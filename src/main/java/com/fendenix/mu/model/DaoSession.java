/*
 * Opens a greenDAO session with one DAO for JsonModel entities, built on a private copy of its
 * config with its own identity scope.
 */
package com.fendenix.mu.model;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig jsonModelDaoConfig;

    private final JsonModelDao jsonModelDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity scope instead of sharing the map's config
        // object.
        jsonModelDaoConfig = daoConfigMap.get(JsonModelDao.class).clone();
        jsonModelDaoConfig.initIdentityScope(type);

        jsonModelDao = new JsonModelDao(jsonModelDaoConfig, this);

        registerDao(JsonModel.class, jsonModelDao);
    }

    public void clear() {
        // Empties the cache of loaded entities, so later reads come from the database again.
        jsonModelDaoConfig.clearIdentityScope();
    }

    public JsonModelDao getJsonModelDao() {
        return jsonModelDao;
    }

}
