package it.zenvolio.handroix.network.services;

import android.app.Application;

import com.octo.android.robospice.SpiceService;
import com.octo.android.robospice.persistence.CacheManager;
import com.octo.android.robospice.persistence.ObjectPersister;
import com.octo.android.robospice.persistence.ObjectPersisterFactory;
import com.octo.android.robospice.persistence.memory.CacheItem;
import com.octo.android.robospice.persistence.memory.LruCache;
import com.octo.android.robospice.persistence.memory.LruCacheObjectPersister;

/**
 * RoboSpice service that keeps results in memory, one LRU cache per result class.
 */
public class LocalSpiceService extends SpiceService {

    private static final int CACHE_ENTRIES_PER_CLASS = 50;

    @Override
    public CacheManager createCacheManager(Application application) {
        CacheManager cacheManager = new CacheManager();
        // The factory handles every class; CacheManager keeps the persister made for each class.
        cacheManager.addPersister(new ObjectPersisterFactory(application) {
            @Override
            public <DATA> ObjectPersister<DATA> createObjectPersister(Class<DATA> clazz) {
                return new LruCacheObjectPersister<>(clazz, new LruCache<Object, CacheItem<DATA>>(CACHE_ENTRIES_PER_CLASS));
            }
        });
        return cacheManager;
    }
}
