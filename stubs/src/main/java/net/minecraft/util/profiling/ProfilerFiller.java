// Stand-in for Minecraft's ProfilerFiller: the profiler a reload runs under; this one records nothing.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
    ProfilerFiller INACTIVE = new ProfilerFiller() {
    };
}
