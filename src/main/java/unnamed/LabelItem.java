/*
 * Adds one public, mutable label field to FileItem2 and no behaviour.
 */
package unnamed;

/** A listed item sorted by its label (an installed app's name). */
public class LabelItem extends FileItem2 {
    public String label;
}
