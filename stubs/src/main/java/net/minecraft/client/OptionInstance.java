// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's OptionInstance: one option's current value.
package net.minecraft.client;

public final class OptionInstance<T> {
    private final String key;
    private T value;

    public OptionInstance(String key, T initialValue) {
        this.key = key;
        this.value = initialValue;
    }

    public T get() { return value; }

    public void set(T value) { this.value = value; }

    @Override
    public String toString() { return key; }
}
