/*
 * Builds outgoing BLE command frames from a list of TTLV entries. startEncode has
 * encodePayloadToBuffer serialize the entries, puts them in a frame with a length, a packet id and
 * the command, stores a checksum, then passes the frame to garbleBuffer, which inserts 0x55 after
 * some 0xAA pairs. An entry is either a bare 2-byte id or a 2-byte header followed by a value
 * chosen by its type: nothing for 0 and 1, a signed scaled number for 2, length-prefixed bytes for
 * 3, and a nested list for 4. The single shared instance keeps one packet counter across all
 * calls.
 */
package com.galrenex.app.blesdk.utils;

import com.galrenex.app.blesdk.ttlv.DoubleNeedValue;
import com.galrenex.app.blesdk.ttlv.EncodeResult;
import com.galrenex.app.blesdk.ttlv.TTLVData;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class EncodeTools
{
    private static EncodeTools instance = null;

    private EncodeTools() {}

    /**
     * Creates the single instance lazily, checking for null both before and inside a lock on the
     * class.
     */
    public static EncodeTools getInstance()
    {
        if (instance == null)
        {
            synchronized (EncodeTools.class)
            {
                if (instance == null)
                {
                    instance = new EncodeTools();
                }
            }
        }
        return instance;
    }


    /**
     * Last packet id handed out by getSerialNum. It starts at 0, so the first frame gets id 1.
     */
    private short packetID = 0;

    /**
     * Returns the escaped frame and a key that packs cmd into the upper 16 bits alongside the
     * packet id. Example: an empty payload gives a 9-byte frame before escaping, with length field
     * 5.
     */
    public EncodeResult startEncode(short cmd, List<TTLVData> payloads)
    {
        EncodeResult result = new EncodeResult();

        byte[] payload = encodePayloadToBuffer(payloads);

        // Frame layout is 0xAA 0xAA, a 2-byte big-endian length, a checksum, a 2-byte packet id, a
        // 2-byte cmd, then the payload.
        int length = 9 + payload.length;

        byte[] cmdData = new byte[length];

        cmdData[0] = (byte) 0xAA;
        cmdData[1] = (byte) 0xAA;

        // The length counts the bytes from the checksum to the end: 1 checksum, 2 packet id, 2
        // cmd, then the payload. A 3-byte payload gives 8, written as 0x00 0x08.
        int lengthField = 5 + payload.length;
        cmdData[2] = (byte) ((lengthField >> 8) & 0xFF);
        cmdData[3] = (byte) (lengthField & 0xFF);


        // Each call advances the shared counter, so consecutive frames carry different ids.
        short packetId = getSerialNum();
        cmdData[5] = (byte)((packetId >> 8) &0xff);
        cmdData[6] = (byte)(packetId &0xff);
        cmdData[7] = (byte)((cmd >> 8)&0xff);
        cmdData[8] = (byte)(cmd & 0xff);

        if (payload.length > 0)
        {
            for (int i = 0; i < payload.length; i++)
            {
                cmdData[9 + i] = payload[i];
            }
        }

        // The checksum covers only the packet id, cmd and payload. It excludes the marker, the
        // length and the checksum slot itself, which is still 0 at this point.
        byte[] validArray = Arrays.copyOfRange(cmdData,5,cmdData.length);

        cmdData[4] = sum_calculation(validArray, validArray.length);

        // Escaping runs after the checksum is stored, so the checksum is over the unescaped bytes.
        byte[] data = garbleBuffer(cmdData);

        int cmdKey = (cmd << 16) | packetId;

        result.setCmdKey(cmdKey);
        result.setCmdData(data);
        return result;
    }

    /**
     * Works on a copy, so the caller's array is left unchanged. Starting at index 2 keeps the
     * leading 0xAA 0xAA marker intact, and the loop bound is read again on each pass as insertions
     * grow the list.
     */
    public  byte[] garbleBuffer(byte data[])
    {
        int count;
        byte[] bytes = Arrays.copyOfRange(data, 0, data.length);
        List<Byte> arr = smallByteToObjectByte(bytes);

        // escape 0xAA 0x55 and 0xAA 0xAA after the header by inserting 0x55
        for (count = 2; count < arr.size() - 1; count++) {
            // Example: AA 55 becomes AA 55 55, and AA AA becomes AA 55 AA. The extra count++ steps
            // onto the inserted 0x55, so the new byte is not tested as the start of a pair.
            if ((arr.get(count) == (byte) 0xAA && arr.get(count + 1) == (byte) 0x55) ||
                    (arr.get(count) == (byte) 0xAA && arr.get(count + 1) == (byte) 0xAA)) {
                arr.add(count + 1, new Byte((byte) 0x55));
                count++;
            }
        }

        Byte[] objects = objectArrayToByteArray(arr.toArray());

        return objectByteToSmallByte(objects);
    }


    /**
     * Adds the first length bytes and keeps the low 8 bits. A length of 0 gives 0.
     */
    public byte sum_calculation(byte[] data , int length)
    {
        int sum = 0;
        for (int i = 0; i < length; i++) {
            if (i == 0) {
                // Starting the sum from data[0] gives the same total as adding it to 0. The bytes
                // are added as signed values, which leaves the low 8 bits unchanged.
                sum = data[i];
                continue;
            }
            sum += data[i];
        }
        return (byte)(sum & 0xFF);
    }



    /**
     * Pre-increments the shared counter. If it has come round to 0 it is set to 1, so 0 is never
     * returned.
     */
    public short getSerialNum()
    {
        packetID++;

        if (packetID == 0 || packetID >= 0xFFFF) {
            packetID = 1;
        }

        return packetID;
    }

    /**
     * Concatenates the entries in list order. An entry with ttlv false contributes only its id as
     * two big-endian bytes. A TTLV entry whose type is outside 0 to 4 adds no bytes, not even a
     * header. An empty list gives an empty array.
     */
    public byte[] encodePayloadToBuffer(List<TTLVData> payloads)
    {
        List<Byte> buf = new ArrayList<>();

        byte[] result = null;

        for(int i = 0 ; i < payloads.size() ; i ++)
        {
            TTLVData obj = payloads.get(i);
            if(!obj.ttlv)
            {
                byte[] byteByShort = getByteByShort(obj.id);
                buf.addAll(smallByteToObjectByte(byteByShort));
            }else
            {
                short ttlv_id = obj.id;
                short ttlv_type = obj.type;
                // The id fills the upper 13 bits and the type the lower 3.
                short ttlv_header = (short)(((ttlv_id << 3) & 0xFFF8) + (ttlv_type & 7));

                // Example: id 5 with type 2 gives (5 << 3) + 2 = 42, written as 0x00 0x2A.
                byte[] headerBytes = getByteByShort(ttlv_header);

                List<Byte> headerBuf = smallByteToObjectByte(headerBytes);



                if(obj.type == 3)
                {
                    Byte[] valueObjects = encodeBinary(obj);
                    byte[] valueBytes = objectByteToSmallByte(valueObjects);
                    buf.addAll(headerBuf);
                    buf.addAll(smallByteToObjectByte(valueBytes));
                }else if(obj.type == 0 || obj.type == 1)
                {
                    buf.addAll(headerBuf);
                }else if(obj.type == 2)
                {
                    Byte[] valueObjects = encodeEnumValue(obj);
                    byte[] valueBytes = objectByteToSmallByte(valueObjects);
                    buf.addAll(headerBuf);
                    buf.addAll(smallByteToObjectByte(valueBytes));
                }else if(obj.type == 4)
                {
                    // A struct writes its own header, which is why headerBuf is not added in this
                    // branch.
                    buf.addAll(encodeStructPayload(obj));
                }

            }
        }

        Object[] objects = buf.toArray();
        Byte[] bytes = objectArrayToByteArray(objects);
        result = objectByteToSmallByte(bytes);

        return result;
    }

    /**
     * Writes the struct header, a 2-byte count of child entries, then each child under the same
     * type rules, recursing for type 4. Data whose class is not exactly ArrayList, matched by
     * simple name, is treated as empty and gives the header plus a count of 0. The count includes
     * children with ttlv false, yet those children write nothing here.
     */
    private List<Byte> encodeStructPayload(TTLVData obj)
    {
        List<Byte> buf = new ArrayList<>();
        List<TTLVData> payloads = null;
        if(obj.getData().getClass().getSimpleName().equals("ArrayList"))
        {
            payloads = (List<TTLVData>) obj.getData();
        }else
        {
            payloads = new ArrayList<>();
        }

        short ttlv_id = obj.id;
        short ttlv_type = obj.type;
        short ttlv_header = (short)(((ttlv_id << 3) & 0xFFF8) + (ttlv_type & 7));

        byte[] headerBytes = getByteByShort(ttlv_header);
        List<Byte> headerBuf = smallByteToObjectByte(headerBytes);
        buf.addAll(headerBuf);

        byte[] byteByShort = getByteByShort(payloads.size());
        buf.addAll(smallByteToObjectByte(byteByShort));

        for(int i = 0 ; i < payloads.size() ; i ++)
        {
            TTLVData objSec = payloads.get(i);
            if(objSec.ttlv)
            {
                short ttlv_id_sec = objSec.id;
                short ttlv_type_sec = objSec.type;
                short ttlv_header_sec = (short)(((ttlv_id_sec << 3) & 0xFFF8) + (ttlv_type_sec & 7));

                byte[] headerBytesSec = getByteByShort(ttlv_header_sec);
                List<Byte> headerBufSec = smallByteToObjectByte(headerBytesSec);

                if(objSec.type == 3)
                {
                    Byte[] valueObjects = encodeBinary(objSec);
                    byte[] valueBytes = objectByteToSmallByte(valueObjects);
                    buf.addAll(headerBufSec);
                    buf.addAll(smallByteToObjectByte(valueBytes));
                }else if(objSec.type == 0 || objSec.type == 1)
                {
                    buf.addAll(headerBufSec);
                }else if(objSec.type == 2)
                {
                    Byte[] valueObjects = encodeEnumValue(objSec);
                    byte[] valueBytes = objectByteToSmallByte(valueObjects);
                    buf.addAll(headerBufSec);
                    buf.addAll(smallByteToObjectByte(valueBytes));
                }else if(objSec.type == 4)
                {
                    buf.addAll(encodeStructPayload(objSec));
                }

            }
        }
        return buf;
    }


    /**
     * Writes the low 16 bits big-endian, so values above 0xFFFF are truncated. Returns null if the
     * write throws.
     */
    private byte[] getByteByShort(int value)
    {
        byte[] result = null;

        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buf);
        try
        {
            out.writeShort(value);
            result = buf.toByteArray();

            out.close();
            buf.close();
        } catch (IOException e)
        {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * DataOutputStream.writeLong always yields 8 big-endian bytes. The result is null only if the
     * write throws.
     */
    private  byte[] getByteByLong(long value)
    {
        byte[] result = null;

        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buf);
        try
        {
            out.writeLong(value);
            result = buf.toByteArray();

            out.close();
            buf.close();

        } catch (IOException e)
        {
            e.printStackTrace();
        }

        return result;

    }



    /**
     * Writes a 2-byte big-endian length followed by the raw bytes. Example: {1, 2, 3} gives 00 03
     * 01 02 03. Data of any type other than byte[] throws.
     */
    private Byte[] encodeBinary(TTLVData obj)
    {
        Byte[] result = null;
        if(obj.getData().getClass().getSimpleName().equals("byte[]"))
        {
            byte[] useData = (byte[]) obj.getData();


            byte[] byteByShort = getByteByShort(useData.length);
            List<Byte> mList = new ArrayList<>();
            mList.addAll(smallByteToObjectByte(byteByShort));
            mList.addAll(smallByteToObjectByte(useData));

            Object[] objects = mList.toArray();

            result = objectArrayToByteArray(objects);

        }else
        {
            throw new IllegalArgumentException("Illegal data parameter type");
        }


        return result;
    }

    /**
     * Casts each element to Byte. Any element of another type throws ClassCastException.
     */
    private Byte[] objectArrayToByteArray(Object[] objects)
    {
        Byte[] converted = new Byte[objects.length];

        for (int i = 0 ; i < objects.length ; i ++)
        {
            converted[i] = (Byte) objects[i];
        }

        return converted;
    }

    private List<Byte> smallByteToObjectByte(byte[] useData)
    {
        int length = useData.length;

        List<Byte> result = new ArrayList<>();

        for(int i = 0 ; i < length ; i ++)
        {
            result.add(new Byte(useData[i]));
        }

        return result;
    }

    /**
     * Unboxes each element. A null element throws NullPointerException.
     */
    private byte[] objectByteToSmallByte(Byte[] bytes)
    {
        byte[] useResult = new byte[bytes.length];
        for (int x = 0; x < bytes.length; ++x) {
            useResult[x] = bytes[x].byteValue();
        }
        return useResult;
    }

    /**
     * Both branches emit a lead byte followed by the 8 big-endian bytes of the magnitude. Example:
     * Long -5 gives lead 0x80 | 7 = 0x87, then 00 00 00 00 00 00 00 05.
     */
    private Byte[] encodeEnumValue(TTLVData obj)
    {
        Byte[] result = null;
        if(obj.getData().getClass().getSimpleName().equals("Long"))
        {
            Long value = (Long) obj.getData();


            // The lead byte holds the sign in bit 7, the decimal places in bits 3 to 6, and the
            // value byte count minus one in bits 0 to 2. That count is always 7, because
            // u64_buffer returns 8 bytes.
            byte[] oneByte = new byte[1];

            if (value < 0) {
                oneByte[0] = (byte) 0x80;
                value = 0 - value;
            } else {
                oneByte[0] = 0x00;
            }

            List<Byte> parmBuf = u64_buffer(value);

            oneByte[0] |= parmBuf.size() - 1;


            List<Byte> mList = new ArrayList<>();
            mList.add(new Byte(oneByte[0]));
            mList.addAll(parmBuf);

            Object[] objects = mList.toArray();

            result = objectArrayToByteArray(objects);

        }else if(obj.getData().getClass().getSimpleName().equals("Double"))
        {
            double value = (double) obj.getData();

            byte[] oneByte = new byte[1];

            if (value < 0) {
                oneByte[0] = (byte) 0x80;
                value = 0 - value;
            } else {
                oneByte[0] = 0x00;
            }


            // Example: 1.25 becomes value 125 with count 2, so the lead byte is (2 << 3) | 7 =
            // 0x17, followed by 8 bytes ending in 0x7D.
            DoubleNeedValue doubleNeedValue = extractDouble(value);

            List<Byte> parmBuf = u64_buffer(doubleNeedValue.getValue());

            int count = doubleNeedValue.getCount();
            // The count is at most 15 because of the fraction-digit limit, so it fits bits 3 to 6.
            oneByte[0] |= (count << 3);
            oneByte[0] |= parmBuf.size() - 1;

            List<Byte> mList = new ArrayList<>();
            mList.add(new Byte(oneByte[0]));
            mList.addAll(parmBuf);

            Object[] objects = mList.toArray();

            result = objectArrayToByteArray(objects);
        }else
        {
            throw new IllegalArgumentException("Illegal data parameter type");
        }

        return result;
    }


    /**
     * Boxes the 8 big-endian bytes of the value into a list, most significant byte first.
     */
    private List<Byte> u64_buffer(Long value)
    {
        List<Byte> arr = new ArrayList<Byte>();

        byte[] byteByLong = getByteByLong(value);
        for (int i = 0; i < byteByLong.length; i++) {
            arr.add(byteByLong[i]);
        }
        return arr;
    }

    /**
     * Splits a non-negative double into the integer formed by its significant digits and the
     * number of decimal places. It formats with US symbols, no grouping and at most 15 fraction
     * digits. Example: 1.05 formats as "1.05" and gives digits "105", so value 105 and count 2.
     * 3.0 formats as "3" and gives value 3 and count 0.
     */
    private DoubleNeedValue extractDouble(Double value)
    {
        DoubleNeedValue result = new DoubleNeedValue();

        NumberFormat nf = NumberFormat.getInstance(Locale.US);
        nf.setMaximumFractionDigits(15);
        nf.setGroupingUsed(false);
        String formatted = nf.format(value);


        try
        {

            String[] split = formatted.split("\\.");

            String integerDigits = split[0];
            // A whole number such as 2.0 is formatted as "2", with no fraction part; it is sent
            // with no decimal places.
            String fractionDigits = split.length > 1 ? split[1] : "0";

            long numValue = Long.parseLong(fractionDigits);

            // A fraction part whose digits are all zero is rejected. The exception is caught below,
            // so the result is returned as constructed.
            if(numValue <= 0 && split.length > 1)
            {
                throw new IllegalArgumentException("Illegal parameter type");
            }

            // For a whole number the default "0" trims to an empty string, so the count becomes 0
            // and no digit is appended.
            String trimmedFraction = fractionDigits.replaceAll("0+$", "");

            // Joins the integer digits with the trimmed fraction digits.
            String digits = integerDigits + trimmedFraction;


            long needValue = Long.parseLong(digits);

            result.setValue(needValue);
            result.setCount(trimmedFraction.length());

        }catch (Exception e)
        {
            e.printStackTrace();
        }

        return result;

    }
}
