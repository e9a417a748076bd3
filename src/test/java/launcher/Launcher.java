/*
 * Builds the launch intent from system properties and decides which activity class to run. It
 * starts that activity through Robolectric's controller with setup(), which takes it through
 * create, start and resume, and then drains the main looper. If the activity is finishing after
 * starting another activity of the same package, that one is built in its place, once. write()
 * then renders and lists the activity's decor view, and does the same for the latest dialog if it
 * is showing.
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.List;

/**
 * The start command's launcher: Robolectric plays the Android host. It creates the application
 * from the manifest, launches the manifest's launcher activity, or the one the command line gives
 * (-Dlaunch.component, -Dlaunch.action, -Dlaunch.data, -Dlaunch.type, -Dlaunch.stream), lets the
 * main looper run, and writes what the screen shows to target/launcher/: screen.png and views.txt,
 * and dialog.png and dialog.txt when a dialog is showing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application started: " + app.getClass().getName());

        // With no launch.action the intent's action is ACTION_MAIN.
        Intent intent = new Intent(System.getProperty("launch.action", Intent.ACTION_MAIN));
        String data = System.getProperty("launch.data");
        String type = System.getProperty("launch.type");
        // Intent.setData clears the type and setType clears the data, so when both are given they
        // must be set together.
        if (data != null && type != null) {
            intent.setDataAndType(Uri.parse(data), type);
        } else if (data != null) {
            intent.setData(Uri.parse(data));
        } else if (type != null) {
            intent.setType(type);
        }
        if (System.getProperty("launch.stream") != null) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(System.getProperty("launch.stream")));
        }
        String component = System.getProperty("launch.component");
        if (component == null) {
            // Without launch.component, the first launcher activity of the app's own package is
            // used; if the package has none, get(0) throws.
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
            component = found.get(0).activityInfo.name;
        } else if (component.startsWith(".")) {
            component = app.getPackageName() + component;
        }
        // The package part is always the app's package, even when the class name is fully written
        // out.
        intent.setComponent(new ComponentName(app.getPackageName(), component));

        Class<? extends Activity> activityClass;
        try {
            // asSubclass throws ClassCastException when the named class is not an Activity.
            activityClass = Class.forName(component).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            // This is not a test failure: the run ends with only the application created.
            System.out.println("Activity " + component + " is not in the build yet: the application was started alone.");
            return;
        }
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Activity started: " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            System.out.println("It started: " + next);
            // An entry that hands on to another screen of the app and closes: that screen is
            // what shows, so it is started as the host would start it.
            if (activity.isFinishing() && next.getComponent() != null
                    && app.getPackageName().equals(next.getComponent().getPackageName())) {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                System.out.println("Activity started: " + activity.getClass().getName());
            }
        }

        // The path is relative to the working directory.
        File out = new File("target/launcher");
        out.mkdirs();
        write(activity.getWindow().getDecorView(), new File(out, "screen.png"), new File(out, "views.txt"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog can return a dialog that has already been dismissed, so isShowing
        // decides whether it is written.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("A dialog is showing:");
            write(dialog.getWindow().getDecorView(), new File(out, "dialog.png"), new File(out, "dialog.txt"));
        }
        System.out.println("Screen written to " + out.getAbsolutePath() + "/screen.png and views.txt"
                + (dialog != null && dialog.isShowing() ? ", its dialog to dialog.png and dialog.txt" : ""));
    }

    private static void write(View root, File image, File text) throws Exception {
        // A view that was never laid out has zero size, and createBitmap rejects that, so such a
        // view gets only the text listing.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream png = new FileOutputStream(image)) {
                // PNG is lossless, so the quality value of 100 is ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
        }
        try (PrintWriter views = new PrintWriter(text, "UTF-8")) {
            list(root, "", views);
        }
    }

    /**
     * Views that are INVISIBLE or GONE are skipped together with their subtrees. Each depth level
     * adds two spaces, giving lines such as "  TextView #title \"Hi\"".
     */
    private static void list(View view, String indent, PrintWriter views) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = indent + view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            try {
                // Ids made at runtime have no resource entry, and the lookup throws a
                // RuntimeException; the raw number is printed instead.
                line += " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                line += " #" + view.getId();
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        views.println(line);
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                list(group.getChildAt(i), indent + "  ", views);
            }
        }
    }
}
