/*
 * Shows the about screen. While the view is created it sets the hosting activity's title to the
 * about string, then fills the name and version text views. The version text comes from App's
 * version name and code, formatted through the version_name string.
 */
package daily.horoscope.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.helpers.ViewUtils;

import daily.horoscope.activity.BaseActivity;
import daily.horoscope.activity.base.BaseFragment;

import horoscope.astrology.zodiac.daily.free.App;
import horoscope.astrology.zodiac.daily.free.R;

public class AboutFragment extends BaseFragment
{
    private View rootView;
    // the fragment initialization parameters
    private String appName;
    private String versionName;

    public AboutFragment()
    {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AboutFragment.
     */
    public static AboutFragment newInstance(String param1, String param2)
    {
        AboutFragment fragment = new AboutFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            // Stored from the arguments written by newInstance under the same two keys.
            appName = getArguments().getString("param1");
            versionName = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_about, container, false);

        // The cast throws ClassCastException if the host is not a BaseActivity; getActivity is
        // null when the fragment is detached, which the check skips.
        BaseActivity activity = (BaseActivity) getActivity();

        if (activity != null)
        {
            activity.setTitleResource(R.string.about);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Runs after onCreateView, so rootView is already inflated when populateInfo looks up its
        // text views.
        populateInfo();
    }


    private void populateInfo()
    {
        TextView name = ViewUtils.findView(rootView, R.id.tv_name_about);
        TextView version = ViewUtils.findView(rootView, R.id.tv_version_about);
        name.setText(R.string.horoscope_free_daily_zodiac);
        // Passes the version name and then the version code as the two format arguments of
        // R.string.version_name.
        version.setText(getString(R.string.version_name, App.getVersionName(), App.getVersionCode()));
    }
}
