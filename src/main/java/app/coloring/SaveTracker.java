package app.coloring;

import java.util.HashSet;
import java.util.Set;

/**
 * The drawings and files whose save is still running; readers wait while a key is in.
 */
public class SaveTracker {
    public static SaveTracker instance;
    public final Set<String> busy = new HashSet<>();

    public static synchronized SaveTracker getInstance() {
        if (instance == null) {
            instance = new SaveTracker();
        }
        return instance;
    }

    public synchronized boolean isSaving(String key) {
        return busy.contains(key);
    }

    public synchronized void add(String key) {
        busy.add(key);
    }

    public synchronized void remove(String key) {
        busy.remove(key);
    }
}
