// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's Player: inventory, abilities, the open menu and item use.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    private final com.mojang.authlib.GameProfile profile;
    private int foodLevel = 20;
    protected int containerCounter;

    protected Player(Level level, BlockPos pos, float yRot, com.mojang.authlib.GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.profile = profile;
        this.uuid = profile.getId();
        moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, 0.0F);
        this.inventoryMenu = new InventoryMenu(inventory, !level.isClientSide(), this);
        this.containerMenu = inventoryMenu;
    }

    public com.mojang.authlib.GameProfile getGameProfile() { return profile; }

    public Inventory getInventory() { return inventory; }

    public Abilities getAbilities() { return abilities; }

    public boolean isCreative() { return abilities.instabuild; }

    @Override
    public Component getName() { return Component.literal(profile.getName()); }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            case FEET, LEGS, CHEST, HEAD -> inventory.armor.get(slot.getIndex());
            default -> ItemStack.EMPTY;
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.items.set(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            case FEET, LEGS, CHEST, HEAD -> inventory.armor.set(slot.getIndex(), stack);
            default -> { }
        }
    }

    public boolean canEat(boolean ignoreHunger) { return abilities.invulnerable || ignoreHunger || foodLevel < 20; }

    public int getFoodLevel() { return foodLevel; }

    public void setFoodLevel(int foodLevel) { this.foodLevel = foodLevel; }

    public void displayClientMessage(Component message, boolean actionBar) {}

    /** A system message goes where a chat message does (LocalPlayer: its chat; ServerPlayer: its client). */
    @Override
    public void sendSystemMessage(Component message) { displayClientMessage(message, false); }

    public OptionalInt openMenu(MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        // In the game the base Player opens nothing (ServerPlayer does); here either side cycles
        // ids 1 to 100 and opens the menu, with no open packet sent.
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, inventory, this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        return OptionalInt.of(containerCounter);
    }

    /** NeoForge 21.1 IPlayerExtension: the writer fills the extra data sent with the open packet. */
    public OptionalInt openMenu(MenuProvider provider, java.util.function.Consumer<net.minecraft.network.RegistryFriendlyByteBuf> extraDataWriter) {
        // The filled buffer is discarded; NeoForge sends it to the client with the open packet.
        extraDataWriter.accept(new net.minecraft.network.RegistryFriendlyByteBuf(level().registryAccess()));
        return openMenu(provider);
    }

    /** A right click on an entity: NeoForge's EntityInteract first (cancelled: its result), then the entity's own interact. */
    public net.minecraft.world.InteractionResult interactOn(net.minecraft.world.entity.Entity entity, net.minecraft.world.InteractionHand hand) {
        var event = net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.PlayerInteractEvent.EntityInteract(this, hand, entity));
        if (event.isCanceled()) return event.getCancellationResult();
        // If the entity does not consume the click, the game then tries the held item's
        // interactLivingEntity; this stub does not.
        return entity.interact(this, hand);
    }

    public void closeContainer() {
        containerMenu.removed(this);
        containerMenu = inventoryMenu;
    }

    public ItemEntity drop(ItemStack stack, boolean randomly) {
        if (stack.isEmpty()) return null;
        // The drop gets no throw motion or pickup delay here; the game throws it forward with a
        // 40-tick delay.
        ItemEntity entity = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        if (!level().isClientSide()) level().addFreshEntity(entity);
        return entity;
    }

    public boolean addItem(ItemStack stack) { return inventory.add(stack); }

    @Override
    public boolean isSpectator() { return false; }

    @Override
    public void tick() {
        super.tick();
        // The game also closes a menu whose stillValid fails at this point; the stub never does.
        if (!level().isClientSide() && containerMenu != null) containerMenu.broadcastChanges();
    }

    /** The inventory's items tick (inventoryTick) before the living step. */
    @Override
    public void aiStep() {
        inventory.tick();
        super.aiStep();
    }

    @Override
    protected void serverAiStep() {
        super.serverAiStep();
        updateSwingTime();
    }
}
