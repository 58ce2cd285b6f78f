/*
 * Creates one DAO for each of three entity tables from a shared map of configs and registers each
 * DAO under its entity class, so the greenDAO base session can send generic entity calls to the
 * right DAO. Each DAO gets a cloned config whose identity scope is set by the given type. clear()
 * empties those scopes, and the getters return the same DAO instances for the whole life of the
 * session.
 */
package com.jy.patient.greendao.db;

import com.jy.patient.greendaoEntity.DeviceHistoryDataTable;
import com.jy.patient.greendaoEntity.ElectrotherapyTable;
import com.jy.patient.greendaoEntity.HistoricalBLTDeviceTable;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final ElectrotherapyTableDao electrotherapyTableDao;
    private final HistoricalBLTDeviceTableDao historicalBLTDeviceTableDao;
    private final DeviceHistoryDataTableDao deviceHistoryDataTableDao;

    private final DaoConfig electrotherapyTableDaoConfig;
    private final DaoConfig historicalBLTDeviceTableDaoConfig;
    private final DaoConfig deviceHistoryDataTableDaoConfig;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map's config is cloned so that this session's identity scope is its own and is not
        // shared through the map; if the map has no entry for the class, get returns null and
        // clone throws a NullPointerException.
        deviceHistoryDataTableDaoConfig = daoConfigMap.get(DeviceHistoryDataTableDao.class).clone();
        // Sets up the entity cache for this config according to the given IdentityScopeType, for
        // example no cache at all when the type is None.
        deviceHistoryDataTableDaoConfig.initIdentityScope(type);

        electrotherapyTableDaoConfig = daoConfigMap.get(ElectrotherapyTableDao.class).clone();
        electrotherapyTableDaoConfig.initIdentityScope(type);

        historicalBLTDeviceTableDaoConfig = daoConfigMap.get(HistoricalBLTDeviceTableDao.class).clone();
        historicalBLTDeviceTableDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its identity scope; passing this links
        // each DAO back to the session.
        deviceHistoryDataTableDao = new DeviceHistoryDataTableDao(deviceHistoryDataTableDaoConfig, this);

        electrotherapyTableDao = new ElectrotherapyTableDao(electrotherapyTableDaoConfig, this);
        historicalBLTDeviceTableDao = new HistoricalBLTDeviceTableDao(historicalBLTDeviceTableDaoConfig, this);

        // After this registration, session-level calls such as insert(entity) look up the DAO by
        // the entity's class.
        registerDao(DeviceHistoryDataTable.class, deviceHistoryDataTableDao);
        registerDao(ElectrotherapyTable.class, electrotherapyTableDao);
        registerDao(HistoricalBLTDeviceTable.class, historicalBLTDeviceTableDao);
    }
    
    /**
     * Empties the identity scopes of all three tables, so later loads read rows from the database
     * instead of returning cached objects.
     */
    public void clear() {
        deviceHistoryDataTableDaoConfig.clearIdentityScope();

        electrotherapyTableDaoConfig.clearIdentityScope();
        historicalBLTDeviceTableDaoConfig.clearIdentityScope();
    }

    public DeviceHistoryDataTableDao getDeviceHistoryDataTableDao() {
        return deviceHistoryDataTableDao;
    }

    public ElectrotherapyTableDao getElectrotherapyTableDao() {
        return electrotherapyTableDao;
    }

    public HistoricalBLTDeviceTableDao getHistoricalBLTDeviceTableDao() {
        return historicalBLTDeviceTableDao;
    }

}
