package com.ralvivik.mobile.portal.utils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * This class encapsulates different method used to parse input output.
 * 
 */
public class IO {

	/**
	 * Read string from given <code>dis</code> data input stream
	 * 
	 * @param dis
	 *            The {@link DataInputStream} to read from.
	 * @return String read from the stream.
	 * @throws IOException
	 *             Thrown if an I/O error occurs.
	 */
	public static StringBuffer readString(DataInputStream dis)
			throws IOException {
		int cc1 = dis.readUnsignedByte();
		int cc2 = dis.readUnsignedByte();
		int cc3 = dis.readUnsignedByte();
		int cc4 = dis.readUnsignedByte();
		int cc41 = cc1 + 256 * cc2;
		int cc42 = cc3 + 256 * cc4;
		int len = cc41 + 65536 * cc42;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < len; i++) {
			int d1 = dis.readUnsignedByte();
			int d2 = dis.readUnsignedByte();
			int d = d1 + 256 * d2 - 1;
			sb.append((char) d);
		}
		return sb;
	}

	/**
	 * Read a long from the given data input stream.
	 * 
	 * @param dis
	 *            The {@link DataInputStream} to read long from.
	 * @return The long value read from stream.
	 * @throws IOException
	 *             Thrown if an I/O error occurs.
	 */
	public static long readLong(DataInputStream dis) throws IOException {
		long cc1 = dis.readUnsignedByte();
		long cc2 = dis.readUnsignedByte() << 8;
		long cc3 = dis.readUnsignedByte() << 16;
		long cc4 = ((long) dis.readUnsignedByte()) << 24;
		long cc5 = ((long) dis.readUnsignedByte()) << 32;
		long cc6 = ((long) dis.readUnsignedByte()) << 40;
		long cc7 = ((long) dis.readUnsignedByte()) << 48;
		long cc8 = ((long) dis.readUnsignedByte()) << 56;
		return cc1 + cc2 + cc3 + cc4 + cc5 + cc6 + cc7 + cc8;
	}

	/**
	 * Write a long to the given data output stream.
	 * 
	 * @param longValue
	 *            long value to be encoded.
	 * @param dos
	 *            {@link DataOutputStream} where the <code>longValue</code> to
	 *            be written.
	 * @throws IOException
	 *             Thrown if an I/O error occurs.
	 */
	public static void writeLong(long longValue, DataOutputStream dos)
			throws IOException {
		int cc1 = shiftResoult(longValue, 8);
		longValue = longValue >> 8;
		int cc2 = shiftResoult(longValue, 8);
		longValue = longValue >> 8;
		int cc3 = shiftResoult(longValue, 8);
		longValue = longValue >> 8;
		int cc4 = shiftResoult(longValue, 8);
		longValue = longValue >> 8;
		int cc5 = shiftResoult(longValue, 8);
		longValue = longValue >> 8;
		int cc6 = shiftResoult(longValue, 8);
		longValue = longValue >> 8;
		int cc7 = shiftResoult(longValue, 8);
		longValue = longValue >> 8;
		int cc8 = shiftResoult(longValue, 8);

		dos.writeByte(cc1);
		dos.writeByte(cc2);
		dos.writeByte(cc3);
		dos.writeByte(cc4);
		dos.writeByte(cc5);
		dos.writeByte(cc6);
		dos.writeByte(cc7);
		dos.writeByte(cc8);

	}

	/**
	 * @param longValue
	 * @param shifting
	 * @return int value of the first LSB part of this long value . Actually
	 *         returned int value does not equal the value, but it is safe to
	 *         encode it later by bytes
	 */
	private static int shiftResoult(long longValue, int shifting) {
		long sh = (longValue >> shifting);
		sh = sh << shifting;
		return (int) (longValue - sh);
	}

	/**
	 * Read an int from the given {@link DataInputStream}.
	 * 
	 * @param dis
	 *            The {@link DataInputStream} to get int value from.
	 * @return Read int value.
	 * @throws IOException
	 *             Thrown if an I/O error occurs.
	 */
	public static int readInt(DataInputStream dis) throws IOException {
		int cc1 = dis.readUnsignedByte();
		int cc2 = dis.readUnsignedByte();
		int cc3 = dis.readUnsignedByte();
		int cc4 = dis.readUnsignedByte();
		int cc41 = cc1 + 256 * cc2;
		int cc42 = cc3 + 256 * cc4;
		int code = cc41 + (256 * 256) * cc42;
		return code;
	}

	/**
	 * Read an INT16 from the given {@link DataInputStream}.
	 * 
	 * @param dis
	 *            The {@link DataInputStream} to get short value from.
	 * @return Read value of this INT16 element.
	 * @throws IOException
	 *             Thrown if an I/O error occurs.
	 */
	public static int readInt16(DataInputStream dis) throws IOException {
		int cc1 = dis.readUnsignedByte();
		if (cc1 == 255) {
			cc1 = cc1 - 256;
		}
		int cc2 = dis.readByte();
		int code = cc1 + 256 * cc2;
		return code;
	}

	public static int readUnsingedInt16(DataInputStream dis) throws IOException {
		int cc1 = dis.readUnsignedByte();
		int cc2 = dis.readUnsignedByte();
		int code = cc1 + 256 * cc2;
		return code;
	}

	/**
	 * Read a RGB color value with the given order from the given
	 * {@link DataInputStream}.
	 * 
	 * @param dis
	 *            The {@link DataInputStream} to get color value from.
	 * @return Read color.
	 * @throws IOException
	 *             Thrown if an I/O error occurs.
	 */
	public static int readColor(DataInputStream dis) throws IOException {
		int rc = dis.readUnsignedByte();
		int gc = dis.readUnsignedByte();
		int bc = dis.readUnsignedByte();
		return (rc * 256 + gc) * 256 + bc;
	}

	/**
	 * Write a string to the given data output stream.This method firstly write
	 * the length of the given string and then each character as two bytes,
	 * low byte first.
	 * 
	 * @param s
	 *            String to be written.
	 * @param dos
	 *            Data output stream to get this string to.
	 * @throws IOException
	 *             Thrown if an I/O error occurs.
	 */
	public static void writeString(String s, DataOutputStream dos)
			throws IOException {
		int len = s.length();
		writeInt(len, dos);
		for (int i = 0; i < len; i++) {
			int k = s.charAt(i) + 1;
			int high = k / 256;
			int low = k - 256 * high;
			dos.writeByte(low);
			dos.writeByte(high);
		}
	}

	/**
	 * Write an int to the given data output stream.
	 * 
	 * @param intvalue
	 *            int value to be written
	 * @param dos
	 *            Data output stream to get this int to.
	 * @throws IOException
	 *             Thrown if an I/O error occurs.
	 */
	public static void writeInt(int intvalue, DataOutputStream dos)
			throws IOException {
		int cc2 = intvalue >> 16;
		int cc1 = intvalue - cc2 * 65536;
		int b4 = cc2 >> 8;
		int b3 = cc2 - b4 * 256;
		int b2 = cc1 / 256;
		int b1 = cc1 - b2 * 256;
		dos.writeByte(b1);
		dos.writeByte(b2);
		dos.writeByte(b3);
		dos.writeByte(b4);
	}

	/**
	 * Read an english string from the given {@link DataInputStream}.
	 * 
	 * @param dis
	 *            Data input stream to get the string from.
	 * @return The read string.
	 * @throws IOException
	 *             Thrown if an I/O error occurs.
	 */
	public static String readEnglish(DataInputStream dis) throws IOException {
		String str = readString(dis).toString();
		return str.substring(1, str.length() - 1);
	}

	/**
	 * Read boolean variable from the given {@link DataInputStream}
	 * 
	 * @param dis
	 *            Data input stream to get boolean variable from.
	 * @return The boolean value read from the given {@link DataInputStream}
	 * @throws IOException
	 *             Thrown if the an I/O error occurs
	 */
	public static boolean readBoolean(DataInputStream dis) throws IOException {
		boolean res;
		int r = dis.readUnsignedByte();
		if (r > 0) {
			res = true;
		} else {
			res = false;
		}

		return res;
	}
}
