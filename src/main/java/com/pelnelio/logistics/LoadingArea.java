/*
 * Finds loading pads in a 9 by 4 by 9 block area around a station, and the owner's boxes stacked
 * above them, and turns those boxes into one shipment. plan quotes the boxes one at a time against
 * a copy of the account and removes each matched order from the copy. dispatch hands the combined
 * quote to CommerceService.beginShipment, then removes the chosen boxes. packOrder fills a box on
 * a pad from the player's inventory so that it matches one order exactly, using place and insert
 * to create and fill it.
 */
package com.pelnelio.logistics;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.TreeMap;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/** Loading pads around a station where packed boxes are staged and shipped. */
public final class LoadingArea {
    /**
     * Tests only loaded positions and sorts nearest first, so any caller that takes the first pad
     * gets the closest one.
     */
    public static List<BlockPos> pads(ServerLevel level, BlockPos station) {
        ArrayList<BlockPos> result = new ArrayList<>();
        for (BlockPos p : BlockPos.betweenClosed(station.offset(-4, -2, -4), station.offset(4, 1, 4)))
            if (level.hasChunkAt(p) && level.getBlockState(p).is(Logistics.LOADING_PAD)) result.add(p.immutable());
        result.sort(Comparator.comparingDouble(p -> p.distSqr(station)));
        return result;
    }

    public static List<PackageEntity> boxes(ServerLevel level, BlockPos station, UUID owner) {
        // Checks up to four blocks above each pad from the top down, keeping boxes whose owner
        // matches, so an upper box comes before the one beneath it.
        ArrayList<PackageEntity> result = new ArrayList<>();
        for (BlockPos pad : pads(level, station))
            for (int y = 4; y >= 1; y--)
                if (level.getBlockEntity(pad.above(y)) instanceof PackageEntity box && owner.equals(box.owner)) result.add(box);
        return result;
    }

    /**
     * Returns the position above the nearest pad that has two empty blocks over it, or null when
     * there is none.
     */
    public static BlockPos freePosition(ServerLevel level, BlockPos station) {
        for (BlockPos pad : pads(level, station))
            if (level.isEmptyBlock(pad.above()) && level.isEmptyBlock(pad.above(2)))
                return pad.above();
        return null;
    }

    /**
     * Prefers the first box the batch plan would ship, then any owned box, then null.
     */
    public static PackageEntity ready(ServerLevel level, BlockPos station, UUID owner) {
        Batch plan = plan(level, station, owner);
        if (!plan.boxes.isEmpty()) return plan.boxes.get(0);
        List<PackageEntity> all = boxes(level, station, owner);
        return all.isEmpty() ? null : all.get(0);
    }

    /**
     * Walks down through stacked boxes to the lowest one.
     */
    public static BlockPos pickupPosition(PackageEntity box) {
        BlockPos pad = box.getBlockPos();
        while (box.getLevel().getBlockEntity(pad.below()) instanceof PackageEntity) pad = pad.below();
        return pad;
    }

    public record Batch(List<PackageEntity> boxes, CommerceService.Quote quote) {}

    /** Selects the owner's staged boxes that can ship together. Matched orders are removed from a copy
     *  of the account while planning, so no order is counted twice. */
    public static Batch plan(ServerLevel level, BlockPos station, UUID owner) {
        return plan(level, station, owner, true);
    }

