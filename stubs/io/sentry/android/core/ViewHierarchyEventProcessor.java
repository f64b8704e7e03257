/* Stand-in for the crash reporter's view-hierarchy capture; it only releases the waiting latch. */
package io.sentry.android.core;

import android.view.View;

import io.sentry.ILogger;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public final class ViewHierarchyEventProcessor {
    public static void a(AtomicReference reference, View view, List list, CountDownLatch latch, ILogger logger) {
        latch.countDown();
    }
}
