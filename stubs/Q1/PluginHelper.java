/* Stand-in for the engine's plug-in helper that the host activity may hold. */
package Q1;

public final class PluginHelper {
}
