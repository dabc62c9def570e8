// Stand-in for Minecraft's PacketByteBuf over a Netty buffer.
package net.minecraft;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class class_2540 {
	private final ByteBuf buf;

	public class_2540(ByteBuf buf) {
		this.buf = buf;
	}

	public class_2540 method_10804(int value) {
		while ((value & ~0x7F) != 0) {
			buf.writeByte(value & 0x7F | 0x80);
			value >>>= 7;
		}
		buf.writeByte(value);
		return this;
	}

	public int method_10816() {
		int value = 0;
		// Reads until a byte lacks the high bit, with no five-byte limit; Minecraft throws on a
		// longer VarInt.
		for (int shift = 0; ; shift += 7) {
			byte b = buf.readByte();
			value |= (b & 0x7F) << shift;
			if ((b & 0x80) == 0) {
				return value;
			}
		}
	}

	public class_2540 method_10813(byte[] bytes) {
		method_10804(bytes.length);
		buf.writeBytes(bytes);
		return this;
	}

	public byte[] method_10795() {
		byte[] bytes = new byte[method_10816()];
		buf.readBytes(bytes);
		return bytes;
	}

	public class_2540 method_10814(String text) {
		return method_10813(text.getBytes(StandardCharsets.UTF_8));
	}

	public String method_19772() {
		return new String(method_10795(), StandardCharsets.UTF_8);
	}

	public class_2540 method_10797(UUID uuid) {
		buf.writeLong(uuid.getMostSignificantBits());
		buf.writeLong(uuid.getLeastSignificantBits());
		return this;
	}

	public UUID method_10790() {
		return new UUID(buf.readLong(), buf.readLong());
	}
}
