/*
 * Shows the horoscope list in a RecyclerView whose rows can be reordered by drag or swipe through
 * an ItemTouchHelper built on SwipeSortCallback. The adapter reports a new order to
 * onOrderChanged, which saves it to SortFragmentStore. onResume reads the stored order back into
 * the adapter, and the menu opens the sign chooser.
 */
package daily.horoscope.activity.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import app.helpers.DensityUtils;
import app.helpers.ViewUtils;

import daily.horoscope.activity.CommonActivity;
import daily.horoscope.activity.base.BaseFragment;
import daily.horoscope.adapter.EditHoroscopeAdapter;
import daily.horoscope.util.SortFragmentStore;
import daily.horoscope.widget.SwipeSortRecyclerView;
import daily.horoscope.widget.WrapContentLinearLayoutManager;

import horoscope.astrology.zodiac.daily.free.App;
import horoscope.astrology.zodiac.daily.free.R;

import java.util.ArrayList;

public class EditHoroscopeListFragment extends BaseFragment
        implements EditHoroscopeAdapter.OnOrderChangedListener {

    private RecyclerView recyclerView;
    private EditHoroscopeAdapter adapter;
    private String mParam1;
    private String mParam2;

    public static EditHoroscopeListFragment newInstance(String param1, String param2) {
        EditHoroscopeListFragment fragment = new EditHoroscopeListFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }
        // Passes the screen title on through forwardResult as soon as the fragment is created.
        // setHasOptionsMenu makes the host call onCreateOptionsMenu.
        forwardResult(getString(R.string.edit_horoscope_list_titile));
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_horoscope_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView(view);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.edit_horoscope_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every selected item opens the sign chooser, and the super call decides the returned
        // value.
        CommonActivity.startChooseConstellation(getContext());
        return super.onOptionsItemSelected(item);
    }

    private void initRecyclerView(View view) {
        recyclerView = ViewUtils.findView(view, R.id.recycler_view);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        // The adapter keeps this fragment as its order listener until onDetach clears it.
        adapter = new EditHoroscopeAdapter(this);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only the first row gets extra space: 9 dp above it, converted to pixels.
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.top = DensityUtils.dpToPx(App.appContext, 9.0F);
                }
            }
        });
        recyclerView.setAdapter(adapter);

        // Touch gestures on rows go through SwipeSortCallback, which is built around the same
        // adapter the list shows.
        android.support.v7.widget.helper.ItemTouchHelper touchHelper =
                new android.support.v7.widget.helper.ItemTouchHelper(new SwipeSortRecyclerView.SwipeSortCallback(adapter));
        touchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the stored order every time onResume runs, then refreshes the adapter, so the list
        // reflects changes made elsewhere.
        adapter.setHoroscopes(SortFragmentStore.INSTANCE.getSortIds());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removes this fragment as listener so no order change reaches it after onDetach().
        adapter.setOrderListener(null);
    }

    @Override
    public void onOrderChanged(ArrayList<Integer> sortIds) {
        SortFragmentStore.INSTANCE.saveSortIds(sortIds);
    }
}
