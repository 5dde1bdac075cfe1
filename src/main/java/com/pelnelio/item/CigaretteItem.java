/*
 * Cigar subclass that passes 0 to the cigar constructor and sets its own burn and tip values.
 */
package com.pelnelio.item;

import net.minecraft.world.item.Item;

public class CigaretteItem extends CigarItem {
    public CigaretteItem(Item.Properties p) { super(p, 0); }

    public int burnTicks() { return 3600; } // burns out in 3 min
    protected double tipStart() { return 7.5; }
    protected double tipStep() { return 0.75; }
}
