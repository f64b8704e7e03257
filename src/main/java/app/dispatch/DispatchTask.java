/*
 * Wraps a two-object action as a Runnable. It stores a target, an argument and an integer kind,
 * and run switches on kind to cast both objects and perform one action with them. Kinds 2 and 25
 * share a branch, and any kind without its own case, negative values included, falls into the
 * default branch. Kind 21 is the longest: it sets up an audio encoder and recording session,
 * releases a waiting latch, and feeds recorded bytes to the encoder until the task stops. The
 * second constructor fixes kind 26 and takes the process and stream in the order that branch casts
 * them.
 */
package app.dispatch;

import transport.NetworkTransport;
import transport.TransportHolder;

import channel.ErrorReporter;
import channel.EventSink;

import worker.ScheduledWorker;

import plugin.ErrorHandler;
import plugin.LifecycleHolder;

import android.graphics.Typeface;
import android.media.MediaFormat;

import audio.MediaRecorderSession;
import audio.RecordingSettings;
import audio.RecordingState;

import io.sentry.Breadcrumb;
import io.sentry.ILogger;
import io.sentry.SentryLevel;
import io.sentry.SpanContext;
import io.sentry.android.core.anr.AnrProfileManager;
import io.sentry.android.core.anr.AnrProfilingIntegration;
import io.sentry.android.core.internal.util.SentryFrameMetricsCollector;
import io.sentry.android.ndk.NdkScopeObserver;
import io.sentry.android.replay.ScreenshotRecorderConfig;
import io.sentry.android.replay.capture.BufferCaptureStrategy;
import io.sentry.android.replay.util.ReplayExecutorService;
import io.sentry.cache.PersistingScopeObserver;
import io.sentry.flutter.SentryFlutterReplayRecorder;
import io.sentry.protocol.Contexts;
import io.sentry.protocol.Request;
import io.sentry.protocol.SentryId;
import io.sentry.protocol.User;

import recorder.RecorderLogger;
import recorder.RecorderTask;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.concurrent.CountDownLatch;

import fonts.FontLoader;

import checks.Objects;

import common.EncoderSetup;

import encoder.MediaEncoder;

import org.apache.tika.embedder.ExternalEmbedder;
import org.apache.tika.parser.external.ExternalParser;
import org.apache.tika.pipes.async.AsyncProcessor;
import org.apache.tika.pipes.pipesiterator.TotalCounter;
import org.json.JSONObject;

/**
 * Runs one of several deferred actions, chosen by {@code kind}, on a target and an argument.
 */
