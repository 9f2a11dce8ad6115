package app.coloring;

import java.util.HashSet;
import java.util.Set;

/**
 * The drawings and files whose save is still running; readers wait while a key is in.
 */
public class UnlockStore {
    public static UnlockStore instance;
    public final Set<String> busy = new HashSet<>();

    public static synchronized UnlockStore getInstance() {
        if (instance == null) {
            instance = new UnlockStore();
        }
        return instance;
    }

    /**
     * Add and remove come from the UI and pool threads, hence the locking. A key added twice is
     * held once, so one remove clears it.
     */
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
