/*
 * Loads native ads for one or more placements. It builds a request entity from the app key, token,
 * placements, optional size and the parent context's geo, sends it through its NativeManager, and
 * converts the server's ads into NativeAd objects for the caller's listener. Conversion copies
 * text, trackers, images, extra data and the first video, registers each ad with
 * AdPlacementManager under its placement id, and starts caching the video file in the background.
 * The two load paths differ in how a template is requested and in how a null ad list is reported.
 */
package com.talvirio.sdk.ads.nativead;

import android.content.Context;
import android.text.TextUtils;

import com.talvirio.sdk.ads.video.DownloadCallback2;
import com.talvirio.sdk.ads.video.VideoCacheTask;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.ads.listener.OnNativeAdListener;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.core.callback.RequestCallback;
import com.talvirio.sdk.core.response.ResponseEntityWrapper;
import com.talvirio.sdk.core.utils.Log;
import com.talvirio.sdk.entity.SDKNativeAd;
import com.talvirio.sdk.entity.SDKNativeAdDataEntity;
import com.talvirio.sdk.entity.SDKNativeAdImage;
import com.talvirio.sdk.entity.SDKNativeAdResponseEntity;
import com.talvirio.sdk.entity.SDKRequestEntity;
import com.talvirio.sdk.entity.SDKVideoAdEntity;
import com.talvirio.sdk.export.entity.AdSize;
import com.talvirio.sdk.export.entity.NoxEvent;
import com.talvirio.sdk.salog.SaLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeContext extends BaseContext {
    private static final String TAG = "NativeContext";
    private NativeManager nativeManager;
    private Map<String, OnNativeAdListener> nativeAdListenerMap = new HashMap<>();

    /**
     * The manager keeps this context and passes it to each NativeTask it creates.
     */
    public NativeContext(BaseContext parent, Context context) {
        super(parent, context);
        nativeManager = new NativeManager(this);
    }

    /**
     * 传入广告位，加载原生广告
     *
     * @param onNativeAdListener 监听
     * @param placements         可以填写多个广告位
     */
    public void loadNativeAd(OnNativeAdListener onNativeAdListener, String... placements) {
        // The placement ids are copied in order and loaded with no size, so the request carries no
        // width or height; passing no placements gives an empty list, which is still sent.
        List<String> placementList = new ArrayList<>();
        for (int i = 0; i < placements.length; i++) {
            placementList.add(placements[i]);
        }

        loadNativeAd(null, placementList, onNativeAdListener);
    }


    /**
     * @param adSize             加载广告的size
     * @param placements         广告位
     * @param onNativeAdListener 加载回调
     */
    public void loadNativeAd(AdSize adSize, List<String> placements,
                             final int nativeAdTemplate,
                             final OnNativeAdListener onNativeAdListener) {


        // A "start" event is logged for the whole placement list before the request is built; each
        // returned ad later logs "success" for its own placement.
        SaLog.getInstance().sendEvent(placements, "start");

        SDKRequestEntity sdkRequestEntity = new SDKRequestEntity();
        // Width and height are set only for a non-null, non-empty size; otherwise this method does
        // not set them.
        if (adSize != null && !adSize.isEmpty()) {
            sdkRequestEntity.setW(adSize.getWidth());
            sdkRequestEntity.setH(adSize.getHeight());
        }

        // these template types are requested as type 2
        int requestTemplate = nativeAdTemplate;
        // Any other template value is sent unchanged. The ads still record the caller's value, so
        // a call with template 7 sends 2, but each returned NativeAd gets templateType 7.
        if (nativeAdTemplate == 4 ||
                nativeAdTemplate == 5 ||
                nativeAdTemplate == 6 ||
                nativeAdTemplate == -1 ||
                nativeAdTemplate == 7 ||
                nativeAdTemplate == 8) {
            requestTemplate = 2;
        }


        // This path uses the initRequestEntity overload that takes a template, unlike the
        // size-only load path.
        sdkRequestEntity.initRequestEntity(context, getAppInfo().getAppkey(), placements, getAppInfo().getToken(), requestTemplate);
        sdkRequestEntity.setGeo(parentContext.getGeo());
        nativeManager.request(sdkRequestEntity, new RequestCallback<SDKNativeAdResponseEntity>() {
            @Override
            public void onSuccess(ResponseEntityWrapper<SDKNativeAdResponseEntity> responseEntityWrapper) {
                SDKNativeAdResponseEntity data = responseEntityWrapper.getData();
                List<NativeAd> ads = parseNatives2LocalsAndLoad(data);

                List<NativeAd> nativeAds = new ArrayList<>();

                // A null list, from a null body or a body without an ad list, is reported as a
                // load failure with code 1 and the wrapper's message; an empty list still reaches
                // onNativeAdLoadSuccess as an empty list.
                if (ads != null) {
                    for (NativeAd nativeAd : ads) {
                        // Each ad is tagged with a fixed source name and type, the caller's
                        // template, and the current time as its creation time.
                        nativeAd.setNetworkSourceName("Noxmobi");
                        nativeAd.setSourceType("Noxmobi");

                        nativeAd.setTemplateType(nativeAdTemplate);

                        nativeAd.setCreateTime(System.currentTimeMillis());
                        nativeAds.add(nativeAd);

                        SaLog.getInstance().sendEvent(nativeAd.getPlacementId(), "success");

                    }
                    // The listener gets a new list holding the same ad objects that were
                    // registered with AdPlacementManager during parsing.
                    if (onNativeAdListener != null) {
                        onNativeAdListener.onNativeAdLoadSuccess(nativeAds);
                    }
                } else {
                    NoxEvent adErrorHandler = new NoxEvent();
                    adErrorHandler.setCode(1);
                    adErrorHandler.setMessage(responseEntityWrapper.getMessage());
                    if (onNativeAdListener != null) {
                        onNativeAdListener.onNativeAdLoadFailed(adErrorHandler);
                    }
                }

            }

            @Override
            public void onFailure(ResponseEntityWrapper<SDKNativeAdResponseEntity> responseEntityWrapper) {
                // Request failures use the same code 1 as an empty successful body, so the
                // listener cannot tell the two apart by code.
                NoxEvent adErrorHandler = new NoxEvent();
                adErrorHandler.setCode(1);
                adErrorHandler.setMessage(responseEntityWrapper.getMessage());
                if (onNativeAdListener != null) {
                    onNativeAdListener.onNativeAdLoadFailed(adErrorHandler);
                }
            }
        });
    }

    /**
     * @param adSize             加载广告的size
     * @param placements         广告位
     * @param onNativeAdListener 加载回调
     */
    public void loadNativeAd(AdSize adSize, List<String> placements,
                             final OnNativeAdListener onNativeAdListener) {


        SaLog.getInstance().sendEvent(placements, "start");

        SDKRequestEntity sdkRequestEntity = new SDKRequestEntity();
        if (adSize != null && !adSize.isEmpty()) {
            sdkRequestEntity.setW(adSize.getWidth());
            sdkRequestEntity.setH(adSize.getHeight());
        }

        // This path sends no template, and the ads are passed on without source, template or
        // creation time being set.
        sdkRequestEntity.initRequestEntity(context, getAppInfo().getAppkey(), placements, getAppInfo().getToken());
        sdkRequestEntity.setGeo(parentContext.getGeo());
        nativeManager.request(sdkRequestEntity, new RequestCallback<SDKNativeAdResponseEntity>() {
            @Override
            public void onSuccess(ResponseEntityWrapper<SDKNativeAdResponseEntity> responseEntityWrapper) {
                SDKNativeAdResponseEntity data = responseEntityWrapper.getData();
                List<NativeAd> ads = parseNatives2LocalsAndLoad(data);

                // Unlike the template path, a null list is handed straight to
                // onNativeAdLoadSuccess, so the listener must accept null as well as an empty
                // list.
                if (ads != null && ads.size() != 0) {
                    for (NativeAd nativeAd : ads) {
                        SaLog.getInstance().sendEvent(nativeAd.getPlacementId(), "success");
                    }
                }
                if (onNativeAdListener != null) {
                    onNativeAdListener.onNativeAdLoadSuccess(ads);
                }
            }

            @Override
            public void onFailure(ResponseEntityWrapper<SDKNativeAdResponseEntity> responseEntityWrapper) {
                NoxEvent adErrorHandler = new NoxEvent();
                adErrorHandler.setCode(1);
                adErrorHandler.setMessage(responseEntityWrapper.getMessage());
                if (onNativeAdListener != null) {
                    onNativeAdListener.onNativeAdLoadFailed(adErrorHandler);
                }
            }
        });
    }

    /**
     * Returns null when the response or its ad list is null, and otherwise the converted ads in
     * server order. Each ad gets the response's bid request id, is marked not yet shown, and is
     * registered with AdPlacementManager under its placement id.
     */
    private List<NativeAd> parseNatives2LocalsAndLoad(SDKNativeAdResponseEntity nativeAdResponseEntity) {

        if (nativeAdResponseEntity == null) {
            return null;
        }
        List<SDKNativeAd> nativeAds = nativeAdResponseEntity.getNativeAds();
        if (nativeAds == null) {
            return null;
        }
        List<NativeAd> nativeAdList = new ArrayList<>();
        for (SDKNativeAd nativeAd : nativeAds) {
            NativeAd sdkAd = parseNative2Local(nativeAd);
            if (sdkAd != null) {
                sdkAd.setBidRequestId(nativeAdResponseEntity.getBidRequestId());
                sdkAd.setShowed(false);
                nativeAdList.add(sdkAd);
                AdPlacementManager.getInstance().addNativePlacementSource(sdkAd.getPlacementId(), sdkAd);
            }
        }
        return nativeAdList;
    }


    /**
     * Copies the plain fields, then fills images, extra data and video. It always returns a new
     * NativeAd, and the video step may start a background download as a side effect.
     */
    private NativeAd parseNative2Local(SDKNativeAd nativeAd) {
        NativeAd ad = new NativeAd();
        ad.setPlacementId(nativeAd.getPlacementId());
        ad.setTitle(nativeAd.getTitle());
        ad.setClicktrackers(nativeAd.getClicktrackers());
        ad.setImptrackers(nativeAd.getImptrackers());
        ad.setLinkUrl(nativeAd.getLinkUrl());
        ad.setAdType(nativeAd.getAdType());
        ad.setImpId(nativeAd.getImpid());
        fillImgsInfo(ad, nativeAd.getImgs());
        fillExtraData(ad, nativeAd.getDatas());
        fillVideoData(ad, nativeAd.getVideos());

        return ad;
    }

    private void fillExtraData(NativeAd ad, ArrayList<SDKNativeAdDataEntity> datas) {
        if (datas == null || datas.size() == 0) {
            return;
        }
        // Entries are applied in order, so when two entries share a type the later value wins.
        for (int i = 0; i < datas.size(); i++) {
            SDKNativeAdDataEntity adData = datas.get(i);
            setExtraData(ad, adData);
        }
    }


    private void setExtraData(NativeAd ad, SDKNativeAdDataEntity data) {
        // Type 2 fills the description and type 3 the rating; any other type is ignored.
        int type = data.getType();
        switch (type) {
            case 2:
                ad.setDesc(data.getValue());
                break;
            case 3:
                ad.setRating(data.getValue());
                break;
            default:
                break;
        }
    }

    /**
     * Images of type 1 supply the icon, and all other types go to the image list in server order;
     * because the icon is set only while it is still empty, [type1 A, type2 B, type1 C, type3 D]
     * gives icon A and images [B, D]. Null or empty input leaves the image list unset rather than
     * empty.
     */
    private void fillImgsInfo(NativeAd ad, ArrayList<SDKNativeAdImage> imgs) {
        if (imgs == null || imgs.size() == 0) {
            return;
        }
        ArrayList<String> urlStrs = new ArrayList<>();

        Log.info(TAG, "fillImgsInfo");
        for (int i = 0; i < imgs.size(); i++) {
            SDKNativeAdImage img = imgs.get(i);
            Log.info(TAG, "fillImgsInfo----w:" + img.getW() + "---H:" + img.getH());
            if (img.getType() == 1) {
                Log.info(TAG, "fillImgsInfo---equal");
                if (TextUtils.isEmpty(ad.getIconUrl())) {
                    Log.info(TAG, "fillImgsInfo---fillIcon");
                    ad.setIconUrl(img.getUrl());
                }
            } else {
                Log.info(TAG, "fillImgsInfo----fillimg");
                urlStrs.add(img.getUrl());
            }
        }
        ad.setImageUrls(urlStrs);
    }

    /**
     * Only the first video entry is used; its URL and size are copied even when the URL is empty,
     * but caching starts only for a non-empty URL.
     */
    private void fillVideoData(NativeAd ad, ArrayList<SDKVideoAdEntity> videos) {
        if (videos == null || videos.size() == 0) {
            return;
        }
        SDKVideoAdEntity videoAdEntity = videos.get(0);
        ad.setVideoUrl(videoAdEntity.getMediaFile());
        ad.setVideoWidth(Integer.valueOf(videoAdEntity.getMediaFileWidth()));
        ad.setVideoHeight(Integer.valueOf(videoAdEntity.getMediaFileHeight()));

        if (!TextUtils.isEmpty(videoAdEntity.getMediaFile())) {
            ArrayList arrayList = new ArrayList();
            arrayList.add(videoAdEntity.getMediaFile());
            // The cache callback does nothing, so loading does not wait for the download and the
            // listener is never told when the file is cached.
            new VideoCacheTask().execute(context, arrayList, new DownloadCallback2() {
                @Override
                public void onFinish(String videoUrl) {

                }
            });
        }
    }

}
