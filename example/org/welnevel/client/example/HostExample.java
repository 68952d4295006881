/*
 * Example host: plays the parts that the game and its tools play for the mod, over the stand-ins of
 * stubs/. Fabric Loader starts the mod from fabric.mod.json; Mixin weaves each mixin the config names
 * into its target and calls its handlers where they inject; the game draws frames and ticks; a server
 * sends payloads on welnevel:hud. The tests drive the mod through the same methods.
 */
package org.welnevel.client.example;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.irisshaders.iris.api.v0.IrisApi;
import net.minecraft.class_10799;
import net.minecraft.class_1297;
import net.minecraft.class_12225;
import net.minecraft.class_1533;
import net.minecraft.class_1799;
import net.minecraft.class_22;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_338;
import net.minecraft.class_342;
import net.minecraft.class_408;
import net.minecraft.class_4604;
import net.minecraft.class_490;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_898;
import net.minecraft.class_9209;
import net.minecraft.class_9334;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Static host state shared by every caller. start() fills woven, and target, inject, redirect and
 * every game method below read it, so start() must run first. Each target class keeps one woven
 * instance for the whole run, so state such as its rewraps count carries over from call to call.
 */
public final class HostExample {
    /**
     * Channel every welnevel payload travels on; start() must register a receiver under it, and
     * join(CHANNEL) gives a server that announces it.
     */
    public static final class_2960 CHANNEL = class_2960.method_60655("welnevel", "hud");
    public static final class_2960 INVENTORY = class_2960.method_60655("minecraft", "textures/gui/container/inventory.png");
    public static final class_310 CLIENT = class_310.method_1551();
    /**
     * Height given to every context drawn here and the base of the chat-screen coordinates: the
     * input strip spans rows SCREEN_H - 14 to SCREEN_H - 2, that is 226 to 238.
     */
    public static final int SCREEN_H = 240;
    /**
     * One woven mixin instance per target class; put replaces, so a second mixin naming the same
     * target would take the first one's place.
     */
    private static final Map<Class<?>, Object> woven = new HashMap<>();
    private static final Loader loader = new Loader();
    /**
     * Parsed fabric.mod.json, null until start() runs, after which it is the guard that keeps
     * start() from running twice.
     */
    private static JsonObject mod;

    private HostExample() {}

    // ---- Fabric Loader ----

    /** Once: reads fabric.mod.json, weaves the mixins its configs name and calls its client entrypoint. */
    public static void start() throws Exception {
        // Makes start() idempotent: the tests call it before each case, and without the guard
        // every entrypoint would run again.
        if (mod != null) return;
        mod = json("fabric.mod.json");
        // Each entry of mixins names a config resource; only its client list is woven, each name
        // prefixed with the config's package to give the class to read.
        for (JsonElement name : mod.getAsJsonArray("mixins")) {
            JsonObject config = json(name.getAsString());
            for (JsonElement mixin : config.getAsJsonArray("client")) weave(config.get("package").getAsString() + "." + mixin.getAsString());
        }
        // Entrypoints run only after every mixin is woven; each must have a public no-argument
        // constructor and implement ClientModInitializer, or the reflective call or the cast
        // throws out of start().
        for (JsonElement entry : mod.getAsJsonObject("entrypoints").getAsJsonArray("client"))
            ((ClientModInitializer) Class.forName(entry.getAsString()).getConstructor().newInstance()).onInitializeClient();
    }

    private static JsonObject json(String resource) throws IOException {
        // Resources are looked up from the classpath root; a missing one makes getResourceAsStream
        // return null and the reader's constructor throw NullPointerException.
        try (InputStreamReader in = new InputStreamReader(HostExample.class.getResourceAsStream("/" + resource))) {
            return new Gson().fromJson(in, JsonObject.class);
        }
    }

    // ---- Mixin ----

    private static final class Loader extends ClassLoader {
        /**
         * Child of this class's loader, so a woven class resolves its target and the libraries it
         * uses by parent delegation while being defined here from rewritten bytes.
         */
        Loader() {
            super(HostExample.class.getClassLoader());
        }

