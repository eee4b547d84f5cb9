/*
 * Unchecked exception that carries only a message, for settings code.
 */
package unnamed;

final class SettingException extends RuntimeException {
    SettingException(String msg) {
        super(msg);
    }
}
