/* Stand-in for an image loader's executor type; only named in signatures. */
package loader;

public interface Executor extends java.util.concurrent.Executor {
}
