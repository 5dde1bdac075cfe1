/*
 * Gives each employee a readable first name. It picks from a fixed list indexed by the UUID,
 * parses stored "Name - Role" labels and migrates older or malformed labels. A uniqueness pass
 * falls back first to the fixed list and then to generated syllable names. Every returned label
 * has the form first name, " - ", role label.
 */
package com.pelnelio.employment;

import java.util.Locale;
import java.util.Set;
import java.util.UUID;

/** Stable employee first names derived from the employee id, shown with a role suffix. */
public final class EmployeeNames {
    /**
     * Exactly 32 names; forEmployee indexes this array and unique tries them in this order.
     */
    private static final String[] FIRST_NAMES = {
            "Aurelius", "Balthazar", "Octavian", "Theophilus", "Peregrine", "Lysander", "Cornelius",
            "Seraphina", "Euphemia", "Isadora", "Hieronymus", "Ambrosius", "Ophelia", "Eustace",
            "Leocadia", "Quintilian", "Anastasius", "Celestine", "Demetrius", "Eulalia", "Florimond",
            "Gervasius", "Honoria", "Ignatius", "Jocasta", "Leontine", "Melisande", "Nicanor",
            "Ottilie", "Philomena", "Rosamund", "Theodosia"
    };
    private static final String[] SYLLABLES = {
            "va","lo","ri","the","ma","no","se","phi","ca","lu","be","do","mi","ze","ra","ni"
    };
    private EmployeeNames() {}

    public static String forEmployee(UUID id) {
        // floorMod keeps the index in 0..31 even when the high UUID bits are negative, so the same
        // id always yields the same name.
        return FIRST_NAMES[Math.floorMod(id.getMostSignificantBits(), FIRST_NAMES.length)];
    }

    public static String firstName(String display) {
        // Takes the text before the first run of spaces or hyphens, so "Octavian - Chemist" gives
        // "Octavian"; an empty string yields "".
        return display.strip().split("[\\s-]+", 2)[0];
    }

    /** Migrates the former role labels (and malformed/empty names) to an id-derived first name. */
    public static String migrate(String name, UUID id, EmployeeRole role) {
        String first = name.isBlank()
                || name.matches(".* - (Botanist|Chemist|Handler|Cleaner) [0-9a-fA-F]{4}$")
                ? forEmployee(id) : firstName(name);
        // Rejects tokens with digits or other symbols; for example "R2" falls back to the
        // id-derived name.
        if (!first.matches("[A-Za-z]+")) first = forEmployee(id);
        return first + " - " + role.label;
    }

    /** Never accept two employees with the same first name. */
    public static String unique(String preferred, UUID id, EmployeeRole role, Set<String> used) {
        String first = firstName(migrate(preferred, id, role));
        // The candidate is compared lowercased, so entries in used only match if they are
        // lowercase first names.
        if (!used.contains(first.toLowerCase(Locale.ROOT))) return first + " - " + role.label;
        for (String candidate : FIRST_NAMES)
            if (!used.contains(candidate.toLowerCase(Locale.ROOT))) return candidate + " - " + role.label;
        // All thirty-two were already taken: generate syllable-based names until one is free.
        for (long n = 0;; n++) {
            StringBuilder candidate = new StringBuilder("Aurel");
            long value = n;
            do {
                candidate.append(SYLLABLES[(int) (value % SYLLABLES.length)]);
                // Subtracting one after the division lets every syllable count occur, so different
                // n values never produce the same digit sequence.
                value = value / SYLLABLES.length - 1;
            } while (value >= 0);
            candidate.append("ius");
            if (!used.contains(candidate.toString().toLowerCase(Locale.ROOT)))
                return candidate + " - " + role.label;
        }
    }
}
