/*
 * Runs a player's trading account at a station: it prices a packed box against the player's open
 * orders, takes postage from the bank balance when the box ships, and pays the order value into
 * the balance once the delivery time has passed. quote is the shared pricing step used by
 * dispatch, snapshot and the loading-pad planner. beginShipment and collect form a two-step cycle
 * keyed on shipmentStart, which is -1 when nothing is in transit. action is the single entry point
 * for menu requests, and snapshot builds the tag the screen reads.
 */
package com.pelnelio.logistics;

import com.pelnelio.item.ModItems;
import com.pelnelio.screen.LaunderingScreenHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.phys.Vec3;

public final class CommerceService {
    /**
     * Result of pricing a box or a batch. fee and gross are charged to and paid into the balance,
     * shown with a dollar sign. demand maps each matched order id to 1. A non-empty error means
     * the quote must not ship, and failure quotes carry zero amounts.
     */
    public record Quote(long gross, long fee, int units, Map<String, Integer> demand, String error, String summary) {}

    /**
     * Uses overworld game time, so stations in every dimension share one clock for cooldowns and
     * deliveries.
     */
    public static long now(ServerPlayer p) { return p.server.overworld().getGameTime(); }

    /**
     * Counts only cash in the main inventory list. Deposits and withdrawals trade one cash item
     * per unit of balance, so this total is a dollar amount.
     */
    public static int wallet(ServerPlayer p) {
        return p.getInventory().items.stream().filter(s -> s.is(ModItems.CASH)).mapToInt(ItemStack::getCount).sum();
    }

    /**
     * True when the item has a price entry and the owner has at least one customer of that
     * product's category. A null product short-circuits before the customer stream runs.
     */
    public static boolean hasBuyers(CommerceData d, UUID owner, ItemStack s) {
        Prices.Product pr = Prices.product(s);
        return pr != null && d.customers.values().stream().anyMatch(c -> c.owner().equals(owner) && c.category().equals(pr.category()));
    }

    /**
     * Returns the fixed DELIVERY_TICKS whatever the arguments are.
     */
    public static int deliveryDuration(CommerceData d, UUID owner, ItemStack s) {
        return CommerceData.DELIVERY_TICKS;
    }

    /**
     * Checks every stack and fails on the first one that is unpriced, has no customer in its
     * category, or has a bad size. Only then are the contents matched against the eligible orders.
     */
    public static Quote quote(CommerceData d, UUID owner, CommerceData.Account a, ItemStack box, HolderLookup.Provider registries) {
        if (!box.is(Logistics.BOX_ITEM))
            return new Quote(0, 0, 0, Map.of(), "Insert a packed cardboard box.", "");
        long cents = 0; int units = 0; TreeMap<String, Integer> contentsDemand = new TreeMap<>(); ArrayList<String> lines = new ArrayList<>();
        for (ItemStack s : PackageItem.contents(box, registries)) {
            if (s.isEmpty())
                continue;
            Prices.Product pr = Prices.product(s);
            if (pr == null)
                return new Quote(0, 0, 0, Map.of(), "Cannot ship " + s.getHoverName().getString() + ". Finished, unused products only.", "");
            if (!hasBuyers(d, owner, s))
                return new Quote(0, 0, 0, Map.of(),
                    "Convert a " + pr.category().toLowerCase(Locale.ROOT) + " customer before shipping this product.", "");
            // Each count must form a legal stack, from 1 up to the item's max stack size.
            if (s.getCount() < 1 || s.getCount() > s.getMaxStackSize())
                return new Quote(0, 0, 0, Map.of(), "Invalid package contents.", "");
            cents += (long) pr.cents() * s.getCount();
            units += s.getCount();
            contentsDemand.merge(pr.key(), s.getCount(), Integer::sum);
            lines.add(s.getCount() + "x " + s.getHoverName().getString());
        }
        if (units == 0)
            return new Quote(0, 0, 0, Map.of(), "This package is empty.", "");
        // Only this failure keeps units in the quote.
        if (units > PackageItem.CAPACITY)
            return new Quote(0, 0, units, Map.of(), "Boxes hold at most 192 items. Unpack the excess first.", "");
        // Reads OrderId from the box's block entity data. A missing tag or key leaves bound empty,
        // which lets any open order match.
        CustomData tag = box.get(DataComponents.BLOCK_ENTITY_DATA); String bound = tag == null ? "" : tag.copyTag().getString("OrderId");
        // A box bound to an order can only fulfil that order.
        List<CommerceOrders.Order> eligible = bound.isEmpty() ? a.orders
            : a.orders.stream().filter(o -> o.id().equals(bound)).toList();
        // The contents are read again for matching. gross is the sum of payouts of the matched
        // orders, not the per-item prices added up above.
        List<CommerceOrders.Order> matched = CommerceOrders.match(eligible, PackageItem.contents(box, registries));
        long gross = matched.stream().mapToLong(CommerceOrders.Order::payout).sum();
        // Postage is 4 plus one for each started group of 16 units. For 17 units: 4 + (17 + 15) /
        // 16 = 6.
        long postage = 4 + (units + 15) / 16;
        // No match is reported first, then a payout that does not exceed postage; for example,
        // gross 6 against fee 6 is refused.
        String error = matched.isEmpty() ? "Pack the exact products and quantities shown in your orders."
            : gross <= postage ? "Parcel value must exceed its shipping fee." : "";
        // demand only records which orders matched, so beginShipment can remove them by id.
        TreeMap<String, Integer> demand = new TreeMap<>(); matched.forEach(o -> demand.put(o.id(), 1));
        return new Quote(gross, postage, units, demand, error, String.join(", ", lines));
    }

