import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Stand-in for the client's server connection: keeps the packets sent and hands each received
 * packet to its one listener.
 */
public class Connection {
    public final List<OutboundPacket> sent = new ArrayList<>();
    private Consumer<InboundPacket> listener;

    public void sendPacket(OutboundPacket packet) {
        sent.add(packet);
    }

    public void setListener(Consumer<InboundPacket> listener) {
        this.listener = listener;
    }

    public void receive(InboundPacket packet) {
        listener.accept(packet);
    }
}