        Class<?> define(byte[] bytes) {
            // A null name lets defineClass take the name from the bytes, so the woven class keeps
            // the mixin's own name.
            return defineClass(null, bytes, 0, bytes.length);
        }
    }

    /** Weaves a mixin into its target as Mixin would: this is the target, a shadow is the target's member. */
    private static void weave(String mixin) throws Exception {
        ClassNode node = new ClassNode();
        // The mixin is read only as bytes and never loaded as written; only its rewritten copy is
        // defined.
        try (InputStream in = HostExample.class.getResourceAsStream("/" + mixin.replace('.', '/') + ".class")) {
            new ClassReader(in).accept(node, 0);
        }
        // ASM keeps annotation values as alternating name and value entries, so get(1) is the
        // first element's value, and its first class is taken as the target. This relies on the
        // first class-retained annotation listing its targets first; any other shape fails the
        // cast.
        Type target = (Type) ((List<?>) node.invisibleAnnotations.get(0).values.get(1)).get(0);
        // With the target as superclass, this becomes the target object, and once the shadows are
        // removed below their names are found by inheritance.
        node.superName = target.getInternalName();
        // Cleared so that the class can be instantiated once it is defined.
        node.access &= ~Opcodes.ACC_ABSTRACT;
        // Shadowed fields and methods are dropped so that references to them, still owned by the
        // mixin class, resolve up the hierarchy to the target's real members; only runtime-visible
        // annotations are checked.
        node.fields.removeIf(field -> shadow(field.visibleAnnotations));
        node.methods.removeIf(method -> shadow(method.visibleAnnotations));
        for (MethodNode method : node.methods) {
            for (AbstractInsnNode insn : method.instructions) {
                // A constructor must call its direct superclass's constructor, so the super call
                // to Object is sent to the target instead; the descriptor is kept, so the target
                // needs a constructor with that same descriptor.
                if (insn instanceof MethodInsnNode call && call.name.equals("<init>") && call.owner.equals("java/lang/Object")) call.owner = node.superName;
            }
        }
        // Flags 0 recompute no frames or maximum sizes; the ones read from the mixin are written
        // back as they are.
        ClassWriter writer = new ClassWriter(0);
        node.accept(writer);
        // The target is loaded by name through this class's loader, the woven class is built with
        // its public no-argument constructor, and the instance is stored under the target.
        woven.put(Class.forName(target.getClassName()), loader.define(writer.toByteArray()).getConstructor().newInstance());
    }

    private static boolean shadow(List<AnnotationNode> annotations) {
        // A null list means the member has no runtime-visible annotations, so it is kept.
        return annotations != null && annotations.stream().anyMatch(a -> a.desc.equals("Lorg/spongepowered/asm/mixin/Shadow;"));
    }

    /** The game's object of this class, with its mixin woven in. */
    public static <T> T target(Class<T> type) {
        return type.cast(woven.get(type));
    }

    private static boolean names(String[] methods, String name) {
        return methods[0].split("\\(")[0].equals(name);
    }

    private static Object call(Method handler, Object self, Object... args) {
        try {
            // Handlers may be private, so access is opened before each call.
            handler.setAccessible(true);
            return handler.invoke(self, args);
        } catch (ReflectiveOperationException e) {
            // This also wraps InvocationTargetException, so an exception a handler throws comes
            // out as the cause of an IllegalStateException; an argument mismatch throws
            // IllegalArgumentException unwrapped.
            throw new IllegalStateException(e);
        }
    }

    /** Calls the handlers injected at this point of the target's method; returns their callback. */
    public static CallbackInfoReturnable<Object> inject(Class<?> target, String method, String at, Object... args) {
        // An unwoven target gives null here, which fails at getClass.
        Object self = woven.get(target);
        // All handlers matched at this point share one callback, so a cancel or return value set
        // by any of them is what head() sees. getDeclaredMethods has no fixed order, so when
        // several handlers match, which one acts last is not defined.
        CallbackInfoReturnable<Object> ci = new CallbackInfoReturnable<>(method, true);
        // The callback goes last, after the target method's own arguments, matching how handler
        // parameters list it.
        Object[] withCi = Arrays.copyOf(args, args.length + 1);
        withCi[args.length] = ci;
        for (Method handler : self.getClass().getDeclaredMethods()) {
            Inject inject = handler.getAnnotation(Inject.class);
            // Only the first @At of each handler is compared, and only by its value, such as HEAD,
            // RETURN, TAIL or INVOKE; what an INVOKE point aims at is not checked.
            if (inject != null && names(inject.method(), method) && inject.at()[0].value().equals(at)) call(handler, self, withCi);
        }
        return ci;
    }

