/*
 * Callback that Portlet calls with the new Configuration after its own onConfigurationChanged
 * handling.
 */
package sama.framework.app;

import android.content.res.Configuration;

public interface PortletConfigurationListener {
	public void onConfigurationChanged(Configuration newConfig);
}
