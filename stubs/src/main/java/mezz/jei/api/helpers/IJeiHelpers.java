// Part of the host stand-in: a plain replacement of JEI's IJeiHelpers, with only the members the mod calls.
package mezz.jei.api.helpers;

public interface IJeiHelpers {
    IGuiHelper getGuiHelper();
}
