/*
 * Client-side container screen for a station block, drawn as four tabbed "sites" plus two
 * sub-pages under the logistics tab. navigate records back/forward history and copies the page
 * into the menu. buildPage then swaps out the page-specific widgets, and updateButtons sets their
 * captions and enabled state from the menu's commerce tag, both right after a build and on every
 * container tick. Player actions go to the server as numbered operations through send, or through
 * ModNetworking.sendLaunderRequest; the screen itself changes no balances. renderBg reads the same
 * tag to draw each page and stores the final status line in hoverMessage, which render later uses
 * for its tooltip.
 */
package com.pelnelio.screen;

import com.pelnelio.item.ModItems;
import com.pelnelio.logistics.CommerceCatalog;
import com.pelnelio.logistics.CommerceNetwork;
import com.pelnelio.logistics.CommerceOrders;
import com.pelnelio.logistics.Prices;
import com.pelnelio.network.ModNetworking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class LaunderingStationScreen extends AbstractContainerScreen<LaunderingScreenHandler> {
    /**
     * SITES, TABS and URLS are indexed by pages 0-3; pages 4 and 5 borrow index 2 wherever these
     * arrays are read.
     */
    private static final String[] SITES = {"WashPal", "BlockBank", "NarcoPost", "Narcozon"};
    private static final String[] TABS = {"Laundering", "Banking", "Logistics", "Supplies"};
    private static final String[] URLS = {"washpal.block/laundering", "blockbank.block/account", "narcopost.block/dispatch", "narcozon.block/supplies"};
    /**
     * COSTS and MATERIALS run parallel to the material index, so Diamond (1) with quantity 3 needs
     * 256 * 3 = 768 cash.
     */
    private static final int[] COSTS = {64, 256, 1280};
    private static final String[] MATERIALS = {"EMERALD", "DIAMOND", "NETHERITE"};

    // Pages 0-3 match the tabs; 4 (customer orders) and 5 (products) are sub-pages of logistics.
    private int page;
    /**
     * Starts on Diamond, the middle of the three material buttons.
     */
    private int material = 1;
    /**
     * Shared by the laundering page and the supplies page, and kept between 1 and 64 by both sets
     * of -/+ buttons.
     */
    private int quantity = 1;
    /**
     * Index into Prices.supplies(), set by the supply row buttons on page 3.
     */
    private int supply;
    private int shopPage;
    /**
     * history always holds at least the starting page 0, and historyIndex points at the entry
     * currently shown.
     */
    private int historyIndex;
    private final List<Integer> history = new ArrayList<>(List.of(0));
    /**
     * Only widgets in this list are removed on a page rebuild; tabs and the back, forward and R
     * buttons stay for the life of init.
     */
    private final List<Button> pageButtons = new ArrayList<>();
    private final List<Button> tabs = new ArrayList<>();
    private final List<Button> declineButtons = new ArrayList<>();
    private final List<Button> packButtons = new ArrayList<>();
    /**
     * Keyed by catalog index, so buildProductRows can replace just the product rows without
     * rebuilding the whole page.
     */
    private final Map<Integer, Button> productButtons = new HashMap<>();
    private EditBox search;
    /**
     * Outlives the search EditBox, which is recreated with this text every time page 5 is built.
     */
    private String productSearch = "";
    private int catalogPage;
    /**
     * Catalog index of the highlighted product; buildProductRows moves it onto the first match
     * whenever it falls outside the current filter.
     */
    private int catalogChoice;
    private final List<ItemStack> catalog = CommerceCatalog.entries();
    private EditBox amount;
    private Button action;
    /**
     * Counts container ticks and only drives the animated dots on the delivery status.
     */
    private long displayTick;
    private String hoverMessage = "";

    /**
     * The passed title is ignored in favour of a fixed one, and the panel size is set here so the
     * base screen can centre it when init runs.
     */
    public LaunderingStationScreen(LaunderingScreenHandler menu, Inventory inv, Component title) {
        super(menu, inv, Component.literal("Logistic Station"));
        imageWidth = 356;
        imageHeight = 236;
    }

    /**
     * Coordinates are relative to the panel's top-left corner; the widget is registered for
     * rendering and input.
     */
    private Button button(int x, int y, int w, int h, String name,
                          Button.OnPress click) {
        return addRenderableWidget(Button.builder(Component.literal(name), click)
                .bounds(leftPos + x, topPos + y, w, h).build());
    }

    /**
     * Same as button with a fixed height of 20, but also tracked in pageButtons so the next
     * buildPage removes it.
     */
    private Button control(int x, int y, int w, String name,
                           Button.OnPress click) {
        var widget = button(x, y, w, 20, name, click);
        pageButtons.add(widget);
        return widget;
    }

    @Override
    protected void init() {
        super.init();
        // Cleared so that running init again starts with a fresh set of exactly four tab buttons.
        tabs.clear();
        for (int i = 0; i < 4; i++) {
            int index = i;
            tabs.add(button(8 + i * 85, 18, 85, 19, TABS[i], b -> navigate(index, true)));
        }
        button(8, 40, 20, 16, "<", b -> {
            // Back is ignored at the first entry or while an item is on the cursor; it passes
            // remember false so history is only walked, not changed.
            if (historyIndex > 0 && menu.getCarried().isEmpty()) {
                historyIndex--;
                navigate(history.get(historyIndex), false);
            }
        });
        button(30, 40, 20, 16, ">", b -> {
            if (historyIndex + 1 < history.size() && menu.getCarried().isEmpty()) {
                historyIndex++;
                navigate(history.get(historyIndex), false);
            }
        });
        // Clears the status line locally; nothing is sent to the server.
        button(327, 40, 21, 16, "R", b -> menu.commerceMessage = "");
        buildPage();
    }

    /**
     * true opens the logistics page (2) and false the laundering page (0), both recorded in
     * history.
     */
    public void select(boolean value) {
        navigate(value ? 2 : 0, true);
    }

    public void navigate(int selected, boolean remember) {
        // No page change while an item is held on the cursor.
        if (!menu.getCarried().isEmpty()) {
            return;
        }
        // Example: history [0,1,2] with index 1 (after one Back), then choosing page 3 gives
        // [0,1,3] with index 2. Choosing the current page adds nothing but still rebuilds.
        if (remember && selected != page) {
            // Drop forward history before recording the new page.
            while (history.size() > historyIndex + 1) {
                history.remove(history.size() - 1);
            }
            history.add(selected);
            historyIndex = history.size() - 1;
        }
        page = selected;
        // logisticsView is true only on page 2, so the sub-pages 4 and 5 report false; the status
        // message is cleared on every switch.
        menu.page = selected;
        menu.logisticsView = selected == 2;
        menu.commerceMessage = "";
        buildPage();
    }

    private void buildPage() {
        for (var widget : pageButtons) removeWidget(widget);
        pageButtons.clear();
        declineButtons.clear();
        packButtons.clear();
        productButtons.clear();
        // The edit boxes are not in pageButtons, so they are removed separately and nulled to mark
        // them absent.
        if (search != null) {
            removeWidget(search); search = null;
        }
        if (amount != null) {
            removeWidget(amount); amount = null;
        }
        // Pages that never assign action (1 and 4) leave it null, which makes updateButtons skip
        // the action-specific part.
        action = null;
        for (int i = 0; i < tabs.size(); i++) {
            // Disables the tab of the site being shown; on pages 4 and 5 that is the Logistics
            // tab.
            tabs.get(i).active = i != (page >= 4 ? 2 : page);
        }

        if (page == 0) {
            // Material buttons sit at x 14, 88 and 162; renderBg draws the highlight at the same
            // 74-pixel step.
            for (int i = 0; i < 3; i++) {
                int choice = i;
                control(14 + i * 74, 81, 70, new String[]{"Emerald", "Diamond", "Netherite"}[i], b -> material = choice);
            }
            control(14, 106, 20, "-", b -> quantity = Math.max(1, quantity - 1));
            control(62, 106, 20, "+", b -> quantity = Math.min(64, quantity + 1));
            action = control(168, 106, 65, "Launder", b -> {
                // canLaunder is checked again on click, in addition to the per-tick enabling in
                // updateButtons.
                if (canLaunder()) ModNetworking.sendLaunderRequest(menu.getPos(), MATERIALS[material], quantity);
            });
        }
        if (page == 1) {
            // At most four digits are accepted, so the amount ranges up to 9999 and parsing cannot
            // overflow.
            amount = new EditBox(font, leftPos + 20, topPos + 115, 123, 18, Component.literal("Cash amount"));
            amount.setMaxLength(4);
            amount.setFilter(text -> text.matches("[0-9]*"));
            amount.setValue("64");
            addRenderableWidget(amount);
            // Op 0 deposits and op 1 withdraws; enteredAmount never returns 0, so a count of 0
            // comes only from the two "all" buttons.
            control(14, 140, 66, "Deposit", b -> send(0, enteredAmount(), 0));
            control(84, 140, 66, "Withdraw", b -> send(1, enteredAmount(), 0));
            control(14, 164, 66, "Dep. all", b -> send(0, 0, 0));
            control(84, 164, 66, "With. all", b -> send(1, 0, 0));
        }
        if (page == 2) {
            // These 16-pixel sub-navigation buttons are added to pageButtons directly instead of
            // through control.
            pageButtons.add(button(155, 61, 95, 16, "Customer Orders", b -> navigate(4, true)));
        }
        if (page == 4) {
            pageButtons.add(button(115, 61, 120, 16, "Products I Sell", b -> navigate(5, true)));
            pageButtons.add(button(239, 61, 102, 16, "Shipping", b -> navigate(2, true)));
        }
        if (page == 5) {
            pageButtons.add(button(215, 61, 126, 16, "Customer Orders", b -> navigate(4, true)));
            search = new EditBox(font, leftPos + 16, topPos + 84, 191, 16, Component.literal("Search products"));
            search.setMaxLength(80);
            search.setHint(Component.literal("Search products..."));
            search.setValue(productSearch);
            // Each edit resets to the first result page and rebuilds only the product rows.
            search.setResponder(value -> {
                productSearch = value;
                catalogPage = 0;
                buildProductRows();
            });
            addRenderableWidget(search);
            control(14, 199, 27, "<", b -> {
                catalogPage = Math.max(0, catalogPage - 1);
                buildProductRows();
            });
            control(182, 199, 27, ">", b -> {
                // The last page index is (n - 1) / 4, so 9 matches allow pages 0-2; with no
                // matches (-1) / 4 is 0 in Java, and Math.max keeps it at 0.
                catalogPage = Math.min(Math.max(0, (filteredProducts().size() - 1) / 4), catalogPage + 1);
                buildProductRows();
            });
            // The same op 6 with the chosen catalog index is sent whether the caption reads List
            // or Remove.
            action = control(225, 177, 111, "List product",
                    b -> send(6, 0, catalogChoice));
            buildProductRows();
        }
        if (page == 4) {
            // Four fixed rows 30 pixels apart. Each button reads the order list when clicked, acts
            // only if its row has an order, and sends the order Id's String hashCode as the
            // selection: op 7 to pack, op 5 to decline.
            for (int i = 0; i < 4; i++) {
                int row = i;
                packButtons.add(control(247, 85 + i * 30, 42, "Pack", b -> {
                    var orders = menu.commerce.getList("Orders", Tag.TAG_COMPOUND);
                    if (row < orders.size()) {
                        send(7, 0, orders.getCompound(row).getString("Id").hashCode());
                    }
                }));
                declineButtons.add(control(293, 85 + i * 30, 46, "Decline", b -> {
                    var orders = menu.commerce.getList("Orders", Tag.TAG_COMPOUND);
                    if (row < orders.size()) {
                        send(5, 0, orders.getCompound(row).getString("Id").hashCode());
                    }
                }));
            }
        }
        if (page == 2) {
            // Sends op 4 while Start is non-negative and op 3 otherwise.
            action = control(217, 108, 124, "Deliver",
                    b -> send(menu.commerce.getLong("Start") >= 0 ? 4 : 3, 0, 0));
        }
        if (page == 3) {
            var supplies = Prices.supplies();
            // Five supply rows per shop page. Index 7, for example, is row 2 of page 1, and the
            // loop stops early once the list runs out. The name is cut to 145 pixels before the
            // price is appended.
            for (int i = 0; i < 5; i++) {
                int index = shopPage * 5 + i;
                if (index >= supplies.size()) break;
                var entry = supplies.get(index);
                String name = new ItemStack(entry.item()).getHoverName().getString();
                control(14, 82 + i * 23, 195, font.plainSubstrByWidth(name, 145) + " $" + entry.price(),
                        b -> supply = index);
            }
            // Both arrows rebuild the whole page, since the supply rows are ordinary controls; the
            // page number is clamped to 0-2, matching the "/ 3" label.
            control(14, 199, 27, "<", b -> { shopPage = Math.max(0, shopPage - 1); buildPage(); });
            control(182, 199, 27, ">", b -> { shopPage = Math.min(2, shopPage + 1); buildPage(); });
            control(228, 134, 20, "-", b -> quantity = Math.max(1, quantity - 1));
            control(308, 134, 20, "+", b -> quantity = Math.min(64, quantity + 1));
            // Op 2 carries the quantity as the count and the supply index as the selection.
            action = control(225, 177, 111, "Place order", b -> send(2, quantity, supply));
        }
        // Sets the first captions and enabled states before any tick has run.
        updateButtons();
    }

    private int enteredAmount() {
        try {
            // Blank text throws NumberFormatException and yields 1, and "0" is raised to 1.
            return Math.max(1, Integer.parseInt(amount.getValue()));
        } catch (Exception e) {
            return 1;
        }
    }

    private void send(int op, int count, int selected) {
        // Tags the request with the open container's id.
        CommerceNetwork.send(menu.containerId, op, count, selected);
    }

    private int wallet() {
        // Adds up the counts of all CASH stacks in items, so split stacks are summed.
        return minecraft.player.getInventory().items.stream()
                .filter(stack -> stack.is(ModItems.CASH))
                .mapToInt(ItemStack::getCount).sum();
    }

    private boolean canLaunder() {
        // Requires that no laundering is in progress and that the wallet covers the cost;
        // Netherite x2, for example, needs 1280 * 2 = 2560.
        return menu.getScaledProgress() == 0 && wallet() >= COSTS[material] * quantity;
    }

    private boolean productSelected(int i) {
        // Linear search of the SelectedProducts string list for this catalog entry's key.
        var list = menu.commerce.getList("SelectedProducts", Tag.TAG_STRING);
        String key = CommerceCatalog.key(catalog.get(i));
        for (int j = 0; j < list.size(); j++) {
            if (list.getString(j).equals(key)) return true;
        }
        return false;
    }

    private List<Integer> filteredProducts() {
        ArrayList<Integer> matches = new ArrayList<>();
        // The query is trimmed and lower-cased, so a blank query matches every product; the
        // indices come back in catalog order.
        String query = productSearch.trim().toLowerCase(Locale.ROOT);
        for (int i = 0; i < catalog.size(); i++) {
            if (Prices.label(catalog.get(i)).toLowerCase(Locale.ROOT).contains(query)) {
                matches.add(i);
            }
        }
        return matches;
    }

    private void buildProductRows() {
        // Removes the old row buttons both from the screen and from pageButtons, leaving the
        // search, paging and action controls in place.
        for (var button : productButtons.values()) {
            removeWidget(button);
            pageButtons.remove(button);
        }
        productButtons.clear();
        var matches = filteredProducts();
        // Pulls the page back inside range when a narrower filter leaves fewer pages.
        catalogPage = Math.min(catalogPage, Math.max(0, (matches.size() - 1) / 4));
        // With no matches the old choice is kept; renderBg and the action check test for an empty
        // list before relying on it.
        if (!matches.isEmpty() && !matches.contains(catalogChoice)) {
            catalogChoice = matches.get(0);
        }
        for (int row = 0; row < 4; row++) {
            int position = catalogPage * 4 + row;
            if (position >= matches.size()) {
                break;
            }
            int index = matches.get(position);
            // The caption starts empty and is filled in by updateButtons.
            var button = control(14, 104 + row * 23, 195, "", b -> {
                catalogChoice = index;
                updateButtons();
            });
            productButtons.put(index, button);
        }
        updateButtons();
    }

    private void updateButtons() {
        // Prefixes "[x] " or "[ ] " according to SelectedProducts and cuts the label to 161
        // pixels.
        productButtons.forEach((index, button) -> button.setMessage(Component.literal(
                (productSelected(index) ? "[x] " : "[ ] ")
                        + font.plainSubstrByWidth(Prices.label(catalog.get(index)), 161))));
        for (int i = 0; i < declineButtons.size(); i++) {
            var button = declineButtons.get(i);
            // A Decline button shows, and is clickable, only when its row has an order.
            button.visible = i < menu.commerce.getList("Orders", Tag.TAG_COMPOUND).size();
            button.active = button.visible;
        }
        for (int i = 0; i < packButtons.size(); i++) {
            var button = packButtons.get(i);
            var orders = menu.commerce.getList("Orders", Tag.TAG_COMPOUND);
            button.visible = i < orders.size();
            // An order counts as packed when its Id appears in PackedOrders; that row then reads
            // Ready and is disabled.
            boolean packed = button.visible && menu.commerce.getList("PackedOrders", Tag.TAG_STRING)
                    .contains(StringTag.valueOf(orders.getCompound(i).getString("Id")));
            button.setMessage(Component.literal(packed ? "Ready" : "Pack"));
            button.active = button.visible && !packed;
        }
        if (action == null) return;
        var commerce = menu.commerce;
        if (page == 0) {
            action.active = canLaunder();
        }
        if (page == 2) {
            // A delivery is pending while Start is present and non-negative.
            boolean pending = commerce.contains("Start") && commerce.getLong("Start") >= 0;
            // Example: with no delivery pending, LoadingPreview present and ReadyBoxes 1, the
            // caption is "Dispatch 1 box"; with 3 it is "Dispatch 3 boxes".
            action.setMessage(Component.literal(pending ? "Collect $" + commerce.getLong("Pay")
                    : commerce.contains("LoadingPreview")
                    ? "Dispatch " + commerce.getInt("ReadyBoxes") + (commerce.getInt("ReadyBoxes") == 1 ? " box" : " boxes")
                    : "Deliver"));
            // While pending, Collect unlocks once Elapsed reaches Duration. Otherwise the Problem
            // key must be present and empty, and the balance must cover the postage.
            action.active = pending
                    ? commerce.getLong("Elapsed") >= commerce.getInt("Duration")
                    : commerce.contains("Problem") && commerce.getString("Problem").isEmpty()
                    && commerce.getLong("Balance") >= commerce.getLong("Postage");
        }
        if (page == 5) {
            action.active = !filteredProducts().isEmpty();
            action.setMessage(Component.literal(productSelected(catalogChoice) ? "Remove product"
                    : "List product"));
        }
        if (page == 3) {
            // The cast widens before multiplying, so price 50 with quantity 64 is compared as 3200
            // in long arithmetic.
            action.active = commerce.getLong("Balance")
                    >= (long) Prices.supplies().get(supply).price() * quantity;
        }
    }

    @Override
    protected void containerTick() {
        // Commerce data can change while the screen is open, so captions and states are refreshed
        // on every client tick.
        super.containerTick();
        displayTick++;
        updateButtons();
    }

    private void text(GuiGraphics graphics, String value, int x, int y, int color) {
        // Draws without a shadow, at coordinates relative to the panel.
        graphics.drawString(font, value, leftPos + x, topPos + y, color, false);
    }

    // Draws a bevelled panel; inset swaps the light and dark edges.
    private void box(GuiGraphics graphics, int x, int y, int w, int h, boolean inset) {
        // Shifts to screen coordinates once so every fill below can use them directly.
        x += leftPos; y += topPos;
        graphics.fill(x, y, x + w, y + h, 0xFFC6C6C6);
        int light = inset ? 0xFF555555 : 0xFFFFFFFF;
        int dark = inset ? 0xFFFFFFFF : 0xFF555555;
        // Top and left edges take the light colour, bottom and right the dark one; each edge stops
        // one pixel short so the opposite corner keeps the other colour.
        graphics.fill(x, y, x + w - 1, y + 1, light);
        graphics.fill(x, y, x + 1, y + h - 1, light);
        graphics.fill(x + 1, y + h - 1, x + w, y + h, dark);
        graphics.fill(x + w - 1, y + 1, x + w, y + h, dark);
    }

    private void slot(GuiGraphics graphics, int x, int y) {
        // An inset 18x18 frame starting one pixel up and left surrounds the 16x16 well at x, y.
        box(graphics, x - 1, y - 1, 18, 18, true);
        graphics.fill(leftPos + x, topPos + y, leftPos + x + 16,
                topPos + y + 16, 0xFF8B8B8B);
    }

    @Override
    protected void renderBg(GuiGraphics g, float partial, int mx, int my) {
        // An outer raised frame with an inset frame three pixels inside it.
        box(g, 0, 0, imageWidth, imageHeight, false);
        box(g, 3, 3, imageWidth - 6, imageHeight - 6, true);
        text(g, "NarcoScape - Logistic Station", 10, 7, 0xFF404040);
        text(g, "_  []  x", 307, 7, 0xFF666666);
        box(g, 55, 40, 267, 16, true);
        text(g, page == 5 ? "narcopost.block/products-i-sell"
                : page == 4 ? "narcopost.block/customer-orders" : URLS[page], 61, 44, 0xFF505050);
        // The content panel is only 82 pixels tall on pages 0 and 2, leaving room for the
        // inventory slots drawn below it.
        box(g, 8, 60, 340, page == 0 || page == 2 ? 82 : 162, true);
        // Header strip colour per site; pages 4 and 5 use the logistics colour.
        g.fill(leftPos + 10, topPos + 62, leftPos + 346, topPos + 78,
                new int[]{0xFF446044, 0xFF395365, 0xFF745636, 0xFF6B6037}[page >= 4 ? 2 : page]);
        text(g, SITES[page >= 4 ? 2 : page], 16, 66, 0xFFFFFFFF);
        if (page < 4) text(g, TABS[page], 266, 66, 0xFFEEEEEE);

        var commerce = menu.commerce;
        // A local copy, because page 2 may replace an empty message with the Problem text or a
        // summary line.
        String message = menu.commerceMessage;
        if (page == 0) {
            box(g, 12 + material * 74, 79, 74, 24, true);
            text(g, "" + quantity, 43, 113, 0xFF404040);
            // The total turns green when canLaunder passes and red otherwise.
            text(g, "$" + COSTS[material] * quantity, 93, 113, canLaunder() ? 0xFF31502D : 0xFF8A3434);
            text(g, "Collect", 287, 82, 0xFF404040);
            text(g, menu.getScaledProgress() > 0
                    ? "Laundering: " + menu.getScaledProgress() + "%"
                    : "Cash in wallet: $" + wallet(), 14, 131, 0xFF555555);
        }
        if (page == 1) {
            text(g, "Available balance", 16, 87, 0xFF555555);
            text(g, "$" + commerce.getLong("Balance"), 16, 101, 0xFF31502D);
            text(g, "Cash in wallet: $" + wallet(), 16, 192, 0xFF555555);
            g.fill(leftPos + 164, topPos + 84, leftPos + 165, topPos + 210, 0xFF888888);
            // names and keys are parallel; the last entry is a count, so it is shown without a
            // dollar sign.
            String[] names = {"Verified trade earnings", "Delivery earnings", "Supply purchases",
                    "Shipping fees", "Business profit", "Completed deliveries"};
            String[] keys = {"Traded", "Earned", "Spent", "Fees", "Profit", "Deliveries"};
            for (int i = 0; i < 6; i++) {
                int y = 86 + i * 21;
                text(g, names[i], 176, y, 0xFF555555);
                text(g, (i == 5 ? "" : "$") + commerce.getLong(keys[i]), 176, y + 10, 0xFF303030);
            }
        }
        if (page == 2) {
            boolean pending = commerce.contains("Start") && commerce.getLong("Start") >= 0;
            // Duration is floored at 1200 ticks, which keeps the progress-bar division away from
            // zero, and elapsed is capped at duration.
            int duration = Math.max(1200, commerce.getInt("Duration"));
            int elapsed = (int) Math.min(duration, commerce.getLong("Elapsed"));
            text(g, commerce.contains("LoadingPreview") ? "Loading area" : "Packed parcel", 16, 82, 0xFF404040);
            text(g, "Customers: " + commerce.getInt("Customers")
                    + " | Queued: " + commerce.getInt("LoadingCount"), 117, 82, 0xFF555555);
            if (pending) {
                // With duration 1200: elapsed below 400 reads Shipped, 400-1199 Delivering, and
                // 1200 or more Delivered.
                String state = elapsed >= duration ? "Delivered"
                        : elapsed < duration / 3 ? "Shipped" : "Delivering";
                // Cycles through zero to three dots, stepping every 10 ticks, until the delivery
                // completes.
                String dots = elapsed >= duration ? "" : ".".repeat((int) ((displayTick / 10) % 4));
                text(g, state + dots, 62, 100, 0xFF31502D);
                text(g, "Elapsed: " + elapsed / 20 + "s / " + duration / 20 + "s", 62, 113, 0xFF555555);
                box(g, 62, 126, 141, 5, true);
                // Fill width is elapsed * 139 / duration, so 600 of 1200 ticks fills 69 pixels.
                g.fill(leftPos + 63, topPos + 127, leftPos + 63 + Math.min(139, elapsed * 139 / duration),
                        topPos + 130, 0xFF648354);
            } else {
                text(g, "Payout: $" + commerce.getLong("Quote"), 62, 99, 0xFF31502D);
                text(g, "Shipping: $" + commerce.getLong("Postage") + " from bank", 62, 112, 0xFF555555);
                // The Problem text is shown only when there is no status message already.
                if (message.isEmpty()) message = commerce.getString("Problem");
            }
            if (message.isEmpty()) {
                message = pending
                        ? "Payout: $" + commerce.getLong("Pay") + " | Postage paid: $" + commerce.getLong("Fee")
                        : "Net: $" + (commerce.getLong("Quote") - commerce.getLong("Postage"))
                        + " | Delivery: " + commerce.getInt("QuoteDuration") / 20 + "s";
            }
        }
        if (page == 4) {
            var rows = commerce.getList("Orders", Tag.TAG_COMPOUND);
            // Decodes at most four orders, one for each row of Pack and Decline buttons.
            for (int i = 0; i < Math.min(4, rows.size()); i++) {
                var order = CommerceOrders.Order.load(rows.getCompound(i), minecraft.level.registryAccess());
                int y = 86 + i * 30;
                g.renderItem(order.item(), leftPos + 16, topPos + y);
                text(g, font.plainSubstrByWidth(order.count() + "x " + Prices.label(order.item()), 202),
                        39, y, 0xFF303030);
                // Postage shown is 4 plus one per started 16 items: 20 items gives 4 + 35 / 16 =
                // 6.
                text(g, "Payout $" + order.payout() + " | Postage $"
                        + (4 + (order.count() + 15) / 16), 39, y + 12, 0xFF31502D);
            }
            if (rows.isEmpty()) {
                text(g, commerce.getInt("Customers") == 0
                        ? "Offer samples to build a customer base."
                        : "Waiting for new customer requests.", 16, 92, 0xFF555555);
            }
            text(g, "New requests: " + commerce.getLong("Reset") / 20L + "s"
                    + " | Pack uses your inventory.", 16, 210, 0xFF555555);
        }
        if (page == 5) {
            var matches = filteredProducts();
            // Page count is ceil(n / 4) with a minimum of 1, so 9 matches show "/ 3".
            int pages = Math.max(1, (matches.size() + 3) / 4);
            text(g, "Page " + (catalogPage + 1) + " / " + pages, 66, 205, 0xFF555555);
            if (matches.isEmpty()) {
                text(g, "No matching products.", 20, 116, 0xFF555555);
            } else {
                // buildProductRows has already moved catalogChoice into the matches, so this shows
                // a product that passes the filter.
                var item = catalog.get(catalogChoice);
                g.renderItem(item, leftPos + 270, topPos + 89);
                g.drawWordWrap(font, Component.literal(Prices.label(item)), leftPos + 223, topPos + 113,
                        115, 0xFF404040);
                text(g, productSelected(catalogChoice) ? "Listed for sale" : "Not listed",
                        228, 157, 0xFF555555);
            }
            text(g, matches.size() + " products", 225, 205, 0xFF555555);
        }
        if (page == 3) {
            text(g, "Page " + (shopPage + 1) + " / 3", 71, 205, 0xFF555555);
            // supply defaults to 0, so the first supply is shown until a row is clicked.
            var entry = Prices.supplies().get(supply);
            g.renderItem(new ItemStack(entry.item()), leftPos + 270, topPos + 87);
            String label = new ItemStack(entry.item()).getHoverName().getString();
            text(g, font.plainSubstrByWidth(label, 116), 222, 110, 0xFF404040);
            text(g, "$" + entry.price() + " each", 238, 122, 0xFF555555);
            text(g, "" + quantity, 278, 141, 0xFF404040);
            text(g, "Total: $" + entry.price() * quantity, 230, 163, 0xFF303030);
            text(g, "Bank: $" + commerce.getLong("Balance"), 225, 204, 0xFF555555);
        }
        if (page == 0 || page == 2) {
            text(g, "Inventory", 96, 143, 0xFF404040);
            // Slot wells are drawn only for active slots, and only on the two pages with a short
            // content panel.
            for (var slot : menu.slots) {
                if (slot.isActive()) slot(g, slot.x, slot.y);
            }
        }
        // The loading preview item is drawn only while the menu's parcel stack is empty.
        if (page == 2 && menu.parcel.isEmpty() && commerce.contains("LoadingPreview")) {
            g.renderItem(ItemStack.parseOptional(minecraft.level.registryAccess(), commerce.getCompound("LoadingPreview")),
                    leftPos + 31, topPos + 96);
        }
        // Kept so render can show the full message as a tooltip, since it is cut to 326 px here.
        hoverMessage = message;
        if (!message.isEmpty()) {
            // The line sits under the short panel on pages 0 and 2 and near the bottom of the
            // panel elsewhere.
            text(g, font.plainSubstrByWidth(message, 326), 14, page == 0 || page == 2 ? 132 : 224, 0xFF654A2F);
        }
    }

    /**
     * Left empty so the default title and inventory labels are not drawn over the custom layout.
     */
    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float partial) {
        // The base render draws the background, including renderBg, and the widgets, which
        // refreshes hoverMessage before the checks below.
        super.render(g, mx, my, partial);
        renderTooltip(g, mx, my);
        // The hover area covers the Pack column for all four order rows.
        if (page == 4 && isHovering(247, 85, 42, 110, mx, my)) {
            g.renderTooltip(font, font.split(Component.literal("Pack the exact order from your inventory onto a loading pad. Carry an empty box or leave one on a pad."), 240), mx, my);
        }
        if (page == 2 && isHovering(14, 81, 195, 12, mx, my)) {
            g.renderTooltip(font, font.split(Component.literal("Place packed boxes on Loading Pads within four blocks of this station, up to four boxes high. Dispatch all ready boxes together or assign a handler. Use Pack on Customer Orders to take exact quantities from your inventory."), 285), mx, my);
        }
        if (page == 1 && isHovering(170, 83, 171, 127, mx, my)) {
            g.renderTooltip(font, font.split(Component.literal("Only completed villager trades and deliveries count as earnings. Deposits and withdrawals do not add score. Business profit subtracts shop purchases and postage; other costs are not tracked. Money milestones also require the matching bank balance."), 285), mx, my);
        }
        // The hover strip lines up with where renderBg drew the cut-off message, so the full text
        // shows on hover.
        if (!hoverMessage.isEmpty() && isHovering(10, page == 0 || page == 2 ? 130 : 221, 335, 12, mx, my)) {
            g.renderTooltip(font, font.split(Component.literal(hoverMessage), 300), mx, my);
        }
    }
}
