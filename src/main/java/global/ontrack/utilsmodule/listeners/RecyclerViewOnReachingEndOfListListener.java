package global.ontrack.utilsmodule.listeners;

/**
 * Called when a list shows its last element, so that the next page can be loaded.
 */
public interface RecyclerViewOnReachingEndOfListListener {

    void onReachingEndOfList();
}
