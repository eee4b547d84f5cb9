package unnamed;

/** An entry of ScanCache's entry list. */
public final class ScanEntry {
}
