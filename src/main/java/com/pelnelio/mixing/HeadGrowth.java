package com.pelnelio.mixing;

/**
 * Head scale that grows toward 2 while bloated and shrinks back to 1 otherwise,
 * interpolated between the previous and current value over partial ticks.
 */
public final class HeadGrowth
{

  /** Ticks the head takes to swell fully and deflate again (~4 s). */
  public static final int TRANSITION_TICKS = 80;

  private float previous = 1.0F;
  private float current = 1.0F;

  public void tick(final boolean bloated)
  {
    this.previous = this.current;
    // 0.0125 per tick covers 1 to 2 in 80 ticks, matching TRANSITION_TICKS.
    final float step = 0.0125F;
    this.current = bloated ? Math.min(2.0F, this.current + step) : Math.max(1.0F, this.current - step);
  }

  public float scale(final float partialTick)
  {
    // partialTick is clamped to 0..1, so the result never leaves the previous..current range.
    return this.previous + (this.current - this.previous) * Math.max(0.0F, Math.min(1.0F, partialTick));
  }
}
