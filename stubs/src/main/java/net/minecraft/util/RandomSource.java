// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's RandomSource: a seeded random.
package net.minecraft.util;

public interface RandomSource {
    /**
     * This stub seeds the random from System.nanoTime(), while vanilla's create() seeds it from
     * its own unique-seed generator.
     */
    static RandomSource create() { return create(System.nanoTime()); }

    static RandomSource create(long seed) {
        java.util.Random random = new java.util.Random(seed);
        return new RandomSource() {
            @Override public int nextInt() { return random.nextInt(); }
            @Override public int nextInt(int bound) { return random.nextInt(bound); }
            @Override public long nextLong() { return random.nextLong(); }
            @Override public float nextFloat() { return random.nextFloat(); }
            @Override public double nextDouble() { return random.nextDouble(); }
            @Override public boolean nextBoolean() { return random.nextBoolean(); }
            @Override public double nextGaussian() { return random.nextGaussian(); }
            @Override public void setSeed(long s) { random.setSeed(s); }
        };
    }

    int nextInt();

    int nextInt(int bound);

    default int nextInt(int origin, int bound) { return origin + nextInt(bound - origin); }

    default int nextIntBetweenInclusive(int min, int max) { return min + nextInt(max - min + 1); }

    long nextLong();

    float nextFloat();

    double nextDouble();

    boolean nextBoolean();

    double nextGaussian();

    default double triangle(double center, double spread) { return center + spread * (nextDouble() - nextDouble()); }

    void setSeed(long seed);
}
