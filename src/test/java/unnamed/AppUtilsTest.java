/*
 * Robolectric tests of AppUtils' static helpers: dialogs, read back through the view ids TITLE,
 * MSG, NEG and POS, and share intents. They also cover internal files, the two activity stacks,
 * unit conversion, device facts, main-thread posting, and popup menu icon spans. Dialog checks
 * always read ShadowAlertDialog's latest dialog, so each helper call is checked before the next
 * one replaces it. MIME types, extra keys, file names and title prefixes are compared exactly as
 * the code produces them.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.*;
import android.view.*;
import android.widget.*;

import com.qualato.audiorecorder.R;
import com.qualato.audiorecorder.VoiceApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;

/** Quoted numbers are StringDecryptor tokens: the names the code computes for hidden strings. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    static final int TITLE = 0x7f0900b5, MSG = 0x7f0900b0, NEG = 0x7f0900b2, POS = 0x7f0900b4;
    final Application app = RuntimeEnvironment.getApplication();
    final Activity act = Robolectric.buildActivity(Activity.class).setup().get();

    static AlertDialog last() { return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog(); }
    static CharSequence text(int id) { return ((TextView) last().findViewById(id)).getText(); }
    /**
     * Title, message, positive text and negative text are joined with "|", and "-" stands for a
     * hidden negative button, so one string checks the whole dialog.
     */
    static String texts() { return text(TITLE) + "|" + text(MSG) + "|" + text(POS) + "|"
            + (last().findViewById(NEG).getVisibility() == View.GONE ? "-" : text(NEG)); }

    @Test
    public void messageDialogs() {
        List<String> clicks = new ArrayList<>();
        AppUtils.showConfirmDialog(act, "T", "M", v -> clicks.add("ok"), null);
        assertEquals("T|M|OK|-", texts());
        // Clicking OK runs the callback and dismisses the dialog.
        last().findViewById(POS).performClick();
        assertFalse(last().isShowing());
        AppUtils.showRetryDialog(act, R.drawable.ic_dialog_info, "T", "M", v -> clicks.add("retry"));
        assertEquals("T|M|Yes|No", texts());
        assertNotNull(((TextView) last().findViewById(TITLE)).getCompoundDrawablesRelative()[0]);
        // No dismisses the retry dialog without running its callback, so clicks ends up holding
        // only "ok".
        last().findViewById(NEG).performClick();
        assertFalse(last().isShowing());
        assertEquals(Arrays.asList("ok"), clicks);
        AppUtils.showErrorDialog(act, 0x7f110071);
        assertEquals("Error|File not found|OK|-", texts());
        AppUtils.showStyledDialog(act, "a.mp3");
        assertEquals("Saved|The record is saved as a.mp3|OK|-", texts());
        Spanned msg = (Spanned) text(MSG);
        // "a.mp3" has 5 characters, so the StyleSpan starting at length minus 5 covers just the
        // file name.
        assertEquals(msg.length() - 5, msg.getSpanStart(msg.getSpans(0, msg.length(), StyleSpan.class)[0]));
        AppUtils.showAlertDialog(act, 0x7f110149, 0x7f11005a, v -> {}, v -> {});
        assertEquals("Trash|Delete every record in the trash forever?|OK|Cancel", texts());
        // The two-button alert built by showAlertDialog cannot be cancelled.
        assertFalse(shadowOf(last()).isCancelable());
    }

    @Test
    public void inputDialogCapsTextAtFifty() {
        String[] got = new String[2];
        AppUtils.showInputDialog(act, "old", true, s -> got[0] = s, null, (b, c) -> got[1] = "checked");
        EditText edit = last().findViewById(0x7f0900f9);
        assertEquals("old", edit.getText().toString());
        assertEquals(View.GONE, last().findViewById(NEG).getVisibility());
        ((CheckBox) last().findViewById(0x7f090087)).setChecked(true);
        // 60 'x' characters are entered; the OK callback receives only 50, and the negative button
        // stays hidden.
        edit.setText(new String(new char[60]).replace('\0', 'x'));
        last().findViewById(POS).performClick();
        assertEquals(50, got[0].length());
        assertEquals("checked", got[1]);
        assertFalse(last().isShowing());
    }

    @Test
    public void shareOpensAChooser() throws Exception {
        File f = new File(app.getFilesDir(), "a.m4a");
        f.createNewFile();
        AppUtils.shareFileWithType(app, f.getPath(), "Talk", "mp4");
        // The chooser carries the actual send intent in EXTRA_INTENT.
        Intent chooser = shadowOf(app).getNextStartedActivity(), send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Share Talk", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        assertEquals("-263671916636770mp4", send.getType());
        // The file is shared as a content URI whose authority begins with the package name, not as
        // a raw path.
        assertEquals("com.qualato.audiorecorder-263457168271970", ((Uri) send.getParcelableExtra("-263641851865698")).getAuthority());
        AppUtils.shareMultipleFiles(app, Arrays.asList(f.getPath(), f.getPath()));
        chooser = shadowOf(app).getNextStartedActivity();
        assertEquals("Share 2 files", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(2, send.getParcelableArrayListExtra("-259703366855266").size());
        // A null path produces a toast instead of an exception.
        AppUtils.shareFileWithType(app, null, "Talk", "mp4");
        assertEquals("Unable to share the file", ShadowToast.getTextOfLatestToast());
    }

    String read(String name) throws Exception { return new String(Files.readAllBytes(app.getFileStreamPath(name).toPath())); }

    @Test
    public void internalFiles() throws Exception {
        AppUtils.writeInternalFile("abc", app);
        AppUtils.writeInternalFileAlt("def", app);
        // The two writers use separate files, and readInternalFile reads yet another file, giving
        // "" while nothing has been written there.
        assertEquals("abc def", read("-262954657098338") + " " + read("-263006196705890"));
        assertEquals("", AppUtils.readInternalFile(app));
        Files.write(app.getFileStreamPath("-263049146378850").toPath(), "ghi".getBytes());
        Files.write(app.getFileStreamPath("-263104980953698").toPath(), "jkl".getBytes());
        assertEquals("ghi jkl", AppUtils.readInternalFile(app) + " " + AppUtils.readInternalFileAlt(app));
    }

    @Test
    public void activityStacks() {
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.pushActivity(act);
        AppUtils.pushActivity(other);
        // act stays on the first stack after other is removed, and pushOtherActivity puts other on
        // a second stack, so the count is 1; finishAllActivities finishes only act and empties the
        // first stack, and finishAllOtherActivities then finishes other.
        AppUtils.removeActivity(other);
        AppUtils.pushOtherActivity(other);
        assertEquals(1, AppUtils.getActivityCount());
        AppUtils.finishAllActivities();
        assertTrue(act.isFinishing() && !other.isFinishing() && AppUtils.getActivityStack().isEmpty());
        AppUtils.finishAllOtherActivities();
        assertTrue(other.isFinishing());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void measuresAndDeviceFacts() {
        // At xhdpi the density is 2: 10 dp becomes 20 px and 300 px becomes 150 dp; 44100 samples
        // at 44100 Hz last 1000 ms.
        assertEquals(20f, AppUtils.dpToPxInt(10), 0f);
        assertEquals(150f, AppUtils.pxToDpInt(300), 0f);
        assertEquals(1000, AppUtils.computeDurationMillis(44100, 44100f));
        Settings.Secure.putString(app.getContentResolver(), "-261906685078114", "abc");
        UUID id = UUID.fromString(AppUtils.getDeviceId(app));
        // The device id is a UUID whose most significant bits equal the hashCode of the stored
        // setting value.
        assertEquals("abc".hashCode(), id.getMostSignificantBits());
        // With no install time stored in preferences, getInstallTime returns the first install
        // time; a stored long overrides it.
        assertEquals(AppUtils.getFirstInstallTime(app), AppUtils.getInstallTime(app));
        VoiceApp.getInstance().preferences.edit().putLong("-261996879391330", 42L).commit();
        assertEquals(42L, AppUtils.getInstallTime(app));
    }

    @Test
    public void postsRunOnTheMainLooper() {
        List<Integer> ran = new ArrayList<>();
        AppUtils.postOnMainThread(() -> ran.add(1));
        AppUtils.postOnMainThreadDelayed(() -> ran.add(2), 1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(1), ran);
        // The delayed task runs only after the main clock moves forward one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList(1, 2), ran);
    }

    @Test
    public void popupIconSpansOnlyWhenAnItemHasAnIcon() {
        PopupMenu popup = new PopupMenu(act, new View(act));
        popup.getMenu().add("Plain");
        // When no item has an icon, titles are left untouched.
        AppUtils.setPopupMenuIconSpans(act, popup);
        assertEquals("Plain", popup.getMenu().getItem(0).getTitle());
        popup.getMenu().add("Icon").setIcon(R.drawable.ic_dialog_info);
        AppUtils.setPopupMenuIconSpans(act, popup);
        Spanned title = (Spanned) popup.getMenu().getItem(0).getTitle();
        assertEquals("-263349794089570Plain", title.toString());
        // Once any item has an icon, every title gets the prefix with an ImageSpan starting at
        // index 1, and the item's own icon is cleared.
        assertEquals(1, title.getSpanStart(title.getSpans(0, 9, ImageSpan.class)[0]));
        assertNull(popup.getMenu().getItem(1).getIcon());
    }
}
