package com.pelnelio.smoke;

import com.pelnelio.client.smoke.SmokeAnimation;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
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
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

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
    private static final int INSTANT_TICK = 10;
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
        return ItemStack.f_41583_;
    }

    /**
     * Whether the item can be used right now; checked before lighting and, for
     * non-burning items, before every puff.
     */
    protected boolean ready(ItemStack stack, net.minecraft.world.entity.player.Player player) {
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
        if (!(!stack.m_41619_() && stack.m_41720_() instanceof SmokeItem smoke)) {
            return false;
        }
        // Items that don't burn are never lit, even if their tag holds a BurnLeft value.
        return smoke.burns() && stack.m_41782_() && stack.m_41783_().m_128451_("BurnLeft") > 0;
    }

    /** Same as {@link #lit}. */
    public static boolean smouldering(ItemStack stack) {
        return lit(stack);
    }

    /** True when this stack is held in the mouth. */
    public static boolean inMouth(ItemStack stack) {
        return stack.m_41782_() && stack.m_41783_().m_128471_("InMouth");
    }

    /** Remaining burn time in ticks for this stack (0 = spent or never lit). */
    public static int remaining(ItemStack stack) {
        // A negative BurnLeft counts as 0.
        return stack.m_41782_() ? Math.max(0, stack.m_41783_().m_128451_("BurnLeft")) : 0;
    }

    /** Total burn time for this stack's item; at least 1 so callers can divide by it. */
    public static int burnTicks(ItemStack stack) {
        return stack.m_41720_() instanceof SmokeItem smoke ? Math.max(1, smoke.burnTicks()) : 1;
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
        return stack.m_41720_() instanceof SmokeItem smoke
                ? (smoke.tipStart() + burnStage(stack) * smoke.tipStep() - 8.0) / 16.0
                : 0.0;
    }

    /** Vertical tip offset in block units; 0 for other items. */
    public static double tipY(ItemStack stack) {
        return stack.m_41720_() instanceof SmokeItem smoke ? smoke.tipHeight() / 16.0 : 0.0;
    }

    // --- Durability bar ---

    /** Burning items show the remaining burn time as the bar while lit. */
    @Override
    public boolean m_142522_(ItemStack stack) {
        return burns() ? lit(stack) : super.m_142522_(stack);
    }

    @Override
    public int m_142158_(ItemStack stack) {
        // The bar is 0-13 wide. With 300 of 600 ticks left, round(6.5) gives 7.
        return burns() ? Math.round(13.0F * remaining(stack) / (float) burnTicks(stack)) : super.m_142158_(stack);
    }

    @Override
    public int m_142159_(ItemStack stack) {
        return burns() ? 0xD67D36 : super.m_142159_(stack);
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
    public InteractionResultHolder<ItemStack> m_7203_(Level world, net.minecraft.world.entity.player.Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        ItemStack split = ItemStack.f_41583_;
        // With a stack of 5, four are split off and one stays in the hand, so lighting or mouth
        // state applies to that one item only.
        if (!world.f_46443_ && stack.m_41613_() > 1) {
            // The split-off items go back to the inventory after use.
            split = stack.m_255036_(stack.m_41613_() - 1);
            stack.m_41764_(1);
        }

        var result = smoke(world, player, hand, stack);
        // If the inventory cannot take the split-off items, they are dropped.
        if (!split.m_41619_() && !player.m_150109_().m_36054_(split)) {
            player.m_36176_(split, false);
        }
        return result;
    }

    private InteractionResultHolder<ItemStack> smoke(Level world, net.minecraft.world.entity.player.Player player, InteractionHand hand, ItemStack stack) {
        // Catch up the burn first; if the item burned out, it is used up instead.
        if (!world.f_46443_ && advance(stack, world.m_46467_())) {
            burnOut(stack, world, player);
            return InteractionResultHolder.m_19096_(player.m_21120_(hand));
        }
        if (player.m_6144_() && mouthable()) {
            if (!world.f_46443_) {
                boolean wasInMouth = inMouth(stack);
                // wasInMouth is read before this clear because the clear also wipes the flag from
                // the used stack.
                for (ItemStack s : player.m_150109_().f_35974_) {
                    if (s.m_41720_() instanceof SmokeItem) {
                        s.m_41784_().m_128473_("InMouth");
                    }
                }
                // The second list gets the same clear, so no smoke item in either list keeps the
                // flag except the one set below.
                for (ItemStack s : player.m_150109_().f_35976_) {
                    if (s.m_41720_() instanceof SmokeItem) {
                        s.m_41784_().m_128473_("InMouth");
                    }
                }

                // Sneak-use toggles the flag: in the mouth becomes in hand, and in hand becomes in
                // the mouth.
                if (wasInMouth) {
                    stack.m_41784_().m_128473_("InMouth");
                } else {
                    stack.m_41784_().m_128379_("InMouth", true);
                }
                String name = stack.m_41786_().getString();
                player.m_5661_(Component.m_237113_(!wasInMouth
                        ? name + " in mouth · Sneak-use to take it out"
                        : name + " in hand"), true);
                if (player instanceof ServerPlayer sp) {
                    SmokeNetwork.mouth(sp);
                }
            }
            return InteractionResultHolder.m_19092_(stack, world.f_46443_);
        }
        // The ready check applies only to unlit items, so an item already burning keeps working.
        if (!lit(stack) && !ready(stack, player)) {
            return InteractionResultHolder.m_19100_(stack);
        }
        if (!world.f_46443_) {
            if (burns() && !lit(stack)) {
                // Lighting stamps the current game time, and the burn is measured from that time.
                ignite(stack, world.m_46467_());
                world.m_5594_(null, player.m_20183_(), SoundEvents.f_11942_, SoundSource.PLAYERS, 0.35F, 1.15F);
            }
            // Using the item normally always takes it out of the mouth.
            stack.m_41784_().m_128473_("InMouth");
            if (player instanceof ServerPlayer sp) {
                SmokeNetwork.mouth(sp);
            }
        }
        return ItemUtils.m_150959_(world, player, hand);
    }

    // --- Puff delivery ---

    @Override
    public void m_5551_(ItemStack stack, Level world, LivingEntity user, int remainingTicks) {
        // remainingTicks counts down from PUFF_TICKS (40). Releasing at 35 means 5 ticks of use,
        // so no puff; releasing at 30 means 10 ticks, so a puff.
        if (m_8105_(stack) - remainingTicks >= INSTANT_TICK) {
            exhale(stack, world, user);
        }
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level world, LivingEntity user) {
        // Using for the full duration also gives one puff.
        exhale(stack, world, user);
        return stack;
    }

    private void exhale(ItemStack stack, Level world, LivingEntity user) {
        if (world.f_46443_) {
            return;
        }
        if (burns()) {
            if (!lit(stack)) {
                return;
            }
            // The burn is caught up before the puff. finished runs before burnOut, so a subclass
            // sees the stack before it is used up.
            if (advance(stack, world.m_46467_())) {
                finished(user);
                burnOut(stack, world, user);
                return; // a burned-out item gives no puff
            }
        } else if (!ready(stack, user instanceof net.minecraft.world.entity.player.Player p ? p : null)) {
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
        if (user instanceof Player p && p.m_150110_().f_35937_) {
            return;
        }
        // Items without durability spend nothing.
        if (!stack.m_41763_()) {
            return;
        }

        // With a maximum of 8, the eighth puff sets damage to 8 and uses the item up.
        stack.m_41721_(stack.m_41773_() + 1);
        if (stack.m_41773_() >= stack.m_41776_()) {
            ItemStack remainder = afterBurn(stack);
            if (remainder.m_41619_()) {
                // With no leftover item, the stack simply loses one item.
                stack.m_41774_(1);
            } else if (user instanceof Player p) {
                for (InteractionHand hand : InteractionHand.values()) {
                    // This compares object identity, so only the very stack being used is
                    // replaced, not an equal copy.
                    if (p.m_21120_(hand) == stack) {
                        p.m_21008_(hand, remainder);
                        return;
                    }
                }

                // If the stack is in neither hand, one item is used up and the leftover goes to
                // the inventory or is dropped.
                stack.m_41774_(1);
                if (!p.m_150109_().m_36054_(remainder)) {
                    p.m_36176_(remainder, false);
                }
            }
        }
    }

    /**
     * Applies a status effect to the smoker.
     */
    protected static void buff(LivingEntity smoker, MobEffect effect, int ticks, int amplifier) {
        // Not ambient, no particles, icon shown.
        smoker.m_7292_(new MobEffectInstance(effect, ticks, amplifier, false, false, true));
    }

    // --- Item ticking: clear stale state keys and server-side countdown ---

    @Override
    public void m_6883_(ItemStack stack, Level world, Entity entity, int slot, boolean selected) {
        if (world.f_46443_) {
            return;
        }
        // Clear stale NBT keys from older builds and the Damage key on items
        // without durability; drop the tag entirely once it is empty.
        if (stack.m_41782_()) {
            CompoundTag tag = stack.m_41783_();
            for (String stale : new String[]{"active", "equip_time", "next_puff"}) {
                tag.m_128473_(stale);
            }
            if (!stack.m_41763_()) {
                tag.m_128473_("Damage");
            }
            if (tag.m_128456_()) {
                stack.m_41751_(null);
            }
        }
        // This runs only every 20th game tick and only for items carried by players. Because
        // advance deducts all elapsed time, burn time from ticks in between is still counted.
        if (entity instanceof Player && lit(stack) && world.m_46467_() % 20 == 0) {
            // Once a second, catch up the burn of a lit item carried by a player.
            if (advance(stack, world.m_46467_())) {
                // The burn-out check runs on the server tick, so the item can burn out without
                // being used.
                burnOut(stack, world, entity);
            }
        }
    }

    // --- Fuel transitions: the only writers of the burn-state nbt ---

    /** Light this stack: full burn time, stamped with the current game time. */
    public static void ignite(ItemStack stack, long now) {
        CompoundTag tag = stack.m_41784_();
        // burnTicks(stack) is at least 1, so a freshly lit item always counts as lit.
        tag.m_128405_("BurnLeft", burnTicks(stack));
        tag.m_128356_("BurnAt", now);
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
        CompoundTag tag = stack.m_41784_();
        long at = tag.m_128454_("BurnAt");
        // A BurnAt at or after now deducts nothing.
        if (now <= at) {
            return false;
        }
        // The elapsed time is capped at Integer.MAX_VALUE so the cast stays in int range. With 500
        // left and 120 elapsed, 380 remain.
        int left = (int) Math.max(0, remaining(stack) - Math.min(Integer.MAX_VALUE, now - at));
        tag.m_128405_("BurnLeft", left);
        tag.m_128356_("BurnAt", now);
        // On burn-out InMouth is cleared here, so callers don't have to clear it themselves.
        if (left == 0) {
            tag.m_128473_("InMouth");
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
        // The leftover item is taken before shrinking because afterBurn receives the stack.
        ItemStack remainder = stack.m_41720_() instanceof SmokeItem smoke ? smoke.afterBurn(stack) : ItemStack.f_41583_;
        world.m_5594_(null, entity.m_20183_(), SoundEvents.f_144098_, SoundSource.PLAYERS, 0.4F, 1.0F);
        if (remainder.m_41619_()) {
            stack.m_41774_(1);
            return;
        }
        // Only players get a leftover item; for other entities with a leftover, nothing is used
        // up.
        if (entity instanceof Player p) {
            stack.m_41774_(1);
            // Only when this was the last item does the leftover take its place, first in a hand
            // and then in the same main-inventory slot, matched by identity.
            if (stack.m_41619_()) {
                for (InteractionHand hand : InteractionHand.values()) {
                    if (p.m_21120_(hand) == stack) {
                        p.m_21008_(hand, remainder);
                        return;
                    }
                }
                int slot = p.m_150109_().f_35974_.indexOf(stack);
                if (slot >= 0) {
                    p.m_150109_().f_35974_.set(slot, remainder);
                    return;
                }
            }
            // If items remain in the stack or the stack was not found, the leftover goes to the
            // inventory or is dropped.
            if (!p.m_150109_().m_36054_(remainder)) {
                p.m_36176_(remainder, false);
            }
        }
    }

    // --- Client extensions ---

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(SmokeAnimation.INSTANCE);
    }

    // --- Use animation and duration ---

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.NONE;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return PUFF_TICKS;
    }

    // --- Tooltips ---

    /** Shows the remaining burn time, the effect line and the controls. */
    public void m_7373_(ItemStack stack, Level world, List<Component> text, TooltipFlag flags) {
        if (lit(stack)) {
            // Seconds are rounded up: 21 ticks shows 2s and 20 ticks shows 1s.
            text.add(Component.m_237113_("Burning: " + ((remaining(stack) + 19) / 20) + "s")
                    .m_130940_(ChatFormatting.GRAY));
        }
        text.add(Component.m_237113_(buffText(stack)).m_130940_(ChatFormatting.BLUE));
        text.add(Component.m_237113_(mouthable()
                        ? "Hold use: puff · Sneak-use: mouth / hand"
                        : "Hold use: take a hit")
                .m_130940_(ChatFormatting.DARK_GRAY));
    }
}
