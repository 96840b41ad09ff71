/*
 * Back-press and reset hooks implemented by the screen fragments.
 */
package app.screens.home;

public interface BackHandler {
    boolean handleBack();
    void onReset();
}
