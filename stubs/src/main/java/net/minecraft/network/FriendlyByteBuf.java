// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.network;

import java.util.Arrays;

/** A growable byte buffer with a write and a read index (instead of a Netty buffer). */
public class FriendlyByteBuf {
	/**
	 * A plain array that doubles when full stands in for the Netty buffer that Minecraft's class
	 * wraps, and only the reads and writes below exist.
	 */
	private byte[] bytes = new byte[32];
	private int writerIndex;
	private int readerIndex;

	public FriendlyByteBuf writeByte(int value) {
		if (writerIndex == bytes.length) bytes = Arrays.copyOf(bytes, bytes.length * 2);
		bytes[writerIndex++] = (byte) value;
		return this;
	}

	public byte readByte() {
		if (readerIndex >= writerIndex) throw new IndexOutOfBoundsException("Read past the end of the buffer");
		return bytes[readerIndex++];
	}

	public FriendlyByteBuf writeBoolean(boolean value) { return writeByte(value ? 1 : 0); }
	public boolean readBoolean() { return readByte() != 0; }

	public FriendlyByteBuf writeLong(long value) {
		for (int shift = 56; shift >= 0; shift -= 8) writeByte((int) (value >>> shift));
		return this;
	}

	public long readLong() {
		long value = 0;
		for (int i = 0; i < 8; i++) value = value << 8 | (readByte() & 0xFF);
		return value;
	}

	public FriendlyByteBuf writeDouble(double value) { return writeLong(Double.doubleToLongBits(value)); }
	public double readDouble() { return Double.longBitsToDouble(readLong()); }

	public FriendlyByteBuf writeVarInt(int value) {
		while ((value & ~0x7F) != 0) {
			writeByte(value & 0x7F | 0x80);
			value >>>= 7;
		}
		return writeByte(value);
	}

	public int readVarInt() {
		int value = 0;
		for (int shift = 0; ; shift += 7) {
			byte b = readByte();
			value |= (b & 0x7F) << shift;
			if ((b & 0x80) == 0) return value;
			if (shift >= 28) throw new IllegalStateException("Variable-length int longer than 5 bytes");
		}
	}

}
