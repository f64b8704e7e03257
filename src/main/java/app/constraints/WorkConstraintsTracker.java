/*
 * Holds one tracker per device condition and answers whether a piece of work, named by a string,
 * may run now. The constructor builds seven trackers. All of them take their source from
 * ConstraintRegistry.getInstance using the application context, and four of them share the same
 * network-state source. replaceWork detaches every tracker's listener, installs the new work
 * specs, then attaches this object as listener again. isWorkAllowed and reset read or clear the
 * trackers' work lists. All three methods hold the same lock, so none of them sees another halfway
 * through.
 */
package app.constraints;

import controllers.ConstraintListener;
import controllers.ConstraintTracker;
import controllers.ConstraintTrackerBase;
import controllers.ConstraintTrackerFactory;
import controllers.NetworkConstraintTracker;

import trackers.BatteryChargingTracker;
import trackers.BatteryNotLowTracker;
import trackers.ConstraintRegistry;
import trackers.NetworkStateTracker;
import trackers.StorageNotLowTracker;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;

import log.Logger;

import transport.TransportHolder;

/**
 * Implements ConstraintListener so replaceWork can attach this object to each tracker.
 */
public final class WorkConstraintsTracker implements ConstraintListener {
    public static final String TAG = Logger.tag("WorkConstraintsTracker");
    public final WorkConstraintsCallback listener;
    /**
     * Fixed at construction; isWorkAllowed scans it in this order, so the first blocking tracker
     * in the array is the one logged.
     */
    public final ConstraintTrackerBase[] trackers;
    /**
     * Shared by every public method so listener swaps, spec updates and work-list reads never
     * interleave.
     */
    public final Object lock;

    public WorkConstraintsTracker(Context context, TransportHolder tracker,
                                  WorkConstraintsCallback listener) {
        Context appContext = context.getApplicationContext();

        this.listener = listener;
        // The registry is queried once per tracker with identical arguments; the integer passed to
        // each NetworkConstraintTracker differs per entry and is kept as given.
        this.trackers = new ConstraintTrackerBase[]{
                new NetworkConstraintTracker((BatteryChargingTracker) ConstraintRegistry.getInstance(
                        appContext, tracker).batteryChargingTracker, 0),
                new NetworkConstraintTracker((BatteryNotLowTracker) ConstraintRegistry.getInstance(
                        appContext, tracker).batteryNotLowTracker, 1),
                new NetworkConstraintTracker((StorageNotLowTracker) ConstraintRegistry.getInstance(
                        appContext, tracker).storageNotLowTracker, 4),
                new NetworkConstraintTracker((NetworkStateTracker) ConstraintRegistry.getInstance(
                        appContext, tracker).networkStateTracker, 2),
                new NetworkConstraintTracker((NetworkStateTracker) ConstraintRegistry.getInstance(
                        appContext, tracker).networkStateTracker, 3),
                new ConstraintTracker((NetworkStateTracker) ConstraintRegistry.getInstance(
                        appContext, tracker).networkStateTracker),
                new ConstraintTrackerFactory((NetworkStateTracker) ConstraintRegistry.getInstance(
                        appContext, tracker).networkStateTracker)
        };
        this.lock = new Object();
    }

    /**
     * Returns false if any tracker currently holding a value constrains the given work.
     */
    public final boolean isWorkAllowed(String workTags) {
        synchronized (this.lock) {
            for (ConstraintTrackerBase tracker : this.trackers) {
                Object currentValue = tracker.currentValue;
                // A tracker whose currentValue is still null never blocks, and isConstrained is
                // only called with a non-null value. For example, if a tracker holds a constrained
                // value and its workIds contain "a", isWorkAllowed("a") returns false, while "b"
                // moves on to the next tracker.
                if (currentValue != null && tracker.isConstrained(currentValue)
                        && tracker.workIds.contains(workTags)) {
                    Logger.get().debug(TAG, "Work "
                            + workTags
                            + " constrained by "
                            + tracker.getClass()
                            .getSimpleName());
                    return false;
                }
            }
            // Reached when no tracker blocks, including when every tracker's value is null or the
            // array holds no matching work id.
            return true;
        }
    }

    /**
     * Runs three passes in order: clear listeners, set specs, reattach this object.
     */
    public final void replaceWork(Collection workSpecs) {
        synchronized (this.lock) {
            ConstraintTrackerBase[] kCounter = this.trackers;
            int length = kCounter.length;

            for (int i = 0; i < length; ++i) {
                ConstraintTrackerBase tracker = kCounter[i];
                ConstraintListener currentListener = tracker.listener;
                // A tracker with an attached listener has it cleared and is then notified with
                // null and its current value, so the specs change while the tracker is not linked
                // to this object.
                if (currentListener != null) {
                    tracker.listener = null;
                    tracker.notifyListener(null, tracker.currentValue);
                }
            }

            ConstraintTrackerBase[] trackers = this.trackers;
            length = trackers.length;

            for (int i = 0; i < length; ++i) {
                ConstraintTrackerBase tracker = trackers[i];
                tracker.setWorkSpecs(workSpecs);
            }

            // Reads the same array as the first pass, so both passes cover the same number of
            // trackers.
            kCounter = this.trackers;
            length = trackers.length;

            for (int i = 0; i < length; ++i) {
                ConstraintTrackerBase tracker = kCounter[i];
                ConstraintListener currentListener = tracker.listener;
                // Trackers already pointing at this object are skipped; any other tracker is
                // pointed at this object and notified with its current value.
                if (currentListener != this) {
                    tracker.listener = this;
                    tracker.notifyListener(this, tracker.currentValue);
                }
            }
        }
    }

    /**
     * Only trackers with a non-empty work list are touched. For those, the list is cleared and the
     * tracker is removed from its source's listeners. Trackers with empty lists keep any source
     * registration and listener they have.
     */
    public final void reset() {
        synchronized (this.lock) {
            ConstraintTrackerBase[] trackers = this.trackers;
            int length = trackers.length;

            for (int i = 0; i < length; ++i) {
                ConstraintTrackerBase tracker = trackers[i];
                ArrayList activeWorkList = tracker.workIds;
                if (!activeWorkList.isEmpty()) {
                    activeWorkList.clear();
                    tracker.source.removeListener(tracker);
                }
            }
        }
    }
}
