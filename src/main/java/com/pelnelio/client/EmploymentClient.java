/*
 * Registers, on the client mod bus, the renderer for the employee entity and the screen for the
 * staffing menu type. Both are constructor references that the game calls later, once per entity
 * renderer set-up or per opened menu.
 */
package com.pelnelio.client;

import com.pelnelio.employment.Employment;
import com.pelnelio.employment.StaffingMenu;
import com.pelnelio.render.EmployeeRenderer;
import com.pelnelio.screen.StaffingScreen;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

@EventBusSubscriber(modid = "pelnelio", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class EmploymentClient {
    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers e) {
        e.registerEntityRenderer(Employment.EMPLOYEE, EmployeeRenderer::new);
    }

    @SubscribeEvent
    public static void screens(RegisterMenuScreensEvent e) {
        e.register(StaffingMenu.TYPE, StaffingScreen::new);
    }
}
