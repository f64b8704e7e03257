/* Stand-in for a compat wrapper around the platform's R extension version. */
package sdk;

public final class SdkExtensions {
    private SdkExtensions() {
    }

    public static int getVersion() {
        return android.os.ext.SdkExtensions.getExtensionVersion(30);
    }
}
