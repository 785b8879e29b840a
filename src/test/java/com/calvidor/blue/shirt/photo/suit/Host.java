package com.calvidor.blue.shirt.photo.suit;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import org.robolectric.RuntimeEnvironment;

import com.calvidor.blue.shirt.photo.suit.utils.PreferenceUtil;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Consumer;

/**
 * Does Android's part for the tests and the start: creates the manifest's providers, sends the
 * launcher intent, runs the main looper, and creates each activity that the app starts.
 */
public final class Host {
    /** Steps of 20 ms with nothing run before the app counts as still; a cap for endless posts. */
    private static final int QUIET = 15;
    /**
     * With the 20 ms sleep in step(), QUIET is about 300 ms of stillness, and MAX_STEPS caps one
     * call at about 20 s of sleeping.
     */
    private static final int MAX_STEPS = 1000;
    /**
     * The application the providers were last set up for; each test gets a new one, so providers()
     * runs again once per test.
     */
    private static Application providersOf;
    /**
     * Controllers of the activities that create() made, so leave() and finishWithResult() can
     * drive their lifecycles; the weak keys let screens of ended tests be collected.
     */
    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new WeakHashMap<>();

    private Host() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Android creates the manifest's providers at process start; Robolectric does not. */
    public static void providers() {
        // Runs once per application; later calls return at once.
        if (providersOf == app()) {
            return;
        }
        providersOf = app();
        try {
            // FileProvider keeps the roots of the first process's data folder in a static cache.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // As on Android, Pictures/ lies under external storage (FileProvider's external-path root).
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        Robolectric.setupContentProvider(FileProvider.class);
    }

    public static void grantAll() {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void saveLanguage(String code) {
        new PreferenceUtil(app()).setLanguageCode(code);
    }

    /** Sends the launcher intent and follows the app until it stops moving; returns the front screen. */
    public static Activity start() {
        return start(activity -> { });
    }

    public static Activity start(Consumer<Activity> onFront) {
        providers();
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity front = create(launch);
        onFront.accept(front);
        // follow() is always asked about the newest front; the loop ends when a screen stays put
        // or starts only another app's activity.
        for (Activity next = follow(front); next != null; next = follow(front)) {
            front = next;
            onFront.accept(front);
        }
        return front;
    }

    /**
     * Runs the app until {@code from} has started one of the app's activities, or until nothing
     * moves; creates that activity and returns it, else null. An intent for another app stays
     * queued for the test to read.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        providers();
        // Any step that runs something resets the quiet count, so only QUIET still steps in a row
        // end the wait.
        for (int quiet = 0, steps = 0; quiet < QUIET && steps < MAX_STEPS; steps++) {
            Intent next = shadowOf(app()).peekNextStartedActivity();
            if (next != null) {
                // An intent with no component, such as a chooser, counts as another app's and is
                // left queued.
                if (next.getComponent() == null || !app().getPackageName().equals(next.getComponent().getPackageName())) {
                    return null;
                }
                // Dequeued only now, so the next follow() does not create the same screen again.
                shadowOf(app()).getNextStartedActivity();
                Activity started = create(next);
                // The screen left behind is stopped, and destroyed if it has finished.
                leave(from);
                return (T) started;
            }
            quiet = step() ? 0 : quiet + 1;
        }
        return null;
    }

    /** Runs the main looper, its delayed tasks and background work until nothing moves. */
    public static void settle() {
        for (int quiet = 0, steps = 0; quiet < QUIET && steps < MAX_STEPS; steps++) {
            quiet = step() ? 0 : quiet + 1;
        }
    }

    /** Hands the result of a finished child to the screen that started it for a result. */
    public static void finishWithResult(Activity child, Activity parent) {
        leave(child);
        ActivityController<? extends Activity> controller = controllers.get(parent);
        // Null for a parent that Host did not create; the result is still delivered, but with no
        // lifecycle calls around it.
        if (controller != null) {
            // The parent is back in STARTED before the result, so onActivityResult comes before
            // onResume, as on Android.
            controller.restart().start();
        }
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        if (controller != null) {
            controller.resume();
        }
        // Lets work posted by the result handler run.
        settle();
    }

    /** A screen covered by another is stopped, and destroyed when it has finished, as on Android. */
    private static void leave(Activity activity) {
        ActivityController<? extends Activity> controller = controllers.get(activity);
        if (controller == null || activity.isDestroyed()) {
            return;
        }
        // Every activity must be a LifecycleOwner, or this cast throws; the state check keeps an
        // already stopped screen from being stopped twice.
        if (((LifecycleOwner) activity).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            controller.pause().stop();
        }
        if (activity.isFinishing()) {
            controller.destroy();
            // Dropped so that a destroyed activity is never driven again.
            controllers.remove(activity);
        }
    }

    private static Activity create(Intent intent) {
        try {
            // The component must name a class on the test classpath; a missing one becomes
            // IllegalStateException.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.put(controller.get(), controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One step of the main looper; true when it ran something. */
    private static boolean step() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Tasks already due count as having run.
        boolean ran = !main.isIdle();
        main.idle();
        // With nothing due, the next delayed task is run ahead of its time, so delays pass without
        // waiting them out; a next time of 0 means nothing is scheduled.
        if (!ran && main.getNextScheduledTaskTime().toMillis() > 0) {
            main.runOneTask();
            ran = true;
        }
        try {
            // Real time for background threads to post their results to the main looper.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // Keeps the interrupt flag for the caller.
            Thread.currentThread().interrupt();
        }
        return ran;
    }
}
