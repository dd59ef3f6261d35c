/*
 * Builds one database session that owns a DAO for each of four entity types and can empty their
 * caches together. The constructor copies each DAO's configuration out of the given map and sets
 * up an identity scope on the copy. It then builds the DAO on that copy and registers it under its
 * entity class, so the base session can route generic calls by entity type. clear() works on those
 * same copied configurations, and the getters hand out the DAOs built here.
 */
package com.belrerex.wemeet.comm.db.entity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the shared configurations; each holds the identity scope that clear()
     * empties.
     */
    private final DaoConfig systemMessageEntityDaoConfig;
    private final DaoConfig userBriefEntityDaoConfig;
    private final DaoConfig messageEntityDaoConfig;
    private final DaoConfig channelEntityDaoConfig;

    private final SystemMessageEntityDao systemMessageEntityDao;
    private final UserBriefEntityDao userBriefEntityDao;
    private final MessageEntityDao messageEntityDao;
    private final ChannelEntityDao channelEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions made from the same
        // map; a map with no entry for a DAO class makes get return null and the clone call throw.
        systemMessageEntityDaoConfig = daoConfigMap.get(SystemMessageEntityDao.class).clone();
        systemMessageEntityDaoConfig.initIdentityScope(type);

        userBriefEntityDaoConfig = daoConfigMap.get(UserBriefEntityDao.class).clone();
        userBriefEntityDaoConfig.initIdentityScope(type);

        messageEntityDaoConfig = daoConfigMap.get(MessageEntityDao.class).clone();
        messageEntityDaoConfig.initIdentityScope(type);

        channelEntityDaoConfig = daoConfigMap.get(ChannelEntityDao.class).clone();
        channelEntityDaoConfig.initIdentityScope(type);

        // Each DAO is created with its config, so the configs must be cloned and given their
        // identity scope before this point.
        systemMessageEntityDao = new SystemMessageEntityDao(systemMessageEntityDaoConfig, this);
        userBriefEntityDao = new UserBriefEntityDao(userBriefEntityDaoConfig, this);
        messageEntityDao = new MessageEntityDao(messageEntityDaoConfig, this);
        channelEntityDao = new ChannelEntityDao(channelEntityDaoConfig, this);

        // Registration is keyed by entity class, so the base session's generic calls for a
        // MessageEntity, for example, reach messageEntityDao.
        registerDao(SystemMessageEntity.class, systemMessageEntityDao);
        registerDao(UserBriefEntity.class, userBriefEntityDao);
        registerDao(MessageEntity.class, messageEntityDao);
        registerDao(ChannelEntity.class, channelEntityDao);
    }
    
    /**
     * Empties the cached entities of all four DAOs, so later loads read rows from the database
     * again instead of returning objects already held in memory.
     */
    public void clear() {
        systemMessageEntityDaoConfig.clearIdentityScope();
        userBriefEntityDaoConfig.clearIdentityScope();
        messageEntityDaoConfig.clearIdentityScope();
        channelEntityDaoConfig.clearIdentityScope();
    }

    public ChannelEntityDao getChannelEntityDao() {
        return channelEntityDao;
    }

    public MessageEntityDao getMessageEntityDao() {
        return messageEntityDao;
    }

    public SystemMessageEntityDao getSystemMessageEntityDao() {
        return systemMessageEntityDao;
    }

    public UserBriefEntityDao getUserBriefEntityDao() {
        return userBriefEntityDao;
    }

}
