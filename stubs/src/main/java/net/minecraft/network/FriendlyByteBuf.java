// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's FriendlyByteBuf: a growable byte buffer with the writers and readers the mod calls.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.core.BlockPos;

public class FriendlyByteBuf {
    private byte[] data = new byte[64];
    private int writerIndex;
    private int readerIndex;

    public FriendlyByteBuf() {}

    /**
     * Shares the array but copies both indexes, so the two buffers read and write apart and split
     * once one grows; Minecraft's wrapping constructor delegates every call to the source buffer.
     */
    public FriendlyByteBuf(FriendlyByteBuf source) {
        this.data = source.data;
        this.writerIndex = source.writerIndex;
        this.readerIndex = source.readerIndex;
    }

    private void ensure(int extra) {
        if (writerIndex + extra > data.length) data = java.util.Arrays.copyOf(data, Math.max(data.length * 2, writerIndex + extra));
    }

    public FriendlyByteBuf writeByte(int b) {
        ensure(1);
        data[writerIndex++] = (byte) b;
        return this;
    }

    public byte readByte() {
        if (readerIndex >= writerIndex) throw new IndexOutOfBoundsException("Read past the end of the buffer");
        return data[readerIndex++];
    }

    public int readableBytes() { return writerIndex - readerIndex; }

    public boolean isReadable() { return readableBytes() > 0; }

    public FriendlyByteBuf writeBoolean(boolean b) { return writeByte(b ? 1 : 0); }

    public boolean readBoolean() { return readByte() != 0; }

    public FriendlyByteBuf writeShort(int v) { return writeByte(v >> 8).writeByte(v); }

    public short readShort() { return (short) ((readByte() & 0xFF) << 8 | (readByte() & 0xFF)); }

    public FriendlyByteBuf writeInt(int v) { return writeShort(v >> 16).writeShort(v); }

    public int readInt() { return (readShort() & 0xFFFF) << 16 | (readShort() & 0xFFFF); }

    public FriendlyByteBuf writeLong(long v) { return writeInt((int) (v >> 32)).writeInt((int) v); }

    public long readLong() { return (long) readInt() << 32 | (readInt() & 0xFFFFFFFFL); }

    public FriendlyByteBuf writeFloat(float v) { return writeInt(Float.floatToIntBits(v)); }

    public float readFloat() { return Float.intBitsToFloat(readInt()); }

    public FriendlyByteBuf writeDouble(double v) { return writeLong(Double.doubleToLongBits(v)); }

    public double readDouble() { return Double.longBitsToDouble(readLong()); }

    public FriendlyByteBuf writeVarInt(int v) {
        while ((v & ~0x7F) != 0) {
            writeByte((v & 0x7F) | 0x80);
            v >>>= 7;
        }
        return writeByte(v);
    }

    public int readVarInt() {
        int value = 0;
        int shift = 0;
        byte b;
        do {
            b = readByte();
            value |= (b & 0x7F) << shift;
            shift += 7;
            if (shift > 35) throw new RuntimeException("VarInt too big");
        } while ((b & 0x80) != 0);
        return value;
    }

    public FriendlyByteBuf writeVarLong(long v) {
        while ((v & ~0x7FL) != 0) {
            writeByte((int) (v & 0x7F) | 0x80);
            v >>>= 7;
        }
        return writeByte((int) v);
    }

