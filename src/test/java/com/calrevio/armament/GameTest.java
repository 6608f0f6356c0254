package com.calrevio.armament;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.FMLLoader;

/**
 * Boots the stand-in host with the mod once per JVM (as the host's loader does), and opens a fresh world for
 * each test: a stone floor at y = -1 around the origin and one player standing on it. Tests run in the client
 * dist: server.join(player) opens the world on the client too.
 */
public abstract class GameTest {
    static {
        FMLLoader.load();
    }

    protected final IntegratedServer server = new IntegratedServer(FMLLoader.registryAccess());
    protected final ServerLevel level = server.overworld();
    protected final ServerPlayer player;

    protected GameTest() {
        fill(-16, -1, -16, 16, -1, 16);
        player = new ServerPlayer(server, level);
        level.addNewPlayer(player);
    }

    /** Fills the box with stone. */
    protected void fill(int x0, int y0, int z0, int x1, int y1, int z1) {
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(x0, y0, z0), new BlockPos(x1, y1, z1))) {
            level.setBlock(pos, Blocks.STONE.defaultBlockState(), 3);
        }
    }

    protected void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
        }
    }

    /** Ticks the server, then the client that joined it, each tick. */
    protected void run(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
            Minecraft.getInstance().tick();
        }
    }

    protected Holder<Enchantment> enchantment(ResourceKey<Enchantment> key) {
        return level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(key);
    }

    /** A stack of the item with the enchantment at the level. */
    protected ItemStack enchanted(Item item, ResourceKey<Enchantment> key, int enchantmentLevel) {
        ItemStack stack = new ItemStack(item);
        EnchantmentHelper.updateEnchantments(stack, enchantments -> enchantments.set(enchantment(key), enchantmentLevel));
        return stack;
    }
}
