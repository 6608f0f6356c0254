// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.world.damagesource;

/** A kind of damage; msgId names its death message. */
public record DamageType(String msgId, float exhaustion) {
}
