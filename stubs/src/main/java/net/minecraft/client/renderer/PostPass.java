// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's PostPass: one program of a post chain; processing only counts.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.server.packs.resources.ResourceProvider;

public class PostPass implements AutoCloseable {
    private final EffectInstance effect;
    public final RenderTarget inTarget;
    public final RenderTarget outTarget;
    private int processed;

    public PostPass(ResourceProvider resourceProvider, String name, RenderTarget inTarget, RenderTarget outTarget, boolean useLinearFilter) throws java.io.IOException {
        this.effect = new EffectInstance(resourceProvider, name);
        this.inTarget = inTarget;
        this.outTarget = outTarget;
    }

    public String getName() { return effect.getName(); }

    public EffectInstance getEffect() { return effect; }

    /** The stand-in draws nothing: the pass is counted and recorded on its output target. */
    public void process(float partialTicks) {
        processed++;
        outTarget.drawnBy.add(this);
    }

    /** The stand-in's record of how often the pass ran. */
    public int processed() { return processed; }

    @Override
    public void close() { effect.close(); }
}
