/*
 * Mutable int wrapper, so several pieces of code can share and update one value.
 */
package unnamed;

public final class IntHolder {
    public int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
