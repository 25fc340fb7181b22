/*
 * Builds the home activity, sends one sticky battery-changed broadcast, and lets the main looper
 * run so the widget can refresh. It then prints the widget's percentage, its label and the
 * resource name of its level image. Next it taps the level image, runs the looper again, and
 * prints the latest dialog's title and six of its text fields by resource entry name. It asserts
 * nothing and only prints what the widget shows.
 */
package com.htc.rosiewidgets.battery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.htc.home.HomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Starts the widget in the stand-in home screen: mvn test -Dtest=BatteryWidgetExample */
@RunWith(RobolectricTestRunner.class)
public class BatteryWidgetExample {
    @Test
    public void run() {
        // setup() runs create, start and resume, so the widget is inflated and has already been
        // sent what 1 before the broadcast goes out.
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // The battery's part: one sticky broadcast.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", 57).putExtra("scale", 100)
                .putExtra("status", BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra("plugged", 0).putExtra("health", BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra("voltage", 3912).putExtra("temperature", 287).putExtra("technology", "Li-ion");
        // Scale 100 makes level 57 read as 57%. Plugged 0 means no charger, so the status reads as
        // discharging.
        home.sendStickyBroadcast(battery);
        // A plain idle() runs only what is due now. The 10 ms of looper time also covers the
        // refresh that the widget posts a little after the broadcast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));

        // The image name comes from the resource id that Robolectric records for the bitmap, so
        // the cast fails if the view holds anything but a BitmapDrawable.
        System.out.println("Widget:  [" + text(home, R.id.percentagetext) + "]" + text(home, R.id.labeltext)
                + "image " + home.getResources().getResourceEntryName(shadowOf(((BitmapDrawable)
                        ((ImageView) home.findViewById(R.id.capacityview)).getDrawable()).getBitmap())
                        .getCreatedFromResId()));

        home.findViewById(R.id.capacityview).performClick();
        // Runs the work posted by the click, so the dialog exists before getLatestDialog() reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();

        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("Dialog:  " + shadowOf(dialog).getTitle());
        for (int id : new int[] {R.id.status, R.id.level_text, R.id.health, R.id.voltage,
                R.id.temperature, R.id.technology}) {
            System.out.println("  " + dialog.getContext().getResources().getResourceEntryName(id) + ":"
                    + ((TextView) dialog.findViewById(id)).getText());
        }
    }

    private static CharSequence text(Activity home, int id) {
        return ((TextView) home.findViewById(id)).getText();
    }
}
