/*
 * Holds one employee's saved state: identity, owner, home dimension, desk and role, optional bed,
 * destination and furnace, supply chests, assigned stations, pay data and a four-slot production
 * plan. save writes it to NBT and load reads it back while migrating older data. The name is
 * normalized through EmployeeNames.migrate, a legacy single supply position is accepted and the
 * balance is clamped. Records saved with role id 3 come back paused with no stations. Production
 * slots are stored on disk by recipe id rather than by ordinal.
 */
package com.pelnelio.employment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

/** Saved employee assignment data. */
public final class EmployeeRecord {
    public final UUID id, owner; public final String dimension; public String name; public final BlockPos desk;
    public final EmployeeRole role; public BlockPos bed, destination, furnace; public static final int MAX_SUPPLIES = 16; public final List<BlockPos> supplyChests = new ArrayList<>();
    public final List<Station> stations = new ArrayList<>();
    /**
     * Job numbers 0 to count-1 are MixerRecipe ordinals, and this value, one past the last, stands
     * for the chemical station's recipe.
     */
    public static final int METH_JOB = com.pelnelio.mixing.MixerRecipe.values().length;
    /**
     * Each slot holds a job number or -1 for empty; the cursor is brought into 0..3 on load.
     */
    public final int[] productionJobs = {-1, -1, -1, -1}; public int productionCursor;
    public boolean hasProductionPlan() {
        return java.util.Arrays.stream(productionJobs).anyMatch(job -> job >= 0);
    }
    public boolean makesMeth() {
        // An employee with no plan at all counts as making the chemical recipe.
        return !hasProductionPlan() || java.util.Arrays.stream(productionJobs).anyMatch(job -> job == METH_JOB);
    }
    public static String jobLabel(int job) {
        return job < 0 ? "Empty slot" : job == METH_JOB ? "Liquid Meth Base"
                : com.pelnelio.mixing.MixerRecipe.values()[job].label;
    }
    public int balance; public long paidDay = -1L; public boolean harvest = true;
    public boolean replant = true, paused; public int status;
    public EmployeeRecord(UUID id, UUID owner, String dimension, BlockPos desk, String name, EmployeeRole role) {
        this.id = id; this.owner = owner; this.dimension = dimension; this.desk = desk.immutable(); this.name = name; this.role = role;
    }
    public record Station(BlockPos pos, String block) {}

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putUUID("Id", id); tag.putUUID("Owner", owner); tag.putString("Dimension", dimension);
        tag.putLong("Desk", desk.asLong()); tag.putString("Name", name); tag.putInt("Role", role.ordinal());
        if (bed != null) tag.putLong("Bed", bed.asLong()); tag.putLongArray("SupplyChests", supplyChests.stream().mapToLong(BlockPos::asLong).toArray());
        if (destination != null) tag.putLong("Destination", destination.asLong());
        if (furnace != null) tag.putLong("Furnace", furnace.asLong());
        tag.putInt("Balance", balance); tag.putLong("PaidDay", paidDay); tag.putBoolean("Harvest", harvest);
        tag.putBoolean("Replant", replant); tag.putBoolean("Paused", paused);
        ListTag list = new ListTag();
        for (Station station : stations) {
            CompoundTag entry = new CompoundTag(); entry.putLong("Pos", station.pos().asLong());
            entry.putString("Block", station.block()); list.add(entry);
        }
        tag.put("Stations", list);
        // Jobs are written as recipe ids with "" for empty slots, so reordering MixerRecipe does
        // not shift saved plans.
        for (int i = 0; i < 4; i++) tag.putString("ProductionJob" + i, productionJobs[i] < 0 ? ""
                : productionJobs[i] == METH_JOB ? "liquid_meth_base"
                : com.pelnelio.mixing.MixerRecipe.values()[productionJobs[i]].id);
        tag.putInt("ProductionCursor", productionCursor);
        return tag;
    }

    public static EmployeeRecord load(CompoundTag tag) {
        EmployeeRecord r = new EmployeeRecord(tag.getUUID("Id"), tag.getUUID("Owner"), tag.getString("Dimension"),
                BlockPos.of(tag.getLong("Desk")), com.pelnelio.employment.EmployeeNames.migrate(tag.getString("Name"),
                tag.getUUID("Id"), EmployeeRole.byId(tag.getInt("Role"))), EmployeeRole.byId(tag.getInt("Role")));
        if (tag.contains("Bed")) r.bed = BlockPos.of(tag.getLong("Bed"));
        // Positions are deduplicated and capped at MAX_SUPPLIES; the single Supply key is used
        // only when the list key is absent.
        if (tag.contains("SupplyChests")) for (long packed : tag.getLongArray("SupplyChests")) {
            BlockPos pos = BlockPos.of(packed);
            if (r.supplyChests.size() < MAX_SUPPLIES && !r.supplyChests.contains(pos)) r.supplyChests.add(pos);
        } else if (tag.contains("Supply")) r.supplyChests.add(BlockPos.of(tag.getLong("Supply")));
        if (tag.contains("Destination")) r.destination = BlockPos.of(tag.getLong("Destination"));
        if (tag.contains("Furnace")) r.furnace = BlockPos.of(tag.getLong("Furnace"));
        // Balance is clamped to 0..30000.
        r.balance = Math.max(0, Math.min(30000, tag.getInt("Balance")));
        r.paidDay = tag.contains("PaidDay") ? tag.getLong("PaidDay") : -1L;
        // Missing Harvest or Replant keys default to true.
        r.harvest = !tag.contains("Harvest") || tag.getBoolean("Harvest");
        r.replant = !tag.contains("Replant") || tag.getBoolean("Replant");
        // Role id 3 has no enum value, so such records load as HANDLER through byId, paused and
        // with their stations skipped.
        boolean formerCleaner = tag.getInt("Role") == 3; r.paused = formerCleaner || tag.getBoolean("Paused");
        ListTag list = tag.getList("Stations", Tag.TAG_COMPOUND);
        // Stations beyond the role's stationLimit are dropped.
        for (int i = 0; !formerCleaner && i < Math.min(list.size(), r.role.stationLimit); i++) {
            CompoundTag entry = list.getCompound(i);
            r.stations.add(new Station(BlockPos.of(entry.getLong("Pos")), entry.getString("Block")));
        }
        for (int i = 0; i < 4; i++) {
            String job = tag.getString("ProductionJob" + i);
            // An unrecognized or empty id leaves the slot at -1.
            if (job.equals("liquid_meth_base")) r.productionJobs[i] = METH_JOB; else for (com.pelnelio.mixing.MixerRecipe value : com.pelnelio.mixing.MixerRecipe.values()) if (value.id.equals(job)) r.productionJobs[i] = value.ordinal();
        }
        // floorMod wraps a negative cursor into range; for example -1 becomes 3.
        r.productionCursor = Math.floorMod(tag.getInt("ProductionCursor"), 4);
        return r;
    }
}
