// Part of the host stand-in: a plain replacement of NeoForge 21.1's OnlyIn, with only the members the mod calls.
package net.neoforged.api.distmarker;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface OnlyIn {
}
