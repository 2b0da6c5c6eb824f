/*
 * Reassembles framed packets from a stream of received byte chunks and decodes each one into a
 * packet ID, a command and a map of typed TTLV values. Chunks passed to packetSlice collect in the
 * singleton's one shared buffer. There any 0x55 after 0xAA is removed, and the buffer is cut into
 * frames that start with two 0xAA bytes and a big-endian 16-bit length. Each complete frame goes
 * to crcSecurity, which checks a one-byte sum, the packet ID and the command before parsePayload
 * walks the values through parseBinary, parseEnumValue and the recursive parseStruct. Each of
 * those returns the offset after what it consumed. Results and errors reach the caller only
 * through the IParseDataListener.
 */
package com.galrenex.app.blesdk.utils;

import com.galrenex.app.blesdk.bleservice.IParseDataListener;
import com.galrenex.app.blesdk.ttlv.ParseBinaryData;
import com.galrenex.app.blesdk.ttlv.ParseNumData;
import com.galrenex.app.blesdk.ttlv.ParseResultData;
import com.galrenex.app.blesdk.ttlv.ParseStructData;
import com.galrenex.app.blesdk.ttlv.ReceiveTTLVData;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance holds one receive buffer, so bytes kept back from one packetSlice call are joined
 * with the data of the next call.
 */
public class DecodeTools {
    private static DecodeTools instance = null;

    /**
     * The two-byte frame marker 0xAA 0xAA, searched for with Collections.indexOfSubList.
     */
    private List<Byte> headerSequence = null; //数据包头
    /**
     * Unescaped bytes not yet consumed as a complete frame. Between calls it holds only what was
     * kept back to be joined with the next chunk.
     */
    private List<Byte> receiveData = null;  //接收到的data

    //单例构造
    private DecodeTools() {
        headerSequence = new ArrayList<Byte>();
        headerSequence.add((byte) 0xAA);
        headerSequence.add((byte) 0xAA);

        receiveData = new ArrayList<Byte>();
    }

    /**
     * The unlocked test skips the lock once the instance exists. The second test inside the lock
     * stops two threads that both saw null from each building an instance.
     */
    public static DecodeTools getInstance() {
        if (instance == null)
            synchronized (DecodeTools.class){
                if (instance == null){
                    instance = new DecodeTools();
                }
            }
        return instance;
    }

    /**
     * 数据接收解析
     *
     * @param data
     */
    public void packetSlice(byte[] data, IParseDataListener iParseDataListener) {
        List<Byte> bytes = smallByteToObjectByte(data);
        receiveData.addAll(bytes);

        // Unescaping runs over the whole buffer, including bytes kept from earlier calls. So an
        // escape split across two chunks, 0xAA ending one and 0x55 starting the next, is still
        // removed.
        receiveData = spliceBuffer(receiveData);

        while (receiveData.size() > 0) {
            // 最小包长度
            if (receiveData.size() < 12 - 3) {
                System.out.println("数据长度不够");
                break;
            }

            int startIndex = Collections.indexOfSubList(receiveData, headerSequence);
            if (startIndex == -1 || startIndex >= receiveData.size()) {
                // With no marker, nothing here can start a frame. A trailing 0xAA may be the first
                // half of a marker that the next chunk completes, so only that byte survives.
                if (receiveData.size() >= 1) {
                    // 末尾可能是下一个包头的第一个字节,保留
                    if (receiveData.get(receiveData.size() - 1) == (byte) 0xAA) {
                        receiveData = receiveData.subList(receiveData.size() - 1, receiveData.size());
                        break;
                    } else {
                        receiveData = new ArrayList<>();
                        break;
                    }
                } else {
                    receiveData = new ArrayList<>();
                    break;
                }
            }

            // The length field sits right after the marker. Until both of its bytes arrive, the
            // buffer is trimmed to start at the marker, so the bytes before it are dropped.
            if (receiveData.size() < startIndex + 4) {
                System.out.println("数据长度不够,继续接收数据");
                receiveData = receiveData.subList(startIndex, receiveData.size());
                break;
            }

            byte[] twoBytes = new byte[2];
            twoBytes[0] = receiveData.get(startIndex + 2);
            twoBytes[1] = receiveData.get(startIndex + 3);
            // The length is unsigned big-endian and counts every byte after the length field.
            // Example: AA AA 00 05 03 00 01 00 02 gives payloadLen 5, so the frame needs 0 + 5 + 4
            // = 9 bytes and ends at index 9.
            int payloadLen = readByteArrayShort(twoBytes) & 0xFFFF;
            System.out.println("payloadLen--:" + payloadLen);
            if (receiveData.size() < startIndex + payloadLen + 4) {
                System.out.println("数据长度不够,继续接收数据");
                receiveData = receiveData.subList(startIndex, receiveData.size());
                break;
            } else {
                // A complete frame is checked and dispatched. The buffer then continues after it,
                // so several frames in one chunk are handled by this same loop.
                List<Byte> packetBuffer = receiveData.subList(startIndex, startIndex + payloadLen + 4);
                crcSecurity(packetBuffer, iParseDataListener);
                receiveData = receiveData.subList(startIndex + payloadLen + 4, receiveData.size());
            }
        }
    }

