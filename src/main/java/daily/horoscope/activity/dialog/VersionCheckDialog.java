/*
 * Shows an update prompt whose text can come from the remote "versionConfig" entry. onCreate reads
 * that config, localizes the JSON for the app context and parses it into a VersionInfo.
 * onCreateDialog then puts its desc into the layout's text view when present. The positive button
 * opens the store link with referrer parameters and dismisses; the negative button only closes the
 * dialog. The inflated view is reused across dialog rebuilds until onDetach clears it.
 */
package daily.horoscope.activity.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.helpers.AppUtils;
import app.helpers.JsonHelper;
import app.helpers.StringUtils;
import app.helpers.ViewUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.util.log.AppLogger;

import daily.horoscope.bean.VersionInfo;

import datahelper.callback.ConfigManager;

import horoscope.astrology.zodiac.daily.free.App;
import horoscope.astrology.zodiac.daily.free.R;

public class VersionCheckDialog extends DialogFragment {
  private static final String ARG_PARAM1 = "param1";
  private static final String ARG_PARAM2 = "param2";
  private MaterialDialog dialog;

  private String param1;
  private String param2;
  private View dialogView;

  public static VersionCheckDialog newInstance(String param1, String param2) {
    VersionCheckDialog fragment = new VersionCheckDialog();
    Bundle args = new Bundle();
    args.putString(ARG_PARAM1, param1);
    args.putString(ARG_PARAM2, param2);
    fragment.setArguments(args);
    return fragment;
  }

  private VersionInfo versionInfo;

  public VersionCheckDialog() {
    // Required empty public constructor
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      param1 = getArguments().getString(ARG_PARAM1);
      param2 = getArguments().getString(ARG_PARAM2);
    }
    // The config is read when the fragment is created, not when it is shown, so a later config
    // change does not reach an existing instance.
    String config = ConfigManager.getInstance().getConfig("versionConfig");
    if (!TextUtils.isEmpty(config)) {
      // Runs only for a non-empty config; otherwise versionInfo stays null and the layout keeps
      // its built-in text.
      versionInfo = JsonHelper.fromJson(
          JsonHelper.toLocalizedJson(App.appContext, config), VersionInfo.class);
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View rootView = super.onCreateView(inflater, container, savedInstanceState);
    return rootView;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();

  }

  @Override public void onDetach() {
    super.onDetach();
    // Forces the next dialog after reattaching to inflate again and re-apply versionInfo.desc.
    dialogView = null;

  }

  @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    if (dialogView == null) {
      dialogView =
          LayoutInflater.from(getContext()).inflate(R.layout.fragment_version_check, null);
      // The description is written only at inflation time, so reused views keep the text from
      // their first setup.
      if (versionInfo != null) {
        TextView versionText = ViewUtils.findView(dialogView, R.id.version_check_text);
        // A null or empty desc leaves the text the layout already defines.
        if (!StringUtils.isEmptyOrNull(versionInfo.desc)) {
          versionText.setText(versionInfo.desc);
        }
      }
      setupDialogView(dialogView);
    }
    AppLogger.d("dlg", "onCreateDialog" + dialog);
    dialog = new MaterialDialog.Builder(getContext()).customView(dialogView, false)
        .theme(Theme.LIGHT)
        .negativeColor(Color.parseColor("#cccccc"))
        .positiveColor(getResources().getColor(R.color.btn_normal_pink))
        .positiveText(getResources().getString(R.string.try_now_capital))
        .negativeText(getResources().getString(R.string.later_capital))
        .onPositive(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(@NonNull MaterialDialog dlg, @NonNull DialogAction which) {
            // The referrer value is percent-encoded, with %3D for "=" and %26 for "&", so
            // utm_source, utm_medium and anid travel as one referrer parameter rather than as
            // separate query parameters of the store URL.
            AppUtils.openUrl(getActivity(), getString(R.string.app_store_url) + "&referrer=utm_source%3Dupdate%26utm_medium%3DupdateDialog%26anid%3DupdateClick", true);
            dismiss();
          }
        }).build();
    return dialog;
  }

  @Override public void onDismiss(DialogInterface dlg) {
    super.onDismiss(dlg);
    AppLogger.d("dlg", "onDismiss");
    dlg.dismiss();
    dialog = null;
  }

  private void setupDialogView(View dialogView) {
  }
}
