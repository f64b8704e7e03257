/* Stand-in for a media picker's list of stored entries. */
package capture;

import java.util.ArrayList;

public final class CaptureList {
    public final ArrayList<CaptureEntry> entries = new ArrayList<>();
}
