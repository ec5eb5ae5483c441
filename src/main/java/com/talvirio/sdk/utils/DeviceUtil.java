package com.talvirio.sdk.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.talvirio.sdk.entity.SDKDeviceEntity;

import java.util.Locale;

/** The device as the ad server is told of it: screen size in pixels, system, model, language. */
public class DeviceUtil {
    public static SDKDeviceEntity getDeviceEntity(Context context) {
        SDKDeviceEntity entity = new SDKDeviceEntity();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        entity.setW(metrics.widthPixels);
        entity.setH(metrics.heightPixels);
        entity.setOs("android");
        entity.setOsv(Build.VERSION.RELEASE);
        entity.setModel(Build.MODEL);
        entity.setMake(Build.MANUFACTURER);
        entity.setLanguage(Locale.getDefault().getLanguage());
        return entity;
    }

    public static SDKDeviceEntity getDeviceInfo(Context context) {
        return getDeviceEntity(context);
    }
}
