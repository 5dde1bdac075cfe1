package com.pelnelio.screen;

import com.pelnelio.registry.ModRegistrar;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;

/**
 * Registry of this mod's {@link MenuType}s.
 *
 * <p>The laundering menu is created through NeoForge's {@link IMenuTypeExtension} so the
 * client receives the station's position with the open packet.
 */
public class ModScreenHandlers {
    /**
     * The plain MenuType menus are built from only a sync id and an inventory, so their client
     * side gets no extra data with the open packet.
     */
    public static final MenuType<HashPressScreenHandler> HASH_PRESS_SCREEN_HANDLER = register("hash_press",
            new MenuType<>(HashPressScreenHandler::new, FeatureFlags.DEFAULT_FLAGS));

    public static final MenuType<CookingVatScreenHandler> COOKING_VAT_SCREEN_HANDLER = register("cooking_vat",
            new MenuType<>(CookingVatScreenHandler::new, FeatureFlags.DEFAULT_FLAGS));

    public static final MenuType<DryingRackScreenHandler> DRYING_RACK_SCREEN_HANDLER = register("drying_rack",
            new MenuType<>(DryingRackScreenHandler::new, FeatureFlags.DEFAULT_FLAGS));

    public static final MenuType<HumidorScreenHandler> HUMIDOR_SCREEN_HANDLER = register("humidor",
            new MenuType<>(HumidorScreenHandler::new, FeatureFlags.DEFAULT_FLAGS));

    /**
     * The client reads exactly one BlockPos from the buffer, so the server must write the station
     * position, and only that, when opening this menu.
     */
    public static final MenuType<LaunderingScreenHandler> LAUNDERING_SCREEN_HANDLER = register("laundering",
            IMenuTypeExtension.create((syncId, inv, buf) ->
                    new LaunderingScreenHandler(syncId, inv, buf.readBlockPos())));

    /**
     * Queues the menu type with ModRegistrar; the menu registry event registers it.
     */
    private static <T extends AbstractContainerMenu> MenuType<T> register(String name, MenuType<T> type) {
        ModRegistrar.add(Registries.MENU, name, type);
        return type;
    }
}
