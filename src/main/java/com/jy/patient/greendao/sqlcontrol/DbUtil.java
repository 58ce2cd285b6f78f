/*
 * Hands out one shared helper per table. Each getter builds its helper on the first call from a
 * Dao taken from DbCore.getDaoSession(), stores it in a static field and returns that same object
 * afterwards. Each helper therefore keeps the Dao of the session that existed when it was first
 * requested.
 */
package com.jy.patient.greendao.sqlcontrol;

import com.jy.patient.greendao.db.DeviceHistoryDataTableDao;
import com.jy.patient.greendao.db.ElectrotherapyTableDao;
import com.jy.patient.greendao.db.HistoricalBLTDeviceTableDao;

public class DbUtil {
    /**
     * Null until the matching getter first runs; nothing in this class resets them.
     */
    private static BltDeviceHelper bltSqlHelper;
    private static DeviceDataHelper deviceDataHelper;
    private static ElectrotherapyHelper electrotherapyHelper;
    //获取历史蓝牙设备表Dao。
    private static HistoricalBLTDeviceTableDao getDriverDao() {
        //获取DaoSession来操作数据库。
        HistoricalBLTDeviceTableDao historicalBLTDeviceTableDao = DbCore.getDaoSession().getHistoricalBLTDeviceTableDao();
        return historicalBLTDeviceTableDao;
    }
    //获取理疗表Dao。
    private static ElectrotherapyTableDao getElectorotheapyDao() {
        //获取DaoSession来操作数据库。
        ElectrotherapyTableDao historicalBLTDeviceTableDao = DbCore.getDaoSession().getElectrotherapyTableDao();
        return historicalBLTDeviceTableDao;
    }

    //获取设备历史数据表Dao。
    private static DeviceHistoryDataTableDao getBltDataDao() {
        //获取DaoSession来操作数据库。
        DeviceHistoryDataTableDao historicalBLTDeviceTableDao = DbCore.getDaoSession().getDeviceHistoryDataTableDao();
        return historicalBLTDeviceTableDao;
    }



    public static DeviceDataHelper getBltDataHelper() {
        // Lazy creation: the Dao lookup below happens only on this first call.
        if (deviceDataHelper == null) {
            deviceDataHelper = new DeviceDataHelper(getBltDataDao());
        }
        return deviceDataHelper;
    }

    public static BltDeviceHelper getDriverHelper() {
        if (bltSqlHelper == null) {
            bltSqlHelper = new BltDeviceHelper(getDriverDao());
        }
        return bltSqlHelper;
    }
    //理疗工具
    public static ElectrotherapyHelper getElectrotherapyHelper() {
        // Same pattern for the physiotherapy table helper.
        if (electrotherapyHelper == null) {
            electrotherapyHelper = new ElectrotherapyHelper(getElectorotheapyDao());
        }
        return electrotherapyHelper;
    }


}
