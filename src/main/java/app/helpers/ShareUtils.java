/*
 * Saves a bitmap as a PNG in a public pictures folder and sends it through an ACTION_SEND intent,
 * either to a fixed app package, by email, or to any app the system offers. shareImage first
 * checks storage permissions on API 23 and above; without them it shows a dialog whose button,
 * through PermissionListener, asks for them, and nothing is saved. Otherwise ShareImageTask writes
 * the file on a worker thread and then dispatches the share on the UI thread. The caller's
 * ShareCallback gets onStart before work begins and onShared with the file Uri, or null when
 * nothing was shared.
 */
package app.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.util.log.AppLogger;

import horoscope.astrology.zodiac.daily.free.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class ShareUtils {

    public static void shareImage(final Activity activity, final Bitmap bitmap, ShareUtils.ShareCallback callback) {
        // Uses the "Other" type, which lets the system choose the target app, with an empty
        // subject.
        shareImage(activity, "Other", "", bitmap, callback);
    }

    public static void shareImage(final Activity activity, final String type, final String subject, final Bitmap bitmap, ShareUtils.ShareCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (android.support.v4.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || android.support.v4.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                final AtomicBoolean canAskPermission = new AtomicBoolean(false);
                new MaterialDialog.Builder(activity)
                        .theme(Theme.LIGHT)
                        .content(R.string.storage_permission_tip)
                        .positiveText(R.string.ok_upper)
                        .onPositive(PermissionListener.create(canAskPermission, activity, callback))
                        .dismissListener(dialog -> {
                            if (callback != null) {
                                callback.onShared(null);
                            }
                        })
                        .show();
                return;
            }
        }
        // THREAD_POOL_EXECUTOR keeps this task from waiting behind other AsyncTasks queued on the
        // default serial executor.
        new ShareImageTask(activity, type, subject, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bitmap);
    }

    static void requestStoragePermission(AtomicBoolean canAskPermission, Activity activity, ShareCallback callback, MaterialDialog dialog, DialogAction which) {
        canAskPermission.set(true);
        // Request code 1; the user's answer goes to the activity's onRequestPermissionsResult, not
        // back into this class.
        ActivityCompat.requestPermissions(activity, ArrayUtils.asArray(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), 1);
        if (callback != null) {
            callback.onStart();
            // Reported at once as not shared, since the image is not saved while the permission
            // request is pending.
            callback.onShared(null);
        }
    }

    private static void shareToMessenger(Context context, Uri uri) {
        Intent share = new Intent();
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        share.setAction(Intent.ACTION_SEND);
        // setPackage limits the intent to that one app rather than letting the system offer a
        // choice.
        share.setPackage("com.facebook.orca");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share));
        share.setType("image/*");
        context.startActivity(share);
    }

    private static void shareToInstagram(Context context, Uri uri) {

        Intent share = new Intent();
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        share.setAction(Intent.ACTION_SEND);
        share.setPackage("com.instagram.android");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share));
        share.setType("image/*");
        context.startActivity(share);
    }

    private static void shareToWhatsapp(Context context, Uri uri) {

        Intent share = new Intent();
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        share.setAction(Intent.ACTION_SEND);
        share.setPackage("com.whatsapp");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share));
        share.setType("image/*");
        context.startActivity(share);
    }

    private static void shareToOther(Context context, Uri uri) {
        Intent share = new Intent();
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share));
        share.setType("image/*");
        context.startActivity(share);
    }

    private static void shareByEmail(Context context, Uri uri, String subject) {
        Intent share = new Intent();
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.putExtra(Intent.EXTRA_SUBJECT, subject);
        // Uses a generic binary type and a subject instead of the share text that the other
        // targets add.
        share.setType("application/octet-stream");

        context.startActivity(share);
    }

    /**
     * Runs in AsyncTask order: onPreExecute on the UI thread, saveBitmap in doInBackground on a
     * worker thread, then dispatchShare in onPostExecute back on the UI thread.
     */
    private static class ShareImageTask extends AsyncTask<Bitmap, Integer, Uri> {

        /**
         * Holds the activity passed to shareImage until the task finishes.
         */
        private Context context;
        private ShareUtils.ShareCallback callback;
        private String type;
        private String subject;
        private Bitmap bitmap;

        ShareImageTask(Context context, String type, String subject, ShareUtils.ShareCallback callback) {
            this.context = context;
            this.callback = callback;
            this.type = type;
            this.subject = subject;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (callback != null) {
                callback.onStart();
            }
        }

        @Override
        protected Uri doInBackground(Bitmap... params) {
            return saveBitmap(params);
        }

        @Override
        protected void onPostExecute(Uri uri) {
            dispatchShare(uri);
        }

        // Clears the share folder and writes the bitmap there as a fresh PNG.
        protected Uri saveBitmap(Bitmap... b) {

            // Only the first bitmap is used; shareImage always passes exactly one.
            bitmap = b[0];
            File file = null;
            FileOutputStream fos;

            try {
                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                File dir = new File(path, "BibleVerse");
                if (!dir.exists() || !dir.isDirectory()) {
                    dir.mkdirs();
                }
                if (dir.exists() && dir.isDirectory()) {
                    // Every existing file in the folder is deleted first, so only the newest share
                    // image is kept.
                    for (File child : dir.listFiles()) {
                        child.delete();
                    }
                }
                // The millisecond timestamp makes each file name differ from the one just deleted.
                String filename = String.format("share-%s.png", System.currentTimeMillis());
                file = new File(dir, filename);
                fos = new FileOutputStream(file);

                if (bitmap.isRecycled()) {
                    fos.close();
                    // By then the empty file already exists, and it stays in the folder until the
                    // next share clears it.
                    return null;
                }
                // PNG is lossless, so the quality value 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
                return Uri.fromFile(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The file could not be written, so there is nothing to share.
            return null;

        }

        protected void dispatchShare(Uri uri) {
            super.onPostExecute(uri);
            if (callback != null) {
                // The callback hears the result before the intent starts, and also when uri is
                // null.
                callback.onShared(uri);
            }
            if (uri == null) {
                return;
            }
            // type must match one of these exact, case-sensitive names; any other value is only
            // logged and nothing is sent.
            switch (type) {
                case "Other":
                    ShareUtils.shareToOther(context, uri);
                    break;
                case "Instagram":
                    ShareUtils.shareToInstagram(context, uri);
                    break;
                case "Whatsapp":
                    ShareUtils.shareToWhatsapp(context, uri);
                    break;
                case "Messenger":
                    ShareUtils.shareToMessenger(context, uri);
                    break;
                case "Email":
                    ShareUtils.shareByEmail(context, uri, subject);
                    break;
                default:
                    AppLogger.e("error type " + type);
                    break;
            }
        }

    }

    /**
     * onStart fires before saving or requesting permission; onShared gets the saved file's Uri, or
     * null when nothing was shared.
     */
    public interface ShareCallback {
        void onStart();

        void onShared(Uri uri);
    }
}
