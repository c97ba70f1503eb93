import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PacketRegistryTest {
    record Note(String text, int n) {
    }

    public static class Ping implements Packet {
        int value;

        public Ping() {
        }

        Ping(int value) {
            this.value = value;
        }

        @Override
        public void read(ByteBuf buf) {
            value = buf.readInt();
        }

        @Override
        public void write(ByteBuf buf) {
            buf.writeInt(value);
        }
    }

    public static class NoDefaultConstructor extends Ping {
        public NoDefaultConstructor(int value) {
            super(value);
        }
    }

    private final ClientContext client = ClientContext.get();
    private final PacketRegistry registry = new PacketRegistry();
    private final List<Object> received = new ArrayList<>();

    @BeforeEach
    void connect() {
        client.connection = new Connection();
        client.connection.setListener(registry.dispatcher::dispatch);
    }

    private void echoLastSent() {
        OutboundPacket sent = client.connection.sent.get(client.connection.sent.size() - 1);
        client.connection.receive(new InboundPacket(sent.getChannel(), sent.getData()));
    }

    private void receiveText(String channel, String text) {
        client.connection.receive(new InboundPacket(channel, Unpooled.copiedBuffer(text, StandardCharsets.UTF_8)));
    }

    @Test
    void sentPacketsComeBackToTheirListenersAtOnce() {
        PacketRegistry.INSTANCE.registerJsonListener("test:note", Note.class, received::add);
        PacketRegistry.INSTANCE.registerBinaryListener("test:ping", Ping.class, ping -> received.add(ping.value));
        client.connection.setListener(PacketRegistry.INSTANCE.dispatcher::dispatch);

        PacketRegistry.INSTANCE.sendJson("test:note", Note.class, new Note("hi", 3));
        echoLastSent();
        PacketRegistry.INSTANCE.sendBinary("test:ping", Ping.class, new Ping(42));
        echoLastSent();

        assertEquals(List.of(new Note("hi", 3), 42), received);
    }

    @Test
    void stringAndAsyncJsonListenersRunOnTheNextTickWithListenersAddedBefore() {
        registry.registerStringListener("test:text", received::add);
        registry.registerAsyncJsonListener("test:async", Note.class, received::add);
        receiveText("test:text", "hello");
        receiveText("test:async", "{\"text\":\"a\",\"n\":1}");
        registry.registerAsyncJsonListener("test:async", Note.class, note -> received.add("late"));
        assertTrue(received.isEmpty());

        client.tick();

        assertEquals(List.of("hello", new Note("a", 1), "late"), received);
    }

    @Test
    void aFailingTableIsSkippedWhileTheOthersOnTheChannelRun() {
        registry.registerBinaryListener("test:mixed", NoDefaultConstructor.class, received::add);
        registry.registerAsyncJsonListener("test:mixed", Note.class, received::add);
        registry.registerStringListener("test:mixed", received::add);

        assertDoesNotThrow(() -> receiveText("test:mixed", "{bad"));
        receiveText("test:mixed", "{\"text\":\"ok\",\"n\":2}");
        client.tick();

        assertEquals(List.of("{bad", "{\"text\":\"ok\",\"n\":2}", new Note("ok", 2)), received);
    }

    @Test
    void badJsonOnTheJsonTableIsSkipped() {
        registry.registerJsonListener("test:json", Note.class, received::add);
        assertDoesNotThrow(() -> receiveText("test:json", "\u0003{ba"));
        assertTrue(received.isEmpty());
    }

    @Test
    void channelClassBindingRules() {
        registry.registerBinaryListener("test:bin", Ping.class, p -> { });
        registry.registerBinaryListener("test:bin", Ping.class, p -> { });
        assertThrows(RuntimeException.class, () -> registry.registerBinaryListener("test:bin", NoDefaultConstructor.class, p -> { }));
        registry.registerJsonListener("test:json", Note.class, n -> { });
        assertThrows(RuntimeException.class, () -> registry.registerJsonListener("test:json", String.class, s -> { }));

        registry.registerAsyncJsonListener("test:async", Note.class, received::add);
        registry.registerAsyncJsonListener("test:async", String.class, received::add);
        assertEquals(String.class, registry.asyncJsonClasses.get("test:async"));

        registry.registerStringListener("test:text", s -> received.add("first"));
        registry.registerStringListener("test:text", s -> received.add("second"));
        receiveText("test:text", "x");
        client.tick();
        assertEquals(List.of("second"), received);
    }

    @Test
    void sendingWithoutAConnectionThrows() {
        client.connection = null;
        assertThrows(NullPointerException.class, () -> registry.sendJson("test:note", Note.class, new Note("x", 0)));
        assertThrows(NullPointerException.class, () -> registry.sendBinary("test:ping", Ping.class, new Ping(1)));
    }
}
