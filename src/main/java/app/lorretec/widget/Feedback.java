/*
 * Holds one feedback row as an immutable value: item id, title, list position, token, undoing flag
 * and expiry time. equals and hashCode cover all six fields, so two rows are equal only when every
 * field matches. FieldComparator kind 1 orders these rows by position.
 */
package app.lorretec.widget;

import java.util.Objects;

public final class Feedback {
    public final String id;
    public final String title;
    public final int position;
    public final String token;
    public final boolean undoing;
    public final long expires;

    public Feedback(int position, long expires, String id, String title, String token, boolean undoing) {
        this.id = id;
        this.title = title;
        this.position = position;
        this.token = token;
        this.undoing = undoing;
        this.expires = expires;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Feedback)) return false;
        Feedback otherFeedback = (Feedback) other;
        if (!Objects.equals(id, otherFeedback.id)) return false;
        if (!Objects.equals(title, otherFeedback.title)) return false;
        if (position != otherFeedback.position) return false;
        if (!Objects.equals(token, otherFeedback.token)) return false;
        if (undoing != otherFeedback.undoing) return false;
        return expires == otherFeedback.expires;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in the order id, title, position, token, undoing, expires. The
        // running value is multiplied by 31 before each next field is added.
        return Long.hashCode(expires) + 31 * (Boolean.hashCode(undoing) + 31 * (token.hashCode() + 31 * (position + 31 * (title.hashCode() + 31 * id.hashCode()))));
    }

    @Override
    public final String toString() {
        return "Feedback(id=" + id + ", title=" + title + ", position=" + position + ", token=" + token + ", undoing=" + undoing + ", expires=" + expires + ")";
    }
}
