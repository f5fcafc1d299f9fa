/*
 * Robolectric tests of the splash screen's login outcome when the server does not accept it. Each
 * test starts its own server and points the "app.server" system property at it before building the
 * splash. Then it loops until the splash finishes and checks that the dashboard is always the next
 * screen. Both tests then check that no access token was stored.
 */
package app.video.callbacks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.ActivityDashboard;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.AvatarifySplashActivity;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.download.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import app.media.util.MediaUtils;
import standin.StandInServer;
import testutil.Looping;

/** The splash's login ends on the dashboard whatever the server answers (success: StartTest). */
@RunWith(RobolectricTestRunner.class)
public class LoginCallbackTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * A per-test server that tearDown stops; null when a test never made one.
     */
    private StandInServer other;

    @Before
    public void setUp() throws Exception {
        // Utils takes its media base from the server setting once, when first used: let that be
        // the shared server's before these tests point the setting elsewhere.
        StandInServer.shared();
        Utils.imageVideoUrl.length();
    }

    /**
     * Runs after each test, which pointed "app.server" at its own server, so shared() is called
     * again for the tests that follow.
     */
    @After
    public void tearDown() throws Exception {
        if (other != null) {
            other.stop();
        }
        StandInServer.shared();
    }

    /**
     * Builds the splash, runs the main looper until it calls finish, then requires the dashboard
     * to be the activity it started.
     */
    private void splashUntilFinished() {
        AvatarifySplashActivity splash = Robolectric.buildActivity(AvatarifySplashActivity.class).setup().get();
        Looping.until(splash::isFinishing);
        assertEquals(ActivityDashboard.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRejectedKeyStoresNothing() throws Exception {
        File data = folder.newFolder();
        Files.write(new File(data, "login.json").toPath(),
                "{\"secrateKey\":\"another key\",\"reply\":{}}".getBytes());
        // Port 0 lets the system choose any free port, and base() gives the address to put in
        // "app.server".
        other = new StandInServer(data, 0);
        System.setProperty("app.server", other.base());
        splashUntilFinished();
        assertEquals("", MediaUtils.getPref("access_token"));
    }

    @Test
    public void anUnreachableServerStoresNothing() throws Exception {
        // Stopped as soon as it starts, so its address refuses connections and the login fails
        // with no reply at all.
        other = new StandInServer(folder.newFolder(), 0);
        other.stop();
        System.setProperty("app.server", other.base());
        splashUntilFinished();
        assertEquals("", MediaUtils.getPref("access_token"));
    }
}
