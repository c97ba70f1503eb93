/*
 * Reads and writes a payload on a Netty ByteBuf; read must consume fields in the same order write
 * produces them.
 */
import io.netty.buffer.ByteBuf;

/**
 * A binary payload of a packet channel; PacketRegistry builds it with its no-arg constructor.
 */
public interface Packet {
    void read(ByteBuf buf);

    void write(ByteBuf buf);
}
