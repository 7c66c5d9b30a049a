/*
 * Shows the available skins in a three-column grid and applies one when it is tapped. Applying a
 * skin stores the chosen index in HoroscopeAttrModel, broadcasts it as
 * theme.broadcast.SKIN_CHANGED, and finishes the host activity if the fragment is still added. The
 * revert menu item takes the same path with index -1. The adapter is released and both the adapter
 * and recycler references are cleared in onDestroyView.
 */
package daily.horoscope.activity.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import app.helpers.DensityUtils;
import app.helpers.ViewUtils;

import com.util.log.AppLogger;

import daily.horoscope.activity.base.BaseFragment;
import daily.horoscope.adapter.ThemeAdapter;
import daily.horoscope.bean.attrs.HoroscopeAttrModel;
import daily.horoscope.widget.GridSpacingItemDecoration;
import daily.horoscope.widget.OnTouchRecyclerView;
import daily.horoscope.widget.WrapContentGridLayoutManager;

import horoscope.astrology.zodiac.daily.free.R;

public class SkinFragment extends BaseFragment {
  private static final String ARG_PARAM1 = "param1";
  private static final String ARG_PARAM2 = "param2";
  private String arg1;
  private String arg2;
  private View rootView;
  private OnTouchRecyclerView recyclerView;
  private ThemeAdapter adapter;

  public static SkinFragment newInstance(String param1, String param2) {
    SkinFragment fragment = new SkinFragment();
    Bundle args = new Bundle();
    args.putString(ARG_PARAM1, param1);
    args.putString(ARG_PARAM2, param2);
    fragment.setArguments(args);
    return fragment;
  }

  public SkinFragment() {
    // Required empty public constructor
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppLogger.d("why", "skin fragment on create");
    if (getArguments() != null) {
      arg1 = getArguments().getString(ARG_PARAM1);
      arg2 = getArguments().getString(ARG_PARAM2);
    }
    // Without this call the framework never invokes onCreateOptionsMenu, so the revert item would
    // not appear.
    setHasOptionsMenu(true);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    rootView = inflater.inflate(R.layout.fragment_theme, container, false);
    forwardResult(getString(R.string.theme));
    return rootView;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setupRecycler(view);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    if (adapter != null) {
      // The adapter is released before the reference is dropped; it is null if the view was
      // destroyed before setupRecycler ran.
      adapter.release();
    }
    adapter = null;
    recyclerView = null;
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.skin_fragment_menu, menu);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // Returns true for the revert item to mark it handled; any other item goes to the superclass.
    boolean result = true;
    if (item.getItemId() == R.id.menu_revert) {
      // Index -1 goes through the same store, broadcast and finish steps as a grid tap.
      applyTheme(-1);
    } else {
      result = super.onOptionsItemSelected(item);
    }
    return result;
  }

  private void setupRecycler(View parent) {
    recyclerView = ViewUtils.findView(parent, R.id.recycler_view);
    // Nested scrolling is turned off so the grid does not take part in an enclosing scrolling
    // parent.
    recyclerView.setNestedScrollingEnabled(false);
    WrapContentGridLayoutManager layoutManager =
        new WrapContentGridLayoutManager(getContext(), 3);
    layoutManager.setAutoMeasureEnabled(true);
    recyclerView.setLayoutManager(layoutManager);
    // Spacing is given as 4 dp and converted to pixels for the device density.
    recyclerView.addItemDecoration(new GridSpacingItemDecoration(DensityUtils.dpToPx(4)));
    adapter = new ThemeAdapter();
    recyclerView.setAdapter(adapter);
    adapter.notifyDataSetChanged();
    adapter.setClickListener(new ThemeAdapter.OnThemeClickListener() {
      @Override public void onThemeClick(int which, View view) {
        applyTheme(which);
      }
    });
  }

  private void applyTheme(int which) {
    // The choice is stored before the broadcast, so it is recorded even if sending fails.
    HoroscopeAttrModel.INSTANCE.skinTheme(which);
    try {
      Intent intent = new Intent("theme.broadcast.SKIN_CHANGED");
      intent.putExtra("theme.action.SKIN_CHANGED_KEY", which);
      // FLAG_INCLUDE_STOPPED_PACKAGES exists only from API 12, so it is added there to let
      // receivers in stopped packages get the broadcast too.
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1) {
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
      }
      getContext().sendBroadcast(intent);
    } catch (Exception e) {
      // A failed broadcast is only logged; the activity still finishes below.
      AppLogger.d("onoff", "Exception " + e);
    }
    // isAdded guards against a null getActivity once the fragment is detached.
    if (isAdded()) {
      getActivity().finish();
    }
  }
}
