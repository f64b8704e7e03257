/*
 * Runnable whose constructor fixes one of three jobs. Mode 0 calls listBackups or readBackup on
 * the plugin's FolderBackupStore. Mode 1 calls writeBackup, or releases a persisted URI
 * permission. Mode 2 hands its fields to ViewHierarchyEventProcessor.a. The shared Object fields
 * hold different types in each mode, so each branch casts them back. Modes 0 and 1 do their work
 * on the running thread and post the result or the error to the plugin's main handler.
 */
package app.lorretec.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import channel.ChannelCall;

import io.sentry.ILogger;
import io.sentry.android.core.ViewHierarchyEventProcessor;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import reply.ChannelReply;

public final class DocumentTask implements Runnable {
    /**
     * Holds a FolderBackupPlugin in modes 0 and 1, and a CountDownLatch in mode 2.
     */
    public final Object context;
    public final Object request;
    public final Serializable uri;
    public final Object secondUri;
    public final Object callback;
    // Selects which task run() performs.
    public final int mode;

    /**
     * Mode 2 constructor: the fields carry Sentry view-hierarchy arguments, not URIs.
     */
    public DocumentTask(AtomicReference reference, View view, List list, CountDownLatch latch, ILogger logger) {
        mode = 2;
        this.uri = reference;
        this.secondUri = view;
        this.request = list;
        this.context = latch;
        this.callback = logger;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                String uriString = (String) uri;
                ChannelCall request = (ChannelCall) this.request;
                FolderBackupPlugin plugin = (FolderBackupPlugin) this.context;
                Handler mainHandler = (Handler) plugin.mainHandler;
                FolderBackupStore backupStore = (FolderBackupStore) plugin.backupStore;
                String secondUriString = (String) this.secondUri;
                ChannelReply callback = (ChannelReply) this.callback;
                try {
                    // A missing first URI takes the failure path, because this
                    // IllegalArgumentException is caught below like any other exception.
                    if (uriString == null) throw new IllegalArgumentException("Failed requirement.");
                    Object result;
                    // listSnapshots uses only the first URI; read requires the second as well and
                    // parses both.
                    if (kotlin.jvm.internal.Intrinsics.areEqual(request.method, "listSnapshots")) {
                        Uri uri = Uri.parse(uriString);
                        result = backupStore.listBackups(uri);
                    } else {
                        if (secondUriString == null) throw new IllegalArgumentException("Failed requirement.");
                        Uri uri = Uri.parse(uriString);
                        Uri uri1 = Uri.parse(secondUriString);
                        result = backupStore.readBackup(uri, uri1);
                    }
                    // The result goes back through ResultReporter with tag 2; mode 1 uses tag 3.
                    mainHandler.post(new ResultReporter(callback, result, 2));
                } catch (Exception e) {
                    mainHandler.post(new FailureReporter(callback, e, 0));
                }
                return;
            }
            case 1: {
                String uriString = (String) this.uri;
                ChannelCall request = (ChannelCall) this.request;
                String secondUriString = (String) this.secondUri;
                FolderBackupPlugin plugin = (FolderBackupPlugin) this.context;
                Handler mainHandler = (Handler) plugin.mainHandler;
                ChannelReply callback = (ChannelReply) this.callback;
                try {
                    if (uriString == null) throw new IllegalArgumentException("Failed requirement.");
                    // Stays null unless a write runs, so a permission release reports a null
                    // result.
                    Boolean persisted = null;
                    if (kotlin.jvm.internal.Intrinsics.areEqual(request.method, "writeSnapshot")) {
                        if (secondUriString == null) throw new IllegalArgumentException("Failed requirement.");
                        FolderBackupStore backupStore = (FolderBackupStore) plugin.backupStore;
                        Uri uri = Uri.parse(uriString);
                        persisted = backupStore.writeBackup(uri, secondUriString);
                    } else {
                        ((Activity) plugin.activity).getContentResolver().releasePersistableUriPermission(
                            Uri.parse(uriString), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                    mainHandler.post(new ResultReporter(callback, persisted, 3));
                } catch (Exception e) {
                    mainHandler.post(new FailureReporter(callback, e, 1));
                }
                return;
            }
            default: {
                // Only mode 2 reaches this branch, since the constructors set no other mode.
                ViewHierarchyEventProcessor.a((AtomicReference) this.uri, (View) this.secondUri, (List) this.request,
                        (CountDownLatch) this.context, (ILogger) this.callback);
                return;
            }
        }
    }

    /**
     * Mode 0 constructor: takes the plugin before the second URI string, the reverse of the mode 1
     * constructor.
     */
    public DocumentTask(String uriString, ChannelCall request, FolderBackupPlugin plugin, String fileUri, ChannelReply callback) {
        mode = 0;
        this.uri = uriString;
        this.request = request;
        this.context = plugin;
        this.secondUri = fileUri;
        this.callback = callback;
    }

    public DocumentTask(String uriString, ChannelCall request, String json, FolderBackupPlugin plugin, ChannelReply callback) {
        mode = 1;
        this.uri = uriString;
        this.request = request;
        this.secondUri = json;
        this.context = plugin;
        this.callback = callback;
    }
}
