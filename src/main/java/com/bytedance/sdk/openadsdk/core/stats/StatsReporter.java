/*
 * Reports device and app details to a server and applies the settings it returns. reportStats
 * throttles calls and hands this Runnable to a single-thread executor. run builds a JSON body,
 * encrypts it and posts it. A successful response may be decrypted, then its signed headers are
 * checked to set ProcessState, and the result is applied to the config. Failures fall back to
 * reloading the stored config. When multi-process support is on, broadcasts carry status 1 with a
 * report time or status 2. SyncReceiver copies a status-1 time into lastReportTime and reloads
 * config on status 2.
 */
package com.bytedance.sdk.openadsdk.core.stats;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bykv.vk.openvk.component.video.api.utils.DigestUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.core.EnvInfo;
import com.bytedance.sdk.openadsdk.core.SdkGlobals;
import com.bytedance.sdk.openadsdk.core.SdkInfo;
import com.bytedance.sdk.openadsdk.core.text.CoreStrings;
import com.bytedance.sdk.openadsdk.multipro.MultiProcessHelper;
import com.bytedance.sdk.openadsdk.network.NetworkManager;
import com.bytedance.sdk.openadsdk.text.KeyStrings;
import com.bytedance.sdk.openadsdk.text.RequestStrings;
import com.bytedance.sdk.openadsdk.utils.CommonUtils;
import com.bytedance.sdk.openadsdk.utils.DeviceUtils;
import com.bytedance.sdk.openadsdk.utils.StatusUtils;
import com.pgl.sys.ces.SecStrings;

import ext.component.core.base.common.util.tools.SdkUtils;
import ext.component.core.base.net.NetClient;
import ext.component.core.base.net.NetResponse;
import ext.component.core.base.net.request.BaseRequest;
import ext.component.core.base.net.request.PostRequest;
import ext.component.core.base.net.text.BodyKeys;
import ext.component.core.base.net.text.HeaderKeys;
import ext.component.core.base.net.text.ParamKeys;
import ext.component.core.base.net.text.PrefKeys;
import ext.component.core.base.utils.HashUtils;
import ext.component.core.base.utils.NetworkUtils;
import ext.identity.core.base.api.impl.IdentityProvider;

import json.model.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;

public class StatsReporter implements Runnable {
   @SuppressLint({"StaticFieldLeak"})
   private static volatile StatsReporter instance;
   /**
    * Time of the last report in milliseconds, shared by every caller in the process. It starts at
    * 0, so the first non-forced call passes the ten-minute check.
    */
   private static final AtomicLong lastReportTime = new AtomicLong(0L);
   /**
    * Becomes true after the first response is applied without error. Only setReady changes it.
    */
   private static volatile boolean ready = false;
   /**
    * Never reassigned here, so request bodies are always passed through SdkUtils.encrypt.
    */
   private static boolean encryptEnabled = true;
   private final SettingsHandler config;
   private final Context appContext;
   private final Executor executor;

   private StatsReporter(SettingsHandler config) {
      // A null argument falls back to the global settings object.
      this.config = config != null ? config : SdkGlobals.getSettings();
      this.appContext = SdkGlobals.getContext();
      // One worker thread means overlapping reports run one at a time, in the order they were
      // submitted.
      this.executor = Executors.newSingleThreadExecutor();
      // Registration failures are swallowed, which leaves this process without receiver-driven
      // syncing.
      if (MultiProcessHelper.isSupported()) {
         try {
            IntentFilter filter = new IntentFilter(CoreStrings.decode(""));
            this.appContext.registerReceiver(new SyncReceiver(), filter);
         } catch (Throwable ignored) {
         }
      }

   }

   /**
    * Uses double-checked locking on the volatile field. Only the first caller's config is used,
    * and later arguments are ignored.
    */
   public static StatsReporter getInstance(SettingsHandler config) {
      if (instance == null) {
         synchronized(StatsReporter.class) {
            if (instance == null) {
               instance = new StatsReporter(config);
            }
         }
      }

      return instance;
   }

   public void refresh() {
      StatusUtils.refresh();
   }

   /**
    * Does nothing when the device id is null or empty, and any exception is swallowed.
    */
   public void reportStats(boolean force) {
      try {
         if (this.isDeviceIdEmpty()) {
            return;
         }

         long now = System.currentTimeMillis();
         // unless forced, report at most once every ten minutes
         if (force || now - lastReportTime.get() >= 600000L) {
            // The time is recorded before the request runs, so a failed request still blocks
            // non-forced retries. For example, a call 300000 ms later falls short of 600000 and is
            // skipped.
            lastReportTime.set(now);
            if (MultiProcessHelper.isSupported()) {
               // Sends the new time out as a status-1 broadcast.
               sendTimeBroadcast(now);
            }

            this.executor.execute(this);
            return;
         }
      } catch (Throwable ignored) {
         SecStrings.decode("");
         SecStrings.decode("");
      }

   }

