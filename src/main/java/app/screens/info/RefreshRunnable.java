package app.screens.info;

/**
 * Refreshes the enclosing screen of the given page through RefreshableScreen.refresh.
 */
public final class RefreshRunnable implements Runnable {
    public final RefreshableScreen.Page fragment;

    public RefreshRunnable(RefreshableScreen.Page page) {
        this.fragment = page;
    }

    @Override // java.lang.Runnable
    public final void run() {
        RefreshableScreen.refresh(this.fragment.this$0);
    }
}
