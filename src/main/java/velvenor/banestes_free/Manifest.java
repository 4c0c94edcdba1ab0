/*
 * Exposes the C2D_MESSAGE permission name as a string constant.
 */
package velvenor.banestes_free;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "velvenor.banestes_free.permission.C2D_MESSAGE";
    }
}
