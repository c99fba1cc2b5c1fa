/*
 * Static helpers shared across the app. They build message and input dialogs from custom layouts,
 * share files through FileProvider content URIs, read and write small private files, and convert
 * between dp and px. They also report device, install and package details and track open
 * activities in two static stacks. pushActivity and pushOtherActivity fill those stacks, the
 * finishAll methods finish and empty them, and getActivityCount reads the main one. Most dialog
 * entry points end in showDialogInternal, whose buttons run the caller's listener and then dismiss
 * the dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.qualato.audiorecorder.R;
import com.qualato.audiorecorder.VoiceApp;
import com.qualato.audiorecorder.data.database.Record;
import com.qualato.audiorecorder.services.AudioRecordService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Stack;
import java.util.UUID;

public class AppUtils
{

  /**
   * Stays null until pushActivity or finishAllActivities creates it, so getActivityStack can
   * return null. removeActivity removes entries only from this stack.
   */
  public static Stack<Activity> mainActivities = null;
  /**
   * Created lazily in the same way. It is emptied only by finishAllOtherActivities; removeActivity
   * never touches it.
   */
  public static Stack<Activity> otherActivities = null;
  
  /**
   * Receives the input dialog's current text when its positive button is clicked, through
   * submitTextAndDismiss.
   */
  public interface StringCallback
  {
    
    public abstract void accept(String string);
  }

  /**
   * Returns -1 when the package lookup throws NameNotFoundException. getInstallTime falls back to
   * this value, so -1 can reach its callers.
   */
  public static long getFirstInstallTime(Context context)
  {
    long firstInstallTime = -1;
    try
    {
      firstInstallTime = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).firstInstallTime;
    }
    catch (PackageManager.NameNotFoundException nameNotFoundException)
    {
      nameNotFoundException.printStackTrace();
    }
    return firstInstallTime;
  }

  /**
   * Stops at the first item that has an icon. An empty menu, or one where no item has an icon,
   * gives false.
   */
  public static boolean hasMenuIcons(Menu menu)
  {
    for(int i = 0; i < menu.size(); i++)
    {
      MenuItem menuItem = menu.getItem(i);
      if(menuItem.getIcon() != null)
      {
        return true;
      }
    }
    return false;
  }

  /**
   * True only when the key map reports neither a hardware back key nor a hardware home key.
   */
  public static boolean isSoftKeyDevice(Context context)
  {
    boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
    boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
    return !(hasHomeKey || hasBackKey);
  }

  /**
   * Puts the icon inside the title as an ImageSpan covering index 1 to 2 of the prefixed text, so
   * the prefix plus title must be at least two characters long. Items without an icon get a
   * transparent ColorDrawable of the same size, which keeps their titles aligned with items that
   * do have icons. The icon is then cleared so it is not drawn twice.
   */
  public static void setMenuItemIconSpan(Context context, MenuItem item)
  {
    Drawable icon = item.getIcon();
    if(icon == null) {
      icon = new ColorDrawable(0);
    }
    int size = context.getResources().getDimensionPixelSize(R.dimen.menu_icon_size);
    icon.setBounds(0, 0, size, size);
    ImageSpan iconSpan = new ImageSpan(icon);
    SpannableStringBuilder title = new SpannableStringBuilder(StringDecryptor.decrypt(-263349794089570L) + item.getTitle());
    title.setSpan(iconSpan, 1, 2, 0);
    item.setTitle(title);
    item.setIcon(null);
  }

  public static void setPopupMenuIconSpans(Context context, PopupMenu popupMenu)
  {
    Menu menu = popupMenu.getMenu();
    // Converts titles only when at least one item has an icon. Menus with no icons keep their
    // plain titles and gain no blank padding.
    if(hasMenuIcons(menu))
    {
      for(int i = 0; i < menu.size(); i++)
      {
        MenuItem item = menu.getItem(i);
        setMenuItemIconSpan(context, item);
      }
    }
  }

  /**
   * Reads one secure setting whose key depends on the API level: one key on exactly Jelly Bean
   * (16), another on 17 and above. Below 16 the value stays 0, so the method returns false and
   * writes nothing.
   */
  public static boolean saveAccessibilityState(Context context)
  {
    int settingValue = 0;
    // Build.VERSION.SDK is the API level as a string, so it is parsed before the comparison.
    if(Integer.valueOf(Build.VERSION.SDK).intValue() == Build.VERSION_CODES.JELLY_BEAN)
    {
      settingValue = 
          Settings.Secure
              .getInt(
                  context.getContentResolver(), StringDecryptor.decrypt(-262095663639138L), 0);
    }
    else if (Integer.valueOf(Build.VERSION.SDK).intValue() >= Build.VERSION_CODES.JELLY_BEAN_MR1)
    {
      settingValue = 
          Settings.Secure
              .getInt(
                  context.getContentResolver(),
                  StringDecryptor.decrypt(-262108548541026L),
                  0);
    }

    boolean isEnabled = settingValue != 0;
    // A nonzero setting sets two flags in the app preferences.
    if(isEnabled)
    {
      SharedPreferences preferences = VoiceApp.getInstance().preferences;
      final String appliedFlagKey =
          StringDecryptor.decrypt(-262258872396386L),
                     committedFlagKey = StringDecryptor.decrypt(-262366246578786L);


      // The first flag is written with apply, which is asynchronous. The second is written with
      // commit, which writes to storage before it returns.
      preferences.edit().putBoolean(
          appliedFlagKey, true)
                         .apply();
      VoiceApp.getInstance().preferences
          .edit()
          .putBoolean(
              committedFlagKey, true)
          .commit();
    }
    return isEnabled;
  }
  
  /**
   * Runs the listener before dismissing, so the listener sees the dialog still showing. The next
   * two helpers do the same and are wired to other buttons.
   */
  public static void clickThenDismiss(
      View.OnClickListener listener, AlertDialog dialog, View view)
  {
    listener.onClick(view);
    dialog.dismiss();
  }
  
  public static void clickPositiveThenDismiss(
      View.OnClickListener listener, AlertDialog dialog, View view)
  {
    listener.onClick(view);
    dialog.dismiss();
  }
  
  public static void clickInputCancelThenDismiss(
      View.OnClickListener listener, AlertDialog dialog, View view)
  {
    listener.onClick(view);
    dialog.dismiss();
  }
  
  /**
   * Reads the EditText at click time, so the callback gets whatever the user typed, not the
   * default text.
   */
  public static void submitTextAndDismiss(
      AppUtils.StringCallback callback, EditText input, AlertDialog dialog, View v)
  {
    callback.accept(input.getText().toString());
    dialog.dismiss();
  }
  
  /**
   * Picks one activity uniformly at random from those matching the intent, then sets the task
   * description to a fixed label and the app icon. If the query returns nothing, nextInt(0) throws
   * IllegalArgumentException. That exception, like any other here, is caught, and the task
   * description is left unchanged.
   */
  public static void setRandomTaskDescription(Context context, Activity activity)
  {
    try
    {
      PackageManager packageManager = context.getPackageManager();
      Intent intent = new Intent(StringDecryptor.decrypt(-262671189256802L), null);
      intent.addCategory(StringDecryptor.decrypt(-262830103046754L));
      List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
      ArrayList<ResolveInfo> candidates = new ArrayList<>();
      for (ResolveInfo resolveInfo : list)
      {
        candidates.add(resolveInfo);
      }
      ResolveInfo resolveInfo = candidates.get(new Random().nextInt(candidates.size()));
      resolveInfo.loadLabel(packageManager).toString();
      ActivityManager.TaskDescription taskDescription = 
                                       new ActivityManager.TaskDescription(
                                           StringDecryptor.decrypt(-262963247032930L),
                                           BitmapFactory.decodeResource(activity.getResources(), R.drawable.app_icon));
      activity.setTaskDescription(taskDescription);
    }
    catch (Exception exception)
    {
      return;
    }

  }
  
  /**
   * A null path logs and shows a toast instead of sharing. Otherwise the file becomes a content
   * URI under the authority "package name + suffix". The URI goes into the intent's data together
   * with a MIME type, and read permission is granted to the receiver.
   */
  public static void shareFile(Context context, String filePath, String fileName)
  {
    if (filePath != null)
    {
      Uri fileUri = FileProvider.getUriForFile(
          context,
          context.getApplicationContext().getPackageName() + StringDecryptor.decrypt(-259857985677922L), new File(filePath));
      Intent sendIntent = new Intent(StringDecryptor.decrypt(-259913820252770L));
      sendIntent.setDataAndType(fileUri, StringDecryptor.decrypt(-260072734042722L));
      sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      Intent chooser = Intent.createChooser(sendIntent, context.getResources().getString(R.string.share_record, fileName));
      // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context such as the
      // application.
      chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(chooser);
    }
    else
    {
      Logger.log(StringDecryptor.decrypt(-260038374304354L));
      Toast.makeText(context, R.string.error_unknown, Toast.LENGTH_LONG).show();
    }
  }
  
  public static float pxToDp(float pxValue)
  {
    // Uses the system display metrics, not the context's. For example, 300 px at density 2.0 gives
    // 150 dp. The result is not rounded.
    return pxValue / Resources.getSystem().getDisplayMetrics().density;
  }
  
  public static float pxToDpInt(int pxValue) {
    return pxToDp(pxValue);
  }
  
  /**
   * Reads the whole private file in 1024-byte chunks and decodes each chunk with the platform
   * default charset. A missing file gives an empty string. An IOException returns whatever was
   * read before it. The stream is closed in every case.
   */
  public static String readInternalFile(Context c)
  {
    FileInputStream inputStream = null;
    StringBuffer content = new StringBuffer();
    try
    {
      inputStream = c.openFileInput(StringDecryptor.decrypt(-263049146378850L));
      byte[] bytes = new byte[1024];
      for(;;)
      {
        int read = inputStream.read(bytes);
        if(read == -1)
        {
          break;
        }
        content.append(new String(bytes, 0, read));
      }
    }
    catch(FileNotFoundException ignored)
    {
    }
    catch(IOException ignored)
    {
    } finally {
      if(inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException ignored) {
        }
      }
    }
    return content.toString();
  }
  
  /**
   * Ignores a null activity and a stack that was never created. The other-activities stack is not
   * searched.
   */
  public static void removeActivity(Activity activity)
  {
    if (activity != null)
    {
      if (mainActivities != null)
      {
        mainActivities.remove(activity);
      }
    }
  }
  
  public static void postOnMainThread(Runnable runnable)
  {
    postOnMainThreadDelayed(runnable, 0L);
  }
  
  /**
   * A delay of exactly 0 uses post. Any other value, including a negative one, goes to
   * postDelayed.
   */
  public static void postOnMainThreadDelayed(Runnable runnable, long delayMillis)
  {
    if (delayMillis == 0L)
    {
      VoiceApp.mainHandler.post(runnable);
    }
    else
    {
      VoiceApp.mainHandler.postDelayed(runnable, delayMillis);
    }
  }
  
  /**
   * MODE_PRIVATE replaces any earlier contents. Failures are only printed, so callers cannot tell
   * whether the write succeeded.
   */
  public static void writeInternalFile(String content, Context context)
  {
    FileOutputStream outputStream = null;
    try
    {
      outputStream = context.openFileOutput(StringDecryptor.decrypt(-262954657098338L), Context.MODE_PRIVATE);
      outputStream.write(content.getBytes());
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (outputStream != null)
      {
        try
        {
          outputStream.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }
  }
  
  /**
   * Same as writeInternalFile, but it writes to a different file-name constant.
   */
  public static void writeInternalFileAlt(String content, Context ctx)
  {
    FileOutputStream os = null;
    try
    {
      os = ctx.openFileOutput(StringDecryptor.decrypt(-263006196705890L), Context.MODE_PRIVATE);
      os.write(content.getBytes());
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (os != null)
      {
        try
        {
          os.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }
  }
  
  /**
   * Unlike shareFile, it puts the URI in an intent extra rather than the intent's data. The MIME
   * type is a fixed prefix followed by the given type. A null path shows the share error toast.
   */
  public static void shareFileWithType(Context c, String path, String displayName, String type)
  {
    if (path != null)
    {
      Uri fileUri = FileProvider.getUriForFile(
          c,
          c.getApplicationContext().getPackageName() + StringDecryptor.decrypt(-263457168271970L), new File(path));
      Intent sendIntent = new Intent(StringDecryptor.decrypt(-263513002846818L));
      sendIntent.setType(StringDecryptor.decrypt(-263671916636770L) + type);
      sendIntent.putExtra(StringDecryptor.decrypt(-263641851865698L), fileUri);
      sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      Intent chooser = Intent.createChooser(sendIntent, c.getResources().getString(R.string.share_record_as, displayName));
      chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      c.startActivity(chooser);
    }
    else
    {
      Logger.log(StringDecryptor.decrypt(-263796470688354L));
      Toast.makeText(c, R.string.error_share, Toast.LENGTH_LONG).show();
    }
  }
  
  /**
   * Builds one content URI per path and sends them all in one multiple-item intent. The path count
   * both picks the plural form and fills the chooser title, so 3 paths give the "3" form. An empty
   * list still opens the chooser with no URIs.
   */
  public static void shareMultipleFiles(Context c, List<String> paths)
  {
    Intent sendIntent = new Intent();
    sendIntent.setAction(StringDecryptor.decrypt(-263822240492130L));
    sendIntent.setType(StringDecryptor.decrypt(-259681892018786L));
    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    ArrayList<Uri> uris = new ArrayList<>();
    for (String path : paths)
    {
      Uri localImageUri = FileProvider.getUriForFile(
          c,
          c.getApplicationContext().getPackageName() + StringDecryptor.decrypt(-259647532280418L), new File(path));
      uris.add(localImageUri);
    }
    sendIntent.putParcelableArrayListExtra(StringDecryptor.decrypt(-259703366855266L), uris);
    Intent chooser = Intent.createChooser(sendIntent, c.getResources().getQuantityString(R.plurals.share_files, paths.size(), paths.size()));
    chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    c.startActivity(chooser);
  }
  
  /**
   * A resource id of 0 or less means absent and becomes null text. For example, titleResId 0 gives
   * no title. Passing -1 as messageResId makes showDialogInternal use the resolved message string.
   */
  public static void showDialogWithResIds(Activity activity, int iconResource, int positiveButtonResId, int negativeButtonResId, int titleResId, int messageResId, boolean cancelable,
      View.OnClickListener positiveClickListener, View.OnClickListener negativeClickListener)
  {
    showDialogInternal(activity, iconResource,
        (positiveButtonResId > 0) ? activity.getString(positiveButtonResId) : null,
        (negativeButtonResId > 0) ? activity.getString(negativeButtonResId) : null,
        (titleResId > 0) ? activity.getString(titleResId) : null,
        (messageResId > 0) ? activity.getString(messageResId) : null,
        -1,
        cancelable, positiveClickListener, negativeClickListener);
  }
  
  public static void showAlertDialog(Activity activity, int titleResId, int messageResId, View.OnClickListener positiveClickListener, View.OnClickListener negativeClickListener)
  {
    // Only the positive button has a custom label (OK). The dialog cannot be cancelled with back
    // or an outside tap, and it shows no icon.
    showDialogWithResIds(activity, -1, R.string.ok, -1,
        titleResId, messageResId,
        false, positiveClickListener, negativeClickListener);
  }
  
  /**
   * A button is shown only when its listener is non-null. A null text keeps the label from the
   * layout. A messageResId above 0 replaces the message argument. The dialog is created before the
   * button listeners are set because each lambda captures it in order to dismiss it.
   */
  public static void showDialogInternal(Activity activity, int iconResource, String positiveButtonText, String negativeButtonText, CharSequence title, CharSequence message,
      int messageResId, boolean cancelable,
      View.OnClickListener positiveClickListener, View.OnClickListener negativeClickListener)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setCancelable(cancelable);
    View dialogLayout = activity.getLayoutInflater().inflate(R.layout.dialog_message, null, false);

    TextView titleTextView = dialogLayout.findViewById(R.id.dialog_title);
    titleTextView.setText(title);

    if (iconResource > 0)
    {
      // Draws the icon at the start side of the title, at its intrinsic size.
      titleTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(iconResource, 0, 0, 0);
    }

    if (messageResId > 0)
    {
      ((TextView)dialogLayout.findViewById(R.id.dialog_message)).setText(messageResId);
    }
    else
    {
      ((TextView)dialogLayout.findViewById(R.id.dialog_message)).setText(message);
    }

    builder.setView(dialogLayout);
    final AlertDialog dialog = builder.create();

    if (negativeClickListener != null)
    {
      Button negativeButton = dialogLayout.findViewById(R.id.dialog_negative);
      if (negativeButtonText != null)
      {
        negativeButton.setText(negativeButtonText);
      }
      negativeButton.setOnClickListener(view -> clickThenDismiss(negativeClickListener, dialog, view));
    }
    else
    {
      dialogLayout.findViewById(R.id.dialog_negative).setVisibility(View.GONE);
    }

    if (positiveClickListener != null)
    {
      Button positiveButton = dialogLayout.findViewById(R.id.dialog_positive);
      if (positiveButtonText != null)
      {
        positiveButton.setText(positiveButtonText);
      }
      positiveButton.setOnClickListener(view -> clickPositiveThenDismiss(positiveClickListener, dialog, view));
    }
    else
    {
      dialogLayout.findViewById(R.id.dialog_positive).setVisibility(View.GONE);
    }

    dialog.show();
  }
  
  /**
   * Cancellable. The negative button keeps the layout's label and shows only when
   * negativeClickListener is non-null.
   */
  public static void showConfirmDialog(Activity activity, String title, CharSequence message, View.OnClickListener positiveClickListener, View.OnClickListener negativeClickListener)
  {
    showDialogInternal(activity, -1,
        activity.getString(R.string.ok),
        null, title,
        message, -1, true,
        positiveClickListener, negativeClickListener);
  }
  
  /**
   * The No button gets a no-op listener so that it stays visible and only dismisses the dialog.
   */
  public static void showRetryDialog(Activity activity, int iconResource, String title, String message, View.OnClickListener onRetryClickListener)
  {
    showDialogInternal(activity, iconResource,
        activity.getString(R.string.yes),
        activity.getString(R.string.no),
        title, message, -1, true,
        onRetryClickListener, v -> ignoreClick(v));
  }
  
  /**
   * The messageResId argument overrides the fixed placeholder message. The negative listener is
   * null, so only the OK button appears, and it just dismisses.
   */
  public static void showErrorDialog(Activity activity, int messageResId)
  {
    showDialogInternal(activity, -1,
        activity.getString(R.string.ok), null,
        activity.getString(R.string.error_title),
        StringDecryptor.decrypt(-260197288094306L), messageResId, true,
        v -> ignoreErrorClick(v), null);
  }
  
  /**
   * When fileTitle is non-null, the bold span runs from length minus title length to the end, so
   * the title must be the last part of the formatted text. For example, "Delete file X.m4a" (17
   * chars) with title "X.m4a" (5) bolds 12 to 17. A null title uses a placeholder and adds no
   * bold.
   */
  public static void showStyledDialog(Activity activity, String fileTitle)
  {
    String messageText = activity.getString(R.string.styled_dialog_message, (fileTitle != null) ? fileTitle : StringDecryptor.decrypt(-260201583061602L));
    SpannableString messageToShow = new SpannableString(messageText);
    if (fileTitle != null)
    {
      int startIndex = messageText.length() - fileTitle.length();
      int spanFlags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
      messageToShow.setSpan(new StyleSpan(Typeface.BOLD), startIndex, messageToShow.length(), spanFlags);
    }
    showConfirmDialog(activity, activity.getString(R.string.styled_dialog_title), messageToShow, v -> ignoreStyledClick(v), null);
  }
  
  /**
   * These no-op listeners keep their buttons visible. Clicking one then only dismisses the dialog.
   */
  public static void ignoreClick(View v) {}
  
  public static void ignoreErrorClick(View v) {}
  
  public static void ignoreStyledClick(View v) {}
  
  /**
   * Creates the stack on first use. The same activity can be pushed more than once.
   */
  public static void pushActivity(Activity activity)
  {
    if (mainActivities == null)
    {
      mainActivities = new Stack<>();
    }
    mainActivities.add(activity);
  }
  
  /**
   * The text starts with defaultInput and the cursor at the end. The soft keyboard is asked to
   * appear with the dialog. Buttons with a null listener or callback are hidden, and they always
   * keep the layout's labels.
   */
  public static void showInputDialog(Activity activity, String defaultInput, boolean showCheckBox, AppUtils.StringCallback positiveCallback, View.OnClickListener negativeClickListener, CompoundButton.OnCheckedChangeListener checkedChangeListener)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setCancelable(true);
    View dialogLayout = activity.getLayoutInflater().inflate(R.layout.dialog_input, null, false);

    CheckBox checkBox = dialogLayout.findViewById(R.id.input_checkbox);
    checkBox.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
    if (checkedChangeListener != null)
    {
      checkBox.setOnCheckedChangeListener(checkedChangeListener);
    }

    EditText inputEditText = dialogLayout.findViewById(R.id.input_text);
    inputEditText.setText(defaultInput);
    inputEditText.requestFocus();
    inputEditText.setSelection(inputEditText.getText().length());
    inputEditText.addTextChangedListener(new TextWatcher()
    {
      @Override
      public void afterTextChanged(Editable s)
      {
        // Each change that goes past 50 characters deletes the last character, wherever the edit
        // happened. That deletion fires this watcher again, so a paste that overshoots is trimmed
        // one character per pass until 50 remain.
        int maxLength = 50;
        if (s.length() > maxLength)
        {
          s.delete(s.length() - 1, s.length());
        }
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {}
    });

    builder.setView(dialogLayout);
    final AlertDialog dialog = builder.create();

    if (negativeClickListener != null)
    {
      dialogLayout.findViewById(R.id.dialog_negative).setOnClickListener(view -> clickInputCancelThenDismiss(negativeClickListener, dialog, view));
    }
    else
    {
      dialogLayout.findViewById(R.id.dialog_negative).setVisibility(View.GONE);
    }

    if (positiveCallback != null)
    {
      dialogLayout.findViewById(R.id.dialog_positive).setOnClickListener(view -> submitTextAndDismiss(positiveCallback, inputEditText, dialog, view));
    }
    else
    {
      dialogLayout.findViewById(R.id.dialog_positive).setVisibility(View.GONE);
    }

    Window window = dialog.getWindow();
    if (window != null)
    {
      window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    dialog.show();
  }
  
  public static void pushOtherActivity(Activity activity)
  {
    if (otherActivities == null)
    {
      otherActivities = new Stack<>();
    }
    otherActivities.add(activity);
  }
  
  /**
   * For example, 16 dp at density 3.0 gives 48 px. The result is not rounded to an integer.
   */
  public static float dpToPx(float dpValue)
  {
    return (dpValue * Resources.getSystem().getDisplayMetrics().density);
  }
  
  public static float dpToPxInt(int dpValue) {
    return dpToPx(dpValue);
  }
  
  /**
   * Skips null activities and ones already finishing, so a repeated call does not call finish
   * twice.
   */
  public static void finishActivity(Activity activity)
  {
    if ((activity != null) && (!activity.isFinishing()))
    {
      activity.finish();
    }
  }
  
  /**
   * Finishes activities from the bottom of the stack (oldest pushed) up, then clears the stack. It
   * creates an empty stack if none exists. After that, getActivityCount returns 0 from the stack
   * and no longer checks the recorder.
   */
  public static void finishAllActivities()
  {
    if (mainActivities == null)
    {
      mainActivities = new Stack<>();
    }
    for (int i = 0,
        size = mainActivities.size();
        i < size; i++)
    {
      if (mainActivities.get(i) != null)
      {
        finishActivity(mainActivities.get(i));
      }
    }
    mainActivities.clear();
  }
  
  public static void finishAllOtherActivities()
  {
    if (otherActivities == null)
    {
      otherActivities = new Stack<>();
    }
    for (int i = 0,
        size = otherActivities.size();
        i < size; i++)
    {
      if (otherActivities.get(i) != null)
      {
        finishActivity(otherActivities.get(i));
      }
    }
    otherActivities.clear();
  }
  
  /**
   * Returns the live shared stack, not a copy. It is null until something creates it.
   */
  public static Stack<Activity> getActivityStack()
  {
    return mainActivities;
  }
  
  public static String getVersionName(Context context)
  {
    String version;
    try
    {
      version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }
    catch (PackageManager.NameNotFoundException e)
    {
      // A fallback constant replaces the version name when the package cannot be found.
      version = StringDecryptor.decrypt(-260192993127010L);
    }
    return version;
  }
  
  public static String readInternalFileAlt(Context ctx)
  {
    FileInputStream fis = null;
    StringBuffer sb = new StringBuffer();
    try
    {
      fis = ctx.openFileInput(StringDecryptor.decrypt(-263104980953698L));
      byte[] buffer = new byte[1024];
      for (int len; (len = fis.read(buffer)) != -1; )
      {
        sb.append(new String(buffer, 0, len));
      }
    }
    catch (FileNotFoundException e)
    {
    }
    catch (IOException e)
    {
    }
    finally
    {
      if (fis != null)
      {
        try
        {
          fis.close();
        }
        catch (IOException e)
        {
          // ignored
        }
      }
    }
    return sb.toString();
  }
  
  // Builds a UUID from the Android ID (or a random value) and digits derived from Build fields.
  public static String getDeviceId(Context context)
  {
    String androidId = getAndroidId(context);

    // A missing Android ID is replaced by three random ints in hex, so the result then changes on
    // every call.
    if (androidId == null)
    {
      Random r = new Random();
      androidId = Integer.toHexString(r.nextInt()) +
          Integer.toHexString(r.nextInt()) +
          Integer.toHexString(r.nextInt());
    }

    // Each Build field adds the last digit of its length. BOARD and BRAND are appended as separate
    // digits after the prefix.
    String m_szDevIDShort = StringDecryptor.decrypt(-261889505208930L) +
        (Build.BOARD.length() % 10) +
        (Build.BRAND.length() % 10);
    // Here the four int terms are added numerically before the string is appended. For example,
    // lengths 5, 8, 12 and 9 give 5+8+2+9 = 24, so the part is "24" followed by the suffix. The
    // next two parts work the same way.
    String m_szDevIDShort1 = (Build.CPU_ABI.length() % 10) +
        (Build.DEVICE.length() % 10) +
        (Build.DISPLAY.length() % 10) +
        (Build.HOST.length() % 10) +
        StringDecryptor.decrypt(-261863735405154L);
    // One specific ID value is treated like a missing ID and replaced with random hex.
    if(StringDecryptor.decrypt(-261859440437858L).equals(androidId))
    {
      Random r = new Random();
      androidId = Integer.toHexString(r.nextInt()) +
          Integer.toHexString(r.nextInt()) +
          Integer.toHexString(r.nextInt());
    }
    String m_szDevIDShort2 = (Build.ID.length() % 10) +
        (Build.MANUFACTURER.length() % 10) +
        (Build.MODEL.length() % 10) +
        (Build.PRODUCT.length() % 10) +
        StringDecryptor.decrypt(-261923864947298L);
    String m_szDevIDShort3 = (Build.TAGS.length() % 10) +
        (Build.TYPE.length() % 10) +
        (Build.USER.length() % 10) +
        StringDecryptor.decrypt(-261919569980002L);

    // The most significant half of the UUID is the Android ID's hashCode and the least significant
    // half is the hashCode of the joined digit string. Both are ints sign-extended to long. The
    // result is only as stable as the Android ID.
    return new UUID(androidId.hashCode(),
        (m_szDevIDShort + m_szDevIDShort1 +
            m_szDevIDShort2 + m_szDevIDShort3).hashCode())
        .toString();
  }
  
  /**
   * Reads a secure setting as a string. getDeviceId expects a possible null here.
   */
  public static String getAndroidId(Context context) {
    return Settings.Secure
        .getString(context.getContentResolver(),
            StringDecryptor.decrypt(-261906685078114L));
  }
  
  public static float getDensity()
  {
    return Resources.getSystem().getDisplayMetrics().density;
  }
  
  public static void handleRecords(Activity activity, List<Record> records)
  {
  }
  
  public static String getInstallerName(Context context, String packageName)
  {
    // Starts from a default constant. A successful lookup overwrites it, even when the lookup
    // returns null. A single installer value is mapped to a different constant. If the lookup
    // throws, the default is returned.
    String installer = StringDecryptor.decrypt(-262336181807714L);
    try
    {
      installer =
          context.getPackageManager().getInstallerPackageName(packageName);
      if (installer != null && installer.equals(StringDecryptor.decrypt(
          -262413491219042L)))
      {
        installer = StringDecryptor.decrypt(-262465030826594L);
      }
    }
    catch (Exception ignored)
    {
    }

    return installer;
  }
  
  public static long getInstallTime(Context context)
  {
    // A stored value above 0 wins. Otherwise the package's first install time is used, which is -1
    // when the lookup fails.
    long installTime = VoiceApp.getInstance().preferences
        .getLong(StringDecryptor.decrypt(-261996879391330L), -1);
    return (installTime > 0)
        ? installTime
        : getFirstInstallTime(context);
  }
  
  public static int getStatusBarHeight(Context c)
  {
    int statusBarHeight = 0;
    try
    {
      // Only devices without hardware back and home keys look up the named dimension. All others
      // get 0, as do lookups that return identifier 0.
      if (isSoftKeyDevice(c))
      {
        int identifier = c.getResources().getIdentifier(StringDecryptor.decrypt(-262550930172514L),
            StringDecryptor.decrypt(-262593879845474L), StringDecryptor.decrypt(-262705548995170L));
        if (identifier > 0)
        {
          statusBarHeight = c.getResources().getDimensionPixelSize(identifier);
        }
      }
    }
    catch (Resources.NotFoundException e)
    {
      Logger.logError(e);
    }
    return statusBarHeight;
  }
  
  /**
   * A non-null stack returns its size, even when that size is 0. Only when no stack exists does
   * the recorder matter: 999 while it is recording or paused, otherwise 0.
   */
  public static int getActivityCount()
  {
    if (getActivityStack() != null)
    {
      return getActivityStack().size();
    }
    if ((AudioRecordService.instance != null)
        && (AudioRecordService.instance.recorder != null)
        && (AudioRecordService.instance.recorder.isRecording()
        || AudioRecordService.instance.recorder.isPaused()))
    {
      return 999;
    }
    return 0;
  }
  
  public static int getScreenWidth(Context c)
  {
    // The system service is cast to WindowManager. The result is the x size of the default display
    // in pixels.
    Display defaultDisplay = ((WindowManager) c
        .getSystemService(StringDecryptor.decrypt(-263066326248034L)))
        .getDefaultDisplay();
    Point displaySize = new Point();
    defaultDisplay.getSize(displaySize);
    return displaySize.x;
  }
  
  public static int computeDurationMillis(long numSamples, float sampleRate)
  {
    // numSamples * 1000L is computed as a long, divided as a float, then truncated to int. For
    // example, 96000 samples at 48000f gives 2000. Results beyond Integer.MAX_VALUE saturate at
    // that value when cast.
    return (int) (numSamples * 1000L / sampleRate);
  }
}
