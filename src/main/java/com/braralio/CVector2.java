/*
 * A mutable 2D float vector: scaling and normalizing change x and y in place, while the dot
 * product, magnitude and distance methods return values without modifying either vector.
 */
package com.braralio;

public class CVector2 {
    public float x, y;

    public CVector2() {
    }

    public CVector2(CVector2 other) {

        x = other.x;
        y = other.y;

    }

    public CVector2(float nx, float ny) {

        x = nx;
        y = ny;

    }

    public void zero() {

        x = y = 0.0f;
    }


    public void multiplyScalar(float scalar) {

        x *= scalar;
        y *= scalar;

    }

    public void divideScalar(float scalar) {

        // Multiplies by the reciprocal, so a scalar of 0 gives infinite or NaN components under
        // float rules.
        float oneOverA = 1.0f / scalar;
        x *= oneOverA;
        y *= oneOverA;

    }

    public void normalize() {

        double magSq = x * x + y * y;
        // A zero vector is left unchanged; otherwise, for example, (3,4) has magSq 25 and becomes
        // (0.6,0.8).
        if (magSq > 0.0f) { // check for divide-by-zero
            double oneOverMag = 1.0 / Math.sqrt(magSq);
            x *= oneOverMag;
            y *= oneOverMag;
        }
    }

    public float dotProduct(CVector2 other) {

        return x * other.x + y * other.y;

    }

    public float magnitude() {

        return (float) Math.sqrt(x * x + y * y);

    }


    public float distance(CVector2 other) {

        float dx = x - other.x;
        float dy = y - other.y;

        return (float) (Math.sqrt(dx * dx + dy * dy));

    }

    /**
     * Skips the square root but ranks distances in the same order as distance does.
     */
    public float distanceSquared(CVector2 other) {

        float dx = x - other.x;
        float dy = y - other.y;
        return (dx * dx + dy * dy);
    }


}
