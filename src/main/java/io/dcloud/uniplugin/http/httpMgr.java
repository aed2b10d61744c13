/*
 * Sends JSON requests to the ad server and turns its replies into the shared ad data. Ajax posts a
 * body to the base URL plus an endpoint name. On a background HTTP thread it then routes the reply
 * to a success callback for status "100000" or to an error callback otherwise. applyAdsInfo
 * fetches the ad configuration, builds a fresh AdsData from it, initialises it and tells AdsMgr to
 * refresh. The click, show and load counters each send a one-count report through applyReportAds.
 * That method reads the country from the loaded data, so reporting depends on an earlier
 * successful applyAdsInfo.
 */
package io.dcloud.uniplugin.http;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.uniplugin.AdsData;
import io.dcloud.uniplugin.AdsMgr;
import io.dcloud.uniplugin.SHEventListener;
import io.dcloud.uniplugin.msgdata.AdvConfig;
import io.dcloud.uniplugin.msgdata.AdvConfigCtl;
import io.dcloud.uniplugin.msgdata.AdvPollCtl;
import io.dcloud.uniplugin.msgdata.AdvPollReport;
import io.dcloud.uniplugin.utils.JSONUtil;
import io.dcloud.uniplugin.utils.util;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class httpMgr {
    private static final httpMgr ourInstance = new httpMgr();
    /**
     * Content type used for every request body.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private String mBaseUrl = "http://192.168.3.19:8091/";

    /**
     * Sent as the app key on every report; stays empty until a caller sets it.
     */
    public String mAppkey = "";  //游戏或App的appkey值
    private AdsData mAdsData = null;

    private OkHttpClient okHttpClient = new OkHttpClient();

    public static httpMgr getInstance() {
        return ourInstance;
    }

    private httpMgr() {
        // Chosen once at construction, so changing test mode afterwards does not switch servers.
        if( util.isTestModel() ){
            mBaseUrl = "http://192.168.2.19:8091/";
        }else {
            mBaseUrl = "http://service.demo-host.example:8291/";
        }
    }

    public AdsData getData(){
        return mAdsData;
    }

    /**
     * Returns at once; the callback runs later on an OkHttp worker thread, not the UI thread.
     */
    private void Ajax(String type, JSONObject data, final MsgListener callback ){
        // The system property sh.ads.url, when set, points the SDK at another ad server.
        String url = System.getProperty("sh.ads.url", mBaseUrl) + type;
        RequestBody body = RequestBody.create(JSON, data.toString());
        Request request = new Request.Builder().url(url).post(body).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AdsMgr.getInstance().debug( "Ajax => onFailure" + e.getMessage() );
                // Network failures report code 0 with the exception message.
                callback.onError(0, e.getMessage() );
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String rbody = response.body().string();
                JSONObject rData = JSONUtil.getJsonObject(rbody);
                if(rData != null){
                    String status = rData.getString("status");
                    // Only the exact string "100000" is success; any other status is parsed as the
                    // error code and also passed as the message, e.g. "200001" gives
                    // onError(200001, "200001").
                    if( status.equals("100000") ){
                        callback.onSuccess(rData);
                    }else{
                        AdsMgr.getInstance().debug("Ajax => onResponse: " + status + " Data:" + rData.toString());
                        callback.onError(Integer.parseInt(status), status);
                    }
                }else{
                    AdsMgr.getInstance().debug("Ajax => onResponse Error: " + rbody );
                    // A body that does not parse as JSON is reported with code -1.
                    callback.onError(-1, "body == null");
                }
            }
        });
    }

    //获取广告信息
    public void applyAdsInfo(String appkey, String code, final SHEventListener listener){
        JSONObject params = new JSONObject();
        params.put("code",code);
        params.put("appKey",appkey);

        // The endpoint name is appended to the base URL.
        getInstance().Ajax("getAdvNoValid", params, new MsgListener() {
            @Override
            public void onError(int code, String msg) {
                if( listener != null ) listener.onInitFail(code);
            }
            @Override
            public void onSuccess(JSONObject rdata) {
                // Replaces any earlier data outright, so each successful call resets every ad
                // list.
                mAdsData = new AdsData();

                //应用广告配置
                String tmpStr = rdata.getString("config");
                String tmpMsg= rdata.getString("message");

                mAdsData.advConfigCtl = JSONUtil.json2Bean(tmpStr , AdvConfigCtl.class);
                mAdsData.message = JSONUtil.json2Bean(tmpMsg,AdvPollCtl.class);

                //设置广告数据
                tmpStr = rdata.getString("data");
                // Keys are ad type numbers written as strings, and values are arrays of ad
                // configs; e.g. key "3" holding two entries puts a two-element list under integer
                // 3.
                Map<String, Object> data = JSONUtil.json2Map(tmpStr);

                Iterator<String> it = data.keySet().iterator(); //获得key的值
                while (it.hasNext()) {
                    String key = it.next();
                    tmpStr = String.valueOf(data.get(key));
                    List<AdvConfig> array = JSONObject.parseArray(tmpStr, AdvConfig.class);
                    int advKey = Integer.parseInt(key);
                    mAdsData.mapAds.put(advKey,array); //key-->AdsType; map--->list
                }

                //初始化广告数据
                mAdsData.InitData();
                //通知广告管理器，更新广告显示状态
                AdsMgr.getInstance().onMsgAds();

                if( listener != null ) listener.onInit();
            }
        } );

    }

    private void applyReportAds( AdvPollReport data ){
        if( data == null ){
            AdsMgr.getInstance().debug("applyReportAds => report == null");
            return;
        }
        data.setAppKey(mAppkey);
        // mAdsData is set by applyAdsInfo, so a report needs a prior successful load.
        data.setCountry(mAdsData.message.getAdvCountry());

        String tmpStr = JSONUtil.bean2Json(data);
        JSONObject dataTmp = JSONUtil.getJsonObject(tmpStr);
        JSONObject params = new JSONObject();
        // The report bean is sent wrapped under the advPollReport key.
        params.put("advPollReport",dataTmp);

        // Replies are ignored, so a failed report is neither retried nor surfaced.
        getInstance().Ajax("advPollReportNoValid", params, new MsgListener() {
            @Override
            public void onError(int code, String msg) {

            }
            @Override
            public void onSuccess(JSONObject rdata) {

            }
        } );

    }

    /**
     * Each call counts one click for the given ad id; msgShow and msgLoad do the same for shows
     * and loads.
     */
    public void msgClick( int advid ){
        AdvPollReport report = new AdvPollReport();
        report.setClickNum(1);
        report.setAdvId(advid);
        applyReportAds(report);
    }

    public void msgShow(int advid){
        AdvPollReport report = new AdvPollReport();
        report.setShowNum(1);
        report.setAdvId(advid);
        applyReportAds(report);
    }

    public void msgLoad(int advid){
        AdvPollReport report = new AdvPollReport();
        report.setPollNum(1);
        report.setAdvId(advid);
        applyReportAds(report);
    }


}
