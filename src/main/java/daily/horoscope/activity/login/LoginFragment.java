/*
 * Hosts the login screen: it inflates the login layout and, once the view exists, wraps the
 * Facebook and Google containers in helper objects bound to the hosting activity. newInstance
 * stores two strings in the arguments bundle, and onCreate reads them back. Activity results with
 * the Google request code go to the Google helper, and onDestroy stops that helper.
 */
package daily.horoscope.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.helpers.ViewUtils;

import daily.horoscope.auth.FacebookLoginHelper;
import daily.horoscope.auth.GoogleLoginHelper;

import horoscope.astrology.zodiac.daily.free.R;

public class LoginFragment extends Fragment
{
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	private String firstParam;
	private String secondParam;

	private View rootView;
	private FacebookLoginHelper facebookHelper;
	private View facebookLayout;
	private GoogleLoginHelper googleHelper;
	private View googleLayout;

	public LoginFragment()
	{
	}

	/**
	 * The strings go into the arguments bundle rather than fields because the framework re-creates
	 * fragments through the empty public constructor and restores only the bundle.
	 */
	public static LoginFragment newInstance(String param1, String param2)
	{
		LoginFragment fragment = new LoginFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
		{
			firstParam = getArguments().getString(ARG_PARAM1);
			secondParam = getArguments().getString(ARG_PARAM2);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself. rootView is kept so onViewCreated can find the two login layouts.
		rootView = inflater.inflate(R.layout.fragment_login, container, false);
		return rootView;
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// googleHelper is still null if the view was never created, because onViewCreated is where
		// it is built.
		if (googleHelper != null)
		{
			googleHelper.stop();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// The helpers are built here rather than in onCreate because each one needs its inflated
		// layout as well as the activity.
		facebookLayout = ViewUtils.findView(rootView,
				R.id.facebook_login_layout);
		facebookHelper = new FacebookLoginHelper(getActivity(), facebookLayout);
		googleLayout = ViewUtils.findView(rootView, R.id.google_login_layout);
		googleHelper = new GoogleLoginHelper(getActivity(), googleLayout);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		com.util.log.AppLogger.d("auth", "onActivityResult");
		// Result of the Google sign-in flow
		if (requestCode == 9001)
		{
			// Only this request code reaches the helper; any other result is ignored. This relies
			// on onViewCreated having set googleHelper.
			googleHelper.onActivityResult(requestCode, resultCode, data);
		}
	}
}
