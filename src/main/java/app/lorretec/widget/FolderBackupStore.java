/*
 * Lists, reads and writes JSON backups in a document tree identified by a tree Uri, and every
 * entry point rejects a non-tree Uri. writeBackup names each file from a per-installation id and a
 * UTC timestamp. It writes under a hidden partial name, renames the file into place, then prunes
 * older automatic backups from the same installation. listBackups returns every name the class
 * pattern accepts, including files that are not automatic backups.
 */
package app.lorretec.widget;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;

import androidx.annotation.NonNull;


import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.text.Charsets;
import kotlin.text.Regex;

public final class FolderBackupStore {
    /**
     * Regex.matches requires the whole name to fit. "trayzero-backup-x.json" passes, while
     * ".trayzero-auto-x.json.partial" fails on its leading dot and trailing suffix.
     */
    public static final Regex BACKUP_NAME_PATTERN = new Regex(
        "trayzero-(auto|backup)-.*\\.json"
    );

    public final Context context;
    public FolderBackupStore(@NonNull Context context) {
        this.context = context;
    }

    @NonNull
    public final ArrayList<Map<String, Object>> listBackups(@NonNull Uri backupDirectory) throws IOException {
        if (!DocumentsContract.isTreeUri(backupDirectory)) throw new IllegalArgumentException("Failed requirement.");
        // Only direct children of the tree's root document are queried, so nested folders are
        // never searched.
        final Uri documents = DocumentsContract.buildChildDocumentsUriUsingTree(
            backupDirectory,
            DocumentsContract.getTreeDocumentId(backupDirectory)
        );
        final ArrayList<Map<String, Object>> backups = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(
            documents,
            new String[]{
                DocumentsContract.Document.COLUMN_DOCUMENT_ID,
                DocumentsContract.Document.COLUMN_DISPLAY_NAME,
                DocumentsContract.Document.COLUMN_LAST_MODIFIED,
                DocumentsContract.Document.COLUMN_MIME_TYPE,
            },
            null,
            null,
            null
        )) {
            // A null cursor throws IllegalStateException. Try-with-resources closes the cursor on
            // every path.
            if (cursor == null) throw new IllegalStateException("Cannot list backup folder");
            while (cursor.moveToNext()) {
                final String name = cursor.getString(1);
                // Rows with no display name and rows of the directory MIME type are skipped before
                // the name is matched.
                if (name == null
                    || Objects.equals(cursor.getString(3), DocumentsContract.Document.MIME_TYPE_DIR)) {
                    continue;
                }
                if (BACKUP_NAME_PATTERN.matches(name)) {
                    final String id = cursor.getString(0);
                    final Uri file = DocumentsContract.buildDocumentUriUsingTree(backupDirectory, id);
                    // The id is the full document Uri as a string, which can later be passed to
                    // readBackup as backupFile. modified is 0 when the provider has no value.
                    // Results keep the cursor's order and are not sorted.
                    backups.add(kotlin.collections.MapsKt.mapOf(new Pair[]{
                        new Pair<>("id", file.toString()),
                        new Pair<>("name", name),
                        new Pair<>("modified", cursor.isNull(2) ? 0L : cursor.getLong(2))
                    }));
                }
            }
        }
        return backups;
    }

    @NonNull
    public final String readBackup(@NonNull Uri backupDirectory, @NonNull Uri backupFile)
        throws IOException {
        // The file Uri must be under the same authority as the folder. No other check ties the
        // file to the folder.
        if (!DocumentsContract.isTreeUri(backupDirectory)
            || !Objects.equals(backupFile.getAuthority(), backupDirectory.getAuthority())) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        try (InputStream source = context.getContentResolver().openInputStream(backupFile)) {
            if (source == null) throw new IllegalStateException("Cannot read backup");
            // Starts with at least 8192 bytes, or more when the stream reports more available, so
            // most reads need no regrowth.
            final ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.max(8192, source.available()));
            kotlin.io.ByteStreamsKt.copyTo(source, buffer, 8192);
            return new String(buffer.toByteArray(), Charsets.UTF_8);
        }
    }

    public final boolean writeBackup(@NonNull Uri backupDirectory, @NonNull String backupJson)
        throws IOException {
        if (!DocumentsContract.isTreeUri(backupDirectory)) throw new IllegalArgumentException("Failed requirement.");
        // Files in the no-backup directory are left out of Android Auto Backup, so the id stays
        // with this installation.
        final File hostIdentity = new File(context.getNoBackupFilesDir(), "folder-backup-device-id");
        final String installationId;
        if (hostIdentity.exists()) {
            installationId = kotlin.io.FilesKt.readText(hostIdentity, kotlin.text.Charsets.UTF_8);
            // An existing id file must hold exactly 32 lowercase hex characters. A trailing
            // newline or uppercase letter throws IllegalArgumentException, and no backup is
            // written.
            if (!Pattern.compile("[a-f0-9]{32}").matcher(installationId).matches()) {
                throw new IllegalArgumentException("Failed requirement.");
            }
        } else {
            // UUID.toString gives lowercase hex with four dashes. Removing the dashes leaves 32
            // characters, which passes the check above on later runs.
            installationId = UUID.randomUUID().toString().replace("-", "");
            kotlin.io.FilesKt.writeText(hostIdentity, installationId, kotlin.text.Charsets.UTF_8);
        }
        final String prefix = "trayzero-auto-" + installationId + "-";
        // The pattern gives 8 date digits, "T", 9 time digits down to milliseconds, then "Z". The
        // name then becomes prefix + that stamp + "-" + 32 hex + ".json", which is exactly the
        // shape historyPattern expects.
        final DateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmssSSS'Z'", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        final String fileName = prefix + format.format(new Date()) + "-"
            + UUID.randomUUID().toString().replace("-", "") + ".json";
        final Uri treeRoot = DocumentsContract.buildDocumentUriUsingTree(
            backupDirectory,
            DocumentsContract.getTreeDocumentId(backupDirectory)
        );
        // The leading dot and ".partial" suffix keep the file out of both name patterns until it
        // is complete.
        final Uri createdFile = DocumentsContract.createDocument(
            context.getContentResolver(),
            treeRoot,
            "application/json",
            "." + fileName + ".partial"
        );
        if (createdFile == null) throw new IllegalStateException("Cannot create backup");
        try {
            try (OutputStream target = context.getContentResolver().openOutputStream(createdFile, "w")) {
                if (target == null) throw new IllegalStateException("Cannot write backup");
                target.write(backupJson.getBytes(Charsets.UTF_8));
                target.flush();
            }
            // Renaming publishes the finished file under its final name. A null result means the
            // provider cannot rename, so the write is treated as failed.
            if (DocumentsContract.renameDocument(
                context.getContentResolver(),
                createdFile,
                fileName
            ) == null) {
                throw new IllegalStateException("The folder provider cannot publish backups");
            }
        } catch (Throwable error) {
            try {
                DocumentsContract.deleteDocument(context.getContentResolver(), createdFile);
            } catch (Exception ignored) {
                // Partial files are ignored by listBackups.
            }
            throw error;
        }
        // From here on, failures return false instead of throwing, because the new backup is
        // already published.
        try {
            // Only this installation's automatic names match. Other installations' files and
            // "trayzero-backup-" files are never deleted.
            final Pattern historyPattern = Pattern.compile(
                Pattern.quote(prefix) + "[0-9]{8}T[0-9]{9}Z-[a-f0-9]{32}\\.json"
            );
            final Uri documents = DocumentsContract.buildChildDocumentsUriUsingTree(
                backupDirectory,
                DocumentsContract.getTreeDocumentId(backupDirectory)
            );
            final ArrayList<Pair<String, Uri>> history = new ArrayList<>();
            try (Cursor cursor = context.getContentResolver().query(
                documents,
                new String[]{
                    DocumentsContract.Document.COLUMN_DOCUMENT_ID,
                    DocumentsContract.Document.COLUMN_DISPLAY_NAME,
                },
                null,
                null,
                null
            )) {
                if (cursor == null) throw new IllegalStateException("Cannot list backup history");
                while (cursor.moveToNext()) {
                    final String existingName = cursor.getString(1);
                    final Uri existingFile = DocumentsContract.buildDocumentUriUsingTree(backupDirectory, cursor.getString(0));
                    // The file just written is left out, so pruning only ever counts earlier
                    // backups.
                    if (historyPattern.matcher(existingName).matches()
                        && !existingName.equals(fileName)) {
                        history.add(new Pair<>(existingName, existingFile));
                    }
                }
            }
            // Keeps the nine newest earlier backups and deletes the rest.
            boolean pruned = true;
            // Every candidate shares the same prefix and is followed by a fixed-width UTC stamp,
            // so name order is time order. The 32-hex suffix only matters for two stamps in the
            // same millisecond.
            for (Pair<String, Uri> oldBackup : (List<Pair<String, Uri>>) kotlin.collections.CollectionsKt.drop(
                kotlin.collections.CollectionsKt.sortedWith(
                    history,
                    new FieldComparator(0)
                ),
                9
            )) {
                try {
                    if (!DocumentsContract.deleteDocument(context.getContentResolver(), oldBackup.getSecond())) pruned = false;
                } catch (Exception ignored) {
                    pruned = false;
                }
            }
            // True when no deletion failed or threw; any failure in this step makes it false.
            return pruned;
        } catch (Exception ignored) {
            return false;
        }
    }
}
