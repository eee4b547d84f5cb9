package unnamed;

/** An item sorted by its label. */
public class LabelItem {
    public String label;
}
