package lib.wallpaper.app.core.common.util.frame;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * Frame animation of the first guide page: the frames of an array resource shown one after
 * another on an ImageView, looping. GuideActivity sets context, arrayResId and duration on the
 * single instance and builds an AnimationRunner from them.
 */
public class GuideAnimation {

    private static final GuideAnimation INSTANCE = new GuideAnimation();

    public Context context;
    public int arrayResId;
    /** Time each frame shows, in milliseconds. */
    public int duration;

    public static GuideAnimation getInstance() {
        return INSTANCE;
    }

    public class AnimationRunner implements Runnable {
        private final ImageView imageView;
        private final int[] frames;
        private final int frameTime;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private int index;
        private boolean running;

        public AnimationRunner(ImageView imageView, int[] frames, int frameTime) {
            this.imageView = imageView;
            this.frames = frames;
            this.frameTime = Math.max(frameTime, 1);
        }

        public void start() {
            if (running || frames.length == 0) {
                return;
            }
            running = true;
            index = 0;
            handler.post(this);
        }

        public void stop() {
            running = false;
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (frames[index] != 0) {
                imageView.setImageResource(frames[index]);
            }
            index = (index + 1) % frames.length;
            handler.postDelayed(this, frameTime);
        }
    }
}
