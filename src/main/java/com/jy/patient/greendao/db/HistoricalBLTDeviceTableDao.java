/*
 * Maps HistoricalBLTDeviceTable objects to rows of one SQLite table through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema, bindValues copies an entity's five
 * fields into statement parameters, and the readEntity and readKey methods turn cursor columns
 * back into objects. After an insert, updateKeyAfterInsert writes the generated row id back into
 * the entity. The column order in Properties, the CREATE statement, the bind indexes and the
 * cursor offsets must all agree, so a change to one needs the same change in every other place.
 */
package com.jy.patient.greendao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jy.patient.greendaoEntity.HistoricalBLTDeviceTable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "HISTORICAL_BLTDEVICE_TABLE".
*/
public class HistoricalBLTDeviceTableDao extends AbstractDao<HistoricalBLTDeviceTable, Long> {

    /**
     * Same name as the quoted table name in the create and drop statements, which spell it out
     * again rather than using this constant.
     */
    public static final String TABLENAME = "HISTORICAL_BLTDEVICE_TABLE";

    /**
     * Properties of entity HistoricalBLTDeviceTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name; the
         * ordinal is the column's position, so Id is read at offset + 0 and bound at parameter 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Address = new Property(1, String.class, "address", false, "ADDRESS");
        public final static Property DeviceName = new Property(2, String.class, "deviceName", false, "DEVICE_NAME");
        public final static Property DeviceType = new Property(3, String.class, "deviceType", false, "DEVICE_TYPE");
        public final static Property CustoName = new Property(4, String.class, "custoName", false, "CUSTO_NAME");
    }


    public HistoricalBLTDeviceTableDao(DaoConfig config) {
        super(config);
    }
    
    public HistoricalBLTDeviceTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement can run against a database that already has the
        // table without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite assign each inserted row a new id; the other four columns are
        // plain TEXT and allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"HISTORICAL_BLTDEVICE_TABLE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ADDRESS\" TEXT," + // 1: address
                "\"DEVICE_NAME\" TEXT," + // 2: deviceName
                "\"DEVICE_TYPE\" TEXT," + // 3: deviceType
                "\"CUSTO_NAME\" TEXT);"); // 4: custoName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HISTORICAL_BLTDEVICE_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HistoricalBLTDeviceTable entity) {
        // Clearing first matters because a statement may be reused: a field that is null now would
        // otherwise keep the previous entity's value, whereas an unbound parameter is NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so on insert SQLite picks the id; parameters are
        // 1-based, so each bind index is the Property ordinal plus one.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(2, address);
        }
 
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(3, deviceName);
        }
 
        String deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindString(4, deviceType);
        }
 
        String custoName = entity.getCustoName();
        if (custoName != null) {
            stmt.bindString(5, custoName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HistoricalBLTDeviceTable entity) {
        // Same binding for the platform SQLiteStatement; the two overloads must stay in step or
        // rows would differ by the statement type used.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(2, address);
        }
 
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(3, deviceName);
        }
 
        String deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindString(4, deviceType);
        }
 
        String custoName = entity.getCustoName();
        if (custoName != null) {
            stmt.bindString(5, custoName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor position of this entity's first column, and _id comes first, so a
        // NULL there yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HistoricalBLTDeviceTable readEntity(Cursor cursor, int offset) {
        // Argument order must match the entity's five-argument constructor; each isNull check
        // keeps SQL NULL as Java null instead of 0 or an empty value.
        HistoricalBLTDeviceTable entity = new HistoricalBLTDeviceTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // address
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // deviceType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // custoName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HistoricalBLTDeviceTable entity, int offset) {
        // Refreshes an existing instance in place, reading the same columns as the constructing
        // overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddress(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDeviceType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCustoName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(HistoricalBLTDeviceTable entity, long rowId) {
        // Stores the row id of the insert in the entity, so later update or delete calls on the
        // same object find its row by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HistoricalBLTDeviceTable entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HistoricalBLTDeviceTable entity) {
        // greenDAO's save uses this check to choose update for an entity with an id and insert for
        // one without.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update calls on these entities.
        return true;
    }
    
}
