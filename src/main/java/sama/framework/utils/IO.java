/*
 * Reads and writes a little-endian binary format on Data streams, lowest byte first, unlike
 * DataInputStream's own big-endian readInt; readColor is the exception, taking red, green and blue
 * with the high byte first. Strings are a four-byte length followed by two bytes per character.
 * Each writer must be paired with its reader: writeString with readString, writeInt with readInt,
 * writeLong with readLong.
 */
package sama.framework.utils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class IO {
	public static StringBuffer readString(DataInputStream dis) throws IOException {
		int b0 = dis.readUnsignedByte();
		int b1 = dis.readUnsignedByte();
		int b2 = dis.readUnsignedByte();
		int b3 = dis.readUnsignedByte();
		// Example: length bytes 3,1,0,0 give 3 + 1*256 = 259 characters.
		b0 += b1 * 256;
		b1 = b2 + b3 * 256;
		int length = b0 + b1 * 256 * 256;
		StringBuffer retval = new StringBuffer();
		for (int i = 0; i < length; i++) {
			b0 = dis.readUnsignedByte();
			b1 = dis.readUnsignedByte();
			// Each stored char is one higher than its real code, so 1 is subtracted on read;
			// writeString adds it.
			char c = (char) (b0 + b1 * 256 - 1);
			retval.append(c);
		}
		return retval;
	}

	public static long readLong(DataInputStream dis) throws IOException {
		long b0 = dis.readUnsignedByte();
		long b1 = dis.readUnsignedByte();
		long b2 = dis.readUnsignedByte();
		long b3 = dis.readUnsignedByte();
		long b4 = dis.readUnsignedByte();
		long b5 = dis.readUnsignedByte();
		long b6 = dis.readUnsignedByte();
		long b7 = dis.readUnsignedByte();
		// Byte k is shifted by 8*k bits, so the first byte read is the lowest; since the parts
		// share no bits, adding them equals OR-ing them.
		b1 = b1 << 8;
		b2 = b2 << (8 * 2);
		b3 = b3 << (8 * 3);
		b4 = b4 << (8 * 4);
		b5 = b5 << (8 * 5);
		b6 = b6 << (8 * 6);
		b7 = b7 << (8 * 7);

		return b0 + b1 + b2 + b3 + b4 + b5 + b6 + b7;
	}
	
	public static void writeLong(long value, DataOutputStream dos) throws IOException {
		// shiftResoult keeps the low 8 bits: for 0x1234 it returns 0x34, and the shift then
		// exposes 0x12 for the next byte.
		int b0 = shiftResoult(value, 8);
		value = value >> 8;// shift 8 bit
		
		int b1 = shiftResoult(value, 8);
		value = value >> 8;// shift 8 bit
		
		int b2 = shiftResoult(value, 8);
		value = value >> 8;// shift 8 bit
		
		int b3 = shiftResoult(value, 8);
		value = value >> 8;// shift 8 bit
		
		int b4 = shiftResoult(value, 8);
		value = value >> 8;// shift 8 bit
		
		int b5 = shiftResoult(value, 8);
		value = value >> 8;// shift 8 bit
		
		int b6 = shiftResoult(value, 8);
		value = value >> 8;// shift 8 bit
		
		int b7 = shiftResoult(value, 8);
		
		dos.writeByte(b0);
		dos.writeByte(b1);
		dos.writeByte(b2);
		dos.writeByte(b3);
		dos.writeByte(b4);
		dos.writeByte(b5);
		dos.writeByte(b6);
		dos.writeByte(b7);
	}

	/**
	 * Clearing the low bits and subtracting leaves value modulo 2^bit, in the range 0 to 2^bit-1,
	 * for negative values too, since >> rounds down.
	 */
	private static int  shiftResoult(long value, int bit) {
		long newValue = value >> bit;
		newValue = newValue << bit;
		
		return (int)(value - newValue);
	}

	public static int readInt(DataInputStream dis) throws IOException {
		int b0 = dis.readUnsignedByte();
		int b1 = dis.readUnsignedByte();
		int b2 = dis.readUnsignedByte();
		int b3 = dis.readUnsignedByte();
		b0 = b0 + b1 * 256;
		b1 = b2 + b3 * 256;
		return b0 + b1 * 256 * 256;
	}

	public static int readInt16(DataInputStream dis) throws IOException {
		int b0 = dis.readUnsignedByte();
		if (b0 == 0xff) {
			b0 -= 256;
		}
		int b1 = dis.readByte();
		return b0 + b1 * 256;
	}

	public static int readUnsingedInt16(DataInputStream dis) throws IOException {
		int b0 = dis.readUnsignedByte();
		// Both bytes are unsigned, so results range from 0 to 65535.
		int b1 = dis.readUnsignedByte();
		return b0 + b1 * 256;
	}

	public static int readColor(DataInputStream dis) throws IOException {
		int r = dis.readUnsignedByte();
		int g = dis.readUnsignedByte();
		int b = dis.readUnsignedByte();
		// Example: bytes 0x12, 0x34, 0x56 give 0x123456.
		return r * 65536 + g * 256 + b;
	}

	public static void writeString(String str, DataOutputStream out)
			throws IOException {
		int size = str.length();
		writeInt(size, out);
		for (int i = 0; i < size; i++) {
			// The char cast wraps: 0xFFFF is stored as 0, and readString's subtraction turns it
			// back into 0xFFFF.
			char c = (char) (str.charAt(i) + 1);
			int upper = (int) c / 256;
			int lower = (int) c - (upper * 256);
			// Low byte first, matching readString's b0 + b1*256.
			out.writeByte(lower);
			out.writeByte(upper);
		}
	}

	public static void writeInt(int value, DataOutputStream out)
			throws IOException {
		// Arithmetic shifts round toward negative infinity, so the lower parts stay in 0..255;
		// writeByte keeps only the low 8 bits of each.
		int upper32 = value >> 16;
		// Example: -1 gives upper32 -1 and lower32 65535, so all four bytes are 0xFF, and
		// readInt's int overflow turns them back into -1.
		int lower32 = value - (upper32 * 65536);

		int b3 = upper32 >> 8;
		int b2 = upper32 - (b3 * 256);
		int b1 = lower32 / 256;
		int b0 = lower32 - (b1 * 256);

		out.writeByte(b0);
		out.writeByte(b1);
		out.writeByte(b2);
		out.writeByte(b3);
	}

	public static String readEnglish(DataInputStream dis) throws IOException {
		String value = readString(dis).toString();
		// Drops the first and last characters; a string shorter than two characters throws
		// StringIndexOutOfBoundsException.
		return value.substring(1, value.length() - 1);
	}

	public static boolean readBoolean(DataInputStream dis) throws IOException {
		int r = dis.readUnsignedByte();
		// Any nonzero byte counts as true.
		return (r > 0);
	}
	
}
