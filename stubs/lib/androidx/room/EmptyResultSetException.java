// Stand-in for room-rxjava2's EmptyResultSetException: the served room-rxjava2 builds (2.0.0, 2.8.x)
// either lack the RxRoom members the DAOs call or carry Kotlin metadata that kotlinc 1.7 cannot read.
package androidx.room;

/**
 * Ends a Single whose query found no row.
 */
public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
