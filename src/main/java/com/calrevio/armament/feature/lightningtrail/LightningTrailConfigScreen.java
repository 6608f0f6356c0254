/*
 * Shows a toggle button for the Lightning Trail fire setting and a Done button. Clicking the
 * toggle flips LightningTrailConfig.CREATES_FIRE, saves the spec and relabels the button from the
 * new value. Done returns to the screen that opened this one.
 */
package com.calrevio.armament.feature.lightningtrail;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Small configuration screen for this feature's fire toggle.
 */
public final class LightningTrailConfigScreen extends Screen {
    /**
     * Prefix for the title, creates_fire and description translation keys.
     */
    private static final String KEY = "config.rzerosarmament.lightning_trail";

    private final Screen parent;
    /**
     * Set in init, which must run before toggleFire can relabel it.
     */
    private Button fireButton;

    /**
     * Creates the Lightning Trail toggle screen.
     *
     * @param parent screen to restore when this one closes
     */
    public LightningTrailConfigScreen(Screen parent) {
        super(Component.translatable(KEY + ".title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Centres the 200-by-20 toggle, e.g. width 320 gives left 60.
        int left = width / 2 - 100;
        int top = height / 2 - 10;
        fireButton = addRenderableWidget(Button.builder(fireButtonText(), button -> toggleFire())
                .bounds(left, top, 200, 20)
                .build());
        // 32 pixels below the toggle's top, leaving a 12-pixel gap.
        addRenderableWidget(Button.builder(Component.translatable("gui.done"), button -> onClose())
                .bounds(left, top + 32, 200, 20)
                .build());
    }

    private Component fireButtonText() {
        return Component.translatable(KEY + ".creates_fire")
                .append(": ")
                .append(Component.translatable(LightningTrailConfig.CREATES_FIRE.getAsBoolean()
                        ? "options.on" : "options.off"));
    }

    private void toggleFire() {
        // The value is flipped before saving and relabelling, so the label shows the new state.
        LightningTrailConfig.CREATES_FIRE.set(!LightningTrailConfig.CREATES_FIRE.getAsBoolean());
        LightningTrailConfig.SPEC.save();
        fireButton.setMessage(fireButtonText());
    }

    @Override
    public void onClose() {
        // If no client is attached yet, close does nothing.
        if (minecraft != null) {
            minecraft.setScreen(parent);
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // super.render draws the background and the buttons. The title at -55 and the description
        // at -35 from centre then sit above the toggle at -10.
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(font, title, width / 2, height / 2 - 55, 0xFFFFFF);
        graphics.drawCenteredString(font,
                Component.translatable(KEY + ".description"),
                width / 2, height / 2 - 35, 0xA0A0A0);
    }
}