    /** A method with a cancellable HEAD injection: the handler's return value, else the vanilla one. */
    private static Object head(Class<?> target, String method, Supplier<Object> vanilla, Object... args) {
        CallbackInfoReturnable<Object> ci = inject(target, method, "HEAD", args);
        // If a handler cancelled, its return value is returned and the vanilla supplier never
        // runs. For chatWidth this gives 200 after a chat payload of width 200 and the vanilla 320
        // when there was none.
        return ci.isCancelled() ? ci.getReturnValue() : vanilla.get();
    }

    /** Calls the handler that redirects a call or construction in the target's method, with its arguments. */
    public static Object redirect(Class<?> target, String method, Object... args) {
        Object self = woven.get(target);
        for (Method handler : self.getClass().getDeclaredMethods()) {
            Redirect redirect = handler.getAnnotation(Redirect.class);
            // The first handler whose method name matches is called with the arguments as given
            // and no callback; any later match is ignored.
            if (redirect != null && names(redirect.method(), method)) return call(handler, self, args);
        }
        throw new IllegalStateException("no redirect in " + method);
    }

    // ---- The game, as the mixins change it ----

    /** The chat panel's render: HEAD handlers, the vanilla body, RETURN handlers. */
    public static class_332 renderChat() {
        class_332 context = new class_332(SCREEN_H);
        // HEAD and RETURN handlers get this same array and the body gets the same values. A pose a
        // HEAD handler sets on context is therefore carried by the body's draws, which is where
        // the chat offset tests read it.
        Object[] args = {context, CLIENT.field_1772, 0, 0, 0, false, false};
        inject(class_338.class, "method_75804", "HEAD", args);
        target(class_338.class).method_75804(context, CLIENT.field_1772, 0, 0, 0, false, false);
        inject(class_338.class, "method_75804", "RETURN", args);
        return context;
    }

    public static int chatWidth() {
        // Unboxing cast, so the handler's return value must be an Integer.
        return (int) head(class_338.class, "method_1811", () -> target(class_338.class).method_1811());
    }

    public static double chatScale() {
        return (double) head(class_338.class, "method_1814", () -> target(class_338.class).method_1814());
    }

    /** The chat screen's init: the vanilla body, then TAIL handlers; returns its input field. */
    public static class_342 openChat() throws ReflectiveOperationException {
        // The vanilla init runs first so the TAIL handlers can move the widget it made: with a
        // chat offset of (10, -20), the field at (4, 228) ends at (14, 208).
        target(class_408.class).method_25426();
        inject(class_408.class, "method_25426", "TAIL");
        // field_2382 is declared on class_408 and inherited by the woven object, so reflection
        // reads it through the target class.
        Field field = class_408.class.getDeclaredField("field_2382");
        field.setAccessible(true);
        return (class_342) field.get(target(class_408.class));
    }

    /** The chat screen's render: the input strip's fill redirected, the suggestion list drawn at its INVOKE point. */
    public static class_332 renderChatScreen() {
        class_332 context = new class_332(SCREEN_H);
        // The strip's fill call goes to its redirect handler with context, corners (2, 226) and
        // (318, 238) and colour 0x80000000; with offset (10, -20) the tests find it drawn at (12,
        // 206, 328, 218).
        redirect(class_408.class, "method_25394", context, 2, SCREEN_H - 14, 318, SCREEN_H - 2, 0x80000000);
        // The fill the host draws next falls between the INVOKE and RETURN handlers, so a pose
        // they set around it applies to it; the tests see it moved by -20 in y and not at all in
        // x.
        inject(class_408.class, "method_25394", "INVOKE", context, 0, 0, 0f);
        context.method_25294(4, SCREEN_H - 80, 120, SCREEN_H - 14, 0xD0000000);
        inject(class_408.class, "method_25394", "RETURN", context, 0, 0, 0f);
        return context;
    }

