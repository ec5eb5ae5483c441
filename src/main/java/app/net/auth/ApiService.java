package app.net.auth;

import com.prisanex.background.hd.common.bean.OssAccessToken;
import com.prisanex.background.hd.common.bean.RewardBean;
import com.prisanex.background.hd.common.bean.SearchResultResponse;
import com.prisanex.background.hd.common.bean.SearchSuggestResponse;
import com.prisanex.background.hd.common.bean.SignInTaskBean;
import com.prisanex.background.hd.common.bean.SubAvatarBean;
import com.prisanex.background.hd.common.bean.TransactionTaskBean;
import com.prisanex.background.hd._4d.model.CommentList;
import com.prisanex.background.hd._4d.model.Material;
import com.prisanex.background.hd._4d.model.PublishCommentBean;
import com.prisanex.background.hd.notice.bean.InfoNoticeResponse;
import com.prisanex.background.hd.notice.bean.SystemNoticeBean;
import com.prisanex.background.hd.common.bean.netbean.DetailWallPaperBean;
import com.prisanex.background.hd.common.bean.netbean.MainDataBean;
import com.prisanex.background.hd.discover.model.UserFollowsDramas;
import com.prisanex.background.hd.usercenter.login.bean.CheckStatusResponse;
import com.prisanex.background.hd.usercenter.login.bean.DataListResponse;

import app.net.ApiUrls;

import com.prisanex.background.hd.common.bean.IpBean;
import com.prisanex.background.hd.setting.bean.BaseResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/** The backend's endpoints (paths in ApiUrls), each a POST of a JSON body. */
public interface ApiService {
    @POST
    Call<String> post(@Url String path, @Body RequestBody body);

    @POST
    Call<DataListResponse> dataList(@Url String path, @Body RequestBody body);

    @POST
    Call<CheckStatusResponse> status(@Url String path, @Body RequestBody body);

    @POST
    Call<MainDataBean> mainData(@Url String path, @Body RequestBody body);

    @POST
    Call<CommentList> comments(@Url String path, @Body RequestBody body);

    @POST
    Call<Material> materials(@Url String path, @Body RequestBody body);

    @POST(ApiUrls.DETAIL)
    Call<DetailWallPaperBean> fetchDetail(@Body RequestBody body);

    @POST(ApiUrls.COMMENT_PUBLISH)
    Call<PublishCommentBean> publishComment(@Body RequestBody body);

    @POST
    Call<InfoNoticeResponse> infoNotices(@Url String path, @Body RequestBody body);

    @POST(ApiUrls.NOTICE_SYSTEM)
    Call<SystemNoticeBean> systemNotices(@Body RequestBody body);

    @POST(ApiUrls.FOLLOWED_DRAMAS)
    Call<UserFollowsDramas> followedDramas(@Body RequestBody body);

    @POST(ApiUrls.TASK_LIST)
    Call<SignInTaskBean> taskList(@Body RequestBody body);

    @POST(ApiUrls.LOGOUT)
    Call<String> logout(@Body RequestBody body);

    @POST(ApiUrls.DESTROY)
    Call<String> cancelUser(@Body RequestBody body);

    @POST(ApiUrls.SEARCH)
    Call<SearchResultResponse> search(@Body RequestBody body);

    @POST(ApiUrls.SEARCH)
    Call<SearchResultResponse> imageSearch(@Body RequestBody body);

    @POST
    Call<SearchResultResponse> searchAt(@Url String path, @Body RequestBody body);

    @POST(ApiUrls.CATEGORY_WALLPAPERS)
    Call<SearchResultResponse> getCategoryWallpapers(@Body RequestBody body);

    @POST(ApiUrls.SEARCH_SUGGEST)
    Call<SearchSuggestResponse> getSearchSuggestion(@Body RequestBody body);

    @POST(ApiUrls.ANIME_HISTORY)
    Call<MainDataBean> getAnimeHistory(@Body RequestBody body);

    @POST(ApiUrls.ANIME_VOTE_LIST)
    Call<MainDataBean> getAnimeVoteList(@Body RequestBody body);

    @POST(ApiUrls.ANIME_FOLLOW_AVATARS)
    Call<SubAvatarBean> getFollowAvatars(@Body RequestBody body);

    @POST(ApiUrls.TOPIC_COUNT)
    Call<String> getTopicCount(@Body RequestBody body);

    @POST(ApiUrls.TASK_REWARD)
    Call<RewardBean> receiveReward(@Body RequestBody body);

    @POST(ApiUrls.COINS_TRANSACTIONS)
    Call<TransactionTaskBean> getTransactionDetails(@Body RequestBody body);

    @POST(ApiUrls.FEEDBACK)
    Call<BaseResponse> uploadFeedback(@Body MultipartBody body);

    /** The caller's region by its IP address. */
    @POST(ApiUrls.IP_LOCATION)
    Call<IpBean> newCall(@Body RequestBody body);

    @POST(ApiUrls.OSS_TOKEN)
    Call<OssAccessToken> postOssToken(@Body RequestBody body);
}
