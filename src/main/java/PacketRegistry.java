/*
 * Keeps per-channel packet classes and listeners for binary, JSON, async JSON and string traffic,
 * and sends outgoing binary and JSON packets. Registering a listener records the class for that
 * channel, and PacketDispatcher later reads these public maps to decode inbound data and call the
 * listeners. The binary and JSON class maps accept one class per channel; registering a different
 * class for the same name throws. Sending also registers the class, so sending on a channel claims
 * it for inbound decoding too. A single shared INSTANCE is built in the static initializer after
 * GSON.
 */
import com.google.gson.Gson;

import dev.xdark.feder.NetUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

public class PacketRegistry {
    static final Gson GSON;
    public static final PacketRegistry INSTANCE;

    /**
     * Field initializers run in textual order, so the maps below are still unassigned here; this
     * works only because the dispatcher constructor just stores the reference.
     */
    public final PacketDispatcher dispatcher = new PacketDispatcher(this);

    public Map<String, Class<?>> jsonClasses = new HashMap<>();
    public Map<String, List<Consumer<?>>> jsonListeners = new HashMap<>();

    public Map<String, Class<? extends Packet>> binaryClasses = new HashMap<>();
    public Map<String, List<Consumer<? extends Packet>>> binaryListeners = new HashMap<>();

    public Map<String, Class<?>> asyncJsonClasses = new HashMap<>();
    public Map<String, Consumer<String>> stringListeners = new HashMap<>();
    public Map<String, List<Consumer<?>>> asyncJsonListeners = new HashMap<>();


    static {
        GSON = new Gson();
        INSTANCE = new PacketRegistry();
    }

    public PacketRegistry() {

    }

    /**
     * The first class registered for a name wins: registering X for "a" and then X again does
     * nothing, but registering Y for "a" afterwards throws.
     */
    private <T extends Packet> void registerBinaryClass(String name, Class<T> packetClass) {
        if (this.binaryClasses.containsKey(name)) {
            Class<?> existing = this.binaryClasses.get(name);

            if (!existing.equals(packetClass)) {
                throw new RuntimeException("Conflicting packet class definitions");
            }
        } else {
            this.binaryClasses.put(name, packetClass);
        }
    }

    public <T extends Packet> void registerBinaryListener(String name, Class<T> clazz, Consumer<T> listener) {
        registerBinaryClass(name, clazz);
        this.binaryListeners.computeIfAbsent(name, s -> new ArrayList<>()).add(listener);
    }

    public <T extends Packet> void sendBinary(String name, Class<T> clazz, T packet) {
        registerBinaryClass(name, clazz);
        ByteBuf buf = Unpooled.buffer();
        packet.write(buf);
        // The packet is written to the buffer before the connection is checked, so with no
        // connection this throws NullPointerException after serializing and sends nothing.
        Objects.requireNonNull(ClientContext.getInstance().getConnection()).sendPacket(new OutboundPacket(name, buf));
    }

    private <T> void registerJsonClass(String name, Class<T> packetClass) {
        if (this.jsonClasses.containsKey(name)) {
            Class<?> existing = this.jsonClasses.get(name);

            if (!existing.equals(packetClass)) {
                throw new RuntimeException("Conflicting packet class definitions");
            }
        } else {
            this.jsonClasses.put(name, packetClass);
        }
    }

    public <T> void registerJsonListener(String name, Class<T> packetClass, Consumer<T> listener) {
        registerJsonClass(name, packetClass);
        this.jsonListeners.computeIfAbsent(name, s -> new ArrayList<>()).add(listener);
    }

    public <T> void registerAsyncJsonListener(String name, Class<T> packetClass, Consumer<T> listener) {
        // This put has no conflict check, so a later call with another class silently replaces the
        // class for that channel while the earlier listeners stay in the list.
        this.asyncJsonClasses.put(name, packetClass);
        this.asyncJsonListeners.computeIfAbsent(name, s -> new ArrayList<>()).add(listener);
    }

    public void registerStringListener(String channel, Consumer<String> listener) {
        // Each channel holds only one string listener; a second registration replaces the first.
        this.stringListeners.put(channel, listener);
    }

    public <T> void sendJson(String name, Class<T> packetClass, T packet) {
        registerJsonClass(name, packetClass);
        ByteBuf buf = Unpooled.buffer();
        // The dispatcher's synchronous JSON pass reads with NetUtil.readUtf8, while the async pass
        // decodes raw bytes.
        NetUtil.writeUtf8(buf, GSON.toJson(packet, packetClass));
        OutboundPacket outbound = new OutboundPacket(name, buf);

        Objects.requireNonNull(ClientContext.getInstance().getConnection()).sendPacket(outbound);
    }

}
