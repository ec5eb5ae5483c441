/*
 * Tracks whether the SDK's background services should run, using one process-wide integer where 1
 * means active and 2 means stopped, starting at 1. setState accepts only those two values and acts
 * only when the value actually changes. Moving to 1 starts services through SdkGlobals. Moving to
 * 2 stops each uploader that exists, and errors are printed rather than thrown.
 */
package com.bytedance.sdk.openadsdk.core.stats;

import com.bytedance.sdk.openadsdk.core.SdkGlobals;

import java.util.concurrent.atomic.AtomicInteger;

public class ProcessState {
   private static AtomicInteger state = new AtomicInteger(1);

   public static boolean isActive() {
      return state.get() == 1;
   }

   public static void setState(int newState) {
      // Any value other than 1 or 2 is ignored, so the state can only ever hold 1 or 2.
      if (newState == 1 || newState == 2) {
         // stays false when the current state cannot be read
         boolean changed = false;

         try {
            int oldState = state.get();
            if (oldState != newState) {
               changed = true;
               state.set(newState);
            }
         } catch (Throwable e) {
            e.printStackTrace();
         }

         if (changed) {
            isActive();
            if (isActive()) {
               SdkGlobals.startServices();
            } else {
               // The event, stats and log uploaders share one try block, so a throw from one of
               // them skips the rest of that block. Monitor and track have their own blocks and
               // are still stopped.
               try {
                  if (SdkGlobals.getEventUploader() != null) {
                     SdkGlobals.getEventUploader().stop();
                  }

                  if (SdkGlobals.getStatsUploader() != null) {
                     SdkGlobals.getStatsUploader().stop();
                  }

                  if (SdkGlobals.getLogUploader() != null) {
                     SdkGlobals.getLogUploader().stop();
                  }
               } catch (Throwable e) {
                  e.printStackTrace();
               }

               try {
                  if (SdkGlobals.getMonitorUploader() != null) {
                     SdkGlobals.getMonitorUploader().stop();
                  }
               } catch (Throwable e) {
                  e.printStackTrace();
               }

               try {
                  if (SdkGlobals.getTrackUploader() != null) {
                     SdkGlobals.getTrackUploader().stop();
                  }
               } catch (Throwable e) {
                  e.printStackTrace();
               }

            }
         }
      }
   }
}
