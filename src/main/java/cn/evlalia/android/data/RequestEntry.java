/*
 * Pairs a request with the ResponseValue that parses its JSON; ApiTaskImpl later reads the parsed
 * value back from the handler.
 */
package cn.evlalia.android.data;

import cn.evlalia.android.net.request.Request;

import org.json.JSONException;

class RequestEntry {

    final Request request;
    final ResponseValue handler;

    RequestEntry(Request call, ResponseValue handler) {
        this.request = call;
        this.handler = handler;
    }

    void handle(String jsonString) throws JSONException {
        handler.parse(request, jsonString);
    }
}