    //Object[] 转 Byte[]
    private Byte[] objectArrayToByteArray(Object[] objects) {
        // Each element must be a Byte; anything else fails with ClassCastException.
        Byte[] result = new Byte[objects.length];
        for (int i = 0; i < objects.length; i++) {
            result[i] = (Byte) objects[i];
        }
        return result;
    }

    /**
     * 检查数据包
     *
     * @param data
     */
    public void crcSecurity(List<Byte> data, IParseDataListener iParseDataListener) {
        // A frame under nine bytes lacks the packet ID or command fields read below.
        if (data.size() < 9) {
            if (iParseDataListener != null) {
                iParseDataListener.onProcessing("packet length error");
            }
            System.out.println("packet length error=");
            return;
        }
        // The checksum covers the packet ID, command and payload from index 5 on, and is compared
        // with the byte at index 4. Example: 00 01 00 02 with no payload sums to 3, so index 4
        // must be 0x03.
        List<Byte> checkedData = data.subList(5, data.size());
        byte[] bytes = objectByteToSmallByte(objectArrayToByteArray(checkedData.toArray()));
        byte computedCheck = sum_calculation(bytes, bytes.length);
        byte receivedCheck = data.get(4);
        if (computedCheck == receivedCheck) {
            byte[] twoBytes = new byte[2];
            twoBytes[0] = data.get(5);
            twoBytes[1] = data.get(6);
            // For both packet ID and command, 0 and 0xFFFF are rejected. The unsigned mask makes
            // 0xFFFF compare as 65535 rather than -1.
            int packetID = readByteArrayShort(twoBytes) & 0xFFFF;
            if (packetID == 0 || packetID == 0xFFFF) {
                if (iParseDataListener != null) {
                    iParseDataListener.onProcessing("packetID 非法");
                }
                System.out.println("=packetID 非法=");
                return;
            }
            byte[] cmdBytes = new byte[2];
            cmdBytes[0] = data.get(7);
            cmdBytes[1] = data.get(8);
            int cmd = readByteArrayShort(cmdBytes) & 0xFFFF;
            System.out.println("cmd--:" + cmd);
            if (cmd == 0 || cmd == 0xFFFF) {
                System.out.println("=cmd 非法=");
                if (iParseDataListener != null) {
                    iParseDataListener.onProcessing("cmd 非法");
                }
                return;
            }

            // A value that claims more bytes than the frame holds makes the parsers index past the
            // payload. That IndexOutOfBoundsException becomes an error callback instead of
            // reaching the caller.
            ParseResultData result;
            try {
                result = parsePayload(data);
            } catch (IndexOutOfBoundsException e) {
                if (iParseDataListener != null) {
                    iParseDataListener.onProcessing("payload format error");
                }
                System.out.println("payload format error=");
                return;
            }
            // With a null listener, a valid frame is parsed and then discarded.
            if (iParseDataListener != null) {
                iParseDataListener.onSuccess(result);
            }
        } else {
            if (iParseDataListener != null) {
                iParseDataListener.onProcessing("crc error");
            }
            System.out.println("crc error=");
        }
    }

