/*
 * Encodes TTLV frames with EncodeTools and feeds the bytes back through DecodeTools.packetSlice,
 * then checks what the shared listener collected. The listener adds each decoded frame to decoded
 * and each onProcessing message to dropped. JUnit makes a new instance for every test method, so
 * both lists start empty each time. The tests cover a full round trip of every value type, a frame
 * delivered in two slices, and a frame whose checksum no longer matches.
 */
package com.galrenex.app.blesdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galrenex.app.blesdk.bleservice.IParseDataListener;
import com.galrenex.app.blesdk.ttlv.EncodeResult;
import com.galrenex.app.blesdk.ttlv.ParseResultData;
import com.galrenex.app.blesdk.ttlv.ReceiveTTLVData;
import com.galrenex.app.blesdk.ttlv.TTLVData;
import com.galrenex.app.blesdk.utils.DecodeTools;
import com.galrenex.app.blesdk.utils.EncodeTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class TtlvTest {
    private final List<ParseResultData> decoded = new ArrayList<>();
    private final List<String> dropped = new ArrayList<>();
    /**
     * Sends onProcessing messages, such as the "crc error" checked in the last test, to dropped,
     * and each finished frame to decoded.
     */
    private final IParseDataListener listener = new IParseDataListener() {
        public void onProcessing(String msg) {
            dropped.add(msg);
        }

        public void onSuccess(ParseResultData parseResultData) {
            decoded.add(parseResultData);
        }
    };

    private static TTLVData value(int id, int type, Object data) {
        return new TTLVData((short) id, (short) type, data);
    }

    @Test
    public void encodedFrameDecodesToTheSameValues() {
        ArrayList<TTLVData> members = new ArrayList<>(Arrays.asList(value(1, 2, 300L), value(2, 0, null)));
        byte[] binary = {(byte) 0xAA, (byte) 0xAA, 0x01, (byte) 0xAA, 0x55, (byte) 0xAA};
        // The asserts below show how each type decodes. Type 1 with null comes back true, and type
        // 0 with null inside the struct comes back false. Type 2 keeps -5L and 1.25 but returns
        // 2.0 as 2L. Type 3 returns the same bytes, and type 4 returns a list of ReceiveTTLVData
        // in the order the members were given.
        EncodeResult frame = EncodeTools.getInstance().startEncode((short) 0x0013, Arrays.asList(
                value(1, 1, null), value(2, 2, -5L), value(3, 2, 1.25), value(4, 3, binary), value(5, 4, members), value(6, 2, 2.0)));

        DecodeTools.getInstance().packetSlice(frame.getCmdData(), listener);

        // Using dropped as the failure message shows the decoder's reasons if the frame never
        // reached onSuccess.
        assertEquals(dropped.toString(), 1, decoded.size());
        ParseResultData result = decoded.get(0);
        assertEquals(0x0013, result.getCmd());
        // Masking with 0xFFFF compares the key as an unsigned 16-bit number, so a key of -1 must
        // come back as packet ID 65535.
        assertEquals(frame.getCmdKey() & 0xFFFF, result.getPacketID());
        Map<Integer, ReceiveTTLVData> values = result.getValueMap();
        assertEquals(true, values.get(1).getValue());
        assertEquals(-5L, values.get(2).getValue());
        assertEquals(1.25, values.get(3).getValue());
        assertArrayEquals(binary, (byte[]) values.get(4).getValue());
        List<?> struct = (List<?>) values.get(5).getValue();
        assertEquals(300L, ((ReceiveTTLVData) struct.get(0)).getValue());
        assertEquals(false, ((ReceiveTTLVData) struct.get(1)).getValue());
        assertEquals(2L, values.get(6).getValue());
    }

    @Test
    public void frameSplitOverTwoSlicesDecodesWhenWhole() {
        byte[] frame = EncodeTools.getInstance().startEncode((short) 7, Arrays.asList(value(9, 2, 42L))).getCmdData();
        // Six bytes are not a whole frame, so nothing may be delivered yet. The singleton decoder
        // has to keep them and join them with the slice passed in the next call.
        DecodeTools.getInstance().packetSlice(Arrays.copyOfRange(frame, 0, 6), listener);
        assertTrue(decoded.isEmpty());
        DecodeTools.getInstance().packetSlice(Arrays.copyOfRange(frame, 6, frame.length), listener);
        assertEquals(1, decoded.size());
        assertEquals(42L, decoded.get(0).getValueMap().get(9).getValue());
    }

    @Test
    public void wrongChecksumIsDropped() {
        byte[] frame = EncodeTools.getInstance().startEncode((short) 7, Arrays.asList(value(9, 2, 42L))).getCmdData();
        // Changing one byte inside the frame makes the checksum fail. The decoder must drop the
        // frame and report it through onProcessing rather than onSuccess.
        frame[4]++;
        DecodeTools.getInstance().packetSlice(frame, listener);
        assertTrue(decoded.isEmpty());
        assertEquals(Arrays.asList("crc error"), dropped);
    }
}
