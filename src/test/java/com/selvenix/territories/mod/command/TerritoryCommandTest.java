/*
 * Drives the /territory command end to end on a Host server. Each test marks two corners with the
 * selection wand through scripted left and right clicks, then runs a command as Dev. It then reads
 * the outcome back from TerritoryManager and from the player's newest chat line. The setup starts
 * a fresh server in a temporary world and gives Dev the wand before any click, because clicks
 * without the wand set no corner. The tests cover box creation, automatic and explicit parents,
 * adding and removing regions, changing parent and owner, and refused commands that must leave the
 * manager empty.
 */
package com.selvenix.territories.mod.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selvenix.territories.mod.territory.Region;
import com.selvenix.territories.mod.territory.Territory;
import com.selvenix.territories.mod.territory.TerritoryManager;

import host.Host;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TerritoryCommandTest {
    @TempDir
    Path world;
    Host host;
    ServerPlayer dev;

    @BeforeEach
    void start() {
        host = Host.start(world, true);
        dev = host.player("Dev");
        host.perform(dev, "give lumeriaterritories:selection_wand 1");
    }

    /**
     * Left click sets corner 1 and right click sets corner 2. Both are needed before create or
     * addregion, as the error test shows.
     */
    private void select(String corner1, String corner2) {
        host.perform(dev, "leftclick " + corner1);
        host.perform(dev, "rightclick " + corner2);
    }

    /**
     * Looked up from the server on each call, so assertions see the state left by the latest
     * command.
     */
    private TerritoryManager manager() {
        return TerritoryManager.of(host.server());
    }

    /**
     * Fails the test with NoSuchElementException when no territory has that name.
     */
    private Territory territory(String name) {
        return manager().getByName(name).orElseThrow();
    }

    /**
     * The newest message is the last list entry. With no messages at all, get(-1) throws
     * IndexOutOfBoundsException.
     */
    private static String lastMessage(Player player) {
        List<Player.Message> messages = player.messages();
        return messages.get(messages.size() - 1).text().getString();
    }

    @Test
    void createMakesTheSelectedBoxAndNestsABoxInsideAnother() {
        // The high corner is given first, yet the box comes out as BoundingBox(0, 63, 0, 9, 70,
        // 9). So the box takes the minimum and maximum of each axis, whatever the click order.
        select("9 70 9", "0 63 0");
        // The quotes let the territory name contain a space.
        host.perform(dev, "/territory create \"Praca Central\" lumeriaterritories:village");
        Territory square = territory("Praca Central");
        List<Region> regions = manager().regionsOf(square.id());
        assertEquals(new BoundingBox(0, 63, 0, 9, 70, 9), regions.get(0).bounds());
        assertEquals("lumeriaterritories:village", square.type().toString());
        // The confirmation names the id of the newly made region, so it is built from
        // regions.get(0).
        assertEquals("Terreno 'Praca Central' criado (regiao " + regions.get(0).id() + ").", lastMessage(dev));

        // The 2..4 box lies inside the 0..9 square, so Casa takes the square as parent without one
        // being named.
        select("2 64 2", "4 66 4");
        host.perform(dev, "/territory create Casa lumeriaterritories:house");
        assertEquals(square.id(), territory("Casa").parentId());
        // Casa ends with exactly one region of its own after nesting.
        assertTrue(manager().regionsOf(territory("Casa").id()).size() == 1);
    }

    @Test
    void createWithAnExplicitParentUsesIt() {
        select("0 63 0", "9 70 9");
        host.perform(dev, "/territory create Vila lumeriaterritories:village");
        // The 50..55 box is outside Vila, so the parent can only come from the trailing Vila
        // argument.
        select("50 63 50", "55 70 55");
        host.perform(dev, "/territory create Anexo lumeriaterritories:house Vila");
        assertEquals(territory("Vila").id(), territory("Anexo").parentId());
    }

    @Test
    void addRegionAndRemoveRegion() {
        select("0 63 0", "9 70 9");
        host.perform(dev, "/territory create Vila lumeriaterritories:village");
        select("20 60 20", "30 70 25");
        host.perform(dev, "/territory addregion Vila");
        List<Region> regions = manager().regionsOf(territory("Vila").id());
        assertEquals(2, regions.size());
        // The added box is the second entry, after the box from create.
        assertEquals(new BoundingBox(20, 60, 20, 30, 70, 25), regions.get(1).bounds());
        assertEquals("Regiao " + regions.get(1).id() + " adicionada ao terreno 'Vila'.", lastMessage(dev));

        // Removing by the first region's id leaves the added box as the territory's only region.
        host.perform(dev, "/territory removeregion " + regions.get(0).id());
        assertEquals(List.of(regions.get(1)), manager().regionsOf(territory("Vila").id()));
    }

    @Test
    void setParentLinksAndClears() {
        select("0 63 0", "9 70 9");
        host.perform(dev, "/territory create Vila lumeriaterritories:village");
        select("50 63 50", "55 70 55");
        host.perform(dev, "/territory create Casa lumeriaterritories:house");
        // Casa's box is outside Vila, so Casa starts with no parent.
        assertNull(territory("Casa").parentId());

        host.perform(dev, "/territory setparent Casa Vila");
        assertEquals(territory("Vila").id(), territory("Casa").parentId());
        // Leaving out the parent name clears the link.
        host.perform(dev, "/territory setparent Casa");
        assertNull(territory("Casa").parentId());
    }

    @Test
    void setOwnerGivesTheTerritoryToAnOnlinePlayer() {
        select("0 63 0", "9 70 9");
        host.perform(dev, "/territory create Vila lumeriaterritories:village");
        ServerPlayer alice = host.join("Alice", false);
        // The lower-case name alice still finds the player who joined as Alice.
        host.perform(dev, "/territory setowner Vila alice");
        assertEquals(alice.m_20148_(), territory("Vila").ownerId());
    }

    @Test
    void errorsAreRefusedAndChangeNothing() {
        // No corner has been marked yet.
        host.perform(dev, "/territory create Vila lumeriaterritories:village");
        assertEquals("Marque os dois cantos com a varinha de selecao primeiro.", lastMessage(dev));
        // A single corner is refused with the same message.
        host.perform(dev, "leftclick 0 63 0");
        host.perform(dev, "/territory create Vila lumeriaterritories:village");
        assertEquals("Marque os dois cantos com a varinha de selecao primeiro.", lastMessage(dev));
        assertTrue(manager().all().isEmpty());

        host.perform(dev, "rightclick 9 70 9");
        // Both corners are set now, so this refusal comes from the unknown parent Cidade alone.
        host.perform(dev, "/territory create Vila lumeriaterritories:village Cidade");
        assertEquals("Terreno 'Cidade' nao encontrado.", lastMessage(dev));
        host.perform(dev, "/territory addregion Cidade");
        assertEquals("Terreno 'Cidade' nao encontrado.", lastMessage(dev));
        host.perform(dev, "/territory setowner Cidade Dev");
        assertEquals("Terreno 'Cidade' nao encontrado.", lastMessage(dev));
        // No territory exists at this point, so no region can carry this id.
        host.perform(dev, "/territory removeregion 00000000-0000-0000-0000-000000000001");
        assertEquals("Regiao '00000000-0000-0000-0000-000000000001' nao encontrada.", lastMessage(dev));
        assertTrue(manager().all().isEmpty());

        // Bob joined with false and has the wand and both corners. Even so, his create is rejected
        // with a message starting with "Incorrect argument for command", where the same command
        // from Dev succeeds. The second assertTrue argument puts Bob's actual message into any
        // failure report.
        ServerPlayer bob = host.join("Bob", false);
        host.perform(bob, "give lumeriaterritories:selection_wand 1");
        host.perform(bob, "leftclick 0 63 0");
        host.perform(bob, "rightclick 9 70 9");
        host.perform(bob, "/territory create Vila lumeriaterritories:village");
        assertTrue(lastMessage(bob).startsWith("Incorrect argument for command"), lastMessage(bob));
        assertTrue(manager().all().isEmpty());
    }
}
