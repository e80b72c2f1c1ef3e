/*
 * Drives the territory map screen the way a player would. The Host performs chat commands, clicks
 * at screen coordinates and typed text for Dev, and each test then checks TerritoryManager state,
 * the drawn text or Dev's last chat message. Every test starts from Vila, created in BeforeEach,
 * and the helpers find widgets on the current screen by label and click their centre. The two
 * known points put world x at screen x minus 148 and world z at screen y minus 158, one pixel per
 * block. That is how the fixed click points below hit Vila, Bairro or open ground.
 */
package com.selvenix.territories.mod.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selvenix.territories.api.Price;
import com.selvenix.territories.api.Role;
import com.selvenix.territories.api.TerritoryApi;
import com.selvenix.territories.api.TerritoryCost;
import com.selvenix.territories.mod.network.AddMemberPacket;
import com.selvenix.territories.mod.network.NetworkHandler;
import com.selvenix.territories.mod.territory.Flags;
import com.selvenix.territories.mod.territory.Permissions;
import com.selvenix.territories.mod.territory.TaxState;
import com.selvenix.territories.mod.territory.Territory;
import com.selvenix.territories.mod.territory.TerritoryManager;

import host.Host;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TerritoryMapScreenTest {
    private static final BlockPos INSIDE = new BlockPos(5, 64, 5);

    @TempDir
    Path world;
    Host host;
    ServerPlayer dev;

    @BeforeEach
    void createVila() {
        // A new Host on each test's own temporary world keeps territories from carrying over
        // between tests.
        host = Host.start(world, true);
        dev = host.player("Dev");
        // Dev marks corners 0,63,0 and 9,70,9 with the wand and creates Vila from them. The box is
        // 10 by 8 by 10 blocks, which is the 800 the header reports as its area.
        host.perform(dev, "give lumeriaterritories:selection_wand 1");
        host.perform(dev, "leftclick 0 63 0");
        host.perform(dev, "rightclick 9 70 9");
        host.perform(dev, "/territory create Vila lumeriaterritories:village");
    }

    /** Opens the map and clicks the middle of Vila, at world 5, 5. */
    private void openVila() {
        host.perform(dev, "/territory map");
        host.perform(dev, "click 153 163");
    }

    private TerritoryManager manager() {
        return TerritoryManager.of(host.server());
    }

    /**
     * Looks Vila up by name on every call, so after a rename it would throw; the edit test holds
     * the Territory object instead.
     */
    private Territory vila() {
        return manager().getByName("Vila").orElseThrow();
    }

    private List<AbstractWidget> widgets() {
        return Minecraft.m_91087_().f_91080_.widgets();
    }

    /**
     * Returns the first widget whose label passes the test. Otherwise it fails with every current
     * label listed, so a missing button shows what was on screen.
     */
    private AbstractWidget find(Predicate<String> label) {
        return widgets().stream().filter(w -> label.test(w.getMessage().getString())).findFirst()
                .orElseThrow(() -> new AssertionError("No widget like that in " + widgets().stream().map(w -> w.getMessage().getString()).toList()));
    }

    /** Clicks the widget with this label (a box by its placeholder), or the first one starting with it + "*". */
    private void press(String label) {
        // With a trailing '*' the label is a prefix and the first widget starting with it is used;
        // otherwise only an exact label matches.
        AbstractWidget widget = label.endsWith("*") ? find(s -> s.startsWith(label.substring(0, label.length() - 1))) : find(label::equals);
        // The centre is computed with integer halves: a widget at x 100 with width 41 is clicked
        // at x 120.
        host.perform(dev, "click " + (widget.getX() + widget.getWidth() / 2) + " " + (widget.getY() + widget.getHeight() / 2));
    }

    /**
     * Relies on the click at the box's placeholder giving that box focus, so the typed text lands
     * in it.
     */
    private void fill(String placeholder, String text) {
        press(placeholder);
        host.perform(dev, "type " + text);
    }

    /**
     * Unlike press, this only matches whole labels and never fails; it just answers yes or no.
     */
    private boolean shows(String label) {
        return widgets().stream().anyMatch(w -> w.getMessage().getString().equals(label));
    }

    /**
     * Throws if Dev has received no message yet, because the index would be -1.
     */
    private String lastMessage() {
        List<Player.Message> messages = dev.messages();
        return messages.get(messages.size() - 1).text().getString();
    }

    private void giveToInventory(String item, int count) {
        dev.m_150109_().m_36054_(new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(item)), count));
    }

    private int count(String item) {
        return dev.m_150109_().m_18947_(ForgeRegistries.ITEMS.getValue(new ResourceLocation(item)));
    }

    @Test
    void clickingARegionSelectsItsTerritoryAndTheHeaderDescribesIt() {
        // Screen point 30,40 is world -118,-118, outside Vila, so nothing is selected and Close is
        // the only widget.
        host.perform(dev, "/territory map");
        host.perform(dev, "click 30 40");
        assertTrue(host.renderScreen().drawnText().contains("Click a territory on the map."));
        assertEquals(List.of("Close"), widgets().stream().map(w -> w.getMessage().getString()).toList());

        host.perform(dev, "click 153 163");
        List<String> text = host.renderScreen().drawnText();
        assertTrue(text.containsAll(List.of("Vila", "Type: village · Owner: none", "Regions: 1 · Area: 800 blocks",
                "Tax: inactive", "ID: " + vila().id())), text.toString());

        // Reopening the map without clicking still shows Vila's header, so the selection survives
        // reopening. With only the enable call made, the tax line shows 1 allowed miss and 7 days.
        host.perform(dev, "/territory setowner Vila Dev");
        manager().setTaxEnabled(vila(), true, 0);
        host.perform(dev, "/territory map");
        text = host.renderScreen().drawnText();
        assertTrue(text.containsAll(List.of("Type: village · Owner: Dev", "Tax: active · missed 0/1 · due in 7 day(s)")), text.toString());
    }

    @Test
    void theMapShowsGrassInItsOwnColour() {
        host.perform(dev, "/territory map");
        // World -30, -30, outside Vila: grass at normal brightness.
        assertEquals(0xFF6D9930, host.renderScreen().image().getRGB(118, 128));
    }

    @Test
    void buyingForItemsAndForCoins() {
        // Vila costs 3 diamonds and Dev has 5. Buying leaves 2, makes Dev the owner and removes
        // the Buy button because the sale ends.
        manager().setForSale(vila(), true, Price.items(List.of(new TerritoryCost("minecraft:diamond", 3))));
        giveToInventory("minecraft:diamond", 5);
        openVila();
        press("Buy for 3x minecraft:diamond");
        assertEquals("Voce comprou o terreno 'Vila'.", lastMessage());
        assertEquals(2, count("minecraft:diamond"));
        assertEquals(dev.m_20148_(), vila().ownerId());
        assertFalse(vila().isForSale());
        assertFalse(shows("Buy for 3x minecraft:diamond"));

        // Clearing the owner and listing Vila for 250 brings the button back. Three silver coins
        // pay for it, and the change comes back as 50 copper with no silver left.
        manager().setOwner(vila(), null);
        manager().setForSale(vila(), true, Price.currency(250));
        giveToInventory("livingtales:silver_coin", 3);
        openVila();
        press("Buy for 2 Prata, 50 Cobre");
        assertEquals(dev.m_20148_(), vila().ownerId());
        assertEquals(0, count("livingtales:silver_coin"));
        assertEquals(50, count("livingtales:copper_coin"));

        // At 1_000_000 the purchase fails with a chat message, and neither the owner nor any coins
        // or diamonds change.
        manager().setOwner(vila(), null);
        manager().setForSale(vila(), true, Price.currency(1_000_000));
        openVila();
        press("Buy for 1 Platina");
        assertEquals("Voce nao tem o suficiente para comprar este terreno.", lastMessage());
        assertNull(vila().ownerId());
        assertEquals(50, count("livingtales:copper_coin"));
        assertEquals(2, count("minecraft:diamond"));
    }

    @Test
    void theOwnerPaysTheTax() {
        host.perform(dev, "/territory setowner Vila Dev");
        manager().setTaxEnabled(vila(), true, 0);
        manager().setTaxAmount(vila(), Price.items(List.of(new TerritoryCost("minecraft:diamond", 2))));
        // The recorded miss is cleared by paying: the 2 diamonds are taken, the cycle counts as
        // paid and missedPayments drops to 0.
        manager().recordTaxMissed(vila());
        giveToInventory("minecraft:diamond", 2);
        openVila();
        press("Pay tax (2x minecraft:diamond)");
        assertEquals("Imposto de 'Vila' pago.", lastMessage());
        assertEquals(0, count("minecraft:diamond"));
        assertTrue(vila().tax().paidThisCycle());
        assertEquals(0, vila().tax().missedPayments());
    }

    @Test
    void anOwnerBlockedByTheTaxStillPaysFromTheMap() {
        host.perform(dev, "/territory setowner Vila Dev");
        manager().setTaxAmount(vila(), Price.items(List.of(new TerritoryCost("minecraft:diamond", 2))));
        // The settings are a 1-day interval, no grace, BLOCK policy and a threshold of 1. Waiting
        // one tick past a full day of 24_000 ticks leaves the tax unpaid and drops Dev to VISITOR.
        // The map must still offer the pay button, and paying clears the block and restores OWNER.
        manager().setTaxScheduleDays(vila(), 1, 0);
        manager().setTaxGracePeriod(vila(), 0);
        manager().setTaxPolicy(vila(), TaxState.POLICY_BLOCK, 1);
        manager().setTaxEnabled(vila(), true, 0);
        host.perform(dev, "wait 24001");
        assertEquals(Role.VISITOR, vila().roleOf(dev.m_20148_()));
        giveToInventory("minecraft:diamond", 2);
        openVila();
        press("Pay tax (2x minecraft:diamond)");
        assertEquals("Imposto de 'Vila' pago.", lastMessage());
        assertFalse(vila().tax().blocked());
        assertEquals(Role.OWNER, vila().roleOf(dev.m_20148_()));
    }

    @Test
    void membersAreAddedByNameToggledAndRemoved() {
        ServerPlayer alice = host.join("Alice", false);
        ServerPlayer carol = host.join("Carol", false);
        openVila();
        // Adding Alice makes her a MEMBER. Pressing 'member' switches the role for the next add,
        // so Carol joins as CO_OWNER. An offline name only sends a chat message. The first 'X'
        // found belongs to Alice, so removing it leaves only Carol.
        fill("Player name", "Alice");
        press("+");
        assertEquals(Map.of(alice.m_20148_(), Role.MEMBER), vila().members());
        press("member");
        fill("Player name", "Carol");
        press("+");
        assertEquals(Role.CO_OWNER, vila().members().get(carol.m_20148_()));
        assertTrue(shows("Carol (co-owner)"));
        fill("Player name", "Zed");
        press("+");
        assertEquals("Jogador 'Zed' nao esta online.", lastMessage());
        assertEquals(2, vila().members().size());

        press("X");
        assertEquals(Map.of(carol.m_20148_(), Role.CO_OWNER), vila().members());
    }

    @Test
    void aNonEditorSeesNoEditControlsAndItsForgedMessagesChangeNothing() {
        host.join("Alice", false);
        // Without operator status, Dev sees no edit controls. The permission button is shown, but
        // its f_93623_ is false and pressing it saves nothing.
        host.server().m_6846_().setOp(dev.m_20148_(), false);
        openVila();
        assertFalse(shows("+") || shows("Edit") || shows("Tax: inactive") || shows("Sale: off"));
        Button breakBlocks = (Button) find("Break blocks: Inherit (yes)"::equals);
        assertFalse(breakBlocks.f_93623_);
        press("Break blocks: Inherit (yes)");
        assertTrue(vila().permissionOverrides().isEmpty());

        // A hand-built AddMemberPacket sent from the client changes nothing either, so the server
        // does not depend on the hidden controls.
        NetworkHandler.CHANNEL.sendToServer(new AddMemberPacket(vila().id(), "Alice", (byte) 1));
        assertTrue(vila().members().isEmpty());
    }

    @Test
    void visitorPermissionsCycleInheritAllowDenyOneAtATime() {
        ServerPlayer bob = host.join("Bob", false);
        openVila();
        // Each press moves one step along Inherit, Yes, No and back to Inherit. Place is pressed
        // twice, reaching No, and Break once, reaching Yes.
        press("Place blocks: Inherit (yes)");
        press("Place blocks: Yes");
        press("Break blocks: Inherit (yes)");
        assertEquals(Map.of(Permissions.PLACE_BLOCKS.id(), false, Permissions.BREAK_BLOCKS.id(), true),
                vila().permissionOverrides().get(Role.VISITOR));
        press("Break blocks: Yes");
        assertFalse(TerritoryApi.hasPermission(bob, INSIDE, Permissions.BREAK_BLOCKS));
        assertTrue(shows("Break blocks: No") && shows("Place blocks: No"));
        // Back at Inherit, the override is removed and Bob can break blocks again through the
        // inherited yes, while Place stays No.
        press("Break blocks: No");
        assertTrue(TerritoryApi.hasPermission(bob, INSIDE, Permissions.BREAK_BLOCKS));
        assertFalse(TerritoryApi.hasPermission(bob, INSIDE, Permissions.PLACE_BLOCKS));
        assertTrue(shows("Break blocks: Inherit (yes)"));
    }

    @Test
    void flagsCycleInheritAllowDeny() {
        openVila();
        // allow_pvp follows the same cycle: Yes then No stores a false override, and one more
        // press removes it, so the flag is true again.
        press("allow_pvp: Inherit (yes)");
        press("allow_pvp: Yes");
        assertFalse(TerritoryApi.getFlag(dev.m_9236_(), INSIDE, Flags.ALLOW_PVP));
        assertEquals(Map.of(Flags.ALLOW_PVP.id(), false), vila().flagOverrides());
        press("allow_pvp: No");
        assertTrue(TerritoryApi.getFlag(dev.m_9236_(), INSIDE, Flags.ALLOW_PVP));
        assertTrue(vila().flagOverrides().isEmpty());
    }

    @Test
    void theTaxFormSavesEveryField() {
        openVila();
        // The first pass opens the tax form and flips four toggles once each (off to on, items to
        // coins, NONE to BLOCK), then fills in the numbers.
        press("Tax: inactive");
        press("Tax: off");
        press("Price: items");
        press("Policy: NONE");
        fill("Amount in copper", "500");
        fill("Interval (days)", "3");
        fill("Grace (days)", "2");
        fill("Misses", "2");
        press("Save");
        TaxState tax = vila().tax();
        assertTrue(tax.enabled());
        assertEquals(Price.currency(500), tax.amount());
        assertEquals(TaxState.SCHEDULE_DAYS, tax.scheduleType());
        assertEquals(3, tax.intervalDays());
        assertEquals(2, tax.gracePeriodDays());
        assertEquals(TaxState.POLICY_BLOCK, tax.policy());
        assertEquals(2, tax.missedThreshold());

        // The second pass switches the price to items, the schedule to seasons and the policy from
        // BLOCK to LOSE. Unparseable or negative input saves as 1, the season is upper-cased, and
        // the empty grace field keeps the stored 2.
        press("Tax: active");
        press("Price: coins");
        press("Schedule: days");
        press("Policy: BLOCK");
        fill("Item (namespace:id)", "minecraft:emerald");
        fill("Qty", "abc");
        fill("Season", "summer");
        fill("Interval (seasons)", "-4");
        fill("Misses", "x");
        press("Save");
        tax = vila().tax();
        assertEquals(Price.items(List.of(new TerritoryCost("minecraft:emerald", 1))), tax.amount());
        assertEquals(TaxState.SCHEDULE_SEASON, tax.scheduleType());
        assertEquals("SUMMER", tax.targetSeason());
        assertEquals(1, tax.seasonInterval());
        assertEquals(TaxState.POLICY_LOSE, tax.policy());
        assertEquals(1, tax.missedThreshold());
        assertEquals(2, tax.gracePeriodDays());
    }

    @Test
    void aGraceOfZeroIsSavedAndNoGraceFieldCarriesOverToAnotherTerritory() {
        // Bairro spans -20..-11, so screen point 133,143, which is world -15,-15, lands inside it.
        host.perform(dev, "leftclick -20 63 -20");
        host.perform(dev, "rightclick -11 70 -11");
        host.perform(dev, "/territory create Bairro lumeriaterritories:village");
        Territory bairro = manager().getByName("Bairro").orElseThrow();
        manager().setTaxScheduleSeason(bairro, "SUMMER", 1, 0);
        manager().setTaxGracePeriod(bairro, 5);
        openVila();
        press("Tax: inactive");
        // A grace of 0 is stored as 0, not treated as an empty field.
        fill("Grace (days)", "0");
        press("Save");
        assertEquals(0, vila().tax().gracePeriodDays());

        // Vila's form is opened, then the map click selects Bairro and Bairro's own form is
        // opened. Saving it with nothing typed must keep Bairro's SUMMER season and 5 days of
        // grace, so none of Vila's fields carry over.
        press("Tax: inactive");
        host.perform(dev, "click 133 143");
        press("Tax: inactive");
        press("Save");
        assertEquals("SUMMER", bairro.tax().targetSeason());
        assertEquals(5, bairro.tax().gracePeriodDays());
    }

    @Test
    void theSaleFormSavesItemAndCoinPrices() {
        openVila();
        // Toggling 'For sale: no' and entering an item and a quantity lists Vila for 4 emeralds.
        // In the second pass the price switches to coins and 1500 copper is saved.
        press("Sale: off");
        press("For sale: no");
        fill("Item (namespace:id)", "minecraft:emerald");
        fill("Qty", "4");
        press("Save");
        assertTrue(vila().isForSale());
        assertEquals(Price.items(List.of(new TerritoryCost("minecraft:emerald", 4))), vila().price());

        press("Sale: on");
        press("Price: items");
        fill("Amount in copper", "1500");
        press("Save");
        assertEquals(Price.currency(1500), vila().price());
        assertTrue(shows("Sale: on"));
    }

    @Test
    void editRenamesAndRetypesAndABlankNameKeepsTheOldOne() {
        openVila();
        // A new name and a new type are both saved. On the second save a blank name keeps 'Vila
        // Nova' while the type still changes, and the same Territory object shows both, so edits
        // update it in place.
        press("Edit");
        fill("Name", "Vila Nova");
        fill("Type (namespace:id)", "lumeriaterritories:town");
        press("Save");
        Territory edited = manager().getByName("Vila Nova").orElseThrow();
        assertEquals(new ResourceLocation("lumeriaterritories:town"), edited.type());

        press("Edit");
        fill("Name", "");
        fill("Type (namespace:id)", "lumeriaterritories:city");
        press("Save");
        assertEquals("Vila Nova", edited.name());
        assertEquals(new ResourceLocation("lumeriaterritories:city"), edited.type());
    }

    @Test
    void duplicateCopiesRegionsAndOverrides() {
        // The copy is named with ' (copia)' appended and gets the same first-region bounds and the
        // same flag and permission overrides.
        manager().setFlagOverride(vila(), Flags.ALLOW_FIRE.id(), false);
        manager().setPermissionOverride(vila(), Role.VISITOR, Permissions.OPEN_DOORS.id(), false);
        openVila();
        press("Duplicate");
        Territory copy = manager().getByName("Vila (copia)").orElseThrow();
        assertEquals(manager().regionsOf(vila().id()).get(0).bounds(), manager().regionsOf(copy.id()).get(0).bounds());
        assertEquals(vila().flagOverrides(), copy.flagOverrides());
        assertEquals(vila().permissionOverrides(), copy.permissionOverrides());
    }

    @Test
    void deleteAsksFirstAndOnlyAnOperatorDeletes() {
        // As a non-operator owner, Dev still gets the Delete button and its confirmation, yet Vila
        // survives. As an operator the confirmation shows Cancel, Delete removes the only
        // territory, and the header returns to its prompt.
        host.perform(dev, "/territory setowner Vila Dev");
        host.server().m_6846_().setOp(dev.m_20148_(), false);
        openVila();
        press("Delete territory");
        press("Delete");
        assertTrue(manager().getByName("Vila").isPresent());

        host.server().m_6846_().setOp(dev.m_20148_(), true);
        openVila();
        press("Delete territory");
        assertTrue(shows("Cancel"));
        press("Delete");
        assertTrue(manager().all().isEmpty());
        assertTrue(host.renderScreen().drawnText().contains("Click a territory on the map."));
    }
}
