/*
 * Turns each inbound packet into typed objects and hands them to the listeners that PacketRegistry
 * holds for the packet's channel. The channel name is looked up in four registry maps (binary,
 * JSON, string and async JSON), and every map with an entry gets its own pass, so one packet can
 * reach several kinds of listener. Binary and JSON listeners run inside dispatch itself. String
 * and async JSON listeners are wrapped in a task passed to ClientContext.execute. Each pass has
 * its own try, so a failure in one is logged and the passes after it still run.
 */
import dev.xdark.feder.NetUtil;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.function.Consumer;

public class PacketDispatcher {
    /**
     * Shared with the registry that created this dispatcher; its maps are read on every dispatch,
     * so later registrations take effect without rebuilding anything.
     */
    final PacketRegistry registry;

    public PacketDispatcher(PacketRegistry registry) {
        this.registry = registry;
    }

    public void dispatch(InboundPacket packet) {
        String packetName = packet.getChannel();

        Class<? extends Packet> binaryClass = this.registry.binaryClasses.get(packetName);

        if (binaryClass != null) {
            try {
                // Class.newInstance needs an accessible no-argument constructor; if there is none,
                // the exception is logged here and no binary listener is called.
                Packet newPacket = binaryClass.newInstance();
                newPacket.read(packet.getData());

                // Raw Consumer is used because the list mixes listener types; the registry keys
                // each list by the same name as the class, so each listener gets an instance of
                // the class it was registered with.
                for (Consumer listener : this.registry.binaryListeners.getOrDefault(packetName, Collections.emptyList())) {
                    listener.accept(newPacket);
                }

            } catch (Exception e) {
                System.err.println("Failed to handle "+packetName);
                e.printStackTrace();
            }
        }

        Class<?> jsonClass = this.registry.jsonClasses.get(packetName);

        if (jsonClass != null) {
            try {
                // Integer.MAX_VALUE puts no cap on the string length, so the size of the payload
                // is the only limit.
                String readJson = NetUtil.readUtf8(packet.getData(), Integer.MAX_VALUE);
                Object newPacket = PacketRegistry.GSON.fromJson(readJson, jsonClass);

                for (Consumer listener : this.registry.jsonListeners.getOrDefault(packetName, Collections.emptyList())) {
                    listener.accept(newPacket);
                }

            } catch (Exception e) {
                System.err.println("Failed to handle "+packetName);
                e.printStackTrace();
            }
        }


        Consumer<String> stringListener = registry.stringListeners.get(packetName);
        if (stringListener != null){
            try {
                // The whole buffer is decoded as UTF-8 text; ByteBuf.toString does not move the
                // reader index.
                String str = packet.getData().toString(StandardCharsets.UTF_8);
                ClientContext.getInstance().execute(() -> stringListener.accept(str));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }



        Class<?> asyncJsonClass = this.registry.asyncJsonClasses.get(packetName);

        if (asyncJsonClass != null) {
            try {
                // Unlike the synchronous JSON pass, this decodes the raw buffer bytes as the JSON
                // text instead of going through NetUtil.readUtf8.
                String readJson = packet.getData().toString(StandardCharsets.UTF_8);
                try {
                    Object newPacket = PacketRegistry.GSON.fromJson(readJson, asyncJsonClass);

                    ClientContext.getInstance().execute(() -> {
                        // Plain get with no default is fine because registerAsyncJsonListener
                        // fills the class map and this list together.
                        for (Consumer listener : this.registry.asyncJsonListeners.get(packetName)) {
                            listener.accept(newPacket);
                        }
                    });
                }catch (Exception e) {
                    // Prints the raw JSON that failed to parse, then rethrows so the outer catch
                    // still logs the channel name.
                    System.err.println(readJson);
                    throw e;
                }
            } catch (Exception e) {
                System.err.println("Failed to handle "+packetName);
                e.printStackTrace();
            }
        }

    }
}
