/*
 * Gives the database layer one shared read-write lock, reached through a lazily created singleton.
 * Callers pair lockRead with unLockRead and lockWrite with unLockWrite; many readers may hold the
 * lock together, while a writer holds it alone.
 */
package com.LorvoVia.sdk.db.dao;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class Auto_DBLockHelper {
    private final static String TAG = "DBLockHelper";
    private static Auto_DBLockHelper instance;
    private ReadWriteLock dbLock = new ReentrantReadWriteLock();

    private Auto_DBLockHelper() {}

    /**
     * 将DBLock变成单例
     *
     * @return
     */
    public static Auto_DBLockHelper getInstance() {
        if (instance == null) {
            instance = new Auto_DBLockHelper();
        }
        return instance;
    }

    /**
     * 销毁对象
     */
    public void release() {
        // Clears the lock and the instance, so the next getInstance builds a new helper with a new
        // lock.
        if (dbLock != null) {
            dbLock = null;
            instance = null;
        }
    }

    //用来处理读数据冲突的,加上锁
    public void lockRead() {
        // The lock is reentrant, so a thread may take it again but must unlock once for every
        // lock.
        dbLock.readLock().lock();
    }

    //释放读锁
    public void unLockRead() {
        dbLock.readLock().unlock();
    }

    //加上写锁
    public void lockWrite() {
        dbLock.writeLock().lock();
    }

    //释放写锁
    public void unLockWrite() {
        dbLock.writeLock().unlock();
    }
}
