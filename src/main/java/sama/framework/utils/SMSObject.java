/*
 * Both constructors ignore every argument and store nothing, so instances carry no data.
 */
package sama.framework.utils;

public class SMSObject {

	public SMSObject(String toPhone, String message, Object sentIntent, Object DeliveryIntent, int portNumber) {
		
	}
	
	public SMSObject(String toPhone, String message, Object sentIntent, Object DeliveryIntent) {
		
	}
}
