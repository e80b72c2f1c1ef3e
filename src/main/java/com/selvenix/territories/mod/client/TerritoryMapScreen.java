/*
 * Client screen that paints a 256 by 256 terrain picture centred on the player, tints the claimed
 * regions on it, and lets a click pick the territory under the cursor. The side panel is rebuilt
 * from scratch by m_7856_ whenever the selection or one of four mode flags (delete confirmation,
 * info, tax or sale editing) changes, and those flags pick one sub-panel in that order. Edits are
 * staged in pending fields and EditBoxes, then sent to the server as packets. The screen never
 * modifies its territory or region lists; open builds a fresh screen from new lists and carries
 * over only the selection.
 */
package com.selvenix.territories.mod.client;

import com.selvenix.territories.api.Price;
import com.selvenix.territories.api.Role;
import com.selvenix.territories.api.TerritoryCost;
import com.selvenix.territories.mod.LangKeys;
import com.selvenix.territories.mod.SelvenixTerritories;
import com.selvenix.territories.mod.network.AddMemberPacket;
import com.selvenix.territories.mod.network.DeleteTerritoryPacket;
import com.selvenix.territories.mod.network.DuplicateTerritoryPacket;
import com.selvenix.territories.mod.network.FlagEntry;
import com.selvenix.territories.mod.network.MemberEntry;
import com.selvenix.territories.mod.network.NetworkHandler;
import com.selvenix.territories.mod.network.PayTerritoryTaxPacket;
import com.selvenix.territories.mod.network.PermissionEntry;
import com.selvenix.territories.mod.network.PurchaseTerritoryPacket;
import com.selvenix.territories.mod.network.RegionMapEntry;
import com.selvenix.territories.mod.network.RemoveMemberPacket;
import com.selvenix.territories.mod.network.SaveTerritoryFlagsPacket;
import com.selvenix.territories.mod.network.SaveTerritoryInfoPacket;
import com.selvenix.territories.mod.network.SaveTerritoryPermissionsPacket;
import com.selvenix.territories.mod.network.SaveTerritorySalePacket;
import com.selvenix.territories.mod.network.SaveTerritoryTaxPacket;
import com.selvenix.territories.mod.network.TerritoryMapEntry;
import com.selvenix.territories.mod.territory.PriceService;
import com.selvenix.territories.mod.territory.TaxState;
import com.mojang.blaze3d.platform.NativeImage;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.MapColor;

/**
 * Interactive territory map.
 * <p>
 * Layout: the map (256×256) on the left with its fixed close button, and a side panel on the right
 * carrying the actions of the selected territory plus the confirmation screen;
 * clicking another region re-renders the side panel in place.
 */
public class TerritoryMapScreen extends Screen {

    /**
     * Map side in pixels, one pixel per block column, so the picture covers 256 blocks on each
     * axis.
     */
    private static final int MAP_SIZE = 256;
    /**
     * Half the map: pixel 0 maps to centre minus 128 and pixel 255 to centre plus 127.
     */
    private static final int RADIUS = MAP_SIZE / 2;
    /**
     * Only the first four members get rows in the panel; later entries in the list are not shown.
     */
    private static final int MAX_MEMBER_ROWS = 4;
    /**
     * Key under which generateMap registers the texture and under which m_88315_ draws it; both
     * must use this same key.
     */
    private static final ResourceLocation MAP_TEXTURE_ID =
            new ResourceLocation(SelvenixTerritories.MODID, "territory_map");
    /**
     * Opaque dark grey whose three colour bytes are all 0x3C, so it reads the same in ABGR or ARGB
     * order.
     */
    private static final int UNLOADED_COLOR = 0xFF3C3C3C;

    /**
     * Territories as passed to open; they are only read, looked up by id for the selection and for
     * region colours.
     */
    private final List<TerritoryMapEntry> territories;
    /**
     * Rectangles in world X/Z with inclusive bounds, each tied to a territory through territoryId;
     * several may belong to one territory and they may overlap.
     */
    private final List<RegionMapEntry> regions;

    /**
     * Null means nothing is selected; a UUID that matches no territory also leaves the panel
     * empty, because selectedTerritory finds nothing.
     */
    private UUID selectedId;
    /**
     * Mode flags read by m_7856_ in the order delete, info, tax, sale; select clears all four, and
     * each Save, Cancel or confirm clears its own.
     */
    private boolean editingInfo;
    private boolean confirmingDelete;
    private boolean editingTax;
    private boolean editingSale;
    /**
     * Role sent with AddMemberPacket: 1 shows as co-owner, 0 as member; the role button flips
     * between these two values only.
     */
    private byte newMemberRole;
    /**
     * Assigned each time the matching sub-panel is built; between rebuilds they still point at the
     * last boxes created.
     */
    private EditBox nameField;
    private EditBox typeField;
    private EditBox addMemberField;

    // Tax edit state
    private boolean pendingTaxEnabled;
    private byte pendingTaxScheduleType; // 0=DAYS, 1=SEASON
    /**
     * Policy byte advanced by nextPolicy; seeded from the entry each time the tax sub-panel is
     * opened.
     */
    private byte pendingTaxPolicy;
    private byte pendingTaxPriceMode; // 0=items, 1=currency
    /**
     * Tax form inputs. initEditTax nulls the ones it may not show before building, so a null box
     * means the field was absent from the current form and saveTax falls back to a default or to
     * the stored value.
     */
    private EditBox taxItemField;
    private EditBox taxQuantityField;
    private EditBox taxCurrencyField;
    private EditBox taxIntervalField;     // days OR occurrences (label adapts)
    private EditBox taxGraceField;        // DAYS only
    private EditBox taxSeasonField;       // SEASON only
    private EditBox taxThresholdField;

    // Sale edit state
    private boolean pendingSaleForSale;
    private byte pendingSalePriceMode; // 0=items, 1=currency
    /**
     * Sale form inputs read by saveSale; a null box makes it use its default for that field.
     */
    private EditBox saleItemField;
    private EditBox saleQuantityField;
    private EditBox saleCurrencyField;

    /**
     * Made once per screen instance; it stays null if the player or level was missing when
     * generateMap ran.
     */
    private DynamicTexture mapTexture;
    private int centerX; // world X of the map center (the player's, at opening)
    private int centerZ;

    /**
     * Top-left corner of the map in screen pixels, set at every rebuild; click hit-testing,
     * overlays and the side panel position all derive from it.
     */
    private int mapLeft;
    private int mapTop;

    /**
     * Private, so screens are made through open, which carries the previous selection over.
     */
    private TerritoryMapScreen(List<TerritoryMapEntry> territories, List<RegionMapEntry> regions) {
        super(Component.m_237115_(LangKeys.GUI_MAP_TITLE));
        this.territories = territories;
        this.regions = regions;
    }

    /** Opens the map (selection reused if already open, e.g. right after an action). */
    public static void open(List<TerritoryMapEntry> territories, List<RegionMapEntry> regions) {
        // When the screen currently shown is a map screen, its selection is copied so the same
        // territory stays open once fresh lists arrive.
        UUID previousSelection = null;
        if (Minecraft.m_91087_().f_91080_ instanceof TerritoryMapScreen previous) {
            previousSelection = previous.selectedId;
        }
        // A new instance starts with every edit flag false and no texture, so the terrain picture
        // is drawn again around the player's position at this moment.
        TerritoryMapScreen screen = new TerritoryMapScreen(territories, regions);
        screen.selectedId = previousSelection; // keeps the selection after a save/action
        Minecraft.m_91087_().m_91152_(screen);
    }