    /**
     * With includePostage false, boxes are not limited by the balance available for postage.
     */
    public static Batch plan(ServerLevel level, BlockPos station, UUID owner, boolean includePostage) {
        CommerceData data = CommerceData.get(level); CommerceData.Account account = data.account(owner, level.getServer().overworld().getGameTime());
        // The copy is made by saving and reloading the account, so removing orders while planning
        // leaves the real account unchanged.
        CommerceData.Account simulation = CommerceData.Account.load(account.save(level.registryAccess()), level.registryAccess());
        ArrayList<PackageEntity> selected = new ArrayList<>(); HashSet<BlockPos> used = new HashSet<>();
        TreeMap<String, Integer> demand = new TreeMap<>(); long gross = 0, fee = 0; int units = 0;
        for (PackageEntity box : boxes(level, station, owner)) {
            // A box with another box directly above it is skipped unless that upper box was
            // already selected; upper boxes are visited first.
            if (level.getBlockState(box.getBlockPos().above()).is(Logistics.BOX) && !used.contains(box.getBlockPos().above())) continue;
            CommerceService.Quote one = CommerceService.quote(data, owner, simulation, box.packed(), level.registryAccess());
            // A box whose postage would raise the batch total above the balance is skipped, but a
            // later, cheaper box can still be added.
            if (!one.error().isEmpty() || (includePostage && fee + one.fee() > account.balance)) continue;
            selected.add(box); used.add(box.getBlockPos()); gross += one.gross(); fee += one.fee(); units += one.units();
            demand.putAll(one.demand()); simulation.orders.removeIf(o -> one.demand().containsKey(o.id()));
        }
        // Adds gross to the balance left after postage, the same LIMIT check as the single-box
        // dispatch.
        String error = selected.isEmpty() ? "Stage matching orders on loading pads; postage is paid from your bank."
            : account.balance - fee + gross > CommerceData.LIMIT ? "Withdraw some funds before shipping." : "";
        return new Batch(selected, new CommerceService.Quote(gross, fee, units, demand, error,
            selected.size() + " packages / " + demand.size() + " customer orders"));
    }

    /**
     * Uses the same order of checks as the single-box dispatch, with the balance and limit checks
     * taken from plan. Boxes are removed only after the shipment has been recorded.
     */
    public static String dispatch(ServerLevel level, BlockPos station, UUID owner) {
        CommerceData data = CommerceData.get(level); long now = level.getServer().overworld().getGameTime();
        CommerceData.Account account = data.account(owner, now); CommerceOrders.refresh(data, owner, account, now);
        if (account.shipmentStart >= 0) return "Collect your current delivery first.";
        Batch take = plan(level, station, owner); CommerceService.Quote q = take.quote();
        if (!q.error().isEmpty()) return q.error();
        CommerceService.beginShipment(data, account, now, q);
        for (PackageEntity box : take.boxes) level.removeBlock(box.getBlockPos(), false);
        return "Shipped " + take.boxes.size() + " packages together. Postage paid from your bank.";
    }

    /** Finds an empty box with no bound order and nothing stacked on top of it. */
    public static PackageEntity emptyBox(ServerLevel level, BlockPos station, UUID owner) {
        return boxes(level, station, owner).stream()
            .filter(b -> b.items.stream().allMatch(ItemStack::isEmpty) && b.orderId.isEmpty()
                && !level.getBlockState(b.getBlockPos().above()).is(Logistics.BOX))
            .findFirst().orElse(null);
    }

    /**
     * Places a box block only on an empty spot directly above a pad, and returns null otherwise.
     * The new box is bound to orderId and left open.
     */
    public static PackageEntity place(ServerLevel level, BlockPos pos, UUID owner, String orderId) {
        if (pos == null || !level.isEmptyBlock(pos) || !level.getBlockState(pos.below()).is(Logistics.LOADING_PAD)) return null;
        level.setBlockAndUpdate(pos, Logistics.BOX.defaultBlockState()); PackageEntity box = (PackageEntity) level.getBlockEntity(pos);
        box.owner = owner; box.orderId = orderId; box.open = true; box.changed(); return box;
    }

