package com.calrozo.db;

import android.content.Context;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * The xUtils database holding the @Table beans. x.getDb keeps one manager per config.
 */
public class DatabaseHelper {

    private static final DbManager.DaoConfig CONFIG = new DbManager.DaoConfig()
            .setDbName("calrozo.db")
            .setDbVersion(1);

    public static DbManager getDbManager(Context context) {
        return x.getDb(CONFIG);
    }
}
