/*
 * Immutable set of stats server hosts and paths, fixed at construction. The report and upload
 * hosts are kept apart, alongside the report, config and file paths.
 */
package unnamed;

/** Stats server hosts and paths. */
public final class ServerConfig {
    public final String reportHost;
    public final String uploadHost;
    public final String reportPath;
    public final String configPath;
    public final String filePath;

    public ServerConfig(String reportHost, String uploadHost, String reportPath, String configPath, String filePath) {
        this.reportHost = reportHost;
        this.uploadHost = uploadHost;
        this.reportPath = reportPath;
        this.configPath = configPath;
        this.filePath = filePath;
    }
}
