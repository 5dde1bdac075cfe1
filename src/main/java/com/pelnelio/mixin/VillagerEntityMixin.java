package com.pelnelio.mixin;

import com.pelnelio.villager.ModVillagers;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Villager.class)
public abstract class VillagerEntityMixin {

    /**
     * Counts server AI steps down to the level kick; 0 means no kick is pending.
     */
    @Unique
    private int pelnelio$kickTimer = 0;

    @Inject(method = "setVillagerData", at = @At("TAIL"))
    private void pelnelio$startKickTimer(VillagerData data, CallbackInfo ci) {
        // Only level-1 Addict data starts the timer, so the level-2 data set by the kick does not
        // restart it.
        if (data.getProfession() == ModVillagers.ADDICT && data.getLevel() == 1) {
            // Delay the level kick by a few server AI ticks.
            pelnelio$kickTimer = 5;
        }
    }

    /** On the server, an Addict with an empty trade list gets its trades
     *  rebuilt when a player interacts with it. */
    @Inject(method = "mobInteract", at = @At("HEAD"))
    private void pelnelio$ensureTradesOnInteract(Player player, InteractionHand hand,
            CallbackInfoReturnable<InteractionResult> cir) {
        Villager villager = (Villager)(Object)this;
        // Trades are only rebuilt on the server side.
        if (villager.level().isClientSide()) return;
        if (villager.getVillagerData().getProfession() != ModVillagers.ADDICT) return;
        // Offers are rebuilt only when the list is empty, so existing trades are kept.
        if (villager.getOffers().isEmpty()) {
            ((VillagerEntityAccessor) villager).invokeUpdateTrades();
            ModVillagers.ensureAddictHasOffer(villager);
        }
    }

    @Inject(method = "customServerAiStep", at = @At("HEAD"))
    private void pelnelio$processKick(CallbackInfo ci) {
        Villager villager = (Villager)(Object)this;

        // A timer of 5 fires the kick on the fifth server AI step after it was set.
        if (pelnelio$kickTimer > 0) {
            pelnelio$kickTimer--;
            if (pelnelio$kickTimer == 0) {
                // The profession is checked again because it can change during the countdown.
                if (villager.getVillagerData().getProfession() == ModVillagers.ADDICT) {
                    // Wipe the current trade list to force a fresh restock
                    villager.getOffers().clear();

                    // Kick level up to 2
                    villager.setVillagerData(villager.getVillagerData().setLevel(2));

                    villager.setVillagerXp(20);
                    villager.level().broadcastEntityEvent(villager, (byte) 15);

                    // Clear the old job site memories, reset the brain's activity,
                    // refresh the brain and rebuild the offers.
                    if (villager.level() instanceof ServerLevel serverLevel) {
                        Brain<Villager> brain = villager.getBrain();
                        brain.eraseMemory(MemoryModuleType.JOB_SITE); // JOB_SITE
                        brain.eraseMemory(MemoryModuleType.POTENTIAL_JOB_SITE); // POTENTIAL_JOB_SITE
                        brain.removeAllBehaviors();
                        villager.refreshBrain(serverLevel);
                        ((VillagerEntityAccessor) villager).invokeUpdateTrades();
                        ModVillagers.ensureAddictHasOffer(villager);
                    }
                }
            }
        }

        // The Addict never keeps a job site memory.
        if (villager.getVillagerData().getProfession() == ModVillagers.ADDICT) {
            // This runs on every AI step, so a job site memory set elsewhere is dropped on the
            // next step.
            villager.getBrain().eraseMemory(MemoryModuleType.JOB_SITE);
            // Keep the Addict facing the player it's trading with.
            if (villager.getTradingPlayer() != null) {
                // Only applies while a trading partner is set.
                villager.getLookControl().setLookAt(villager.getTradingPlayer(), 30.0f, 30.0f);
            }
        }
    }
}
