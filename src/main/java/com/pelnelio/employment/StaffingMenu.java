/*
 * Runs a server-driven management screen for employees, opened either from a staffing desk
 * (listing the player's employees there) or from one employee entity. refresh reads the selected
 * EmploymentData record and packs it into twenty synced integers plus named icons in nine locked
 * slots. Player actions arrive only as button ids through clickMenuButton or through
 * configureProduction. Each action re-checks stillValid and ownership, changes the record, marks
 * the store dirty and refreshes. The instance built by TYPE never gets a manager, so its checks
 * short-circuit.
 */
package com.pelnelio.employment;

import com.pelnelio.villager.CustomerNetwork;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

/**
 * Staffing menu with nine locked icon slots. All controls are buttons; no slot accepts or gives items.
 */
public final class StaffingMenu extends AbstractContainerMenu {
    public static final MenuType<StaffingMenu> TYPE =
            new MenuType<>(StaffingMenu::new, FeatureFlags.DEFAULT_FLAGS);
    /**
     * Data layout: 0 record shown, 1 desk mode, 2 roster size, 3 to 15 record fields, 16 to 19 the
     * four production jobs.
     */
    public static final int FIELD_COUNT = 20;

    public final ContainerData data = new SimpleContainerData(FIELD_COUNT);
    /**
     * Slot 0 holds the summary paper; slots 1 to 8 hold station maps.
     */
    private final SimpleContainer icons = new SimpleContainer(9);
    /**
     * Null on an instance built through TYPE; openDesk and openEmployee set it.
     */
    private ServerPlayer manager;
    /**
     * Exactly one of desk and entityContext is set by the open methods, and desk being non-null
     * selects desk-roster mode everywhere.
     */
    private BlockPos desk;
    private UUID selected;
    private UUID entityContext;

    public StaffingMenu(int id, Inventory inventory) {
        super(TYPE, id);
        addDataSlots(data);
        for (int i = 0; i < 9; i++) {
            // Slots sit 39 px apart from x=20, so slot 8 is at x=332; both overrides return false,
            // making the icons display-only.
            addSlot(new Slot(icons, i, 20 + i * 39, 184) {
                @Override public boolean mayPlace(ItemStack stack) { return false; }
                @Override public boolean mayPickup(Player player) { return false; }
            });
        }
    }

    public static void register() {}

    /** Opens the management tab for the player's employees at this desk. */
    public static void openDesk(ServerPlayer player, BlockPos pos) {
        player.openMenu(new SimpleMenuProvider((id, inventory, ignored) -> {
            StaffingMenu menu = new StaffingMenu(id, inventory);
            menu.manager = player;
            // Stores an immutable copy so a mutable position passed by the caller cannot later
            // move the desk.
            menu.desk = pos.immutable();
            List<EmployeeRecord> roster = menu.roster();
            // Preselects the first employee; with an empty roster nothing is selected and refresh
            // shows no record.
            if (!roster.isEmpty()) menu.selected = roster.get(0).id;
            menu.refresh();
            return menu;
        }, Component.translatable("block.pelnelio.staffing_desk")));
    }

    /** Opens the management tab for one loaded employee. */
    public static void openEmployee(ServerPlayer player, EmployeeEntity employee) {
        player.openMenu(new SimpleMenuProvider((id, inventory, ignored) -> {
            StaffingMenu menu = new StaffingMenu(id, inventory);
            menu.manager = player;
            menu.entityContext = employee.getUUID();
            menu.selected = employee.getUUID();
            menu.refresh();
            return menu;
        }, Component.literal("Employee management")));
    }

    private EmploymentData store() { return EmploymentData.get(manager.serverLevel()); }

    private List<EmployeeRecord> roster() {
        if (desk != null) {
            return store().atDesk(manager.level().dimension().location().toString(), desk, manager.getUUID());
        }
        // In entity mode the roster is just that employee, or empty once its record is removed.
        EmployeeRecord record = store().get(entityContext);
        return record == null ? List.of() : List.of(record);
    }

    private EmployeeRecord employee() {
        EmployeeRecord record = selected == null ? null : store().get(selected);
        // A selection counts only if its record still exists, belongs to the manager and is in the
        // current roster, so a dismissed or foreign employee yields null and disables record
        // actions.
        return record == null || !record.owner.equals(manager.getUUID()) || roster().stream().noneMatch(e -> e.id.equals(record.id)) ? null : record;
    }

