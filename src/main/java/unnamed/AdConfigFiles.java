/*
 * Matches only ProcessConfig.FILE; a null or different name returns false.
 */
package unnamed;

/** Names of the ad SDK's cloud config files. */
public final class AdConfigFiles {
    public static boolean isAdConfigFile(String fileName) {
        return ProcessConfig.FILE.equals(fileName);
    }
}