    /**
     * Lays out every widget for the current state: the Close button first, then the panel of the
     * selected territory if there is one. Button handlers call this again after changing a flag or
     * pending value.
     */
    @Override
    protected void m_7856_() {
        mapLeft = 20;
        mapTop = 30;
        // Null also after a failed attempt, so a later rebuild tries again; rebuilds after a
        // successful one reuse the texture.
        if (mapTexture == null) {
            generateMap();
        }
        // Close sits under the map (fixed).
        m_142416_(Button.m_253074_(Component.m_237115_(LangKeys.GUI_MAP_CLOSE),
                        b -> m_7379_())
                .m_252987_(mapLeft, mapTop + MAP_SIZE + 10, 100, 20).m_253136_());

        Optional<TerritoryMapEntry> selected = selectedTerritory();
        // With no matching territory only Close exists; m_88315_ then draws the no-selection
        // message instead of a panel.
        if (selected.isEmpty()) {
            return;
        }
        TerritoryMapEntry entry = selected.get();
        // The panel starts 20 pixels right of the map; m_88315_ uses the same offset for the panel
        // background and header.
        int panelLeft = mapLeft + MAP_SIZE + 20;

        // Delete confirmation wins over the edit modes if several flags are true at once.
        if (confirmingDelete) {
            initConfirmDelete(entry, panelLeft);
        } else if (editingInfo) {
            initEditInfo(entry, panelLeft);
        } else if (editingTax) {
            initEditTax(entry, panelLeft);
        } else if (editingSale) {
            initEditSale(entry, panelLeft);
        } else {
            initSelectedPanel(entry, panelLeft);
        }
    }

    /**
     * Composes the terrain image around the player from the client-side level when opening the GUI:
     * no server reading needed.
     */
    private void generateMap() {
        // If either is null, nothing is drawn, mapTexture stays null and centerX and centerZ keep
        // their current values (0 on a new screen).
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        ClientLevel clientLevel = Minecraft.m_91087_().f_91073_;
        if (player == null || clientLevel == null) {
            return;
        }
        // The player's block coordinates become the centre used by clicks and overlays for the
        // whole life of this screen.
        centerX = player.m_146903_();
        centerZ = player.m_146907_();
        NativeImage image = new NativeImage(MAP_SIZE, MAP_SIZE, false);
        // Pixel (px, pz) shows world column (centerX + px - 128, centerZ + pz - 128): px 0 is
        // centerX - 128, px 255 is centerX + 127.
        for (int px = 0; px < MAP_SIZE; px++) {
            for (int pz = 0; pz < MAP_SIZE; pz++) {
                int worldX = centerX + px - RADIUS;
                int worldZ = centerZ + pz - RADIUS;
                image.m_84988_(px, pz, sampleColumn(clientLevel, worldX, worldZ));
            }
        }
        // Registering under MAP_TEXTURE_ID lets m_88315_ draw it by key; m_7861_ closes it.
        mapTexture = new DynamicTexture(image);
        Minecraft.m_91087_().m_91097_().m_118495_(MAP_TEXTURE_ID, mapTexture);
    }

    /**
     * Returns one ABGR pixel for the top block of a column, or UNLOADED_COLOR when the m_46749_
     * check on the column fails or its map colour is f_283808_.
     */
    private int sampleColumn(Level level, int worldX, int worldZ) {
        BlockPos probe = new BlockPos(worldX, level.m_141937_(), worldZ);
        if (!level.m_46749_(probe)) {
            return UNLOADED_COLOR;
        }
        // The WORLD_SURFACE heightmap gives the first Y above the top block, so subtracting 1
        // addresses the block itself.
        int surfaceY = level.m_6924_(Heightmap.Types.WORLD_SURFACE, worldX, worldZ) - 1;
        BlockPos pos = new BlockPos(worldX, surfaceY, worldZ);
        BlockState state = level.m_8055_(pos);
        MapColor color = state.m_284242_(level, pos);
        if (color == MapColor.f_283808_) {
            return UNLOADED_COLOR;
        }
        // NORMAL brightness is used for every column, so neighbouring heights get no shading
        // difference.
        int abgr = color.m_284280_(MapColor.Brightness.NORMAL);
        // The colour already comes in NativeImage's ABGR order: unpack it as such, force opaque alpha.
        int a = (abgr >>> 24) & 0xFF;
        int b = (abgr >> 16) & 0xFF;
        int g = (abgr >> 8) & 0xFF;
        int r = abgr & 0xFF;
        // Example: 0x00AABBCC unpacks to a 0, b 0xAA, g 0xBB, r 0xCC, and packAbgr returns
        // 0xFFAABBCC; only a zero alpha is changed.
        return packAbgr(a == 0 ? 0xFF : a, r, g, b);
    }

    /**
     * Inverse of the unpacking in sampleColumn: alpha in the top byte, then blue, green, and red
     * in the low byte.
     */
    private static int packAbgr(int a, int r, int g, int b) {
        return (a << 24) | (b << 16) | (g << 8) | r;
    }

    /**
     * Closes the generated texture, if one was made; a screen whose generation failed has nothing
     * to close.
     */
    @Override
    public void m_7861_() {
        if (mapTexture != null) {
            mapTexture.close();
        }
    }

    /**
     * First territory whose id equals selectedId; with a null selectedId no UUID matches, so the
     * result is empty.
     */
    private Optional<TerritoryMapEntry> selectedTerritory() {
        return territories.stream().filter(t -> t.id().equals(selectedId)).findFirst();
    }

    private List<RegionMapEntry> regionsOf(UUID territoryId) {
        return regions.stream().filter(r -> r.territoryId().equals(territoryId)).toList();
    }

    // -------------------------------------------------------------- side panel

    private void select(UUID territoryId) {
        // Picking a territory drops every mode, so a half-filled form or a pending deletion never
        // carries over to another territory; the panel is then rebuilt.
        selectedId = territoryId;
        editingInfo = false;
        confirmingDelete = false;
        editingTax = false;
        editingSale = false;
        m_169413_();
        m_7856_();
    }

