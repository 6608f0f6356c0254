/*
 * Client screen that shows one section of two sliders for each split enchantment on the menu's
 * input trident, inside a clipped, scrollable view drawn entirely with flat fills.
 * configureControls rebuilds the slider widgets from the stack's stored settings. containerTick
 * runs it again whenever enchantment presence or a stored value no longer matches the sliders.
 * Slider changes go through submitValue to the local menu and, when the menu reports them handled,
 * to the server as a button click. The scroll offset is shared state: each write to it is followed
 * by updateSliderPositions, which moves the sliders and decides which of them can be clicked.
 */
package com.calrevio.armament.feature.tridenttuning;

import com.calrevio.armament.api.ModEnchantments;
import com.calrevio.armament.api.TridentTuningData;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.neoforge.client.gui.widget.ExtendedSlider;

/**
 * Tuning UI with a windowed, custom-scrolled enchantment list.
 */
public final class TridentTuningScreen extends AbstractContainerScreen<TridentTuningMenu> {
    /**
     * Opaque ARGB colours for the bevelled panel style: light edges above and left with dark edges
     * below and right give the raised look.
     */
    private static final int BACKGROUND = 0xFFC6C6C6;
    private static final int PANEL = 0xFF8B8B8B;
    private static final int DARK_BORDER = 0xFF373737;
    private static final int LIGHT_BORDER = 0xFFFFFFFF;
    private static final int TEXT_COLOR = 0xFF404040;
    private static final int MUTED_TEXT_COLOR = 0xFF6A6A6A;

    /**
     * View rectangle in GUI-relative pixels; scissor areas inset it by 2 pixels, and the right 10
     * pixels are left to the scrollbar column.
     */
    private static final int VIEW_X = 73;
    private static final int VIEW_Y = 24;
    private static final int VIEW_WIDTH = 170;
    private static final int VIEW_HEIGHT = 105;
    private static final int CONTENT_X = VIEW_X + 7;
    private static final int CONTENT_WIDTH = 152;
    /**
     * Vertical pitch of one enchantment section; the sliders sit at offsets 27 and 51 inside it,
     * and maximumScroll compares sections times this height with VIEW_HEIGHT.
     */
    private static final int SECTION_HEIGHT = 78;
    private static final double SCROLL_PIXELS_PER_UNIT = 4.0D;

    /**
     * Widgets registered for the current stack, kept so they can be unregistered before a rebuild
     * and moved on scroll.
     */
    private final List<SettingSlider> sliders = new ArrayList<>();
    /**
     * Enchantment presence captured at the last rebuild; rendering, maximumScroll and
     * controlsMatchStack read these flags rather than the live stack.
     */
    private boolean hasFanSplit;
    private boolean hasShotgunSplit;
    /**
     * Scroll distance in pixels, a double so scrollbar drags can be fractional, rounded by
     * scrollPixels for drawing and clamped to 0..maximumScroll().
     */
    private double scrollOffset;
    /**
     * Set while the left button holds the scrollbar, so drags keep scrolling even after the
     * pointer leaves the bar.
     */
    private boolean draggingScrollbar;

    public TridentTuningScreen(
            TridentTuningMenu menu,
            Inventory playerInventory,
            Component title
    ) {
        super(menu, playerInventory, title);
        // Panel size from which AbstractContainerScreen centres the GUI into leftPos/topPos; label
        // positions are relative to that corner.
        this.imageWidth = 256;
        this.imageHeight = 228;
        this.titleLabelX = 8;
        this.titleLabelY = 7;
        this.inventoryLabelX = 47;
        this.inventoryLabelY = 135;
    }

    @Override
    protected void init() {
        super.init();
        // Runs after super.init so leftPos and topPos are already set when the sliders are placed.
        configureControls();
    }

    @Override
    protected void containerTick() {
        // Polled each tick so the controls follow the stack when it is inserted, removed or
        // changed.
        if (!controlsMatchStack()) {
            configureControls();
        }
    }

