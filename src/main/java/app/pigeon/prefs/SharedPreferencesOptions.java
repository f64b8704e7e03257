/*
 * Immutable pair of a file name and a DataStore flag with value equality: equals and hashCode both
 * go through toList, so two options with the same name and flag compare equal and hash alike.
 */
package app.pigeon.prefs;

import java.util.List;

public final class SharedPreferencesOptions {

    public final String fileName;
    public final boolean useDataStore;

    public SharedPreferencesOptions(String fileName, boolean useDataStore) {
        this.fileName = fileName;
        this.useDataStore = useDataStore;
    }

    /**
     * Element order is fileName, then the boxed useDataStore flag; equals compares these lists
     * position by position.
     */
    public final List toList() {
        Object[] values = new Object[2];
        values[0] = this.fileName;
        values[1] = this.useDataStore;
        return android.support.v4.media.session.a_2.R(values);
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof SharedPreferencesOptions)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        return a.a_2.l((Object) toList(), (Object) ((SharedPreferencesOptions) obj).toList());
    }

    @Override
    public final int hashCode() {
        return toList().hashCode();
    }

    @Override
    public final String toString() {
        return "SharedPreferencesPigeonOptions(fileName="+ fileName +", useDataStore="+ useDataStore +")";
    }
}
