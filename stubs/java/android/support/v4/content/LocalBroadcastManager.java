// Replaces the support library class android.support.v4.content.LocalBroadcastManager.
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * In-process broadcasts: a sent intent is matched against the registered filters and delivered,
 * later, on the main thread to each matching receiver still registered then.
 */
public final class LocalBroadcastManager {
    private static LocalBroadcastManager instance;
    private final Context appContext;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object[]> registrations = new ArrayList<>();

    private LocalBroadcastManager(Context context) {
        appContext = context;
    }

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A different application context replaces the instance in this stub; the library makes
        // one instance on the first call and keeps it for the whole process.
        if (instance == null || instance.appContext != app) {
            instance = new LocalBroadcastManager(app);
        }
        return instance;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        registrations.add(new Object[]{receiver, filter});
    }

    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        registrations.removeIf(r -> r[0] == receiver);
    }

    public synchronized boolean sendBroadcast(Intent intent) {
        List<Object[]> matching = new ArrayList<>();
        for (Object[] r : registrations) {
            if (((IntentFilter) r[1]).match(intent.getAction(), intent.resolveTypeIfNeeded(appContext.getContentResolver()),
                    intent.getScheme(), intent.getData(), intent.getCategories(), "LocalBroadcastManager") >= 0) {
                matching.add(r);
            }
        }
        for (Object[] r : matching) {
            handler.post(() -> {
                synchronized (this) {
                    if (!registrations.contains(r)) {
                        return;
                    }
                }
                ((BroadcastReceiver) r[0]).onReceive(appContext, intent);
            });
        }
        return !matching.isEmpty();
    }
}
