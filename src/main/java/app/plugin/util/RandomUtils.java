package app.plugin.util;

import java.util.Random;

public class RandomUtils {

    public static final Random random = new Random();

    /**
     * A random number from min to max, both included.
     */
    public static int randomInt(int min, int max) {
        // Needs min <= max, or nextInt throws. E.g. (3, 5) draws nextInt(3) and adds 3.
        return min + random.nextInt(max - min + 1);
    }
}
