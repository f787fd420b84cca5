/*
 * Pairs a request with the ResponseValue that parses its JSON; ApiTaskImpl later reads the parsed
 * value back from the handler.
 */
package cn.evlalia.android.data;

import cn.evlalia.android.net.request.ApiRequest2;

import org.json.JSONException;

class RequestEntry {

    final ApiRequest2 request;
    final ResponseValue handler;

    RequestEntry(ApiRequest2 call, ResponseValue handler) {
        this.request = call;
        this.handler = handler;
    }

    void handle(String jsonString) throws JSONException {
        handler.parse(request, jsonString);
    }
}
