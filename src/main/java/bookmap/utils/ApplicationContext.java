/*
 * Keeps a single lazily created context that collects Bluetooth remote devices in discovery order
 * and hands back the first one as the top device.
 */
package bookmap.utils;

import java.util.Vector;

import javax.bluetooth.RemoteDevice;

public class ApplicationContext {
	private static ApplicationContext instance;
	
	
	private Vector devices = new Vector();
	
	private ApplicationContext(){
		
	}
	
	public static ApplicationContext getInstance(){
		if(instance==null){
			instance = new ApplicationContext();
		}
		return instance;
	}

	public void addDevice(RemoteDevice d){
		devices.addElement(d);
	}
	
	public Vector getDevices(){
		return devices;
	}
	
	public void removeDevices(){
		// Replaces the list rather than clearing it, so a Vector obtained earlier from getDevices
		// keeps its old entries.
		devices = new Vector();
	}
	
	public RemoteDevice getTopDevice(){
		// Returns null when no device has been added.
		return devices.size()==0?null:(RemoteDevice)devices.elementAt(0);
	}
}
