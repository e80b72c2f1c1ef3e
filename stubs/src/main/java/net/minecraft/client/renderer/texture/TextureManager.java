// Stand-in for Minecraft's TextureManager: the textures registered under their ids.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, DynamicTexture> textures = new HashMap<>();

    /** register(id, texture): replaces any texture held under the same id. */
    public void m_118495_(ResourceLocation id, DynamicTexture texture) {
        textures.put(id, texture);
    }

    /** The texture registered under id, or null. */
    public DynamicTexture get(ResourceLocation id) {
        return textures.get(id);
    }
}
