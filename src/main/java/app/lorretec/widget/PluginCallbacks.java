/*
 * Serves the folder backup channel. listSnapshots and read run DocumentTask's read form,
 * writeSnapshot and release its write form, on the plug-in's executor; pick opens the system
 * folder picker and leaves the call pending until MainActivity gets the result.
 */
package app.lorretec.widget;

import android.app.Activity;
import android.content.Intent;

import channel.CallHandler;
import channel.CallResult;
import channel.ChannelCall;

import java.util.concurrent.Executor;

import reply.ChannelReply;

public final class PluginCallbacks implements CallHandler {
    public final FolderBackupPlugin plugin;
    public final int kind;

    public PluginCallbacks(FolderBackupPlugin plugin, int kind) {
        this.plugin = plugin;
        this.kind = kind;
    }

    @Override
    public void onMethodCall(ChannelCall call, CallResult result) {
        ChannelReply callback = (ChannelReply) result;
        String folder = (String) call.argument("folder");
        Executor executor = (Executor) plugin.executor;
        switch (call.method) {
            case "listSnapshots", "read" ->
                executor.execute(new DocumentTask(folder, call, plugin, (String) call.argument("file"), callback));
            case "writeSnapshot", "release" ->
                executor.execute(new DocumentTask(folder, call, (String) call.argument("json"), plugin, callback));
            case "pick" -> {
                plugin.pendingResult = callback;
                ((Activity) plugin.activity).startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION), 54092);
            }
            default -> callback.notImplemented();
        }
    }
}
