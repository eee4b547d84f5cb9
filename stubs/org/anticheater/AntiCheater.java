// Stand-in for the anti-cheat SDK: keeps the device-id delegate; never checks anything.
package org.anticheater;

public final class AntiCheater {
    static Object delegate;

    public static void setShumengDelegate(Object d) {
        delegate = d;
    }
}
