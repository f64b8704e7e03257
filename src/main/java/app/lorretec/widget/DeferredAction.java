/* Runs a tile's action once the device is unlocked; kind 5 launches capture. */
package app.lorretec.widget;

import app.lorretec.CaptureTileService;

public final class DeferredAction implements Runnable {
    public final Object target;
    public final int kind;

    public DeferredAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((CaptureTileService) target).launchCapture();
    }
}
