/*
 * A full-screen overlay shown over other apps and the lock screen while a call rings, with a muted
 * looping video, the caller's number or contact name, and answer and reject buttons. The service
 * calls show to add it to the WindowManager and start a 200 ms CallStateCheckTask poll. The number
 * comes through setIncomingNumber and the contact list through setContacts, in either order. The
 * buttons hand the call to the shared CallSchemeHolder and then dismiss. dismiss tears down the
 * video, timer and window on the main thread, then tells the FloatingViewClickListener to stop
 * playback.
 */
package com.prisanex.background.hd.module.incomingScreen.ui;

import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrilor.common.videoplayer.ui.VideoView;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.main.player.MainPageVideoController;

import app.base.AppContext;
import app.call.contact.ContactBean;
import app.call.scheme.CallSchemeHolder;
import app.call.permission.CallStateCheckTask;
import app.startup.click.ClickDebounceListener;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class CallSplashView extends RelativeLayout {
    public static final String TAG = CallSplashView.class.getSimpleName();
    public TextView numberText;
    public View answerButton;
    public View rejectButton;
    public VideoView videoView;
    public ImageView thumbImage;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public Timer timer;
    public TimerTask timerTask;
    public String incomingNumber;
    /**
     * True when a number arrived before the contact list; setContacts then resolves the name.
     */
    public boolean numberPending;
    public FloatingViewClickListener floatingViewListener;
    /**
     * Set only when acceptCall returned without throwing. AnswerCallSplashService.onDestroy reads
     * it to decide whether to restore volume.
     */
    public boolean answered;
    public CallSchemeHolder schemeHolder;
    /**
     * Guards both show and dismiss so the view is added to and removed from the window at most
     * once per showing.
     */
    public boolean isShowing;
    public ArrayList<ContactBean> contacts;

    public CallSplashView(Context context) {
        this(context, null);
    }

    public CallSplashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CallSplashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        int type;
        // From API 26, windows over other apps need TYPE_APPLICATION_OVERLAY; older releases use
        // the system error type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        // Full screen on both axes. The flags let the overlay appear over the lock screen and turn
        // the screen on, and TRANSLUCENT keeps the layout's transparent parts see-through.
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                type,
                WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_OVERSCAN,
                PixelFormat.TRANSLUCENT
        );
        //单例延迟创建
        synchronized (CallSchemeHolder.class) {
            // Checked and created under the class lock so views built at the same time share one
            // holder.
            if (CallSchemeHolder.instance == null) {
                getContext().getApplicationContext();
                CallSchemeHolder.instance = new CallSchemeHolder();
            }
            schemeHolder = CallSchemeHolder.instance;
        }
    }

    public void show() {
        try {
            if (!isShowing) {
                // If addView throws, the catch leaves isShowing false so a later show can try
                // again.
                windowManager.addView(this, layoutParams);
                isShowing = true;
                try {
                    timer = new Timer();
                    timerTask = new CallStateCheckTask(this);
                    // The first check runs after 200 ms, then every 200 ms until dismiss cancels
                    // the timer.
                    timer.schedule(timerTask, 200, 200);
                } catch (Exception e) {
                }
            }
        } catch (Throwable e) {
            isShowing = false;
        }
    }

    /**
     * Keeps only ASCII digits, e.g. "+1 (202) 555-0100" gives "12025550100"; an input with no
     * digits gives an empty string.
     */
    public final synchronized String extractDigits(String in) {
        char[] ch = in.toCharArray();
        StringBuilder out = new StringBuilder();
        for (char c : ch) {
            if (c >= '0' && c <= '9') {
                out.append(c);
            }
        }
        return out.toString();
    }

    public final void playVideo(String wallpaperVideo) {
        videoView.setVisibility(VISIBLE);
        MainPageVideoController controller = new MainPageVideoController(getContext());
        ProgressBar progressBar = controller.progressBar;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // Only hide acts: the thumbnail is removed when the controller reports it, leaving the
        // video visible.
        controller.setThumbChangeListener(new MainPageVideoController.ThumbChangeListener() {
            @Override
            public void show() {
            }

            @Override
            public void hide() {
                thumbImage.setVisibility(View.GONE);
            }
        });
        videoView.setVideoController(controller);
        videoView.setPlayRepeatType(2002);
        videoView.setUrl(wallpaperVideo);
        videoView.start();
        // Muted after start, so the overlay shows the video without sound.
        videoView.setMute(true);
    }

    public void dismiss(boolean byCancel) {
        // isShowing flips first, so a second dismiss during the delay does nothing.
        if (isShowing) {
            isShowing = false;
            io.reactivex.subscribers.DisposableSubscriber observer = new io.reactivex.subscribers.DisposableSubscriber() {
                @Override
                public void onNext(Object o) {
                    try {
                        videoView.setMute(true);
                        if (videoView.isPlaying()) {
                            videoView.pause();
                        }
                        videoView.release();
                        if (timer != null) {
                            timer.cancel();
                        }
                        if (timerTask != null) {
                            timerTask.cancel();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // In finally so the window is removed and playback stopped even when
                        // releasing the video or cancelling the timer throws.
                        try {
                            windowManager.removeView(CallSplashView.this);
                        } catch (Throwable e) {
                        }
                        if (floatingViewListener != null) {
                            floatingViewListener.stopPlayback();
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            };
            // byCancel true, used by the answer button and the service, waits 400 ms, while reject
            // passes false and closes at once. The timer fires on a computation thread and onNext
            // runs on the main thread, where views and the player must be touched.
            io.reactivex.Flowable.timer(byCancel ? 400L : 0L, TimeUnit.MILLISECONDS)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }

    public final void showContactName(String incomingNumber, String defaultName) {
        if(TextUtils.isEmpty(incomingNumber)) return;
        String nickname = defaultName;
        ContactBean found = null;
        boolean haveOne = false;

        // Takes the first contact that matches; entries that are null or have no number are
        // skipped.
        for (ContactBean info : contacts) {
            if(!(
                    TextUtils.isEmpty(incomingNumber) ||
                    info== null ||
                    TextUtils.isEmpty(info.number)
            )) {
                String contactNumber = info.number.replaceAll(" ", "");
                String incomingDigits = incomingNumber.replaceAll(" ", "");
                contactNumber = extractDigits(contactNumber);
                incomingDigits = extractDigits(incomingDigits);
                // Matches when either digit string contains the other. Example: contact "555 0100"
                // (7 digits) and incoming "+1 202 555 0100" (11 digits). The check below only
                // rejects a length gap above 4, so this pair, with a gap of 4, still matches.
                haveOne = contactNumber.contains(incomingDigits) || incomingDigits.contains(contactNumber);
                //号码长度相差超过4位则不视为同一联系人
                int lengthDiff = Math.abs(contactNumber.length() - incomingDigits.length());
                if(lengthDiff>4) {
                    haveOne = false;
                }
            }

            if (haveOne) {
                nickname = info.contactName;
                found = info;
                break;
            }
        }
        // Shows the contact's stored number and name on two lines only when a contact was found
        // and its name differs from the incoming number; otherwise it shows just the number.
        if (!TextUtils.equals(incomingNumber, nickname) && found != null) {
            numberText.setText(String.format("%s\n%s", found.number, nickname));
        } else {
            numberText.setText(incomingNumber);
        }

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        numberText = findViewById(R.id.tv_number);
        answerButton = findViewById(R.id.answer);
        rejectButton = findViewById(R.id.reject);
        videoView = findViewById(R.id.splash);
        thumbImage = findViewById(R.id.thumb);
        answerButton.setOnClickListener(new ClickDebounceListener() {
            @Override
            public void onThrottledClick(View v) {

                final CallSchemeHolder holder = schemeHolder;
                if (holder != null) {
                    try {
                        Application application = AppContext.getApp();
                        // The answer button runs acceptScheme and sets answered. The service reads
                        // answered in onDestroy to restore volume.
                        holder.acceptScheme.acceptCall(application);
                        answered = true;
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
                // The overlay waits 400 ms before teardown, whether or not accepting succeeded.
                dismiss(true);
            }
        });

        rejectButton.setOnClickListener(new ClickDebounceListener() {
            @Override
            public void onThrottledClick(View v) {
                final CallSchemeHolder holder = schemeHolder;
                if (holder != null) {
                    try {
                        Application application = AppContext.getApp();
                        // The reject button runs endScheme, then dismisses with no delay.
                        holder.endScheme.endCall(application);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                answered = false;
                dismiss(false);
            }
        });
        // Set once at inflation, before any playVideo call starts the player.
        videoView.setEnableAudioFocus(false);
    }

    public void setContacts(ArrayList<ContactBean> contacts) {
        this.contacts = contacts;
        // Covers the case where the number came first; otherwise setIncomingNumber resolves the
        // name itself.
        if(numberPending) {
            showContactName(incomingNumber, incomingNumber);
        }
    }

    public void setIncomingNickName(String incomingNickName) {
        // Shows the number and the given name on two lines without searching the contact list.
        String text = incomingNumber + "\n" + incomingNickName;
        numberText.setText(text);
    }

    public void setIncomingNumber(String incomingNumber) {
        this.incomingNumber = incomingNumber;
        // Without contacts yet, only the pending flag is set and the text is left unchanged until
        // setContacts.
        if(contacts != null) {
            showContactName(incomingNumber, incomingNumber);
        }else {
            this.numberPending = true;
        }
    }

    public void setFloatingViewClickListener(FloatingViewClickListener listener) {
        floatingViewListener = listener;
    }

    /**
     * Called at the end of every dismiss teardown; the service passes a SplashViewListener.
     */
    public interface FloatingViewClickListener {
        void stopPlayback();
    }
}
