/*
 * Keeps a shared list of phone-state listeners in a lazily created singleton and relays call
 * events to them.
 */
package app.call.splash;

import java.util.ArrayList;

public class PhoneStateManager {
    public static PhoneStateManager instance;
    public ArrayList<PhoneStateListener> listeners = new ArrayList<>();

    public static PhoneStateManager getInstance() {
        if (instance == null) {
            synchronized ("PhoneStateManager") {
                if (instance == null) {
                    instance = new PhoneStateManager();
                }
            }
        }
        return instance;
    }

    public static abstract class PhoneStateListener {
        public abstract void onIdle();

        public abstract void onRinging();

        public abstract void onOffhook();
    }

    /**
     * 通知所有监听器进入通话状态
     */
    public void notifyStateChanged() {

        // Only onOffhook is sent, in list order on the caller's thread. The loop re-reads size on
        // each pass, so a listener added during the loop is also notified.
        for(int i =0;i< listeners.size();++i){
                    listeners.get(i).onOffhook();

        }
    }
}
