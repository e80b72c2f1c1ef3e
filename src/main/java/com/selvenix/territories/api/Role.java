package com.selvenix.territories.api;

/**
 * A player's effective role linked to a territory (public API).
 * Ordered ascending: VISITOR &lt; MEMBER &lt; CO_OWNER &lt; OWNER.
 */
public enum Role {
    VISITOR, MEMBER, CO_OWNER, OWNER;

    /**
     * Relies on declaration order; reordering or inserting constants changes every comparison.
     */
    public boolean isAtLeast(Role other) {
        return this.ordinal() >= other.ordinal();
    }
}
