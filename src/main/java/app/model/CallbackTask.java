/*
 * Wraps a one-object action as a Runnable. It stores a target and an integer kind, and run casts
 * the target according to kind and calls one action that takes no further input. Kinds 1 and 12
 * share a branch, and any kind without its own case goes to the default font-manager prefetch.
 * Kind 14 drains a queue held by an ExecutorTask: it runs one queued runnable per execution and
 * posts a new kind-14 task back to the same executor while items remain.
 */
package app.model;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import io.flutter.plugin.platform.i_2;
import io.sentry.android.core.anr.AnrProfilingIntegration;
import io.sentry.android.core.internal.modules.AssetsModulesLoader;
import io.sentry.android.ndk.NdkScopeObserver;
import io.sentry.android.replay.ReplayIntegration;
import io.sentry.android.replay.RootViewsSpy;
import io.sentry.android.replay.screenshot.PixelCopyStrategy;
import io.sentry.logger.LoggerBatchProcessor;
import io.sentry.metrics.MetricsBatchProcessor;

import java.io.InputStream;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import fonts.FontLoader;

import org.apache.tika.parser.external.ExternalParser;

import serial.ExecutorTask;

import plugin.LifecycleHolder;

import engine.FontManagerHolder;

/**
 * Runs one of several parameterless callbacks, chosen by {@code kind}, on a target.
 */
public final class CallbackTask implements Runnable {
    public final int kind;
    public final Object target;

    public CallbackTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> ((FontLoader) target).getClass();
            case 1, 12 -> ((LifecycleHolder) target).callback.finish();
            // ON_PAUSE is dispatched only when j is zero, and k is set before it. ON_STOP follows
            // only when i is zero and k is set, after which l is set. With j and i both zero, both
            // events fire in that order in one run.
            case 2 -> {
                ProcessLifecycleOwner processLifecycleOwner
                        = (ProcessLifecycleOwner) target;
                LifecycleRegistry mRegistry = processLifecycleOwner.n;
                ProcessLifecycleOwner procLife
                        = ProcessLifecycleOwner.q;
                if (processLifecycleOwner.j == 0) {
                    processLifecycleOwner.k = true;
                    mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                }
                if (processLifecycleOwner.i == 0
                        && processLifecycleOwner.k) {
                    mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    processLifecycleOwner.l = true;
                }
            }
            case 3 -> ((i_2) target).c(false);
            case 4 -> AnrProfilingIntegration.a(
                    (AnrProfilingIntegration) target);
            case 5 -> AssetsModulesLoader.a((AssetsModulesLoader) target);
            case 6 -> NdkScopeObserver.a((NdkScopeObserver) target);
            case 7 -> ReplayIntegration.b((ReplayIntegration) target);
            case 8 -> ((RootViewsSpy.Companion) null).a((RootViewsSpy) target);
            case 9 -> PixelCopyStrategy.c((PixelCopyStrategy) target);
            case 10 -> LoggerBatchProcessor.a((LoggerBatchProcessor) target);
            case 11 -> MetricsBatchProcessor.a(
                    (MetricsBatchProcessor) target);
            case 13 -> ExternalParser.a((InputStream) target);
            case 14 -> {
                // Runs one queued task at a time and reschedules itself while work remains.
                ExecutorTask raw = (ExecutorTask) target;
                Executor ref = raw.executor;
                ConcurrentLinkedQueue data = raw.queue;
                AtomicBoolean flag = raw.draining;
                // Only one run at a time can win the compare-and-set. A run that finds the flag
                // already set returns without polling and leaves items for the winner's repost.
                // For example, with A and B queued, one run executes A, clears the flag, sees B
                // and reposts. The next run executes B, finds the queue empty and stops.
                if (flag.compareAndSet(false, true))
                    try {
                        Runnable value = (Runnable) data.poll();
                        if (value != null)
                            value.run();
                    } finally {
                        // Done in finally so that a runnable that throws still clears the flag and
                        // triggers the repost before the exception leaves run.
                        flag.set(false);
                        if (!data.isEmpty())
                            ref.execute(new CallbackTask(raw, 14));
                    }
            }
            // Any kind without its own case reaches this prefetch through the holder's host and
            // its JNI object.
            default -> ((FontManagerHolder) target)
                    .host
                    .flutterJNI
                    .prefetchDefaultFontManager();
        }
    }
}
