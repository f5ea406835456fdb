/*
 * Computes one-byte additive checksums, over a range of a Netty ChannelBuffer or over a whole byte
 * array.
 */
package com.jalvofen.util;

import org.jboss.netty.buffer.ChannelBuffer;

public class EncodeUtil {

    /**
     * 计算检验和
     *
     * @param s
     * @param startIndex
     * @param endIndex
     * @return
     */
    public static int getCheckDigit(ChannelBuffer s, int startIndex, int endIndex) {
        int index = s.readerIndex();
        // The reader index is saved and restored around the sum. Bytes from startIndex up to but
        // not including endIndex are added as unsigned values.
        s.readerIndex(startIndex);
        int checkDigit = 0;
        while (s.readerIndex() < endIndex) {
            checkDigit += (s.readByte() & 0xff);
        }
        s.readerIndex(index);
        return checkDigit % (0x100);
    }

    /**
     * 计算检验和 拿数据直接算，不用写到buffer中
     *
     * @param bytes
     * @return
     */
    public static byte getCheckSum(byte[] bytes) {
        int len = bytes.length;
        byte result = 0;
        for (int i = 0; i < len; i++) {
            // The byte sum wraps modulo 256, so {0xFF, 0x02} gives 0x01.
            result += (bytes[i] & 0xff);
        }
        return result;
    }
}
