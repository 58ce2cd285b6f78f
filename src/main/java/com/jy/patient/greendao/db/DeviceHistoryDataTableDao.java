/*
 * Maps DeviceHistoryDataTable objects to and from the rows of a 21-column SQLite table whose key
 * is an autoincrement Long _id. Properties gives each field an ordinal and a column name, and
 * createTable, both bindValues methods and both readEntity methods depend on that same order: a
 * field is bound at position ordinal + 1 and read from cursor column offset + ordinal. The
 * greenDAO AbstractDao calls bindValues before inserts and updates, readEntity when it loads query
 * results, and updateKeyAfterInsert to copy a new row id back into the object. Most columns are
 * TEXT; longTime is INTEGER and bodyTemperature is REAL.
 */
package com.jy.patient.greendao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jy.patient.greendaoEntity.DeviceHistoryDataTable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DEVICE_HISTORY_DATA_TABLE".
*/
public class DeviceHistoryDataTableDao extends AbstractDao<DeviceHistoryDataTable, Long> {

    /**
     * This must match the quoted table name written out in createTable and dropTable.
     */
    public static final String TABLENAME = "DEVICE_HISTORY_DATA_TABLE";

    /**
     * Properties of entity DeviceHistoryDataTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal, which must equal the column's position in createTable
         * and in the cursor reads; Id is the only property flagged as primary key, and it maps to
         * column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Address = new Property(1, String.class, "address", false, "ADDRESS");
        public final static Property DeviceName = new Property(2, String.class, "deviceName", false, "DEVICE_NAME");
        public final static Property Year = new Property(3, String.class, "year", false, "YEAR");
        public final static Property Month = new Property(4, String.class, "month", false, "MONTH");
        public final static Property Day = new Property(5, String.class, "day", false, "DAY");
        public final static Property Time = new Property(6, String.class, "time", false, "TIME");
        public final static Property Inute = new Property(7, String.class, "inute", false, "INUTE");
        public final static Property Second = new Property(8, String.class, "second", false, "SECOND");
        public final static Property AirQuality = new Property(9, String.class, "airQuality", false, "AIR_QUALITY");
        public final static Property PositiveBodyTemperature = new Property(10, String.class, "positiveBodyTemperature", false, "POSITIVE_BODY_TEMPERATURE");
        public final static Property PositiveDecimalBodyTemperature = new Property(11, String.class, "positiveDecimalBodyTemperature", false, "POSITIVE_DECIMAL_BODY_TEMPERATURE");
        public final static Property RespiratoryRate = new Property(12, String.class, "respiratoryRate", false, "RESPIRATORY_RATE");
        public final static Property RespiratoryState = new Property(13, String.class, "respiratoryState", false, "RESPIRATORY_STATE");
        public final static Property DevicePower = new Property(14, String.class, "devicePower", false, "DEVICE_POWER");
        public final static Property RunningTime = new Property(15, String.class, "runningTime", false, "RUNNING_TIME");
        public final static Property FreshWindState = new Property(16, String.class, "freshWindState", false, "FRESH_WIND_STATE");
        public final static Property FreshWindTime = new Property(17, String.class, "freshWindTime", false, "FRESH_WIND_TIME");
        public final static Property OrmalTime = new Property(18, String.class, "ormalTime", false, "ORMAL_TIME");
        /**
         * Long on the Java side, stored in an INTEGER column, bound with bindLong and read with
         * getLong.
         */
        public final static Property LongTime = new Property(19, Long.class, "longTime", false, "LONG_TIME");
        /**
         * Double on the Java side, stored in a REAL column, bound with bindDouble and read with
         * getDouble.
         */
        public final static Property BodyTemperature = new Property(20, Double.class, "bodyTemperature", false, "BODY_TEMPERATURE");
    }


    /**
     * Builds the DAO without a session, so it is not registered anywhere and works only through
     * its own methods.
     */
    public DeviceHistoryDataTableDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Constructor that DaoSession uses, passing its cloned config and itself.
     */
    public DeviceHistoryDataTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS ", so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here has to stay in step with the Properties ordinals; AUTOINCREMENT
        // makes SQLite pick the _id when the insert leaves it NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_HISTORY_DATA_TABLE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ADDRESS\" TEXT," + // 1: address
                "\"DEVICE_NAME\" TEXT," + // 2: deviceName
                "\"YEAR\" TEXT," + // 3: year
                "\"MONTH\" TEXT," + // 4: month
                "\"DAY\" TEXT," + // 5: day
                "\"TIME\" TEXT," + // 6: time
                "\"INUTE\" TEXT," + // 7: inute
                "\"SECOND\" TEXT," + // 8: second
                "\"AIR_QUALITY\" TEXT," + // 9: airQuality
                "\"POSITIVE_BODY_TEMPERATURE\" TEXT," + // 10: positiveBodyTemperature
                "\"POSITIVE_DECIMAL_BODY_TEMPERATURE\" TEXT," + // 11: positiveDecimalBodyTemperature
                "\"RESPIRATORY_RATE\" TEXT," + // 12: respiratoryRate
                "\"RESPIRATORY_STATE\" TEXT," + // 13: respiratoryState
                "\"DEVICE_POWER\" TEXT," + // 14: devicePower
                "\"RUNNING_TIME\" TEXT," + // 15: runningTime
                "\"FRESH_WIND_STATE\" TEXT," + // 16: freshWindState
                "\"FRESH_WIND_TIME\" TEXT," + // 17: freshWindTime
                "\"ORMAL_TIME\" TEXT," + // 18: ormalTime
                "\"LONG_TIME\" INTEGER," + // 19: longTime
                "\"BODY_TEMPERATURE\" REAL);"); // 20: bodyTemperature
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist is an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_HISTORY_DATA_TABLE\"";
        db.execSQL(sql);
    }

    /**
     * The base DAO uses this binding when it works through the greenDAO Database wrapper; it must
     * list the same fields in the same positions as the SQLiteStatement version below.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceHistoryDataTable entity) {
        // Clearing first matters because statements are reused: a null field is skipped rather
        // than bound, so without this it would keep the previous entity's value instead of
        // becoming SQL NULL.
        stmt.clearBindings();
 
        // An unsaved entity has a null id, so _id stays unbound and NULL, and SQLite assigns a new
        // id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Statement positions start at 1, so each field binds at its ordinal + 1; address, ordinal
        // 1, binds at 2.
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(2, address);
        }
 
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(3, deviceName);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(4, year);
        }
 
        String month = entity.getMonth();
        if (month != null) {
            stmt.bindString(5, month);
        }
 
        String day = entity.getDay();
        if (day != null) {
            stmt.bindString(6, day);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(7, time);
        }
 
        String inute = entity.getInute();
        if (inute != null) {
            stmt.bindString(8, inute);
        }
 
        String second = entity.getSecond();
        if (second != null) {
            stmt.bindString(9, second);
        }
 
        String airQuality = entity.getAirQuality();
        if (airQuality != null) {
            stmt.bindString(10, airQuality);
        }
 
        String positiveBodyTemperature = entity.getPositiveBodyTemperature();
        if (positiveBodyTemperature != null) {
            stmt.bindString(11, positiveBodyTemperature);
        }
 
        String positiveDecimalBodyTemperature = entity.getPositiveDecimalBodyTemperature();
        if (positiveDecimalBodyTemperature != null) {
            stmt.bindString(12, positiveDecimalBodyTemperature);
        }
 
        String respiratoryRate = entity.getRespiratoryRate();
        if (respiratoryRate != null) {
            stmt.bindString(13, respiratoryRate);
        }
 
        String respiratoryState = entity.getRespiratoryState();
        if (respiratoryState != null) {
            stmt.bindString(14, respiratoryState);
        }
 
        String devicePower = entity.getDevicePower();
        if (devicePower != null) {
            stmt.bindString(15, devicePower);
        }
 
        String runningTime = entity.getRunningTime();
        if (runningTime != null) {
            stmt.bindString(16, runningTime);
        }
 
        String freshWindState = entity.getFreshWindState();
        if (freshWindState != null) {
            stmt.bindString(17, freshWindState);
        }
 
        String freshWindTime = entity.getFreshWindTime();
        if (freshWindTime != null) {
            stmt.bindString(18, freshWindTime);
        }
 
        String ormalTime = entity.getOrmalTime();
        if (ormalTime != null) {
            stmt.bindString(19, ormalTime);
        }
 
        // longTime has ordinal 19, so it binds at 20 as a long.
        Long longTime = entity.getLongTime();
        if (longTime != null) {
            stmt.bindLong(20, longTime);
        }
 
        // bodyTemperature has ordinal 20, so it binds at the last position, 21, as a double.
        Double bodyTemperature = entity.getBodyTemperature();
        if (bodyTemperature != null) {
            stmt.bindDouble(21, bodyTemperature);
        }
    }

    /**
     * Same mapping as the method above, for Android's SQLiteStatement; any change to one has to be
     * made to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceHistoryDataTable entity) {
        // Clears leftover values from the statement's previous use, for the same reason as in the
        // other bindValues.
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
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(4, year);
        }
 
        String month = entity.getMonth();
        if (month != null) {
            stmt.bindString(5, month);
        }
 
        String day = entity.getDay();
        if (day != null) {
            stmt.bindString(6, day);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(7, time);
        }
 
        String inute = entity.getInute();
        if (inute != null) {
            stmt.bindString(8, inute);
        }
 
        String second = entity.getSecond();
        if (second != null) {
            stmt.bindString(9, second);
        }
 
        String airQuality = entity.getAirQuality();
        if (airQuality != null) {
            stmt.bindString(10, airQuality);
        }
 
        String positiveBodyTemperature = entity.getPositiveBodyTemperature();
        if (positiveBodyTemperature != null) {
            stmt.bindString(11, positiveBodyTemperature);
        }
 
        String positiveDecimalBodyTemperature = entity.getPositiveDecimalBodyTemperature();
        if (positiveDecimalBodyTemperature != null) {
            stmt.bindString(12, positiveDecimalBodyTemperature);
        }
 
        String respiratoryRate = entity.getRespiratoryRate();
        if (respiratoryRate != null) {
            stmt.bindString(13, respiratoryRate);
        }
 
        String respiratoryState = entity.getRespiratoryState();
        if (respiratoryState != null) {
            stmt.bindString(14, respiratoryState);
        }
 
        String devicePower = entity.getDevicePower();
        if (devicePower != null) {
            stmt.bindString(15, devicePower);
        }
 
        String runningTime = entity.getRunningTime();
        if (runningTime != null) {
            stmt.bindString(16, runningTime);
        }
 
        String freshWindState = entity.getFreshWindState();
        if (freshWindState != null) {
            stmt.bindString(17, freshWindState);
        }
 
        String freshWindTime = entity.getFreshWindTime();
        if (freshWindTime != null) {
            stmt.bindString(18, freshWindTime);
        }
 
        String ormalTime = entity.getOrmalTime();
        if (ormalTime != null) {
            stmt.bindString(19, ormalTime);
        }
 
        Long longTime = entity.getLongTime();
        if (longTime != null) {
            stmt.bindLong(20, longTime);
        }
 
        Double bodyTemperature = entity.getBodyTemperature();
        if (bodyTemperature != null) {
            stmt.bindDouble(21, bodyTemperature);
        }
    }

    /**
     * offset is the index of this entity's first column in the cursor, which is not 0 when other
     * columns come first, as in a join; with offset 5 the key is read from column 5.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked first so that a NULL column gives null and not whatever getLong
        // returns for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DeviceHistoryDataTable readEntity(Cursor cursor, int offset) {
        DeviceHistoryDataTable entity = new DeviceHistoryDataTable(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // address
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // year
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // month
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // day
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // time
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // inute
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // second
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // airQuality
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // positiveBodyTemperature
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // positiveDecimalBodyTemperature
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // respiratoryRate
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // respiratoryState
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // devicePower
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // runningTime
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // freshWindState
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // freshWindTime
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // ormalTime
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // longTime
            cursor.isNull(offset + 20) ? null : cursor.getDouble(offset + 20) // bodyTemperature
        );
        // The caller receives a new object; putting it into the identity scope, if there is one,
        // is left to the base DAO.
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row, setting null wherever a column is
     * NULL, so no earlier value stays behind; the base DAO uses this to refresh an object in
     * place.
     */
    @Override
    public void readEntity(Cursor cursor, DeviceHistoryDataTable entity, int offset) {
        // The id is overwritten as well, so after a refresh the object carries the key of the row
        // that was read.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddress(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setYear(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMonth(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDay(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setInute(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSecond(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAirQuality(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPositiveBodyTemperature(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPositiveDecimalBodyTemperature(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRespiratoryRate(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRespiratoryState(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDevicePower(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setRunningTime(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setFreshWindState(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setFreshWindTime(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setOrmalTime(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setLongTime(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        // Column offset + 20 is the last column, the REAL one, read as a double.
        entity.setBodyTemperature(cursor.isNull(offset + 20) ? null : cursor.getDouble(offset + 20));
     }
    
    /**
     * Called after an insert with the SQLite row id; because _id is an INTEGER PRIMARY KEY it is
     * the same value as the rowid, so the entity gets the key of the row just written.
     */
    @Override
    protected final Long updateKeyAfterInsert(DeviceHistoryDataTable entity, long rowId) {
        entity.setId(rowId);
        // The returned key is what the base DAO uses for the entity afterwards, for example as the
        // key in the identity scope.
        return rowId;
    }
    
    /**
     * Returns null for a null entity and also for an entity that has not been inserted yet.
     */
    @Override
    public Long getKey(DeviceHistoryDataTable entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * The entity must not be null, since getId is called on it directly; returns true once an id
     * has been set, either by hand or by updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(DeviceHistoryDataTable entity) {
        return entity.getId() != null;
    }

    /**
     * Always returns true, so the base DAO treats entities of this type as updateable.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
