/* State that the widget helpers may share. */
package app.lorretec.widget2;

public final class SharedState {
}