    /**
     * Builds the default panel top-down from mapTop + 60, just under the five header lines from
     * renderHeader; y grows 24 after each 20-pixel button and 20 after each 18-pixel row, so
     * sections stack without overlapping.
     */
    private void initSelectedPanel(TerritoryMapEntry entry, int panelLeft) {
        // The role comes as a Role ordinal. The owner gets no buy button but does get the pay-tax
        // button when tax is enabled.
        boolean isOwner = entry.role() == Role.OWNER.ordinal();
        int y = mapTop + 60;
        // Example: a non-owner sees the buy button when forSale is true; the owner never does,
        // even on a listed territory.
        if (entry.forSale() && !isOwner) {
            m_142416_(Button.m_253074_(Component.m_237113_(I18n.m_118938_(
                            LangKeys.GUI_MAP_BUY, PriceService.describe(entry.price()))),
                    b -> NetworkHandler.CHANNEL.sendToServer(new PurchaseTerritoryPacket(entry.id())))
                    .m_252987_(panelLeft, y, 220, 20).m_253136_());
            y += 24;
        }
        // Only an entry whose role equals Role.OWNER's ordinal gets this button, and only while
        // its tax is enabled.
        if (isOwner && entry.tax().enabled()) {
            Button payButton = Button.m_253074_(Component.m_237113_(I18n.m_118938_(
                            LangKeys.GUI_MAP_PAY_TAX, PriceService.describe(entry.tax().amount()))),
                    b -> NetworkHandler.CHANNEL.sendToServer(new PayTerritoryTaxPacket(entry.id())))
                    .m_252987_(panelLeft, y, 220, 20).m_253136_();
            payButton.m_257544_(Tooltip.m_257550_(Component.m_237115_(LangKeys.GUI_MAP_PAY_TAX_TOOLTIP)));
            m_142416_(payButton);
            y += 24;
        }
        // With seven members, rows are built for indexes 0 to 3 only.
        int visibleMembers = Math.min(MAX_MEMBER_ROWS, entry.members().size());
        for (int i = 0; i < visibleMembers; i++) {
            MemberEntry member = entry.members().get(i);
            // Role 1 shows the co-owner label; any other value shows member.
            String roleName = member.role() == 1
                    ? I18n.m_118938_(LangKeys.GUI_MAP_ROLE_CO_OWNER) : I18n.m_118938_(LangKeys.GUI_MAP_ROLE_MEMBER);
            Button label = Button.m_253074_(
                            Component.m_237113_(member.name() + " (" + roleName + ")"), b -> {
                            })
                    .m_252987_(panelLeft, y, 150, 18).m_253136_();
            label.f_93623_ = false; // display only: shows the member's role
            m_142416_(label);
            if (entry.canEdit()) { // remove the member
                // Each X button captures its own member, so the packet names the player of that
                // row.
                m_142416_(Button.m_253074_(Component.m_237113_("X"),
                                b -> NetworkHandler.CHANNEL.sendToServer(
                                        new RemoveMemberPacket(entry.id(), member.playerId())))
                        .m_252987_(panelLeft + 155, y, 30, 18).m_253136_());
            }
            y += 20;
        }
        if (entry.canEdit()) { // add a member / co-owner (in the panel, no need to leave it)
            // A new empty box is made at every rebuild, including the one triggered by the role
            // button beside it.
            addMemberField = new EditBox(this.f_96547_, panelLeft, y + 4, 100, 18,
                    Component.m_237115_(LangKeys.GUI_MAP_ADD_MEMBER_PLACEHOLDER));
            m_142416_(addMemberField);
            String roleLabel = newMemberRole == 1
                    ? I18n.m_118938_(LangKeys.GUI_MAP_ROLE_CO_OWNER) : I18n.m_118938_(LangKeys.GUI_MAP_ROLE_MEMBER);
            m_142416_(Button.m_253074_(Component.m_237113_(roleLabel), b -> {
                        // Flips between 1 and 0, then rebuilds so the button text shows the new
                        // role.
                        newMemberRole = (byte) (newMemberRole == 1 ? 0 : 1);
                        m_169413_();
                        m_7856_();
                    }).m_252987_(panelLeft + 105, y + 4, 60, 18).m_253136_());
            m_142416_(Button.m_253074_(Component.m_237113_("+"), b -> {
                        // Blank input sends nothing; otherwise the trimmed text goes to the server
                        // with the role currently chosen.
                        if (addMemberField != null && !addMemberField.m_94155_().isBlank()) {
                            NetworkHandler.CHANNEL.sendToServer(new AddMemberPacket(
                                    entry.id(), addMemberField.m_94155_().trim(), newMemberRole));
                        }
                    }).m_252987_(panelLeft + 170, y + 4, 20, 18).m_253136_());
            y += 28;
        }
        // One line per override: each click cycles the override, the label shows the current state
        // (explicit value OR inherited). Saved immediately, no separate button.
        for (PermissionEntry permission : entry.visitorPermissions()) {
            // Known permission paths get translated names; other ids show their raw path.
            String label = permissionLabel(permission.id().m_135815_()) + ": "
                    + triLabel(permission.override(), permission.resolvedValue());
            Button button = Button.m_253074_(Component.m_237113_(label),
                            b -> cyclePermission(entry, permission))
                    .m_252987_(panelLeft, y, 190, 18).m_253136_();
            button.f_93623_ = entry.canEdit(); // read-only for those who cannot edit
            button.m_257544_(Tooltip.m_257550_(
                    Component.m_237115_(LangKeys.GUI_MAP_PERMISSION_TOOLTIP)));
            m_142416_(button);
            y += 20;
        }
        // A 4-pixel gap separates flags from permissions, added only when there are flags.
        if (!entry.flags().isEmpty()) {
            y += 4;
        }
        for (FlagEntry flag : entry.flags()) {
            // Flags show their raw id path, unlike permissions, which go through permissionLabel.
            String label = flag.id().m_135815_() + ": " + triLabel(flag.override(), flag.resolvedValue());
            Button button = Button.m_253074_(Component.m_237113_(label),
                            b -> cycleFlag(entry, flag))
                    .m_252987_(panelLeft, y, 190, 18).m_253136_();
            button.f_93623_ = entry.canEdit();
            button.m_257544_(Tooltip.m_257550_(
                    Component.m_237115_(LangKeys.GUI_MAP_FLAG_TOOLTIP)));
            m_142416_(button);
            y += 20;
        }
        // Tax & sale config (editors only): a button shows the current status and opens the edit sub-panel.
        if (entry.canEdit()) {
            String taxStatus = entry.tax().enabled()
                    ? I18n.m_118938_(LangKeys.GUI_MAP_STATUS_ACTIVE) : I18n.m_118938_(LangKeys.GUI_MAP_STATUS_INACTIVE);
            Button taxButton = Button.m_253074_(Component.m_237113_(
                            I18n.m_118938_(LangKeys.GUI_MAP_TAX_CONFIG, taxStatus)),
                    b -> {
                        // Pending tax state is seeded from the entry each time the sub-panel
                        // opens, so values left from a cancelled edit do not linger.
                        pendingTaxEnabled = entry.tax().enabled();
                        pendingTaxScheduleType = entry.tax().scheduleType();
                        pendingTaxPolicy = entry.tax().policy();
                        pendingTaxPriceMode = entry.tax().amount().mode();
                        editingTax = true;
                        m_169413_();
                        m_7856_();
                    }).m_252987_(panelLeft, y, 190, 20).m_253136_();
            taxButton.m_257544_(Tooltip.m_257550_(
                    Component.m_237115_(LangKeys.GUI_MAP_TAX_CONFIG_TOOLTIP)));
            m_142416_(taxButton);
            y += 24;

            String saleStatus = entry.forSale()
                    ? I18n.m_118938_(LangKeys.GUI_MAP_STATUS_ACTIVE_F) : I18n.m_118938_(LangKeys.GUI_MAP_STATUS_INACTIVE_F);
            Button saleButton = Button.m_253074_(Component.m_237113_(
                            I18n.m_118938_(LangKeys.GUI_MAP_SALE_CONFIG, saleStatus)),
                    b -> {
                        // Same seeding as for tax: the sale form always starts from the entry's
                        // stored state.
                        pendingSaleForSale = entry.forSale();
                        pendingSalePriceMode = entry.price().mode();
                        editingSale = true;
                        m_169413_();
                        m_7856_();
                    }).m_252987_(panelLeft, y, 190, 20).m_253136_();
            saleButton.m_257544_(Tooltip.m_257550_(
                    Component.m_237115_(LangKeys.GUI_MAP_SALE_CONFIG_TOOLTIP)));
            m_142416_(saleButton);
            y += 24;
        }
        y += 6;
        // Actions: edit identity and duplicate (editors) + delete.
        if (entry.canEdit()) {
            // Only sets the flag; the rebuild then routes m_7856_ to initEditInfo.
            m_142416_(Button.m_253074_(Component.m_237115_(LangKeys.GUI_MAP_EDIT), b -> {
                        editingInfo = true;
                        m_169413_();
                        m_7856_();
                    }).m_252987_(panelLeft, y, 60, 20).m_253136_());
            m_142416_(Button.m_253074_(Component.m_237115_(LangKeys.GUI_MAP_DUPLICATE),
                            b -> NetworkHandler.CHANNEL.sendToServer(new DuplicateTerritoryPacket(entry.id())))
                    .m_252987_(panelLeft + 65, y, 70, 20).m_253136_());
        }
        // Shown whether or not the entry can be edited; it only switches to the confirmation
        // sub-panel, nothing is sent yet.
        m_142416_(Button.m_253074_(Component.m_237115_(LangKeys.GUI_MAP_DELETE_TERRITORY), b -> {
                    confirmingDelete = true;
                    m_169413_();
                    m_7856_();
                }).m_252987_(panelLeft + 140, y, 130, 20).m_253136_());
    }

