// Part of the host stand-in: a plain replacement of NeoForge 21.1's BuildCreativeModeTabContentsEvent: fills one creative tab.
package net.neoforged.neoforge.event;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class BuildCreativeModeTabContentsEvent extends Event implements IModBusEvent {
    private final CreativeModeTab tab;
    private final ResourceKey<CreativeModeTab> tabKey;

    public BuildCreativeModeTabContentsEvent(CreativeModeTab tab, ResourceKey<CreativeModeTab> tabKey) {
        this.tab = tab;
        this.tabKey = tabKey;
    }

    public CreativeModeTab getTab() { return tab; }

    public ResourceKey<CreativeModeTab> getTabKey() { return tabKey; }

    public void accept(ItemStack stack) { accept(stack, CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS); }

    /**
     * The visibility is ignored and each stack is added to the tab's display list; NeoForge sorts
     * stacks into the parent and search tabs by it.
     */
    public void accept(ItemStack stack, CreativeModeTab.TabVisibility visibility) {
        if (stack.isEmpty()) throw new IllegalArgumentException("The stack in a creative tab may not be empty");
        tab.getDisplayItems().add(stack);
    }

    public void accept(ItemLike item) { accept(new ItemStack(item)); }

    public void accept(ItemLike item, CreativeModeTab.TabVisibility visibility) { accept(new ItemStack(item), visibility); }
}
