// Part of the host stand-in: a plain replacement of NeoForge 21.1's MobEffectEvent.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

public abstract class MobEffectEvent extends LivingEvent {
    protected final MobEffectInstance effectInstance;

    protected MobEffectEvent(LivingEntity living, MobEffectInstance effectInstance) {
        super(living);
        this.effectInstance = effectInstance;
    }

    public MobEffectInstance getEffectInstance() { return effectInstance; }

    /** Asks whether an effect may be applied; a listener can refuse it. */
    public static class Applicable extends MobEffectEvent {
        private Result result = Result.DEFAULT;

        public Applicable(LivingEntity living, MobEffectInstance effectInstance) { super(living, effectInstance); }

        public void setResult(Result result) { this.result = result; }

        public Result getResult() { return result; }

        public boolean getApplicationResult() { return result != Result.DO_NOT_APPLY; }

        public enum Result { APPLY, DEFAULT, DO_NOT_APPLY }
    }
}
