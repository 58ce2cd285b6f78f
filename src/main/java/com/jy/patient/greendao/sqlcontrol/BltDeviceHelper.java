/*
 * Reads, renames and deletes saved Bluetooth device rows in HistoricalBLTDeviceTable. Each method
 * picks rows by their Address column through greenDAO queries built from the inherited
 * queryBuilder().
 */
package com.jy.patient.greendao.sqlcontrol;

import com.jy.patient.greendao.db.HistoricalBLTDeviceTableDao;
import com.jy.patient.greendaoEntity.HistoricalBLTDeviceTable;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.Query;

public class BltDeviceHelper  extends BaseDbHelper<HistoricalBLTDeviceTable, Long> {
    public BltDeviceHelper(AbstractDao abstractDao) {
        super(abstractDao);
    }

    //删除蓝牙指定设备id数据。
    public void deleteDevice(String deviceId){
        // Deletes every row with this address directly in the database; entities already loaded
        // into the session's identity scope are not detached.
        DeleteQuery<HistoricalBLTDeviceTable> bd = queryBuilder()
                .where(HistoricalBLTDeviceTableDao.Properties.Address.eq(deviceId))
                .buildDelete();
        bd.executeDeleteWithoutDetachingEntities();
    }

    public void upData(String address,String name){
        // unique() gives null when no row has the address, and then nothing is updated; two or
        // more matching rows make greenDAO throw.
        HistoricalBLTDeviceTable  historicalBLTDeviceTable =(HistoricalBLTDeviceTable)queryBuilder()
                .where(HistoricalBLTDeviceTableDao.Properties.Address.eq(address))
                .build()
                .unique();
        if (historicalBLTDeviceTable!=null){
            historicalBLTDeviceTable.setCustoName(name);
            update(historicalBLTDeviceTable);
        }
    }

    //获取数据
    public List<HistoricalBLTDeviceTable> getDeviceInfo(String deviceAddress){
        Query<HistoricalBLTDeviceTable> historicalBLTDeviceTableQuery=queryBuilder()
                .where(HistoricalBLTDeviceTableDao.Properties.Address.eq(deviceAddress))
                .build();
        // Empty list when no row matches.
        return historicalBLTDeviceTableQuery.list();
    }
}
