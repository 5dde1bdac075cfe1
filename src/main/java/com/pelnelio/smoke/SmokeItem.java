package com.pelnelio.smoke;

import com.pelnelio.port.StackData;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

/**
 * Base class for smokeable items. Burning items are lit on use and burn down on
 * the server clock; non-burning items spend a charge per puff instead.
 *
 * <p>Sneak-use moves the item into or out of the mouth: the chosen item carries
 * {@code InMouth}, and putting it in clears the flag from every other smoke item
 * in the inventory. Holding use takes a puff.
 */
public abstract class SmokeItem extends Item {

    /** Use duration of one puff, in ticks. */
    public static final int PUFF_TICKS = 40;
    /** Minimum ticks of use before a released puff counts. */
    private static final int MIN_PUFF_TICKS = 10;
    public static final int MOUTH_SMOKE_INTERVAL = 5;

    protected SmokeItem(Properties properties) {
        super(properties);
    }

    // --- Burning model (configuration) ---

    /** Total burn time in server ticks. Only consulted when {@link #burns()} is true. */
    public abstract int burnTicks();

    /**
     * Tip geometry in model pixels: the tip sits at {@code start + stage * step}
     * along the item and {@code height} above it.
     */
    protected double tipStart() { return 4.5; }

    protected double tipStep() { return 2.0; }

    protected double tipHeight() { return 0.0; }

    /** True for items that light when used; false for items that spend charges instead. */
    public boolean burns() {
        return true;
    }

    /** Whether sneak-use moves this item into or out of the mouth. */
    public boolean mouthable() {
        return true;
    }

    /**
     * The stack left behind when this item is used up. Empty leaves nothing.
     */
    public ItemStack afterBurn(ItemStack stack) {
        return ItemStack.EMPTY;
    }

    /**
     * Whether the item can be used right now; checked before lighting and, for
     * non-burning items, before every puff.
     */
    protected boolean ready(ItemStack stack, Player player) {
        return true;
    }

    /** Applies the effect of one puff to the smoker. */
    protected abstract void puffBuff(LivingEntity smoker, ItemStack stack);

    /** The effect line shown in the tooltip. */
    protected abstract String buffText(ItemStack stack);

    /** Called on the burn-out frame so subclasses can notify or clean up. */
    protected void finished(LivingEntity smoker) {}

    // --- Burning state helpers ---

    /** True when this stack is burning. */
    public static boolean lit(ItemStack stack) {
        // Empty stacks and items that are not SmokeItem never count as lit.
        if (!(!stack.isEmpty() && stack.getItem() instanceof SmokeItem smoke)) {
            return false;
        }
        // Items that don't burn are never lit, even if their tag holds a BurnLeft value.
        return smoke.burns() && StackData.has(stack) && StackData.tag(stack).getInt("BurnLeft") > 0;
    }

    /** Same as {@link #lit}. */
    public static boolean smouldering(ItemStack stack) {
        return lit(stack);
    }

    /** True when this stack is held in the mouth. */
    public static boolean inMouth(ItemStack stack) {
        return StackData.has(stack) && StackData.tag(stack).getBoolean("InMouth");
    }

    /** Remaining burn time in ticks for this stack (0 = spent or never lit). */
    public static int remaining(ItemStack stack) {
        // A negative BurnLeft counts as 0.
        return StackData.has(stack) ? Math.max(0, StackData.tag(stack).getInt("BurnLeft")) : 0;
    }

    /** Total burn time for this stack's item; at least 1 so callers can divide by it. */
    public static int burnTicks(ItemStack stack) {
        return stack.getItem() instanceof SmokeItem smoke ? Math.max(1, smoke.burnTicks()) : 1;
    }

    /** Burn stage 0-2 by elapsed thirds of the burn time; 0 when not lit. */
    public static int burnStage(ItemStack stack) {
        int total = burnTicks(stack);
        if (!lit(stack)) {
            return 0;
        }
        // With a total of 600 and 250 left, 350 ticks have passed and 3 * 350 / 600 = 1. The min
        // caps the stage at 2.
        return Math.min(2, 3 * (total - remaining(stack)) / total);
    }

    /** Tip offset along the item in block units for the current burn stage; 0 for other items. */
    public static double tipZ(ItemStack stack) {
        // Subtracting 8 centres the offset on the 16-pixel model. With the defaults, stage 0 gives
        // (4.5 - 8) / 16 = -0.21875 and stage 2 gives 0.03125.
        return stack.getItem() instanceof SmokeItem smoke
                ? (smoke.tipStart() + burnStage(stack) * smoke.tipStep() - 8.0) / 16.0
                : 0.0;
    }

