/*
 * Runs an encounter cycle in which addict villagers seek out a nearby player, act out a scripted
 * scene, send the player a prompt, and then trade, attack or walk off depending on the answer.
 * Each villager keeps its own state in persistent NBT: CustomerPhase, CustomerUntil,
 * CustomerTarget, CustomerNext and the antic keys. Two static maps keyed by player UUID hold the
 * villager reserved for each player (APPROACHING) and the open prompt (PENDING). The entity tick
 * moves villagers through the phases 0 idle, 1 approach, 5 antic, 2 awaiting reply, 3 attacking
 * and 4 fleeing. open issues the prompt, reply consumes it, the server tick prunes stale map
 * entries, and trades or samples push back the next visit.
 */
package com.pelnelio.villager;

import com.pelnelio.mixing.Gasolized;
import com.pelnelio.mixing.KushVariant;
import com.pelnelio.mixing.Mixing;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.TradeWithVillagerEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "pelnelio")
public final class CustomerBehavior {
    /**
     * Counted in game ticks, so 12000 ticks is ten minutes at the standard 20 ticks per second; it
     * is the delay before a fresh, sampled or traded-with villager looks for a customer again.
     */
    public static final long WAIT = 12_000;
    /**
     * Used both as a villager's cooldown after an encounter ends and as the player's quiet period,
     * which canApproach checks.
     */
    public static final long RETRY = 6_000;
    /**
     * Maps a player to the one villager currently engaging them. Entries are removed with
     * remove(key, value), so a villager never clears another villager's reservation.
     */
    public static final Map<UUID,UUID> APPROACHING = new HashMap<>();
    /**
     * CompoundTag.getLong returns 0 for a missing key, so a player who has never been approached
     * passes the quiet-period test.
     */
    public static boolean canApproach(ServerPlayer player) { return !PENDING.containsKey(player.getUUID()) && !APPROACHING.containsKey(player.getUUID()) && player.level().getGameTime() >= player.getPersistentData().getLong("CustomerQuietUntil"); }
    /**
     * The navigation speed is a multiplier on the movement attribute, and this picks it so their
     * product stays near 0.28. For example, an attribute of 0.5 gives 0.56, and 0.5 × 0.56 = 0.28.
     * The clamp at 0.1 caps the multiplier at 2.8 for very slow villagers.
     */
    public static float runSpeed(Villager villager) { return (float)(0.28 / Math.max(0.1, villager.getAttributeValue(Attributes.MOVEMENT_SPEED))); }
    /**
     * The nonce is echoed back by the client so that reply only accepts an answer to this exact
     * prompt. expires is the absolute game tick after which the answer is rejected.
     */
    public record Pending(UUID villager, long nonce, long expires) {}
    /**
     * Holds at most one outstanding prompt per player, because open refuses to issue a second one
     * while an entry exists.
     */
    public static final Map<UUID,Pending> PENDING = new HashMap<>();
    public static final String[] LINES = {"Hey! Don't walk off. I've been waiting here. You selling or what?","You had something yesterday. Don't give me that out-of-stock bullshit.","Look at me when I'm talking to you. I need something. Right now.","I've got the money! Stop messing me around and make the deal.","You keep telling me to wait. I'm done waiting. Sell me something!","I saw you dealing with somebody else. So why are you holding out on ME?","Don't brush me off. I've got cash. Are we doing this or are you wasting my time?"};
    /**
     * Rows are chosen by antic minus one, clamped to 0..2, and columns by the beat index
     * elapsed/35, which is 0, 1 or 2 in phase 5.
     */
    private static final String[][] DEMANDS = {{"Where the hell have you been? I've been waiting!","Can't stand still. Just hurry up, will you?","Enough waiting. You selling or not?"},{"Who were you just talking to? You still got some?","Don't look over there. I'm talking to YOU.","Don't tell me you sold it all. I know you're holding out."},{"Hey. HEY! Don't walk away from me.","I've got money. What the hell is the problem?","Stop screwing me around. Make the deal."}};
    /**
     * Runs after every server tick. It drops prompts whose player is offline or past their expiry.
     * It also drops reservations whose player is offline, whose villager is not loaded in that
     * player's level or is no longer eligible, or whose villager has returned to phase 0.
     */
    @SubscribeEvent public static void cleanup(ServerTickEvent.Post event) {
        PENDING.entrySet().removeIf(entry -> { ServerPlayer p = event.getServer().getPlayerList().getPlayer(entry.getKey()); return p == null || entry.getValue().expires() < p.level().getGameTime(); });
        APPROACHING.entrySet().removeIf(entry -> { ServerPlayer p = event.getServer().getPlayerList().getPlayer(entry.getKey()); if (p == null) return true; Entity entity = p.serverLevel().getEntity(entry.getValue()); return !(entity instanceof Villager v) || (!eligible(v) || v.getPersistentData().getInt("CustomerPhase") == 0); });
    }
    /**
     * A sample delays the next visit by WAIT. An empty PelnelioPremium skips the variant effect.
     */
    public static void sampled(Villager villager) { CompoundTag data = villager.getPersistentData(); data.putLong("CustomerNext", villager.level().getGameTime() + WAIT); if ("METH".equals(data.getString("PelnelioSampleCategory"))) villager.addEffect(new MobEffectInstance(Mixing.CRYSTAL_FOCUS, 1_500)); String variant = data.getString("PelnelioPremium"); if (!variant.isEmpty()) Gasolized.apply(villager, new ItemStack(KushVariant.byId(variant).flower())); }
    /**
     * Used both as the entity filter in test and as the gate for tick, so a villager that loses
     * the profession or dies simply stops advancing.
     */
    public static boolean eligible(Villager villager) { return villager.isAlive() && !villager.isBaby() && villager.getVillagerData().getProfession() == ModVillagers.ADDICT; }
    /**
     * getBaseCostA is the first item the player pays. A meth item grants focus for 1500 ticks, and
     * every paid item is passed to Gasolized.apply.
     */
    @SubscribeEvent public static void sold(TradeWithVillagerEvent event) { if (event.getAbstractVillager() instanceof Villager villager) { villager.getPersistentData().putLong("CustomerNext", villager.level().getGameTime() + WAIT); ItemStack product = event.getMerchantOffer().getBaseCostA(); if (product.is(Mixing.CRYSTAL_METH) || product.is(Mixing.METH_GLASS_PIPE)) villager.addEffect(new MobEffectInstance(Mixing.CRYSTAL_FOCUS, 1_500)); Gasolized.apply(villager, product); } }
    /**
     * Antic 0 means no scripted scene, and the prompt opens at once if the villager is already
     * close.
     */
    public static void test(ServerPlayer player) { test(player, 0); }
    /**
     * Manual trigger that picks the closest eligible villager within 16 blocks, skipping the idle
     * timer but not the reservation checks.
     */
    public static void test(ServerPlayer player, int antic) {
        long now = player.level().getGameTime();
        // Rate limit: 20-tick cooldown
        if (player.getPersistentData().getLong("CustomerTestNext") > now) return;
        // The cooldown is stored before the search, so even a failed search blocks another attempt
        // for 20 ticks.
        player.getPersistentData().putLong("CustomerTestNext", now + 20);
        // Distances are compared squared, which gives the same order as true distance.
        Optional<Villager> found = player.level().getEntitiesOfClass(Villager.class,player.getBoundingBox().inflate(16),CustomerBehavior::eligible).stream().min(java.util.Comparator.comparingDouble(player::distanceToSqr));
        if (found.isEmpty()) { player.sendSystemMessage(Component.literal("No addict villager within 16 blocks. Offer a villager a sample first.")); return; }
        Villager villager = found.get();
        if (PENDING.containsKey(player.getUUID())) { player.sendSystemMessage(Component.literal("Answer the current request first.")); return; }
        if (APPROACHING.containsKey(player.getUUID())) { player.sendSystemMessage(Component.literal("A customer is already approaching or leaving.")); return; }
        // begin writes a random antic, which is then overwritten by the requested value clamped to
        // 0..3; for example, 5 becomes 3 and -1 becomes 0.
        begin(villager, player); villager.getPersistentData().putInt("CustomerAntic", Math.max(0, Math.min(3, antic)));
        // 36 is six blocks squared. Any other case is left to phase 1 of tick to walk the villager
        // in.
        if (antic == 0 && villager.distanceToSqr(player) <= 36) open(villager, player);
    }
    /**
     * Reserves the player, starts their quiet period and gives phase 1 a 240-tick deadline. The
     * random antic 0..3 and the cleared done/beat flags decide whether phase 5 runs on arrival.
     */
    public static void begin(Villager villager, ServerPlayer player) { villager.getPersistentData().putInt("CustomerAntic", villager.getRandom().nextInt(4)); villager.getPersistentData().putBoolean("CustomerAnticDone", false); villager.getPersistentData().putInt("CustomerAnticBeats", 0); APPROACHING.put(player.getUUID(), villager.getUUID()); player.getPersistentData().putLong("CustomerQuietUntil", player.level().getGameTime() + RETRY); CompoundTag data = villager.getPersistentData(); data.putUUID("CustomerTarget", player.getUUID()); data.putInt("CustomerPhase", 1); data.putLong("CustomerUntil", villager.level().getGameTime() + 240); }
    /**
     * Sets both the brain walk target and direct navigation so the villager's own AI keeps the
     * same destination. The close-enough distance is one block.
     */
    private static void approach(Villager villager, ServerPlayer player) { villager.getBrain().setMemory(MemoryModuleType.WALK_TARGET, new WalkTarget(player, runSpeed(villager), 1)); villager.getNavigation().moveTo(player, runSpeed(villager)); villager.getLookControl().setLookAt(player, 30, 30); }
    public static void open(Villager villager, ServerPlayer player) {
        // Skipped while the player has any container other than their own inventory open, so the
        // prompt does not cover another screen; tick then tries again on a later tick.
        if (PENDING.containsKey(player.getUUID()) || player.containerMenu != player.inventoryMenu) return;
        long now = villager.level().getGameTime(); long nonce = villager.getRandom().nextLong();
        // The 400-tick expiry (20 seconds) is also written as the phase 2 deadline, so both sides
        // time out together.
        PENDING.put(player.getUUID(), new Pending(villager.getUUID(), nonce, now + 400));
        villager.getPersistentData().putInt("CustomerPhase", 2); villager.getPersistentData().putLong("CustomerUntil", now + 400); villager.getNavigation().stop();
        villager.getBrain().eraseMemory(MemoryModuleType.WALK_TARGET);
        // The last value is 3 + antic (4..6) when an antic is set, for example 5 for antic 2, and
        // otherwise a random 0..3.
        CustomerNetwork.CHANNEL.send(player, new CustomerNetwork.Open(villager.getId(), nonce, villager.getPersistentData().getInt("CustomerAntic") > 0 ? 3 + villager.getPersistentData().getInt("CustomerAntic") : villager.getRandom().nextInt(4)));
    }
    /**
     * Returns false and changes nothing when there is no prompt, the nonce differs, it has
     * expired, choice is outside 0..2, or the villager is unloaded, ineligible or more than 8
     * blocks away (64 squared). Choice 0 trades, 1 starts a 100-tick attack, and 2 ends the
     * encounter.
     */
    public static boolean reply(ServerPlayer player, long nonce, int choice) {
        Pending pending = PENDING.get(player.getUUID()); long now = player.level().getGameTime();
        if (pending == null || pending.nonce() != nonce || pending.expires() < now || choice < 0 || choice > 2) return false;
        Entity entity = player.serverLevel().getEntity(pending.villager()); if (!(entity instanceof Villager villager) || !eligible(villager) || villager.distanceToSqr(player) > 64) return false;
        // The prompt is removed before acting, so a repeated packet with the same nonce fails the
        // lookup.
        PENDING.remove(player.getUUID()); CompoundTag data = villager.getPersistentData(); data.putLong("CustomerNext", now + RETRY);
        // ensureAddictHasOffer runs before the trading screen opens so the screen is not empty.
        // HashMap accepts the null key used when CustomerTarget is missing.
        if (choice == 0) { data.putInt("CustomerPhase",0); APPROACHING.remove(data.hasUUID("CustomerTarget") ? data.getUUID("CustomerTarget") : null, villager.getUUID()); ModVillagers.ensureAddictHasOffer(villager); villager.setTradingPlayer(player); villager.openTradingScreen(player, villager.getDisplayName(), villager.getVillagerData().getLevel()); }
        else if (choice == 1) { data.putInt("CustomerPhase",3); data.putInt("CustomerHits",0); data.putLong("CustomerUntil",now+100); }
        else { data.putInt("CustomerPhase",0); APPROACHING.remove(data.hasUUID("CustomerTarget") ? data.getUUID("CustomerTarget") : null, villager.getUUID()); }
        return true;
    }
    @SubscribeEvent public static void tick(EntityTickEvent.Post event) {
        // Ineligible villagers keep their stored phase but stop advancing until eligible again.
        if (event.getEntity().level().isClientSide || !(event.getEntity() instanceof Villager villager) || !eligible(villager)) return;
        ServerLevel level = (ServerLevel)villager.level(); long now = level.getGameTime(); CompoundTag data = villager.getPersistentData(); int phase = data.getInt("CustomerPhase");
        if (phase == 0) {
            // A villager seen for the first time waits a full WAIT before its first visit.
            if (!data.contains("CustomerNext")) { data.putLong("CustomerNext",now + WAIT); return; }
            // Searches run at most every 20 ticks, and never while the villager is trading or
            // asleep.
            if (now % 20 != 0 || now < data.getLong("CustomerNext") || villager.getTradingPlayer() != null || villager.isSleeping()) return;
            Player nearest = level.getNearestPlayer(villager, 12);
            if (nearest instanceof ServerPlayer player && !player.isSpectator() && canApproach(player) && villager.hasLineOfSight(player)) begin(villager, player);
            return;
        }
        Player target = data.hasUUID("CustomerTarget") ? level.getPlayerByUUID(data.getUUID("CustomerTarget")) : null;
        // getPlayerByUUID searches only this level, so a target in another dimension, dead or
        // beyond 30 blocks (900 squared) ends the encounter.
        if (!(target instanceof ServerPlayer player) || !player.isAlive() || villager.distanceToSqr(player) > 900) { data.putInt("CustomerPhase",0); APPROACHING.remove(data.hasUUID("CustomerTarget") ? data.getUUID("CustomerTarget") : null, villager.getUUID()); data.putLong("CustomerNext", now + RETRY); return; }
        // Restores a reservation that cleanup dropped. If another villager already holds the
        // player, this one stops moving and resets without touching that entry.
        UUID reserved = APPROACHING.putIfAbsent(player.getUUID(), villager.getUUID()); if (reserved != null && !reserved.equals(villager.getUUID())) { data.putInt("CustomerPhase",0); data.putLong("CustomerNext", now + RETRY); villager.getNavigation().stop(); villager.getBrain().eraseMemory(MemoryModuleType.WALK_TARGET); return; }
        // A null result means the reservation was just restored, so the quiet period is extended;
        // Math.max keeps any later value already set.
        if (reserved == null) player.getPersistentData().putLong("CustomerQuietUntil",Math.max(now + RETRY, player.getPersistentData().getLong("CustomerQuietUntil")));
        // Phase 2 freezes the villager and ends if the 400 ticks pass or the player moves beyond 8
        // blocks. Phase 3 strikes for 2 damage every 20 ticks within 2.5 blocks and moves to phase
        // 4 after 3 hits or 100 ticks. Phase 4 paths away every 20 ticks for 160 ticks.
        if (phase == 1) {
            if (now > data.getLong("CustomerUntil")) { data.putInt("CustomerPhase",0); APPROACHING.remove(data.hasUUID("CustomerTarget") ? data.getUUID("CustomerTarget") : null, villager.getUUID()); data.putLong("CustomerNext",now+RETRY); return; }
            if (now % 10 == 0) approach(villager, player);
            // Within 3 blocks and in sight, an antic not yet performed starts a 100-tick phase 5;
            // otherwise the prompt opens.
            if (villager.distanceToSqr(player) < 9 && villager.hasLineOfSight(player)) { if (data.getInt("CustomerAntic") > 0 && !data.getBoolean("CustomerAnticDone")) { data.putInt("CustomerPhase",5); data.putLong("CustomerUntil",now+100); } else open(villager, player); }
        } else if (phase == 5) {
            // Phase 5 starts on the tick after CustomerUntil is set, so elapsed runs from 1 to
            // 100. facing is the horizontal unit vector toward the player, falling back to +z when
            // they overlap, and side is perpendicular to it.
            int antic = data.getInt("CustomerAntic"); int elapsed = (int)(100 - (data.getLong("CustomerUntil") - now)); Vec3 toward = player.position().subtract(villager.position()).multiply(1,0,1); Vec3 facing = toward.lengthSqr() > .01 ? toward.normalize() : new Vec3(0,0,1); Vec3 side = new Vec3(-facing.z,0,facing.x); villager.getLookControl().setLookAt(player,45,45);
            // A new spot is chosen on ticks 1, 16, 31 and so on. Antic 1 paces 2 blocks short of
            // the player, switching sides by 1.3 (at tick 16, 16/15 is 1, which is odd, giving
            // -1.3), then closes to 1.35 from tick 70. Antic 2 holds 1.8 short and shifts sides at
            // tick 45. Antic 3 stays at 1.05 but backs off to 2.0 between ticks 35 and 64.
            if (elapsed % 15 == 1) { Vec3 spot; if(antic==1) spot = elapsed < 70 ? player.position().subtract(facing.scale(2)).add(side.scale(((elapsed/15)%2==0?1:-1)*1.3)) : player.position().subtract(facing.scale(1.35)); else if(antic==2) spot = player.position().subtract(facing.scale(1.8)).add(side.scale(elapsed<45?1:-.7)); else spot = player.position().subtract(facing.scale(elapsed>=35&&elapsed<65?2.0:1.05)); villager.getBrain().setMemory(MemoryModuleType.WALK_TARGET,new WalkTarget(spot,runSpeed(villager),0)); villager.getNavigation().moveTo(spot.x,spot.y,spot.z,runSpeed(villager)); }
            // Antic 2 looks away during the first 9 ticks of every 30, overriding the look set
            // above.
            if(antic==2&&elapsed%30<9){Vec3 glance=villager.position().subtract(facing.scale(2)).add(side.scale(elapsed<50?2:-2));villager.getLookControl().setLookAt(glance.x,villager.getEyeY(),glance.z,60,45);}
            // The beats fall on ticks 1, 35 and 70, so beat is 0, 1 or 2 and the pitch rises .75,
            // .87, .99. The done flag is set on the first beat already.
            if(elapsed==1||elapsed==35||elapsed==70){int beat=elapsed/35;player.displayClientMessage(Component.literal(DEMANDS[Math.max(0,Math.min(2,antic-1))][beat]),true);level.playSound(null,villager.blockPosition(),SoundEvents.VILLAGER_NO,SoundSource.NEUTRAL,.85F,.75F+beat*.12F);villager.setUnhappyCounter(25);villager.swing(InteractionHand.MAIN_HAND);level.sendParticles(ParticleTypes.ANGRY_VILLAGER,villager.getX(),villager.getEyeY()+.2,villager.getZ(),2,.15,.1,.15,0);data.putInt("CustomerAnticBeats",beat+1);data.putBoolean("CustomerAnticDone",true);}
            // Returns to phase 1 with a fresh 240-tick window. The done flag makes the next close
            // contact open the prompt instead of repeating the antic.
            if(now>=data.getLong("CustomerUntil")){data.putBoolean("CustomerAnticDone",true);data.putInt("CustomerPhase",1);data.putLong("CustomerUntil",now+240);}
        } else if (phase == 2) { villager.getNavigation().stop(); villager.getBrain().eraseMemory(MemoryModuleType.WALK_TARGET); if (now > data.getLong("CustomerUntil") || villager.distanceToSqr(player) > 64) { PENDING.remove(player.getUUID()); data.putInt("CustomerPhase",0); APPROACHING.remove(data.hasUUID("CustomerTarget") ? data.getUUID("CustomerTarget") : null, villager.getUUID()); data.putLong("CustomerNext",now+RETRY); } }
        else if (phase == 3) { if (now % 10 == 0) approach(villager, player); if (now % 20 == 0 && villager.distanceToSqr(player) < 6.25 && villager.hasLineOfSight(player)) { villager.swing(InteractionHand.MAIN_HAND); player.hurt(new net.minecraft.world.damagesource.DamageSource(level.registryAccess().registryOrThrow(net.minecraft.core.registries.Registries.DAMAGE_TYPE).getHolderOrThrow(net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.DAMAGE_TYPE,Mixing.id("customer_hit"))),villager),2); level.playSound(null,villager.blockPosition(),SoundEvents.VILLAGER_NO,SoundSource.NEUTRAL,.9F,.75F); level.sendParticles(ParticleTypes.ANGRY_VILLAGER,villager.getX(),villager.getEyeY()+.2,villager.getZ(),2,.15,.1,.15,0); data.putInt("CustomerHits",data.getInt("CustomerHits")+1); } if(data.getInt("CustomerHits")>=3||now>data.getLong("CustomerUntil")){data.putInt("CustomerPhase",4);data.putLong("CustomerUntil",now+160);} }
        else if (phase == 4) { if(now%20==0){Vec3 away=net.minecraft.world.entity.ai.util.DefaultRandomPos.getPosAway(villager,14,7,player.position());if(away!=null){villager.getBrain().setMemory(MemoryModuleType.WALK_TARGET,new WalkTarget(away,runSpeed(villager),1));villager.getNavigation().moveTo(away.x,away.y,away.z,runSpeed(villager));}} if(now>data.getLong("CustomerUntil")){data.putInt("CustomerPhase",0);APPROACHING.remove(data.hasUUID("CustomerTarget") ? data.getUUID("CustomerTarget") : null, villager.getUUID());data.putLong("CustomerNext",now+RETRY);}}
    }
}
