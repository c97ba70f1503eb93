import io.netty.buffer.ByteBuf;

/** Stand-in for the client's received custom payload: a channel name and its bytes. */
public class InboundPacket {
    private final String channel;
    private final ByteBuf data;

    public InboundPacket(String channel, ByteBuf data) {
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
