package app.coloring.base.state;

/**
 * The ad-related action waiting to be handled; null when none is.
 */
public class PendingAction {
    /**
     * Static, so it is shared across the process and outlives any screen.
     */
    public static Integer value;
}