    /**
     * Ships one box from a container slot. The checks run in order: nothing already in transit, a
     * valid quote, enough balance for postage, and a balance that stays within LIMIT after payout.
     * Only after all of them pass is the shipment recorded and the slot cleared.
     */
    public static String dispatch(ServerLevel level, UUID owner, Container loading, int slot) {
        CommerceData d = CommerceData.get(level); long now = level.getServer().overworld().getGameTime();
        CommerceData.Account a = d.account(owner, now);
        // Orders are refreshed before quoting, so the box is matched against the current list.
        CommerceOrders.refresh(d, owner, a, now); if (a.shipmentStart >= 0) return "Collect your current delivery first.";
        Quote q = quote(d, owner, a, loading.getItem(slot), level.registryAccess());
        if (!q.error().isEmpty()) return q.error();
        if (a.balance < q.fee()) return "Deposit $" + q.fee() + " for shipping.";
        // Adds the payout to the balance left after postage, because collect refuses to pay when
        // the result would exceed LIMIT.
        if (a.balance - q.fee() + q.gross() > CommerceData.LIMIT) return "Withdraw some funds before shipping.";
        beginShipment(d, a, now, q); loading.setItem(slot, ItemStack.EMPTY); loading.setChanged();
        return "Shipped. Postage paid from your bank.";
    }

    /**
     * Moves state only; the caller must already have checked the quote and the balance. Postage
     * leaves the balance now, while the payout waits in shipmentPay until collect. The matched
     * orders are dropped, and the next order refresh is pushed at least REFRESH_TICKS ahead.
     */
    public static void beginShipment(CommerceData d, CommerceData.Account a, long now, Quote q) {
        a.balance -= q.fee(); a.fees += q.fee();
        a.orders.removeIf(o -> q.demand().containsKey(o.id())); a.nextOrderAt = Math.max(a.nextOrderAt, now + CommerceOrders.REFRESH_TICKS);
        a.shipmentDuration = CommerceData.DELIVERY_TICKS; a.shipmentStart = now; a.shipmentPay = q.gross(); a.shipmentFee = q.fee();
        a.shipmentUnits = q.units(); a.shipmentSummary = q.summary(); d.setDirty();
    }

    /**
     * Returns -1 in three cases: nothing is in transit, the delivery time has not passed, or
     * paying would push the balance over LIMIT. In that last case the shipment stays pending and
     * can be collected after a withdrawal. Otherwise it adds the pay and statistics, resets the
     * shipment fields to idle values and returns the amount paid.
     */
    public static long collect(ServerLevel level, UUID owner) {
        CommerceData d = CommerceData.get(level); long now = level.getServer().overworld().getGameTime();
        CommerceData.Account a = d.account(owner, now);
        if (a.shipmentStart < 0 || now - a.shipmentStart < a.shipmentDuration
            || a.balance + a.shipmentPay > CommerceData.LIMIT) return -1;
        long paid = a.shipmentPay;
        a.balance += paid; a.earned += paid; a.deliveries++; a.shippedItems += a.shipmentUnits;
        a.shipmentStart = -1; a.shipmentPay = 0; a.shipmentFee = 0; a.shipmentUnits = 0; a.shipmentSummary = "";
        d.setDirty();
        // Achievements are checked only when the owner is online.
        ServerPlayer player = level.getServer().getPlayerList().getPlayer(owner);
        if (player != null) CommerceAchievements.check(player);
        return paid;
    }