    /**
     * Expects the whole frame from the marker on, not just the payload. It reads the ID fields at
     * fixed indices and the values from index 9.
     */
    public ParseResultData parsePayload(List<Byte> data) {
        ParseResultData result = new ParseResultData();

        byte[] twoBytes = new byte[2];
        twoBytes[0] = data.get(5);
        twoBytes[1] = data.get(6);
        // Unlike in crcSecurity, these reads are not masked, so a field of 0x8001 is stored as
        // -32767.
        int packetID = readByteArrayShort(twoBytes);

        byte[] cmdBytes = new byte[2];
        cmdBytes[0] = data.get(7);
        cmdBytes[1] = data.get(8);
        int cmd = readByteArrayShort(cmdBytes);

        result.setPacketID(packetID);
        result.setCmd(cmd);

        // A repeated TTLV id overwrites the earlier entry, so only the last value for each id is
        // kept.
        Map<Integer, ReceiveTTLVData> valueMap = new HashMap<>();

        List<Byte> payload = data.subList(9, data.size());

        if (payload.size() > 0) {
            int offset = 0;

            // Each pass consumes one head plus its value, and the helper parsers return the offset
            // just past what they read. A value ending one byte before the payload's end makes
            // payload.get(offset + 1) throw.
            while (offset < payload.size()) {
                byte[] twoBytesHead = new byte[2];
                twoBytesHead[0] = payload.get(offset);
                twoBytesHead[1] = payload.get(offset + 1);
                // The 16-bit head packs the id into its upper 13 bits and the type into the low 3.
                // Example: head 0x000A gives id 1 and type 2. The mask after the shift removes the
                // sign extension of heads at or above 0x8000.
                int ttlv_head = readByteArrayShort(twoBytesHead);
                offset = offset + 2;
                int ttlv_id = (ttlv_head >> 3) & 0x1FFF;
                int ttlv_type = ttlv_head & 0x7;

                ReceiveTTLVData ttlvData = null;

                // Types 5 to 7 have no case. They consume only their head, and nothing is stored
                // for their id.
                switch (ttlv_type) {
                    // 布尔值: 0 为 false, 1 为 true
                    case 0:
                    case 1: {
                        ttlvData = new ReceiveTTLVData(ttlv_id, ttlv_type, ttlv_type == 1);
                        valueMap.put(ttlv_id, ttlvData);
                    }
                    break;
                    // 数值
                    case 2: {
                        // Only results whose reported type name is Double or Long are stored. The
                        // offset moves past the number either way.
                        ParseNumData parseNumData = parseEnumValue(payload, offset);
                        String dataName = parseNumData.getFType().getSimpleName();
                        if ("Double".equals(dataName)) {
                            ttlvData = new ReceiveTTLVData(ttlv_id, ttlv_type, parseNumData.getData());
                            valueMap.put(ttlv_id, ttlvData);
                        } else if ("Long".equals(dataName)) {
                            ttlvData = new ReceiveTTLVData(ttlv_id, ttlv_type, parseNumData.getData());
                            valueMap.put(ttlv_id, ttlvData);
                        }
                        offset = parseNumData.getOffset();
                    }
                    break;
                    // 二进制
                    case 3: {
                        ParseBinaryData binaryData = parseBinary(payload, offset);
                        offset = binaryData.getOffset();
                        ttlvData = new ReceiveTTLVData(ttlv_id, ttlv_type, binaryData.getData());
                        valueMap.put(ttlv_id, ttlvData);
                    }
                    break;
                    // 结构体
                    case 4: {
                        ParseStructData parseStructData = parseStruct(payload, offset);
                        offset = parseStructData.getOffset();
                        ttlvData = new ReceiveTTLVData(ttlv_id, ttlv_type, parseStructData.getData());
                        valueMap.put(ttlv_id, ttlvData);
                    }
                    break;

                }

            }

        }
        result.setValueMap(valueMap);
        return result;
    }

