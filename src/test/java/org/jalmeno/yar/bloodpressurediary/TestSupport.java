package org.jalmeno.yar.bloodpressurediary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.android.material.navigation.NavigationView;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.jalmeno.yar.bloodpressurediary.activity.BloodPressureActivity;
import org.jalmeno.yar.bloodpressurediary.activity.BootstrapActivity;
import org.jalmeno.yar.bloodpressurediary.core.MainActivity;
import org.jalmeno.yar.bloodpressurediary.service.BackScreenDrawingService;
import org.jalmeno.yar.mddserver.MDDStandInServer;
import org.jalmeno.yar.mddsynclib.core.MDDSynchronizer;
import org.joda.time.DateTimeZone;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Helpers that several of the tests share. */
final class TestSupport {

    private TestSupport() {
    }

    /** Runs the body with Java's and Joda's default time zones set to the id, then puts them back. */
    static void inTimeZone(String id, Runnable body) {
        TimeZone zone = TimeZone.getDefault();
        DateTimeZone jodaZone = DateTimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone(id));
        DateTimeZone.setDefault(DateTimeZone.forID(id));
        try {
            body.run();
        } finally {
            TimeZone.setDefault(zone);
            DateTimeZone.setDefault(jodaZone);
        }
    }

    /** The first view of the type in the tree under the view, depth first, or null. */
    static <T extends View> T findFirst(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findFirst(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the visible text views in the tree under the view, depth first, added to out. */
    static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** Reads a field of one of the program's objects, declared by its class or a superclass. */
    static Object field(Object owner, String name) {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** Reads a field that the object's own class declares (superclasses are not searched). */
    static Object readField(Object target, String fieldName) {
        try {
            Field field = target.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * FileProvider keeps the folders it found at its first use for the rest of the run, and each
     * test has folders of its own; after this its next use reads the current test's folders.
     */
    static void forgetFileProviderFolders() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The menu of MainActivity's navigation drawer. */
    static Menu drawer(MainActivity activity) {
        return ((NavigationView) activity.findViewById(R.id.drawer_navigation_view)).getMenu();
    }

    /**
     * The way the older version starts: BootstrapActivity opens BloodPressureActivity; settle then
     * runs the caller's idling once the activity is set up.
     */
    static BloodPressureActivity openOldMainActivity(Runnable settle) {
        ShadowActivity bootstrap = shadowOf(Robolectric.buildActivity(BootstrapActivity.class).setup().get());
        Intent main;
        do {
            main = bootstrap.getNextStartedActivity();
        } while (!BloodPressureActivity.class.getName().equals(main.getComponent().getClassName()));
        BloodPressureActivity activity = Robolectric.buildActivity(BloodPressureActivity.class, main).setup().get();
        settle.run();
        return activity;
    }

    /** Runs the back screen service with the intent the program started it with. */
    static BackScreenDrawingService startBackScreenService() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        return Robolectric.buildService(BackScreenDrawingService.class, intent).create()
                .startCommand(0, 1).get();
    }

    /** Registers an account as another device of the user would have. */
    static void registerOnServer(String email, String password) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(
                "http://127.0.0.1:" + MDDStandInServer.DEFAULT_PORT + "/v1/users/register").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.getOutputStream().write(("{\"user\":{\"email\":\"" + email + "\",\"password\":\"" + password + "\"}}")
                .getBytes(StandardCharsets.UTF_8));
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }

    /** Runs posted work while the tasks talk to the server on their threads, for at most 15 s. */
    /** Waits until a synchronization has ended and sent its completion broadcast. */
    static void waitForSyncCompleted() {
        waitFor(() -> {
            for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                if (MDDSynchronizer.ACTION_MDD_SYNCHRONIZATION_COMPLETED.equals(intent.getAction())) {
                    return true;
                }
            }
            return false;
        });
    }

    static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