public final class DispatchTask implements Runnable {
    /**
     * Picks the branch in run; a kind that does not match the types of target and argument fails
     * with ClassCastException there.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * Takes target first and kind last, unlike the kind-26 constructor, which takes the argument
     * first.
     */
    public DispatchTask(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> ExternalEmbedder.a((InputStream) target, (OutputStream) argument);
            case 1 -> ((FontLoader) target).applyTypeface((Typeface) argument);
            // Both kinds hand the argument, uncast, to the holder's callback.
            case 2, 25 -> {
                LifecycleHolder h = (LifecycleHolder) target;
                Object value = argument;
                h.callback.deliver(value);
            }
            case 3 -> {
                ErrorHandler handler = (ErrorHandler) target;
                JSONObject asset = (JSONObject) argument;
                // With no reporter attached, the error JSON is dropped; otherwise it is sent as
                // its string form under "notifyError".
                ErrorReporter reporter = handler.reporter;
                if (reporter != null)
                    reporter.invoke("notifyError", asset.toString(), null);
            }
            // Kinds 4 to 20 cast both objects and pass them straight to a static helper of the
            // cast class. Kinds 9 and 10 put the file or runnable first and the owning object
            // second.
            case 4 -> AnrProfilingIntegration.b((AnrProfilingIntegration) target,
                    (AnrProfileManager) argument);
            case 5 -> SentryFrameMetricsCollector.a((SentryFrameMetricsCollector) target,
                    (ILogger) argument);
            case 6 -> NdkScopeObserver.f(((NdkScopeObserver) target),
                    (SpanContext) argument);
            case 7 -> NdkScopeObserver.e(((NdkScopeObserver) target),
                    (Breadcrumb) argument);
            case 8 -> NdkScopeObserver.b(((NdkScopeObserver) target),
                    (User) argument);
            case 9 -> BufferCaptureStrategy.b((File) target,
                    (BufferCaptureStrategy) argument);
            case 10 -> ReplayExecutorService.a((Runnable) target,
                    (ReplayExecutorService) argument);
            case 11 -> PersistingScopeObserver.f(
                    (PersistingScopeObserver) target,
                    (SentryId) argument);
            case 12 -> PersistingScopeObserver.m(
                    (PersistingScopeObserver) target,
                    (Contexts) argument);
            case 13 -> PersistingScopeObserver.h(
                    (PersistingScopeObserver) target,
                    (String) argument);
            case 14 -> PersistingScopeObserver.c(
                    (PersistingScopeObserver) target,
                    (User) argument);
            case 15 -> PersistingScopeObserver.k(
                    (PersistingScopeObserver) target,
                    (SentryLevel) argument);
            case 16 -> PersistingScopeObserver.l(
                    (PersistingScopeObserver) target,
                    (Runnable) argument);
            case 17 -> PersistingScopeObserver.i(
                    (PersistingScopeObserver) target,
                    (Request) argument);
            case 18 -> PersistingScopeObserver.d(
                    (PersistingScopeObserver) target,
                    (Collection<?>) argument);
            case 19 -> PersistingScopeObserver.n(
                    (PersistingScopeObserver) target,
                    (Breadcrumb) argument);
            case 20 -> SentryFlutterReplayRecorder.f(
                    (SentryFlutterReplayRecorder) target,
                    (ScreenshotRecorderConfig) argument);
            // Setup order matters here. The worker builds an encoder and format pair, the session
            // is created from the settings and that format, and recording starts. The encoder is
            // then stored and started, onStarted runs, and only then does the latch count down, so
            // a thread waiting on it resumes after recording has begun.
            case 21 -> {
                RecorderTask task = (RecorderTask) target;
                RecorderLogger processor = task.logger;
                CountDownLatch latch = (CountDownLatch) argument;
                try {
                    ScheduledWorker scheduler = task.worker();
                    RecordingSettings recordingSettings = task.settings;

                    EncoderSetup encoderSetup = scheduler.createEncoder(recordingSettings, task);
                    MediaEncoder mediaEncoder = (MediaEncoder) encoderSetup.first;
                    MediaFormat audioEncoderFormat = (MediaFormat) encoderSetup.second;
                    task.session = new MediaRecorderSession(recordingSettings, audioEncoderFormat);
                    task.session.record.startRecording();
                    task.encoder = mediaEncoder;
                    Objects.checkNotNull(task.encoder);
                    mediaEncoder.start();
                    task.onStarted();
                    latch.countDown();

                    // Feed captured audio to the encoder; block while paused.
                    while (task.isActive()) {
                        // The pause branch is only taken once an encoder exists. Each time it is
                        // entered, PAUSE is reported and the thread blocks on resumeSignal until
                        // released, then rechecks isActive.
                        if (task.encoder != null && task.paused.get()) {
                            processor.stateListener.onStateChanged(RecordingState.PAUSE);
                            task.resumeSignal.acquire();
                        } else {
                            MediaRecorderSession mediaRecorderSession = task.session;
                            Objects.checkNotNull(mediaRecorderSession);
                            byte[] payload = mediaRecorderSession.read();
                            // An empty read encodes nothing; the loop rechecks isActive and the
                            // pause flag before reading again.
                            if (payload.length == 0)
                                continue;
                            MediaEncoder recorder = task.encoder;
                            Objects.checkNotNull(recorder);
                            recorder.encode(payload);
                        }
                    }
                } catch (Exception e) {
                    // Any failure in setup, pausing or encoding goes to the task's logger and ends
                    // the loop.
                    processor.onError(e);
                } finally {
                    // CountDownLatch.countDown has no effect once the count is zero, so the second
                    // call after a good start is harmless, while a failed setup still frees the
                    // waiting thread. release runs on every exit path.
                    latch.countDown();
                    task.release();
                }
            }
            // Encoded bytes reach the sink as a success event only when a sink is attached;
            // otherwise they are dropped.
            case 22 -> {
                NetworkTransport transport = (NetworkTransport) target;
                byte[] data = (byte[]) argument;
                EventSink reporter = (EventSink) transport.sink;
                if (reporter != null)
                    reporter.success(data);
            }
            // Sends the state's value field, not the enum itself.
            case 23 -> {
                TransportHolder t = (TransportHolder) target;
                RecordingState status = (RecordingState) argument;
                EventSink reporter = (EventSink) t.sink;
                if (reporter != null)
                    reporter.success(status.value);
            }
            // Reports error code "-1" with the exception's message, which may be null, and the
            // exception as details.
            case 24 -> {
                TransportHolder t = (TransportHolder) target;
                Exception e = (Exception) argument;
                EventSink reporter = (EventSink) t.sink;
                if (reporter != null)
                    reporter.error("-1", e.getMessage(), e);
            }
            // The argument is cast to Process and the target to InputStream, matching the second
            // constructor's field assignment.
            case 26 -> ExternalParser.b((Process) argument, (InputStream) target);
            // Any other kind lands here and is cast to AsyncProcessor and TotalCounter.
            default -> AsyncProcessor.a((AsyncProcessor) target,
                    (TotalCounter) argument);
        }
    }

    /**
     * Fixes kind 26 so callers need not pass it; note the parameter order is argument first.
     */
    public DispatchTask(Process argument, InputStream target) {
        this.kind = 26;
        this.argument = argument;
        this.target = target;
    }
}