    @Override public boolean stillValid(Player player) {
        // Without a manager, this instance has nothing to check against.
        if (manager == null) return true;
        if (player != manager || !player.isAlive() || player.isSpectator()) return false;
        if (desk != null) {
            // The desk must still be loaded and still be a staffing desk; 64 is a squared
            // distance, so the limit is 8 blocks from its centre.
            return manager.level().hasChunkAt(desk) && manager.level().getBlockState(desk).is(Employment.STAFFING_DESK)
                    && player.distanceToSqr(Vec3.atCenterOf(desk)) <= 64;
        }
        // Entity mode needs the employee loaded, alive, within 8 blocks and still owned by the
        // manager.
        return manager.serverLevel().getEntity(entityContext) instanceof EmployeeEntity employee
                && employee.isAlive() && employee.distanceToSqr(player) <= 64 && employee() != null;
    }

    @Override public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }
    /**
     * Ignoring every slot click is what keeps items from moving in or out.
     */
    @Override public void clicked(int slotId, int button, ClickType type, Player player) { }
    /**
     * Refreshing before the superclass call lets changed fields go out in the same broadcast.
     */
    @Override public void broadcastChanges() { if (manager != null) refresh(); super.broadcastChanges(); }

    /** Recomputes all state and icons from the authoritative registry and chunk-loaded world objects. */
    private void refresh() {
        EmployeeRecord record = employee();
        List<EmployeeRecord> roster = roster();
        // Clears all fields first so values from a previous selection never linger; with no
        // record, everything past field 2 stays zero.
        for (int i = 0; i < FIELD_COUNT; i++) data.set(i, 0);
        data.set(0, record == null ? 0 : 1);
        data.set(1, desk == null ? 0 : 1);
        data.set(2, roster.size());
        for (int i = 0; i < 9; i++) icons.setItem(i, ItemStack.EMPTY);
        if (record == null) return;
        data.set(3, record.role.ordinal());
        data.set(4, record.balance);
        data.set(5, record.status);
        data.set(6, record.bed == null ? 0 : 1);
        data.set(7, record.supplyChests.size());
        data.set(8, record.destination == null ? 0 : 1);
        data.set(9, record.stations.size());
        data.set(10, record.harvest ? 1 : 0);
        data.set(11, record.replant ? 1 : 0);
        data.set(12, record.paused ? 1 : 0);
        // One-based roster position; an indexOf result of -1 becomes 0.
        data.set(13, roster.indexOf(record) + 1);
        // Compares game days: a day time of 50000 gives floorDiv 2, so field 14 is 1 when the
        // employee was paid on day 2.
        data.set(14, record.paidDay == Math.floorDiv(manager.level().getDayTime(), 24000L) ? 1 : 0);
        data.set(15, record.furnace == null ? 0 : 1);
        // Stores each job plus one so a job of -1 arrives as 0.
        for (int i = 0; i < 4; i++) data.set(16 + i, record.productionJobs[i] + 1);
        icons.setItem(0, icon(Items.PAPER, record.name + " | Bed: " + position(record.bed)
                + " | Supply: " + record.supplyChests.stream().map(StaffingMenu::position).collect(Collectors.joining("; "))
                + " | Output: " + position(record.destination) + " | Furnace: " + position(record.furnace)));
        // At most eight stations fit, in slots 1 to 8; extra stations are not shown.
        for (int i = 0; i < Math.min(record.stations.size(), 8); i++) {
            EmployeeRecord.Station station = record.stations.get(i);
            icons.setItem(i + 1, icon(Items.MAP, station.block() + " at " + station.pos().toShortString()));
        }
    }

    public static String position(BlockPos pos) { return pos == null ? "None" : pos.toShortString(); }

    private static ItemStack icon(Item item, String name) {
        ItemStack stack = new ItemStack(item);
        stack.set(DataComponents.ITEM_NAME, Component.literal(name));
        return stack;
    }

    public boolean configureProduction(Player player, int slot, int job) {
        // The accepted job range includes -1 up to EmployeeRecord.METH_JOB; any other slot or job
        // is rejected before anything changes.
        if (manager == null || !stillValid(player) || slot < 0 || slot >= 4
                || job < -1 || job > EmployeeRecord.METH_JOB) return false;
        EmployeeRecord record = employee();
        if (record == null || record.role != EmployeeRole.CHEMIST) return false;
        record.productionJobs[slot] = job;
        // Changing any job restarts the production cursor at the first slot.
        record.productionCursor = 0;
        store().setDirty();
        broadcastChanges();
        return true;
    }

    @Override
    public boolean clickMenuButton(Player player, int button) {
        if (manager == null || !stillValid(player)) return false;
        EmployeeRecord record = employee();
        // Button ids below the role count hire that role, and only in desk mode.
        if (button >= 0 && button < EmployeeRole.values().length && desk != null) {
            EmployeeRecord created = Employment.hire(manager, desk, EmployeeRole.byId(button));
            if (created != null) selected = created.id;
        } else if (button == 4 || button == 5) {
            List<EmployeeRecord> roster = roster();
            // floorMod wraps around: with three employees and the first selected, button 4 gives
            // index 2 (the last). With no selection indexOf is -1, so button 5 lands on index 0.
            if (!roster.isEmpty()) selected = roster.get(Math.floorMod(roster.indexOf(record) + (button == 4 ? -1 : 1), roster.size())).id;
        } else if (record != null) {
            switch (button) {
                // Buttons 6 to 9 start assignment kinds 0 to 3; button 17 starts kind 4 for
                // chemists only.
                case 6, 7, 8, 9 -> Employment.prepareAssignment(manager, record, button - 6);
                case 10 -> record.harvest = !record.harvest;
                case 11 -> record.replant = !record.replant;
                case 12 -> record.paused = !record.paused;
                case 13, 14 -> {
                    int amount = record.role.dailyWage * (button == 13 ? 1 : 7);
                    // Prepaying is capped: with a daily wage of 50, a week costs 350, so a balance
                    // of 29,800 is refused.
                    if (record.balance + amount > 30_000) { Employment.message(player, "Payroll limit: $30000."); break; }
                    // The balance grows only when the cash was actually taken.
                    if (Employment.pay(player, amount)) record.balance += amount;
                    else Employment.message(player, "You need $" + amount + " cash in your inventory.");
                }
                // Zeroes the balance before refunding so the amount is handed back once.
                case 15 -> { int refund = record.balance; record.balance = 0; Employment.refund(player, refund); }
                case 16 -> {
                    // Dismissal needs the loaded entity so the record and the entity are removed
                    // together; returning here skips setDirty and refresh.
                    if (!(manager.serverLevel().getEntity(record.id) instanceof EmployeeEntity employeeEntity)) {
                        Employment.message(player, "Load the employee's chunk before dismissing them.");
                        return false;
                    }
                    int refund = record.balance;
                    record.balance = 0;
                    // Removing the record first keeps it out of the roster used to pick the next
                    // selection.
                    store().remove(record.id);
                    employeeEntity.stopSleeping();
                    employeeEntity.dropCargo();
                    employeeEntity.discard();
                    Employment.refund(player, refund);
                    List<EmployeeRecord> roster = roster();
                    selected = roster.isEmpty() ? null : roster.get(0).id;
                    // In entity mode no employee remains to manage, so the screen closes.
                    if (entityContext != null) manager.closeContainer();
                }
                case 17 -> { if (record.role == EmployeeRole.CHEMIST) Employment.prepareAssignment(manager, record, 4); }
                case 18, 19, 20, 21 -> {
                    int slot = button - 18;
                    if (record.role != EmployeeRole.CHEMIST) return false;
                    // Only sends the slot's current job to the client; the record itself is
                    // unchanged.
                    CustomerNetwork.CHANNEL.send(manager, new CustomerNetwork.Recipes(slot, record.productionJobs[slot]));
                }
                // Unknown buttons return before the store is marked dirty.
                default -> { return false; }
            }
            store().setDirty();
        } else {
            return false;
        }
        // broadcastChanges refreshes again when a manager is set, so both calls see the final
        // state.
        refresh();
        broadcastChanges();
        return true;
    }
}
