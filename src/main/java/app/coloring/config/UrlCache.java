package app.coloring.config;

/**
 * Names of picture files bundled in the assets, comma separated with a comma on each side of
 * every name. None are bundled: every picture comes from the content server.
 */
public class UrlCache {
    /**
     * A lookup of ",name," never matches while only "," is held.
     */
    public static String cachedNames = ",";
}
