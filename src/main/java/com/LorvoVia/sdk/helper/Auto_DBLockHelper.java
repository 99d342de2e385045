package com.LorvoVia.sdk.helper;

import com.LorvoVia.sdk.utils.AUTODEBUG;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * <p>
 * Db 线程锁
 * </p>
 */
public class Auto_DBLockHelper {
    private final static String TAG = Auto_DBLockHelper.class.getSimpleName();
    // One lock for every instance, so a caller holding the instance from before a release and
    // one using the next instance still exclude each other.
    private static final ReadWriteLock dbLock = new ReentrantReadWriteLock();

    private Auto_DBLockHelper() {
    }

    private static Auto_DBLockHelper instance;

    /**
     * Like the other singletons this check is synchronized.
     */
    public static synchronized Auto_DBLockHelper getInstance() {
        if (instance == null) {
            instance = new Auto_DBLockHelper();
        }
        return instance;
    }

    /**
     * After release the next getInstance creates a new instance over the same lock.
     */
    public void release() {
        instance = null;
    }

    public void lockRead() {
        AUTODEBUG.v(TAG, "lockRead");
        this.dbLock.readLock().lock();
    }

    public void unLockRead() {
        AUTODEBUG.v(TAG, "unLockRead");
        this.dbLock.readLock().unlock();
    }

    public void lockWrite() {
        AUTODEBUG.v(TAG, "lockWrite");
        this.dbLock.writeLock().lock();
    }

    public void unLockWrite() {
        AUTODEBUG.v(TAG, "unLockWrite");
        this.dbLock.writeLock().unlock();
    }
}
