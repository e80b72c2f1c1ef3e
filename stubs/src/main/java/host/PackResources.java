// Stand-in for the game's pack repository: the data files of the mods' own resources and of each pack
// folder in <world>/datapacks/, later packs overriding earlier ones.
package host;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

final class PackResources implements ResourceManager {
    private final List<Path> packRoots;

    PackResources(List<Path> packRoots) {
        this.packRoots = packRoots;
    }

    /**
     * Gives a reader opener for each id, where the game's ResourceManager gives Resource objects;
     * a later pack's file replaces an earlier pack's entry under the same id.
     */
    @Override
    public Map<ResourceLocation, Supplier<Reader>> listResources(String folder, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Supplier<Reader>> found = new LinkedHashMap<>();
        for (Path root : packRoots) {
            Path data = root.resolve("data");
            if (!Files.isDirectory(data)) {
                continue;
            }
            try (Stream<Path> namespaces = Files.list(data)) {
                for (Path namespace : namespaces.sorted().toList()) {
                    Path dir = namespace.resolve(folder);
                    if (!Files.isDirectory(dir)) {
                        continue;
                    }
                    try (Stream<Path> files = Files.walk(dir)) {
                        for (Path file : files.filter(Files::isRegularFile).sorted().toList()) {
                            ResourceLocation id = ResourceLocation.m_135820_(namespace.getFileName().toString() + ":"
                                    + folder + "/" + dir.relativize(file).toString().replace('\\', '/'));
                            if (id != null && filter.test(id)) {
                                found.put(id, () -> {
                                    try {
                                        return Files.newBufferedReader(file);
                                    } catch (IOException e) {
                                        throw new UncheckedIOException(e);
                                    }
                                });
                            }
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return found;
    }
}
