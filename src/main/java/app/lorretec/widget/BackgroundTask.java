/*
 * Runs one background job chosen by kind. Kind 0 calls WidgetUtils.refreshInboxListWidget, 1 calls
 * WidgetStateStore.refreshTodayWidgets, and 2 syncs the app locale with the platform. Kind 3 passes
 * kind 4 to a new one-thread pool, and kind 4 or any other value runs the
 * ProfileInstaller.writeProfile call. Each job reads only the context and kind fixed at
 * construction.
 */
package app.lorretec.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.LocaleList;

import appcompat.AppCompatDelegate;
import appcompat.AppCompatDelegateImpl;
import appcompat.ToolkitHelpers;

import collections.SnapshotIterator;

import app.lorretec.widget2.WidgetUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import locale.LocaleListCompat;
import locale.LocaleListWrapper;
import locale.LocaleManagerCalls;
import locale.LocaleParser;

import profile.DirectExecutor;
import profile.ProfileInstaller;

public final class BackgroundTask implements Runnable {
    public final int kind;
    public final Context context;

    public BackgroundTask(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                WidgetUtils.refreshInboxListWidget(context);
                break;
            case 1:
                WidgetStateStore.refreshTodayWidgets(context);
                break;
            case 2: {
                // Moves stored locale tags to the platform locale service once and enables the holder service.
                int sdk = Build.VERSION.SDK_INT;
                if (sdk >= Build.VERSION_CODES.TIRAMISU) {
                    var component = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    // The holder component's enabled state is a lasting marker. Once it is
                    // enabled, later runs skip the locale work, and below TIRAMISU none of that
                    // work runs.
                    if (context.getPackageManager().getComponentEnabledSetting(component) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                        LocaleListCompat locales;
                        if (sdk >= Build.VERSION_CODES.TIRAMISU) {
                            Object localeManager = null;
                            // Walks the WeakReferences in AppCompatDelegate.activeDelegates, skipping
                            // cleared ones and delegates with a null context, and takes the locale
                            // service from the first usable context.
                            SnapshotIterator delegates = new SnapshotIterator(AppCompatDelegate.activeDelegates);
                            while (delegates.hasNext()) {
                                AppCompatDelegate delegate = (AppCompatDelegate) ((WeakReference) delegates.next()).get();
                                if (delegate == null) {
                                    continue;
                                }
                                Context delegateContext = ((AppCompatDelegateImpl) delegate).context;
                                if (delegateContext == null) {
                                    continue;
                                }
                                localeManager = delegateContext.getSystemService(Context.LOCALE_SERVICE);
                                break;
                            }
                            if (localeManager != null) {
                                LocaleList list = LocaleManagerCalls.getApplicationLocales(localeManager);
                                locales = new LocaleListCompat(new LocaleListWrapper(list));
                            } else {
                                locales = LocaleListCompat.EMPTY;
                            }
                        } else {
                            locales = AppCompatDelegate.requestedAppLocales;
                            if (locales == null) {
                                locales = LocaleListCompat.EMPTY;
                            }
                        }
                        // The language from ToolkitHelpers.readStoredLocales is pushed only when the
                        // locale list read above is empty, so a platform locale that is already set is
                        // not overwritten.
                        if (locales.wrapper.localeList.isEmpty()) {
                            var language = ToolkitHelpers.readStoredLocales(context);
                            var manager = context.getSystemService(Context.LOCALE_SERVICE);
                            if (manager != null) {
                                LocaleManagerCalls.setApplicationLocales(manager, LocaleParser.forLanguageTags(language));
                            }
                        }
                        // DONT_KILL_APP keeps the app process running while the component state
                        // changes.
                        context.getPackageManager().setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                    }
                }
                // This flag is set on every kind 2 run, including below TIRAMISU and when the
                // component was already enabled.
                AppCompatDelegate.frameworkSyncChecked = true;
                break;
            }
            case 3:
                // With core size 0 and an unbounded queue, the pool still starts one worker for
                // the queued task. Zero keep-alive lets that thread end once it is idle, and the
                // executor itself is not kept.
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>()).execute(
                    new BackgroundTask(context, 4)
                );
                break;
            default:
                ProfileInstaller.writeProfile(context, new DirectExecutor(0), ProfileInstaller.EMPTY_DIAGNOSTICS, false);
                break;
        }
    }
}
