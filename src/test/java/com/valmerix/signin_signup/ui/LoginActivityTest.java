/*
 * Runs a Python back-end stub on a free port, copies each line it prints into requests on a
 * background thread, and points RestClient at it through the system property. Each test launches
 * LoginActivity through Robolectric with a user JSON, then polls the main looper until the
 * expected preferences, log entries or request lines appear. Both tests share the stub and
 * requests; requests is never cleared, so the tests only check whether it contains a line.
 */
package com.valmerix.signin_signup.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.valmerix.retrofit2.RestClient;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts LoginActivity as Android does, with a signed-in user's data, against the back-end stub in
 * stubs/ on a free port of this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static final String KNOWN_TOKEN = "token-asha-7f3c";
    /**
     * Synchronized because the reader thread appends to it while the test thread calls contains.
     */
    private static final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private static Process backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        int port;
        // Binding port 0 gets a free port from the OS; closing the socket frees it for the stub to
        // bind.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // The stub's error output goes to this process's stderr, so it appears in the test output.
        backend = new ProcessBuilder("python3", "stubs/backend.py", String.valueOf(port))
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        BufferedReader output = new BufferedReader(new InputStreamReader(backend.getInputStream()));
        output.readLine(); // the stub listens once it has said so
        // The first line was already read above, so only later lines land here, each one recording
        // a request as the checks below match. The daemon flag keeps this thread from holding up
        // JVM exit.
        Thread reader = new Thread(() -> output.lines().forEach(requests::add));
        reader.setDaemon(true);
        reader.start();
        // Must be set before any activity calls RestClient.getService, which reads the base URL on
        // every call.
        System.setProperty(RestClient.BASE_URL_PROPERTY, "http://localhost:" + port + "/");
    }

    @AfterClass
    public static void stopBackend() {
        backend.destroy();
    }

    @Test
    public void savesTheTokenThenTheUsersPreferencesAndChapterPercentages() {
        SharedPreferences prefs = signIn(KNOWN_TOKEN);
        // The stub prints each request before it answers, but its line may be read after the answer.
        awaitOnMainThread(() -> prefs.contains("theme") && prefs.contains("Chemical Bonding")
                && requests.contains("/sharedPreferences " + KNOWN_TOKEN + " YOUR_API_KEY")
                && requests.contains("/chapterPercentage " + KNOWN_TOKEN + " YOUR_API_KEY"));

        assertEquals(KNOWN_TOKEN, prefs.getString("token", null));
        assertEquals("dark", prefs.getString("theme", null));
        assertEquals("30", prefs.getString("daily_goal", null));
        // A delta of 0 demands exact floats; 82.5 and 40 are exactly representable, so an exact
        // match is possible.
        assertEquals(82.5f, prefs.getFloat("Atomic Structure", 0), 0);
        assertEquals(40f, prefs.getFloat("Chemical Bonding", 0), 0);
    }

    @Test
    public void keepsTheTokenAndGoesOnWhenTheBackEndRefusesIt() {
        SharedPreferences prefs = signIn("token-nobody");
        awaitOnMainThread(() -> !ShadowLog.getLogsForTag("SharedPrefsObserver").isEmpty()
                && !ShadowLog.getLogsForTag("ChapterPercentageObserver").isEmpty()
                && requests.contains("/chapterPercentage token-nobody YOUR_API_KEY"));

        // Robolectric gives each test fresh preferences, so a lone "token" key shows the token was
        // saved and neither observer wrote anything.
        assertEquals(Collections.singleton("token"), prefs.getAll().keySet());
        assertEquals("token-nobody", prefs.getString("token", null));
    }

    private static SharedPreferences signIn(String token) {
        // The token is spliced into the JSON unescaped, so it must not contain quotes or
        // backslashes. LoginUserData ignores the extra "name" field.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra(LoginActivity.EXTRA_USER_DATA, "{\"token\":\"" + token + "\",\"name\":\"A User\"}");
        // setup() drives create, start and resume, so LoginSyncRunnable has already run when this
        // returns.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /** Runs what the back end's answers post to the main thread until done holds, or fails. */
    private static void awaitOnMainThread(BooleanSupplier done) {
        // 15 s with 20 ms pauses allows at most about 750 checks before the test fails.
        long deadline = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < deadline) {
            // Idling before each check lets the tasks queued on the main looper run first.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        fail("the back end's answers did not arrive");
    }
}
