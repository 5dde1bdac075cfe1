/*
 * A hired worker mob that, once per second on the server, reads its contract record, sleeps at
 * night, pays itself a daily wage from the record's balance, and then works through its assigned
 * stations according to its role. Botanists tend crops and growing beds, chemists run chemical
 * stations, mixing tables, cooking vats, hash presses and a furnace, and handlers shuttle items
 * between containers and drying racks. Fetched inputs go in a nine-slot supplies container, and
 * products wait in a nine-slot output container. Pending output is always delivered to the
 * destination storage before new work starts. Each step walks through EmployeeNavigation and
 * records a status number in the shared EmployeeRecord, while stationIndex rotates over the
 * record's stations and is advanced by next().
 */
package com.pelnelio.employment;

import com.pelnelio.block.ModBlocks;
import com.pelnelio.block.entity.CookingVatBlockEntity;
import com.pelnelio.block.entity.DryingRackBlockEntity;
import com.pelnelio.block.entity.GrowingBedBlockEntity;
import com.pelnelio.block.entity.HashPressBlockEntity;
import com.pelnelio.chemical.ChemicalStationEntity;
import com.pelnelio.item.ModItems;
import com.pelnelio.mixing.Gasolized;
import com.pelnelio.mixing.KushVariant;
import com.pelnelio.mixing.MixerRecipe;
import com.pelnelio.mixing.Mixing;
import com.pelnelio.mixing.MixingTableEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.OpenDoorGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerDataHolder;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.Vec3;

/**
 * Implementing VillagerDataHolder lets the mob carry a villager type and profession, which
 * setAppearance derives from the employee's role.
 */
