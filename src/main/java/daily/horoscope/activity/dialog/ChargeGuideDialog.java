/*
 * Shows a light-themed MaterialDialog that wraps an inflated guide layout and has a pink "try now"
 * button and a grey "later" button. The custom view is inflated once and reused each time
 * onCreateDialog rebuilds the dialog, until onDetach clears it. Pressing the positive button
 * switches on the lock screen and charge screen managers, starts ChargeService and dismisses the
 * fragment. onDismiss closes the dialog that was passed in and drops the stored reference.
 */
package daily.horoscope.activity.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.util.log.AppLogger;

import daily.horoscope.charge.lockscreen.ChargeScreenManager;
import daily.horoscope.charge.lockscreen.LockScreenManager;
import daily.horoscope.charge.service.ChargeService;

import horoscope.astrology.zodiac.daily.free.R;

public class ChargeGuideDialog extends DialogFragment {
  private static final String ARG_PARAM1 = "param1";
  private static final String ARG_PARAM2 = "param2";
  /**
   * Replaced by every onCreateDialog call and cleared in onDismiss, so the log line in
   * onCreateDialog shows whether an earlier dialog was still referenced.
   */
  private MaterialDialog dialog;

  private String param1;
  private String param2;
  private View dialogView;

  /**
   * The strings go into the arguments Bundle rather than straight into fields, so they are still
   * there when the framework recreates the fragment; onCreate copies them back.
   */
  public static ChargeGuideDialog newInstance(String param1, String param2) {
    ChargeGuideDialog fragment = new ChargeGuideDialog();
    Bundle args = new Bundle();
    args.putString(ARG_PARAM1, param1);
    args.putString(ARG_PARAM2, param2);
    fragment.setArguments(args);
    return fragment;
  }

  public ChargeGuideDialog() {
    // Required empty public constructor
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Arguments are null when the public constructor is used without newInstance; both params then
    // stay null.
    if (getArguments() != null) {
      param1 = getArguments().getString(ARG_PARAM1);
      param2 = getArguments().getString(ARG_PARAM2);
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
    // Clearing the view here makes the next onCreateDialog after a new attach inflate and set up a
    // fresh layout instead of reusing one tied to the old context.
    dialogView = null;

  }

  @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    if (dialogView == null) {
      // Inflated with no parent because MaterialDialog hosts it; the false passed to customView
      // stops the library from wrapping it in a scroll view.
      dialogView =
          LayoutInflater.from(getContext()).inflate(R.layout.fragment_charge_guide, null);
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
            // Both managers are switched on before the service starts, and the dialog is dismissed
            // only after all three calls return.
            LockScreenManager.turnOn();
            ChargeScreenManager.turnOn();
            ChargeService.start(getContext(), null);
            dismiss();
          }
        }).build();
    return dialog;
  }

  @Override public void onStart() {
    // The window animation is set before super.onStart, which shows the dialog, so the first
    // appearance already uses DialogAnim; getDialog is null when the fragment is not shown as a
    // dialog.
    if (getDialog() != null) {
      getDialog().getWindow().setWindowAnimations(R.style.DialogAnim);
    }
    super.onStart();
  }

  @Override public void onDismiss(DialogInterface dlg) {
    super.onDismiss(dlg);
    AppLogger.d("dlg", "onDismiss");
    // The passed dialog is closed directly as well as through super, then the field is cleared so
    // no stale dialog outlives this showing.
    dlg.dismiss();
    dialog = null;
  }

  /**
   * Called once for each inflation, right after the layout is created; it does nothing with the
   * view.
   */
  private void setupDialogView(View dialogView) {
  }
}
