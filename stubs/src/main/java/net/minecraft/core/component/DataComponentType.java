// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's DataComponentType, with only the members the mod calls.
package net.minecraft.core.component;

public interface DataComponentType<T> {
    static <T> Builder<T> builder() { return new Builder<>(); }

    class Builder<T> {
        public Builder<T> persistent(Object codec) { return this; }

        public Builder<T> networkSynchronized(Object streamCodec) { return this; }

        public DataComponentType<T> build() { return new DataComponentType<T>() {}; }
    }
}
