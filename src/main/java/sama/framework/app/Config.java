/*
 * Static helpers that write settings to data streams and read them back. Strings are stored as an
 * int length followed by chars, dates as an int year plus a byte month and a byte day, times as
 * two bytes, and byte arrays as an int length followed by the bytes. Each value must be read back
 * in the same order, with the reader that matches its writer.
 */
package sama.framework.app;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sama.framework.calendar.Date;
import sama.framework.calendar.Time;

public class Config {
	public static int _SourceVersion = 4;
	public static boolean activeAnimation;
	public static int Scale;
	public static int _RunningKernel=4;
	public static String getScaledResource(String resource) {
		return null;
		
	}

	public static DataInputStream openLoadConfig(String recordName) {
		return null;
	}

	/**
	 * Reads an int count and then that many 16-bit chars; for example, a stored length of 3 yields
	 * three chars. Returns null on any IOException, including a stream that ends early.
	 */
	public static StringBuffer readStringConfig(DataInputStream ds) {
		StringBuffer titleStr;
		try {
			int len = ds.readInt();
			titleStr = new StringBuffer();
			for (int i = 0; i < len; i++) {
				titleStr.append(ds.readChar());
			}

		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		return titleStr;

	}

	public static void closeLoadConfig(DataInputStream ds) {

	}

	public static DataOutputStream openStoreConfig() {
		return null;
	}

	/**
	 * Mirror of readStringConfig. An IOException is printed, and the record is left partly
	 * written.
	 */
	public static void writeStringConfig(DataOutputStream ds,
			String titleStr) {
		try {
			ds.writeInt(titleStr.length());
			for (int r = 0; r < titleStr.length(); r++) {
				ds.writeChar(titleStr.charAt(r));
			}

		} catch (IOException e1) {
			e1.printStackTrace();
			return;
		}
	}

	public static void closeStoreConfig(String recordName, DataOutputStream ds) {

	}

	public static int getPhoneScale() {
		return 0;
	}

	public static Date readDateConfig(DataInputStream dis) throws IOException {
		// Java evaluates arguments left to right, so the reads follow writeDateConfig's order:
		// year, month, day.
		return new Date(dis.readInt(), dis.readByte(), dis.readByte());
	}

	public static Time readTimeConfig(DataInputStream d) throws IOException {

		// The hour is read before the minute, matching writeTimeConfig.
		return new Time(d.readByte(), d.readByte());
	}

	public static void writeDateConfig(DataOutputStream dos, Date d)
			throws IOException {
		dos.writeInt(d.year);
		dos.writeByte(d.month);
		dos.writeByte(d.day);
	}

	public static void writeTimeConfig(DataOutputStream dos, Time t)
			throws IOException {
		dos.writeByte(t.hour);
		dos.writeByte(t.minute);
	}

	public static byte[] readArrayConfig(DataInputStream dis) {
		byte[] data;
		int readInt;
		try {
			// A failed length read counts as 0, so the method returns null instead of throwing.
			readInt = dis.readInt();
		} catch (IOException e1) {
			readInt = 0;
		}

		// A length of zero or less means no array. writeArrayConfig writes 0 for null, so a null
		// array reads back as null.
		if (readInt <= 0) {
			data = null;
		} else {
			data = new byte[readInt];
			try {
				dis.read(data, 0, data.length);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return data;

	}

	public static void writeArrayConfig(DataOutputStream dos,byte[] data) {
		if (data == null)
			try {
				dos.writeInt(0);
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
		else {
			try {
				int la = data.length;
				dos.writeInt(la);
				dos.write(data);
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
		}

	}

	public static void dropAsName(String helpHelpStr) {
		
	}
}