    /**
     * Free capacity for reference in the main inventory: a full stack for each empty slot, plus
     * the space left in matching stacks.
     */
    private static int room(ServerPlayer p, ItemStack reference) {
        int room = 0; for (ItemStack s : p.getInventory().items)
            if (s.isEmpty()) room += reference.getMaxStackSize();
            else if (ItemStack.isSameItemSameComponents(s, reference)) room += Math.max(0, reference.getMaxStackSize() - s.getCount());
        return room;
    }

    /**
     * Hands out count items in stacks of at most the max size, and drops at the player whatever
     * the inventory cannot take. For example, 100 cash with a max stack of 64 is given as 64, then
     * 36.
     */
    private static void give(ServerPlayer p, ItemStack s, int count) {
        while (count > 0) {
            int n = Math.min(count, s.getMaxStackSize());
            ItemStack part = s.copyWithCount(n);
            if (!p.getInventory().add(part) && !part.isEmpty()) p.drop(part, false);
            count -= n;
        }
    }

    /**
     * Takes count cash across stacks in inventory order and stops once the count reaches 0.
     */
    private static void takeCash(ServerPlayer p, int count) {
        for (ItemStack s : p.getInventory().items) {
            if (!s.is(ModItems.CASH)) continue;
            int n = Math.min(count, s.getCount()); s.shrink(n); count -= n;
            if (count == 0) break;
        }
        p.getInventory().setChanged();
    }

    /**
     * Handles one menu request. The action codes are 0 deposit, 1 withdraw, 2 buy supplies, 3
     * ship, 4 collect, 5 decline an order, 6 toggle a catalog entry and 7 pack an order. The
     * player must still have this menu open within a squared distance of 64, and requests less
     * than 4 ticks apart are refused. The timestamp is stored before amount is checked, so a
     * rejected amount still starts the wait.
     */
    public static String action(ServerPlayer p, LaunderingScreenHandler menu, int action, int amount, int value) {
        if (p.containerMenu != menu || !menu.stillValid(p) || p.distanceToSqr(Vec3.atCenterOf(menu.getPos())) > 64)
            return "Station is out of reach.";
        CommerceData d = CommerceData.get(p.serverLevel()); long now = now(p);
        CommerceData.Account a = d.account(p.getUUID(), now); if (now - a.lastAction < 4) return "Please wait a moment.";
        a.lastAction = now;
        if (amount < 0 || amount > 4096) return "Invalid amount.";
        String result;
        switch (action) {
            // amount 0 means the whole wallet. The deposit is capped by the wallet and by the room
            // left under LIMIT: with wallet 50, amount 80 and 30 below the limit, 30 is deposited.
            case 0 -> { long limit = Math.min(amount == 0 ? wallet(p) : amount, wallet(p)); limit = Math.min(limit, CommerceData.LIMIT - a.balance);
                if (limit == 0) return "No cash available to deposit."; takeCash(p, (int) limit); a.balance += limit; a.deposited += limit; result = "Deposited $" + limit + "."; }
            case 1 -> { ItemStack cash = new ItemStack(ModItems.CASH);
                // amount 0 means as much as possible. The count is capped by balance, the
                // requested amount and free inventory room, so the cash fits the inventory.
                int count = (int) Math.min(a.balance, Math.min(amount == 0 ? Integer.MAX_VALUE : amount, room(p, cash)));
                if (count == 0) return "No balance or inventory space available."; a.balance -= count; a.withdrawn += count; give(p, cash, count); result = "Withdrew $" + count + ".";
            }
            // value indexes the supplies list. The cost is charged only after both the balance and
            // the inventory room are confirmed.
            case 2 -> { if (value < 0 || value >= Prices.supplies().size() || amount < 1 || amount > 64) return "Choose 1-64 supplies.";
                var supply = Prices.supplies().get(value); ItemStack item = new ItemStack(supply.item()); long cost = (long) supply.price() * amount;
                if (a.balance < cost) return "Deposit enough cash at the bank first.";
                if (room(p, item) < amount) return "Not enough inventory space for this order.";
                a.balance -= cost; a.spent += cost; give(p, item, amount); result = "Bought " + amount + "x " + item.getHoverName().getString() + " for $" + cost + "."; }
            // With the parcel slot empty, the boxes staged on the loading pads ship as one batch;
            // otherwise only the box in slot 0 ships.
            case 3 -> result = menu.parcel.isEmpty() ? LoadingArea.dispatch(p.serverLevel(), menu.getPos(), p.getUUID()) : dispatch(p.serverLevel(), p.getUUID(), menu.parcel, 0);
            case 4 -> { long paid = collect(p.serverLevel(), p.getUUID());
                if (paid < 0) return "Delivery is not ready, or your bank is full."; result = "Collected $" + paid + " to your bank."; }
            // value is the hash code of an order id, the same key packOrder uses. Declining also
            // delays the next order refresh.
            case 5 -> { if (!a.orders.removeIf(o -> o.id().hashCode() == value)) return "Order is no longer available.";
                a.nextOrderAt = Math.max(a.nextOrderAt, now + CommerceOrders.REFRESH_TICKS); result = "Order declined. New requests arrive after the countdown."; }
            case 6 -> result = CommerceCatalog.toggle(d, p.getUUID(), a, value, now);
            case 7 -> result = LoadingArea.packOrder(p, menu.getPos(), value);
            default -> { return "Unknown request."; }
        }
        // Only successful requests reach this line; every early return skips marking the data
        // dirty and broadcasting.
        d.setDirty(); CommerceAchievements.check(p); menu.broadcastChanges(); return result;
    }

