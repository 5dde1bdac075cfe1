package com.pelnelio.screen;

import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registry of this mod's {@link MenuType}s.
 *
 * <p>The laundering menu is created through Forge's {@link IForgeMenuType} so the
 * client receives the station's position with the open packet.
 */
public class ModScreenHandlers {
    /**
     * These entries exist only after register has been called with the mod event bus; calling
     * get() before the registry event fails.
     */
    private static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "pelnelio");

    /**
     * The plain MenuType menus are built from only a sync id and an inventory, so their client
     * side gets no extra data with the open packet.
     */
    public static final RegistryObject<MenuType<HashPressScreenHandler>> HASH_PRESS_SCREEN_HANDLER = MENUS.register("hash_press",
            () -> new MenuType<>(HashPressScreenHandler::new, FeatureFlags.f_244332_));

    public static final RegistryObject<MenuType<CookingVatScreenHandler>> COOKING_VAT_SCREEN_HANDLER = MENUS.register("cooking_vat",
            () -> new MenuType<>(CookingVatScreenHandler::new, FeatureFlags.f_244332_));

    public static final RegistryObject<MenuType<DryingRackScreenHandler>> DRYING_RACK_SCREEN_HANDLER = MENUS.register("drying_rack",
            () -> new MenuType<>(DryingRackScreenHandler::new, FeatureFlags.f_244332_));

    public static final RegistryObject<MenuType<HumidorScreenHandler>> HUMIDOR_SCREEN_HANDLER = MENUS.register("humidor",
            () -> new MenuType<>(HumidorScreenHandler::new, FeatureFlags.f_244332_));

    /**
     * The client reads exactly one BlockPos from the buffer, so the server must write the station
     * position, and only that, when opening this menu.
     */
    public static final RegistryObject<MenuType<LaunderingScreenHandler>> LAUNDERING_SCREEN_HANDLER = MENUS.register("laundering",
            () -> IForgeMenuType.create((syncId, inv, buf) ->
                    new LaunderingScreenHandler(syncId, inv, buf.m_130135_())));

    /**
     * Must be called with the mod event bus during mod setup.
     */
    public static void register(IEventBus modBus) {
        MENUS.register(modBus);
    }
}
