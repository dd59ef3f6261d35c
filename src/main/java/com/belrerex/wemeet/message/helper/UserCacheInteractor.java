/*
 * Keeps an in-memory list of user briefs mirrored from the database table, inside a lazily created
 * singleton. Creating the instance starts a background load. Lookups and updates also run the load
 * on their calling thread if it has not finished, and both paths share a double-checked lock on
 * the class. Lookups scan the list by uid and fall back to the session's current user. Updates add
 * an unknown user to both the table and the list, or patch a changed cached entry in place and
 * write it back.
 */
package com.belrerex.wemeet.message.helper;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.belrerex.wemeet.basecomm.BaseApplication;
import com.belrerex.wemeet.basecomm.entity.UserBrief;
import com.belrerex.wemeet.basecomm.network.SessionManager;
import com.belrerex.wemeet.comm.Logger;
import com.belrerex.wemeet.comm.db.entity.UserBriefEntity;
import com.belrerex.wemeet.comm.db.entity.UserBriefEntityDao;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UserCacheInteractor {
    /**
     * 单例
     */
    private static volatile UserCacheInteractor instance = null;

    /**
     * 缓存用户资料
     */
    private volatile List<UserBrief> userBriefs;


    /**
     * 私有化构造函数
     */
    private UserCacheInteractor(){
        Logger.info("create UserCacheInteractor");
        // The load runs on the io scheduler, so the first getInstance call does not wait on the
        // database; a caller that needs data sooner loads it itself under the same lock.
        Observable.create(new ObservableOnSubscribe<List<UserBrief>>() {
            @Override
            public final void subscribe(ObservableEmitter<List<UserBrief>> emitter) throws Exception {
                loadUserBriefs();
                // Only completion is signalled; the loaded list reaches callers through the field,
                // not through this stream.
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }


    /**
     * 获取单例
     *
     * @return UserCacheInteractor 单例
     */
    public static UserCacheInteractor getInstance() {
        if (UserCacheInteractor.instance == null) {
            synchronized (UserCacheInteractor.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // creating two instances; volatile makes the finished object visible to threads
                // that skip the lock.
                if (UserCacheInteractor.instance == null) {
                    UserCacheInteractor.instance = new UserCacheInteractor();
                }
            }
        }
        return UserCacheInteractor.instance;
    }


    /**
     * 加载用户数据
     *
     * @return true，加载成功；false，加载失败
     */
    private boolean loadUserBriefs() {
        if (userBriefs == null) {
            synchronized (UserCacheInteractor.class) {
                // Repeating the check under the class lock keeps the background load and a racing
                // caller from both reading the table and replacing each other's list.
                if (userBriefs == null) {
                    List<UserBriefEntity> list = BaseApplication.getInstance().getDaoSession()
                            .getUserBriefEntityDao().queryBuilder().build().list();
                    if (list != null) {
                        List<UserBrief> loaded = new ArrayList<>();
                        for (UserBriefEntity userBriefEntity : list) {
                            loaded.add(UserBrief.fromEntity(userBriefEntity));
                        }
                        // The copy-on-write list lets readers iterate while updateUserBrief
                        // appends, without ConcurrentModificationException; each add copies the
                        // backing array.
                        userBriefs = new CopyOnWriteArrayList<>(loaded);
                    }
                }
            }
        }
        // If the query gave null, the field stays null, false is returned and the next call tries
        // the load again.
        return userBriefs != null;
    }


    /**
     * 根据用户编号获取用户资料
     *
     * @param uid 用户编号
     * @return 用户资料，null：数据不存在
     */
    public final UserBrief getUserBrief(@NonNull String uid) {
        UserBrief userBrief = null;
        // When the cache cannot be loaded, this returns null without checking the current user.
        if (loadUserBriefs()) {
            for (UserBrief userBrief1: userBriefs) {
                // Linear scan where the first match wins, so the cost grows with the number of
                // cached users.
                if (userBrief1.getUid().equals(uid)) {
                    userBrief = userBrief1;
                    break;
                }
            }
            // 如果缓存未发现，寻找是否当前用户数据
            if ((userBrief == null) && SessionManager.getCurrentUser() != null &&
                    SessionManager.getCurrentUser().getUid().equals(uid)) {
                // The fallback object comes from the session and is not added to the cache.
                userBrief = SessionManager.getCurrentUser();
            }
        }
        return userBrief;
    }

    /**
     * 在后台线程缓存用户资料
     *
     * @param brief 用户资料
     */
    public final void saveUserBriefAsync(final UserBrief brief) {
        if(brief == null){
            return;
        }
        // scheduleDirect runs the update on an io thread and returns at once; the caller gets no
        // result or error signal.
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                updateUserBrief(brief);
            }
        });
    }


    /**
     * 缓存用户资料
     *
     * @param userBrief 用户资料
     */
    public final void updateUserBrief(@NonNull UserBrief userBrief) {
        // Does nothing when the cache cannot be loaded, so neither the table nor the list changes.
        if (loadUserBriefs()) {
            // If the uid belongs to the current session user and is not cached, this returns the
            // session's user object, which is patched below instead of a new row being inserted.
            UserBrief userBriefSaved = getUserBrief(userBrief.getUid());
            if (userBriefSaved == null) {
                // 不存在的数据加入数据列表
                BaseApplication.getInstance().getDaoSession()
                        .getUserBriefEntityDao().insertOrReplaceInTx(UserBrief.toEntity(userBrief));
                userBriefs.add(userBrief);
            } else {
                // 发现不一致进行更新
                boolean isSame = TextUtils.equals(userBriefSaved.getUid(), userBrief.getUid()) &&
                        TextUtils.equals(userBriefSaved.getNickname(), userBrief.getNickname()) &&
                        TextUtils.equals(userBriefSaved.getAvatar(), userBrief.getAvatar()) &&
                        userBriefSaved.getGender() == userBrief.getGender();
                if (!isSame) {   // 更新缓存
                    // The cached object is changed in place, so every holder of that reference
                    // sees the new values at once.
                    userBriefSaved.setAvatar(userBrief.getAvatar());
                    userBriefSaved.setGender(userBrief.getGender());
                    userBriefSaved.setNickname(userBrief.getNickname());
                    // 更新数据库
                    UserBriefEntityDao userBriefEntityDao = BaseApplication.getInstance().getDaoSession()
                            .getUserBriefEntityDao();
                    // unique() returns null when no row has this uid, and then only the cache is
                    // updated; it throws if more than one row matches.
                    UserBriefEntity userBriefEntity = userBriefEntityDao.queryBuilder().where(
                            UserBriefEntityDao.Properties.Uid.eq(userBrief.getUid())).build().unique();
                    if (userBriefEntity != null) {
                        userBriefEntity.setAvatar(userBrief.getAvatar());
                        userBriefEntity.setGender(userBrief.getGender());
                        userBriefEntity.setNickname(userBrief.getNickname());
                        // insertOrReplace overwrites the row that has the entity's key with the
                        // patched fields.
                        userBriefEntityDao.insertOrReplaceInTx(userBriefEntity);
                    }
                }
            }
        }
    }
}
