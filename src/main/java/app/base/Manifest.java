/*
 * Groups one permission name constant under a nested class and runs no logic of its own.
 */
package app.base;

public final class Manifest
{
    public static final class permission
    {

        public static final String C2D_MESSAGE = "app.base.permission.C2D_MESSAGE";

        public permission()
        {
        }
    }


    public Manifest()
    {
    }
}