    /** Vertical tip offset in block units; 0 for other items. */
    public static double tipY(ItemStack stack) {
        return stack.getItem() instanceof SmokeItem smoke ? smoke.tipHeight() / 16.0 : 0.0;
    }

    // --- Durability bar ---

    /** Burning items show the remaining burn time as the bar while lit. */
    @Override
    public boolean isBarVisible(ItemStack stack) {
        return burns() ? lit(stack) : super.isBarVisible(stack);
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        // The bar is 0-13 wide. With 300 of 600 ticks left, round(6.5) gives 7.
        return burns() ? Math.round(13.0F * remaining(stack) / (float) burnTicks(stack)) : super.getBarWidth(stack);
    }

    @Override
    public int getBarColor(ItemStack stack) {
        return burns() ? 0xD67D36 : super.getBarColor(stack);
    }

    // --- Interaction ---

    /** Lit or mouth-held stacks don't stack. */
    @Override
    public int getMaxStackSize(ItemStack stack) {
        // Each lit or mouth-held item carries its own tag state, so it is kept as a single item.
        return !lit(stack) && !inMouth(stack) ? super.getMaxStackSize(stack) : 1;
    }

    /**
     * Splits a single item off the stack before using it, and returns the rest to
     * the inventory (or drops it when the inventory is full).
     */
    @Override
    public InteractionResultHolder<ItemStack> use(Level world, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        ItemStack split = ItemStack.EMPTY;
        // With a stack of 5, four are split off and one stays in the hand, so lighting or mouth
        // state applies to that one item only.
        if (!world.isClientSide && stack.getCount() > 1) {
            // The split-off items go back to the inventory after use.
            split = stack.copyWithCount(stack.getCount() - 1);
            stack.setCount(1);
        }

        var result = smoke(world, player, hand, stack);
        // If the inventory cannot take the split-off items, they are dropped.
        if (!split.isEmpty() && !player.getInventory().add(split)) {
            player.drop(split, false);
        }
        return result;
    }

    private InteractionResultHolder<ItemStack> smoke(Level world, Player player, InteractionHand hand, ItemStack stack) {
        // Catch up the burn first; if the item burned out, it is used up instead.
        if (!world.isClientSide && advance(stack, world.getGameTime())) {
            burnOut(stack, world, player);
            return InteractionResultHolder.consume(player.getItemInHand(hand));
        }
        if (player.isShiftKeyDown() && mouthable()) {
            if (!world.isClientSide) {
                boolean wasInMouth = inMouth(stack);
                // wasInMouth is read before this clear because the clear also wipes the flag from
                // the used stack.
                for (ItemStack s : player.getInventory().items) {
                    if (s.getItem() instanceof SmokeItem) {
                        StackData.tag(s).remove("InMouth");
                    }
                }
                // The second list gets the same clear, so no smoke item in either list keeps the
                // flag except the one set below.
                for (ItemStack s : player.getInventory().offhand) {
                    if (s.getItem() instanceof SmokeItem) {
                        StackData.tag(s).remove("InMouth");
                    }
                }

                // Sneak-use toggles the flag: in the mouth becomes in hand, and in hand becomes in
                // the mouth.
                if (wasInMouth) {
                    StackData.tag(stack).remove("InMouth");
                } else {
                    StackData.tag(stack).putBoolean("InMouth", true);
                }
                String name = stack.getHoverName().getString();
                player.displayClientMessage(Component.literal(!wasInMouth
                        ? name + " in mouth · Sneak-use to take it out"
                        : name + " in hand"), true);
                if (player instanceof ServerPlayer sp) {
                    SmokeNetwork.mouth(sp);
                }
            }
            return InteractionResultHolder.sidedSuccess(stack, world.isClientSide);
        }
        // The ready check applies only to unlit items, so an item already burning keeps working.
        if (!lit(stack) && !ready(stack, player)) {
            return InteractionResultHolder.fail(stack);
        }
        if (!world.isClientSide) {
            if (burns() && !lit(stack)) {
                // Lighting stamps the current game time, and the burn is measured from that time.
                ignite(stack, world.getGameTime());
                world.playSound(null, player.blockPosition(), SoundEvents.FLINTANDSTEEL_USE, SoundSource.PLAYERS, 0.35F, 1.15F);
            }
            // Using the item normally always takes it out of the mouth.
            StackData.tag(stack).remove("InMouth");
            if (player instanceof ServerPlayer sp) {
                SmokeNetwork.mouth(sp);
            }
        }
        return ItemUtils.startUsingInstantly(world, player, hand);
    }