    private void configureControls() {
        // Old sliders must be unregistered from the screen as well as dropped from the list, or
        // they would keep rendering and taking input.
        sliders.forEach(this::removeWidget);
        sliders.clear();
        ItemStack stack = menu.inputStack();
        hasFanSplit = hasEnchantment(stack, ModEnchantments.FAN_SPLIT);
        hasShotgunSplit = hasEnchantment(stack, ModEnchantments.SHOTGUN_SPLIT);
        TridentTuningData.Settings settings = TridentTuningData.read(stack);

        // The section index only advances after the fan section, so a shotgun-only trident puts
        // its sliders in section 0 at the top of the view.
        int section = 0;
        if (hasFanSplit) {
            addSectionSliders(
                    section++,
                    TridentTuningData.Setting.FAN_DELAY,
                    TridentTuningData.Setting.FAN_ANGLE,
                    settings
            );
        }
        if (hasShotgunSplit) {
            addSectionSliders(
                    section,
                    TridentTuningData.Setting.SHOTGUN_DELAY,
                    TridentTuningData.Setting.SHOTGUN_ANGLE,
                    settings
            );
        }

        // Losing a section can lower maximumScroll, so the offset is clamped again; e.g. going
        // from both enchantments (max 56) to one (max 0) turns a scroll of 40 into 0.
        scrollOffset = Math.min(scrollOffset, maximumScroll());
        updateSliderPositions();
    }

    private void addSectionSliders(
            int section,
            TridentTuningData.Setting delaySetting,
            TridentTuningData.Setting angleSetting,
            TridentTuningData.Settings settings
    ) {
        // Both sliders start at the view top and are moved by updateSliderPositions; offsets 27
        // and 51 put them below the heading at 4 and the description at 16.
        sliders.add(addRenderableWidget(new SettingSlider(
                leftPos + CONTENT_X,
                topPos + VIEW_Y,
                CONTENT_WIDTH,
                delaySetting,
                settings.value(delaySetting),
                section,
                27,
                this::submitValue
        )));
        sliders.add(addRenderableWidget(new SettingSlider(
                leftPos + CONTENT_X,
                topPos + VIEW_Y,
                CONTENT_WIDTH,
                angleSetting,
                settings.value(angleSetting),
                section,
                51,
                this::submitValue
        )));
    }

