/*
 * A timer task that reads the phone's call state through the splash view's context and dismisses
 * the view, passing false, once no call is in progress.
 */
package app.call.permission;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.prisanex.background.hd.module.incomingScreen.ui.CallSplashView;

import java.util.TimerTask;

public class CallStateCheckTask extends TimerTask
{
    // * ************ FIELDS ************* *
    public final CallSplashView view;

    // * ************ CONSTRUCTORS ************* *
    public CallStateCheckTask(CallSplashView view)
    {
        this.view = view;
    }

    @Override
    public void run()
    {
        final TelephonyManager manager = (TelephonyManager) view.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // IDLE means no call is ringing, active or on hold. A ringing or off-hook state leaves the
        // view as it is until a later run.
        if (manager.getCallState() == TelephonyManager.CALL_STATE_IDLE)
        {
            view.dismiss(false);
        }
    }

}
