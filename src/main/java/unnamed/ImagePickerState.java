package unnamed;

/**
 * Set while the home screen waits for the picture picker's result.
 */
public class ImagePickerState {
    public static boolean awaitingResult;
}
