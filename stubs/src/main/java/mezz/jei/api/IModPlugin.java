// Part of the host stand-in: a plain replacement of JEI's IModPlugin, with only the members the mod calls.
package mezz.jei.api;

public interface IModPlugin {
}
