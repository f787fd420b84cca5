package cn.evlalia.android.net.request;

import java.util.Map;

import org.json.JSONException;

/**
 * Contract used to build a call and decode its reply. The shown implementations give paths without
 * a leading slash.
 */
public interface Request {
    /**
     * Get parameters for this request
     */
    Map getParams();

    /**
     * Get http method of this request
     */
    int getMethod();

    /**
     * @return url path
     */
    String getPath();

    /**
     * @return true if Authorization is needed
     */
    boolean requiresAuth();

    /**
     * Parse the server response
     *
     * @param response network response
     * @return parsed object
     */
    public Object parse(String response) throws JSONException;
}
