/*
 * Shared static manager for name lookups; getInstance returns null until a subclass sets instance.
 */
package exir.designProfile;

public abstract class ProfileManager {
	public static ProfileManager instance;

	public static ProfileManager getInstance() {
		return instance; 
	}

	public abstract ProfileElement findProfile(String name);
}
