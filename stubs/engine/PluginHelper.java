/* Stand-in for the engine's plug-in helper that the host activity may hold. */
package engine;

public final class PluginHelper {
}
