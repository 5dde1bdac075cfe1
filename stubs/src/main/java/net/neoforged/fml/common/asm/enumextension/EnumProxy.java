// Part of the host stand-in: a plain replacement of NeoForge 21.1's EnumProxy, with only the members the mod calls.
package net.neoforged.fml.common.asm.enumextension;

import java.util.List;

/** The constructor arguments of an added enum constant, and that constant once the extension is applied. */
public final class EnumProxy<T extends Enum<T> & IExtensibleEnum> {
    private final Class<T> enumClass;
    private final List<Object> parameters;
    private T value;

    public EnumProxy(Class<T> enumClass, Object... parameters) {
        this(enumClass, java.util.Arrays.asList(parameters));
    }

    public EnumProxy(Class<T> enumClass, List<Object> parameters) {
        this.enumClass = enumClass;
        this.parameters = parameters;
    }

    public Object getParameter(int idx) { return parameters.get(idx); }

    public T getValue() {
        // The launcher's agent binds the proxy in the enum's static initialiser: run it first.
        if (value == null) enumClass.getEnumConstants();
        if (value == null) throw new IllegalStateException("The extension of " + enumClass.getName() + " was not applied");
        return value;
    }

    /** The host's side of the extension: the constant made from these parameters. */
    public void bind(T value) { this.value = value; }
}
