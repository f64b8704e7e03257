/* Where the Today widget's footer leads, with its label. */
package app.lorretec.widget;

import app.lorretec.R;

public enum TodayDestination {
    PLAN(R.string.widget_destination_plan),
    PROCESS(R.string.widget_destination_process),
    CAPTURE(R.string.widget_destination_capture),
    TURN_ON(R.string.widget_destination_turn_on);

    public final int labelRes;

    TodayDestination(int labelRes) {
        this.labelRes = labelRes;
    }
}
