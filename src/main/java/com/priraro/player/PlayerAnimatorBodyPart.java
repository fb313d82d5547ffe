/*
 * Lists the six PlayerAnimator body parts with their map keys; byName turns a key back into its
 * constant.
 */
package com.priraro.player;

public enum PlayerAnimatorBodyPart {
    HEAD("head"),
    TORSO("torso"),
    LEFT_ARM("leftArm"),
    RIGHT_ARM("rightArm"),
    LEFT_LEG("leftLeg"),
    RIGHT_LEG("rightLeg");

    private final String name;

    PlayerAnimatorBodyPart(String name) {
        this.name = name;
    }

    // Null for a name that is not one of PlayerAnimator's parts.
    public static PlayerAnimatorBodyPart byName(String name) {
        for (PlayerAnimatorBodyPart part : values()) {
            // The match is exact, so "body" or EMF's "left_arm" finds nothing.
            if (part.name.equals(name)) {
                return part;
            }
        }
        return null;
    }
}
