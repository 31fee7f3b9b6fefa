/*
 * A storable record of one Islamic year and the lengths of its months. It is serialised as id,
 * year, then exactly 12 ints. loadObject reads the fields in the same order saveObject writes
 * them, so dayNumbers must hold at least 12 entries when it is saved.
 */
package com.ralvivik.mobile.portal.utils.calendar;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sama.framework.db.StorableObject;

public class IslamicYearMonthCounts extends StorableObject{

	public int year;
	public int[] dayNumbers;
	
	public IslamicYearMonthCounts(int id,int year,int[] dayNumbers) {
		super(id);
		this.year = year;
		this.dayNumbers = dayNumbers;
	}

	@Override
	public StorableObject loadObject(DataInputStream dis) throws IOException {
		int id = dis.readInt();
		int year = dis.readInt();
		// Always 12 entries, whatever the length of the array that was saved.
		int[] dayNumbers = new int[12];
		for(int i=0 ; i < 12 ; i++){
			dayNumbers[i] = dis.readInt();
		}
		return new IslamicYearMonthCounts(id,year,dayNumbers);
	}

	@Override
	public void saveObject(DataOutputStream dos) throws IOException, Exception {
			dos.writeInt( id);
			dos.writeInt(year);
			for(int i=0 ; i < 12 ; i++){
				dos.writeInt(dayNumbers[i]);
			}
	}
	
}
