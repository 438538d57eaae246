package co.pellavio.ontrack.managers;

/**
 * Screens to open once the app has loaded, requested by a local notification's extras
 * ("go_to_novelties", "go_to_health"). The home screen reads the flags and clears them.
 */
public class ActionsManager {

    private static final ActionsManager instance = new ActionsManager();
    private boolean showNovelties;
    private boolean showHealth;

    private ActionsManager() {
    }

    public static ActionsManager getInstance() {
        return instance;
    }

    public boolean isShowNovelties() {
        return showNovelties;
    }

    public void setShowNovelties(boolean showNovelties) {
        this.showNovelties = showNovelties;
    }

    public boolean isShowHealth() {
        return showHealth;
    }

    public void setShowHealth(boolean showHealth) {
        this.showHealth = showHealth;
    }
}
