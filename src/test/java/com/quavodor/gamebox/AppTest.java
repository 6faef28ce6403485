package com.quavodor.gamebox;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.gamebox.activity.SearchDetailActivity;
import com.quavodor.gamebox.stub.ApiServer;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Runs each test against the API server stand-in, started on its port before and stopped after.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Started before each test and stopped after it, unless answer has replaced it.
     */
    protected final ApiServer server = new ApiServer();
    private final List<Activity> launched = new ArrayList<>();
    /**
     * Set by allowDownloads, so tearDown clears Aria tasks only in tests that downloaded.
     */
    private boolean downloads;
    /**
     * Concurrent because dispatch reads it on MockWebServer threads while the test thread adds to
     * it.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private MockWebServer changed;

    @Before
    public void startServer() throws IOException {
        server.start();
    }

    /**
     * Aria keeps its listeners and tasks in singletons that outlive a test, and FileProvider the
     * folders of the first test that asked: what a test registered, downloaded and shared is
     * dropped here.
     */
    @After
    public void tearDown() throws Exception {
        // Unregisters each activity and every fragment in it; a registration left here would still
        // get Aria events in later tests.
        for (Activity activity : launched) {
            Aria.download(activity).unRegister();
            unRegister(((FragmentActivity) activity).getSupportFragmentManager());
        }
        if (downloads) {
            DownloadReceiver aria = Aria.download(RuntimeEnvironment.getApplication());
            // true also removes the downloaded files, and the wait covers Aria's asynchronous
            // removal.
            aria.removeAllTask(true);
            waitUntil(() -> aria.getTotalTaskList() == null || aria.getTotalTaskList().isEmpty());
        }
        // FileProvider caches its folders per authority in the static field sCache; clearing it
        // makes the next test read its own folders.
        Field folders = FileProvider.class.getDeclaredField("sCache");
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
        // Stops whichever server holds the port now, because answer has already stopped the
        // original one.
        if (changed != null) {
            changed.shutdown();
        } else {
            server.stop();
        }
    }

    /**
     * From here on the server answers the address url with body, as a server in trouble may, and
     * every other address as before.
     */
    protected void answer(String url, String body) throws IOException {
        // Keyed by path only, so the host and any query string of url are ignored.
        answers.put(URI.create(url).getPath(), body);
        // Only the first call swaps servers; later calls just add answers.
        if (changed == null) {
            // The original is stopped first, because the new server binds the same host and port
            // as NetAddress.BASE_URL.
            server.stop();
            changed = new MockWebServer();
            changed.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    String answer = answers.get(request.getRequestUrl().encodedPath());
                    // Paths with no answer go to the original dispatch, so the rest of the API
                    // behaves as before.
                    return answer == null ? server.dispatch(request) : new MockResponse().setBody(answer);
                }
            });
            URI base = URI.create(NetAddress.BASE_URL);
            changed.start(InetAddress.getByName(base.getHost()), base.getPort());
        }
    }

    private static void unRegister(FragmentManager fragmentManager) {
        // Recurses, so nested fragments are unregistered too.
        for (Fragment fragment : fragmentManager.getFragments()) {
            Aria.download(fragment).unRegister();
            unRegister(fragment.getChildFragmentManager());
        }
    }

    /**
     * What a user's device has for downloads: the storage permissions granted, external storage
     * mounted and free space in the download folder.
     */
    protected void allowDownloads() {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.INTERNET);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Gives the app's external files folder 100000 blocks in total, all free and available.
        ShadowStatFs.registerStats(application.getExternalFilesDir(null), 100000, 100000, 100000);
        downloads = true;
    }

    /**
     * Runs the main looper, frames included, until done holds; network answers arrive meanwhile.
     */
    protected static void waitUntil(BooleanSupplier done) {
        // Waits at most 20 seconds; each pass advances the looper 20 ms and sleeps 20 ms of real
        // time for background threads.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            sleep(20);
        }
        // One more pass after done holds, so work posted by whatever made it true also runs.
        idle();
    }

    /**
     * Pulls the list of a screen with a state view for its next page with the server down, starts
     * the server again, and taps reload on the error view that shows, until the list shows again.
     */
    protected void reloadAfterAFailedPage(View screen, RecyclerView list) throws IOException {
        // Stopped before the pull, so the page request fails and the error view appears.
        server.stop();
        pullUp(screen.findViewById(R.id.smart_refresh), list);
        waitUntil(() -> screen.findViewById(R.id.ll_error).isShown());
        server.start();
        screen.findViewById(R.id.tv_reload).performClick();
        waitUntil(list::isShown);
    }

    /**
     * Runs the main looper for a while, so that answers still on their way arrive.
     */
    protected static void settle() {
        // About 400 ms of real time and 400 ms of looper time.
        for (int i = 0; i < 20; i++) {
            idle();
            sleep(20);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    protected <T extends Activity> T launch(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // Extras come as key and value pairs; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return start(type, intent);
    }

    /**
     * Starts the activity that an intent the app sent names.
     */
    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // Fails when the intent names another activity, so a test cannot open the wrong screen by
        // mistake.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and visible.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Kept so tearDown can unregister it from Aria.
        launched.add(activity);
        return activity;
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The app asked for the detail of this game.
     */
    protected static Intent assertDetailOf(String id) {
        Intent detail = nextStarted();
        assertEquals(SearchDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(id, detail.getStringExtra("ID"));
        return detail;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static int count(RecyclerView list) {
        // Returns 0 before an adapter is set, so a wait on the count can start early.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * A finger drag of dy pixels across the view: down, one move, up.
     */
    protected static void drag(View view, float dy) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // Starts 10 px from the bottom for an upward drag and 10 px from the top for a downward
        // one.
        float y = dy < 0 ? view.getHeight() - 10 : 10;
        // All three events share the down time now; the event time grows 50 ms per step.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /**
     * Pulls up at the end of the list, which is scrolled there first.
     */
    protected static void pullUp(View refreshLayout, RecyclerView list) {
        // Scrolled to the last row first, so the upward drag pulls for the next page instead of
        // scrolling the list.
        list.scrollToPosition(count(list) - 1);
        // Lets the scroll lay out before the drag.
        idle();
        // A negative dy is an upward drag.
        drag(refreshLayout, -300);
    }
}
