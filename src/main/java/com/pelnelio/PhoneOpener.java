/*
 * Stores one settable callback; open runs it, or does nothing while unset.
 */
package com.pelnelio;

public class PhoneOpener {
    private static Runnable opener;

    public static void setOpener(Runnable r) {
        opener = r;
    }

    public static void open() {
        if (opener != null) opener.run();
    }
}