    /**
     * Builds the screen's data: the saved account plus derived totals, wallet and customer counts,
     * the countdown to new orders, time spent in transit and a quote. The quote covers the parcel
     * slot when it holds something, and otherwise the batch the loading pads would ship.
     */
    public static CompoundTag snapshot(ServerPlayer p, LaunderingScreenHandler menu) {
        CommerceData d = CommerceData.get(p.serverLevel()); long now = now(p); CommerceData.Account a = d.account(p.getUUID(), now);
        CommerceOrders.refresh(d, p.getUUID(), a, now);
        CompoundTag tag = a.save(p.registryAccess());
        // Profit is income from trades and deliveries minus supply spending and postage.
        tag.putLong("Verified", a.traded + a.earned); tag.putLong("Profit", a.traded + a.earned - a.spent - a.fees);
        tag.putInt("Wallet", wallet(p)); tag.putInt("Customers", (int) d.customers.values().stream().filter(c -> c.owner().equals(p.getUUID())).count());
        tag.putInt("Demand", a.orders.size());
        // Both values are clamped at 0: Reset once the refresh time has passed, and Elapsed while
        // nothing ships (shipmentStart -1).
        tag.putLong("Reset", Math.max(0, a.nextOrderAt - now)); tag.putLong("Elapsed", a.shipmentStart < 0 ? 0 : Math.max(0, now - a.shipmentStart));
        LoadingArea.Batch take = LoadingArea.plan(p.serverLevel(), menu.getPos(), p.getUUID());
        tag.putInt("LoadingCount", LoadingArea.boxes(p.serverLevel(), menu.getPos(), p.getUUID()).size());
        tag.putInt("ReadyBoxes", take.boxes().size());
        ItemStack slot = menu.parcel.getItem(0);
        if (slot.isEmpty() && !take.boxes().isEmpty())
            tag.put("LoadingPreview", take.boxes().get(0).packed().saveOptional(p.registryAccess()));
        Quote q = slot.isEmpty() ? take.quote() : quote(d, p.getUUID(), a, slot, p.registryAccess());
        tag.putInt("QuoteDuration", CommerceData.DELIVERY_TICKS); tag.putLong("Quote", q.gross()); tag.putLong("Postage", q.fee());
        tag.putInt("QuoteUnits", q.units()); tag.putString("Problem", q.error()); tag.putString("QuoteSummary", q.summary());
        ListTag packed = new ListTag();
        // Plans again without the postage check, so orders packed on the pads are listed even when
        // the balance cannot yet pay their postage.
        LoadingArea.plan(p.serverLevel(), menu.getPos(), p.getUUID(), false).quote().demand().keySet()
            .forEach(id -> packed.add(StringTag.valueOf(id)));
        tag.put("PackedOrders", packed);
        return tag;
    }

}
