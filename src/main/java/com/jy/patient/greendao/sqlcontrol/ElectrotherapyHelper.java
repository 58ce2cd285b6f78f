/*
 * Saves physiotherapy rows: saveDlyDataInDb passes the given ElectrotherapyTable entity straight
 * to the inherited saveOrUpdate without changing any field.
 */
package com.jy.patient.greendao.sqlcontrol;

import com.jy.patient.greendaoEntity.ElectrotherapyTable;

import org.greenrobot.greendao.AbstractDao;

public class ElectrotherapyHelper extends BaseDbHelper<ElectrotherapyTable, Long> {
    public ElectrotherapyHelper(AbstractDao abstractDao) {
        super(abstractDao);

    }


    /**
     * 保存设备数据到数据库。
     * @param dataStr
     */
    public void saveDlyDataInDb(ElectrotherapyTable dataStr){

        saveOrUpdate(dataStr);

    }
}
