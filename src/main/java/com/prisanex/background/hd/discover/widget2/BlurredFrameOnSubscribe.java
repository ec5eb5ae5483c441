/*
 * Produces one blurred, color-masked bitmap from the video view's thumbnail background for a
 * Flowable, emitting it once and then completing. Loading, blurring and masking all run on
 * whichever thread subscribes.
 */
package com.prisanex.background.hd.discover.widget2;

import android.content.Context;
import android.graphics.Bitmap;

import app.base.AppContext;
import app.storage.prefs.ImageLoader2;
import app.setting.util.FeedbackUtils;
import com.prisanex.background.hd.discover.widget.CustomVideoView;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

public final class BlurredFrameOnSubscribe implements FlowableOnSubscribe {
  public final CustomVideoView videoView;

  public BlurredFrameOnSubscribe(CustomVideoView customVideoView) {
    this.videoView = customVideoView;
  }

  @Override
  public final void subscribe(FlowableEmitter emitter) {
    Bitmap loadBitmap = ImageLoader2.Holder.INSTANCE.loadBitmap(videoView.thumbBackground, true);
    Context context = AppContext.getContext();
    FeedbackUtils.blurBitmap(context, loadBitmap, 10.0f);
    emitter.onNext(FeedbackUtils.applyColorMask(loadBitmap, "#4D000000"));
    emitter.onComplete();
  }
}
