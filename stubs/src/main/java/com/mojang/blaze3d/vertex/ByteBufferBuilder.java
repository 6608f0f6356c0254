// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package com.mojang.blaze3d.vertex;

/** The memory a BufferBuilder writes into; here only whether it was freed. */
public class ByteBufferBuilder implements AutoCloseable {
	private boolean closed;

	public ByteBufferBuilder(int capacity) {
	}

	public boolean isClosed() {
		return closed;
	}

	@Override
	public void close() {
		closed = true;
	}
}
