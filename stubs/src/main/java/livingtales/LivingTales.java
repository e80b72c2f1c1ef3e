// Stand-in for the LivingTales mod: it registers its four coin items.
package livingtales;

import net.minecraft.world.item.Item;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

@Mod("livingtales")
public class LivingTales {
    public LivingTales(FMLJavaModLoadingContext context) {
        DeferredRegister<Item> items = DeferredRegister.create(ForgeRegistries.ITEMS, "livingtales");
        for (String coin : new String[] {"copper_coin", "silver_coin", "gold_coin", "platinum_coin"}) {
            items.register(coin, () -> new Item(new Item.Properties()));
        }
        items.register(context.getModEventBus());
    }
}
