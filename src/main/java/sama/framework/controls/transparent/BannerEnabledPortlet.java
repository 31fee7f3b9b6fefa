/*
 * Lets a banner's animation thread ask its host portlet whether to stop.
 */
package sama.framework.controls.transparent;

public interface BannerEnabledPortlet {
    boolean getForcedStopThread();
}