    /**
     * A struct is a big-endian unsigned element count followed by that many TTLV elements, using
     * the top level's head layout. Nested structs recurse, and the returned offset is just after
     * the last element. A count of 0 yields an empty list and an offset two bytes on.
     */
    public ParseStructData parseStruct(List<Byte> payload, int offset) {
        byte[] twoBytes = new byte[2];
        twoBytes[0] = payload.get(offset);
        twoBytes[1] = payload.get(offset + 1);
        int eleNum = readByteArrayShort(twoBytes) & 0xFFFF;
        offset = offset + 2;

        List<ReceiveTTLVData> stcElements = new ArrayList<>();

        if (eleNum > 0) {
            // Elements of types 5 to 7 still count toward eleNum but add nothing, so the list can
            // be shorter than the count.
            do {
                eleNum--;
                byte[] twoBytesHead = new byte[2];
                twoBytesHead[0] = payload.get(offset);
                twoBytesHead[1] = payload.get(offset + 1);
                int ttlv_head = readByteArrayShort(twoBytesHead);

                offset = offset + 2;

                int ttlv_id = (ttlv_head >> 3) & 0x1FFF;

                System.out.println("ttlv_id--:"+ttlv_id);
                int ttlv_type = ttlv_head & 0x7;
                if (ttlv_type == 3) {
                    ParseBinaryData binaryData = parseBinary(payload, offset);
                    offset = binaryData.getOffset();
                    stcElements.add(new ReceiveTTLVData(ttlv_id, ttlv_type, binaryData.getData()));
                } else if (ttlv_type == 0 || ttlv_type == 1) {
                    stcElements.add(new ReceiveTTLVData(ttlv_id, ttlv_type, ttlv_type == 1));
                } else if (ttlv_type == 2) {
                    ParseNumData parseNumData = parseEnumValue(payload, offset);
                    String dataName = parseNumData.getFType().getSimpleName();
                    if ("Double".equals(dataName)) {
                        stcElements.add(new ReceiveTTLVData(ttlv_id, ttlv_type, parseNumData.getData()));
                    } else if ("Long".equals(dataName)) {
                        stcElements.add(new ReceiveTTLVData(ttlv_id, ttlv_type, parseNumData.getData()));
                    }
                    offset = parseNumData.getOffset();
                } else if (ttlv_type == 4) {
                    ParseStructData parseStructData = parseStruct(payload, offset);
                    offset = parseStructData.getOffset();
                    ReceiveTTLVData struct = new ReceiveTTLVData(ttlv_id, ttlv_type, parseStructData.getData());
                    stcElements.add(struct);
                }

            } while (eleNum > 0);
        }

        ParseStructData result = new ParseStructData();
        result.setOffset(offset);
        result.setData(stcElements);

        return result;

    }


    /**
     * 解析二进制
     *
     * @param payload
     * @param offset
     */
    public ParseBinaryData parseBinary(List<Byte> payload, int offset) {
        // Reads a two-byte unsigned length, then that many raw bytes. Example: 00 03 41 42 43 at
        // offset 0 returns the three bytes and offset 5. A length of 0 returns an empty array and
        // offset + 2.
        ParseBinaryData result = null;

        byte[] twoBytes = new byte[2];
        twoBytes[0] = payload.get(offset);
        twoBytes[1] = payload.get(offset + 1);
        int ttlv_len = readByteArrayShort(twoBytes) & 0xFFFF;

        offset = offset + 2;
        if (ttlv_len > 0) {
            List<Byte> bytes = payload.subList(offset, offset + ttlv_len);
            offset = offset + ttlv_len;
            byte[] value = objectByteToSmallByte(objectArrayToByteArray(bytes.toArray()));
            result = new ParseBinaryData();
            result.setData(value);
            result.setOffset(offset);
        } else {
            result = new ParseBinaryData();
            result.setData(new byte[0]);
            result.setOffset(offset);
        }
        return result;
    }

    //解析数据类型值数据
    public ParseNumData parseEnumValue(List<Byte> payload, int offset) {
        // The header byte holds the sign in bit 7, the number of decimal places in bits 6 to 3 (0
        // to 15), and the value length minus one in bits 2 to 0. Values therefore take 1 to 8
        // big-endian magnitude bytes.
        ParseNumData result = null;

        byte headerByte = payload.get(offset);
        offset = offset + 1;
        int negativeFlag = ((headerByte&0xFF) >>> 7);
        // The signed shift copies bit 7 into the upper bits, but the 0xF mask keeps only the four
        // decimal-place bits.
        int decimalPlaces = (headerByte >> 3) & 0xF;
        int valueLength = (headerByte & 0x7) + 1;
        List<Byte> valueBytes = payload.subList(offset, offset+valueLength);
        offset = offset+valueLength;

        List<Byte> valueList = new ArrayList<>();
        valueList.addAll(valueBytes);
        Object[] objects = valueList.toArray();
        byte[] bytesValue = objectByteToSmallByte(objectArrayToByteArray(objects));

        long enumValue = 0;

        // 高位补零到8字节,再按long读取
        byte[] paddedValue = new byte[8];
        // Right-aligning the bytes in a zeroed 8-byte array lets readLong treat shorter values as
        // unsigned big-endian magnitudes. An 8-byte value with its top bit set reads as negative.
        System.arraycopy(bytesValue, 0, paddedValue, 8 - bytesValue.length, bytesValue.length);
        enumValue = readByteArrayLong(paddedValue);
        if (negativeFlag > 0) {
            enumValue = 0 - enumValue;
        }
        // Example: header 0x91 with bytes 04 D2 means negative, 2 decimal places and length 2.
        // 0x04D2 = 1234 becomes -1234, then -1234 / 100 gives -12.34, stored as a Double. With no
        // decimal places the integer stays a Long.
        if (decimalPlaces > 0) {
            result = new ParseNumData<Double>(){};
            result.setOffset(offset);
            String valueText = String.valueOf(enumValue);
            String divisorText = String.valueOf(Math.pow(10, decimalPlaces));
            BigDecimal valueNum = new BigDecimal(valueText);
            BigDecimal divisor = new BigDecimal(divisorText);
            // Both operands are BigDecimals built from decimal strings, divided at a scale of
            // decimalPlaces with half-up rounding, so the quotient is exact to that many places
            // before the final parse.
            BigDecimal divide = valueNum.divide(divisor, decimalPlaces, BigDecimal.ROUND_HALF_UP);
            result.setData(Double.parseDouble(divide.toString()));
        }else{
            result = new ParseNumData<Long>(){};
            result.setOffset(offset);
            result.setData(enumValue);
        }
        return result;
    }

