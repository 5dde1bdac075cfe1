/*
 * Lists the three employee roles with display label, hiring cost, daily wage and station limit;
 * byId maps stored ordinals back, using HANDLER when the ordinal is out of range.
 */
package com.pelnelio.employment;

public enum EmployeeRole {
    BOTANIST("Botanist", 30, 2, 8), CHEMIST("Chemist", 40, 3, 4), HANDLER("Handler", 25, 2, 5);
    public final String label; public final int hiringCost, dailyWage, stationLimit;
    EmployeeRole(String label, int hiringCost, int dailyWage, int stationLimit) {
        this.label = label; this.hiringCost = hiringCost; this.dailyWage = dailyWage; this.stationLimit = stationLimit;
    }
    public static EmployeeRole byId(int id) { return id >= 0 && id < values().length ? values()[id] : HANDLER; }
}
