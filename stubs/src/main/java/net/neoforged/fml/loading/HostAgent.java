// Part of the host stand-in: the launcher's load-time step, a Java agent (the Premain-Class of the
// stand-in's jar). As the loader does, it applies the mods' mixins (the configs their
// neoforge.mods.toml lists) with the served Mixin library when the target classes load, and adds the
// enum constants their enum extensions file names (NeoForge's enumExtensions), bound to the EnumProxy
// fields that hold their parameters.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class HostAgent implements ClassFileTransformer, Opcodes {
    private static final Pattern MIXIN_CONFIG = Pattern.compile("\\[\\[mixins]]\\s*config\\s*=\\s*\"([^\"]+)\"");
    private static final Pattern ENUM_EXTENSIONS = Pattern.compile("enumExtensions\\s*=\\s*\"([^\"]+)\"");
    private static final String PROXY = "net/neoforged/fml/common/asm/enumextension/EnumProxy";
    /** The mixin classes' packages: the loader never loads a mixin class itself. */
    private static final Set<String> MIXIN_PACKAGES = new HashSet<>();
    private static volatile boolean active;

    /** The classes some mixin targets (internal names), and the constants to add per enum. */
    private final Set<String> targets = new HashSet<>();
    private final Map<String, List<JsonObject>> enums = new HashMap<>();

    private HostAgent() {}

    /** True once the agent runs in this JVM (the launcher needs it). */
    public static boolean active() { return active; }

    /** True for a class in a mixin config's package. */
    public static boolean isMixin(String className) {
        return MIXIN_PACKAGES.stream().anyMatch(p -> className.startsWith(p + "."));
    }

    /** The agent's argument "server" starts the dedicated-server side (Mixin reads the side when it starts). */
    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        if ("server".equalsIgnoreCase(args)) FMLEnvironment.dist = net.neoforged.api.distmarker.Dist.DEDICATED_SERVER;
        ClassLoader loader = HostAgent.class.getClassLoader();
        HostAgent agent = new HostAgent();
        List<String> configs = new ArrayList<>();
        for (URL toml : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            String text;
            try (InputStream in = toml.openStream()) { text = new String(in.readAllBytes(), StandardCharsets.UTF_8); }
            for (Matcher m = MIXIN_CONFIG.matcher(text); m.find(); ) configs.add(m.group(1));
            for (Matcher m = ENUM_EXTENSIONS.matcher(text); m.find(); ) {
                for (JsonElement entry : json(loader, m.group(1)).getAsJsonArray("entries")) {
                    agent.enums.computeIfAbsent(entry.getAsJsonObject().get("enum").getAsString(), k -> new ArrayList<>()).add(entry.getAsJsonObject());
                }
            }
        }
        MixinBootstrap.init();
        for (String config : configs) {
            Mixins.addConfiguration(config);
            agent.readTargets(loader, config);
        }
        // The loader's last step before the game's classes load: Mixin goes to its default phase.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        instrumentation.addTransformer(agent);
        active = true;
    }

    private static JsonObject json(ClassLoader loader, String resource) throws IOException {
        try (InputStream in = loader.getResourceAsStream(resource)) {
            if (in == null) throw new IOException("Missing " + resource);
            return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The targets of the config's mixins, from their @Mixin annotations (value and targets). */
    private void readTargets(ClassLoader loader, String config) throws IOException {
        JsonObject json = json(loader, config);
        String pkg = json.get("package").getAsString();
        MIXIN_PACKAGES.add(pkg);
        for (String side : List.of("mixins", "client", "server")) {
            if (!json.has(side)) continue;
            for (JsonElement mixin : json.getAsJsonArray(side)) {
                ClassNode node = new ClassNode();
                try (InputStream in = loader.getResourceAsStream((pkg + "." + mixin.getAsString()).replace('.', '/') + ".class")) {
                    if (in == null) throw new IOException("Missing mixin " + mixin.getAsString() + " of " + config);
                    new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
                }
                List<AnnotationNode> annotations = new ArrayList<>();
                if (node.invisibleAnnotations != null) annotations.addAll(node.invisibleAnnotations);
                if (node.visibleAnnotations != null) annotations.addAll(node.visibleAnnotations);
                for (AnnotationNode a : annotations) {
                    if (!a.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;") || a.values == null) continue;
                    for (int i = 0; i < a.values.size(); i += 2) {
                        if (!a.values.get(i).equals("value") && !a.values.get(i).equals("targets")) continue;
                        for (Object t : (List<?>) a.values.get(i + 1)) targets.add(t instanceof Type type ? type.getInternalName() : ((String) t).replace('.', '/'));
                    }
                }
            }
        }
    }

    @Override
    public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        if (name == null) return null;
        List<JsonObject> added = enums.get(name);
        boolean target = targets.contains(name);
        if (added == null && !target) return null;
        try {
            if (added != null) bytes = extendEnum(bytes, added);
            if (target) {
                synchronized (this) {
                    bytes = HostMixinService.transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
                }
            }
            return bytes;
        } catch (Throwable t) {
            // The JVM drops a transformer's exception and loads the class as it was: say so loudly.
            System.err.println("[HostAgent] Could not transform " + name);
            t.printStackTrace();
            throw t;
        }
    }

    /**
     * Adds each entry's constant to the enum: a public static final field, constructed at the end of
     * the static initialiser from the named EnumProxy field's parameters, appended to the values, and
     * bound to that proxy.
     */
    private static byte[] extendEnum(byte[] bytes, List<JsonObject> entries) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, 0);
        String desc = "L" + node.name + ";";
        int base = (int) node.fields.stream().filter(f -> (f.access & ACC_ENUM) != 0).count();
        FieldNode values = node.fields.stream().filter(f -> (f.access & ACC_SYNTHETIC) != 0 && f.desc.equals("[" + desc)).findFirst().orElseThrow();
        MethodNode clinit = node.methods.stream().filter(m -> m.name.equals("<clinit>")).findFirst().orElseThrow();
        InsnList code = new InsnList();
        for (int i = 0; i < entries.size(); i++) {
            JsonObject entry = entries.get(i);
            String constant = entry.get("name").getAsString();
            JsonObject parameters = entry.getAsJsonObject("parameters");
            FieldInsnNode proxy = new FieldInsnNode(GETSTATIC, parameters.get("class").getAsString(), parameters.get("field").getAsString(), "L" + PROXY + ";");
            Type[] args = Type.getArgumentTypes(entry.get("constructor").getAsString());
            node.fields.add(new FieldNode(ACC_PUBLIC | ACC_STATIC | ACC_FINAL | ACC_ENUM, constant, desc, null, null));
            code.add(new TypeInsnNode(NEW, node.name));
            code.add(new InsnNode(DUP));
            code.add(new LdcInsnNode(constant));
            code.add(new LdcInsnNode(base + i));
            for (int p = 0; p < args.length; p++) {
                code.add(proxy.clone(null));
                code.add(new LdcInsnNode(p));
                code.add(new MethodInsnNode(INVOKEVIRTUAL, PROXY, "getParameter", "(I)Ljava/lang/Object;"));
                unbox(code, args[p]);
            }
            code.add(new MethodInsnNode(INVOKESPECIAL, node.name, "<init>", "(Ljava/lang/String;I" + entry.get("constructor").getAsString().substring(1)));
            code.add(new FieldInsnNode(PUTSTATIC, node.name, constant, desc));
            code.add(proxy.clone(null));
            code.add(new FieldInsnNode(GETSTATIC, node.name, constant, desc));
            code.add(new MethodInsnNode(INVOKEVIRTUAL, PROXY, "bind", "(Ljava/lang/Enum;)V"));
        }
        // $VALUES = Arrays.copyOf($VALUES, base + n), then the new constants at their ordinals.
        code.add(new FieldInsnNode(GETSTATIC, node.name, values.name, values.desc));
        code.add(new LdcInsnNode(base + entries.size()));
        code.add(new MethodInsnNode(INVOKESTATIC, "java/util/Arrays", "copyOf", "([Ljava/lang/Object;I)[Ljava/lang/Object;"));
        code.add(new TypeInsnNode(CHECKCAST, values.desc));
        for (int i = 0; i < entries.size(); i++) {
            code.add(new InsnNode(DUP));
            code.add(new LdcInsnNode(base + i));
            code.add(new FieldInsnNode(GETSTATIC, node.name, entries.get(i).get("name").getAsString(), desc));
            code.add(new InsnNode(AASTORE));
        }
        code.add(new FieldInsnNode(PUTSTATIC, node.name, values.name, values.desc));
        for (AbstractInsnNode insn : clinit.instructions.toArray()) {
            if (insn.getOpcode() == RETURN) clinit.instructions.insertBefore(insn, copy(code));
        }
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        return writer.toByteArray();
    }

    /** Object to the parameter's type: a cast, or the box's xxxValue() for a primitive. */
    private static void unbox(InsnList code, Type type) {
        if (type.getSort() == Type.OBJECT || type.getSort() == Type.ARRAY) {
            code.add(new TypeInsnNode(CHECKCAST, type.getInternalName()));
            return;
        }
        String box = switch (type.getSort()) {
            case Type.BOOLEAN -> "java/lang/Boolean";
            case Type.CHAR -> "java/lang/Character";
            default -> "java/lang/Number";
        };
        code.add(new TypeInsnNode(CHECKCAST, box));
        code.add(new MethodInsnNode(INVOKEVIRTUAL, box, type.getClassName() + "Value", "()" + type.getDescriptor()));
    }

    private static InsnList copy(InsnList code) {
        InsnList out = new InsnList();
        for (AbstractInsnNode insn : code.toArray()) out.add(insn.clone(null));
        return out;
    }
}
