/*
 * Mutable 2D float vector whose arithmetic methods return new instances and leave both operands
 * unchanged.
 */
package com.quaneto.pollock.animation;

class Vector2 {
    public float x;
    public float y;

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float length() {
        return (float) Math.sqrt(x * x + y * y);
    }

    public Vector2 scale(float scalar) {
        return new Vector2(x * scalar, y * scalar);
    }

    public Vector2 add(final Vector2 term) {
        return new Vector2(x + term.x, y + term.y);
    }

    public Vector2 subtract(final Vector2 term) {
        return new Vector2(x - term.x, y - term.y);
    }

    /**
     * Skips the square root, so it suits distance comparisons; distance takes the root of this
     * result.
     */
    public float distanceSquared(final Vector2 position) {
        final float dx = position.x - x;
        final float dy = position.y - y;
        return (dx * dx) + (dy * dy);
    }

    public float distance(final Vector2 position) {
        return (float) Math.sqrt(distanceSquared(position));
    }

    @Override
    public boolean equals(final Object other) {
        final boolean result;
        if (!(other instanceof Vector2)) {
            result = false;
        } else {
            final Vector2 o = (Vector2) other;
            // Components are compared with exact float ==, so NaN never matches and 0.1f+0.2f need
            // not equal 0.3f.
            result = o.x == x && o.y == y;
        }
        return result;
    }

    @Override
    public String toString() {
        return "(" + x + "," + y + ")";
    }
}
