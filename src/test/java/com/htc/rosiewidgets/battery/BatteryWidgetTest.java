/*
 * Drives the widget through the home activity and checks what it shows. Every test gets a freshly
 * set-up activity from start(). battery() sends a sticky battery-changed broadcast and then runs
 * the looper long enough for the widget's deferred refresh, so assertions see the new state. tap()
 * clicks a view and returns the latest dialog. The small helpers read text, bitmaps, source
 * resource ids and margins from either the activity's window or the dialog's content layout. The
 * first group of tests follows whole jobs; the second checks the rules those jobs rest on.
 */
package com.htc.rosiewidgets.battery;

import static android.os.BatteryManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.htc.home.HomeActivity;
import com.htc.home.WidgetViewInterface;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Drives the widget in the stand-in home screen, with the battery as sticky broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class BatteryWidgetTest {
    /**
     * Kept so a test can pause, resume, rotate or destroy the same activity.
     * removedOrDestroyedDropsAnimationAndClosesDialog replaces it together with home.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void start() {
        // setup() runs create, start and resume, so each test begins with the widget inflated and
        // already sent what 1.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
    }

    /**
     * Voltage and technology are fixed. The dialog test expects " 3912 mV" and " Li-ion" from
     * them.
     */
    private void battery(int level, int scale, int status, int plugged, int health, int temperature) {
        home.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", level).putExtra("scale", scale).putExtra("status", status)
                .putExtra("plugged", plugged).putExtra("health", health).putExtra("voltage", 3912)
                .putExtra("temperature", temperature).putExtra("technology", "Li-ion"));
        idle();
    }

    private void battery(int level, int status) {
        // Scale 100 makes the level equal the percent. AC power, good health and 287 (28.7 °C)
        // fill the fields these tests don't check.
        battery(level, 100, status, BATTERY_PLUGGED_AC, BATTERY_HEALTH_GOOD, 287);
    }

    /** Runs what is due, and the widget's refresh that is posted 1 ms after a broadcast. */
    private static void idle() {
        // Each call advances the clock by only 1 ms, so the 200 ms wait in
        // dialogWhileChargingStartsBigAnimation200msLater is run separately.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
    }

    private <T extends View> T view(int id) {
        return home.findViewById(id);
    }

    private Dialog tap(int id) {
        view(id).performClick();
        idle();
        // Returns the latest dialog Robolectric has seen, which stays the earlier one if the tap
        // opened none. secondTapWhileShowingOpensNoSecondDialog relies on this.
        return ShadowDialog.getLatestDialog();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Bitmap bitmap(View root, int id) {
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) root.findViewById(id)).getDrawable();
        // Null when the image view has no drawable; the gauge test expects this at level 0.
        return drawable == null ? null : drawable.getBitmap();
    }

    private static int image(View root, int id) {
        // The resource the bitmap was decoded from. A null bitmap fails here, so use bitmap()
        // where no drawable is expected.
        return shadowOf(bitmap(root, id)).getCreatedFromResId();
    }

    private static View content(Dialog dialog) {
        // Dialog checks search from this layout, so they reach the views the widget put in its
        // dialog.
        return dialog.findViewById(R.id.battery_info_dlg_layout);
    }

    private static int marginTop(View root, int id) {
        // Casts to MarginLayoutParams, so every view checked must sit in a parent whose layout
        // params carry margins.
        return ((MarginLayoutParams) root.findViewById(id).getLayoutParams()).topMargin;
    }

    private static int marginLeft(View root, int id) {
        return ((MarginLayoutParams) root.findViewById(id).getLayoutParams()).leftMargin;
    }

    /** The resumed home screen adds a widget: it tells it so (what 1), then inflates its layout. */
    private WidgetView1 addWidgetWhileResumed(ViewGroup cell) {
        // This second widget view is separate from the one the activity made, and its cell is
        // never added to the window.
        WidgetView1 widget = (WidgetView1) new WidgetItem1().createWidgetView();
        View mainView = home.getLayoutInflater().inflate(R.layout.main, cell, false);
        cell.addView(mainView);
        widget.attach(home, home, cell);
        // Unlike HomeActivity, the resume message comes before onLayoutInflated, which covers a
        // widget added while the screen is already resumed.
        widget.handleMessage(Message.obtain(null, 1));
        widget.onLayoutInflated(mainView, R.layout.main, home.getIntent());
        return widget;
    }

    // The jobs, each as the home screen starts it.

    @Test
    public void entryGivesTheItemAndItsOneByOneView() {
        // Checks what the home screen reads from the item. The notify type is compared as a plain
        // value.
        WidgetItem1 item = new WidgetItem1();
        assertEquals("ChildItem1", item.getName());
        assertEquals("Battery", home.getString(item.getTextResource()));
        assertEquals(R.drawable.icon, item.getIconResource());
        assertNotNull(item.getExtraProperties());
        WidgetViewInterface view = item.createWidgetView();
        assertTrue(view instanceof WidgetView1);
        assertEquals(R.layout.main, view.getLayoutResource());
        assertEquals(1, view.getSpanX());
        assertEquals(1, view.getSpanY());
        assertEquals(20, view.getNotifyType());
    }

    @Test
    public void levelShowsPercentageShadowLabelAndBandImage() {
        // 57 of 100 falls in the level_05 image band. The percentage has a leading space, and the
        // label has a space on each side.
        battery(57, BATTERY_STATUS_DISCHARGING);
        View root = home.getWindow().getDecorView();
        assertEquals(" 57%", text(root, R.id.percentagetext));
        assertEquals(" 57%", text(root, R.id.percentageshadow));
        // The text is white and its shadow copy is black, both as full ARGB with alpha 0xFF.
        assertEquals(0xFFFFFFFF, ((TextView) view(R.id.percentagetext)).getCurrentTextColor());
        assertEquals(0xFF000000, ((TextView) view(R.id.percentageshadow)).getCurrentTextColor());
        assertEquals(" Battery ", text(root, R.id.labeltext));
        assertEquals(R.drawable.level_05, image(root, R.id.capacityview));
    }

    @Test
    public void chargingAnimatesOnlyWhileResumedUntilDischarging() {
        // While charging, the level image is hidden and the animated charging view takes its
        // place.
        battery(50, BATTERY_STATUS_CHARGING);
        AnimationDrawable animation = (AnimationDrawable) view(R.id.chargingview).getBackground();
        assertEquals(View.GONE, view(R.id.capacityview).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.chargingview).getVisibility());
        assertTrue(animation.isRunning());

        // Pause must stop the animation. After resume it runs again only once the looper has run,
        // hence idle().
        controller.pause();
        assertFalse(animation.isRunning());
        controller.resume();
        idle();
        assertTrue(animation.isRunning());

        // Discharging brings back the level image and must stop the animation, not just hide it.
        battery(50, BATTERY_STATUS_DISCHARGING);
        assertEquals(View.VISIBLE, view(R.id.capacityview).getVisibility());
        assertEquals(View.GONE, view(R.id.chargingview).getVisibility());
        assertFalse(animation.isRunning());
    }

    @Test
    public void tapOpensInfoDialogAndOkClosesAndReleasesIt() {
        // Plugged 0 gives a plain " Discharging", and 287 tenths reads as 28.7 °C.
        battery(57, 100, BATTERY_STATUS_DISCHARGING, 0, BATTERY_HEALTH_GOOD, 287);
        Dialog dialog = tap(R.id.capacityview);
        View root = content(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("Battery information", shadowOf(dialog).getTitle());
        assertEquals(" Discharging", text(root, R.id.status));
        assertEquals(" Good", text(root, R.id.health));
        assertEquals(" 3912 mV", text(root, R.id.voltage));
        assertEquals(" 28.7 °C", text(root, R.id.temperature));
        assertEquals(" Li-ion", text(root, R.id.technology));
        assertEquals(" 57%", text(root, R.id.level_text));
        assertEquals("Health:", text(root, R.id.health_lable));
        assertEquals(R.drawable.big_level_05, image(root, R.id.dlg_capacityview));
        Bitmap gauge = bitmap(root, R.id.gage_indicator);
        // 4 + 192 * 57 / 100 = 4 + 109 = 113 pixels, because integer division drops the .44.
        assertEquals(4 + 192 * 57 / 100, gauge.getWidth());

        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // Closing the dialog is expected to recycle the gauge bitmap, so nothing may keep drawing
        // it afterwards.
        assertTrue(gauge.isRecycled());
    }

    @Test
    public void dialogWhileChargingStartsBigAnimation200msLater() {
        battery(50, BATTERY_STATUS_CHARGING);
        View root = content(tap(R.id.chargingview));
        assertEquals(View.GONE, root.findViewById(R.id.dlg_capacityview).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.dlg_chargingview).getVisibility());
        AnimationDrawable animation = (AnimationDrawable) root.findViewById(R.id.dlg_chargingview).getBackground();
        // The big animation does not start with the dialog; it runs only after 200 ms of looper
        // time.
        assertFalse(animation.isRunning());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(animation.isRunning());
    }

    @Test
    public void broadcastsRefreshAnOpenDialog() {
        battery(57, BATTERY_STATUS_DISCHARGING);
        View root = content(tap(R.id.capacityview));
        // The open dialog updates without being reopened. Level 20 falls in band 02, the gauge is
        // 4 + 38 = 42 wide, and 400 reads as 40.0 °C.
        battery(20, 100, BATTERY_STATUS_NOT_CHARGING, 0, BATTERY_HEALTH_OVERHEAT, 400);
        assertEquals(" Not charging", text(root, R.id.status));
        assertEquals(" Overheat", text(root, R.id.health));
        assertEquals(" 40.0 °C", text(root, R.id.temperature));
        assertEquals(" 20%", text(root, R.id.level_text));
        assertEquals(R.drawable.big_level_02, image(root, R.id.dlg_capacityview));
        assertEquals(4 + 192 * 20 / 100, bitmap(root, R.id.gage_indicator).getWidth());
    }

    @Test
    public void longPressReachesTheHomeScreenWithItsHostView() {
        // The content's first child is the cell the activity passed to attach, so the log line
        // must name the cell and not the pressed image.
        View cell = ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(view(R.id.capacityview).performLongClick());
        // Reads the first "Home" entry, so nothing else may log under that tag before the long
        // press.
        assertEquals("Widget long-pressed: " + cell, ShadowLog.getLogsForTag("Home").get(0).msg);
    }

    @Test
    public void rotationAppliesLandscapeMarginsToWidgetAndDialog() {
        battery(57, BATTERY_STATUS_DISCHARGING);
        View dialog = content(tap(R.id.capacityview));
        View widget = home.getWindow().getDecorView();
        int portraitTop = marginTop(widget, R.id.percentageshadow);

        // Expected values come from the landscape resources after the change. The first assertion
        // ensures the change actually moved a margin.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        Resources res = home.getResources();
        assertNotEquals(portraitTop, marginTop(widget, R.id.percentageshadow));
        assertEquals((int) res.getDimension(R.dimen.percentage_text_y), marginTop(widget, R.id.percentageshadow));
        assertEquals((int) res.getDimension(R.dimen.bg_image_margintop), marginTop(widget, R.id.backgroundlayout));
        assertEquals((int) res.getDimension(R.dimen.label_text_x), marginLeft(widget, R.id.labeltext));
        assertEquals(res.getDimension(R.dimen.label_text_size), ((TextView) view(R.id.labeltext)).getTextSize(), 0f);
        assertEquals((int) res.getDimension(R.dimen.label_marginleft), marginLeft(dialog, R.id.health_linearlayout));
        assertEquals((int) res.getDimension(R.dimen.status_label_marginleft), marginLeft(dialog, R.id.LevelLinearLayout));
        assertEquals((int) res.getDimension(R.dimen.gage_bg_margintop), marginTop(dialog, R.id.gage_indicator));
    }

    @Test
    public void pauseUnregistersDropsUpdatesAndClosesDialogResumeBringsState() {
        // The second widget, resumed before the broadcast, also receives it and shows 57% in its
        // own cell.
        FrameLayout cell = new FrameLayout(home);
        addWidgetWhileResumed(cell);
        battery(57, BATTERY_STATUS_DISCHARGING);
        assertEquals(" 57%", text(cell, R.id.percentagetext));
        Dialog dialog = tap(R.id.capacityview);
        // Pause must close the dialog and stop updates, so the 30% broadcast leaves 57% on screen.
        controller.pause();
        battery(30, BATTERY_STATUS_DISCHARGING);
        assertFalse(dialog.isShowing());
        assertEquals(" 57%", text(home.getWindow().getDecorView(), R.id.percentagetext));

        controller.resume(); // the sticky broadcast arrives, its refresh is pending
        // Pausing before the looper runs must drop that pending refresh. Only the next resume
        // followed by idle() shows 30%.
        controller.pause();
        idle();
        assertEquals(" 57%", text(home.getWindow().getDecorView(), R.id.percentagetext));
        controller.resume();
        idle();
        assertEquals(" 30%", text(home.getWindow().getDecorView(), R.id.percentagetext));
    }

    @Test
    public void removedOrDestroyedDropsAnimationAndClosesDialog() {
        addWidgetWhileResumed(new FrameLayout(home)).onLayoutRemoved(); // no broadcast reaches it
        battery(50, BATTERY_STATUS_CHARGING);
        Dialog dialog = tap(R.id.chargingview);
        View chargingView = view(R.id.chargingview);
        AnimationDrawable animation = (AnimationDrawable) chargingView.getBackground();
        // removeWidget sends what 2, clears the cell and calls onLayoutRemoved. The animation must
        // stop and be detached from the view, and the dialog must close.
        home.removeWidget();
        assertFalse(animation.isRunning());
        assertNull(chargingView.getBackground());
        assertFalse(dialog.isShowing());

        // A fresh activity checks the same clean-up through onActivityDestroy. idle() lets the
        // still-sticky charging broadcast show the charging view before the tap.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        idle();
        dialog = tap(R.id.chargingview);
        chargingView = view(R.id.chargingview);
        controller.pause().stop().destroy();
        assertNull(chargingView.getBackground());
        assertFalse(dialog.isShowing());
    }

    // The rules that the jobs rest on.

    @Test
    public void bandEdgesPickWidgetAndDialogImages() {
        battery(99, BATTERY_STATUS_DISCHARGING);
        View widget = home.getWindow().getDecorView();
        View dialog = content(tap(R.id.capacityview));
        // Each row is level, widget image, dialog image. 99 and 98 split bands 10 and 09, and 5
        // and 4 split bands 01 and 00.
        int[][] cases = {{99, R.drawable.level_10, R.drawable.big_level_10},
                {98, R.drawable.level_09, R.drawable.big_level_09},
                {5, R.drawable.level_01, R.drawable.big_level_01},
                {4, R.drawable.level_00, R.drawable.big_level_00}};
        for (int[] c : cases) {
            battery(c[0], BATTERY_STATUS_DISCHARGING);
            assertEquals("widget at " + c[0], c[1], image(widget, R.id.capacityview));
            assertEquals("dialog at " + c[0], c[2], image(dialog, R.id.dlg_capacityview));
        }
        // Outside 0-100 the widget shows the full image and the dialog keeps the one it had.
        battery(150, BATTERY_STATUS_DISCHARGING);
        assertEquals(R.drawable.level_10, image(widget, R.id.capacityview));
        // big_level_00 is what the dialog kept from the last row, level 4.
        assertEquals(R.drawable.big_level_00, image(dialog, R.id.dlg_capacityview));
    }

    @Test
    public void statusAndHealthStrings() {
        battery(50, BATTERY_STATUS_DISCHARGING);
        View root = content(tap(R.id.capacityview));
        // Charging names the plug type. With no plug it shows " Charging " with a trailing space.
        Object[][] statuses = {{BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_AC, " Charging (AC)"},
                {BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_USB, " Charging (USB)"},
                {BATTERY_STATUS_CHARGING, 0, " Charging "},
                {BATTERY_STATUS_DISCHARGING, 0, " Discharging"},
                {BATTERY_STATUS_NOT_CHARGING, 0, " Not charging"},
                {BATTERY_STATUS_FULL, BATTERY_PLUGGED_AC, " Full"},
                {BATTERY_STATUS_UNKNOWN, 0, " Unknown"}};
        for (Object[] s : statuses) {
            // Each case rebroadcasts into the same open dialog.
            battery(50, 100, (Integer) s[0], (Integer) s[1], BATTERY_HEALTH_GOOD, 287);
            assertEquals(s[2], text(root, R.id.status));
        }
        Object[][] healths = {{BATTERY_HEALTH_GOOD, " Good"}, {BATTERY_HEALTH_OVERHEAT, " Overheat"},
                {BATTERY_HEALTH_DEAD, " Dead"}, {BATTERY_HEALTH_OVER_VOLTAGE, " Over voltage"},
                {BATTERY_HEALTH_UNSPECIFIED_FAILURE, " Unspecified failure"},
                {BATTERY_HEALTH_UNKNOWN, " Unknown"}};
        for (Object[] h : healths) {
            battery(50, 100, BATTERY_STATUS_DISCHARGING, 0, (Integer) h[0], 287);
            assertEquals(h[1], text(root, R.id.health));
        }
    }

    @Test
    public void percentageTruncatesAndTemperatureShowsTenths() {
        // 57 of 200 is 28.5%, shown truncated as 28. Temperature 5 tenths reads as 0.5 °C.
        battery(57, 200, BATTERY_STATUS_DISCHARGING, 0, BATTERY_HEALTH_GOOD, 5);
        View root = content(tap(R.id.capacityview));
        assertEquals(" 28%", text(home.getWindow().getDecorView(), R.id.percentagetext));
        assertEquals(" 28%", text(root, R.id.level_text));
        assertEquals(" 0.5 °C", text(root, R.id.temperature));
        battery(5, 100, BATTERY_STATUS_DISCHARGING, 0, BATTERY_HEALTH_GOOD, 312);
        // A one-digit percentage gets two leading spaces.
        assertEquals("  5%", text(home.getWindow().getDecorView(), R.id.percentagetext));
        assertEquals(" 31.2 °C", text(root, R.id.temperature));
    }

    @Test
    public void gaugeColourCutClearedAtZeroWholeAtHundred() {
        // At level 0 the gauge view holds no drawable at all.
        battery(0, BATTERY_STATUS_DISCHARGING);
        View root = content(tap(R.id.capacityview));
        assertNull(bitmap(root, R.id.gage_indicator));
        // Red below 15, yellow from 15 to 29, plain from 30. The cut is made from the coloured
        // bitmap, so its source resource is read two steps back.
        int[][] cases = {{1, R.drawable.gage_front_red}, {14, R.drawable.gage_front_red},
                {15, R.drawable.gage_front_yellow}, {29, R.drawable.gage_front_yellow},
                {30, R.drawable.gage_front}};
        for (int[] c : cases) {
            battery(c[0], BATTERY_STATUS_DISCHARGING);
            Bitmap cut = bitmap(root, R.id.gage_indicator);
            assertEquals("width at " + c[0], 4 + 192 * c[0] / 100, cut.getWidth());
            assertEquals("colour at " + c[0], c[1], shadowOf(shadowOf(cut).getCreatedFromBitmap()).getCreatedFromResId());
        }
        battery(100, BATTERY_STATUS_DISCHARGING);
        // At 100 the whole gage_front image is set and is 200 wide, not a cut of 4 + 192 = 196.
        assertEquals(R.drawable.gage_front, image(root, R.id.gage_indicator));
        assertEquals(200, bitmap(root, R.id.gage_indicator).getWidth());
        battery(0, BATTERY_STATUS_DISCHARGING);
        assertNull(bitmap(root, R.id.gage_indicator));
    }

    @Test
    public void secondTapWhileShowingOpensNoSecondDialog() {
        // No broadcast is sent first; the tap works on the activity's starting state.
        Dialog first = tap(R.id.capacityview);
        assertSame(first, tap(R.id.capacityview));
        // A tap while the dialog is showing returns the same dialog and shows nothing new.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        ((AlertDialog) first).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // After OK closes it, the next tap builds a new dialog.
        assertNotSame(first, tap(R.id.capacityview));
    }
}
