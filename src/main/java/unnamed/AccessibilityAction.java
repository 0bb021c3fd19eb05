/*
 * Value type pairing a label with an Action; equality, hashing and the string form are all derived
 * from these two fields.
 */
package unnamed;

import java.util.Objects;

public final class AccessibilityAction {
    public final String label;

    public final Action action;

    public AccessibilityAction(String label, Action action) {
        this.label = label;
        this.action = action;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality compares label and action through Objects.equals, so two instances with equal
        // fields are interchangeable.
        if (this == obj)
            return true;

        if (!(obj instanceof AccessibilityAction))
            return false;

        AccessibilityAction other = (AccessibilityAction) obj;
        if (!Objects.equals(this.label, other.label))
            return false;

        if (!Objects.equals(this.action, other.action))
            return false;

        return true;
    }

    @Override
    public final int hashCode() {
        // Uses the same fields as equals, with a null field counted as 0, so a null label and a
        // null action give 0 * 31 + 0 = 0.
        int hash = label != null ? label.hashCode() : 0;
        hash = (hash * 31 + (action != null ? action.hashCode() : 0));
        return hash;
    }

    @Override
    public final String toString() {
        // Prints as AccessibilityAction(label=Open, action=...), with a null field shown as null.
        return "AccessibilityAction(label=" + this.label + ", action=" + this.action + ')';
    }
}
