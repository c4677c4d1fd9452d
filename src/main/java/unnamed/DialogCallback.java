package unnamed;

/**
 * Action of an {@link InfoDialog} button or icon.
 */
public interface DialogCallback {
    void onCallback();
}
