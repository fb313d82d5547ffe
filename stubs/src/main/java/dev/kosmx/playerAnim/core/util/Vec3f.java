// Stand-in for PlayerAnimator's Vec3f.
package dev.kosmx.playerAnim.core.util;

public record Vec3f(float getX, float getY, float getZ) {
    public Vec3f add(Vec3f other) {
        return new Vec3f(getX + other.getX, getY + other.getY, getZ + other.getZ);
    }
}
