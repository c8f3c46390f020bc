/*
 * Builds a SyncService on each get() by pulling one dependency from each of seven stored providers
 * and casting each result to the type the SyncService constructor expects. A second constructor
 * fills the same seven Object fields with views instead, so the fields' meaning depends on which
 * constructor made the instance. get() needs the Provider constructor; on an instance built from
 * views its first cast throws ClassCastException.
 */
package app.ui.binding;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.concurrent.Executor;

import cache.CacheManager;
import logging.Logger;
import provider.Provider;
import settings.SettingsStore;
import sync.SyncService;
import sync.TokenStore;
import time.Clock;

/**
 * Either a factory for {@link SyncService} built from seven providers, or a holder of seven
 * views, depending on the constructor used; the fields hold whichever was passed in.
 */
public final class SyncServiceProvider implements Provider {
  /**
   * Fields are typed Object because each holds either a Provider or a view, so every read must
   * cast according to the constructor used.
   */
  public final Object contextProviderOrRoot;

  public final Object loggerProviderOrCheckBox;

  public final Object settingsProviderOrLayout;

  public final Object tokenStoreProviderOrIcon;

  public final Object executorProviderOrRow;

  public final Object cacheProviderOrTitle;

  public final Object clockProviderOrSubtitle;

  /**
   * The argument order puts settings before logger, which is not the field declaration order;
   * assignment by field name keeps this harmless.
   */
  public SyncServiceProvider(Provider contextProvider,
      Provider settingsStoreProvider, Provider loggerProvider,
      Provider tokenStoreProvider, Provider executorProvider,
      Provider cacheManagerProvider, Provider clockProvider) {
    this.contextProviderOrRoot = contextProvider;
    this.settingsProviderOrLayout = settingsStoreProvider;
    this.loggerProviderOrCheckBox = loggerProvider;
    this.tokenStoreProviderOrIcon = tokenStoreProvider;
    this.executorProviderOrRow = executorProvider;
    this.cacheProviderOrTitle = cacheManagerProvider;
    this.clockProviderOrSubtitle = clockProvider;
  }

  /**
   * Each call asks every provider again and returns a new SyncService, so nothing is cached here.
   * Providers are queried in the order context, settings, logger, token store, executor, cache,
   * clock; a provider that throws, or returns an object of the wrong type and so fails its cast,
   * stops the later ones from being asked and no SyncService is created.
   */
  @Override
  public Object get() {
    Context context = (Context) ((Provider) contextProviderOrRoot).get();
    SettingsStore settingsStore = (SettingsStore) ((Provider) settingsProviderOrLayout).get();
    Logger logger = (Logger) ((Provider) loggerProviderOrCheckBox).get();
    TokenStore tokenStore = (TokenStore) ((Provider) tokenStoreProviderOrIcon).get();
    Executor executor = (Executor) ((Provider) executorProviderOrRow).get();
    CacheManager cacheManager = (CacheManager) ((Provider) cacheProviderOrTitle).get();
    Clock clock = (Clock) ((Provider) clockProviderOrSubtitle).get();
    return new SyncService(context, settingsStore, logger, tokenStore, executor, cacheManager, clock);
  }

  /**
   * The view constructor stores no Provider, so calling get() on an instance built this way fails
   * at the first cast.
   */
  public SyncServiceProvider(RelativeLayout root, CheckBox checkBox, RelativeLayout layout,
      ImageView icon, LinearLayout row, TextView title, TextView subtitle) {
    this.contextProviderOrRoot = root;
    this.loggerProviderOrCheckBox = checkBox;
    this.settingsProviderOrLayout = layout;
    this.tokenStoreProviderOrIcon = icon;
    this.executorProviderOrRow = row;
    this.cacheProviderOrTitle = title;
    this.clockProviderOrSubtitle = subtitle;
  }
}
