/*
 * Keeps every employee record for the server in one saved-data entry in the overworld's storage,
 * keyed by employee UUID in insertion order. Records carry their dimension as a string, and
 * lookups filter on it. Each change marks the data dirty so the next save writes the Employees
 * list. Loading passes every entry back through add, which applies name uniqueness again.
 */
package com.pelnelio.employment;

import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public final class EmploymentData extends SavedData {
  private final Map<UUID, EmployeeRecord> employees = new LinkedHashMap<>();

  /**
   * Always reads the overworld's storage, so every dimension shares one instance, created empty or
   * loaded from the "pelnelio_employment" entry on first access.
   */
  public static EmploymentData get(ServerLevel level) {
    return level
        .getServer()
        .overworld()
        .getDataStorage()
        .computeIfAbsent(
            new SavedData.Factory<>(
                EmploymentData::new, EmploymentData::load, null),
            "pelnelio_employment");
  }

  public EmployeeRecord get(UUID id) {
    return employees.get(id);
  }

  /**
   * Collects the lowercased first names of every other employee, so a record that replaces one
   * with the same id is not compared with itself, then lets EmployeeNames.unique adjust the new
   * name against them.
   */
  public void add(EmployeeRecord record) {
    Set<String> used = new HashSet<>();
    employees.values().stream()
        .filter(r -> !r.id.equals(record.id))
        .forEach(r -> used.add(EmployeeNames.firstName(r.name).toLowerCase(Locale.ROOT)));
    record.name = EmployeeNames.unique(record.name, record.id, record.role, used);
    employees.put(record.id, record);
    setDirty();
  }

  public void remove(UUID id) {
    employees.remove(id);
    setDirty();
  }

  /**
   * Results are sorted by name, giving a stable order for the desk's list.
   */
  public List<EmployeeRecord> atDesk(String dimension, BlockPos desk, UUID owner) {
    return employees.values().stream()
        .filter(
            r ->
                r.dimension.equals(dimension)
                    && r.desk.equals(desk)
                    && r.owner.equals(owner))
        .sorted(java.util.Comparator.comparing(r -> r.name))
        .toList();
  }

  /**
   * Returns the first match in insertion order; records without a bed never match, because
   * bed.equals(null) is false.
   */
  public EmployeeRecord bedOwner(String dimension, BlockPos bed) {
    return employees.values().stream()
        .filter(r -> r.dimension.equals(dimension) && bed.equals(r.bed))
        .findFirst()
        .orElse(null);
  }

  /**
   * The worker itself is excluded, so reassigning its own station or furnace is never reported as
   * taken.
   */
  public boolean stationTaken(EmployeeRecord worker, BlockPos pos) {
    return employees.values().stream()
        .anyMatch(
            r ->
                !r.id.equals(worker.id)
                    && r.dimension.equals(worker.dimension)
                    && (pos.equals(r.furnace)
                        || r.stations.stream().anyMatch(s -> s.pos().equals(pos))));
  }

  @Override
  public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
    ListTag list = new ListTag();
    employees.values().forEach(r -> list.add(r.save()));
    tag.put("Employees", list);
    return tag;
  }

  static EmploymentData load(CompoundTag tag, HolderLookup.Provider registries) {
    EmploymentData data = new EmploymentData();
    ListTag list = tag.getList("Employees", Tag.TAG_COMPOUND);
    for (int i = 0; i < list.size(); i++) {
      CompoundTag entry = list.getCompound(i);
      // Entries without an Id or Owner UUID are skipped rather than loaded.
      if (entry.hasUUID("Id") && entry.hasUUID("Owner")) data.add(EmployeeRecord.load(entry));
    }
    return data;
  }
}
