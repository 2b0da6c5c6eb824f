package com.galrenex.app.blesdk.bleservice;

import com.galrenex.app.blesdk.ttlv.ParseResultData;

/**
 * What DecodeTools makes of received TTLV frames: a decoded frame, or a word on why one was dropped.
 */
public interface IParseDataListener {
    void onProcessing(String msg);

    void onSuccess(ParseResultData parseResultData);
}
