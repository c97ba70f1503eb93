import io.netty.buffer.ByteBuf;

/** Stand-in for the client's sent custom payload: a channel name and its bytes. */
public class OutboundPacket {
    private final String channel;
    private final ByteBuf data;

    public OutboundPacket(String channel, ByteBuf data) {
        this.channel = channel;
        this.data = data;
    }

    public String getChannel() {
        return channel;
    }

    public ByteBuf getData() {
        return data;
    }
}
