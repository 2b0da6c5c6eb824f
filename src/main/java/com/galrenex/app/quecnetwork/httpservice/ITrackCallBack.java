/*
 * Collects the parameters of each outgoing xUtils request and the headers of its response, and
 * passes them to a ProcessResultValue supplied at construction. onRequestCreated turns the
 * query-string pairs, the body pairs and the request headers into three separate ResultValue
 * lists. afterRequest forwards the raw response header map. Each hand-off happens only when its
 * source is non-null and non-empty, so the receiver is never given an empty collection. On the
 * CommonCallback side only a successful result string is logged, and the remaining hooks do
 * nothing.
 */
package com.galrenex.app.quecnetwork.httpservice;

import android.util.Log;

import com.galrenex.app.quecnetwork.http.ResultValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.BaseParams;
import org.xutils.http.RequestParams;
import org.xutils.http.app.RequestInterceptListener;
import org.xutils.http.app.RequestTracker;
import org.xutils.http.request.UriRequest;

/**
 * Function：自定义拦截回调,供给设置给xUtils
 */
public class ITrackCallBack implements Callback.CommonCallback<String>, RequestTracker, RequestInterceptListener {

    /**
     * Receiver of the collected values; it is set once in the constructor and used by
     * onRequestCreated and afterRequest.
     */
    private ProcessResultValue requestValue;
    public ITrackCallBack(ProcessResultValue requestValue) {
        this.requestValue = requestValue;
    }

    @Override
    public void onSuccess(String result) {
        // Writes the raw result string to Logcat under the tag MyTrackCallBack without parsing it.
        Log.i("MyTrackCallBack", result);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {

    }

    @Override
    public void onCancelled(CancelledException cex) {

    }

    @Override
    public void onFinished() {


    }

    @Override
    public void onWaiting(RequestParams params) {

    }

    @Override
    public void onStart(RequestParams params) {

    }

    // 将请求的QUERY、BODY和HEADER参数交给requestValue处理
    @Override
    public void onRequestCreated(UriRequest request) {
        System.out.println("onRequestCreated--:");
        request.getRequestUri();
        RequestParams params = request.getParams();
        params.getBodyContent();
        List<KeyValue> queryStringParams = params.getQueryStringParams();
        // The query step is skipped when there are no query-string pairs, so processQuery always
        // gets at least one entry; for a request with a=1 and b=2 it receives two ResultValue
        // items in the order the params list holds them.
        if(queryStringParams!=null &&(queryStringParams.size()>0)){
            List<ResultValue> querylist = new ArrayList<>();
            for (KeyValue bean:queryStringParams) {
                System.out.println("KeyValue-queryStringParams--:"+bean.toString());
                ResultValue rv = new ResultValue(bean.key,bean.value);
                querylist.add(rv);
            }
            requestValue.processQuery(querylist);
        }
        List<KeyValue> bodyParams = params.getBodyParams();
        // Body pairs follow the same rule: a null or empty list means processBody is not called.
        if(bodyParams!=null && (bodyParams.size()>0)){
            List<ResultValue> bodylist = new ArrayList<>();
            for (KeyValue bean:bodyParams) {
                System.out.println("KeyValue-bodyParams--:"+bean.toString());
                ResultValue rv = new ResultValue(bean.key,bean.value);
                bodylist.add(rv);
            }
            requestValue.processBody(bodylist);

        }
        List<BaseParams.Header> headers = params.getHeaders();
        if(headers!=null && (headers.size()>0)){
            List<ResultValue> headerList = new ArrayList<>();
            for (BaseParams.Header bean:headers) {
                // Only the header key is printed here, whereas the query and body loops print the
                // whole pair.
                System.out.println("KeyValue-Header--:"+bean.key);
                // Values are copied together with keys, so processHeaders gets the same key-value
                // shape as the query and body lists.
                ResultValue rv = new ResultValue(bean.key,bean.value);
                headerList.add(rv);
            }
            requestValue.processHeaders(headerList);
        }


    }

    @Override
    public void onCache(UriRequest request, Object result) {

    }

    @Override
    public void onSuccess(UriRequest request, Object result) {

    }

    @Override
    public void onCancelled(UriRequest request) {

    }

    @Override
    public void onError(UriRequest request, Throwable ex, boolean isCallbackError) {

    }

    @Override
    public void onFinished(UriRequest request) {

    }

    @Override
    public void beforeRequest(UriRequest request) throws Throwable {

    }

    @Override
    public void afterRequest(UriRequest request) throws Throwable {
        // Response headers map each header name to all of its values and are passed on
        // unconverted; processResponseHeader is skipped when the map is null or empty.
        Map<String, List<String>> responseHeaders = request.getResponseHeaders();
        if(responseHeaders!=null &&(responseHeaders.size()>0)){
            requestValue.processResponseHeader(responseHeaders);
        }
    }
}