    /**
     * Maps the four known permission paths to translation keys; any other path is returned
     * unchanged, so new permissions still show, untranslated.
     */
    private static String permissionLabel(String path) {
        return switch (path) {
            case "break_blocks" -> I18n.m_118938_(LangKeys.GUI_MAP_PERMISSION_BREAK_BLOCKS);
            case "place_blocks" -> I18n.m_118938_(LangKeys.GUI_MAP_PERMISSION_PLACE_BLOCKS);
            case "open_doors" -> I18n.m_118938_(LangKeys.GUI_MAP_PERMISSION_OPEN_DOORS);
            case "open_containers" -> I18n.m_118938_(LangKeys.GUI_MAP_PERMISSION_OPEN_CONTAINERS);
            default -> path;
        };
    }

    /** Human label of a tri-state: explicit override (yes/no) or inherit (with the inherited value). */
    private static String triLabel(byte override, boolean resolved) {
        // Example: override 0 with resolved true gives the inherit text filled with lower-case
        // yes; overrides 1 and 2 ignore resolved.
        return switch (override) {
            case 1 -> I18n.m_118938_(LangKeys.GUI_MAP_TRI_YES);
            case 2 -> I18n.m_118938_(LangKeys.GUI_MAP_TRI_NO);
            default -> I18n.m_118938_(LangKeys.GUI_MAP_TRI_INHERIT,
                    resolved ? I18n.m_118938_(LangKeys.GUI_MAP_TRI_YES_LOWER) : I18n.m_118938_(LangKeys.GUI_MAP_TRI_NO_LOWER));
        };
    }

    /** Cycles a tri-state override (inherit → allow → deny → inherit) and saves the WHOLE. */
    private void cycleFlag(TerritoryMapEntry entry, FlagEntry flag) {
        byte next = (byte) ((flag.override() + 1) % 3); // 0 → 1 → 2 → 0
        // The packet carries every flag of the entry with its current override and only the
        // clicked one replaced, so the server gets the complete set; the entry itself is not
        // modified here.
        List<SaveTerritoryFlagsPacket.FlagOverride> overrides = new ArrayList<>();
        for (FlagEntry f : entry.flags()) {
            overrides.add(new SaveTerritoryFlagsPacket.FlagOverride(
                    f.id(), f.id().equals(flag.id()) ? next : f.override()));
        }
        NetworkHandler.CHANNEL.sendToServer(new SaveTerritoryFlagsPacket(entry.id(), overrides));
    }

    /**
     * Same scheme as cycleFlag for visitor permissions: 2 wraps to 0, and the full list is sent
     * with only the clicked id changed.
     */
    private void cyclePermission(TerritoryMapEntry entry, PermissionEntry permission) {
        byte next = (byte) ((permission.override() + 1) % 3);
        List<SaveTerritoryPermissionsPacket.PermissionOverride> overrides = new ArrayList<>();
        for (PermissionEntry p : entry.visitorPermissions()) {
            overrides.add(new SaveTerritoryPermissionsPacket.PermissionOverride(
                    p.id(), p.id().equals(permission.id()) ? next : p.override()));
        }
        NetworkHandler.CHANNEL.sendToServer(new SaveTerritoryPermissionsPacket(entry.id(), overrides));
    }

    /**
     * Two prefilled boxes, the name and the type as text, plus Save and Cancel.
     */
    private void initEditInfo(TerritoryMapEntry entry, int panelLeft) {
        int y = mapTop + 60;
        nameField = new EditBox(this.f_96547_, panelLeft, y, 200, 18, Component.m_237115_(LangKeys.GUI_MAP_NAME_PLACEHOLDER));
        nameField.m_94144_(entry.name());
        m_142416_(nameField);
        y += 24;
        typeField = new EditBox(this.f_96547_, panelLeft, y, 200, 18, Component.m_237115_(LangKeys.GUI_MAP_TYPE_PLACEHOLDER));
        typeField.m_94144_(entry.type().toString());
        m_142416_(typeField);
        y += 28;
        m_142416_(Button.m_253074_(Component.m_237115_(LangKeys.GUI_MAP_SAVE), b -> {
                    String name = nameField.m_94155_();
                    // When the parse yields null, the territory's current type is sent instead, so
                    // the name can still be saved.
                    ResourceLocation type = ResourceLocation.m_135820_(typeField.m_94155_());
                    NetworkHandler.CHANNEL.sendToServer(new SaveTerritoryInfoPacket(
                            entry.id(), name, type != null ? type : entry.type()));
                    // Only the flag is cleared; this handler does not rebuild the panel.
                    editingInfo = false;
                }).m_252987_(panelLeft, y, 90, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_(LangKeys.GUI_MAP_CANCEL), b -> {
                    editingInfo = false;
                    m_169413_();
                    m_7856_();
                }).m_252987_(panelLeft + 95, y, 90, 20).m_253136_());
    }

