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
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class LaunderingStationScreen extends AbstractContainerScreen<LaunderingScreenHandler> {
    private static final String[] SITES = {"WashPal", "BlockBank", "NarcoPost", "Narcozon"};
    private static final String[] TABS = {"Laundering", "Banking", "Logistics", "Supplies"};
    /**
     * SITES, TABS and URLS are indexed by page 0-3; pages 4 and 5 use index 2 or their own text
     * where these are read.
     */
    private static final String[] URLS = {"washpal.block/laundering", "blockbank.block/account", "narcopost.block/dispatch", "narcozon.block/supplies"};
    /**
     * COSTS and MATERIALS are parallel and indexed by material (0..2); costs are per unit.
     */
    private static final int[] COSTS = {64, 256, 1280};
    private static final String[] MATERIALS = {"EMERALD", "DIAMOND", "NETHERITE"};

    // Pages 0-3 match the tabs; 4 (customer orders) and 5 (products) are sub-pages of logistics.
    private int page;
    /**
     * Starts on index 1 of COSTS and MATERIALS.
     */
    private int material = 1;
    private int quantity = 1;
    private int supply;
    private int shopPage;
    private int historyIndex;
    /**
     * Starts with page 0 so history.get(historyIndex) matches the starting page; historyIndex
     * stays within 0..size-1.
     */
    private final List<Integer> history = new ArrayList<>(List.of(0));
    private final List<Button> pageButtons = new ArrayList<>();
    private final List<Button> tabs = new ArrayList<>();
    private final List<Button> declineButtons = new ArrayList<>();
    private final List<Button> packButtons = new ArrayList<>();
    private final Map<Integer, Button> productButtons = new HashMap<>();
    private EditBox search;
    private String productSearch = "";
    private int catalogPage;
    private int catalogChoice;
    private final List<ItemStack> catalog = CommerceCatalog.entries();
    private EditBox amount;
    private Button action;
    private long displayTick;
    private String hoverMessage = "";

    public LaunderingStationScreen(LaunderingScreenHandler menu, Inventory inv, Component title) {
        // The title argument is not used; the screen always shows this fixed label at a fixed
        // 356x236 size.
        super(menu, inv, Component.m_237113_("Logistic Station"));
        f_97726_ = 356;
        f_97727_ = 236;
    }

    private Button button(int x, int y, int w, int h, String name,
                          Button.OnPress click) {
        return m_142416_(Button.m_253074_(Component.m_237113_(name), click)
                .m_252987_(f_97735_ + x, f_97736_ + y, w, h).m_253136_());
    }

    /**
     * Widgets made here go into pageButtons and are removed on the next buildPage; widgets made
     * with button() alone, like the tabs and history arrows, last for the whole screen.
     */
    private Button control(int x, int y, int w, String name,
                           Button.OnPress click) {
        var widget = button(x, y, w, 20, name, click);
        pageButtons.add(widget);
        return widget;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Cleared first so repeated calls do not pile up tab entries.
        tabs.clear();
        for (int i = 0; i < 4; i++) {
            int index = i;
            tabs.add(button(8 + i * 85, 18, 85, 19, TABS[i], b -> navigate(index, true)));
        }
        button(8, 40, 20, 16, "<", b -> {
            if (historyIndex > 0) {
                historyIndex--;
                navigate(history.get(historyIndex), false);
            }
        });
        button(30, 40, 20, 16, ">", b -> {
            if (historyIndex + 1 < history.size()) {
                historyIndex++;
                navigate(history.get(historyIndex), false);
            }
        });
        button(327, 40, 21, 16, "R", b -> f_97732_.commerceMessage = "");
        buildPage();
    }

    public void select(boolean value) {
        // true opens page 2, false page 0, and both are recorded in history.
        navigate(value ? 2 : 0, true);
    }

    public void navigate(int selected, boolean remember) {
        // No page change while an item is held on the cursor.
        if (!f_97732_.m_142621_().m_41619_()) {
            return;
        }
        // Only a page chosen with remember is pushed onto history; the back and forward arrows
        // pass false so the history stays intact. Choosing the page already shown records nothing.
        if (remember && selected != page) {
            // Drop forward history before recording the new page.
            while (history.size() > historyIndex + 1) {
                history.remove(history.size() - 1);
            }
            history.add(selected);
            historyIndex = history.size() - 1;
        }
        page = selected;
        f_97732_.page = selected;
        f_97732_.logisticsView = selected == 2;
        f_97732_.commerceMessage = "";
        buildPage();
    }

    private void buildPage() {
        // Every rebuild removes all page widgets first, so each branch below creates its controls
        // without checking for old ones.
        for (var widget : pageButtons) m_169411_(widget);
        pageButtons.clear();
        declineButtons.clear();
        packButtons.clear();
        productButtons.clear();
        if (search != null) {
            m_169411_(search); search = null;
        }
        if (amount != null) {
            m_169411_(amount); amount = null;
        }
        action = null;
        for (int i = 0; i < tabs.size(); i++) {
            // Pages 4 and 5 count as tab 2, so the tab of the current page gets false and the
            // others true, also on the logistics sub-pages.
            tabs.get(i).f_93623_ = i != (page >= 4 ? 2 : page);
        }

        if (page == 0) {
            for (int i = 0; i < 3; i++) {
                int choice = i;
                control(14 + i * 74, 81, 70, new String[]{"Emerald", "Diamond", "Netherite"}[i], b -> material = choice);
            }
            // quantity is kept within 1..64 on every page that changes it.
            control(14, 106, 20, "-", b -> quantity = Math.max(1, quantity - 1));
            control(62, 106, 20, "+", b -> quantity = Math.min(64, quantity + 1));
            action = control(168, 106, 65, "Launder", b -> {
                if (canLaunder()) ModNetworking.sendLaunderRequest(f_97732_.getPos(), MATERIALS[material], quantity);
            });
        }
        if (page == 1) {
            amount = new EditBox(f_96547_, f_97735_ + 20, f_97736_ + 115, 123, 18, Component.m_237113_("Cash amount"));
            amount.m_94199_(4);
            amount.m_94153_(text -> text.matches("[0-9]*"));
            amount.m_94144_("64");
            m_142416_(amount);
            control(14, 140, 66, "Deposit", b -> send(0, number(), 0));
            control(84, 140, 66, "Withdraw", b -> send(1, number(), 0));
            control(14, 164, 66, "Dep. all", b -> send(0, 0, 0));
            control(84, 164, 66, "With. all", b -> send(1, 0, 0));
        }
        if (page == 2) {
            pageButtons.add(button(155, 61, 95, 16, "Customer Orders", b -> navigate(4, true)));
        }
        if (page == 4) {
            pageButtons.add(button(115, 61, 120, 16, "Products I Sell", b -> navigate(5, true)));
            pageButtons.add(button(239, 61, 102, 16, "Shipping", b -> navigate(2, true)));
        }
        if (page == 5) {
            pageButtons.add(button(215, 61, 126, 16, "Customer Orders", b -> navigate(4, true)));
            search = new EditBox(f_96547_, f_97735_ + 16, f_97736_ + 84, 191, 16, Component.m_237113_("Search products"));
            search.m_94199_(80);
            search.m_257771_(Component.m_237113_("Search products..."));
            // productSearch outlives the box, so the query comes back when page 5 is built again.
            search.m_94144_(productSearch);
            // Typing resets to the first page and rebuilds only the product rows, so the same
            // EditBox instance stays on screen.
            search.m_94151_(value -> {
                productSearch = value;
                catalogPage = 0;
                buildProductRows();
            });
            m_142416_(search);
            control(14, 199, 27, "<", b -> {
                catalogPage = Math.max(0, catalogPage - 1);
                buildProductRows();
            });
            control(182, 199, 27, ">", b -> {
                // Four products per page; the last page index is (n - 1) / 4, so 9 matches give
                // pages 0..2.
                catalogPage = Math.min(Math.max(0, (filteredProducts().size() - 1) / 4), catalogPage + 1);
                buildProductRows();
            });
            action = control(225, 177, 111, "List product",
                    b -> send(6, 0, catalogChoice));
            buildProductRows();
        }
        if (page == 4) {
            for (int i = 0; i < 4; i++) {
                int row = i;
                packButtons.add(control(247, 85 + i * 30, 42, "Pack", b -> {
                    // The order is read at click time, so each button acts on whatever order is in
                    // its row now; rows past the end of the list do nothing.
                    var orders = f_97732_.commerce.m_128437_("Orders", 10);
                    if (row < orders.size()) {
                        // The Id string's hashCode is sent as the selection; String.hashCode is
                        // fixed by the language, so the same Id always gives the same number.
                        send(7, 0, orders.m_128728_(row).m_128461_("Id").hashCode());
                    }
                }));
                declineButtons.add(control(293, 85 + i * 30, 46, "Decline", b -> {
                    var orders = f_97732_.commerce.m_128437_("Orders", 10);
                    if (row < orders.size()) {
                        send(5, 0, orders.m_128728_(row).m_128461_("Id").hashCode());
                    }
                }));
            }
        }
        if (page == 2) {
            action = control(217, 108, 124, "Deliver",
                    b -> send(f_97732_.commerce.m_128454_("Start") >= 0 ? 4 : 3, 0, 0));
        }
        if (page == 3) {
            var supplies = Prices.supplies();
            for (int i = 0; i < 5; i++) {
                int index = shopPage * 5 + i;
                if (index >= supplies.size()) break;
                var entry = supplies.get(index);
                String name = new ItemStack(entry.item()).m_41786_().getString();
                control(14, 82 + i * 23, 195, f_96547_.m_92834_(name, 145) + " $" + entry.price(),
                        b -> supply = index);
            }
            control(14, 199, 27, "<", b -> { shopPage = Math.max(0, shopPage - 1); buildPage(); });
            // Paging stops at three pages of five, so only the first 15 supplies can be reached.
            // The whole page is rebuilt so the rows get new labels.
            control(182, 199, 27, ">", b -> { shopPage = Math.min(2, shopPage + 1); buildPage(); });
            control(228, 134, 20, "-", b -> quantity = Math.max(1, quantity - 1));
            control(308, 134, 20, "+", b -> quantity = Math.min(64, quantity + 1));
            action = control(225, 177, 111, "Place order", b -> send(2, quantity, supply));
        }
        updateButtons();
    }

    /**
     * The amount box takes at most four digits, so this yields 1..9999, with 1 for empty text. A
     * count of 0 is therefore only sent by the two "all" buttons.
     */
    private int number() {
        try {
            return Math.max(1, Integer.parseInt(amount.m_94155_()));
        } catch (Exception e) {
            return 1;
        }
    }

    private void send(int op, int count, int selected) {
        CommerceNetwork.send(f_97732_.f_38840_, op, count, selected);
    }

    private int wallet() {
        // Adds up the counts of all CASH stacks in f_35974_, so split stacks are summed.
        return f_96541_.f_91074_.m_150109_().f_35974_.stream()
                .filter(stack -> stack.m_150930_(ModItems.CASH.get()))
                .mapToInt(ItemStack::m_41613_).sum();
    }

    private boolean canLaunder() {
        // Only while progress is 0, and only if the CASH held covers the cost; Diamond at quantity
        // 3 needs 256 * 3 = 768.
        return f_97732_.getScaledProgress() == 0 && wallet() >= COSTS[material] * quantity;
    }

    private boolean productSelected(int i) {
        var list = f_97732_.commerce.m_128437_("SelectedProducts", 8);
        String key = CommerceCatalog.key(catalog.get(i));
        for (int j = 0; j < list.size(); j++) {
            if (list.m_128778_(j).equals(key)) return true;
        }
        return false;
    }

    private List<Integer> filteredProducts() {
        ArrayList<Integer> matches = new ArrayList<>();
        // A blank query matches every product, since contains("") is true. Locale.ROOT keeps
        // lowercasing the same under every system locale.
        String query = productSearch.trim().toLowerCase(Locale.ROOT);
        for (int i = 0; i < catalog.size(); i++) {
            if (Prices.label(catalog.get(i)).toLowerCase(Locale.ROOT).contains(query)) {
                matches.add(i);
            }
        }
        return matches;
    }

    private void buildProductRows() {
        // Old rows are also dropped from pageButtons, so the next buildPage does not remove them a
        // second time.
        for (var button : productButtons.values()) {
            m_169411_(button);
            pageButtons.remove(button);
        }
        productButtons.clear();
        var matches = filteredProducts();
        // Keeps catalogPage in range after the match list shrinks.
        catalogPage = Math.min(catalogPage, Math.max(0, (matches.size() - 1) / 4));
        // catalogChoice is a catalog index, not a row. It moves to the first match when the
        // current choice is filtered out, and is left as it was when nothing matches.
        if (!matches.isEmpty() && !matches.contains(catalogChoice)) {
            catalogChoice = matches.get(0);
        }
        for (int row = 0; row < 4; row++) {
            int position = catalogPage * 4 + row;
            if (position >= matches.size()) {
                break;
            }
            int index = matches.get(position);
            var button = control(14, 104 + row * 23, 195, "", b -> {
                catalogChoice = index;
                updateButtons();
            });
            // Keyed by catalog index so updateButtons can label each row from its product
            // directly.
            productButtons.put(index, button);
        }
        updateButtons();
    }

    private void updateButtons() {
        productButtons.forEach((index, button) -> button.m_93666_(Component.m_237113_(
                (productSelected(index) ? "[x] " : "[ ] ")
                        + f_96547_.m_92834_(Prices.label(catalog.get(index)), 161))));
        for (int i = 0; i < declineButtons.size(); i++) {
            var button = declineButtons.get(i);
            button.f_93624_ = i < f_97732_.commerce.m_128437_("Orders", 10).size();
            button.f_93623_ = button.f_93624_;
        }
        for (int i = 0; i < packButtons.size(); i++) {
            var button = packButtons.get(i);
            var orders = f_97732_.commerce.m_128437_("Orders", 10);
            button.f_93624_ = i < orders.size();
            // A row's order counts as packed once its Id is in PackedOrders; the button then reads
            // "Ready" and stays visible but not clickable.
            boolean packed = button.f_93624_ && f_97732_.commerce.m_128437_("PackedOrders", 8)
                    .contains(StringTag.m_129297_(orders.m_128728_(i).m_128461_("Id")));
            button.m_93666_(Component.m_237113_(packed ? "Ready" : "Pack"));
            button.f_93623_ = button.f_93624_ && !packed;
        }
        if (action == null) return;
        var commerce = f_97732_.commerce;
        if (page == 0) {
            action.f_93623_ = canLaunder();
        }
        if (page == 2) {
            boolean pending = commerce.m_128441_("Start") && commerce.m_128454_("Start") >= 0;
            action.m_93666_(Component.m_237113_(pending ? "Collect $" + commerce.m_128454_("Pay")
                    : commerce.m_128441_("LoadingPreview")
                    ? "Dispatch " + commerce.m_128451_("ReadyBoxes") + (commerce.m_128451_("ReadyBoxes") == 1 ? " box" : " boxes")
                    : "Deliver"));
            // While a delivery is pending, the button enables once Elapsed reaches Duration.
            // Otherwise it needs a Problem entry that is present and empty, and a Balance covering
            // Postage.
            action.f_93623_ = pending
                    ? commerce.m_128454_("Elapsed") >= commerce.m_128451_("Duration")
                    : commerce.m_128441_("Problem") && commerce.m_128461_("Problem").isEmpty()
                    && commerce.m_128454_("Balance") >= commerce.m_128454_("Postage");
        }
        if (page == 5) {
            action.f_93623_ = !filteredProducts().isEmpty();
            // The same request is sent under both labels; only the label follows SelectedProducts.
            action.m_93666_(Component.m_237113_(productSelected(catalogChoice) ? "Remove product"
                    : "List product"));
        }
        if (page == 3) {
            action.f_93623_ = commerce.m_128454_("Balance")
                    >= (long) Prices.supplies().get(supply).price() * quantity;
        }
    }

    @Override
    protected void m_181908_() {
        super.m_181908_();
        // displayTick drives the dots on page 2; updateButtons runs on every call so button states
        // follow changes in commerce.
        displayTick++;
        updateButtons();
        if (amount != null) amount.m_94120_();
        if (search != null) search.m_94120_();
    }

    private void text(GuiGraphics graphics, String value, int x, int y, int color) {
        graphics.m_280056_(f_96547_, value, f_97735_ + x, f_97736_ + y, color, false);
    }

    // Draws a bevelled panel; inset swaps the light and dark edges.
    private void box(GuiGraphics graphics, int x, int y, int w, int h, boolean inset) {
        x += f_97735_; y += f_97736_;
        graphics.m_280509_(x, y, x + w, y + h, 0xFFC6C6C6);
        int light = inset ? 0xFF555555 : 0xFFFFFFFF;
        int dark = inset ? 0xFFFFFFFF : 0xFF555555;
        // Top and left edges take the light color, bottom and right the dark one.
        graphics.m_280509_(x, y, x + w - 1, y + 1, light);
        graphics.m_280509_(x, y, x + 1, y + h - 1, light);
        graphics.m_280509_(x + 1, y + h - 1, x + w, y + h, dark);
        graphics.m_280509_(x + w - 1, y + 1, x + w, y + h, dark);
    }

    private void slot(GuiGraphics graphics, int x, int y) {
        // An 18x18 inset border one pixel outside the 16x16 slot area.
        box(graphics, x - 1, y - 1, 18, 18, true);
        graphics.m_280509_(f_97735_ + x, f_97736_ + y, f_97735_ + x + 16,
                f_97736_ + y + 16, 0xFF8B8B8B);
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partial, int mx, int my) {
        box(g, 0, 0, f_97726_, f_97727_, false);
        box(g, 3, 3, f_97726_ - 6, f_97727_ - 6, true);
        text(g, "NarcoScape - Logistic Station", 10, 7, 0xFF404040);
        text(g, "_  []  x", 307, 7, 0xFF666666);
        box(g, 55, 40, 267, 16, true);
        text(g, page == 5 ? "narcopost.block/products-i-sell"
                : page == 4 ? "narcopost.block/customer-orders" : URLS[page], 61, 44, 0xFF505050);
        // Pages 0 and 2 use a shorter panel to leave room for the inventory slots drawn below.
        box(g, 8, 60, 340, page == 0 || page == 2 ? 82 : 162, true);
        g.m_280509_(f_97735_ + 10, f_97736_ + 62, f_97735_ + 346, f_97736_ + 78,
                new int[]{0xFF446044, 0xFF395365, 0xFF745636, 0xFF6B6037}[page >= 4 ? 2 : page]);
        text(g, SITES[page >= 4 ? 2 : page], 16, 66, 0xFFFFFFFF);
        if (page < 4) text(g, TABS[page], 266, 66, 0xFFEEEEEE);

        var commerce = f_97732_.commerce;
        String message = f_97732_.commerceMessage;
        if (page == 0) {
            box(g, 12 + material * 74, 79, 74, 24, true);
            text(g, "" + quantity, 43, 113, 0xFF404040);
            text(g, "$" + COSTS[material] * quantity, 93, 113, canLaunder() ? 0xFF31502D : 0xFF8A3434);
            text(g, "Collect", 287, 82, 0xFF404040);
            text(g, f_97732_.getScaledProgress() > 0
                    ? "Laundering: " + f_97732_.getScaledProgress() + "%"
                    : "Cash in wallet: $" + wallet(), 14, 131, 0xFF555555);
        }
        if (page == 1) {
            text(g, "Available balance", 16, 87, 0xFF555555);
            text(g, "$" + commerce.m_128454_("Balance"), 16, 101, 0xFF31502D);
            text(g, "Cash in wallet: $" + wallet(), 16, 192, 0xFF555555);
            g.m_280509_(f_97735_ + 164, f_97736_ + 84, f_97735_ + 165, f_97736_ + 210, 0xFF888888);
            String[] names = {"Verified trade earnings", "Delivery earnings", "Supply purchases",
                    "Shipping fees", "Business profit", "Completed deliveries"};
            String[] keys = {"Traded", "Earned", "Spent", "Fees", "Profit", "Deliveries"};
            for (int i = 0; i < 6; i++) {
                int y = 86 + i * 21;
                text(g, names[i], 176, y, 0xFF555555);
                text(g, (i == 5 ? "" : "$") + commerce.m_128454_(keys[i]), 176, y + 10, 0xFF303030);
            }
        }
        if (page == 2) {
            boolean pending = commerce.m_128441_("Start") && commerce.m_128454_("Start") >= 0;
            // Duration has a floor of 1200 ticks, 60 s at the 20 per second used below, which also
            // keeps the bar division from dividing by zero.
            int duration = Math.max(1200, commerce.m_128451_("Duration"));
            int elapsed = (int) Math.min(duration, commerce.m_128454_("Elapsed"));
            text(g, commerce.m_128441_("LoadingPreview") ? "Loading area" : "Packed parcel", 16, 82, 0xFF404040);
            text(g, "Customers: " + commerce.m_128451_("Customers")
                    + " | Queued: " + commerce.m_128451_("LoadingCount"), 117, 82, 0xFF555555);
            if (pending) {
                // With duration 1200: below 400 reads Shipped, 400 to 1199 Delivering, 1200
                // Delivered.
                String state = elapsed >= duration ? "Delivered"
                        : elapsed < duration / 3 ? "Shipped" : "Delivering";
                // Adds 0 to 3 dots, one more every 10 counts of displayTick.
                String dots = elapsed >= duration ? "" : ".".repeat((int) ((displayTick / 10) % 4));
                text(g, state + dots, 62, 100, 0xFF31502D);
                text(g, "Elapsed: " + elapsed / 20 + "s / " + duration / 20 + "s", 62, 113, 0xFF555555);
                box(g, 62, 126, 141, 5, true);
                // The bar is 139 px when full; elapsed 600 of 1200 fills 69 px.
                g.m_280509_(f_97735_ + 63, f_97736_ + 127, f_97735_ + 63 + Math.min(139, elapsed * 139 / duration),
                        f_97736_ + 130, 0xFF648354);
            } else {
                text(g, "Payout: $" + commerce.m_128454_("Quote"), 62, 99, 0xFF31502D);
                text(g, "Shipping: $" + commerce.m_128454_("Postage") + " from bank", 62, 112, 0xFF555555);
                // A message already in commerceMessage takes priority over Problem.
                if (message.isEmpty()) message = commerce.m_128461_("Problem");
            }
            // Summary shown when there is no other message; Net is Quote minus Postage.
            if (message.isEmpty()) {
                message = pending
                        ? "Payout: $" + commerce.m_128454_("Pay") + " | Postage paid: $" + commerce.m_128454_("Fee")
                        : "Net: $" + (commerce.m_128454_("Quote") - commerce.m_128454_("Postage"))
                        + " | Delivery: " + commerce.m_128451_("QuoteDuration") / 20 + "s";
            }
        }
        if (page == 4) {
            var rows = commerce.m_128437_("Orders", 10);
            for (int i = 0; i < Math.min(4, rows.size()); i++) {
                var order = CommerceOrders.Order.load(rows.m_128728_(i));
                int y = 86 + i * 30;
                g.m_280203_(order.item(), f_97735_ + 16, f_97736_ + y);
                text(g, f_96547_.m_92834_(order.count() + "x " + Prices.label(order.item()), 202),
                        39, y, 0xFF303030);
                text(g, "Payout $" + order.payout() + " | Postage $"
                        + (4 + (order.count() + 15) / 16), 39, y + 12, 0xFF31502D);
            }
            if (rows.isEmpty()) {
                text(g, commerce.m_128451_("Customers") == 0
                        ? "Offer samples to build a customer base."
                        : "Waiting for new customer requests.", 16, 92, 0xFF555555);
            }
            // Reset is in ticks; dividing by 20 shows seconds.
            text(g, "New requests: " + commerce.m_128454_("Reset") / 20L + "s"
                    + " | Pack uses your inventory.", 16, 210, 0xFF555555);
        }
        if (page == 5) {
            var matches = filteredProducts();
            // Same four-per-page split as the arrows, with at least one page when nothing matches;
            // 9 matches show "Page x / 3".
            int pages = Math.max(1, (matches.size() + 3) / 4);
            text(g, "Page " + (catalogPage + 1) + " / " + pages, 66, 205, 0xFF555555);
            if (matches.isEmpty()) {
                text(g, "No matching products.", 20, 116, 0xFF555555);
            } else {
                // catalogChoice is only read when there are matches, because buildProductRows only
                // corrects it then.
                var item = catalog.get(catalogChoice);
                g.m_280203_(item, f_97735_ + 270, f_97736_ + 89);
                g.m_280554_(f_96547_, Component.m_237113_(Prices.label(item)), f_97735_ + 223, f_97736_ + 113,
                        115, 0xFF404040);
                text(g, productSelected(catalogChoice) ? "Listed for sale" : "Not listed",
                        228, 157, 0xFF555555);
            }
            text(g, matches.size() + " products", 225, 205, 0xFF555555);
        }
        if (page == 3) {
            text(g, "Page " + (shopPage + 1) + " / 3", 71, 205, 0xFF555555);
            var entry = Prices.supplies().get(supply);
            g.m_280203_(new ItemStack(entry.item()), f_97735_ + 270, f_97736_ + 87);
            String label = new ItemStack(entry.item()).m_41786_().getString();
            text(g, f_96547_.m_92834_(label, 116), 222, 110, 0xFF404040);
            text(g, "$" + entry.price() + " each", 238, 122, 0xFF555555);
            text(g, "" + quantity, 278, 141, 0xFF404040);
            text(g, "Total: $" + entry.price() * quantity, 230, 163, 0xFF303030);
            text(g, "Bank: $" + commerce.m_128454_("Balance"), 225, 204, 0xFF555555);
        }
        if (page == 0 || page == 2) {
            text(g, "Inventory", 96, 143, 0xFF404040);
            for (var slot : f_97732_.f_38839_) {
                if (slot.m_6659_()) slot(g, slot.f_40220_, slot.f_40221_);
            }
        }
        if (page == 2 && f_97732_.parcel.m_7983_() && commerce.m_128441_("LoadingPreview")) {
            g.m_280203_(ItemStack.m_41712_(commerce.m_128469_("LoadingPreview")),
                    f_97735_ + 31, f_97736_ + 96);
        }
        // Kept so m_88315_ can show the full message as a tooltip, since it is cut to 326 px here.
        hoverMessage = message;
        if (!message.isEmpty()) {
            text(g, f_96547_.m_92834_(message, 326), 14, page == 0 || page == 2 ? 132 : 224, 0xFF654A2F);
        }
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float partial) {
        m_280273_(g);
        super.m_88315_(g, mx, my, partial);
        m_280072_(g, mx, my);
        if (page == 4 && m_6774_(247, 85, 42, 110, mx, my)) {
            g.m_280245_(f_96547_, f_96547_.m_92923_(Component.m_237113_("Pack the exact order from your inventory onto a loading pad. Carry an empty box or leave one on a pad."), 240), mx, my);
        }
        if (page == 2 && m_6774_(14, 81, 195, 12, mx, my)) {
            g.m_280245_(f_96547_, f_96547_.m_92923_(Component.m_237113_("Place packed boxes on Loading Pads within four blocks of this station, up to four boxes high. Dispatch all ready boxes together or assign a handler. Use Pack on Customer Orders to take exact quantities from your inventory."), 285), mx, my);
        }
        if (page == 1 && m_6774_(170, 83, 171, 127, mx, my)) {
            g.m_280245_(f_96547_, f_96547_.m_92923_(Component.m_237113_("Only completed villager trades and deliveries count as earnings. Deposits and withdrawals do not add score. Business profit subtracts shop purchases and postage; other costs are not tracked. Money milestones also require the matching bank balance."), 285), mx, my);
        }
        // This area matches where the message is drawn: row 132 on pages 0 and 2, 224 elsewhere.
        if (!hoverMessage.isEmpty() && m_6774_(10, page == 0 || page == 2 ? 130 : 221, 335, 12, mx, my)) {
            g.m_280245_(f_96547_, f_96547_.m_92923_(Component.m_237113_(hoverMessage), 300), mx, my);
        }
    }
}
