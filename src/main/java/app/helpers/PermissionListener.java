/*
 * Adapts the positive button of the storage-permission dialog shown by ShareUtils.shareImage. A
 * click passes the stored flag, activity and callback, plus the dialog and button, to
 * ShareUtils.requestStoragePermission, which asks for the storage permissions and reports to the
 * callback.
 */
package app.helpers;

import android.app.Activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.concurrent.atomic.AtomicBoolean;

final class PermissionListener implements MaterialDialog.SingleButtonCallback {

    /**
     * The same AtomicBoolean that shareImage created for this dialog; requestStoragePermission
     * sets it to true.
     */
    private final AtomicBoolean permissionRequested;
    private final Activity activity;
    private final ShareUtils.ShareCallback callback;

    private PermissionListener(AtomicBoolean permissionRequested, Activity activity, ShareUtils.ShareCallback callback) {
        this.permissionRequested = permissionRequested;
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * The constructor is private, so instances are only made through this factory.
     */
    public static MaterialDialog.SingleButtonCallback create(AtomicBoolean permissionRequested, Activity activity, ShareUtils.ShareCallback callback) {
        return new PermissionListener(permissionRequested, activity, callback);
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        ShareUtils.requestStoragePermission(permissionRequested, activity, callback, dialog, which);
    }
}
