package app.plugin.config;

/**
 * Switches for how lists answer touches: a long press on a picture logs its addresses when on.
 */
public class InteractionConfig {
    /**
     * This is static and mutable, off by default, and shared by the whole process.
     */
    public static boolean longClickEnabled = false;
}
