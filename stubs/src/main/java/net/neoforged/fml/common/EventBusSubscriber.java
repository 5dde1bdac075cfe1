// Part of the host stand-in: a plain replacement of NeoForge 21.1's EventBusSubscriber, with only the members the mod calls.
package net.neoforged.fml.common;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface EventBusSubscriber {
    net.neoforged.api.distmarker.Dist[] value() default { net.neoforged.api.distmarker.Dist.CLIENT, net.neoforged.api.distmarker.Dist.DEDICATED_SERVER };

    String modid() default "";

    Bus bus() default Bus.GAME;

    enum Bus { GAME, MOD }
}
