/*
 * Maps ElectrotherapyTable entities to rows of ELECTROTHERAPY_TABLE for greenDAO. The Properties
 * ordinals, the column order in createTable, the bind indexes (ordinal + 1) and the cursor
 * positions (offset + ordinal) describe the same eight columns, so a column change must touch all
 * of them in step. Nullable Long and String fields are left unbound when null and stored as NULL,
 * while isUpload is always bound as 1 or 0. The id is the AUTOINCREMENT key: left null on insert,
 * it is then taken from the new row id.
 */
package com.jy.patient.greendao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jy.patient.greendaoEntity.ElectrotherapyTable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "ELECTROTHERAPY_TABLE".
*/
public class ElectrotherapyTableDao extends AbstractDao<ElectrotherapyTable, Long> {

    public static final String TABLENAME = "ELECTROTHERAPY_TABLE";

    /**
     * Properties of entity ElectrotherapyTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * True marks this as the primary key, stored in the column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property StartTime = new Property(1, Long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(2, Long.class, "endTime", false, "END_TIME");
        public final static Property EquipmentIdentity = new Property(3, String.class, "equipmentIdentity", false, "EQUIPMENT_IDENTITY");
        /**
         * A primitive boolean, so its column is NOT NULL and is read without a null check.
         */
        public final static Property IsUpload = new Property(4, boolean.class, "isUpload", false, "IS_UPLOAD");
        public final static Property Mobile = new Property(5, String.class, "mobile", false, "MOBILE");
        public final static Property BuildTime = new Property(6, Long.class, "buildTime", false, "BUILD_TIME");
        public final static Property Uniqueness = new Property(7, String.class, "uniqueness", false, "UNIQUENESS");
    }


    public ElectrotherapyTableDao(DaoConfig config) {
        super(config);
    }
    
    public ElectrotherapyTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement also succeeds on a database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ELECTROTHERAPY_TABLE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"START_TIME\" INTEGER," + // 1: startTime
                "\"END_TIME\" INTEGER," + // 2: endTime
                "\"EQUIPMENT_IDENTITY\" TEXT," + // 3: equipmentIdentity
                "\"IS_UPLOAD\" INTEGER NOT NULL ," + // 4: isUpload
                "\"MOBILE\" TEXT," + // 5: mobile
                "\"BUILD_TIME\" INTEGER," + // 6: buildTime
                "\"UNIQUENESS\" TEXT);"); // 7: uniqueness
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ELECTROTHERAPY_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ElectrotherapyTable entity) {
        // Clearing is needed because a null field is skipped and would otherwise keep the previous
        // entity's value.
        stmt.clearBindings();
 
        // A null id leaves _id unbound (NULL), so SQLite assigns the next row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(2, startTime);
        }
 
        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(3, endTime);
        }
 
        String equipmentIdentity = entity.getEquipmentIdentity();
        if (equipmentIdentity != null) {
            stmt.bindString(4, equipmentIdentity);
        }
        // Stored as 1 for true and 0 for false; reading maps any non-zero value back to true.
        stmt.bindLong(5, entity.getIsUpload() ? 1L: 0L);
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(6, mobile);
        }
 
        Long buildTime = entity.getBuildTime();
        if (buildTime != null) {
            stmt.bindLong(7, buildTime);
        }
 
        String uniqueness = entity.getUniqueness();
        if (uniqueness != null) {
            stmt.bindString(8, uniqueness);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ElectrotherapyTable entity) {
        // The same bindings as the DatabaseStatement version; the two must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(2, startTime);
        }
 
        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(3, endTime);
        }
 
        String equipmentIdentity = entity.getEquipmentIdentity();
        if (equipmentIdentity != null) {
            stmt.bindString(4, equipmentIdentity);
        }
        stmt.bindLong(5, entity.getIsUpload() ? 1L: 0L);
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(6, mobile);
        }
 
        Long buildTime = entity.getBuildTime();
        if (buildTime != null) {
            stmt.bindLong(7, buildTime);
        }
 
        String uniqueness = entity.getUniqueness();
        if (uniqueness != null) {
            stmt.bindString(8, uniqueness);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column 0 is _id; offset is where this entity's columns start in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ElectrotherapyTable readEntity(Cursor cursor, int offset) {
        // The arguments follow the entity constructor's parameter order, which matches the column
        // ordinals.
        ElectrotherapyTable entity = new ElectrotherapyTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // startTime
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // endTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // equipmentIdentity
            cursor.getShort(offset + 4) != 0, // isUpload
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mobile
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // buildTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // uniqueness
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ElectrotherapyTable entity, int offset) {
        // Overwrites every field of an existing object, setting those read as NULL to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStartTime(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setEndTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setEquipmentIdentity(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // No isNull check is needed, since the column is NOT NULL.
        entity.setIsUpload(cursor.getShort(offset + 4) != 0);
        entity.setMobile(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBuildTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setUniqueness(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ElectrotherapyTable entity, long rowId) {
        // The SQLite row id becomes the entity's id, so the same object can then be updated or
        // deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ElectrotherapyTable entity) {
        // Returns null for a null entity; hasKey below expects a non-null one.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ElectrotherapyTable entity) {
        // False for an entity that has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets update and refresh work through this DAO.
        return true;
    }
    
}