    private void initEditTax(TerritoryMapEntry entry, int panelLeft) {
        // Fields this form does not show are dropped, so saveTax never reads one left by an earlier
        // form (another schedule, or another territory).
        taxItemField = taxQuantityField = taxCurrencyField = taxGraceField = taxSeasonField = null;
        // Rows from the top: hint label, enable toggle, price mode, price boxes, schedule with an
        // optional season box, interval, grace (DAYS only), policy with threshold, then Save and
        // Cancel.
        int y = mapTop + 60;
        // Label carried by an inactive button so it can show a tooltip.
        m_142416_(hint(I18n.m_118938_(LangKeys.GUI_MAP_HINT_LABEL),
                I18n.m_118938_(LangKeys.GUI_MAP_HINT_TAX), panelLeft, y, 190, 12));
        y += 16;

        // 1. Master toggle (single button: current state + click action).
        String toggleLabel = I18n.m_118938_(LangKeys.GUI_MAP_TAX_TOGGLE, pendingTaxEnabled ? I18n.m_118938_(LangKeys.GUI_MAP_TAX_ENABLED) : I18n.m_118938_(LangKeys.GUI_MAP_TAX_DISABLED));
        // Toggles only the pending value; nothing is sent until Save.
        Button toggleButton = Button.m_253074_(Component.m_237113_(toggleLabel), b -> {
                    pendingTaxEnabled = !pendingTaxEnabled;
                    m_169413_();
                    m_7856_();
                }).m_252987_(panelLeft, y, 190, 20).m_253136_();
        toggleButton.m_257544_(Tooltip.m_257550_(Component.m_237115_(LangKeys.GUI_MAP_TAX_TOGGLE_TOOLTIP)));
        m_142416_(toggleButton);
        y += 24;

        // Current amount (seeds the fields).
        Price currentAmount = entry.tax().amount();
        // Only the first item of the stored amount is shown; an empty list seeds an empty item id
        // and quantity 1.
        List<TerritoryCost> currentItems = currentAmount.items();
        String currentItem = currentItems.isEmpty() ? "" : currentItems.get(0).itemId();
        int currentQuantity = currentItems.isEmpty() ? 1 : currentItems.get(0).quantity();

        // 2. Currency ↔ items toggle (button = current type + action).
        String modeLabel = I18n.m_118938_(LangKeys.GUI_MAP_PRICE_MODE, pendingTaxPriceMode == Price.MODE_CURRENCY ? I18n.m_118938_(LangKeys.GUI_MAP_PRICE_MODE_CURRENCY) : I18n.m_118938_(LangKeys.GUI_MAP_PRICE_MODE_ITEMS));
        Button modeButton = Button.m_253074_(Component.m_237113_(modeLabel), b -> {
                    // Flips between the two modes; the rebuild swaps the currency box for the item
                    // and quantity boxes.
                    pendingTaxPriceMode = pendingTaxPriceMode == Price.MODE_CURRENCY ? Price.MODE_ITEMS : Price.MODE_CURRENCY;
                    m_169413_();
                    m_7856_();
                }).m_252987_(panelLeft, y, 130, 20).m_253136_();
        modeButton.m_257544_(Tooltip.m_257550_(Component.m_237115_(LangKeys.GUI_MAP_TAX_PRICE_MODE_TOOLTIP)));
        m_142416_(modeButton);
        y += 24;
        // Only one price variant is built; the other variant's boxes stay null, which saveTax
        // reads as not shown.
        if (pendingTaxPriceMode == Price.MODE_CURRENCY) {
            taxCurrencyField = new EditBox(this.f_96547_, panelLeft, y, 190, 18, Component.m_237115_(LangKeys.GUI_MAP_CURRENCY_PLACEHOLDER));
            taxCurrencyField.m_94144_(String.valueOf(currentAmount.currencyAmount()));
            taxCurrencyField.m_257544_(Tooltip.m_257550_(Component.m_237115_(LangKeys.GUI_MAP_TAX_CURRENCY_TOOLTIP)));
            m_142416_(taxCurrencyField);
        } else {
            taxItemField = new EditBox(this.f_96547_, panelLeft, y, 130, 18, Component.m_237115_(LangKeys.GUI_MAP_ITEM_PLACEHOLDER));
            taxItemField.m_94144_(currentItem);
            taxItemField.m_257544_(Tooltip.m_257550_(Component.m_237115_(LangKeys.GUI_MAP_TAX_ITEM_TOOLTIP)));
            m_142416_(taxItemField);
            taxQuantityField = new EditBox(this.f_96547_, panelLeft + 135, y, 55, 18, Component.m_237115_(LangKeys.GUI_MAP_QTY_PLACEHOLDER));
            taxQuantityField.m_94144_(String.valueOf(currentQuantity));
            taxQuantityField.m_257544_(Tooltip.m_257550_(Component.m_237115_(LangKeys.GUI_MAP_TAX_QTY_TOOLTIP)));
            m_142416_(taxQuantityField);
        }
        y += 24;

        // 3. Schedule: days ↔ seasons (button = current type + action, season field beside it).
        String scheduleLabel = I18n.m_118938_(LangKeys.GUI_MAP_SCHEDULE, pendingTaxScheduleType == TaxState.SCHEDULE_SEASON ? I18n.m_118938_(LangKeys.GUI_MAP_SCHEDULE_SEASON) : I18n.m_118938_(LangKeys.GUI_MAP_SCHEDULE_DAYS));
        Button scheduleButton = Button.m_253074_(Component.m_237113_(scheduleLabel), b -> {
                    // Switching schedule rebuilds the form, and every box is seeded again from the
                    // entry, so values typed before the switch are replaced.
                    pendingTaxScheduleType = pendingTaxScheduleType == TaxState.SCHEDULE_SEASON
                            ? TaxState.SCHEDULE_DAYS : TaxState.SCHEDULE_SEASON;
                    m_169413_();
                    m_7856_();
                }).m_252987_(panelLeft, y, 130, 20).m_253136_();
        scheduleButton.m_257544_(Tooltip.m_257550_(Component.m_237115_(LangKeys.GUI_MAP_SCHEDULE_TOOLTIP)));
        m_142416_(scheduleButton);
        // The SEASON schedule shows the season field beside the schedule button.
        if (pendingTaxScheduleType == TaxState.SCHEDULE_SEASON) {
            taxSeasonField = new EditBox(this.f_96547_, panelLeft + 135, y, 55, 18, Component.m_237115_(LangKeys.GUI_MAP_SEASON_PLACEHOLDER));
            taxSeasonField.m_94144_(entry.tax().targetSeason());
            taxSeasonField.m_257544_(Tooltip.m_257550_(Component.m_237115_(LangKeys.GUI_MAP_SEASON_TOOLTIP)));
            m_142416_(taxSeasonField);
        }
        y += 24;

        // Interval: occurrences (SEASON) or days (DAYS) depending on the schedule.
        taxIntervalField = new EditBox(this.f_96547_, panelLeft, y, 190, 18,
                Component.m_237115_(pendingTaxScheduleType == TaxState.SCHEDULE_SEASON
                        ? LangKeys.GUI_MAP_INTERVAL_OCCURRENCES_PLACEHOLDER
                        : LangKeys.GUI_MAP_INTERVAL_DAYS_PLACEHOLDER));
        // Seeded from seasonInterval under SEASON and from intervalDays under DAYS; saveTax writes
        // the parsed value back to the same one and keeps the other as stored.
        taxIntervalField.m_94144_(String.valueOf(pendingTaxScheduleType == TaxState.SCHEDULE_SEASON
                ? entry.tax().seasonInterval() : entry.tax().intervalDays()));
        taxIntervalField.m_257544_(Tooltip.m_257550_(Component.m_237115_(
                pendingTaxScheduleType == TaxState.SCHEDULE_SEASON ? LangKeys.GUI_MAP_INTERVAL_OCCURRENCES_TOOLTIP
                        : LangKeys.GUI_MAP_INTERVAL_DAYS_TOOLTIP)));
        m_142416_(taxIntervalField);
        y += 24;

        // Grace period: only shown for the DAYS schedule.
        if (pendingTaxScheduleType == TaxState.SCHEDULE_DAYS) {
            taxGraceField = new EditBox(this.f_96547_, panelLeft, y, 190, 18, Component.m_237115_(LangKeys.GUI_MAP_GRACE_PLACEHOLDER));
            taxGraceField.m_94144_(String.valueOf(entry.tax().gracePeriodDays()));
            taxGraceField.m_257544_(Tooltip.m_257550_(Component.m_237115_(LangKeys.GUI_MAP_GRACE_TOOLTIP)));
            m_142416_(taxGraceField);
            y += 24;
        }

        // 4. Policy: button = current policy + click to advance (alongside the threshold field).
        String policyLabel = I18n.m_118938_(LangKeys.GUI_MAP_POLICY, policyName(pendingTaxPolicy));
        Button policyButton = Button.m_253074_(Component.m_237113_(policyLabel), b -> {
                    pendingTaxPolicy = nextPolicy(pendingTaxPolicy);
                    m_169413_();
                    m_7856_();
                }).m_252987_(panelLeft, y, 130, 20).m_253136_();
        policyButton.m_257544_(Tooltip.m_257550_(Component.m_237115_(LangKeys.GUI_MAP_POLICY_TOOLTIP)));
        m_142416_(policyButton);
        // Threshold sits beside the policy button; saveTax floors it at 1.
        taxThresholdField = new EditBox(this.f_96547_, panelLeft + 135, y, 55, 18, Component.m_237115_(LangKeys.GUI_MAP_THRESHOLD_PLACEHOLDER));
        taxThresholdField.m_94144_(String.valueOf(entry.tax().missedThreshold()));
        taxThresholdField.m_257544_(Tooltip.m_257550_(Component.m_237115_(LangKeys.GUI_MAP_THRESHOLD_TOOLTIP)));
        m_142416_(taxThresholdField);
        y += 28;

        // Save sends every tax field in one packet through saveTax.
        m_142416_(Button.m_253074_(Component.m_237115_(LangKeys.GUI_MAP_SAVE), b -> saveTax(entry))
                .m_252987_(panelLeft, y, 90, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_(LangKeys.GUI_MAP_CANCEL), b -> {
                    editingTax = false;
                    m_169413_();
                    m_7856_();
                }).m_252987_(panelLeft + 95, y, 90, 20).m_253136_());
    }

