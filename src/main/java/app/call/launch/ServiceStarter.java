/*
 * Starts the incoming-call splash service with an "action" extra of 2. It is wrapped as a Runnable
 * so callers can post or schedule the start; the call used depends on the Android version.
 */
package app.call.launch;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.prisanex.background.hd.module.incomingScreen.service.AnswerCallSplashService;

public final class ServiceStarter implements Runnable
{
    public final Context context;
    public ServiceStarter(Context context)
    {
        this.context = context;
    }
    @Override
    public final void run()
    {
        final Intent intent = new Intent(context, AnswerCallSplashService.class);
        intent.putExtra("action", 2);
        // From Android O, startForegroundService is needed to start a service from the background,
        // and the service must then promote itself to the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            context.startForegroundService(intent);
        }
        else
        {
            context.startService(intent);
        }
    }
}