   @Override
   public void run() {
      // With no network no request is made, and the stored config is reloaded instead.
      if (!NetworkUtils.isNetworkAvailable(this.appContext)) {
         try {
            this.config.reload();
         } catch (Throwable ignored) {
         }

      } else {
         // Checked again on the worker thread. Returning here also skips the refresh() call at the
         // end.
         if (this.isDeviceIdEmpty()) {
            return;
         }

         RequestStrings.decode("");
         RequestStrings.decode("");
         JsonObject body = this.buildRequestBody();
         PostRequest requestCall = NetworkManager.getInstance().getClient().newPostRequest();
         requestCall.url = CommonUtils.buildUrl(RequestStrings.decode(""));
         String headerKey = RequestStrings.decode("");
         String headerValue = CommonUtils.getHeaderValue();
         requestCall.headers.put(headerKey, headerValue);
         // The body actually sent is the string form of the encrypted JSON object.
         requestCall.setBody(this.encryptIfNeeded(body).toString());
         requestCall.enqueue(new NetClient.Callback() {
            @Override
            public void onFailure(BaseRequest call, IOException ex) {
               try {
                  getConfig(StatsReporter.this).reload();
               } catch (Throwable ignored) {
               }

            }

            @Override
            public void onResponse(BaseRequest call, NetResponse response) {
               // Responses that failed, have an empty body, or do not parse as JSON all fall
               // through to the reload at the end.
               if (response != null && response.isSuccess && !TextUtils.isEmpty(response.body)) {
                  JsonObject respJson = null;
                  String encryptedPayload = null;

                  try {
                     respJson = new JsonObject(response.body);
                  } catch (JSONException e) {
                     e.printStackTrace();
                  }

                  if (respJson != null) {
                     // When this field equals 3, the decrypted payload replaces respJson. If
                     // decryption gives an empty string or bad JSON, the outer object is kept.
                     // encryptedPayload stays null unless the field is 3.
                     if (respJson.optInt(AdSlot.decodeString(""), -1) == 3) {
                        encryptedPayload = respJson.optString(AdSlot.decodeString(""));
                        encryptedPayload = SdkUtils.decrypt(encryptedPayload);
                        if (!TextUtils.isEmpty(encryptedPayload)) {
                           try {
                              respJson = new JsonObject(encryptedPayload);
                           } catch (Throwable ignored) {
                              AdSlot.decodeString("");
                              AdSlot.decodeString("");
                           }
                        }
                     }

                     try {
                        // Runs before the settings are applied. A null payload makes
                        // processCheckResult set state 1.
                        StatsReporter.delegateCheck(StatsReporter.this, encryptedPayload, response.headers);
                     } catch (Throwable ignored) {
                     }

                     try {
                        // If apply throws, ready keeps its previous value.
                        getConfig(StatsReporter.this).apply(respJson);
                        if (!StatsReporter.isReady()) {
                           StatsReporter.setReady(true);
                        }
                     } catch (Throwable ignored) {
                     }

                     if (MultiProcessHelper.isSupported()) {
                        // Sends status 2 after the new settings have been applied here.
                        StatsReporter.sendResetBroadcast();
                     }

                     // Returning here skips the fallback reload below.
                     return;
                  }
               }

               try {
                  getConfig(StatsReporter.this).reload();
               } catch (Throwable ignored) {
               }

            }
         });
      }

      refresh();
   }

   private JsonObject encryptIfNeeded(JsonObject json) {
      return !encryptEnabled ? json : SdkUtils.encrypt(json);
   }

