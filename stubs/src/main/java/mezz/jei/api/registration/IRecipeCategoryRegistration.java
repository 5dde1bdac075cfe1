// Part of the host stand-in: a plain replacement of JEI's IRecipeCategoryRegistration, with only the members the mod calls.
package mezz.jei.api.registration;

public interface IRecipeCategoryRegistration {
}