    // --- Puff delivery ---

    @Override
    public void releaseUsing(ItemStack stack, Level world, LivingEntity user, int remainingTicks) {
        // remainingTicks counts down from PUFF_TICKS (40). Releasing at 35 means 5 ticks of use,
        // so no puff; releasing at 30 means 10 ticks, so a puff.
        if (getUseDuration(stack, user) - remainingTicks >= MIN_PUFF_TICKS) {
            exhale(stack, world, user);
        }
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level world, LivingEntity user) {
        // Using for the full duration also gives one puff.
        exhale(stack, world, user);
        return stack;
    }

    private void exhale(ItemStack stack, Level world, LivingEntity user) {
        if (world.isClientSide) {
            return;
        }
        if (burns()) {
            if (!lit(stack)) {
                return;
            }
            // The burn is caught up before the puff.
            if (advance(stack, world.getGameTime())) {
                burnOut(stack, world, user);
                return; // a burned-out item gives no puff
            }
        } else if (!ready(stack, user instanceof Player p ? p : null)) {
            // Non-player users reach ready with null, so overrides must accept a null player.
            return;
        }

        puffBuff(user, stack);
        if (user instanceof ServerPlayer sp) {
            SmokeNetwork.puff(sp);
        }
        // Non-burning items spend a charge per puff.
        if (!burns()) {
            spendCharge(stack, world, user);
        }
    }

    /**
     * Charge bookkeeping for non-burning items — mirrors vanilla durability use,
     * including the creative exemption.
     */
    protected void spendCharge(ItemStack stack, Level world, LivingEntity user) {
        if (user instanceof Player p && p.getAbilities().instabuild) {
            return;
        }
        // Items without durability spend nothing.
        if (!stack.isDamageableItem()) {
            return;
        }

        // With a maximum of 8, the eighth puff sets damage to 8 and uses the item up.
        stack.setDamageValue(stack.getDamageValue() + 1);
        if (stack.getDamageValue() >= stack.getMaxDamage()) {
            ItemStack remainder = afterBurn(stack);
            if (remainder.isEmpty()) {
                // With no leftover item, the stack simply loses one item.
                stack.shrink(1);
            } else if (user instanceof Player p) {
                for (InteractionHand hand : InteractionHand.values()) {
                    // This compares object identity, so only the very stack being used is
                    // replaced, not an equal copy.
                    if (p.getItemInHand(hand) == stack) {
                        p.setItemInHand(hand, remainder);
                        return;
                    }
                }

                // If the stack is in neither hand, one item is used up and the leftover goes to
                // the inventory or is dropped.
                stack.shrink(1);
                if (!p.getInventory().add(remainder)) {
                    p.drop(remainder, false);
                }
            }
        }
    }

    /**
     * Applies a status effect to the smoker.
     */
    protected static void buff(LivingEntity smoker, Holder<MobEffect> effect, int ticks, int amplifier) {
        // Not ambient, no particles, icon shown.
        smoker.addEffect(new MobEffectInstance(effect, ticks, amplifier, false, false, true));
    }

    // --- Item ticking: clear stale state keys and server-side countdown ---

    @Override
    public void inventoryTick(ItemStack stack, Level world, Entity entity, int slot, boolean selected) {
        // A smoke in the helmet slot keeps its keys: SmokeMouth reads "active" when it moves it out.
        if (world.isClientSide || entity instanceof LivingEntity wearer && wearer.getItemBySlot(EquipmentSlot.HEAD) == stack) {
            return;
        }
        // Clear stale NBT keys from older builds and the Damage key on items
        // without durability; drop the tag entirely once it is empty.
        if (StackData.has(stack)) {
            CompoundTag tag = StackData.tag(stack);
            for (String stale : new String[]{"active", "equip_time", "next_puff"}) {
                tag.remove(stale);
            }
            if (!stack.isDamageableItem()) {
                tag.remove("Damage");
            }
            if (tag.isEmpty()) {
                StackData.set(stack, null);
            }
        }
        // This runs only every 20th game tick and only for items carried by players. Because
        // advance deducts all elapsed time, burn time from ticks in between is still counted.
        if (entity instanceof Player && lit(stack) && world.getGameTime() % 20 == 0) {
            // Once a second, catch up the burn of a lit item carried by a player.
            if (advance(stack, world.getGameTime())) {
                // The burn-out check runs on the server tick, so the item can burn out without
                // being used.
                burnOut(stack, world, entity);
            }
        }
    }

