/*
 * Shows a three-column grid of signs for the user to pick, starting from the ids held in
 * SortFragmentStore, and writes the picked ids back to that store when the action button is
 * clicked. The mode argument decides two things: mode 2 hides the hint text, and mode 1 opens
 * TimeLineMainActivityNew and logs the saved names before the host activity is finished. The
 * adapter reports each change of selection through onSelectionChanged, which swaps the button
 * label. After the first layout pass, the grid is sized to fill the height left over by the button
 * row and the hint.
 */
package daily.horoscope.activity.tarot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.helpers.AnalyticsTracker;
import app.helpers.ViewUtils;

import daily.horoscope.activity.TimeLineMainActivityNew;
import daily.horoscope.activity.base.BaseFragment;
import daily.horoscope.adapter.ChooseHoroscopeAdapter;
import daily.horoscope.util.SortFragmentStore;
import daily.horoscope.widget.WrapContentGridLayoutManager;

import horoscope.astrology.zodiac.daily.free.R;

import java.util.List;

/**
 * Use the {@link ChooseHoroscopeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ChooseHoroscopeFragment extends BaseFragment implements ChooseHoroscopeAdapter.OnSelectionChangedListener {
    /**
     * Read from the arguments in onCreate and stays 0 without them; 0 is neither 1 nor 2, so the
     * hint shows and a click only saves and finishes.
     */
    private int mode;

    private RecyclerView recyclerView;
    private Button actionButton;
    private ChooseHoroscopeAdapter adapter;
    private TextView hintView;

    public ChooseHoroscopeFragment() {
    }

    public static ChooseHoroscopeFragment newInstance(final int mode) {
        final ChooseHoroscopeFragment fragment = new ChooseHoroscopeFragment();
        final Bundle args = new Bundle();
        // Stored as a boxed Integer; onCreate reads it back with getInt, which unboxes the same
        // object.
        args.putSerializable("param1", mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mode = getArguments().getInt("param1");
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_choose_horoscope, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = ViewUtils.findView(view, R.id.recycler_view);
        actionButton = ViewUtils.findView(view, R.id.button);
        hintView = ViewUtils.findView(view, R.id.content);
        hintView.setVisibility(mode == 2
                               ? View.GONE : View.VISIBLE);
        recyclerView.setLayoutManager(new WrapContentGridLayoutManager(getContext(), 3));
        // The adapter gets this fragment as its selection listener and starts from the ids saved
        // last time.
        adapter = new ChooseHoroscopeAdapter(this, SortFragmentStore.INSTANCE.getSortIds());
        recyclerView.setAdapter(adapter);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Saved before any navigation, in every mode, so the next screen reads the new
                // choice from the store.
                SortFragmentStore.INSTANCE.saveSortIds(adapter.getSelected());
                if (getActivity() != null) {
                    if (mode == 1) {
                        Intent intent = new Intent(getActivity(), TimeLineMainActivityNew.class);
                        startActivity(intent);
                        AnalyticsTracker.trackWithValue("guide_continue_click",
                                                        "signs",
                                                        SortFragmentStore.INSTANCE.getSortNames());
                    }
                    // Runs in every mode, so the host activity closes whether or not a new one was
                    // started above.
                    getActivity().finish();
                }
            }
        });
        forwardResult(getString(R.string.edit_horoscope_choose_titile));
        // Posted so it runs after layout, when the heights below are measured; read directly here
        // they would still be 0.
        actionButton.post(new Runnable() {
            @Override
            public void run() {
                final ViewGroup parent = (ViewGroup) actionButton.getParent();
                final int mainHeight = actionButton.getRootView().getHeight();
                // Example: a 1920-pixel root with a 200-pixel button parent and a 100-pixel hint
                // leaves 1620 pixels for the grid.
                final int freeHeight = mainHeight -
                                       (parent.getHeight() + hintView.getHeight());
                final LinearLayout.LayoutParams params =
                        (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
                params.height = freeHeight;
                recyclerView.setLayoutParams(params);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the adapter's reference to this fragment so no selection callback reaches a
        // fragment whose views are gone.
        adapter.setListener(null);
    }

    @Override
    public void onSelectionChanged(final List<Integer> selection) {
        // Any selection shows the done label; an empty one shows continue.
        actionButton.setText(selection.size() > 0 ?
                             R.string.op_done : R.string.op_continue);
    }
}
