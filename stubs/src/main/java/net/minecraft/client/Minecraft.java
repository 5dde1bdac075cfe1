// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's Minecraft, with only the members the mod calls.
package net.minecraft.client;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    private final net.minecraft.client.resources.model.ModelManager modelManager = new net.minecraft.client.resources.model.ModelManager();
    private final net.minecraft.client.renderer.block.BlockRenderDispatcher blockRenderer = new net.minecraft.client.renderer.block.BlockRenderDispatcher();
    private final net.minecraft.client.renderer.entity.ItemRenderer itemRenderer = new net.minecraft.client.renderer.entity.ItemRenderer();
    /** The client's player; null while no client world is open. */
    public net.minecraft.client.player.LocalPlayer player;
    /** The level the client shows; null while no client world is open. */
    public net.minecraft.client.multiplayer.ClientLevel level;
    public final Options options = new Options();
    public final net.minecraft.client.renderer.GameRenderer gameRenderer = new net.minecraft.client.renderer.GameRenderer();
    private net.minecraft.world.entity.Entity cameraEntity;
    private boolean pause;
    private final DeltaTracker timer = DeltaTracker.ONE;

    public static Minecraft getInstance() { return INSTANCE; }

    public net.minecraft.client.resources.model.ModelManager getModelManager() { return modelManager; }

    public net.minecraft.client.renderer.block.BlockRenderDispatcher getBlockRenderer() { return blockRenderer; }

    public net.minecraft.client.renderer.entity.ItemRenderer getItemRenderer() { return itemRenderer; }

    /** The entity the camera follows: the player unless another was set. */
    public net.minecraft.world.entity.Entity getCameraEntity() { return cameraEntity != null ? cameraEntity : player; }

    /**
     * Only stores the entity; Minecraft also has the game renderer check the new camera entity's
     * post effect here.
     */
    public void setCameraEntity(net.minecraft.world.entity.Entity entity) { this.cameraEntity = entity; }

    public boolean isPaused() { return pause; }

    /**
     * This is always the fixed ONE tracker, so every partial tick is 1, unlike Minecraft's running
     * timer.
     */
    public DeltaTracker getTimer() { return timer; }

    public static final boolean ON_OSX = System.getProperty("os.name", "").toLowerCase(java.util.Locale.ROOT).contains("mac");
    public final net.minecraft.client.gui.Font font = new net.minecraft.client.gui.Font();
    /** The open screen; null while the game view shows. */
    public net.minecraft.client.gui.screens.Screen screen;
    public net.minecraft.client.multiplayer.MultiPlayerGameMode gameMode;
    public final net.minecraft.client.gui.Gui gui = new net.minecraft.client.gui.Gui(this);
    private final com.mojang.blaze3d.platform.Window window = new com.mojang.blaze3d.platform.Window();
    private final net.minecraft.client.sounds.SoundManager soundManager = new net.minecraft.client.sounds.SoundManager();
    private final net.minecraft.client.renderer.texture.TextureManager textureManager = new net.minecraft.client.renderer.texture.TextureManager();
    public final net.minecraft.client.particle.ParticleEngine particleEngine = new net.minecraft.client.particle.ParticleEngine(null, textureManager);
    private final net.minecraft.server.packs.resources.ReloadableResourceManager resourceManager = new net.minecraft.server.packs.resources.ReloadableResourceManager();
    private final com.mojang.blaze3d.pipeline.RenderTarget mainRenderTarget = new com.mojang.blaze3d.pipeline.MainTarget(window.getWidth(), window.getHeight());
    private final net.minecraft.client.renderer.entity.EntityRenderDispatcher entityRenderDispatcher = new net.minecraft.client.renderer.entity.EntityRenderDispatcher();
    private final net.minecraft.client.renderer.RenderBuffers renderBuffers = new net.minecraft.client.renderer.RenderBuffers();

    /** Opens the screen (null closes it); the old one is told it was removed. */
    public void setScreen(net.minecraft.client.gui.screens.Screen screen) {
        // Unlike Minecraft, a null screen with no level open does not bring up the title screen,
        // and a dead player gets no death screen.
        if (this.screen != null) this.screen.removed();
        this.screen = screen;
        // Any pause screen pauses here; Minecraft pauses only in a single-player game that is not
        // published.
        pause = screen != null && screen.isPauseScreen();
        if (screen != null) {
            screen.added();
            screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    /** One client tick: ClientTickEvent.Pre, the HUD, the screen, the level and its particles (unless paused), the sounds, ClientTickEvent.Post. */
    public void tick() {
        // Leaves out most of Minecraft's tick, such as the game mode, the texture manager and the
        // game renderer's pick.
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.client.event.ClientTickEvent.Pre());
        gui.tick(pause);
        if (screen != null) screen.tick();
        if (level != null && !pause) level.tick();
        if (level != null && !pause) particleEngine.tick();
        soundManager.tick(pause);
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.client.event.ClientTickEvent.Post());
    }

    public com.mojang.blaze3d.platform.Window getWindow() { return window; }

    public net.minecraft.client.sounds.SoundManager getSoundManager() { return soundManager; }

    public net.minecraft.client.renderer.texture.TextureManager getTextureManager() { return textureManager; }

    public net.minecraft.server.packs.resources.ResourceManager getResourceManager() { return resourceManager; }

    public com.mojang.blaze3d.pipeline.RenderTarget getMainRenderTarget() { return mainRenderTarget; }

    public net.minecraft.client.renderer.entity.EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }

    private final net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher blockEntityRenderDispatcher = new net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher();

    public net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() { return blockEntityRenderDispatcher; }

    public net.minecraft.client.renderer.RenderBuffers renderBuffers() { return renderBuffers; }
}
