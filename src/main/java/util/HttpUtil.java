/*
 * Sends form-encoded POST requests through one lazily created Volley queue, logging each request's
 * description and URL first. Responses and errors reach the given listeners on the main thread.
 * Each request carries the caller's tag, so requests can be cancelled by tag.
 */
package util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求：全应用共用一个Volley队列，POST表单参数，结果在主线程回调
 */
public class HttpUtil {
    private static RequestQueue queue;

    public static void request(Context context, String tag, String url, String desc,
                               final HashMap<String, String> params,
                               Response.Listener<String> listener,
                               Response.ErrorListener errorListener) {
        if (queue == null) {
            // Built from the application context, so the queue does not hold on to the first
            // caller's Activity.
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        LogUtil.e("HttpUtil", desc + " " + url);
        StringRequest request = new StringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                // The caller's map becomes the form body only when Volley sends the request, so
                // changes made to it before then are included.
                return params;
            }
        };
        // Caching is off, so every call goes to the server.
        request.setShouldCache(false);
        request.setTag(tag);
        queue.add(request);
    }
}