   @NonNull
   private JsonObject buildRequestBody() {
      // Common parameters are added first. Any exception later on stops filling the body but still
      // returns it, so the server may get a partial body.
      JsonObject body = new JsonObject();
      CommonUtils.putCommonParams(body, true);

      try {
         int appId = SdkInfo.getInstance().getAppId();
         BodyKeys.decode("");
         BodyKeys.decode("");
         SdkGlobals.getSettings().prepare();
         body.put(BodyKeys.decode(""), Build.MODEL);
         body.put(BodyKeys.decode(""), CommonUtils.getOsInfo());
         SdkSettings settings = SdkGlobals.getSettings();
         // The identity token and device info are added only when settings enable them.
         if (settings.isEnabled(BodyKeys.decode(""))) {
            body.put(ParamKeys.decode(""), IdentityProvider.getInstance().getToken());
         }

         body.put(BodyKeys.decode(""), appId);
         body.put(BodyKeys.decode(""), SdkInfo.getInstance().getAppName());
         body.put(BodyKeys.decode(""), SdkInfo.getInstance().getExtraInfo());
         BodyKeys.decode("");
         BodyKeys.decode("");
         SdkInfo.getInstance().getAppName();
         if (settings.isEnabled(BodyKeys.decode(""))) {
            body.put(ParamKeys.decode(""), DeviceUtils.getDeviceInfo());
         }

         body.put(BodyKeys.decode(""), NetworkUtils.getNetworkType(this.appContext));
         body.put(BodyKeys.decode(""), 1);
         body.put(BodyKeys.decode(""), 1);
         body.put(BodyKeys.decode(""), String.valueOf(Build.VERSION.RELEASE));
         body.put(BodyKeys.decode(""), BodyKeys.decode(""));
         body.put(BodyKeys.decode(""), EnvInfo.getBuildInfo());
         body.put(BodyKeys.decode(""), CommonUtils.getSdkInfo());
         body.put(BodyKeys.decode(""), CommonUtils.getDeviceTag());
         boolean checkPassed = CommonUtils.checkDevice(this.appContext, CommonUtils.getDeviceTag());
         BodyKeys.decode("");
         BodyKeys.decode("");
         // A passing device check is sent as 1 and a failing one as 2.
         body.put(BodyKeys.decode(""), !checkPassed ? 2 : 1);
         body.put(BodyKeys.decode(""), CommonUtils.getRomInfo());
         body.put(BodyKeys.decode(""), Build.MANUFACTURER);
         body.put(BodyKeys.decode(""), EnvInfo.getAppInfo(this.appContext));
         if (SdkInfo.getInstance() != null && SdkInfo.getInstance().getDeviceId() != null) {
            body.put(ParamKeys.decode(""), SdkInfo.getInstance().getDeviceId());
         }

         // Seconds rather than milliseconds, so 5000 ms gives 5.
         long timestamp = System.currentTimeMillis() / 1000L;
         body.put(BodyKeys.decode(""), timestamp);
         String checkRaw = "";
         if (SdkInfo.getInstance() != null && SdkInfo.getInstance().getDeviceId() != null) {
            // The device id, the seconds value and a fixed suffix are joined and hashed. The input
            // stays empty when there is no device id.
            checkRaw = SdkInfo.getInstance().getDeviceId().concat(String.valueOf(timestamp)).concat(ParamKeys.decode(""));
         }

         body.put(BodyKeys.decode(""), HashUtils.hash(checkRaw));
         body.put(BodyKeys.decode(""), getStoredKey(this.appContext));
         body.put(ParamKeys.decode(""), getCachedFlag(this.appContext));
         body.put(ParamKeys.decode(""), StatusUtils.getStatus());
         body.put(ParamKeys.decode(""), StatusUtils.getExtraStatus());
         body.put(ParamKeys.decode(""), ParamKeys.decode(""));
      } catch (Exception ignored) {
      }

      return body;
   }

   /**
    * True for both null and empty device ids.
    */
   private boolean isDeviceIdEmpty() {
      return TextUtils.isEmpty(SdkInfo.getInstance().getDeviceId());
   }

   /**
    * Deletes one preference file found under the app's data directory. Any exception ends the
    * method silently.
    */
   public static void clearLegacyFiles() {
      // the loop body runs once; a missing file ends it through the counter
      int state = -49;

      while(state <= 23) {
         try {
            Context context = SdkGlobals.getContext();
            File dataDir;
            if (Build.VERSION.SDK_INT >= 24) {
               dataDir = context.getDataDir();
            } else {
               // Before API 24 there is no getDataDir, so the data directory is taken as the
               // grandparent of a database path.
               dataDir = context.getDatabasePath(AdSlot.decodeString(""));
               dataDir = dataDir.getParentFile().getParentFile();
            }

            File preferenceDir = new File(dataDir, AdSlot.decodeString(""));
            File prefFile = new File(preferenceDir, AdSlot.decodeString(""));
            if (!prefFile.exists()) {
               state = 99;
            } else {
               if (prefFile.isFile()) {
                  // The file name with the decoded suffix removed is used as the preferences name.
                  String prefName = prefFile.getName().replace(AdSlot.decodeString(""), "");
                  if (Build.VERSION.SDK_INT >= 24) {
                     context.deleteSharedPreferences(prefName);
                  } else {
                     // Older APIs have no deleteSharedPreferences, so the values are cleared first
                     // and then the file is deleted.
                     SharedPreferences prefs = context.getSharedPreferences(prefName, 0);
                     prefs.edit().clear().apply();
                     SdkUtils.deleteFile(prefFile);
                  }
               }

               return;
            }
         } catch (Throwable ignored) {
            return;
         }
      }

   }