    /**
     * No length limit here, unlike Minecraft, which throws "VarLong too big" after ten bytes.
     */
    public long readVarLong() {
        long value = 0;
        int shift = 0;
        byte b;
        do {
            b = readByte();
            value |= (long) (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return value;
    }

    public FriendlyByteBuf writeUtf(String s) { return writeUtf(s, 32767); }

    public FriendlyByteBuf writeUtf(String s, int maxLength) {
        if (s.length() > maxLength) throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        for (byte b : bytes) writeByte(b);
        return this;
    }

    public String readUtf() { return readUtf(32767); }

    /**
     * Decodes the whole string before checking its length and throws IllegalArgumentException;
     * Minecraft checks the encoded length first and throws a DecoderException.
     */
    public String readUtf(int maxLength) {
        int len = readVarInt();
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) bytes[i] = readByte();
        String s = new String(bytes, StandardCharsets.UTF_8);
        if (s.length() > maxLength) throw new IllegalArgumentException("The received string is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
        return s;
    }

    public FriendlyByteBuf writeBlockPos(BlockPos pos) { return writeLong(pos.asLong()); }

    public BlockPos readBlockPos() { return BlockPos.of(readLong()); }

    public FriendlyByteBuf writeUUID(UUID id) { return writeLong(id.getMostSignificantBits()).writeLong(id.getLeastSignificantBits()); }

    public UUID readUUID() { return new UUID(readLong(), readLong()); }

    public <T extends Enum<T>> FriendlyByteBuf writeEnum(Enum<T> value) { return writeVarInt(value.ordinal()); }

    public <T extends Enum<T>> T readEnum(Class<T> type) { return type.getEnumConstants()[readVarInt()]; }

    public FriendlyByteBuf writeResourceLocation(net.minecraft.resources.ResourceLocation id) { return writeUtf(id.toString()); }

    public net.minecraft.resources.ResourceLocation readResourceLocation() { return net.minecraft.resources.ResourceLocation.parse(readUtf()); }

    /** Copies the bytes not yet read, for handing a payload to the other side. */
    public byte[] remainingBytes() { return java.util.Arrays.copyOfRange(data, readerIndex, writerIndex); }

    /** Writes the tag as its type id and value, or a single end byte for null. */
    public FriendlyByteBuf writeNbt(net.minecraft.nbt.Tag tag) {
        if (tag == null) return writeByte(net.minecraft.nbt.Tag.TAG_END);
        writeByte(tag.getId());
        writeTagValue(tag);
        return this;
    }

    /**
     * No size quota, and a plain cast, so a non-compound root gives ClassCastException; Minecraft
     * limits the read and throws a DecoderException for a non-compound tag.
     */
    public net.minecraft.nbt.CompoundTag readNbt() {
        byte id = readByte();
        return id == net.minecraft.nbt.Tag.TAG_END ? null : (net.minecraft.nbt.CompoundTag) readTagValue(id);
    }

    /**
     * Lengths are VarInts and strings go through writeUtf, unlike Minecraft's NBT format with
     * fixed int lengths and modified UTF-8; byte array tags are not handled here.
     */
    private void writeTagValue(net.minecraft.nbt.Tag tag) {
        if (tag instanceof net.minecraft.nbt.CompoundTag c) {
            for (String key : c.getAllKeys()) { writeByte(c.get(key).getId()); writeUtf(key); writeTagValue(c.get(key)); }
            writeByte(net.minecraft.nbt.Tag.TAG_END);
        } else if (tag instanceof net.minecraft.nbt.ListTag l) {
            writeByte(l.getElementType()); writeVarInt(l.size());
            for (net.minecraft.nbt.Tag t : l) writeTagValue(t);
        } else if (tag instanceof net.minecraft.nbt.StringTag s) {
            writeUtf(s.getAsString());
        } else if (tag instanceof net.minecraft.nbt.IntArrayTag a) {
            writeVarInt(a.getAsIntArray().length); for (int v : a.getAsIntArray()) writeInt(v);
        } else if (tag instanceof net.minecraft.nbt.LongArrayTag a) {
            writeVarInt(a.getAsLongArray().length); for (long v : a.getAsLongArray()) writeLong(v);
        } else if (tag instanceof net.minecraft.nbt.NumericTag n) {
            switch (n.getId()) {
                case net.minecraft.nbt.Tag.TAG_BYTE -> writeByte(n.getAsByte());
                case net.minecraft.nbt.Tag.TAG_SHORT -> writeShort(n.getAsInt());
                case net.minecraft.nbt.Tag.TAG_INT -> writeInt(n.getAsInt());
                case net.minecraft.nbt.Tag.TAG_LONG -> writeLong(n.getAsLong());
                case net.minecraft.nbt.Tag.TAG_FLOAT -> writeFloat(n.getAsFloat());
                default -> writeDouble(n.getAsDouble());
            }
        } else {
            throw new IllegalArgumentException("Unsupported tag " + tag.getId());
        }
    }

    private net.minecraft.nbt.Tag readTagValue(byte id) {
        switch (id) {
            case net.minecraft.nbt.Tag.TAG_COMPOUND -> {
                net.minecraft.nbt.CompoundTag c = new net.minecraft.nbt.CompoundTag();
                for (byte type = readByte(); type != net.minecraft.nbt.Tag.TAG_END; type = readByte()) c.put(readUtf(), readTagValue(type));
                return c;
            }
            case net.minecraft.nbt.Tag.TAG_LIST -> {
                byte type = readByte();
                net.minecraft.nbt.ListTag l = new net.minecraft.nbt.ListTag();
                for (int i = readVarInt(); i > 0; i--) l.add(readTagValue(type));
                return l;
            }
            case net.minecraft.nbt.Tag.TAG_STRING -> { return net.minecraft.nbt.StringTag.valueOf(readUtf()); }
            case net.minecraft.nbt.Tag.TAG_INT_ARRAY -> { int[] a = new int[readVarInt()]; for (int i = 0; i < a.length; i++) a[i] = readInt(); return new net.minecraft.nbt.IntArrayTag(a); }
            case net.minecraft.nbt.Tag.TAG_LONG_ARRAY -> { long[] a = new long[readVarInt()]; for (int i = 0; i < a.length; i++) a[i] = readLong(); return new net.minecraft.nbt.LongArrayTag(a); }
            case net.minecraft.nbt.Tag.TAG_BYTE -> { return net.minecraft.nbt.ByteTag.valueOf(readByte()); }
            case net.minecraft.nbt.Tag.TAG_SHORT -> { return net.minecraft.nbt.ShortTag.valueOf(readShort()); }
            case net.minecraft.nbt.Tag.TAG_INT -> { return net.minecraft.nbt.IntTag.valueOf(readInt()); }
            case net.minecraft.nbt.Tag.TAG_LONG -> { return net.minecraft.nbt.LongTag.valueOf(readLong()); }
            case net.minecraft.nbt.Tag.TAG_FLOAT -> { return net.minecraft.nbt.FloatTag.valueOf(readFloat()); }
            case net.minecraft.nbt.Tag.TAG_DOUBLE -> { return net.minecraft.nbt.DoubleTag.valueOf(readDouble()); }
            default -> throw new IllegalArgumentException("Unsupported tag " + id);
        }
    }
}
