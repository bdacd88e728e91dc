/*
 * Holds the package-qualified MAPS_RECEIVE permission name as a constant.
 */
package zenmero.appmodus.com;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="zenmero.appmodus.com.permission.MAPS_RECEIVE";
    }
}
