/*
 * Tests model loading from URLs against a loopback HttpServer, and the angle math of the animated
 * models. The server, its request counter and the temp run directory are static and shared by all
 * tests, so the counter is reset before each test while cache files stay on disk between tests.
 * Loading is asynchronous: await ticks the client until a condition holds, and captured stderr
 * shows when a failed download has been reported. The animation tests take each model's parts from
 * ModelPart.rendered after one render, then read their rotation fields after setAngles.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModelTest {
    /**
     * The body served for every path under /model, so the callback strings read "name:cube model".
     */
    private static final byte[] MODEL = "cube model".getBytes(StandardCharsets.UTF_8);
    @TempDir
    static Path runDirectory;
    private static HttpServer server;
    private static final AtomicInteger requests = new AtomicInteger();
    /**
     * Each load callback appends "name:text" here, which lets a test see both whether the callback
     * ran and what data it got.
     */
    private final List<String> loaded = new ArrayList<>();

    @BeforeAll
    static void startServer() throws Exception {
        // This must be set before any UrlModelSource runs, so the cache files land under the temp
        // directory that cacheFile resolves.
        ClientContext.get().runDirectory = runDirectory.toFile();
        // Port 0 has the system pick a free port; url reads it back from the running server.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            // Length 0 starts a chunked response, and the exception ends it before it is complete,
            // so the client sees a partial body rather than an HTTP error.
            if (exchange.getRequestURI().getPath().equals("/model/cut")) {
                exchange.sendResponseHeaders(200, 0);
                exchange.getResponseBody().write(MODEL);
                exchange.getResponseBody().flush();
                throw new IOException("connection lost");
            }
            boolean found = exchange.getRequestURI().getPath().startsWith("/model");
            // A length of -1 sends the 404 with no body; found responses carry the exact length.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? MODEL.length : -1);
            exchange.getResponseBody().write(found ? MODEL : new byte[0]);
            exchange.close();
        });
        server.start();
    }

    @AfterAll
    static void stopServer() {
        server.stop(0);
    }

    @BeforeEach
    void resetRequests() {
        requests.set(0);
    }

    private static String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private static Path cacheFile(String name, String url) {
        // Builds the name-based UUID of name, "||" and url that the test expects as the cache file
        // name; it is used to prove that no file was left after a failure.
        String file = UUID.nameUUIDFromBytes((name + "||" + url).getBytes(StandardCharsets.UTF_8)).toString();
        return runDirectory.resolve("modelCache").resolve(file);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Tries up to 500 times, 10 ms apart (about five seconds), and ticks the client each time
        // so work queued for the tick can finish.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ClientContext.get().tick();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private void load(UrlModelSource source) {
        source.load(0.0F, (name, data) -> loaded.add(name + ":" + new String(data, StandardCharsets.UTF_8)));
    }

    @Test
    void downloadsOnceThenLoadsTheCachedFile() throws Exception {
        // The hex MD5 of the served body, so the download passes its hash check.
        String md5 = HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(MODEL));
        UrlModelSource source = new UrlModelSource(url("/model/cube"), "cube", md5);
        // The first load only starts the download: resolve stays on EmptyModel until it finishes,
        // and the callback never runs for this call.
        load(source);
        assertSame(EmptyModel.INSTANCE, source.resolve());
        await(() -> source.resolve() instanceof FileModel);
        assertTrue(loaded.isEmpty());

        load(source);
        assertEquals(List.of("cube:cube model"), loaded);

        // A new source with no hash still finds the cached file, so both of its loads call back;
        // one request in total proves neither reached the network.
        UrlModelSource again = new UrlModelSource(url("/model/cube"), "cube", null);
        load(again);
        load(again);
        assertInstanceOf(FileModel.class, again.resolve());
        assertEquals(List.of("cube:cube model", "cube:cube model"), loaded);
        assertEquals(1, requests.get());
    }

    @Test
    void aBadHashACutOrAFailedDownloadLeavesTheEmptyModelAndNoFile() throws Exception {
        int closedPort;
        // Binding a socket and closing it again gives a port that nobody listens on, so that URL
        // fails to connect.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        String[] urls = {url("/model/bad-hash"), url("/model/cut"), url("/missing"), "http://127.0.0.1:" + closedPort + "/model"};
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            for (String url : urls) {
                // The -1 limit keeps trailing empty strings, so the count is always occurrences
                // plus one, even when the log ends with the message.
                int logged = log.toString().split("Could not load model", -1).length;
                UrlModelSource source = new UrlModelSource(url, "broken", "00000000000000000000000000000000");
                load(source);
                // A second load before the failure is reported must not start another download:
                // four sources make only three requests, because the closed port never reaches the
                // server.
                load(source);
                await(() -> log.toString().split("Could not load model", -1).length > logged);
                // A load after the failure neither retries nor calls back.
                load(source);
                assertSame(EmptyModel.INSTANCE, source.resolve());
                assertFalse(Files.exists(cacheFile("broken", url)));
            }
        } finally {
            System.setErr(err);
        }
        assertTrue(loaded.isEmpty());
        assertEquals(3, requests.get());
    }

    private static Creature walking(float forward, float sideways) {
        Creature creature = new Creature();
        creature.motionZ = forward;
        creature.motionX = sideways;
        return creature;
    }

    /** Renders the model once and gives its parts in walk order, the root first. */
    private static List<ModelPart> parts(AnimatedModel model) {
        ModelPart.rendered.clear();
        model.render(new RenderContext(), 0, 1.0F);
        return new ArrayList<>(ModelPart.rendered);
    }

    @Test
    void renderSetsTheAnglesAndWalksFromTheRoot() {
        RenderContext rider = new RenderContext();
        rider.riding = true;
        QuadrupedModel quadruped = new QuadrupedModel();
        List<ModelPart> parts = parts(quadruped);
        ModelPart.rendered.clear();
        quadruped.render(rider, 0, 1.0F);
        assertEquals(parts, ModelPart.rendered);
        assertEquals(7, parts.size());
        // Riding sets the body pitch to 110 degrees, against the 50-degree rest seen in the
        // walking test.
        assertEquals(Math.toRadians(110), parts.get(0).rotationX, 1e-6);
        assertEquals(Math.toRadians(11) + Math.toRadians(60) / 10, parts.get(1).rotationZ, 1e-6);

        SegmentedModel segmented = new SegmentedModel();
        ModelPart segment1 = parts(segmented).get(0);
        segmented.render(rider, 0, 1.0F);
        assertEquals(Math.toRadians(-30) + 2 * Math.toRadians(13), segment1.rotationX, 1e-6);
        assertTrue(Math.abs(segment1.rotationY) <= 0.25 / 8 + 1e-6);
    }

    @Test
    void quadrupedWalkingStaysWithinItsClamps() {
        QuadrupedModel model = new QuadrupedModel();
        ModelPart body = parts(model).get(0);
        double rest = Math.toRadians(50);
        // Motion of 10 on both axes is past the clamps: pitch stops 0.45 above rest and yaw at
        // -0.5; the negative case stops at rest minus 1 and +0.5.
        model.setAngles(0, 0, 0, 0, 0, 1.0F, walking(10, 10));
        assertEquals(rest + 0.45, body.rotationX, 1e-6);
        assertEquals(-0.5, body.rotationY, 1e-6);
        model.setAngles(0, 0, 0, 0, 0, 1.0F, walking(-10, -10));
        assertEquals(rest - 1, body.rotationX, 1e-6);
        assertEquals(0.5, body.rotationY, 1e-6);
        // A plain Entity is not a Creature and has no motion fields, so the angles stay at rest.
        model.setAngles(0, 0, 0, 0, 0, 1.0F, new Entity());
        assertEquals(rest, body.rotationX, 1e-6);
        assertEquals(0, body.rotationY, 1e-6);
        model.setAngles(0, 0, 0, 0, 0, 1.0F, walking(0.1F, 0));
        float slow = body.rotationX;
        // Both speeds are under the clamp, so a different pitch shows the angle still follows
        // speed there.
        model.setAngles(0, 0, 0, 0, 0, 1.0F, walking(0.3F, 0));
        assertNotEquals(slow, body.rotationX);
    }

    @Test
    void segmentedWalkingStaysWithinItsClamps() {
        SegmentedModel model = new SegmentedModel();
        ModelPart segment1 = parts(model).get(0);
        double rest = Math.toRadians(-30);
        model.setAngles(0, 0, 0, 0, 0, 1.0F, walking(10, 0));
        assertEquals(rest + 0.66, segment1.rotationX, 1e-6);
        assertTrue(Math.abs(segment1.rotationY) <= 0.34 / 8 + 1e-6);
        model.setAngles(0, 0, 0, 0, 0, 1.0F, walking(-10, 0));
        assertEquals(rest - 2, segment1.rotationX, 1e-6);
        model.setAngles(0, 0, 0, 0, 0, 1.0F, new Entity());
        assertEquals(rest, segment1.rotationX, 1e-6);
        assertTrue(Math.abs(segment1.rotationY) <= 1.0 / 8 + 1e-6);
    }

    @Test
    void phaseFollowsTheClockAndLimbMotionTheBodyFrame() throws InterruptedException {
        Entity entity = new Entity();
        // The phase comes from the wall clock, so two calls 30 ms apart differ, and each lies in
        // [0, 2π).
        float first = AnimatedModel.getAnimationPhase(6000, entity);
        Thread.sleep(30);
        float later = AnimatedModel.getAnimationPhase(6000, entity);
        assertNotEquals(first, later);
        assertTrue(first >= 0 && first < 2 * Math.PI);

        Creature creature = new Creature();
        creature.bodyYaw = 90;
        creature.motionX = -1;
        creature.motionY = 0.5F;
        // With bodyYaw 90, motionX -1 and scale 2, the result is 2 on the first axis; motionY 0.5
        // times 2 gives 1 on the second and nothing is left for the third.
        double[] motion = new SegmentedModel().getLimbMotion(creature, 2);
        assertEquals(2, motion[0], 1e-6);
        assertEquals(1, motion[1], 1e-6);
        assertEquals(0, motion[2], 1e-6);
    }
}
