/*
 * Shows the tarot result layout as the sole content of a plain MaterialDialog with no buttons. The
 * layout is inflated on the first onCreateDialog and kept in dialogView; nothing here clears it,
 * so later rebuilds reuse the same view. onDismiss closes the dialog and drops the dialog
 * reference.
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

import horoscope.astrology.zodiac.daily.free.R;

public class TarotResultDialog extends DialogFragment {

  private static final String ARG_PARAM1 = "param1";
  private static final String ARG_PARAM2 = "param2";
  private MaterialDialog dialog;

  private String param1;
  private String param2;
  /**
   * Never reset in this class, so one inflated view serves every dialog this fragment instance
   * builds.
   */
  private View dialogView;

  public static TarotResultDialog newInstance(String param1, String param2) {
    TarotResultDialog fragment = new TarotResultDialog();
    Bundle args = new Bundle();
    args.putString(ARG_PARAM1, param1);
    args.putString(ARG_PARAM2, param2);
    fragment.setArguments(args);
    return fragment;
  }

  public TarotResultDialog() {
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
    // Only the first call inflates; later calls attach the existing view to a new MaterialDialog.
    if (dialogView == null) {
      dialogView =
          LayoutInflater.from(getContext()).inflate(R.layout.fragment_tarot_result, null);
      setupDialogView(dialogView);
    }
    AppLogger.d("dlg", "onCreateDialog" + dialog);
    dialog = new MaterialDialog.Builder(getContext()).customView(dialogView, false).build();
    return dialog;
  }

  /**
   * Runs once per inflation and leaves the view as inflated.
   */
  private void setupDialogView(View dialogView) {

  }

  @Override public void onDismiss(DialogInterface dlg) {
    super.onDismiss(dlg);
    AppLogger.d("dlg", "onDismiss");
    // Closing the passed dialog and nulling the field leaves dialogView intact for the next
    // showing.
    dlg.dismiss();
    dialog = null;
  }
}