    /**
     * Moves up to wanted items from source into the box, limited by the source count and the
     * capacity left. Pass 0 tops up matching stacks and pass 1 fills empty slots; source shrinks
     * by the amount moved, which is returned. With 10 capacity left, wanted 20 and a source of 64,
     * 10 are moved.
     */
    public static int insert(PackageEntity box, ItemStack source, int wanted) {
        int limit = Math.min(wanted, Math.min(source.getCount(), PackageItem.CAPACITY - PackageItem.count(box.packed(), box.getLevel().registryAccess())));
        int moved = 0;
        for (int pass = 0; pass < 2; pass++) for (int i = 0; i < box.items.size() && limit > 0; i++) {
            ItemStack old = box.items.get(i);
            if ((pass == 0 && !old.isEmpty() && ItemStack.isSameItemSameComponents(old, source)) || (pass == 1 && old.isEmpty())) {
                int add = Math.min(limit, source.getMaxStackSize() - old.getCount());
                if (add > 0) { if (old.isEmpty()) box.items.set(i, source.copyWithCount(add)); else old.grow(add); source.shrink(add); limit -= add; moved += add; }
            }
        }
        box.open = true; box.changed(); return moved;
    }

    /** Packs one order into a box on the loading pads: the box already bound to that order, else an empty
     *  box on a pad, else a box carried by the player and placed on a free pad. */
    public static String packOrder(ServerPlayer player, BlockPos station, int orderHash) {
        ServerLevel level = player.serverLevel(); UUID owner = player.getUUID();
        CommerceData.Account account = CommerceData.get(level).account(owner, CommerceService.now(player));
        // Orders are looked up by the hash of their id, as sent from the screen.
        CommerceOrders.Order order = account.orders.stream().filter(o -> o.id().hashCode() == orderHash).findFirst().orElse(null);
        if (order == null) return "Order is no longer available.";
        // Plans without postage, so an order counts as packed even when the balance cannot pay its
        // postage.
        Batch simulation = plan(level, station, owner, false);
        if (simulation.quote.demand().containsKey(order.id())) return "That order is already packed.";

        PackageEntity box = boxes(level, station, owner).stream().filter(b -> order.id().equals(b.orderId)).findFirst().orElse(null);
        if (box == null) box = emptyBox(level, station, owner);
        // A box with another on top is refused, since plan would skip it.
        if (box != null && level.getBlockState(box.getBlockPos().above()).is(Logistics.BOX))
            return "Remove the box above this order first.";
        // Matching items already in the box count toward the order.
        int already = box == null ? 0 : box.items.stream().filter(order::matches).mapToInt(ItemStack::getCount).sum();
        if (box != null && box.items.stream().anyMatch(s -> !s.isEmpty() && !order.matches(s)))
            return "Unpack the incorrect items first.";
        // An order for 32 with 20 already in the box needs 12 more.
        int needed = order.count() - already;
        if (needed <= 0) return "That order is already packed.";

        int carried = player.getInventory().items.stream().filter(order::matches).mapToInt(ItemStack::getCount).sum();
        if (carried < needed) return "Carry " + needed + "x " + Prices.label(order.item()) + " to pack this order.";
        // A carried box counts only if it holds nothing.
        ItemStack emptyBox = player.getInventory().items.stream().filter(s -> s.is(Logistics.BOX_ITEM) && PackageItem.count(s, level.registryAccess()) == 0)
            .findFirst().orElse(ItemStack.EMPTY);
        BlockPos spot = freePosition(level, station);
        // With no box on the pads, both a carried empty box and a free pad are required.
        if (box == null && (emptyBox.isEmpty() || spot == null))
            return "Place an empty box on a pad, or carry a box and leave a pad free.";
        if (box == null) {
            box = place(level, spot, owner, order.id());
            if (box == null) return "Loading pad is occupied.";
            // The carried box is used up only after the block has been placed.
            emptyBox.shrink(1);
        }
        // Binds the box to this order, including an unbound empty box found on a pad.
        box.orderId = order.id();
        // Drains matching inventory stacks in order until needed reaches 0.
        for (ItemStack source : player.getInventory().items) if (order.matches(source) && needed > 0)
            needed -= insert(box, source, needed);
        player.getInventory().setChanged();
        // Closes the box once it is filled.
        box.open = false; box.changed();
        return "Packed exactly " + order.count() + "x " + Prices.label(order.item()) + " on the loading pad.";
    }
}