    // --- Fuel transitions: the only writers of the burn-state nbt ---

    /** Light this stack: full burn time, stamped with the current game time. */
    public static void ignite(ItemStack stack, long now) {
        CompoundTag tag = StackData.tag(stack);
        // burnTicks(stack) is at least 1, so a freshly lit item always counts as lit.
        tag.putInt("BurnLeft", burnTicks(stack));
        tag.putLong("BurnAt", now);
    }

    /**
     * Deducts the game time elapsed since the last update from the remaining burn
     * time. Returns true exactly when the stack burns out, which also takes it out
     * of the mouth; the caller then handles the burn-out.
     */
    public static boolean advance(ItemStack stack, long now) {
        if (!lit(stack)) {
            return false;
        }
        CompoundTag tag = StackData.tag(stack);
        long at = tag.getLong("BurnAt");
        // A BurnAt at or after now deducts nothing.
        if (now <= at) {
            return false;
        }
        // The elapsed time is capped at Integer.MAX_VALUE so the cast stays in int range. With 500
        // left and 120 elapsed, 380 remain.
        int left = (int) Math.max(0, remaining(stack) - Math.min(Integer.MAX_VALUE, now - at));
        tag.putInt("BurnLeft", left);
        tag.putLong("BurnAt", now);
        // On burn-out InMouth is cleared here, so callers don't have to clear it themselves.
        if (left == 0) {
            tag.remove("InMouth");
            return true;
        }
        return false;
    }

    /**
     * Handles a burned-out stack: plays the extinguish sound, uses up one item and
     * puts any leftover in its place (hand or inventory slot) or gives it to the
     * player.
     */
    public static void burnOut(ItemStack stack, Level world, Entity entity) {
        // finished runs first, so a subclass sees the stack before it is used up.
        if (stack.getItem() instanceof SmokeItem smoke && entity instanceof LivingEntity smoker) smoke.finished(smoker);
        // The leftover item is taken before shrinking because afterBurn receives the stack.
        ItemStack remainder = stack.getItem() instanceof SmokeItem smoke ? smoke.afterBurn(stack) : ItemStack.EMPTY;
        world.playSound(null, entity.blockPosition(), SoundEvents.CANDLE_EXTINGUISH, SoundSource.PLAYERS, 0.4F, 1.0F);
        if (remainder.isEmpty()) {
            stack.shrink(1);
            return;
        }
        // Only players get a leftover item; for other entities with a leftover, nothing is used
        // up.
        if (entity instanceof Player p) {
            stack.shrink(1);
            // Only when this was the last item does the leftover take its place, first in a hand
            // and then in the same main-inventory slot, matched by identity.
            if (stack.isEmpty()) {
                for (InteractionHand hand : InteractionHand.values()) {
                    if (p.getItemInHand(hand) == stack) {
                        p.setItemInHand(hand, remainder);
                        return;
                    }
                }
                int slot = p.getInventory().items.indexOf(stack);
                if (slot >= 0) {
                    p.getInventory().items.set(slot, remainder);
                    return;
                }
            }
            // If items remain in the stack or the stack was not found, the leftover goes to the
            // inventory or is dropped.
            if (!p.getInventory().add(remainder)) {
                p.drop(remainder, false);
            }
        }
    }

    // --- Client extensions ---
    // SmokeAnimation gives them to every SmokeItem on RegisterClientExtensionsEvent.

    // --- Use animation and duration ---

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return UseAnim.NONE;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return PUFF_TICKS;
    }

    // --- Tooltips ---

    /** Shows the remaining burn time, the effect line and the controls. */
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> text, TooltipFlag flags) {
        if (lit(stack)) {
            // Seconds are rounded up: 21 ticks shows 2s and 20 ticks shows 1s.
            text.add(Component.literal("Burning: " + ((remaining(stack) + 19) / 20) + "s")
                    .withStyle(ChatFormatting.GRAY));
        }
        text.add(Component.literal(buffText(stack)).withStyle(ChatFormatting.BLUE));
        text.add(Component.literal(mouthable()
                        ? "Hold use: puff · Sneak-use: mouth / hand"
                        : "Hold use: take a hit")
                .withStyle(ChatFormatting.DARK_GRAY));
    }
}
