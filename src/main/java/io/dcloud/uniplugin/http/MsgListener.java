package io.dcloud.uniplugin.http;

import com.alibaba.fastjson.JSONObject;

/**
 * The answer of one ad server request.
 */
public interface MsgListener {
    void onError(int code, String msg);

    void onSuccess(JSONObject rdata);
}
