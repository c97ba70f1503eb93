package dev.xdark.feder;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

/**
 * Working replacement for the network helper library, written from its two callers: a string is
 * its UTF-8 byte length as a VarInt, then those bytes.
 */
public final class NetUtil {
    private NetUtil() {
    }

    public static void writeUtf8(ByteBuf buf, String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        int length = bytes.length;
        while ((length & ~0x7F) != 0) {
            buf.writeByte(length & 0x7F | 0x80);
            length >>>= 7;
        }
        buf.writeByte(length);
        buf.writeBytes(bytes);
    }

    public static String readUtf8(ByteBuf buf, int max) {
        int length = 0;
        int shift = 0;
        byte b;
        do {
            b = buf.readByte();
            length |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        if (length > max) {
            throw new IllegalStateException("String of " + length + " bytes is over " + max);
        }
        return buf.readCharSequence(length, StandardCharsets.UTF_8).toString();
    }
}
