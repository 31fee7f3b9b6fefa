// Stand-in for javax.bluetooth.RemoteDevice (JSR 82 Bluetooth API). bookmap.utils.ApplicationContext
// only keeps instances in a list and calls no member, so the class is empty.
package javax.bluetooth;

public class RemoteDevice {
}