    /** Inactive button used as a label carrying a tooltip. */
    private static Button hint(String label, String tooltipText, int x, int y, int width, int height) {
        Button button = Button.m_253074_(Component.m_237113_(label), b -> {})
                .m_252987_(x, y, width, height).m_253136_();
        button.f_93623_ = false; // just a label
        // The tooltip is literal text, so callers pass an already translated string.
        button.m_257544_(Tooltip.m_257550_(Component.m_237113_(tooltipText)));
        return button;
    }

    /**
     * Collects the form into one SaveTerritoryTaxPacket. Absent boxes fall back to an empty item,
     * quantity 1, currency 0, interval 1 and threshold 1, and to the stored grace period and
     * season.
     */
    private void saveTax(TerritoryMapEntry entry) {
        String item = taxItemField != null ? taxItemField.m_94155_().trim() : "";
        // Example: quantity "0" or "-4" becomes 1, and "abc" also becomes 1 through the fallback.
        int quantity = parseIntOrDefault(taxQuantityField, 1);
        long currencyAmount = parseLongOrDefault(taxCurrencyField, 0L);
        int interval = parseIntOrDefault(taxIntervalField, 1);
        int threshold = parseIntOrDefault(taxThresholdField, 1);
        // When no grace field exists the stored grace period is sent unchanged. Otherwise, 0 may be
        // typed, and text that does not parse gives 0.
        int gracePeriod = taxGraceField != null
                ? (int) Math.min(Integer.MAX_VALUE, parseLongOrDefault(taxGraceField, 0L)) : entry.tax().gracePeriodDays();
        // Typed season text is trimmed and upper-cased, so "spring " is sent as "SPRING".
        String season = taxSeasonField != null
                ? taxSeasonField.m_94155_().trim().toUpperCase() : entry.tax().targetSeason();
        // Example: under DAYS with 7 typed, intervalDays becomes 7 and seasonInterval keeps the
        // stored value.
        int intervalDays = pendingTaxScheduleType == TaxState.SCHEDULE_DAYS ? interval : entry.tax().intervalDays();
        int seasonInterval = pendingTaxScheduleType == TaxState.SCHEDULE_SEASON ? interval : entry.tax().seasonInterval();
        NetworkHandler.CHANNEL.sendToServer(new SaveTerritoryTaxPacket(
                entry.id(), pendingTaxEnabled, pendingTaxPriceMode, item, quantity, currencyAmount,
                pendingTaxScheduleType, intervalDays, gracePeriod, season,
                seasonInterval, pendingTaxPolicy, threshold));
        // Only the flag is cleared; no rebuild happens in this method.
        editingTax = false;
    }

