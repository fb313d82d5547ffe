// Stand-in for Minecraft's Level: only its game time.
package net.minecraft.world.level;

public class Level {
    private long gameTime;

    public long getGameTime() {
        return gameTime;
    }
}
