// Part of the host stand-in: a plain replacement of JEI's JeiPlugin, with only the members the mod calls.
package mezz.jei.api;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface JeiPlugin {
}
