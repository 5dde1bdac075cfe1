/*
 * Wires the employment feature into the mod's event buses and handles the player-facing side. It
 * registers the desk block and item, the clipboard item, the employee entity type and a menu type,
 * supplies employee attributes and fills the creative tab. A global right-click-block listener
 * sends clipboard uses to assign, which reads the employee id and mode that prepareAssignment
 * wrote onto the clipboard and links a bed, storage, workstation or furnace to that
 * EmployeeRecord. Cash used on an employee's bed tops up its payroll. hire spawns an employee
 * beside a desk and records it in EmploymentData; changes to records are persisted by calling
 * setDirty.
 */
package com.pelnelio.employment;

import com.pelnelio.block.ModBlocks;
import com.pelnelio.item.ModItems;
import com.pelnelio.mixing.Mixing;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Employment {
  public static Block STAFFING_DESK;
  public static Item DESK_ITEM;
  public static Item CLIPBOARD;
  public static EntityType<EmployeeEntity> EMPLOYEE;

  /**
   * Builds ids in the "pelnelio" namespace, e.g. id("employee") gives pelnelio:employee.
   */
  public static ResourceLocation id(String path) {
    return ResourceLocation.fromNamespaceAndPath("pelnelio", path);
  }

  /**
   * Takes the mod event bus for the registration, attribute and creative-tab listeners; the
   * right-click listener goes on the global NeoForge bus instead, since block interactions are
   * game events.
   */
  public static void register(IEventBus bus) {
    bus.addListener(
        (RegisterEvent event) -> {
          event.register(
              Registries.BLOCK,
              helper -> {
                // The block is stored in a static field so the item registration below can wrap it
                // in a BlockItem, which relies on blocks registering before items.
                STAFFING_DESK =
                    new StaffingDeskBlock(
                        BlockBehaviour.Properties.of()
                            .strength(2.5F)
                            .sound(SoundType.WOOD)
                            .noOcclusion());
                helper.register(id("staffing_desk"), STAFFING_DESK);
              });
          event.register(
              Registries.ITEM,
              helper -> {
                DESK_ITEM = new BlockItem(STAFFING_DESK, new Item.Properties());
                // Holds one per stack; its custom data later carries the employee and mode chosen
                // in prepareAssignment.
                CLIPBOARD =
                    new Item(new Item.Properties().stacksTo(1)) {
                      @Override
                      public void appendHoverText(
                          ItemStack stack,
                          TooltipContext context,
                          java.util.List<Component> tooltip,
                          net.minecraft.world.item.TooltipFlag flag) {
                        tooltip.add(
                            Component.literal("Manage an employee to select an assignment."));
                        tooltip.add(
                            Component.literal(
                                "Use on a block to assign; sneak-use to remove."));
                      }
                    };
                helper.register(id("staffing_desk"), DESK_ITEM);
                helper.register(id("management_clipboard"), CLIPBOARD);
              });
          event.register(
              Registries.ENTITY_TYPE,
              helper -> {
                EMPLOYEE =
                    EntityType.Builder.of(EmployeeEntity::new, MobCategory.CREATURE)
                        .sized(0.6F, 1.8F)
                        .clientTrackingRange(10)
                        .build("pelnelio:employee");
                helper.register(id("employee"), EMPLOYEE);
              });
          // The menu type shares the staffing_desk path with the block and item, which is allowed
          // because each sits in its own registry.
          event.register(Registries.MENU, helper -> helper.register(id("staffing_desk"), StaffingMenu.TYPE));
        });
    // A living entity type needs its attribute set supplied through this event before instances
    // can be created.
    bus.addListener(
        (EntityAttributeCreationEvent event) ->
            event.put(EMPLOYEE, EmployeeEntity.attributes().build()));
    bus.addListener(
        (BuildCreativeModeTabContentsEvent event) -> {
          if (event.getTabKey().equals(ModItems.PELNELIO_TAB_KEY)) {
            event.accept(DESK_ITEM);
            event.accept(CLIPBOARD);
          }
        });
    NeoForge.EVENT_BUS.addListener(
        (PlayerInteractEvent.RightClickBlock event) -> {
          var result = useBlock(event.getEntity(), event.getLevel(), event.getHand(), event.getHitVec());
          // Only a consuming result cancels the event, so PASS leaves normal block use such as
          // opening chests or sleeping untouched, while SUCCESS stops the clicked block's own
          // action, e.g. a chest used with the clipboard is assigned rather than opened.
          if (result.consumesAction()) {
            event.setCanceled(true);
            event.setCancellationResult(result);
          }
        });
  }

  /**
   * Returns SUCCESS for every clipboard use on both client and server so both sides cancel the
   * normal interaction, but only the server copy runs assign.
   */
  private static InteractionResult useBlock(
      Player player, Level world, InteractionHand hand, BlockHitResult hit) {
    if (player.isSpectator()) {
      return InteractionResult.PASS;
    }
    ItemStack held = player.getItemInHand(hand);
    if (held.is(CLIPBOARD)) {
      if (player instanceof ServerPlayer serverPlayer) {
        assign(serverPlayer, held, hit.getBlockPos());
      }
      return InteractionResult.SUCCESS;
    }
    // A bed with no employee record falls through to PASS, so cash on an ordinary bed lets the bed
    // behave normally.
    if (held.is(ModItems.CASH)
        && world.getBlockState(hit.getBlockPos()).getBlock() instanceof BedBlock
        && player instanceof ServerPlayer serverPlayer) {
      // Beds are keyed by their head block, matching what assign stores, so clicking either half
      // finds the same record.
      BlockPos bed = bedHead(world.getBlockState(hit.getBlockPos()), hit.getBlockPos());
      EmployeeRecord record =
          EmploymentData.get(serverPlayer.serverLevel())
              .bedOwner(world.dimension().location().toString(), bed);
      if (record != null) {
        if (!record.owner.equals(player.getUUID())) {
          message(player, "This bed belongs to another player's employee.");
          return InteractionResult.SUCCESS;
        }
        // Payroll is capped at 30000: with a balance of 29950 and 64 cash in hand, 50 is deposited
        // and 14 stay in hand; at the cap nothing is taken.
        int deposited = Math.min(held.getCount(), 30000 - record.balance);
        record.balance += deposited;
        held.shrink(deposited);
        EmploymentData.get(serverPlayer.serverLevel()).setDirty();
        message(
            player,
            record.name + ": $" + record.balance + " in payroll. Wage: $"
                + record.role.dailyWage + "/day.");
        return InteractionResult.SUCCESS;
      }
    }
    return InteractionResult.PASS;
  }

  public static void message(Player player, String text) {
    player.displayClientMessage(Component.literal(text), true);
  }

  /**
   * Checks the full amount before removing anything, so the cash is either taken completely or not
   * at all; a negative amount fails and zero succeeds without change. Slots are drained in order,
   * e.g. 100 from two stacks of 64 takes 64 then 36.
   */
  public static boolean pay(Player player, int amount) {
    if (amount < 0 || player.getInventory().countItem(ModItems.CASH) < amount) {
      return false;
    }
    int remaining = amount;
    for (int i = 0;
        i < player.getInventory().getContainerSize() && remaining > 0;
        i++) {
      ItemStack stack = player.getInventory().getItem(i);
      if (stack.is(ModItems.CASH)) {
        int removed = Math.min(remaining, stack.getCount());
        stack.shrink(removed);
        remaining -= removed;
      }
    }
    player.getInventory().setChanged();
    return true;
  }

  /**
   * Splits the amount into stacks of at most 64, e.g. 150 becomes 64, 64 and 22; whatever the
   * inventory cannot take is dropped at the player. Zero or negative amounts give nothing.
   */
  public static void refund(Player player, int amount) {
    while (amount > 0) {
      int count = Math.min(amount, 64);
      ItemStack stack = new ItemStack(ModItems.CASH, count);
      if (!player.getInventory().add(stack)) {
        player.drop(stack, false);
      }
      amount -= count;
    }
  }

  /**
   * Uses the same 64-per-stack split as refund but spawns the stacks at the entity's location.
   */
  public static void dropCash(net.minecraft.world.entity.Entity entity, int amount) {
    while (amount > 0) {
      int count = Math.min(amount, 64);
      entity.spawnAtLocation(new ItemStack(ModItems.CASH, count));
      amount -= count;
    }
  }

  /**
   * Returns null on any failure, and cash is taken only after the entity is in the world, so a
   * failed hire costs nothing.
   */
  public static EmployeeRecord hire(ServerPlayer player, BlockPos desk, EmployeeRole role) {
    ServerLevel level = player.serverLevel();
    EmploymentData data = EmploymentData.get(level);
    String dimension = level.dimension().location().toString();
    // The desk must still be a staffing desk and within 8 blocks, since 64 is a squared distance.
    if (!level.getBlockState(desk).is(STAFFING_DESK)
        || player.distanceToSqr(Vec3.atCenterOf(desk)) > 64.0) return null;
    // The limit counts only this player's employees at this desk in this dimension.
    if (data.atDesk(dimension, desk, player.getUUID()).size() >= 10) {
      message(player, "This desk already employs 10 workers.");
      return null;
    }
    // Affordability is checked here, but the cash is removed only after spawning succeeds.
    if (player.getInventory().countItem(ModItems.CASH) < role.hiringCost) {
      message(player, "Hiring a " + role.label + " costs $" + role.hiringCost + " cash.");
      return null;
    }
    EmployeeEntity employee = EMPLOYEE.create(level);
    if (employee == null) return null;
    boolean found = false;
    // Tries the four horizontal directions two blocks from the desk and stops at the first spot
    // that is loaded, free for the employee's own collision box, over a solid block and without
    // fluid. The entity is moved to each candidate so noCollision tests its real box, facing
    // opposite the player's yaw.
    for (Direction d : Direction.Plane.HORIZONTAL) {
      BlockPos spawn = desk.relative(d, 2);
      employee.moveTo(
          spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, player.getYRot() + 180.0F, 0.0F);
      if (level.hasChunkAt(spawn)
          && level.noCollision(employee)
          && level.getBlockState(spawn.below()).isSolidRender(level, spawn.below())
          && level.getFluidState(spawn).isEmpty()) {
        found = true;
        break;
      }
    }
    if (!found) {
      message(player, "Clear a safe two-block-high space beside the desk.");
      return null;
    }
    // The name comes from the entity's UUID, and data.add may change it to keep first names
    // unique, so record.name is read only after add.
    String name = EmployeeNames.forEmployee(employee.getUUID());
    EmployeeRecord record =
        new EmployeeRecord(employee.getUUID(), player.getUUID(), dimension, desk, name, role);
    data.add(record);
    employee.setCustomName(Component.literal(record.name));
    employee.setCustomNameVisible(true);
    employee.setAppearance(role);
    // If the world rejects the entity, the record added above is removed so no record is left
    // without an entity.
    if (!level.addFreshEntity(employee)) {
      data.remove(record.id);
      return null;
    }
    // The cash check above makes this removal succeed, so its result is not needed.
    pay(player, role.hiringCost);
    clipboard(player);
    message(
        player,
        "Hired " + record.name + ". Assign a bed, storage and workstations, then deposit wages.");
    return record;
  }

  /**
   * Returns the first clipboard in the inventory, or gives a new one and searches again so the
   * returned stack is the one actually in the inventory. If there is no free slot or the add
   * fails, the clipboard is dropped and EMPTY is returned.
   */
  private static ItemStack clipboard(ServerPlayer player) {
    for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
      ItemStack stack = player.getInventory().getItem(i);
      if (stack.is(CLIPBOARD)) return stack;
    }
    ItemStack stack = new ItemStack(CLIPBOARD);
    if (player.getInventory().getFreeSlot() < 0 || !player.getInventory().add(stack)) {
      player.drop(stack, false);
      return ItemStack.EMPTY;
    }
    return clipboard(player);
  }

  /**
   * Modes match assign: 0 bed, 1 supply storage, 2 output storage, 3 workstation, 4 chemist
   * furnace; the message's default case covers 3 and any other value.
   */
  public static void prepareAssignment(ServerPlayer player, EmployeeRecord record, int mode) {
    ItemStack stack = clipboard(player);
    if (stack.isEmpty()) {
      message(player, "Make inventory space, pick up the clipboard, then try again.");
      return;
    }
    // A fresh tag replaces any earlier selection, so the clipboard always targets exactly one
    // employee and mode.
    CompoundTag tag = new CompoundTag();
    tag.putUUID("Employee", record.id);
    tag.putInt("Mode", mode);
    stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    // Closes the management screen so the player can use the clipboard at once.
    player.closeContainer();
    String target =
        switch (mode) {
          case 0 -> "a sleeping bed";
          case 1 -> "supply storage (use several chests to add them; sneak-use removes one)";
          case 2 -> "output storage";
          case 4 -> "a furnace for the vat output";
          default -> "a workstation (sneak-use removes it)";
        };
    message(player, "Hold the clipboard and use it on " + target + ".");
  }

  /**
   * Beds span two blocks; the foot is turned into the head by stepping toward FACING, so both
   * halves give the same position.
   */
  public static BlockPos bedHead(BlockState state, BlockPos pos) {
    return state.getValue(BedBlock.PART) == BedPart.FOOT
        ? pos.relative(state.getValue(BedBlock.FACING))
        : pos;
  }

  /**
   * Each branch checks the clicked block and returns early, leaving the record unchanged, or
   * changes the record and falls through to the shared setDirty and message at the end.
   */
  private static void assign(ServerPlayer player, ItemStack clipboard, BlockPos clicked) {
    ServerLevel level = player.serverLevel();
    // The clicked block must be loaded and within 8 blocks, since 64 is a squared distance.
    if (!level.hasChunkAt(clicked)
        || player.distanceToSqr(Vec3.atCenterOf(clicked)) > 64.0) return;
    // copyTag gives a separate tag, so reading it cannot alter the clipboard's data.
    CompoundTag tag = clipboard.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
    if (!tag.hasUUID("Employee")) {
      message(player, "Open an employee's management screen and choose an assignment first.");
      return;
    }
    EmploymentData data = EmploymentData.get(level);
    EmployeeRecord record = data.get(tag.getUUID("Employee"));
    if (record == null
        || !record.owner.equals(player.getUUID())
        || !record.dimension.equals(level.dimension().location().toString())) {
      message(player, "Employee unavailable in this dimension or not yours.");
      return;
    }
    // closerThan is strict, so a block exactly 48 blocks from the desk is rejected.
    if (!clicked.closerThan(record.desk, 48.0)) {
      message(player, "Assignments must be within 48 blocks of the hiring desk.");
      return;
    }

    BlockState state = level.getBlockState(clicked);
    BlockPos pos = clicked;
    int mode = tag.getInt("Mode");
    // Sneaking turns every mode into a removal.
    boolean remove = player.isShiftKeyDown();
    if (mode == 0) {
      if (!(state.getBlock() instanceof BedBlock)) {
        message(player, "Select a sleeping bed, not a growing bed.");
        return;
      }
      pos = bedHead(state, pos);
      EmployeeRecord existing = data.bedOwner(record.dimension, pos);
      // Compared by reference, since bedOwner returns the stored instance; the employee's own bed
      // may be selected again.
      if (existing != null && existing != record) {
        message(player, "That bed is already assigned.");
        return;
      }
      // Removal clears the bed whichever bed was clicked, as long as it is not another employee's.
      record.bed = remove ? null : pos;
    } else if (mode == 1 || mode == 2) {
      // Both storage modes accept only blocks that WorkInventory recognises as storage.
      if (WorkInventory.storage(level, pos) == null) {
        message(player, "Select a chest, barrel or shulker box.");
        return;
      }
      // Containers the player cannot open are rejected without a message.
      if (level.getBlockEntity(pos) instanceof BaseContainerBlockEntity container
          && !container.canOpen(player)) return;
      // Output may not be a block already in this employee's station list.
      if (mode == 2 && !remove && record.stations.stream().anyMatch(s -> s.pos().equals(clicked))) {
        message(player, "Output cannot also be a workstation or route source.");
        return;
      }
      if (mode == 1) {
        if (remove) {
          record.supplyChests.remove(pos);
        } else {
          if (record.supplyChests.contains(pos)) {
            message(player, "Supply storage already linked. Sneak-use removes this link.");
            return;
          }
          if (record.supplyChests.size() >= EmployeeRecord.MAX_SUPPLIES) {
            message(player, "Supply storage limit: 16");
            return;
          }
          record.supplyChests.add(pos.immutable());
        }
      } else {
        // Removal clears the output whichever storage block was clicked.
        record.destination = remove ? null : pos;
      }
    } else if (mode == 3) {
      // Two-high blocks are keyed by their lower half, so clicking either half selects the same
      // station.
      if (state.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF)
          && state.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF) == DoubleBlockHalf.UPPER) {
        pos = pos.below();
        state = level.getBlockState(pos);
      }
      // An effectively final copy of pos, needed by the lambdas below.
      BlockPos target = pos;
      if (remove) {
        // Removal returns here with its own setDirty and message, skipping the shared ones at the
        // end.
        record.stations.removeIf(station -> station.pos().equals(target));
        data.setDirty();
        message(player, "Workstation removed.");
        return;
      }
      // The switch has no default, so these three cases cover every role.
      boolean valid =
          switch (record.role) {
            case BOTANIST ->
                EmployeeEntity.supportedCrop(state.getBlock()) || state.is(ModBlocks.GROWING_BED);
            case HANDLER -> state.is(ModBlocks.DRYING_RACK) || WorkInventory.storage(level, pos) != null;
            case CHEMIST ->
                state.is(ModBlocks.COOKING_VAT)
                    || state.is(ModBlocks.HASH_PRESS)
                    || state.is(Mixing.TABLE)
                    || state.is(Mixing.CHEMICAL_STATION);
          };
      // A station may not be the employee's output storage.
      if (!valid || pos.equals(record.destination)) {
        message(player, "That block is not a valid " + record.role.label + " workstation.");
        return;
      }
      if (level.getBlockEntity(pos) instanceof BaseContainerBlockEntity container
          && !container.canOpen(player)) return;
      if (record.stations.stream().anyMatch(station -> station.pos().equals(target))) {
        message(player, "Already assigned. Sneak-use to remove.");
        return;
      }
      // Counts another employee's stations and furnace in this dimension.
      if (data.stationTaken(record, pos)) {
        message(player, "Another employee already works at this station.");
        return;
      }
      // Each role has its own station limit.
      if (record.stations.size() >= record.role.stationLimit) {
        message(player, "Station limit reached: " + record.role.stationLimit);
        return;
      }
      // The block's registry id is stored with the position.
      record.stations.add(
          new EmployeeRecord.Station(
              pos.immutable(), BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString()));
    } else if (mode == 4 && record.role == EmployeeRole.CHEMIST) {
      // Mode 4 applies only to chemists; any other mode or role reaches the final else and returns
      // without saving.
      if (!(level.getBlockEntity(pos) instanceof FurnaceBlockEntity furnace)) {
        message(player, "Select a normal furnace for the vat output.");
        return;
      }
      if (!furnace.canOpen(player)) return;
      // Removal skips the ownership check, so the furnace link can always be cleared.
      if (!remove && data.stationTaken(record, pos)) {
        message(player, "Another employee already uses this furnace.");
        return;
      }
      record.furnace = remove ? null : pos.immutable();
    } else {
      return;
    }
    data.setDirty();
    message(
        player,
        record.name + ": " + (remove ? "assignment removed" : "assigned " + pos.toShortString()) + ".");
  }
}
