/*
 * Creates one NoteBeanDao and one RangeBeanDao per session from the configs DaoMaster registered,
 * and registers each by its entity class so the session's generic insert, load and delete calls
 * reach the right DAO.
 */
package com.rensalia.sdfloatnote.Bean.SQL;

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

    private final DaoConfig noteBeanDaoConfig;
    private final DaoConfig rangeBeanDaoConfig;

    private final NoteBeanDao noteBeanDao;
    private final RangeBeanDao rangeBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Each config is cloned before its identity scope is set, so sessions keep separate
        // caches; a DAO class missing from the map would make get return null and the clone throw.
        noteBeanDaoConfig = daoConfigMap.get(NoteBeanDao.class).clone();
        noteBeanDaoConfig.initIdentityScope(type);

        rangeBeanDaoConfig = daoConfigMap.get(RangeBeanDao.class).clone();
        rangeBeanDaoConfig.initIdentityScope(type);

        noteBeanDao = new NoteBeanDao(noteBeanDaoConfig, this);
        rangeBeanDao = new RangeBeanDao(rangeBeanDaoConfig, this);

        registerDao(NoteBean.class, noteBeanDao);
        registerDao(RangeBean.class, rangeBeanDao);
    }

    public NoteBeanDao getNoteBeanDao() {
        return noteBeanDao;
    }

    public RangeBeanDao getRangeBeanDao() {
        return rangeBeanDao;
    }

}
