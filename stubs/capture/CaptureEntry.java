/* Stand-in for a media picker's stored entry: a flag and a content Uri. */
package capture;

import android.net.Uri;

public final class CaptureEntry {
    public final boolean flag;
    public final Uri uri;

    public CaptureEntry(boolean flag, Uri uri) {
        this.flag = flag;
        this.uri = uri;
    }
}
