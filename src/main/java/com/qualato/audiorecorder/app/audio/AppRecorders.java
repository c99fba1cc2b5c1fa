/*
 * Turns an Activity into a shell whose Context behaviour comes from another Context supplied
 * through setContextDelegate. attachBaseContext installs that delegate as the wrapper's base in
 * place of the framework-supplied one. The overrides then call the delegate directly, so file,
 * database, preference, permission, service, broadcast and resource requests all land in the
 * delegate. The base is read from the field at attach time, so the delegate has to be set on the
 * instance before the framework attaches it.
 */
package com.qualato.audiorecorder.app.audio;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.concurrent.Executor;

/**
 * Activity that forwards its Context calls to a delegate context.
 */
public class AppRecorders extends Activity {

    /**
     * Target of the forwarding overrides. While it is null, any of them throws
     * NullPointerException.
     */
    public Context contextDelegate;

    /**
     * Must run before the framework calls attachBaseContext, which reads this field. Calling it
     * again later redirects the overrides that use the field, but not the base stored during
     * attachment.
     */
    public void setContextDelegate(Context contextDelegate) {
        this.contextDelegate = contextDelegate;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(contextDelegate);
    }

    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        // The binding belongs to the delegate. unbindService below routes the same way, so bind
        // and unbind use the same context.
        return contextDelegate.bindService(service, conn, flags);
    }

    @Override
    public int checkCallingOrSelfPermission(String permission) {
        // Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED as the delegate evaluates
        // the check. The other check methods below work the same way.
        return contextDelegate.checkCallingOrSelfPermission(permission);
    }

    @Override
    public int checkCallingOrSelfUriPermission(Uri uri, int modeFlags) {
        return contextDelegate.checkCallingOrSelfUriPermission(uri, modeFlags);
    }

    @Override
    public int checkCallingPermission(String permission) {
        return contextDelegate.checkCallingPermission(permission);
    }

    @Override
    public int checkCallingUriPermission(Uri uri, int modeFlags) {
        return contextDelegate.checkCallingUriPermission(uri, modeFlags);
    }

    @Override
    public int checkPermission(String permission, int pid, int uid) {
        return contextDelegate.checkPermission(permission, pid, uid);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public int checkSelfPermission(String permission) {
        // TargetApi only silences lint for API 23. The delegate method does not exist on older
        // platforms, so callers must be running API 23 or later.
        return contextDelegate.checkSelfPermission(permission);
    }

    @Override
    public int checkUriPermission(Uri uri, int pid, int uid, int modeFlags) {
        return contextDelegate.checkUriPermission(uri, pid, uid, modeFlags);
    }

    @Override
    public Context createPackageContext(String packageName, int flags) throws PackageManager.NameNotFoundException {
        // A NameNotFoundException from the delegate propagates unchanged.
        return contextDelegate.createPackageContext(packageName, flags);
    }

    @Override
    public boolean deleteDatabase(String name) {
        // The name is resolved in the delegate's database directory. The result is false when
        // nothing was deleted.
        return contextDelegate.deleteDatabase(name);
    }

    @Override
    public boolean deleteFile(String name) {
        // Private file names are likewise resolved in the delegate's files directory.
        return contextDelegate.deleteFile(name);
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean deleteSharedPreferences(String name) {
        return contextDelegate.deleteSharedPreferences(name);
    }

    @Override
    public void enforceCallingOrSelfPermission(String permission, String message) {
        // The enforce methods throw SecurityException from the delegate when the check fails, with
        // message included in the exception text.
        contextDelegate.enforceCallingOrSelfPermission(permission, message);
    }

    @Override
    public void enforceCallingOrSelfUriPermission(Uri uri, int modeFlags, String message) {
        contextDelegate.enforceCallingOrSelfUriPermission(uri, modeFlags, message);
    }

    @Override
    public void enforceCallingPermission(String permission, String message) {
        contextDelegate.enforceCallingPermission(permission, message);
    }

    @Override
    public void enforceCallingUriPermission(Uri uri, int modeFlags, String message) {
        contextDelegate.enforceCallingUriPermission(uri, modeFlags, message);
    }

    @Override
    public void enforcePermission(String permission, int pid, int uid, String message) {
        // Goes through super rather than the field. The wrapper's base is the delegate set in
        // attachBaseContext, so this reaches the same context unless the delegate was replaced
        // afterwards.
        super.enforcePermission(permission, pid, uid, message);
    }

    @Override
    public void enforceUriPermission(Uri uri, int pid, int uid, int modeFlags, String message) {
        contextDelegate.enforceUriPermission(uri, pid, uid, modeFlags, message);
    }

    @Override
    public Context getApplicationContext() {
        // Returns the delegate itself, not the delegate's own application context, so code asking
        // for the application context gets exactly the delegate.
        return contextDelegate;
    }

    @Override
    public ApplicationInfo getApplicationInfo() {
        return contextDelegate.getApplicationInfo();
    }

    @Override
    public Context getBaseContext() {
        // Returns the field rather than the base stored by attachBaseContext. The two differ only
        // if setContextDelegate ran again after attachment.
        return contextDelegate;
    }

    @Override
    public File getCacheDir() {
        // This and the directory getters below return the delegate's locations, so anything
        // written through this activity lives in the delegate's storage.
        return contextDelegate.getCacheDir();
    }

    @Override
    public ClassLoader getClassLoader() {
        return contextDelegate.getClassLoader();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public File getCodeCacheDir() {
        return contextDelegate.getCodeCacheDir();
    }

    @Override
    public ContentResolver getContentResolver() {
        return contextDelegate.getContentResolver();
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public File getDataDir() {
        return contextDelegate.getDataDir();
    }

    @Override
    public File getDatabasePath(String name) {
        return contextDelegate.getDatabasePath(name);
    }

    @Override
    public File getDir(String name, int mode) {
        return contextDelegate.getDir(name, mode);
    }

    @Override
    public File getExternalCacheDir() {
        return contextDelegate.getExternalCacheDir();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public File[] getExternalCacheDirs() {
        // API 19 or later. Entries of the returned array can be null for storage that is currently
        // unavailable.
        return contextDelegate.getExternalCacheDirs();
    }

    @Override
    public File getExternalFilesDir(String type) {
        return contextDelegate.getExternalFilesDir(type);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public File[] getExternalFilesDirs(String type) {
        return contextDelegate.getExternalFilesDirs(type);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public File[] getExternalMediaDirs() {
        return contextDelegate.getExternalMediaDirs();
    }

    @Override
    public File getFileStreamPath(String name) {
        return contextDelegate.getFileStreamPath(name);
    }

    @Override
    public File getFilesDir() {
        return contextDelegate.getFilesDir();
    }

    @TargetApi(Build.VERSION_CODES.P)
    @Override
    public Executor getMainExecutor() {
        // API 28 or later. Tasks submitted to the executor run on the main thread.
        return contextDelegate.getMainExecutor();
    }

    @Override
    public Looper getMainLooper() {
        return contextDelegate.getMainLooper();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public File getNoBackupFilesDir() {
        return contextDelegate.getNoBackupFilesDir();
    }

    @Override
    public File getObbDir() {
        return contextDelegate.getObbDir();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public File[] getObbDirs() {
        return contextDelegate.getObbDirs();
    }

    @Override
    public String getOpPackageName() {
        return contextDelegate.getPackageName();
    }

    @Override
    public String getPackageCodePath() {
        return contextDelegate.getPackageCodePath();
    }

    @Override
    public PackageManager getPackageManager() {
        return contextDelegate.getPackageManager();
    }

    @Override
    public String getPackageName() {
        return contextDelegate.getPackageName();
    }

    @Override
    public String getPackageResourcePath() {
        return contextDelegate.getPackageResourcePath();
    }

    @Override
    public Resources getResources() {
        // Context helpers such as getString call getResources, so string and other resource
        // lookups made through this activity use the delegate's resources.
        return contextDelegate.getResources();
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        return contextDelegate.getSharedPreferences(name, mode);
    }

    @Override
    public Object getSystemService(@NonNull String name) {
        // Every service name goes to the delegate, including the window and layout-inflater
        // services that an Activity would otherwise answer itself.
        return contextDelegate.getSystemService(name);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public String getSystemServiceName(Class<?> serviceClass) {
        return contextDelegate.getSystemServiceName(serviceClass);
    }

    @Override
    public Resources.Theme getTheme() {
        // Styled attributes resolve against the delegate's theme rather than a theme applied to
        // this activity.
        return contextDelegate.getTheme();
    }

    @Override
    public void grantUriPermission(String toPackage, Uri uri, int modeFlags) {
        contextDelegate.grantUriPermission(toPackage, uri, modeFlags);
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean moveDatabaseFrom(Context sourceContext, String name) {
        // API 24 or later. Moves the named database from sourceContext into the delegate's
        // storage.
        return contextDelegate.moveDatabaseFrom(sourceContext, name);
    }

    @Override
    public FileInputStream openFileInput(String name) throws FileNotFoundException {
        return contextDelegate.openFileInput(name);
    }

    @Override
    public FileOutputStream openFileOutput(String name, int mode) throws FileNotFoundException {
        return contextDelegate.openFileOutput(name, mode);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        return contextDelegate.openOrCreateDatabase(name, mode, factory);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
        // Receivers are registered on the delegate. unregisterReceiver routes the same way, so
        // each register/unregister pair reaches one context.
        return contextDelegate.registerReceiver(receiver, intentFilter);
    }

    @Override
    public void revokeUriPermission(Uri uri, int modeFlags) {
        contextDelegate.revokeUriPermission(uri, modeFlags);
    }

    @Override
    public void sendBroadcast(Intent intent) {
        contextDelegate.sendBroadcast(intent);
    }

    @Override
    public void sendOrderedBroadcast(Intent intent, String receiverPermission) {
        contextDelegate.sendOrderedBroadcast(intent, receiverPermission);
    }

    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public ComponentName startForegroundService(Intent service) {
        // API 26 or later. As the platform requires, the started service must then call
        // startForeground.
        return contextDelegate.startForegroundService(service);
    }

    @Override
    public ComponentName startService(Intent service) {
        // startService forwards to the delegate, while stopService below goes through super to the
        // wrapper's base.
        return contextDelegate.startService(service);
    }

    @Override
    public boolean stopService(Intent name) {
        // Reaches the base set in attachBaseContext through super. That base is the delegate
        // unless setContextDelegate was called again afterwards.
        return super.stopService(name);
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        contextDelegate.unbindService(conn);
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        contextDelegate.unregisterReceiver(receiver);
    }

    @Override
    public int checkUriPermission(Uri uri, String readPermission, String writePermission, int pid, int uid, int modeFlags) {
        return contextDelegate.checkUriPermission(uri, readPermission, writePermission, pid, uid, modeFlags);
    }

    @Override
    public void enforceUriPermission(Uri uri, String readPermission, String writePermission, int pid, int uid, int modeFlags, String message) {
        contextDelegate.enforceUriPermission(uri, readPermission, writePermission, pid, uid, modeFlags, message);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        return contextDelegate.openOrCreateDatabase(name, mode, factory, errorHandler);
    }

    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, int flags) {
        // API 26 or later. The flags are passed through unchanged.
        return contextDelegate.registerReceiver(receiver, filter, flags);
    }

    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public void revokeUriPermission(String toPackage, Uri uri, int modeFlags) {
        contextDelegate.revokeUriPermission(toPackage, uri, modeFlags);
    }

    @Override
    public void sendBroadcast(Intent intent, String receiverPermission) {
        contextDelegate.sendBroadcast(intent, receiverPermission);
    }

    @Override
    public void sendOrderedBroadcast(Intent intent, String receiverPermission, BroadcastReceiver resultReceiver, Handler scheduler, int initialCode, String initialData, Bundle initialExtras) {
        // resultReceiver runs on scheduler's thread after the ordered delivery and starts from
        // initialCode, initialData and initialExtras.
        contextDelegate.sendOrderedBroadcast(intent, receiverPermission, resultReceiver, scheduler, initialCode, initialData, initialExtras);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler) {
        // scheduler picks the thread that receives the broadcast. When it is null, the main thread
        // is used.
        return contextDelegate.registerReceiver(receiver, filter, broadcastPermission, scheduler);
    }

    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler, int flags) {
        return contextDelegate.registerReceiver(receiver, filter, broadcastPermission, scheduler, flags);
    }
}
