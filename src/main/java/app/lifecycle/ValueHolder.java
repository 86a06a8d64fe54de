/*
 * Serializable base for types that expose a value and a validity flag.
 */
package app.lifecycle;

import java.io.Serializable;

public abstract class ValueHolder implements Serializable {
    public abstract Object getValue();
    public abstract boolean isValid();
}