    /**
     * 去除0xAA之后的0x55转义字节
     *
     * @param bytes
     * @return
     */
    public List<Byte> spliceBuffer(List<Byte> bytes) {
        // previous takes every input byte, the dropped ones too, so AA 55 55 becomes AA 55. It
        // starts at 0, so a leading 55 is kept.
        List<Byte> arr = new ArrayList<>();
        byte previous = 0;
        for (byte s : bytes) {
            if (!(previous == (byte) 0xAA && s == 0x55)) {
                arr.add(s);
            }
            previous = s;
        }
        return arr;
    }

    /**
     * 基本类型byte[]转包装类型List<Byte>
     *
     * @param data
     * @return
     */
    private List<Byte> smallByteToObjectByte(byte[] data) {
        int length = data.length;
        List<Byte> result = new ArrayList<Byte>();
        for (int i = 0; i < length; i++) {
            // Boxing lets the buffer be searched with indexOfSubList and cut with subList.
            result.add(new Byte(data[i]));
        }
        return result;
    }

    /**
     * 包装类型Byte[] 转基本类型byte[]
     *
     * @param bytes
     * @return
     */
    private byte[] objectByteToSmallByte(Byte[] bytes) {
        byte[] result = new byte[bytes.length];
        for (int x = 0; x < bytes.length; x++) {
            result[x] = bytes[x].byteValue();
        }
        return result;
    }

    /**
     * IO字节转short
     *
     * @param data
     * @return
     */
    private int readByteArrayShort(byte[] data) {
        // Reads the first two bytes as a big-endian signed short; callers needing 0 to 65535 mask
        // with 0xFFFF. With fewer than two bytes, the EOFException is printed and 0 returned.
        int result = 0;
        ByteArrayInputStream buf = new ByteArrayInputStream(data);
        DataInputStream input = new DataInputStream(buf);
        try {
            result = input.readShort();
            input.close();
            buf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * IO字节转long
     *
     * @param data
     * @return
     */
    private long readByteArrayLong(byte[] data) {
        // Reads the first eight bytes as a big-endian signed long. Shorter input prints the
        // exception and returns 0.
        long result = 0;
        ByteArrayInputStream buf = new ByteArrayInputStream(data);
        DataInputStream input = new DataInputStream(buf);
        try {
            result = input.readLong();
            input.close();
            buf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * IO字节转int
     *
     * @param data
     * @return
     */
    private int readByteArrayInt(byte[] data) {
        // Reads the first four bytes as a big-endian signed int. Shorter input prints the
        // exception and returns 0.
        int result = 0;
        ByteArrayInputStream buf = new ByteArrayInputStream(data);
        DataInputStream input = new DataInputStream(buf);
        try {
            result = input.readInt();
            input.close();
            buf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * 计算校验和
     *
     * @param data  byte数组
     * @param len   byte数组长
     * @return
     */
    public byte sum_calculation(byte[] data, int len) {
        // Returns the low eight bits of the sum of the first len bytes; len 0 gives 0. Signed and
        // unsigned addition agree modulo 256, so no masking is needed per byte. Example: 0x80 +
        // 0x81 adds as -128 + -127 = -255, and -255 & 0xFF = 0x01, the low byte of 0x101.
        int i = 0;
        int sum = 0;
        for (i = 0; i < len; i++) {
            if (i == 0) {
                sum = data[i];
            } else {
                sum += data[i];
            }
        }
        sum = sum&0xFF;
        return (byte) sum;
    }
}