    private void submitValue(TridentTuningData.Setting setting, int value) {
        // With no client, player or game mode there is nowhere to send the change, so it is
        // dropped.
        if (minecraft == null || minecraft.player == null || minecraft.gameMode == null) {
            return;
        }
        // Setting and value are packed into one button id so the container button-click packet can
        // carry both.
        int buttonId = TridentTuningMenu.buttonId(setting, value);
        // The local menu handles the id first, and the packet is sent only when that call returns
        // true.
        if (menu.clickMenuButton(minecraft.player, buttonId)) {
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, buttonId);
        }
    }

    private boolean controlsMatchStack() {
        ItemStack stack = menu.inputStack();
        boolean currentFanSplit = hasEnchantment(stack, ModEnchantments.FAN_SPLIT);
        boolean currentShotgunSplit = hasEnchantment(stack, ModEnchantments.SHOTGUN_SPLIT);
        // A change in which enchantments are present changes the sections, so a rebuild is needed
        // whatever the values.
        if (currentFanSplit != hasFanSplit || currentShotgunSplit != hasShotgunSplit) {
            return false;
        }
        TridentTuningData.Settings settings = TridentTuningData.read(stack);
        // Any slider whose integer value differs from the stored setting forces a rebuild, which
        // resets every slider to the stack's values.
        return sliders.stream().allMatch(slider -> slider.getValueInt() == settings.value(slider.setting));
    }

    private boolean hasEnchantment(ItemStack stack, ResourceKey<Enchantment> key) {
        // False while no level is loaded, which hides both sections.
        return minecraft != null
                && minecraft.level != null
                && TridentTuningData.hasEnchantment(minecraft.level, stack, key);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int left = leftPos;
        int top = topPos;
        drawRaisedPanel(graphics, left, top, imageWidth, imageHeight);
        // Slot frames are drawn 1 pixel up and left so the 16-pixel slot sits inside the 18-pixel
        // border.
        drawSunkenPanel(graphics, left + VIEW_X, top + VIEW_Y, VIEW_WIDTH, VIEW_HEIGHT);
        for (Slot slot : menu.slots) {
            drawSlotFrame(graphics, left + slot.x - 1, top + slot.y - 1);
        }
        // Section text and scrollbar are drawn in the background pass, before the widgets, so the
        // sliders appear on top.
        renderScrollableContent(graphics);
        renderScrollbar(graphics);
    }

    private void renderScrollableContent(GuiGraphics graphics) {
        int viewLeft = leftPos + VIEW_X + 2;
        int viewTop = topPos + VIEW_Y + 2;
        // The clip stops 10 pixels short of the right edge to keep content off the scrollbar, and
        // 2 pixels inside the sunken border on the other sides.
        int viewRight = leftPos + VIEW_X + VIEW_WIDTH - 10;
        int viewBottom = topPos + VIEW_Y + VIEW_HEIGHT - 2;
        graphics.enableScissor(viewLeft, viewTop, viewRight, viewBottom);

        // With neither enchantment there are no sliders and nothing to scroll, so only a wrapped
        // hint is shown.
        if (!hasFanSplit && !hasShotgunSplit) {
            graphics.drawWordWrap(
                    font,
                    Component.translatable("container.rzerosarmament.trident_tuning.no_supported_enchantment"),
                    leftPos + CONTENT_X,
                    topPos + VIEW_Y + 22,
                    CONTENT_WIDTH,
                    MUTED_TEXT_COLOR
            );
        } else {
            int section = 0;
            // Dividers go only between sections: after the increment the fan check is 1 < count,
            // true only when a shotgun section follows; the shotgun section is last, so section +
            // 1 equals the count and its check is false.
            int sectionCount = (hasFanSplit ? 1 : 0) + (hasShotgunSplit ? 1 : 0);
            if (hasFanSplit) {
                renderSection(
                        graphics,
                        section++,
                        Component.translatable("enchantment.rzerosarmament.fan_split"),
                        Component.translatable("container.rzerosarmament.trident_tuning.fan_description"),
                        section < sectionCount
                );
            }
            if (hasShotgunSplit) {
                renderSection(
                        graphics,
                        section,
                        Component.translatable("enchantment.rzerosarmament.shotgun_split"),
                        Component.translatable("container.rzerosarmament.trident_tuning.shotgun_description"),
                        section + 1 < sectionCount
                );
            }
        }
        graphics.disableScissor();
    }

    private void renderSection(
            GuiGraphics graphics,
            int section,
            Component heading,
            Component description,
            boolean drawDivider
    ) {
        // Section top in screen pixels, shifted up by the rounded scroll; e.g. section 1 at scroll
        // 56 starts at topPos + 24 + 4 + 78 - 56 = topPos + 50.
        int y = topPos + VIEW_Y + 4 + section * SECTION_HEIGHT - scrollPixels();
        graphics.drawString(font, heading, leftPos + CONTENT_X, y, TEXT_COLOR, false);
        graphics.drawString(font, description, leftPos + CONTENT_X, y + 12, MUTED_TEXT_COLOR, false);
        if (drawDivider) {
            // Two 1-pixel lines, dark over light, 74 pixels below the section start, just under
            // the second slider, which ends at 71.
            int dividerY = y + SECTION_HEIGHT - 8;
            graphics.fill(leftPos + CONTENT_X, dividerY, leftPos + CONTENT_X + CONTENT_WIDTH, dividerY + 1, DARK_BORDER);
            graphics.fill(leftPos + CONTENT_X, dividerY + 1, leftPos + CONTENT_X + CONTENT_WIDTH, dividerY + 2, LIGHT_BORDER);
        }
    }

    private void renderScrollbar(GuiGraphics graphics) {
        // The bar is 4 pixels wide, 7 pixels in from the view's right edge and inset 3 pixels
        // vertically, giving a 99-pixel track.
        int x = leftPos + VIEW_X + VIEW_WIDTH - 7;
        int y = topPos + VIEW_Y + 3;
        int height = VIEW_HEIGHT - 6;
        graphics.fill(x, y, x + 4, y + height, DARK_BORDER);
        graphics.fill(x + 1, y + 1, x + 3, y + height - 1, PANEL);
        int maxScroll = maximumScroll();
        // With nothing to scroll the thumb fills the track in grey; otherwise it is 30 pixels and
        // moves over 99 - 30 - 2 = 67, so scroll 28 of 56 puts it round(0.5 * 67) = 34 pixels
        // down.
        int thumbHeight = maxScroll == 0 ? height - 2 : 30;
        int travel = height - thumbHeight - 2;
        int thumbY = y + 1 + (maxScroll == 0 ? 0 : (int) Math.round(scrollOffset / maxScroll * travel));
        graphics.fill(x + 1, thumbY, x + 3, thumbY + thumbHeight, maxScroll == 0 ? 0xFF707070 : LIGHT_BORDER);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // Coordinates are relative to the panel corner; text is drawn without shadow to match the
        // flat panels.
        graphics.drawString(font, title, titleLabelX, titleLabelY, TEXT_COLOR, false);
        graphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, TEXT_COLOR, false);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // Drawn after everything else so slot tooltips stay above the widgets.
        renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Wheel input over the view is taken only when there is something to scroll; a positive
        // scrollY (wheel up) lowers the offset by 4 pixels per unit.
        if (isInsideView(mouseX, mouseY) && maximumScroll() > 0) {
            setScroll(scrollOffset - scrollY * SCROLL_PIXELS_PER_UNIT);
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // A left click on the scrollbar strip starts a drag and jumps to the clicked spot; the hit
        // strip is 8 pixels wide, twice the drawn bar.
        if (button == 0 && isInsideScrollbar(mouseX, mouseY) && maximumScroll() > 0) {
            draggingScrollbar = true;
            setScrollFromMouse(mouseY);
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (draggingScrollbar && button == 0) {
            setScrollFromMouse(mouseY);
            return true;
        }
        // While the screen is dragging, slider drags go straight to the focused SettingSlider
        // instead of to super.
        if (button == 0 && isDragging() && getFocused() instanceof SettingSlider slider) {
            return slider.mouseDragged(mouseX, mouseY, button, dragX, dragY);
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // Ending a scrollbar drag consumes the release so it does not reach slot or widget
        // handling.
        if (button == 0 && draggingScrollbar) {
            draggingScrollbar = false;
            return true;
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    private boolean isInsideView(double mouseX, double mouseY) {
        return mouseX >= leftPos + VIEW_X
                && mouseX < leftPos + VIEW_X + VIEW_WIDTH
                && mouseY >= topPos + VIEW_Y
                && mouseY < topPos + VIEW_Y + VIEW_HEIGHT;
    }

    private boolean isInsideScrollbar(double mouseX, double mouseY) {
        // The hit strip starts 9 pixels left of the view's right edge, around the bar drawn at 7.
        int x = leftPos + VIEW_X + VIEW_WIDTH - 9;
        return mouseX >= x
                && mouseX < x + 8
                && mouseY >= topPos + VIEW_Y
                && mouseY < topPos + VIEW_Y + VIEW_HEIGHT;
    }

    private void setScrollFromMouse(double mouseY) {
        // Maps the pointer onto a 97-pixel track starting 4 pixels below the view top, leaving the
        // fraction unclamped for setScroll to clamp; with max 56, a pointer 48.5 pixels down gives
        // 0.5 and scroll 28.
        int trackTop = topPos + VIEW_Y + 4;
        int trackHeight = VIEW_HEIGHT - 8;
        double fraction = (mouseY - trackTop) / trackHeight;
        setScroll(fraction * maximumScroll());
    }

    private void setScroll(double value) {
        // Repositioning right after each change keeps the sliders and their active state in step
        // with the drawn text.
        scrollOffset = Math.clamp(value, 0.0D, maximumScroll());
        updateSliderPositions();
    }

    private int scrollPixels() {
        return (int) Math.round(scrollOffset);
    }

    private int maximumScroll() {
        // Content height is sections times 78 plus 5 pixels of padding, less the 105-pixel view:
        // one section gives 78 - 100 < 0, so 0; two give 156 - 100 = 56.
        int sections = (hasFanSplit ? 1 : 0) + (hasShotgunSplit ? 1 : 0);
        return Math.max(0, sections * SECTION_HEIGHT - VIEW_HEIGHT + 5);
    }

    private void updateSliderPositions() {
        int viewTop = topPos + VIEW_Y + 2;
        int viewBottom = topPos + VIEW_Y + VIEW_HEIGHT - 2;
        for (SettingSlider slider : sliders) {
            // Same layout as renderSection without the heading's 4-pixel offset; e.g. the shotgun
            // delay slider at scroll 0 lands at topPos + 24 + 78 + 27 = topPos + 129.
            int y = topPos + VIEW_Y + slider.section * SECTION_HEIGHT + slider.localY - scrollPixels();
            slider.setX(leftPos + CONTENT_X);
            slider.setY(y);
            // Sliders stay visible and rely on scissoring; only those overlapping topPos + 26 to
            // topPos + 127 are active, so the slider at topPos + 129 cannot be used until scrolled
            // in.
            slider.visible = true;
            slider.active = y + slider.getHeight() > viewTop && y < viewBottom;
        }
    }

    /**
     * Light top and left with dark bottom and right form a 2-pixel raised bevel; later fills
     * overwrite the shared corners.
     */
    private static void drawRaisedPanel(GuiGraphics graphics, int x, int y, int width, int height) {
        graphics.fill(x, y, x + width, y + height, BACKGROUND);
        graphics.fill(x, y, x + width, y + 2, LIGHT_BORDER);
        graphics.fill(x, y, x + 2, y + height, LIGHT_BORDER);
        graphics.fill(x, y + height - 2, x + width, y + height, DARK_BORDER);
        graphics.fill(x + width - 2, y, x + width, y + height, DARK_BORDER);
    }

    /**
     * Dark fill, then light offset by 2, then the face, leaving dark top/left and light
     * bottom/right edges for an inset look.
     */
    private static void drawSunkenPanel(GuiGraphics graphics, int x, int y, int width, int height) {
        graphics.fill(x, y, x + width, y + height, DARK_BORDER);
        graphics.fill(x + 2, y + 2, x + width, y + height, LIGHT_BORDER);
        graphics.fill(x + 2, y + 2, x + width - 2, y + height - 2, PANEL);
    }

    /**
     * 18-pixel frame with a 1-pixel inset bevel around a 16-pixel slot.
     */
    private static void drawSlotFrame(GuiGraphics graphics, int x, int y) {
        graphics.fill(x, y, x + 18, y + 18, DARK_BORDER);
        graphics.fill(x + 1, y + 1, x + 18, y + 18, LIGHT_BORDER);
        graphics.fill(x + 1, y + 1, x + 17, y + 17, PANEL);
    }

    /**
     * Two-argument callback so submitValue can be passed as a method reference; each slider binds
     * its own setting into an IntConsumer.
     */
    @FunctionalInterface
    private interface SettingValueConsumer {
        void accept(TridentTuningData.Setting setting, int value);
    }

    /**
     * Slider that records the setting and section it edits; the screen moves it on scroll, and it
     * clips its own drawing and input to the view.
     */
    private final class SettingSlider extends ExtendedSlider {
        private final TridentTuningData.Setting setting;
        private final int section;
        private final int localY;
        private final IntConsumer valueConsumer;

        private SettingSlider(
                int x,
                int y,
                int width,
                TridentTuningData.Setting setting,
                int currentValue,
                int section,
                int localY,
                SettingValueConsumer consumer
        ) {
            // Height 20, range from the setting's minimum to maximum, starting at the stored
            // value; the final true has the slider draw prefix, value and suffix.
            super(
                    x,
                    y,
                    width,
                    20,
                    sliderPrefix(setting),
                    sliderSuffix(setting),
                    setting.minimum(),
                    setting.maximum(),
                    currentValue,
                    true
            );
            this.setting = setting;
            this.section = section;
            this.localY = localY;
            // Binding the setting here lets applyValue pass just the integer.
            this.valueConsumer = value -> consumer.accept(setting, value);
        }

        @Override
        protected void applyValue() {
            valueConsumer.accept(getValueInt());
        }

        @Override
        public void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            // The background pass has already turned its scissor off when widgets draw, so the
            // slider sets the same clip to hide any part outside the view.
            graphics.enableScissor(
                    leftPos + VIEW_X + 2,
                    topPos + VIEW_Y + 2,
                    leftPos + VIEW_X + VIEW_WIDTH - 10,
                    topPos + VIEW_Y + VIEW_HEIGHT - 2
            );
            super.renderWidget(graphics, mouseX, mouseY, partialTick);
            graphics.disableScissor();
        }

        @Override
        protected boolean clicked(double mouseX, double mouseY) {
            // Clicks and hover outside the clip area are refused, so a slider partly scrolled out
            // cannot be grabbed or highlighted through the border or scrollbar column.
            return isInsideSliderViewport(mouseX, mouseY) && super.clicked(mouseX, mouseY);
        }

        @Override
        public boolean isMouseOver(double mouseX, double mouseY) {
            return isInsideSliderViewport(mouseX, mouseY) && super.isMouseOver(mouseX, mouseY);
        }

        private boolean isInsideSliderViewport(double mouseX, double mouseY) {
            return mouseX >= leftPos + VIEW_X + 2
                    && mouseX < leftPos + VIEW_X + VIEW_WIDTH - 10
                    && mouseY >= topPos + VIEW_Y + 2
                    && mouseY < topPos + VIEW_Y + VIEW_HEIGHT - 2;
        }
    }

    /**
     * Both enchantments share the delay and angle labels; the switch covers all four settings.
     */
    private static Component sliderPrefix(TridentTuningData.Setting setting) {
        String key = switch (setting) {
            case FAN_DELAY, SHOTGUN_DELAY -> "container.rzerosarmament.trident_tuning.delay";
            case FAN_ANGLE, SHOTGUN_ANGLE -> "container.rzerosarmament.trident_tuning.angle";
        };
        return Component.translatable(key).append(": ");
    }

    private static Component sliderSuffix(TridentTuningData.Setting setting) {
        return switch (setting) {
            // The unit suffixes are literal text and are not translated.
            case FAN_DELAY, SHOTGUN_DELAY -> Component.literal(" Tick");
            case FAN_ANGLE, SHOTGUN_ANGLE -> Component.literal("°");
        };
    }
}