    /**
     * Parsed text never yields less than 1, so "0" gives 1; a missing box or unparsable text gives
     * fallback, whatever the caller passed.
     */
    private static int parseIntOrDefault(EditBox box, int fallback) {
        if (box == null) {
            return fallback; // field not shown in the form
        }
        try {
            return Math.max(1, Integer.parseInt(box.m_94155_().trim()));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Parsed values are floored at 0, so "-3" gives 0; text beyond the long range fails to parse
     * and yields fallback.
     */
    private static long parseLongOrDefault(EditBox box, long fallback) {
        if (box == null) {
            return fallback; // field not shown in the form
        }
        try {
            return Math.max(0, Long.parseLong(box.m_94155_().trim()));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Any value other than BLOCK or LOSE shows as NONE.
     */
    private static String policyName(byte policy) {
        return switch (policy) {
            case TaxState.POLICY_BLOCK -> "BLOCK";
            case TaxState.POLICY_LOSE -> "LOSE";
            default -> "NONE";
        };
    }

    /**
     * Any value other than NONE or BLOCK wraps to NONE, so an out-of-range policy restarts the cycle.
     */
    private static byte nextPolicy(byte policy) {
        // Order: NONE → BLOCK → LOSE → NONE.
        return switch (policy) {
            case TaxState.POLICY_NONE -> TaxState.POLICY_BLOCK;
            case TaxState.POLICY_BLOCK -> TaxState.POLICY_LOSE;
            default -> TaxState.POLICY_NONE;
        };
    }

    // ------------------------------------------------------------------ Sale (config + edition)

    private void initEditSale(TerritoryMapEntry entry, int panelLeft) {
        // Same layout as the tax form without the schedule and policy rows: hint, for-sale toggle,
        // price mode, then a currency box or item and quantity boxes.
        int y = mapTop + 60;
        m_142416_(hint(I18n.m_118938_(LangKeys.GUI_MAP_HINT_LABEL),
                I18n.m_118938_(LangKeys.GUI_MAP_HINT_SALE), panelLeft, y, 190, 12));
        y += 16;

        // Putting on/taking off the sale: button = current state + click action.
        String toggleLabel = I18n.m_118938_(LangKeys.GUI_MAP_SALE_TOGGLE, pendingSaleForSale ? I18n.m_118938_(LangKeys.GUI_MAP_SALE_ENABLED) : I18n.m_118938_(LangKeys.GUI_MAP_SALE_DISABLED));
        Button toggleButton = Button.m_253074_(Component.m_237113_(toggleLabel), b -> {
                    // Only the pending value flips; the server sees it on Save.
                    pendingSaleForSale = !pendingSaleForSale;
                    m_169413_();
                    m_7856_();
                }).m_252987_(panelLeft, y, 190, 20).m_253136_();
        toggleButton.m_257544_(Tooltip.m_257550_(Component.m_237115_(LangKeys.GUI_MAP_SALE_TOGGLE_TOOLTIP)));
        m_142416_(toggleButton);
        y += 24;

        // Buyer price (same model as the tax: items or currency).
        Price currentPrice = entry.price();
        // Same seeding as the tax form: first item only, and an empty list gives an empty id and
        // quantity 1.
        List<TerritoryCost> currentItems = currentPrice.items();
        String currentItem = currentItems.isEmpty() ? "" : currentItems.get(0).itemId();
        int currentQuantity = currentItems.isEmpty() ? 1 : currentItems.get(0).quantity();

        String modeLabel = I18n.m_118938_(LangKeys.GUI_MAP_PRICE_MODE, pendingSalePriceMode == Price.MODE_CURRENCY ? I18n.m_118938_(LangKeys.GUI_MAP_PRICE_MODE_CURRENCY) : I18n.m_118938_(LangKeys.GUI_MAP_PRICE_MODE_ITEMS));
        Button modeButton = Button.m_253074_(Component.m_237113_(modeLabel), b -> {
                    pendingSalePriceMode = pendingSalePriceMode == Price.MODE_CURRENCY ? Price.MODE_ITEMS : Price.MODE_CURRENCY;
                    m_169413_();
                    m_7856_();
                }).m_252987_(panelLeft, y, 130, 20).m_253136_();
        modeButton.m_257544_(Tooltip.m_257550_(Component.m_237115_(LangKeys.GUI_MAP_SALE_PRICE_MODE_TOOLTIP)));
        m_142416_(modeButton);
        y += 24;
        // Only the chosen price variant's boxes are created here.
        if (pendingSalePriceMode == Price.MODE_CURRENCY) {
            saleCurrencyField = new EditBox(this.f_96547_, panelLeft, y, 190, 18, Component.m_237115_(LangKeys.GUI_MAP_CURRENCY_PLACEHOLDER));
            saleCurrencyField.m_94144_(String.valueOf(currentPrice.currencyAmount()));
            saleCurrencyField.m_257544_(Tooltip.m_257550_(Component.m_237115_(LangKeys.GUI_MAP_SALE_CURRENCY_TOOLTIP)));
            m_142416_(saleCurrencyField);
        } else {
            saleItemField = new EditBox(this.f_96547_, panelLeft, y, 130, 18, Component.m_237115_(LangKeys.GUI_MAP_ITEM_PLACEHOLDER));
            saleItemField.m_94144_(currentItem);
            saleItemField.m_257544_(Tooltip.m_257550_(Component.m_237115_(LangKeys.GUI_MAP_SALE_ITEM_TOOLTIP)));
            m_142416_(saleItemField);
            saleQuantityField = new EditBox(this.f_96547_, panelLeft + 135, y, 55, 18, Component.m_237115_(LangKeys.GUI_MAP_QTY_PLACEHOLDER));
            saleQuantityField.m_94144_(String.valueOf(currentQuantity));
            saleQuantityField.m_257544_(Tooltip.m_257550_(Component.m_237115_(LangKeys.GUI_MAP_SALE_QTY_TOOLTIP)));
            m_142416_(saleQuantityField);
        }
        y += 28;

        m_142416_(Button.m_253074_(Component.m_237115_(LangKeys.GUI_MAP_SAVE), b -> saveSale(entry))
                .m_252987_(panelLeft, y, 90, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_(LangKeys.GUI_MAP_CANCEL), b -> {
                    editingSale = false;
                    m_169413_();
                    m_7856_();
                }).m_252987_(panelLeft + 95, y, 90, 20).m_253136_());
    }

    /**
     * Sends the for-sale state, mode and all price fields together; for a null box the item falls
     * back to empty, the quantity to 1 and the currency to 0.
     */
    private void saveSale(TerritoryMapEntry entry) {
        String item = saleItemField != null ? saleItemField.m_94155_().trim() : "";
        int quantity = parseIntOrDefault(saleQuantityField, 1);
        long currencyAmount = parseLongOrDefault(saleCurrencyField, 0L);
        NetworkHandler.CHANNEL.sendToServer(new SaveTerritorySalePacket(
                entry.id(), pendingSaleForSale, pendingSalePriceMode, item, quantity, currencyAmount));
        editingSale = false;
    }

    /**
     * Only Cancel and confirm are built; the warning text is drawn by m_88315_ at mapTop + 60, so
     * the buttons sit 30 pixels lower.
     */
    private void initConfirmDelete(TerritoryMapEntry entry, int panelLeft) {
        int y = mapTop + 90; // under the confirmation text drawn in render
        m_142416_(Button.m_253074_(Component.m_237115_(LangKeys.GUI_MAP_CANCEL), b -> {
                    confirmingDelete = false;
                    m_169413_();
                    m_7856_();
                }).m_252987_(panelLeft, y, 90, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_(LangKeys.GUI_MAP_DELETE_CONFIRM_BUTTON), b -> {
                    NetworkHandler.CHANNEL.sendToServer(new DeleteTerritoryPacket(entry.id()));
                    selectedId = null; // territory removed: drop the selection
                    // No rebuild here; once the selection is null, the next m_7856_ run shows only
                    // Close.
                    confirmingDelete = false;
                }).m_252987_(panelLeft + 95, y, 90, 20).m_253136_());
    }

    /**
     * A button 0 click inside the map square selects the smallest region under the cursor and is
     * consumed even when no region is there; other clicks go to the superclass so widgets receive
     * them.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Map clicks are ignored during info editing and delete confirmation; during tax or sale
        // editing a click still selects, and select then drops that edit.
        if (button == 0 && !editingInfo && !confirmingDelete
                && mouseX >= mapLeft && mouseX < mapLeft + MAP_SIZE
                && mouseY >= mapTop && mouseY < mapTop + MAP_SIZE) {
            // Inverse of the mapping in generateMap: a mouse at mapLeft + 10 gives centerX + 10 -
            // 128, that is centerX - 118.
            int worldX = centerX + (int) (mouseX - mapLeft) - RADIUS;
            int worldZ = centerZ + (int) (mouseY - mapTop) - RADIUS;
            findRegionAt(worldX, worldZ).ifPresent(region -> select(region.territoryId()));
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    /** Most specific region containing the point (smallest area when regions overlap). */
    private Optional<RegionMapEntry> findRegionAt(int worldX, int worldZ) {
        RegionMapEntry best = null;
        // Starts at the largest long so any containing region wins the first comparison.
        long bestArea = Long.MAX_VALUE;
        for (RegionMapEntry region : regions) {
            if (worldX >= region.minX() && worldX <= region.maxX()
                    && worldZ >= region.minZ() && worldZ <= region.maxZ()) {
                // Bounds are inclusive, hence the + 1, and the long cast keeps wide regions from
                // overflowing int. Example: X 0..9 and Z 0..4 give 10 * 5 = 50.
                long area = (long) (region.maxX() - region.minX() + 1) * (region.maxZ() - region.minZ() + 1);
                // The strict comparison keeps the first region on equal areas, so list order
                // breaks ties.
                if (area < bestArea) {
                    best = region;
                    bestArea = area;
                }
            }
        }
        return Optional.ofNullable(best);
    }

    /**
     * Draws in layers: background, map frame, terrain, region tints, then panel background, header
     * and any confirmation text, then the widgets through super, and the title last.
     */
    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        // Panel around the map frame, then the texture at scale 1.
        ScreenPanelUtil.drawPanel(guiGraphics, mapLeft - 2, mapTop - 2, mapLeft + MAP_SIZE + 2, mapTop + MAP_SIZE + 2);
        if (mapTexture != null) {
            // Drawn only when generation succeeded; the overlays are drawn either way.
            guiGraphics.m_280218_(MAP_TEXTURE_ID, mapLeft, mapTop, 0, 0, MAP_SIZE, MAP_SIZE);
        }
        // Colored overlay for each region.
        for (RegionMapEntry region : regions) {
            renderRegion(guiGraphics, region);
        }
        // Panel for the selected territory: header, and confirmation text when applicable.
        Optional<TerritoryMapEntry> selected = selectedTerritory();
        if (selected.isPresent()) {
            int panelLeft = mapLeft + MAP_SIZE + 20;
            // The light panel runs from 5 pixels left of the panel to 245 pixels right of it, and
            // down to 10 pixels above the screen bottom.
            ScreenPanelUtil.drawLightPanel(guiGraphics, panelLeft - 5, mapTop - 2, panelLeft + 245, this.f_96544_ - 10);
            renderHeader(guiGraphics, selected.get(), panelLeft);
            if (confirmingDelete) {
                guiGraphics.m_280554_(this.f_96547_, Component.m_237115_(LangKeys.GUI_MAP_DELETE_CONFIRM_TEXT),
                        panelLeft, mapTop + 60, 230, 0xFFFFFF);
            }
        } else {
            // Without a selection no panel background is drawn, only this grey hint at the panel
            // position.
            guiGraphics.m_280430_(this.f_96547_, Component.m_237115_(LangKeys.GUI_MAP_NO_SELECTION),
                    mapLeft + MAP_SIZE + 20, mapTop + 10, 0xAAAAAA);
        }
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        // Title drawn AFTER the panel + widgets.
        guiGraphics.m_280430_(this.f_96547_, this.f_96539_, mapLeft, 10, 0xFFFFFF);
    }

    /** Header: name, type + owner, stats, tax status and id. */
    private void renderHeader(GuiGraphics guiGraphics, TerritoryMapEntry entry, int panelLeft) {
        guiGraphics.m_280430_(this.f_96547_, Component.m_237113_(entry.name()), panelLeft, mapTop, 0xFFFFFF);
        // A null owner name shows the no-owner text.
        String ownerName = entry.ownerName() != null ? entry.ownerName() : I18n.m_118938_(LangKeys.GUI_MAP_HEADER_NO_OWNER);
        String line2 = I18n.m_118938_(LangKeys.GUI_MAP_HEADER_TYPE_OWNER, entry.type().m_135815_(), ownerName);
        guiGraphics.m_280430_(this.f_96547_, Component.m_237113_(line2), panelLeft, mapTop + 12, 0xAAAAAA);
        String line3 = I18n.m_118938_(LangKeys.GUI_MAP_HEADER_REGIONS_AREA, entry.regionCount(), entry.totalArea());
        guiGraphics.m_280430_(this.f_96547_, Component.m_237113_(line3), panelLeft, mapTop + 24, 0xAAAAAA);
        // Tax line (status at a glance): inactive · grace · missed payments / blocked.
        String taxLine;
        int taxColor = 0xAAAAAA;
        // Three cases: disabled in grey; grace period in red; otherwise active, red only when
        // blocked.
        if (!entry.tax().enabled()) {
            taxLine = I18n.m_118938_(LangKeys.GUI_MAP_HEADER_TAX_INACTIVE);
        } else if (entry.tax().inGracePeriod()) {
            // Days remaining are shown only for the DAYS schedule, both during grace and in the
            // due suffix; SEASON gets a fixed text or an empty suffix.
            taxLine = entry.tax().scheduleType() == TaxState.SCHEDULE_DAYS
                    ? I18n.m_118938_(LangKeys.GUI_MAP_HEADER_TAX_GRACE_DAYS, entry.tax().daysRemaining())
                    : I18n.m_118938_(LangKeys.GUI_MAP_HEADER_TAX_GRACE_SEASON);
            taxColor = 0xFF5555;
        } else {
            String blockedSuffix = entry.tax().blocked() ? I18n.m_118938_(LangKeys.GUI_MAP_HEADER_TAX_BLOCKED_SUFFIX) : "";
            String dueSuffix = entry.tax().scheduleType() == TaxState.SCHEDULE_DAYS
                    ? I18n.m_118938_(LangKeys.GUI_MAP_HEADER_TAX_DUE_SUFFIX, entry.tax().daysRemaining()) : "";
            // Example: 1 missed of threshold 3, not blocked, DAYS with 4 days left fills the
            // active template with 1, 3, an empty blocked suffix and the due suffix for 4.
            taxLine = I18n.m_118938_(LangKeys.GUI_MAP_HEADER_TAX_ACTIVE, entry.tax().missedPayments(), entry.tax().missedThreshold(), blockedSuffix, dueSuffix);
            if (entry.tax().blocked()) {
                taxColor = 0xFF5555;
            }
        }
        guiGraphics.m_280430_(this.f_96547_, Component.m_237113_(taxLine), panelLeft, mapTop + 36, taxColor);
        // The id line is drawn dimmer than the lines above it.
        guiGraphics.m_280430_(this.f_96547_, Component.m_237113_(I18n.m_118938_(LangKeys.GUI_MAP_HEADER_ID, entry.id())), panelLeft, mapTop + 48, 0x888888);
    }

    /** Colored overlay of a region over the map (selected territory = more opaque). */
    private void renderRegion(GuiGraphics guiGraphics, RegionMapEntry region) {
        // World to screen is x - centerX + 128 + mapLeft; the + 1 on the max edges turns the
        // inclusive block bound into an exclusive pixel edge.
        int px1 = mapLeft + (region.minX() - centerX) + RADIUS;
        int pz1 = mapTop + (region.minZ() - centerZ) + RADIUS;
        int px2 = mapLeft + (region.maxX() - centerX) + RADIUS + 1;
        int pz2 = mapTop + (region.maxZ() - centerZ) + RADIUS + 1;
        // Clips to the map square. Example: minX = centerX - 200 gives mapLeft - 72, clamped to
        // mapLeft; a region wholly outside ends with px1 >= px2 and is skipped.
        px1 = Math.max(px1, mapLeft);
        pz1 = Math.max(pz1, mapTop);
        px2 = Math.min(px2, mapLeft + MAP_SIZE);
        pz2 = Math.min(pz2, mapTop + MAP_SIZE);
        if (px1 >= px2 || pz1 >= pz2) {
            return;
        }
        // Regions whose territory is not in the list are not drawn.
        TerritoryMapEntry owner = territories.stream()
                .filter(t -> t.id().equals(region.territoryId())).findFirst().orElse(null);
        if (owner == null) {
            return;
        }
        boolean selected = owner.id().equals(selectedId);
        int alpha = selected ? 0x99 : 0x4D;
        // The top byte of the territory colour is replaced. Example: color 0x12345678 gives
        // 0x99345678 on the selected territory and 0x4D345678 on the others.
        int fill = (alpha << 24) | (owner.color() & 0x00FFFFFF);
        guiGraphics.m_280509_(px1, pz1, px2, pz2, fill);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
