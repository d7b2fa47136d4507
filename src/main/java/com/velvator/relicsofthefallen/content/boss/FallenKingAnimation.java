/*
 * Lists the boss combat animations, each with a numeric id and a duration. byId maps an id back to
 * its constant by a linear scan and falls back to NONE for any unknown id.
 */
package com.velvator.relicsofthefallen.content.boss;

public enum FallenKingAnimation {
    NONE(0, 1),
    SLASH(1, 18),
    DASH_WINDUP(2, 10),
    DASH(3, 8),
    LEAP_WINDUP(4, 10),
    LEAP(5, 36),
    SLAM(6, 12),
    CRESCENT_SLASH(7, 28),
    GROUND_STAB(8, 48);

    private final int id;
    private final int duration;

    FallenKingAnimation(int id, int duration) {
        this.id = id;
        this.duration = duration;
    }

    public int id() {
        return id;
    }

    public int duration() {
        return duration;
    }

    public static FallenKingAnimation byId(int id) {
        for (FallenKingAnimation animation : values()) {
            if (animation.id == id) return animation;
        }
        return NONE;
    }
}
