// Part of the host stand-in: a plain replacement of JEI's IJeiRuntime, with only the members the mod calls.
package mezz.jei.api.runtime;

public interface IJeiRuntime {
}
