package app;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import backend.BackendStub;
import br.com.renlavex.core.LauncherActivity;

/**
 * The start: runs the launcher activity in Robolectric against the backend stand-in, writes
 * target/start.png and prints the texts on the screen. Not a test: README says how to run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        BackendStub backend = BackendStub.start(new File(System.getProperty("backend.data", "stubs/data/backend.json")));
        try {
            ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class).setup();
            AppRun.settle(3000);
            AppRun.advance(6);
            AppRun.settle(1000);
            View screen = controller.get().getWindow().getDecorView();
            AppRun.png(screen, "target/start.png");
            System.out.println("Screen written to target/start.png; texts on screen:");
            for (String text : AppRun.texts(screen)) {
                System.out.println("  " + text);
            }
        } finally {
            backend.stop();
        }
    }
}
