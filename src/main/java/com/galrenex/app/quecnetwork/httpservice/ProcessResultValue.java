/*
 * Receives what ITrackCallBack gathers: query, body and header pairs as ResultValue lists, and
 * response headers as a name-to-values map.
 */
package com.galrenex.app.quecnetwork.httpservice;

import com.galrenex.app.quecnetwork.http.ResultValue;

import java.util.List;
import java.util.Map;

public interface ProcessResultValue {
    void  processQuery(List<ResultValue>list);
    void processBody(List<ResultValue> list);
    void processHeaders(List<ResultValue>headerList);
    void processResponseHeader(Map<String, List<String>> response);

}
