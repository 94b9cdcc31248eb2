/*
 * One process-wide holder of the chosen removal method. The value lives only in memory and starts
 * at 0 each time the process starts.
 */
package settings;

/**
 * Process-wide eraser settings. Removal method 0 erases by hand, 1 erases automatically.
 */
public final class AppSettings {
    private static final AppSettings INSTANCE = new AppSettings();

    private int removalMethod;

    private AppSettings() {
    }

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    public int getRemovalMethod() {
        return removalMethod;
    }

    public void setRemovalMethod(int removalMethod) {
        this.removalMethod = removalMethod;
    }
}
