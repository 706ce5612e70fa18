package com.example.yunyingzhishi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.Recorded;
import stubserver.ReplacementServer;

final class TestSupport {
    /**
     * Runs the app's UI thread (the main looper) until the condition holds, for at most 15 s.
     */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The condition is checked before any idling, so one that already holds returns at once.
        // The limit is 750 rounds × 20 ms = 15 s of looper time.
        for (int i = 0; !condition.call(); i++) {
            if (i == 750) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Lets the requests in flight finish and their replies reach the UI thread.
     */
    static void settle() throws Exception {
        // Always 25 × 20 ms = 500 ms with no condition, so a reply that takes longer is not waited
        // for.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * The login state that GoTao saves after a Taobao sign-in.
     */
    static void signIn(String nick, String shouji) {
        // commit() writes synchronously, so the values are in place before the caller goes on.
        prefs().edit().putBoolean("isLogin", true).putString("loginUserName", nick).putString("loginShouji", shouji).commit();
    }

    /**
     * The login state's preferences file.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("loginyunyingzhishi", Context.MODE_PRIVATE);
    }

    /**
     * What the screen's toolbar shows as its title.
     */
    static String title(Activity activity) {
        // Throws if the toolbar has no title set.
        return ((Toolbar) activity.findViewById(R.id.toolbarr)).getTitle().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        // Throws if the view is missing or is not a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The last request whose path ends with pathEnd, or null.
     */
    static Recorded lastRequest(String pathEnd) {
        // Searches from the newest request. Matching is by suffix, so a short pathEnd can match
        // several paths.
        List<Recorded> requests = ReplacementServer.requests();
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path.endsWith(pathEnd)) {
                return requests.get(i);
            }
        }
        return null;
    }

    static Recorded awaitRequest(final String pathEnd) throws Exception {
        waitUntil(() -> lastRequest(pathEnd) != null);
        // The log can grow between the two lookups, so this may return a later request than the
        // one the wait saw.
        return lastRequest(pathEnd);
    }

    /**
     * The list's row at position, once its data is in and the row is laid out.
     */
    static View row(final RecyclerView list, final int position) throws Exception {
        // Stays null until the adapter has this position and the row is laid out; a row that never
        // comes on screen times out.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static Intent nextStartedActivity() {
        // Takes the intent off Robolectric's record; gives null when no activity start is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
