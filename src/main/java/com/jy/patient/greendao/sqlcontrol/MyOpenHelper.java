/*
 * Opens the app's greenDAO database under the given name by passing context and name to
 * DaoMaster.OpenHelper.
 */
package com.jy.patient.greendao.sqlcontrol;

import android.content.Context;

import com.jy.patient.greendao.db.DaoMaster;

import org.greenrobot.greendao.database.Database;

public class MyOpenHelper extends DaoMaster.OpenHelper {
    public MyOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {

    }
}
