package com.quaneto.pollock.animation;

import java.util.Random;

public class PerlinNoise {

    /**
     * Read only once, when the class builds its tables, so assigning it later does not change the
     * noise.
     */
    public static int seed = 100;

    private static int permutation[] = new int[1 + 256 + 256 + 1];
    private static double gradients2D[][] = new double[permutation.length][2];
    private static double gradients1D[] = new double[permutation.length];
    private static int initialised = 0;
    private static double gradients3D[][] = new double[32][3];

    static {
        initialised = 1;
        initTables();
    }


    /**
     *
     * @param t parameter value
     * @return level of noise at given context
     */
    public static double noise(double t) {
        // Shifting by 256 keeps t positive for inputs above -256, so the int cast acts as floor.
        // Example: 1.25 becomes 257.25, giving i = 1 and fraction 0.25.
        t += 0x100;
        final int mask = 0x000000FF;

        final int i = ((int) t) & mask;

        t -= (int) t;

        final double u = fade(t);

        // Precedence makes this (i + 1) & mask, so for i = 255 the neighbour wraps to 0.
        return lerp(u, gradients1D[permutation[i]] * t, gradients1D[permutation[i + 1 & mask]] * (t - 1));
    }

    private static double lerp(double t, double a, double b)
    {
        return a + t * (b - a);
    }

    private static double fade(double t)
    {
        // Smoothstep 3t² - 2t³: it is 0 at 0 and 1 at 1, with zero slope at both ends.
        return t * t * (3 - t - t);
    }

    private static void initTables()
    {
        final Random random = new Random(seed);
        int i;

        /* The tables are computed from the seeded RNG rather than stored. */
        for (i = 0; i < 256; ++i)
        {
            permutation[i] = i;

            gradients1D[i] = 2.0 * random.nextDouble() - 1.0;

            /* Pick a 2D gradient inside the unit circle. */

            for (;;)
            {
                final double x = 2.0 * random.nextDouble() - 1.0;
                final double y = 2.0 * random.nextDouble() - 1.0;

                /* Reject out-of-bounds values. */
                if (x * x + y * y > 1.0)
                {
                    continue;
                }

                /* Reject vectors that lie too close to an axis, which give
                 * anisotropic noise. */
                if (Math.abs(x) > 2.5 * Math.abs(y) || Math.abs(y) > 2.5 * Math.abs(x))
                {
                    continue;
                }

                /* Reject vectors that are too close to a multiple of 45 degrees from
                 * (1,0), (0,1), (-1,0), or (0,-1).  That removes diagonal vectors, which
                 * also contribute to anisotropy. */
                if (Math.abs(x < 0 ? -x : x) - Math.abs(y < 0 ? -y : y) < 0.4 &&
                        Math.abs(x < 0 ? -x : x) - Math.abs(y < 0 ? -y : y) > -0.4)
                {
                    continue;
                }
                /* Good 2D gradient found! */
                gradients2D[i][0] = x;
                gradients2D[i][1] = y;
                // The axis and diagonal rejections exclude (0,0), so r is never zero here.
                normalize2(gradients2D[i]);
                break;
            }

            /* A 3D candidate is drawn the same way; it is not stored, but
             * drawing it advances the RNG. */

            for (;;)
            {
                final double x = 2.0 * random.nextDouble() - 1.0;
                final double y = 2.0 * random.nextDouble() - 1.0;
                final double z = 2.0 * random.nextDouble() - 1.0;
                final double x_abs = x < 0 ? -x : x;
                final double y_abs = y < 0 ? -y : y;
                final double z_abs = z < 0 ? -z : z;
                final double min = Math.min(x_abs, Math.min(y_abs, z_abs));
                final double max = Math.max(x_abs, Math.max(y_abs, z_abs));

                /* Reject out-of-bounds values. */
                if (x * x + y * y + z * z > 1.0)
                    continue;
                /* For the same reason as in 2D, we try to avoid anisotropic directions. */
                if (max > 4.0 * min)
                    continue;
                /* Reject directions where two components are nearly equal in size. */
                if (Math.min(Math.abs(x_abs-y_abs), Math.min(Math.abs(x_abs-z_abs), Math.abs(y_abs-z_abs))) < 0.2)
                    continue;
                break;
            }
        }

        /* Shuffle the permutation table; each of 0..255 still occurs exactly
         * once within the first 256 values. */
        while (--i > 0)
        {
            final int k = permutation[i];

            final int j = (int) (random.nextLong() & 0xFF);

            permutation[i] = permutation[j];
            permutation[j] = k;
        }

        /* Copy the start of the tables into the upper half so indices past 255
         * can be used directly. */
        for (i = 0; i < 256 + 2; ++i)
        {
            permutation[i + 256] = permutation[i];
            gradients1D[i + 256] = gradients1D[i];
            gradients2D[i + 256][0] = gradients2D[i][0];
            gradients2D[i + 256][1] = gradients2D[i][1];
        }

        /* Base 3D directions. */
        gradients3D[3][0] = gradients3D[3][1] = gradients3D[3][2] = Math.sqrt(1.0 / 3.0);

        final double alpha = Math.sqrt(0.5);
        final double beta = Math.sqrt(2.0 + alpha + alpha);

        for (i = 0; i < 3; ++i)
        {
            for (int j = 0; j < 3; ++j)
            {
                gradients3D[i][j] = (i == j ? 1.0 + alpha + alpha : alpha) / beta;
            }
        }

        /* Mirror the first four directions into the other seven octants. */
        for (i = 0; i <= 1; ++i)
        {
            for (int j = 0; j <= 1; ++j)
            {
                for (int k = 0; k <= 1; ++k)
                {
                    // l = i + 2j + 4k numbers octants 1..7 by which components flip sign. Entries
                    // 4l..4l+3 copy entries 0..3, filling all 32 slots.
                    final int l = (j << 1) + i + (k << 2);

                    if (l > 0)
                    {
                        for (int m = 0; m < 4; ++m)
                        {
                            gradients3D[(l * 4) + m][0] = (i == 0 ? 1 : -1) * gradients3D[m][0];
                            gradients3D[(l * 4) + m][1] = (j == 0 ? 1 : -1) * gradients3D[m][1];
                            gradients3D[(l * 4) + m][2] = (k == 0 ? 1 : -1) * gradients3D[m][2];
                        }
                    }
                }
            }
        }
    }

    private static void normalize2(final double v[])
    {
        final double r = Math.sqrt(v[0] * v[0] + v[1] * v[1]);

        v[0] = v[0] / r;
        v[1] = v[1] / r;
    }
}
