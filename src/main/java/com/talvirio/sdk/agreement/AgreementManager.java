package com.talvirio.sdk.agreement;

import android.content.Context;

import com.talvirio.sdk.agreement.vast.VastEntity;
import com.talvirio.sdk.agreement.vast.VastPlayerController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads VAST ads and shows them full screen. A shown ad and its listener are kept under the ad's
 * creative id, so that the player screen and its events find them, until that screen is destroyed.
 */
public class AgreementManager {
    private static AgreementManager instance;
    private final Map<String, AgreementShowListener> showListeners = new HashMap<>();
    private final Map<String, VastEntity> entities = new HashMap<>();

    public static synchronized AgreementManager getInstance() {
        if (instance == null) {
            instance = new AgreementManager();
        }
        return instance;
    }

    /** source is the VAST XML itself or the path of a file that holds it. */
    public void parseAgreementData(AgreementAdSize adSize, String source, AgreementParseListener listener) {
        String xml = source;
        if (source != null && !source.trim().startsWith("<")) {
            File file = new File(source);
            if (file.isFile()) {
                try {
                    xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                } catch (Exception e) {
                    xml = null;
                }
            }
        }
        new AgreementTask(listener).execute(adSize, xml, listener);
    }

    public void show(Context context, VastEntity entity, AgreementShowListener listener) {
        String createId = entity.getCreateId();
        synchronized (this) {
            entities.put(createId, entity);
            showListeners.put(createId, listener);
        }
        new VastPlayerController().startPlayer(context, createId);
    }

    public synchronized AgreementShowListener getShowListener(String createId) {
        return showListeners.get(createId);
    }

    public synchronized VastEntity getVastEntity(String createId) {
        return entities.get(createId);
    }

    /** Called by the player screen when it is destroyed, after it has delivered its close. */
    public synchronized void release(String createId) {
        entities.remove(createId);
        showListeners.remove(createId);
    }
}
