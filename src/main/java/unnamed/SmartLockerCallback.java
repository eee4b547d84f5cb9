package unnamed;

/** What the smart locker calls back into the app. */
public final class SmartLockerCallback {
}
