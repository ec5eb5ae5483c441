/*
 * Exception built from a JSON error object, taking its message from "message" and its numeric
 * errorCode from "code".
 */
package com.ralrilor.app.common.download.client;

import androidx.annotation.NonNull;

import app.util.BundleUtils;

import org.json.JSONObject;

import org.json.JSONException;

public class AriaException extends Exception {

    public final int errorCode;

    public AriaException(@NonNull JSONObject jsonObject) throws JSONException {
        // getString and getInt throw JSONException when their key is absent, so a malformed object
        // fails construction.
        super(jsonObject.getString("message"));
        errorCode = jsonObject.getInt("code");
    }

    @Override
    @NonNull
    public String toString() {
        return BundleUtils.withPrefix("AriaException #").append(errorCode).append(": ").append(getMessage()).toString();
    }

}
