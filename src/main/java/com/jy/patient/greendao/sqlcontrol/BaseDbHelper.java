package com.jy.patient.greendao.sqlcontrol;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Wraps one DAO for the table helpers.
 */
public class BaseDbHelper<T, K> {
    private AbstractDao<T, K> mDao;

    public BaseDbHelper(AbstractDao dao) {
        mDao = dao;
    }

    /** Inserts the row, or replaces the row with the same key. */
    public void saveNoLike(T item) {
        mDao.insertOrReplace(item);
    }

    /** Inserts a new row, or updates the row when the entity has a key. */
    public void saveOrUpdate(T item) {
        mDao.save(item);
    }

    public void update(T item) {
        mDao.update(item);
    }

    protected QueryBuilder<T> queryBuilder() {
        return mDao.queryBuilder();
    }
}
