/*
 * Answers a ringing call by pressing a virtual headset button (模拟按键) on the telecom media session.
 * acceptCall obtains the active media sessions, identifying itself as the nested notification
 * listener. It looks for the session owned by the telecom service package and sends that session a
 * key down and then a key up of the headset hook key.
 */
package com.prisanex.background.hd.module.incomingScreen.callhelper.scheme;

import android.content.ComponentName;
import android.content.Context;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.view.KeyEvent;

import androidx.annotation.RequiresApi;

import app.call.scheme.impl.CallAcceptAction;

import java.util.List;

/**
 * 模拟按键
 */
public class CallSchemeAcceptHeadSetNotify implements CallAcceptAction {

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void acceptCall(Context context){
        MediaSessionManager mediaSessionManager = (MediaSessionManager) context.getApplicationContext()
                .getSystemService(Context.MEDIA_SESSION_SERVICE);
        // 以通知监听组件的身份获取活动的媒体会话
        ComponentName componentName = new ComponentName(context.getApplicationContext(),
                CallNotiReceiverService.class);
        // getActiveSessions needs the given listener component to hold notification access;
        // without it the platform throws a SecurityException.
        List<MediaController> mediaControllers = mediaSessionManager.getActiveSessions(componentName);

        for (MediaController controller : mediaControllers){
            if ("com.android.server.telecom".equals(controller.getPackageName())){
                // A full button press needs both the down and the up event. The break stops after
                // the first matching session, so the call gets exactly one press.
                controller.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
                controller.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
                break;
            }
        }
    }

    /**
     *  api>=21时候,有MediaSessionManager类管理活动的媒体会话的实例
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static class CallNotiReceiverService extends NotificationListenerService {
    }
}
