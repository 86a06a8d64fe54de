/*
 * Its private constructor leaves null as the value callers pass.
 */
package common;

/** Marks a second constructor apart from the no-argument one; callers pass null. */
public final class ConstructorTag {
    private ConstructorTag() {
    }
}