    /** A click on the chat screen: whether the point handed to the chat's text lookup is on the chat line. */
    public static boolean clickHitsChatLine(int x, int y) {
        // The handler gets the font and the click point, and returns the point handed on to the
        // text lookup.
        class_12225.class_12226 point = (class_12225.class_12226) redirect(class_408.class, "method_25402", CLIENT.field_1772, x, y);
        // A hit is a point inside the chat line's box: x from 0 up to LINE_WIDTH, y from SCREEN_H
        // - LINE_TOP up to SCREEN_H - LINE_BOTTOM, upper bounds excluded.
        return point.x >= 0 && point.x < class_338.LINE_WIDTH
                && point.y >= SCREEN_H - class_338.LINE_TOP && point.y < SCREEN_H - class_338.LINE_BOTTOM;
    }

    /** The survival inventory's background: the vanilla texture draw, redirected. */
    public static class_332 drawInventory() {
        class_332 context = new class_332(SCREEN_H);
        // These are the vanilla call's arguments: pipeline, texture, position (72, 37), UV (0, 0),
        // and a 176 by 166 region of a 256 by 256 texture. The handler decides what is actually
        // drawn.
        redirect(class_490.class, "method_2389", context, class_10799.field_56883, INVENTORY, 72, 37, 0f, 0f, 176, 166, 256, 256);
        return context;
    }

    /** Whether the entity renderer draws this entity. */
    public static boolean rendered(class_1297 entity) {
        class_4604 frustum = new class_4604();
        // HEAD handlers get the entity, a new frustum and zero coordinates; if none cancels, the
        // vanilla check decides.
        return (boolean) head(class_898.class, "method_3950", () -> target(class_898.class).method_3950(entity, frustum, 0, 0, 0),
                entity, frustum, 0.0, 0.0, 0.0);
    }

    public static class_1533 frameHolding(int mapId) {
        class_1799 stack = new class_1799();
        // The stack's field_49646 component holds a class_9209 of the map id, which is how frames
        // are told apart: the tests hide a frame holding 9 and show one holding 3.
        stack.components.put(class_9334.field_49646, new class_9209(mapId));
        return new class_1533(stack);
    }

    /** One HUD frame. */
    public static class_332 frame() {
        class_332 context = new class_332(SCREEN_H);
        // A fresh context each frame, so its draws list only what the registered layers draw this
        // frame, in registry order.
        HudElementRegistry.render(context);
        return context;
    }

    public static void tick() {
        ClientTickEvents.END_CLIENT_TICK.listeners.forEach(listener -> listener.onEndTick(CLIENT));
    }

    public static void shaders(boolean on) {
        // Only the flag changes here; the tests tick after it, because the mod notices the change
        // through its tick listener.
        IrisApi.getInstance().shaderPackInUse = on;
    }

    // ---- The server ----

    /** Joins a server that registered these channels: a world, a player, the connection; fires JOIN. */
    public static class_634 join(class_2960... channels) {
        class_634 server = new class_634();
        // Channels the server registered; with none, the tests see no report sent to that server.
        server.serverChannels.addAll(List.of(channels));
        // Connection, world and player are all set before JOIN fires, so listeners find each of
        // them.
        CLIENT.networkHandler = server;
        CLIENT.field_1687 = new class_638();
        CLIENT.field_1724 = new class_746();
        // The connection is passed as both of the listener's first two arguments.
        ClientPlayConnectionEvents.JOIN.listeners.forEach(listener -> listener.onJoin(server, server, CLIENT));
        return server;
    }

    /** Leaves the server: fires DISCONNECT, then the world and the connection are gone. */
    public static void disconnect() {
        // DISCONNECT fires while the connection is still set, so listeners see the one being left;
        // the fields are cleared only afterwards.
        ClientPlayConnectionEvents.DISCONNECT.listeners.forEach(listener -> listener.onDisconnect(CLIENT.networkHandler, CLIENT));
        CLIENT.networkHandler = null;
        CLIENT.field_1687 = null;
        CLIENT.field_1724 = null;
    }

