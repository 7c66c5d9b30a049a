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

/**
 * Lets the user reorder the horoscope list by dragging. Each order change reported by the adapter
 * is stored through SortFragmentStore.
 */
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
        fragment.g(args);
        return fragment;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        if (i() != null) {
            mParam1 = i().getString("param1");
            mParam2 = i().getString("param2");
        }
        forwardResult(a(R.string.edit_horoscope_list_titile));
        e(true);
    }

    @Override
    public void a(Context context) {
        super.a(context);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_horoscope_list, container, false);
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        initRecyclerView(view);
    }

    @Override
    public void a(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.edit_horoscope_menu, menu);
        super.a(menu, inflater);
    }

    @Override
    public boolean a(MenuItem item) {
        // Any selected item opens the chooser. No item ID is checked.
        CommonActivity.startChooseConstellation(j());
        return super.a(item);
    }

    private void initRecyclerView(View view) {
        recyclerView = (RecyclerView) ViewUtils.findView(view, R.id.recycler_view);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(j()));
        adapter = new EditHoroscopeAdapter(this);
        // Adds 9 dp of top spacing above the first item only, at adapter position 0.
        recyclerView.a(new RecyclerView.g() {
            @Override
            public void a(Rect outRect, View view, RecyclerView parent, RecyclerView.s state) {
                if (parent.h(view) == 0) {
                    outRect.top = DensityUtils.dpToPx(App.appContext, 9.0F);
                }
            }
        });
        recyclerView.setAdapter(adapter);

        // The callback wraps the same adapter the list shows, so moves made by dragging reach it
        // directly.
        android.support.v7.widget.a.a_2 touchHelper =
                new android.support.v7.widget.a.a_2(new SwipeSortRecyclerView.SwipeSortCallback(adapter));
        touchHelper.a(recyclerView);
    }

    @Override
    public void v() {
        super.v();
        // Reloads the stored order every time v() runs, then refreshes the adapter, so the list
        // reflects changes made elsewhere.
        adapter.setHoroscopes(SortFragmentStore.INSTANCE.getSortIds());
        adapter.e();
    }

    @Override
    public void d() {
        super.d();
        // Removes this fragment as listener so no order change reaches it after d().
        adapter.setOnOrderChangedListener((EditHoroscopeAdapter.OnOrderChangedListener) null);
    }

    @Override
    public void saveSortOrder(ArrayList<Integer> sortIds) {
        SortFragmentStore.INSTANCE.saveSortIds(sortIds);
    }
}
