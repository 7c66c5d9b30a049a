/*
 * Shows the rate-us layout as the whole content of a plain MaterialDialog, with star input handled
 * by a RateStarsController bound to that view and to this fragment. The view and its controller
 * last for a single showing. onDismiss destroys the controller and clears both references, so the
 * next onCreateDialog builds them again.
 */
package daily.horoscope.activity.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.util.log.AppLogger;

import daily.horoscope.network.RateStarsController;

import horoscope.astrology.zodiac.daily.free.R;

public class RateUsDialog extends DialogFragment {

  private static final String ARG_PARAM1 = "param1";
  private static final String ARG_PARAM2 = "param2";
  private MaterialDialog dialog;

  private String param1;
  private String param2;
  private View dialogView;
  /**
   * Non-null only between setupDialogView and onDismiss; its owner is this fragment, which must
   * call destroy on it.
   */
  private RateStarsController rateStarsController;

  public static RateUsDialog newInstance(String param1, String param2) {
    RateUsDialog fragment = new RateUsDialog();
    Bundle args = new Bundle();
    args.putString(ARG_PARAM1, param1);
    args.putString(ARG_PARAM2, param2);
    fragment.setArguments(args);
    return fragment;
  }

  public RateUsDialog() {
    // Required empty public constructor
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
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

  @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {

    // onDismiss resets dialogView, so each showing inflates a fresh view and binds a new
    // controller.
    if (dialogView == null) {
      dialogView =
          LayoutInflater.from(getContext()).inflate(R.layout.fragment_rate_us, null);
      setupDialogView(dialogView);
    }
    AppLogger.d("dlg", "onCreateDialog" + dialog);
    // No buttons or theme are set, so any controls the user sees come from the inflated layout.
    dialog = new MaterialDialog.Builder(getContext()).customView(dialogView, false).build();
    return dialog;
  }

  @Override public void onDismiss(DialogInterface dlg) {
    super.onDismiss(dlg);
    AppLogger.d("dlg", "onDismiss");
    // The check covers a dismissal that happens before any view was set up, when no controller
    // exists.
    if (rateStarsController != null) {
      rateStarsController.destroy();
    }
    rateStarsController = null;
    dialogView = null;
    // The controller is torn down and references cleared before the dialog itself is closed.
    dlg.dismiss();
    dialog = null;
  }

  private void setupDialogView(View dialogView) {
    // A controller is created only when inflation returned a view, so rateStarsController stays
    // null otherwise.
    if (dialogView != null) {
      rateStarsController = new RateStarsController();
      rateStarsController.bindViews(dialogView, this);
    }
  }
}