    /** The server sends these bytes on welnevel:hud. */
    public static void receive(byte[] bytes) {
        ClientPlayNetworking.deliver(CHANNEL, bytes);
    }

    public interface Body {
        void write(DataOutputStream out) throws IOException;
    }

    public static byte[] payload(int type, Body body) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            // writeByte keeps the low 8 bits; the body follows in DataOutputStream's big-endian
            // order.
            out.writeByte(type);
            body.write(out);
        } catch (IOException e) {
            // A ByteArrayOutputStream does not fail on write, so only the body can raise this, and
            // it is rethrown unchecked.
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    /** health, maxHealth, food, mana, maxMana */
    public static byte[] status(int... values) {
        // Four bytes per value and no count: status(15, 20, 18, 30, 50) is 1 + 5 × 4 = 21 bytes,
        // and cut to 9 it keeps only the type and the first two values.
        return payload(0x10, out -> { for (int value : values) out.writeInt(value); });
    }

    public static byte[] minimap(float size, int... mapIds) {
        // Layout: type, float size, a zero byte, the id count as one byte, then four bytes per id,
        // so minimap(0.45f, 7, 8, 9) is 1 + 4 + 1 + 1 + 12 = 19 bytes. More than 255 ids would not
        // fit in the count byte.
        return payload(0x11, out -> {
            out.writeFloat(size);
            out.writeByte(0);
            out.writeByte(mapIds.length);
            for (int id : mapIds) out.writeInt(id);
        });
    }

    public static byte[] chat(int offsetX, int offsetY, int width, double scale) {
        // Type, three ints, then the scale as a double, 21 bytes in all, so a 13-byte cut drops
        // only the scale.
        return payload(0x12, out -> {
            out.writeInt(offsetX);
            out.writeInt(offsetY);
            out.writeInt(width);
            out.writeDouble(scale);
        });
    }

    /** flags 1, the texture id, then displayW, displayH, artW, artH, texW, texH */
    public static byte[] skin(String texture, int... sizes) {
        return payload(0x13, out -> {
            // writeUTF puts a two-byte length before the modified UTF-8 text, and each size is
            // written as a short, keeping its low 16 bits.
            out.writeByte(1);
            out.writeUTF(texture);
            for (int size : sizes) out.writeShort(size);
        });
    }

    /** Puts a map in the world, every pixel the given packed colour. */
    public static class_22 map(int id, int packed) {
        class_22 map = new class_22();
        // The cast keeps the low 8 bits of packed, so 0x80 becomes -128 in every pixel. A join
        // must come first, since the map is stored in the world's maps under class_9209(id).
        Arrays.fill(map.field_122, (byte) packed);
        CLIENT.field_1687.maps.put(new class_9209(id), map);
        return map;
    }

    /** The composed minimap texture's pixel. */
    public static int minimapPixel(int x, int y) {
        // Reads the texture the mod registered as blockboundclient:minimap_dynamic, so a frame
        // must have composed it first.
        return CLIENT.method_1531().textures.get(class_2960.method_60655("blockboundclient", "minimap_dynamic")).method_4525().argb(x, y);
    }

    // ---- The run ----

    private static void print(String label, class_332 context) {
        // Each draw prints its name, its arguments, the four pose entries m00, m01, m10 and m11,
        // then m20 and m21, which the tests read as the position.
        System.out.println("   " + label + (context.draws.isEmpty() ? ": nothing drawn" : ":"));
        for (class_332.Draw draw : context.draws) {
            System.out.printf("     %s %s  [pose %.2f %.2f %.2f %.2f | %.1f %.1f]%n", draw.name(), draw.args(),
                    draw.pose().m00, draw.pose().m01, draw.pose().m10, draw.pose().m11, draw.pose().m20, draw.pose().m21);
        }
    }

    private static void reports(class_634 server) {
        System.out.println("   the server got: " + server.sentToServer.stream().map(HexFormat.of()::formatHex).toList());
    }

    public static void main(String[] args) throws Exception {
        System.out.println("1. Fabric Loader starts the mod from fabric.mod.json");
        start();
        System.out.println("   HUD layers, in drawing order: " + HudElementRegistry.order());
        System.out.printf("   welnevel:hud codec S2C %s, C2S %s, receiver %s; tick listeners %d, join %d, disconnect %d%n",
                PayloadTypeRegistry.playS2C().codecs.containsKey(CHANNEL), PayloadTypeRegistry.playC2S().codecs.containsKey(CHANNEL),
                ClientPlayNetworking.receivers.containsKey(CHANNEL), ClientTickEvents.END_CLIENT_TICK.listeners.size(),
                ClientPlayConnectionEvents.JOIN.listeners.size(), ClientPlayConnectionEvents.DISCONNECT.listeners.size());

        System.out.println("2. Join a server that registered welnevel:hud");
        class_634 server = join(CHANNEL);
        print("HUD frame", frame());

        System.out.println("3. Ticks with shaders off, on, on");
        for (boolean on : new boolean[] {false, true, true}) {
            shaders(on);
            tick();
        }
        reports(server);

        System.out.println("4. The server sends status, minimap (maps 7 base, 8 player, 9 overlay), chat and skin");
        map(7, 0x21);
        map(8, 0x45);
        class_22 overlay = map(9, 0);
        // Map rows are 128 bytes, so indices 60 × 128 up to 68 × 128 cover overlay rows 60 to 67,
        // which include (64, 64).
        Arrays.fill(overlay.field_122, 60 * 128, 68 * 128, (byte) 0x80);
        class_2960 skin = class_2960.method_60655("welnevel", "textures/gui/inventory_skin.png");
        // An empty file under the skin id means a pack ships it; the tests show that an id no pack
        // ships leaves the inventory vanilla.
        CLIENT.method_1478().packFiles.put(skin, new byte[0]);
        receive(status(15, 20, 18, 30, 50));
        receive(minimap(0.45f, 7, 8, 9));
        receive(chat(10, -20, 200, 0.5));
        receive(skin(skin.toString(), 200, 180, 200, 180, 256, 256));
        // A yaw of 90 turns the minimap a quarter turn, which shows in the printed pose.
        CLIENT.field_1724.yaw = 90;
        print("HUD frame", frame());
        System.out.printf("   minimap texture: outside the circle %08x, base (64,20) %08x, overlay (64,64) %08x%n",
                minimapPixel(0, 0), minimapPixel(64, 20), minimapPixel(64, 64));
        // With field_1842 set the frame draws nothing; it is reset straight away so that later
        // frames draw.
        CLIENT.field_1690.field_1842 = true;
        print("HUD frame with the HUD hidden (F1)", frame());
        CLIENT.field_1690.field_1842 = false;

        System.out.println("5. Mixin calls the handlers at their injection points");
        print("chat panel", renderChat());
        System.out.printf("   chat re-wrapped %d time(s); width %d, scale %.2f%n", target(class_338.class).rewraps, chatWidth(), chatScale());
        // A second render with the chat settings unchanged must leave rewraps where it was.
        renderChat();
        System.out.println("   after a second render with nothing changed: re-wrapped " + target(class_338.class).rewraps + " time(s)");
        class_342 field = openChat();
        System.out.printf("   chat input field at (%d, %d), vanilla (4, 228)%n", field.method_46426(), field.method_46427());
        print("chat screen: input strip and suggestion list", renderChatScreen());
        System.out.println("   click at (20, 172) on the moved chat line lands on it: " + clickHitsChatLine(20, 172));
        print("inventory background", drawInventory());
        System.out.println("   frame holding map 9 (a minimap layer) rendered: " + rendered(frameHolding(9))
                + "; holding map 3: " + rendered(frameHolding(3)));
        // Flags 0 with no further bytes clears the skin, so the next background is vanilla again.
        receive(payload(0x13, out -> out.writeByte(0)));
        print("inventory background after flags 0", drawInventory());

        System.out.println("6. Leave the server, tick, join it again");
        // After leaving, the tick and the rejoin show the report sent afresh, with chat and
        // inventory back to their vanilla values.
        disconnect();
        tick();
        server = join(CHANNEL);
        tick();
        reports(server);
        print("HUD frame", frame());
        System.out.printf("   chat width %d, scale %.2f%n", chatWidth(), chatScale());
        print("inventory background", drawInventory());
    }
}
