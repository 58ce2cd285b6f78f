/*
 * Keeps one process-wide greenDAO session for the database file named below: init stores the
 * application context, and the first getDaoSession call opens the database with it.
 */
package com.jy.patient.greendao.sqlcontrol;

import android.content.Context;

import com.jy.patient.greendao.db.DaoMaster;
import com.jy.patient.greendao.db.DaoSession;

/**
 * Owns the app's database: opened with MyOpenHelper on first use after init (from
 * MyApplication.onCreate).
 */
public class DbCore {
    private static final String DEFAULT_DB_NAME = "patient.db";
    private static Context mContext;
    private static DaoSession daoSession;

    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Synchronized, so concurrent first calls open the database only once; init must have run
     * before the first call.
     */
    public static synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            MyOpenHelper helper = new MyOpenHelper(mContext, DEFAULT_DB_NAME);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }
}
