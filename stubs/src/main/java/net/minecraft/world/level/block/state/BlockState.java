// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** The one state of a block (the stand-in's blocks have no state properties). */
public final class BlockState {
	private final Block block;

	public BlockState(Block block) {
		this.block = block;
	}

	public Block getBlock() {
		return block;
	}

	public boolean is(Block other) {
		return block == other;
	}

	public boolean isAir() {
		return block.properties.isAir;
	}

	public float getDestroySpeed(BlockGetter level, BlockPos pos) {
		return block.properties.destroyTime;
	}

	public SoundType getSoundType(BlockGetter level, BlockPos pos, Entity entity) {
		// Read from the properties, so a block's getSoundType override is ignored; NeoForge asks
		// the block.
		return block.properties.soundType;
	}

	public VoxelShape getShape(BlockGetter level, BlockPos pos) {
		return block.getShape(this, level, pos);
	}

	public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
		return block.getCollisionShape(this, level, pos);
	}

	public RenderShape getRenderShape() {
		return block.getRenderShape(this);
	}

	public boolean hasBlockEntity() {
		return block instanceof EntityBlock;
	}

	/** An occluding block with a full outline hides its neighbours' faces. */
	public boolean isSolidRender(BlockGetter level, BlockPos pos) {
		// A full cube built from several boxes fails this exact comparison; the game tests whether
		// the occlusion shape fills the block.
		return block.properties.canOcclude && getShape(level, pos).toAabbs().equals(Shapes.block().toAabbs());
	}

	public FluidState getFluidState() {
		return block.getFluidState(this);
	}

	public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hitResult) {
		return block.useWithoutItem(this, level, hitResult.getBlockPos(), player, hitResult);
	}

	@Override
	public String toString() {
		return "Block{" + block + "}";
	}
}