   /**
    * Returns false only when a context is given and neither int key is stored. Integer.MIN_VALUE
    * marks an absent key, and a null context returns true.
    */
   private static boolean hasPrefs(Context context) {
      if (context != null) {
         SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
         int primaryValue = prefs.getInt(KeyStrings.decode(""), Integer.MIN_VALUE);
         int secondaryValue = prefs.getInt(KeyStrings.decode(""), Integer.MIN_VALUE);
         if (primaryValue == Integer.MIN_VALUE && secondaryValue == Integer.MIN_VALUE) {
            return false;
         }
      }

      return true;
   }

   public static boolean isReady() {
      return ready;
   }

   /**
    * Returns the value just assigned.
    */
   public static boolean setReady(boolean ready) {
      return StatsReporter.ready = ready;
   }

   public static AtomicLong getLastReportTime() {
      return lastReportTime;
   }

   /**
    * Status 2 in the extras is what SyncReceiver reacts to by reloading config.
    */
   public static void sendResetBroadcast() {
      if (SdkGlobals.getContext() != null) {
         try {
            Intent intent = new Intent();
            intent.setAction(CoreStrings.decode(""));
            intent.putExtra(CoreStrings.decode(""), 2);
            SdkGlobals.getContext().sendBroadcast(intent);
         } catch (Throwable ignored) {
         }
      }

   }

   public static void sendTimeBroadcast(long time) {
      // Times of zero or below are not sent, matching the receiver, which also drops non-positive
      // times.
      if (time > 0L) {
         if (SdkGlobals.getContext() != null) {
            try {
               Intent intent = new Intent();
               intent.setAction(CoreStrings.decode(""));
               intent.putExtra(CoreStrings.decode(""), 1);
               intent.putExtra(CoreStrings.decode(""), time);
               SdkGlobals.getContext().sendBroadcast(intent);
            } catch (Throwable ignored) {
            }
         }

      }
   }

   /**
    * Returns "" when the context is null or the key is absent.
    */
   public static String getStoredKey(Context context) {
      if (context != null) {
         SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
         return prefs.getString(SdkSettings.PREF_KEY, "");
      } else {
         return "";
      }
   }

   /**
    * Returns -2 when there is no context or neither int checked by hasPrefs is stored. Returns -1
    * when this key itself is absent.
    */
   public static int getCachedFlag(Context context) {
      if (context != null && hasPrefs(context)) {
         SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
         return prefs.getInt(PrefKeys.decode(""), -1);
      } else {
         return -2;
      }
   }

   /**
    * A static bridge so the anonymous callback can reach the private instance method.
    */
   public static void delegateCheck(StatsReporter reporter, String data, Map header) {
      reporter.processCheckResult(data, header);
   }

   public static SettingsHandler getConfig(StatsReporter reporter) {
      return reporter.config;
   }

   /**
    * The flag defaults to 1. Header values are read only when both the payload and the headers
    * exist. The digest of payload, flag and timestamp must match the sign header, ignoring case.
    * For example, payload "abc" with flag 2 and timestamp 10 is digested as "abc210", and a
    * mismatch resets the flag to 1.
    */
   private void processCheckResult(String data, Map<String, String> headers) {
      int state;
      try {
         int flag = 1;
         if (!TextUtils.isEmpty(data) && headers != null) {
            flag = Integer.valueOf(headers.get(HeaderKeys.decode("")));
            long timestamp = Long.valueOf(headers.get(HeaderKeys.decode("")));
            String expectedSign = headers.get(HeaderKeys.decode(""));
            String actualSign = DigestUtils.digest(data + flag + timestamp);
            if (actualSign == null || !actualSign.equalsIgnoreCase(expectedSign)) {
               flag = 1;
            }
         }

         state = flag;
      } catch (Throwable ignored) {
         // A missing or non-numeric header makes valueOf throw, which lands here with state 1.
         state = 1;
      }

      // Only a verified flag of 2 stops the uploaders. Values other than 1 or 2 are ignored by
      // setState.
      ProcessState.setState(state);
   }

   public class SyncReceiver extends BroadcastReceiver {
      private SyncReceiver() {
      }

      @Override
      public void onReceive(Context context, Intent intent) {
         if (intent != null) {
            // An absent status reads as -1. Status 1 syncs the time, status 2 reloads config, and
            // any other value does nothing.
            int status = intent.getIntExtra(KeyStrings.decode(""), -1);
            if (status == 1) {
               long time = intent.getLongExtra(KeyStrings.decode(""), -1L);
               if (time > 0L) {
                  StatsReporter.getLastReportTime().set(time);
               }
            } else {
               try {
                  if (status == 2 && StatsReporter.getConfig(StatsReporter.this) != null) {
                     StatsReporter.getConfig(StatsReporter.this).reload();
                  }
               } catch (Throwable ignored) {
               }
            }
         }

      }
   }
}