public final class EmployeeEntity extends PathfinderMob implements VillagerDataHolder {
	/**
	 * Synced villager data, so clients see the type and profession chosen on the server.
	 */
	private static final EntityDataAccessor<VillagerData> APPEARANCE = SynchedEntityData.defineId(
			EmployeeEntity.class,
			EntityDataSerializers.VILLAGER_DATA
	);

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		// Plains farmer at level 1 is the look until the first once-per-second tick or a save load
		// calls setAppearance.
		builder.define(APPEARANCE, new VillagerData(VillagerType.PLAINS, VillagerProfession.FARMER, 1));
	}

	@Override
	public VillagerData getVillagerData() {
		return entityData.get(APPEARANCE);
	}

	@Override
	public void setVillagerData(VillagerData data) {
		entityData.set(APPEARANCE, data);
	}

	/**
	 * Maps each role to a fixed type and profession, e.g. CHEMIST becomes taiga librarian. It
	 * writes only when either differs, so the call from tick every 20 ticks does not reset synced
	 * data that is already correct.
	 */
	public void setAppearance(EmployeeRole role) {
		VillagerType type = switch (role) {
			case BOTANIST -> VillagerType.PLAINS;
			case CHEMIST -> VillagerType.TAIGA;
			case HANDLER -> VillagerType.JUNGLE;
		};
		VillagerProfession profession = switch (role) {
			case BOTANIST -> VillagerProfession.FARMER;
			case CHEMIST -> VillagerProfession.LIBRARIAN;
			case HANDLER -> VillagerProfession.TOOLSMITH;
		};
		VillagerData current = getVillagerData();
		if (current.getType() != type || current.getProfession() != profession) {
			setVillagerData(new VillagerData(type, profession, 1));
		}
	}

	/**
	 * Text for the numeric status values written to r.status; the index is the number, e.g. 7
	 * reads "Walking", 12 "Path blocked" and 20 "Waiting by bed". The code writes raw numbers, so
	 * reordering or inserting entries changes the meaning of every later number.
	 */
	public static final String[] STATUSES = {
			"Ready", "Assign a bed", "Unpaid - deposit wages", "Paused", "Assign workstations",
			"Assign supply storage", "Assign output storage", "Walking", "Working", "Waiting for supplies",
			"Output full", "Waiting for growth / processing", "Path blocked", "Station missing", "Chunk not loaded",
			"Sleeping", "Assign a furnace", "Bed occupied", "Furnace blocked", "Returning to bed", "Waiting by bed"
	};

	/**
	 * Items taken from supply chests and carried to a station; dropped on discard or death and
	 * saved under "Supplies".
	 */
	private final SimpleContainer supplies = new SimpleContainer(9);
	/**
	 * Products waiting for delivery to r.destination, or, for a chemist, raw furnace cargo waiting
	 * to be smelted.
	 */
	private final SimpleContainer output = new SimpleContainer(9);
	/**
	 * Cursor into r.stations, wrapped with floorMod before use. It is not written by
	 * addAdditionalSaveData, so after a reload it starts again at zero.
	 */
	private int stationIndex;
	/**
	 * Work pathing helper. Its approach() results are turned into status numbers by approach()
	 * below.
	 */
	private final EmployeeNavigation workNavigation = new EmployeeNavigation(this);

	public EmployeeEntity(EntityType<? extends PathfinderMob> type, Level level) {
		super(type, level);
		// Together with removeWhenFarAway returning false, this keeps the employee from
		// despawning.
		setPersistenceRequired();
		if (getNavigation() instanceof GroundPathNavigation ground) {
			ground.setCanOpenDoors(true);
		}
		// Search more path nodes than the default so longer routes can still be found.
		getNavigation().setMaxVisitedNodesMultiplier(4.0F);
	}

	/**
	 * Follow range 48 widens how far the mob's navigation will search for a target.
	 */
	public static AttributeSupplier.Builder attributes() {
		return Mob.createMobAttributes()
				.add(Attributes.MAX_HEALTH, 20.0)
				.add(Attributes.MOVEMENT_SPEED, 0.30)
				.add(Attributes.FOLLOW_RANGE, 48.0);
	}

	@Override
	protected void registerGoals() {
		// Only floating and door opening run as goals; all work is driven from customServerAiStep,
		// not the goal system.
		goalSelector.addGoal(0, new FloatGoal(this));
		goalSelector.addGoal(1, new OpenDoorGoal(this, true));
	}

	/**
	 * Returns null on the client or when EmploymentData holds no record for this UUID.
	 * customServerAiStep treats null as a dismissed employee and removes the entity.
	 */
	public EmployeeRecord contract() {
		return level() instanceof ServerLevel server ? EmploymentData.get(server).get(getUUID()) : null;
	}

	@Override
	protected InteractionResult mobInteract(Player player, InteractionHand hand) {
		if (player instanceof ServerPlayer serverPlayer) {
			EmployeeRecord r = contract();
			// Only the owner recorded in the contract may open the staffing menu; everyone else,
			// including anyone when no record exists, gets the message instead.
			if (r != null && r.owner.equals(player.getUUID())) {
				StaffingMenu.openEmployee(serverPlayer, this);
			} else {
				player.displayClientMessage(Component.literal("This employee works for another player."), true);
			}
		}
		// Reports success on both sides so the client also treats the click as handled.
		return InteractionResult.sidedSuccess(level().isClientSide);
	}

	@Override
	public boolean canUsePortal(boolean allowVehicles) {
		return false;
	}

	@Override
	public boolean removeWhenFarAway(double distance) {
		return false;
	}

	/**
	 * Rest window in day-time ticks. floorMod keeps negative or multi-day values in one day, e.g.
	 * 42500 becomes 18500, which falls inside [18000, 22000).
	 */
	private boolean restTime() {
		long time = Math.floorMod(level().getDayTime(), 24000L);
		return time >= 18000 && time < 22000;
	}

	@Override
	public void tick() {
		super.tick();
		// Runs once per 20 ticks on the server. updateRest runs even when the record is null, so
		// an employee still in bed is woken.
		if (!level().isClientSide && tickCount % 20 == 0) {
			EmployeeRecord r = contract();
			if (r != null) {
				setAppearance(r.role);
				// The custom name follows the record's name and is reset if it was changed or
				// removed.
				if (getCustomName() == null || !getCustomName().getString().equals(r.name)) {
					setCustomName(Component.literal(r.name));
				}
			}
			updateRest(r, restTime());
		}
	}

	/**
	 * Wakes the employee when it is day, the bed is gone or unloaded, or it sleeps somewhere other
	 * than r.bed. At night it then tries to reach the bed and sleep, reporting status 1, 15 or 17.
	 */
	void updateRest(EmployeeRecord r, boolean night) {
		boolean bedValid = r != null && r.bed != null && level().hasChunkAt(r.bed)
				&& level().getBlockState(r.bed).getBlock() instanceof BedBlock;
		// bedValid is false whenever r is null, so the short-circuit stops r.bed::equals from
		// being evaluated on a null record.
		if (isSleeping() && (!night || !bedValid || getSleepingPos().filter(r.bed::equals).isEmpty())) {
			stopSleeping();
		}
		if (!night || r == null) {
			return;
		}
		if (!bedValid) {
			idle(r, 1);
		} else if (isSleeping()) {
			idle(r, 15);
		} else if (level().getBlockState(r.bed).getValue(BedBlock.OCCUPIED)) {
			idle(r, 17);
		} else if (approach(r, r.bed)) {
			startSleeping(r.bed);
			// Clears leftover walking velocity so the sleeper does not drift off the bed.
			setDeltaMovement(Vec3.ZERO);
			idle(r, 15);
		}
	}

	@Override
	protected void customServerAiStep() {
		super.customServerAiStep();
		// Work logic runs once per second, matching the rest and appearance checks in tick.
		if (tickCount % 20 != 0) {
			return;
		}
		EmployeeRecord r = contract();
		// Without a record the employee has been dismissed: carried items are dropped before the
		// entity is discarded so nothing is lost.
		if (r == null) {
			stopSleeping();
			dropCargo();
			discard();
			return;
		}
		// At night updateRest, called from tick, owns all behaviour, so work stops here.
		if (isSleeping() || restTime()) {
			return;
		}
		// The record stores the dimension id as a string; in any other dimension the employee only
		// reports status 14.
		if (!r.dimension.equals(level().dimension().location().toString())) {
			idle(r, 14);
			return;
		}
		if (r.paused) {
			idle(r, 3);
			return;
		}
		if (r.bed == null) {
			idle(r, 1);
			return;
		}
		if (!level().hasChunkAt(r.bed)) {
			idle(r, 14);
			return;
		}
		if (!(level().getBlockState(r.bed).getBlock() instanceof BedBlock)) {
			idle(r, 1);
			return;
		}
		// Day number since world start. Wages are paid once per day number, e.g. day time 50000
		// gives day 2. If paidDay is 1, dailyWage is deducted and paidDay becomes 2. With too
		// little balance the employee stays unpaid (status 2) and does no work.
		long day = Math.floorDiv(level().getDayTime(), 24000L);
		if (r.paidDay != day) {
			if (r.balance < r.role.dailyWage) {
				idle(r, 2);
				return;
			}
			r.balance -= r.role.dailyWage;
			r.paidDay = day;
			// Marks the saved employment data as changed so the new balance and paidDay persist.
			dirty();
		}
		// Work cannot start until the destination storage resolves to a container.
		if (WorkInventory.storage(level(), r.destination) == null) {
			idle(r, 6);
			return;
		}
		// For a chemist, raw cocaine and, with a furnace set, liquid meth base stay in output for
		// the furnace and do not count as deliveries.
		boolean hasDelivery = WorkInventory.find(
				output,
				stack -> r.role != EmployeeRole.CHEMIST || !furnaceCargo(r, stack)
		) >= 0;
		if (hasDelivery) {
			// On arrival it tries every deliverable output slot against every destination slot.
			// Status becomes 10 (output full) if anything deliverable remains, otherwise 8.
			if (approach(r, r.destination)) {
				Container destination = WorkInventory.storage(level(), r.destination);
				for (int i = 0; i < output.getContainerSize(); i++) {
					if (r.role != EmployeeRole.CHEMIST || !furnaceCargo(r, output.getItem(i))) {
						for (int j = 0; j < destination.getContainerSize(); j++) {
							WorkInventory.move(output, i, destination, j, 64);
						}
					}
				}
				r.status = WorkInventory.find(
						output,
						stack -> r.role != EmployeeRole.CHEMIST || !furnaceCargo(r, stack)
				) >= 0 ? 10 : 8;
			}
			// Returns whether or not it arrived, so delivery always takes priority over station
			// work.
			return;
		}
		// serviceFurnace returns true when it used this step, so station work waits until the
		// furnace needs nothing.
		if (r.role == EmployeeRole.CHEMIST && serviceFurnace(r)) {
			return;
		}
		if (r.stations.isEmpty()) {
			// A handler with no stations still moves items from supply chests into output for the
			// destination; other roles need stations (status 4).
			if (r.role == EmployeeRole.HANDLER) {
				transferSupplies(r, null);
			} else {
				idle(r, 4);
			}
			return;
		}
		// When every station needs no visit, the employee heads back to its bed. While the walk is
		// still moving, the generic status 7 is replaced by 19 ("Returning to bed").
		if (r.stations.stream().allMatch(station -> waitingForProcessing(r, station))) {
			if (approach(r, r.bed)) {
				idle(r, 20);
			} else if (r.status == 7) {
				r.status = 19;
			}
			return;
		}
		// Wraps the cursor after stations were removed, e.g. index 5 with 3 stations becomes 2.
		stationIndex = Math.floorMod(stationIndex, r.stations.size());
		EmployeeRecord.Station station = r.stations.get(stationIndex);
		BlockPos pos = station.pos();
		if (!level().hasChunkAt(pos)) {
			idle(r, 14);
			// Skips the unloaded station so the others can still be worked.
			next();
			return;
		}
		switch (r.role) {
			case BOTANIST -> botanist(r, station);
			case CHEMIST -> chemist(r, pos);
			case HANDLER -> handler(r, pos);
		}
		// A blocked path moves on to the next station, so one unreachable station cannot stall the
		// rotation.
		if (r.status == 12) {
			next();
		}
	}

	/**
	 * True when the station needs no visit now because it is busy or cannot progress. Unloaded
	 * stations return false so the main loop reaches them and reports status 14.
	 */
	private boolean waitingForProcessing(
			EmployeeRecord r,
			EmployeeRecord.Station station
	) {
		BlockPos pos = station.pos();
		if (!level().hasChunkAt(pos)) {
			return false;
		}
		BlockState state = level().getBlockState(pos);
		if (r.role == EmployeeRole.BOTANIST) {
			if (state.is(ModBlocks.GROWING_BED)) {
				// A growing bed waits only while filled and spored but not yet ready; an unfilled,
				// unspored or ready bed needs work.
				return state.getValue(ModBlocks.FILLED)
						&& state.getValue(ModBlocks.SPORED)
						&& !state.getValue(ModBlocks.READY);
			}
			// Supported crops wait until max age; air or other blocks return false so botanist()
			// reports them.
			return state.getBlock() instanceof CropBlock crop
					&& supportedCrop(crop)
					&& !crop.isMaxAge(state);
		}
		if (r.role == EmployeeRole.CHEMIST) {
			if (level().getBlockEntity(pos) instanceof MixingTableEntity table) {
				// Precedence groups this as processing OR (empty AND a plan exists AND no planned
				// job has both ingredients available).
				return table.isProcessing()
						|| table.isEmpty()
						&& r.hasProductionPlan()
						&& plannedJobSlot(r) < 0;
			}
			if (level().getBlockEntity(pos) instanceof ChemicalStationEntity chemical) {
				// Waits while running, or while the result slot is empty and meth cannot be
				// started for lack of plan or ingredients.
				return chemical.running()
						|| chemical.getItem(3).isEmpty()
						&& (!r.makesMeth() || !chemicalReady(r, chemical));
			}
			if (level().getBlockEntity(pos) instanceof CookingVatBlockEntity vat) {
				return vat.isProcessing();
			}
			if (level().getBlockEntity(pos) instanceof HashPressBlockEntity press) {
				return press.isProcessing();
			}
		}
		if (r.role == EmployeeRole.HANDLER
				&& level().getBlockEntity(pos) instanceof DryingRackBlockEntity rack) {
			// A drying rack waits only when all its slots hold raw tobacco leaf; any empty slot or
			// cured leaf needs a visit.
			for (int i = 0; i < rack.getContainerSize(); i++) {
				if (!rack.getItem(i).is(ModItems.TOBACCO_LEAF)) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Sets the status and stops both vanilla navigation and the work navigator, so the next
	 * approach starts a fresh path.
	 */
	private void idle(EmployeeRecord r, int status) {
		r.status = status;
		getNavigation().stop();
		workNavigation.reset();
	}

	private void dirty() {
		// The cast holds because this is only called from server-side AI.
		EmploymentData.get((ServerLevel) level()).setDirty();
	}

	private void next() {
		stationIndex++;
		workNavigation.reset();
	}

	/**
	 * True only on ARRIVED. Otherwise MOVING becomes status 7, UNLOADED 14, and any other result
	 * 12 (path blocked).
	 */
	private boolean approach(EmployeeRecord r, BlockPos target) {
		EmployeeNavigation.Result result = workNavigation.approach(target);
		if (result == EmployeeNavigation.Result.ARRIVED) {
			return true;
		}
		r.status = result == EmployeeNavigation.Result.MOVING
				? 7
				: result == EmployeeNavigation.Result.UNLOADED ? 14 : 12;
		return false;
	}

	/**
	 * Checks supply chests for the item, skipping chests that workNavigation reports as cooling
	 * down.
	 */
	private boolean hasSupply(EmployeeRecord r, Item item) {
		return r.supplyChests.stream().anyMatch(pos -> !workNavigation.coolingDown(pos)
				&& WorkInventory.find(WorkInventory.storage(level(), pos), stack -> stack.is(item)) >= 0);
	}

	private int supplySlot(Item item) {
		return WorkInventory.find(supplies, stack -> stack.is(item));
	}

	/**
	 * Returns true once the supplies hold at least count of item. Otherwise it walks to the first
	 * loaded supply chest holding the item and pulls only the missing amount. A false result while
	 * still walking (status 7) makes callers return and retry next second.
	 */
	private boolean obtain(EmployeeRecord r, Item item, int count) {
		int slot = supplySlot(item);
		// Success needs the carried supply slots to hold the full count together.
		if (slot >= 0 && supplies.countItem(item) >= count) {
			return true;
		}
		if (r.supplyChests.isEmpty()) {
			idle(r, 5);
			next();
			return false;
		}
		boolean blocked = false;
		boolean unloaded = false;
		// Unloaded chests are noted and skipped, which affects the final status.
		for (BlockPos chest : r.supplyChests) {
			if (!level().hasChunkAt(chest)) {
				unloaded = true;
				continue;
			}
			Container source = WorkInventory.storage(level(), chest);
			if (WorkInventory.find(source, stack -> stack.is(item)) < 0) {
				continue;
			}
			// A blocked chest is skipped in favour of later chests; a still-moving walk ends the
			// attempt here.
			if (!approach(r, chest)) {
				if (r.status == 7) {
					return false;
				}
				blocked = true;
				continue;
			}
			for (int i = 0; i < source.getContainerSize(); i++) {
				if (source.getItem(i).is(item)) {
					for (int j = 0; j < supplies.getContainerSize(); j++) {
						// The shortfall is recomputed for each target slot, e.g. count 8 with 3
						// carried moves up to 5, after which have reaches 8 and later slots get
						// nothing.
						int have = supplies.countItem(item);
						if (have < count) {
							WorkInventory.move(source, i, supplies, j, count - have);
						}
					}
				}
			}
			slot = supplySlot(item);
			if (slot >= 0 && supplies.countItem(item) >= count) {
				return true;
			}
		}
		// Reports path blocked (12) first, then unloaded (14), then waiting for supplies (9). It
		// advances the station itself except when blocked, where customServerAiStep's status-12
		// check advances instead.
		idle(r, blocked ? 12 : unloaded ? 14 : 9);
		if (!blocked) {
			next();
		}
		return false;
	}

	/**
	 * Uses up one carried item. A damageable stack loses one durability point and is cleared once
	 * damage reaches max, e.g. damage 3 of 4 becomes 4 and the slot empties. Other stacks shrink
	 * by one. No carried stack means nothing happens.
	 */
	private void consume(Item item, boolean durability) {
		int slot = supplySlot(item);
		if (slot < 0) {
			return;
		}
		ItemStack stack = supplies.getItem(slot);
		if (durability && stack.isDamageableItem()) {
			stack.setDamageValue(stack.getDamageValue() + 1);
			if (stack.getDamageValue() >= stack.getMaxDamage()) {
				supplies.setItem(slot, ItemStack.EMPTY);
			}
		} else {
			supplies.removeItem(slot, 1);
		}
		supplies.setChanged();
	}

	/**
	 * Item that plants the given crop block; AIR marks a crop this class cannot work.
	 */
	private static Item seed(Block block) {
		if (block == ModBlocks.COCA_PLANT) {
			return ModItems.COCA_SEEDS;
		}
		if (block == ModBlocks.TOBACCO_CROP) {
			return ModItems.TOBACCO_SEEDS;
		}
		if (block == ModBlocks.OG_KUSH_CROP) {
			return ModItems.OG_KUSH_SEEDS;
		}
		if (block == Blocks.WHEAT) {
			return Items.WHEAT_SEEDS;
		}
		if (block == Blocks.CARROTS) {
			return Items.CARROT;
		}
		if (block == Blocks.POTATOES) {
			return Items.POTATO;
		}
		if (block == Blocks.BEETROOTS) {
			return Items.BEETROOT_SEEDS;
		}
		return Items.AIR;
	}

	public static boolean supportedCrop(Block block) {
		return seed(block) != Items.AIR;
	}

	/**
	 * Growing beds are handled separately. Other stations name their crop by registry id in
	 * station.block(), and the block there must be air or that crop.
	 */
	private void botanist(EmployeeRecord r, EmployeeRecord.Station station) {
		BlockPos pos = station.pos();
		BlockState state = level().getBlockState(pos);
		if (state.is(ModBlocks.GROWING_BED)) {
			growingBed(r, pos, state);
			return;
		}
		Block expected = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(station.block()));
		// Anything else in the plot, or an unsupported or non-crop id, counts as a missing station
		// (13).
		if (!(expected instanceof CropBlock crop) || !supportedCrop(expected) || !(state.isAir() || state.is(expected))) {
			idle(r, 13);
			next();
			return;
		}
		Item seed = seed(expected);
		if (state.isAir()) {
			// An empty plot is planted only when replanting is enabled; otherwise it waits (11).
			if (!r.replant) {
				idle(r, 11);
				next();
				return;
			}
			// Checks the crop could survive there, e.g. on suitable soil, before fetching a seed.
			if (!crop.defaultBlockState().canSurvive(level(), pos)) {
				idle(r, 13);
				next();
				return;
			}
			// Fetches the seed from supply chests before walking to the plot; either step may
			// still be in progress and is retried next second.
			if (!obtain(r, seed, 1) || !approach(r, pos)) {
				return;
			}
			level().setBlock(pos, crop.defaultBlockState(), Block.UPDATE_ALL);
			consume(seed, false);
		} else {
			// Only a fully grown crop is harvested, and only when harvesting is enabled.
			if (!crop.isMaxAge(state) || !r.harvest) {
				idle(r, 11);
				next();
				return;
			}
			if (!approach(r, pos)) {
				return;
			}
			// Drops are computed as if this entity broke the block with an empty hand.
			List<ItemStack> drops = new ArrayList<>(
					Block.getDrops(state, (ServerLevel) level(), pos, null, this, ItemStack.EMPTY)
			);
			if (expected == ModBlocks.OG_KUSH_CROP) {
				// OG kush additionally yields 3 to 5 flowers and a seed.
				drops.add(new ItemStack(ModItems.OG_KUSH_FLOWER, 3 + random.nextInt(3)));
				drops.add(new ItemStack(seed));
			}
			boolean replant = false;
			// One seed is held back from the drops so the plot can be replanted without visiting a
			// supply chest.
			if (r.replant) {
				for (ItemStack drop : drops) {
					if (drop.is(seed) && !drop.isEmpty()) {
						drop.shrink(1);
						replant = true;
						break;
					}
				}
			}
			// The output space check happens before the world changes, so a full output leaves the
			// crop standing (status 10).
			if (!WorkInventory.fits(output, drops)) {
				idle(r, 10);
				return;
			}
			// Resets the plot to a fresh crop and removes a matching upper half of a two-block
			// crop so no orphaned top remains.
			level().setBlock(pos, crop.defaultBlockState(), Block.UPDATE_CLIENTS);
			BlockState upper = level().getBlockState(pos.above());
			if (upper.is(expected)
					&& upper.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF)
					&& upper.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF) == DoubleBlockHalf.UPPER) {
				level().removeBlock(pos.above(), false);
			}
			if (!replant) {
				// With no seed held back the plot is cleared to air and waits to be planted again.
				level().removeBlock(pos, false);
			} else {
				// The block was set with UPDATE_CLIENTS above, so clients are sent the reset state here.
				level().sendBlockUpdated(pos, state, crop.defaultBlockState(), Block.UPDATE_ALL);
			}
			drops.forEach(output::addItem);
		}
		swing(InteractionHand.MAIN_HAND);
		r.status = 8;
		next();
	}

	/**
	 * Works a bed through its cycle. A ready bed yields 4 to 6 magic mushrooms, resets its three
	 * properties and the block entity's growth. An unfilled bed takes substrate and an unspored
	 * bed takes a spore syringe, each costing one durability point or item through consume.
	 */
	private void growingBed(EmployeeRecord r, BlockPos pos, BlockState state) {
		if (state.getValue(ModBlocks.READY) && r.harvest) {
			if (!approach(r, pos)) {
				return;
			}
			ItemStack harvest = new ItemStack(ModItems.MAGIC_MUSHROOMS, 4 + random.nextInt(3));
			if (!WorkInventory.fits(output, List.of(harvest))) {
				idle(r, 10);
				return;
			}
			output.addItem(harvest);
			level().setBlock(pos, state.setValue(ModBlocks.FILLED, false)
					.setValue(ModBlocks.SPORED, false)
					.setValue(ModBlocks.READY, false), Block.UPDATE_ALL);
			((GrowingBedBlockEntity) level().getBlockEntity(pos)).resetGrowth();
		} else if (r.replant && !state.getValue(ModBlocks.FILLED)) {
			if (!obtain(r, ModItems.SUBSTRATE, 1) || !approach(r, pos)) {
				return;
			}
			consume(ModItems.SUBSTRATE, true);
			level().setBlock(pos, state.setValue(ModBlocks.FILLED, true), Block.UPDATE_ALL);
		} else if (r.replant && !state.getValue(ModBlocks.SPORED)) {
			if (!obtain(r, ModItems.SPORE_SYRINGE, 1) || !approach(r, pos)) {
				return;
			}
			consume(ModItems.SPORE_SYRINGE, true);
			level().setBlock(pos, state.setValue(ModBlocks.SPORED, true), Block.UPDATE_ALL);
		} else {
			idle(r, 11);
			next();
			return;
		}
		swing(InteractionHand.MAIN_HAND);
		r.status = 8;
		next();
	}

	/**
	 * Dispatches on the block entity at the station; anything unrecognised is reported as a
	 * missing station (13).
	 */
	private void chemist(EmployeeRecord r, BlockPos pos) {
		if (level().getBlockEntity(pos) instanceof ChemicalStationEntity station) {
			chemicalStation(r, pos, station);
		} else if (level().getBlockEntity(pos) instanceof MixingTableEntity table) {
			mixingTable(r, pos, table);
		} else if (level().getBlockEntity(pos) instanceof HashPressBlockEntity press) {
			hashPress(r, pos, press);
		} else if (level().getBlockEntity(pos) instanceof CookingVatBlockEntity vat) {
			// A cooking vat is worked only while a loaded furnace is assigned; otherwise status
			// 16.
			if (r.furnace == null || !level().hasChunkAt(r.furnace)
					|| !(level().getBlockEntity(r.furnace) instanceof FurnaceBlockEntity)) {
				idle(r, 16);
				next();
				return;
			}
			// Slot 3 is the vat's product and is collected before inputs are topped up.
			if (!vat.getItem(3).isEmpty()) {
				if (!approach(r, pos)) {
					return;
				}
				for (int i = 0; i < output.getContainerSize(); i++) {
					WorkInventory.move(vat, 3, output, i, 64);
				}
			} else {
				// Input slots 0 to 2 need 8 coca leaves, 1 gasoline and 1 coal, with charcoal
				// accepted in place of coal.
				Item[] items = {ModItems.COCA_LEAF, ModItems.GASOLINE, Items.COAL};
				int[] counts = {8, 1, 1};
				for (int i = 0; i < 3; i++) {
					if (i == 2 && vat.getItem(i).is(Items.CHARCOAL) && vat.getItem(i).getCount() >= 1) {
						continue;
					}
					// A foreign item in an input slot blocks the vat, reported as waiting for
					// supplies.
					if (!vat.getItem(i).isEmpty() && !vat.getItem(i).is(items[i])
							&& !(i == 2 && vat.getItem(i).is(Items.CHARCOAL))) {
						idle(r, 9);
						next();
						return;
					}
					if (vat.getItem(i).getCount() < counts[i]) {
						Item item = items[i];
						// Charcoal is used when the slot already holds charcoal or no coal is
						// carried or found in supply chests.
						if (i == 2 && (vat.getItem(i).is(Items.CHARCOAL)
								|| supplySlot(Items.COAL) < 0 && !hasSupply(r, Items.COAL))) {
							item = Items.CHARCOAL;
						}
						// Only the shortfall is fetched, e.g. 5 leaves in the vat means 3 are
						// needed.
						int needed = counts[i] - vat.getItem(i).getCount();
						if (obtain(r, item, needed) && approach(r, pos)) {
							WorkInventory.move(supplies, supplySlot(item), vat, i, needed);
							r.status = 8;
						}
						// One input slot per visit. Returning without next() keeps this vat
						// selected for the following second.
						return;
					}
				}
				// All inputs are filled, so the vat is left to process.
				idle(r, 11);
			}
			next();
		} else {
			idle(r, 13);
			next();
		}
	}

	/**
	 * True if the ingredient is carried, in any supply chest, or, when includeOutput is set, in
	 * the destination storage. It does not check whether chests are loaded or cooling down.
	 */
	private boolean available(
			EmployeeRecord r,
			Predicate<ItemStack> ingredient,
			boolean includeOutput
	) {
		if (WorkInventory.find(supplies, ingredient) >= 0) {
			return true;
		}
		for (BlockPos chest : r.supplyChests) {
			if (WorkInventory.find(WorkInventory.storage(level(), chest), ingredient) >= 0) {
				return true;
			}
		}
		return includeOutput
				&& WorkInventory.find(WorkInventory.storage(level(), r.destination), ingredient) >= 0;
	}

	/**
	 * Scans the four production slots from the cursor with wraparound, e.g. cursor 3 checks 3, 0,
	 * 1, 2. It skips empty (negative) jobs and meth job values, and returns the first slot whose
	 * recipe has both ingredients available, or -1.
	 */
	private int plannedJobSlot(EmployeeRecord r) {
		for (int offset = 0; offset < 4; offset++) {
			int index = Math.floorMod(r.productionCursor + offset, 4);
			int job = r.productionJobs[index];
			if (job < 0 || job >= EmployeeRecord.METH_JOB) {
				continue;
			}
			MixerRecipe recipe = MixerRecipe.values()[job];
			if (available(r, recipe::matchesFirst, false)
					&& available(r, recipe::matchesSecond, false)) {
				return index;
			}
		}
		return -1;
	}

	/**
	 * Every empty ingredient slot of the station must have its item somewhere, including the
	 * destination storage.
	 */
	private boolean chemicalReady(EmployeeRecord r, ChemicalStationEntity station) {
		for (int i = 0; i < 3; i++) {
			Item item = station.ingredientFor(i);
			if (station.getItem(i).isEmpty() && !available(r, stack -> stack.is(item), true)) {
				return false;
			}
		}
		return true;
	}

	private void chemicalStation(
			EmployeeRecord r,
			BlockPos pos,
			ChemicalStationEntity station
	) {
		if (station.running()) {
			idle(r, 11);
			next();
			return;
		}
		// Slot 3 holds the product; it is collected into output one item per output slot before
		// anything else.
		if (!station.getItem(3).isEmpty()) {
			if (!approach(r, pos)) {
				return;
			}
			for (int i = 0; i < output.getContainerSize(); i++) {
				WorkInventory.move(station, 3, output, i, 1);
			}
			r.status = station.getItem(3).isEmpty() ? 8 : 10;
			next();
			return;
		}
		if (!r.makesMeth() || !chemicalReady(r, station)) {
			idle(r, 9);
			next();
			return;
		}
		// Fills the first empty ingredient slot with one item per visit, then returns; only when
		// all three are filled does it start the station.
		for (int slot = 0; slot < 3; slot++) {
			if (!station.getItem(slot).isEmpty()) {
				continue;
			}
			Item item = station.ingredientFor(slot);
			int carried = supplySlot(item);
			if (carried < 0) {
				// Besides supply chests, the destination storage is also searched, since
				// chemicalReady counted items stored there.
				List<BlockPos> sources = new ArrayList<>(r.supplyChests);
				if (r.destination != null && !sources.contains(r.destination)) {
					sources.add(r.destination);
				}
				for (BlockPos chest : sources) {
					Container source = WorkInventory.storage(level(), chest);
					int found = WorkInventory.find(source, stack -> stack.is(item));
					if (found < 0) {
						continue;
					}
					if (!approach(r, chest)) {
						if (r.status == 7) {
							return;
						}
						continue;
					}
					// Moves one item at a time and stops as soon as any of the item is carried.
					for (int i = 0; i < supplies.getContainerSize() && supplySlot(item) < 0; i++) {
						WorkInventory.move(source, found, supplies, i, 1);
					}
					carried = supplySlot(item);
					if (carried >= 0) {
						break;
					}
				}
			}
			if (carried < 0) {
				idle(r, 9);
				next();
				return;
			}
			if (!approach(r, pos)) {
				return;
			}
			WorkInventory.move(supplies, carried, station, slot, 1);
			r.status = 8;
			return;
		}
		if (!approach(r, pos)) {
			return;
		}
		station.start();
		swing(InteractionHand.MAIN_HAND);
		r.status = 8;
		next();
	}

	/**
	 * Order of work: wait while processing, collect results from slots 2 and 3, choose a planned
	 * recipe, load slot 0, load slot 1, then start. Each loading step returns and continues next
	 * second.
	 */
	private void mixingTable(EmployeeRecord r, BlockPos pos, MixingTableEntity table) {
		if (table.isProcessing()) {
			idle(r, 11);
			next();
			return;
		}
		if (!table.getItem(2).isEmpty() || !table.getItem(3).isEmpty()) {
			if (!approach(r, pos)) {
				return;
			}
			for (int slot = 2; slot <= 3; slot++) {
				for (int i = 0; i < output.getContainerSize(); i++) {
					WorkInventory.move(table, slot, output, i, 1);
				}
			}
			// Status 10 when slot 2 could not be fully moved into output.
			r.status = table.getItem(2).isEmpty() ? 8 : 10;
			next();
			return;
		}
		// With a production plan, an empty table is switched to the first planned recipe whose
		// ingredients are available.
		if (table.isEmpty() && r.hasProductionPlan()) {
			int jobSlot = plannedJobSlot(r);
			if (jobSlot < 0) {
				idle(r, 9);
				next();
				return;
			}
			table.selectRecipe(MixerRecipe.values()[r.productionJobs[jobSlot]]);
		}
		if (table.getItem(0).isEmpty()) {
			int slot = WorkInventory.find(
					supplies,
					table.selectedRecipe()::matchesFirst
			);
			if (slot < 0) {
				if (r.supplyChests.isEmpty()) {
					idle(r, 5);
					next();
					return;
				}
				boolean blocked = false;
				for (BlockPos chest : r.supplyChests) {
					Container source = WorkInventory.storage(level(), chest);
					int sourceSlot = WorkInventory.find(
							source,
							table.selectedRecipe()::matchesFirst
					);
					if (sourceSlot < 0) {
						continue;
					}
					if (!approach(r, chest)) {
						if (r.status == 7) {
							return;
						}
						blocked = true;
						continue;
					}
					for (int i = 0; i < supplies.getContainerSize()
							&& WorkInventory.find(
									supplies,
									table.selectedRecipe()::matchesFirst
							) < 0; i++) {
						WorkInventory.move(source, sourceSlot, supplies, i, 1);
					}
					slot = WorkInventory.find(
							supplies,
							table.selectedRecipe()::matchesFirst
					);
					if (slot >= 0) {
						break;
					}
				}
				if (slot < 0) {
					idle(r, blocked ? 12 : 9);
					next();
					return;
				}
			}
			if (!approach(r, pos)) {
				return;
			}
			// One item into each input slot per visit.
			WorkInventory.move(supplies, slot, table, 0, 1);
			r.status = 8;
			return;
		}
		if (table.getItem(1).isEmpty()) {
			int found = WorkInventory.find(supplies, table.selectedRecipe()::matchesSecond);
			if (found < 0) {
				for (BlockPos chest : r.supplyChests) {
					Container source = WorkInventory.storage(level(), chest);
					int sourceSlot = WorkInventory.find(
							source,
							table.selectedRecipe()::matchesSecond
					);
					if (sourceSlot < 0) {
						continue;
					}
					if (!approach(r, chest)) {
						if (r.status == 7) {
							return;
						}
						continue;
					}
					for (int i = 0; i < supplies.getContainerSize()
							&& WorkInventory.find(
									supplies,
									table.selectedRecipe()::matchesSecond
							) < 0; i++) {
						WorkInventory.move(source, sourceSlot, supplies, i, 1);
					}
					found = WorkInventory.find(
							supplies,
							table.selectedRecipe()::matchesSecond
					);
					if (found >= 0) {
						break;
					}
				}
			}
			if (found < 0) {
				idle(r, 9);
				next();
				return;
			}
			if (!approach(r, pos)) {
				return;
			}
			WorkInventory.move(supplies, found, table, 1, 1);
			r.status = 8;
			return;
		}
		if (!approach(r, pos)) {
			return;
		}
		// After a successful start the cursor moves past the plan slot holding this recipe, e.g.
		// jobs [2, 5, -1, 2] with cursor 0 and recipe 5 set the cursor to 2.
		if (table.start() && r.hasProductionPlan()) {
			for (int offset = 0; offset < 4; offset++) {
				int index = Math.floorMod(r.productionCursor + offset, 4);
				if (r.productionJobs[index] == table.selectedRecipe().ordinal()) {
					r.productionCursor = (index + 1) % 4;
					dirty();
					break;
				}
			}
		}
		swing(InteractionHand.MAIN_HAND);
		r.status = 8;
		next();
	}

	/**
	 * Collects the product from slot 1. Otherwise it tops slot 0 up to 3 of one kush flower kind,
	 * e.g. 1 flower present means 2 are fetched.
	 */
	private void hashPress(EmployeeRecord r, BlockPos pos, HashPressBlockEntity press) {
		if (!press.getItem(1).isEmpty()) {
			if (!approach(r, pos)) {
				return;
			}
			for (int i = 0; i < output.getContainerSize(); i++) {
				WorkInventory.move(press, 1, output, i, 64);
			}
		} else {
			if (!press.getItem(0).isEmpty()
					&& !Gasolized.isKushFlower(press.getItem(0))) {
				idle(r, 9);
				next();
				return;
			}
			int needed = 3 - press.getItem(0).getCount();
			if (needed <= 0) {
				idle(r, 11);
				next();
				return;
			}
			// An empty press prefers OG kush flowers, then the first kush variant whose flower is
			// carried or in supply chests.
			Item ingredient = press.getItem(0).isEmpty()
					? ModItems.OG_KUSH_FLOWER : press.getItem(0).getItem();
			if (press.getItem(0).isEmpty()
					&& supplySlot(ingredient) < 0 && !hasSupply(r, ingredient)) {
				for (KushVariant v : KushVariant.values()) {
					if (supplySlot(v.flower()) >= 0 || hasSupply(r, v.flower())) {
						ingredient = v.flower();
						break;
					}
				}
			}
			if (!obtain(r, ingredient, needed) || !approach(r, pos)) {
				return;
			}
			WorkInventory.move(supplies, supplySlot(ingredient), press, 0, needed);
		}
		swing(InteractionHand.MAIN_HAND);
		r.status = 8;
		next();
	}

	/**
	 * Items that go into the furnace instead of the destination; liquid meth base counts only when
	 * a furnace is assigned.
	 */
	private boolean furnaceCargo(EmployeeRecord r, ItemStack stack) {
		return stack.is(ModItems.RAW_COCAINE)
				|| r.furnace != null && stack.is(Mixing.LIQUID_METH_BASE);
	}

	/**
	 * Returns true when the furnace used this step. Missing furnace with cargo gives status 16, a
	 * finished product is collected from slot 2, cargo is loaded into input slot 0, and fuel goes
	 * into slot 1.
	 */
	private boolean serviceFurnace(EmployeeRecord r) {
		int rawSlot = WorkInventory.find(
				output,
				stack -> furnaceCargo(r, stack)
		);
		if (r.furnace == null || !level().hasChunkAt(r.furnace)
				|| !(level().getBlockEntity(r.furnace) instanceof FurnaceBlockEntity furnace)) {
			if (rawSlot >= 0) {
				idle(r, 16);
				return true;
			}
			return false;
		}
		if (!furnace.getItem(2).isEmpty()) {
			if (!approach(r, r.furnace)) {
				return true;
			}
			for (int i = 0; i < output.getContainerSize(); i++) {
				WorkInventory.move(furnace, 2, output, i, 64);
			}
			r.status = 8;
			return true;
		}
		if (rawSlot >= 0) {
			ItemStack input = furnace.getItem(0);
			ItemStack raw = output.getItem(rawSlot);
			// Room means an empty input, or the same item with the same components below its stack
			// limit.
			boolean room = input.isEmpty()
					|| ItemStack.isSameItemSameComponents(input, raw)
					&& input.getCount() < input.getMaxStackSize();
			int moved = 0;
			if (room && furnace.canPlaceItem(0, raw)) {
				if (!approach(r, r.furnace)) {
					return true;
				}
				moved = WorkInventory.move(output, rawSlot, furnace, 0, 64);
			}
			// Cargo that could not be placed marks the furnace blocked (18).
			r.status = moved > 0 ? 8 : 18;
			if (moved > 0) {
				return true;
			}
		}
		// Precedence reads as (input is neither cargo item) OR (fuel slot is occupied); in that
		// case no fuel is needed, and the step counts as used only while cargo is still waiting.
		if (!furnace.getItem(0).is(ModItems.RAW_COCAINE)
				&& !furnace.getItem(0).is(Mixing.LIQUID_METH_BASE)
				|| !furnace.getItem(1).isEmpty()) {
			return rawSlot >= 0;
		}
		// Coal is preferred when carried or in supply chests; otherwise charcoal is fetched.
		Item fuel = supplySlot(Items.COAL) >= 0 || hasSupply(r, Items.COAL)
				? Items.COAL : Items.CHARCOAL;
		if (obtain(r, fuel, 1) && approach(r, r.furnace)) {
			WorkInventory.move(supplies, supplySlot(fuel), furnace, 1, 1);
			r.status = 8;
			return true;
		}
		// Once fuel is needed this method always claims the step, including while walking or when
		// no fuel was found.
		return true;
	}

	/**
	 * With supply chests, a non-rack station is a target to stock. A drying rack is emptied of
	 * cured leaves and refilled with raw leaves one at a time. Without supply chests, a station is
	 * a source container drained 16 items per visit into output for delivery.
	 */
	private void handler(EmployeeRecord r, BlockPos pos) {
		if (!r.supplyChests.isEmpty() && !(level().getBlockEntity(pos) instanceof DryingRackBlockEntity)) {
			transferSupplies(r, pos);
			return;
		}
		if (level().getBlockEntity(pos) instanceof DryingRackBlockEntity rack) {
			for (int i = 0; i < 9; i++) {
				if (rack.getItem(i).is(ModItems.CURED_TOBACCO_LEAF)) {
					if (!approach(r, pos)) {
						return;
					}
					for (int j = 0; j < 9; j++) {
						WorkInventory.move(rack, i, output, j, 1);
					}
					r.status = 8;
					next();
					return;
				}
			}
			int empty = -1;
			for (int i = 0; i < 9; i++) {
				if (rack.getItem(i).isEmpty()) {
					empty = i;
					break;
				}
			}
			if (empty < 0) {
				idle(r, 11);
				next();
				return;
			}
			if (obtain(r, ModItems.TOBACCO_LEAF, 1) && approach(r, pos)) {
				WorkInventory.move(supplies, supplySlot(ModItems.TOBACCO_LEAF), rack, empty, 1);
				r.status = 8;
				next();
			}
			return;
		}
		Container source = WorkInventory.storage(level(), pos);
		if (source == null) {
			idle(r, 13);
			next();
			return;
		}
		// Draining the destination into output would feed its own deliveries back into it, so this
		// is refused as a missing station.
		if (pos.equals(r.destination)) {
			idle(r, 13);
			next();
			return;
		}
		if (!approach(r, pos)) {
			return;
		}
		int slot = WorkInventory.find(source, stack -> true);
		if (slot >= 0) {
			for (int j = 0; j < 9; j++) {
				WorkInventory.move(source, slot, output, j, 16);
			}
		}
		r.status = slot >= 0 ? 8 : 9;
		next();
	}

	/**
	 * Whether stack may go into target's slot. For furnaces, slot 1 takes only fuel, slot 0 only
	 * items with a smelting recipe, and other slots nothing.
	 */
	private boolean canSupplyTo(Container target, int slot, ItemStack stack) {
		if (stack.isEmpty() || !target.canPlaceItem(slot, stack)) {
			return false;
		}
		if (target instanceof AbstractFurnaceBlockEntity) {
			if (slot == 1) {
				return AbstractFurnaceBlockEntity.isFuel(stack);
			}
			return slot == 0 && level().getRecipeManager()
					.getRecipeFor(RecipeType.SMELTING, new SingleRecipeInput(stack), level())
					.isPresent();
		}
		return true;
	}

	/**
	 * With targetPos null, items from supply chests (excluding the destination) go into output for
	 * delivery to the destination. Otherwise the employee carries supplies to the station
	 * container: it unloads what it carries, or else fetches from the first chest holding
	 * something that fits.
	 */
	private void transferSupplies(EmployeeRecord r, BlockPos targetPos) {
		Container target = targetPos == null
				? WorkInventory.storage(level(), r.destination)
				: level().getBlockEntity(targetPos) instanceof Container c ? c : null;
		if (target == null) {
			idle(r, 13);
			return;
		}
		// A stack fits when some target slot accepts it and is empty or holds the same item below
		// the smaller of the item and container stack limits.
		Predicate<ItemStack> fits = stack -> {
			for (int i = 0; i < target.getContainerSize(); i++) {
				ItemStack existing = target.getItem(i);
				if (canSupplyTo(target, i, stack)
						&& (existing.isEmpty()
						|| ItemStack.isSameItemSameComponents(existing, stack)
						&& existing.getCount() < Math.min(existing.getMaxStackSize(), target.getMaxStackSize()))) {
					return true;
				}
			}
			return false;
		};
		if (targetPos != null && !supplies.isEmpty()) {
			if (!approach(r, targetPos)) {
				return;
			}
			for (int i = 0; i < supplies.getContainerSize(); i++) {
				for (int j = 0; j < target.getContainerSize(); j++) {
					// Each carried slot is offered to every target slot the container would accept
					// it in.
					if (canSupplyTo(target, j, supplies.getItem(i))) {
						WorkInventory.move(supplies, i, target, j, 64);
					}
				}
			}
			r.status = supplies.isEmpty() ? 8 : 10;
			next();
			return;
		}
		for (BlockPos sourcePos : r.supplyChests) {
			if (targetPos == null && sourcePos.equals(r.destination) || sourcePos.equals(targetPos)) {
				continue;
			}
			Container source = WorkInventory.storage(level(), sourcePos);
			int slot = WorkInventory.find(source, fits);
			if (slot < 0) {
				continue;
			}
			if (!approach(r, sourcePos)) {
				return;
			}
			// Deliveries for the destination ride in output; stock for a station rides in
			// supplies.
			Container cargo = targetPos == null ? output : supplies;
			for (int i = 0; i < cargo.getContainerSize(); i++) {
				WorkInventory.move(source, slot, cargo, i, 16);
			}
			r.status = 8;
			return;
		}
		// Nothing movable was found: status 5 without supply chests, otherwise 9.
		idle(r, r.supplyChests.isEmpty() ? 5 : 9);
	}

	public void dropCargo() {
		for (SimpleContainer container : List.of(supplies, output)) {
			for (int i = 0; i < container.getContainerSize(); i++) {
				// Removing each stack before spawning it prevents the items from being dropped
				// twice.
				ItemStack stack = container.removeItemNoUpdate(i);
				if (!stack.isEmpty()) {
					spawnAtLocation(stack);
				}
			}
		}
	}

	/**
	 * On the server the contract balance is dropped as cash, the record is removed and carried
	 * items are dropped, before the normal death handling runs.
	 */
	@Override
	public void die(DamageSource source) {
		if (!level().isClientSide) {
			stopSleeping();
			EmployeeRecord r = contract();
			if (r != null) {
				Employment.dropCash(this, r.balance);
				EmploymentData.get((ServerLevel) level()).remove(r.id);
			}
			dropCargo();
		}
		super.die(source);
	}

	@Override
	public void addAdditionalSaveData(CompoundTag tag) {
		super.addAdditionalSaveData(tag);
		EmployeeRecord r = contract();
		if (r != null) {
			// The role is saved as its ordinal so the look can be restored on load.
			tag.putInt("AppearanceRole", r.role.ordinal());
		}
		tag.put("Supplies", supplies.createTag(registryAccess()));
		tag.put("Output", output.createTag(registryAccess()));
	}

	@Override
	public void readAdditionalSaveData(CompoundTag tag) {
		super.readAdditionalSaveData(tag);
		// A missing "AppearanceRole" key reads as 0 and is passed to EmployeeRole.byId.
		setAppearance(EmployeeRole.byId(tag.getInt("AppearanceRole")));
		supplies.fromTag(tag.getList("Supplies", Tag.TAG_COMPOUND), registryAccess());
		output.fromTag(tag.getList("Output", Tag.TAG_COMPOUND), registryAccess());
	}
}
