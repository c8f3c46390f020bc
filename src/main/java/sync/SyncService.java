/*
 * Holds the seven parts a sync service is built from. The constructor stores each argument
 * unchanged in its public final field, and a null argument stays null, so a caller reads back
 * exactly the instance it passed; the provider test relies on this.
 */
package sync;

import android.content.Context;

import java.util.concurrent.Executor;

import cache.CacheManager;
import logging.Logger;
import settings.SettingsStore;
import time.Clock;

/** Keeps the seven parts it is built from. */
public final class SyncService {
    public final Context context;
    public final SettingsStore settingsStore;
    public final Logger logger;
    public final TokenStore tokenStore;
    public final Executor executor;
    public final CacheManager cacheManager;
    public final Clock clock;

    public SyncService(Context context, SettingsStore settingsStore, Logger logger,
            TokenStore tokenStore, Executor executor, CacheManager cacheManager, Clock clock) {
        this.context = context;
        this.settingsStore = settingsStore;
        this.logger = logger;
        this.tokenStore = tokenStore;
        this.executor = executor;
        this.cacheManager = cacheManager;
        this.clock = clock;
    }
}
