package unnamed;

/** The app-wide reporter. */
public final class ReporterImpl extends Reporter {
}
