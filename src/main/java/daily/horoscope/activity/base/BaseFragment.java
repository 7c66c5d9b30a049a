/*
 * Keeps the attached context as a title callback when it implements ParentCallback, and drops that
 * reference again on detach. On detach it also sets the Fragment superclass's private child
 * fragment manager field to null by reflection. Any reflection failure goes to Bugly as a caught
 * exception, so detaching itself never throws from this step. forwardResult sends text to the
 * hosting activity's title.
 */
package daily.horoscope.activity.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.tencent.bugly.crashreport.CrashReport;

import daily.horoscope.activity.BaseActivity;

import java.lang.reflect.Field;

public class BaseFragment extends Fragment
{
    /**
     * Non-null only between an onAttach whose context implements ParentCallback and the next
     * onDetach.
     */
    private ParentCallback host;

    public interface ParentCallback
    {
        void setTitleResource(int resId);

        void setTitleText(String text);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        if (context instanceof ParentCallback)
        {
            host = (ParentCallback) context;
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();

        host = null;

        // Clear the fragment's private field "mChildFragmentManager" by reflection
        try
        {
            // If Fragment has no field "mChildFragmentManager" or it cannot be written, the failure is only reported
            // through Bugly and detaching still completes.
            Field f = Fragment.class.getDeclaredField("mChildFragmentManager");
            f.setAccessible(true);
            f.set(this, null);
        }
        catch ( NoSuchFieldException e )
        {
            CrashReport.postCatchedException(new Throwable("Horoscope reporter(NoSuchFieldException) : " + e.toString()) );
        }
        catch ( IllegalAccessException e )
        {
            CrashReport.postCatchedException(new Throwable("Horoscope reporter(IllegalAccessException) : " + e.toString()));
        }
    }

    public void forwardResult(String message)
    {
        // Throws ClassCastException if the host is not a BaseActivity; getActivity is null when
        // the fragment is not attached, and the check below then skips the call.
        BaseActivity activity = (BaseActivity) getActivity();

        if (activity != null)
        {
            activity.setTitleText(message);
        }
    }
}
