package com.talvirio.sdk.agreement;

import android.os.AsyncTask;

import com.talvirio.sdk.agreement.utils.MaxRedirectException;
import com.talvirio.sdk.agreement.vast.VastEntity;
import com.talvirio.sdk.agreement.vast.VastParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Turns a VAST XML body into a VastEntity off the main thread, following wrapper ads, and reports
 * the result to the listener.
 */
public class AgreementTask extends AsyncTask<Object, Void, VastEntity> {
    /** The most wrappers followed for one ad, as VAST advises; a longer or looping chain fails. */
    private static final int MAX_WRAPPER_DEPTH = 5;

    private AgreementParseListener parseListener;

    public AgreementTask(AgreementParseListener parseListener) {
        this.parseListener = parseListener;
    }

    @Override
    public VastEntity doInBackground(Object[] objects) {
        try {
            // The arguments are positional: size type, XML body, listener. A wrong type fails the
            // cast and is reported as onParseFailed.
            AgreementAdSize sizeType = (AgreementAdSize) objects[0];
            String xmlBody = (String) objects[1];
            parseListener = (AgreementParseListener) objects[2];

            VastParser vastParser = new VastParser();
            // first parse
            VastEntity vastEntity = vastParser.parse(sizeType, null, xmlBody);

            // follow wrapper ads until an inline ad is reached
            int depth = 0;
            while (vastEntity.isWrapperAds()) {
                // Each pass fetches the wrapper's tag URI and parses it with the previous entity.
                // The loop ends at an inline ad, at an exception, or past MAX_WRAPPER_DEPTH wrappers.
                if (++depth > MAX_WRAPPER_DEPTH) {
                    throw new MaxRedirectException("max wrapper depth exceed");
                }
                vastEntity = vastParser.parse(sizeType, vastEntity, getVastFromUrl(new URL(vastEntity.getVastAdTagURI())));
            }
            return vastEntity;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, whether cast, network, parse or wrapper depth, becomes null.
            // onPostExecute reports null as onParseFailed.
            return null;
        }
    }

    private InputStream getVastFromUrl(URL url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        return conn.getInputStream();
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        if (parseListener != null) {
            parseListener.onParseCanceled();
        }
    }

    @Override
    public void onPostExecute(VastEntity vastEntity) {
        super.onPostExecute(vastEntity);
        if (vastEntity != null) {
            if (parseListener != null) {
                parseListener.onParseSuccess(vastEntity);
            }
        } else {
            if (parseListener != null) {
                parseListener.onParseFailed();
            }
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (parseListener != null) {
            parseListener.onStartParse();
        }
    }
}
