/*
 * Gathers several small helpers behind one class: reflective ViewModel creation, Gson-style
 * empty-collection construction chosen by `kind`, a resolver lookup, and searches of the app's APK
 * files for bundled native libraries. The APK searches all start from findApkPaths, which lists
 * the base APK and then any split APKs. findLibrary hands back an open ZipFile inside its result,
 * while findLibraryNames only collects the ABI directory names. Only construct reads `kind`. The
 * other instance methods behave the same for every instance.
 */
package a1;

import S0.Executor;

import Y.Lookup;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.k_2;
import com.google.gson.r_2;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.internal.ObjectConstructor;

import e0.ResourceUtils;

import i0.ViewModelExtras;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import q2.KotlinClass;

public class ObjectFactory implements
        ViewModelProvider.Factory,
        ObjectConstructor,
        r_2,
        k_2,
        e3.ResolverProvider {
    /**
     * Shared instance that other code may set and read. Nothing in this class assigns it.
     */
    public static ObjectFactory instance;

    /**
     * Chooses which collection construct() builds. Values 12 to 19 each map to one type, and any
     * other value falls through to ConcurrentSkipListMap.
     */
    public final int kind;

    public ObjectFactory(int kind) {
        this.kind = kind;
    }

    /**
     * Does nothing for a null argument, and swallows an IOException from close so the caller never
     * sees it.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    /**
     * Looks for "lib/<abi>/<libraryName>" in each APK, trying the ABIs in the order of
     * androidAbis, and returns the first hit wrapped in a Lookup. For example, with abis
     * {"arm64-v8a", "armeabi-v7a"} and "libfoo.so", the path "lib/arm64-v8a/libfoo.so" is checked
     * first. The returned Lookup holds the still-open ZipFile, so whoever takes the result owns
     * closing it. Returns null when no APK has a match or androidAbis is empty.
     */
    public static Lookup findLibrary(Context context, String[] androidAbis, String libraryName, Executor logger) {
        String[] apkPaths = findApkPaths(context);

        ZipFile zipFile;
        for (String apkPath : apkPaths) {

            zipFile = null;
            // Opening is retried up to five times. If all five attempts fail, zipFile stays null
            // and this APK is skipped.
            for (int i = 0; i < 5; i++) {
                try {
                    zipFile = new ZipFile(new File(apkPath), ZipFile.OPEN_READ);
                    break;
                } catch (IOException _e) {
                    // try several times
                }
            }

            if (zipFile != null) {
                for (int i = 0; i < 5; i++) {
                    for (String androidAbi : androidAbis) {
                        String libraryPath = "lib" + File.separatorChar + androidAbi + File.separatorChar + libraryName;
                        logger.log("Looking for %s in APK %s...", new Object[]{libraryPath, apkPath});
                        ZipEntry entry = zipFile.getEntry(libraryPath);
                        // On a hit the archive is deliberately left open, because the entry can
                        // only be read through its ZipFile.
                        if (entry != null) {
                            Lookup library = new Lookup(5);
                            library.zipFile = zipFile;
                            library.entry = entry;
                            return library;
                        }
                    }
                }
                // Reached only when no ABI matched, so this archive is closed before moving on to
                // the next APK.
                try {
                    zipFile.close();
                } catch (IOException _e) {
                    // fine, ignore
                }
            }

        }
        return null;
    }

    /**
     * Returns the names of the ABI directories under lib/ that contain an entry named exactly
     * `start`. For example, entries lib/x86/libx.so and lib/arm64-v8a/libx.so with start "libx.so"
     * give {"x86", "arm64-v8a"}. APKs that cannot be opened are skipped.
     */
    public static String[] findLibraryNames(Context context, String start) {
        // `start` is inserted as regex text, not quoted, so characters such as '.' keep their
        // regex meaning. matches() requires the whole entry name to fit the pattern, so deeper
        // paths are rejected.
        Pattern pattern = Pattern.compile("lib" + File.separatorChar + "([^\\" + File.separatorChar + "]*)" + File.separatorChar + start);

        // The HashSet merges an ABI found in several APKs into one name, and the returned array
        // has no defined order.
        Set<String> results = new HashSet<>();
        ZipFile zipFile;
        for (String apkPath : findApkPaths(context)) {
            zipFile = null;
            try {
                zipFile = new ZipFile(new File(apkPath), ZipFile.OPEN_READ);
            } catch (IOException e) {
                continue;
            }

            for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();

                Matcher matcher = pattern.matcher(entry.getName());
                if (matcher.matches()) {
                    results.add(matcher.group(1));
                }
            }
            try {
                zipFile.close();
            } catch (IOException _e) {
                // fine, ignore
            }
        }
        return results.toArray(new String[results.size()]);
    }

    /**
     * The base APK always comes first, followed by the split APKs in the order the system lists
     * them. For example, two splits give a three-element array.
     */
    public static String[] findApkPaths(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String[] splitSourceDirs = applicationInfo.splitSourceDirs;
        if (splitSourceDirs == null || splitSourceDirs.length == 0) {
            return new String[]{applicationInfo.sourceDir};
        }
        String[] apkPaths = new String[1 + splitSourceDirs.length];
        apkPaths[0] = applicationInfo.sourceDir;
        System.arraycopy(splitSourceDirs, 0, apkPaths, 1, splitSourceDirs.length);
        return apkPaths;
    }

    /**
     * Calls the model class's no-argument constructor by reflection. A missing, inaccessible or
     * abstract constructor is wrapped in a RuntimeException that names the class.
     */
    @Override
    public ViewModel create(Class modelClass) {
        try {
            return (ViewModel) modelClass.getDeclaredConstructor().newInstance();
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        } catch (InstantiationException e) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        } catch (InvocationTargetException e) {
            // passed on unchecked and unwrapped into a RuntimeException
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns the same no-op resolver whatever tagName is given.
     */
    @Override
    public e3.Resolver resolver(String tagName) {
        return app.lorretec.widget2.NoopResolver.INSTANCE;
    }

    /**
     * The extras are ignored, and creation goes through the reflective one-argument path.
     */
    @Override
    public ViewModel create(Class modelClass, ViewModelExtras extras) {
        return create(modelClass);
    }

    /**
     * Turns the KotlinClass into a Java Class with ResourceUtils and then takes the same
     * reflective path.
     */
    @Override
    public ViewModel create(KotlinClass modelClass, ViewModelExtras extras) {
        return create(ResourceUtils.getJavaClass(modelClass), extras);
    }

    /**
     * Each call returns a new, empty collection. For example, kind 15 gives a LinkedTreeMap and
     * kind 0 gives a ConcurrentSkipListMap.
     */
    @Override
    public Object construct() {
        switch (kind) {
            case 12:
                return new ConcurrentHashMap<>();
            case 13:
                return new TreeMap<>();
            case 14:
                return new LinkedHashMap<>();
            case 15:
                return new LinkedTreeMap<>();
            case 16:
                return new TreeSet<>();
            case 17:
                return new LinkedHashSet<>();
            case 18:
                return new ArrayDeque<>();
            case 19:
                return new ArrayList<>();
            default:
                return new ConcurrentSkipListMap<>();
        }
    }

    /**
     * Generic erasure makes the cast to T unchecked at runtime, so any Throwable, checked ones
     * included, is rethrown exactly as given. The declared RuntimeException return never happens;
     * it only lets callers write `throw sneakyThrow(e)`.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
