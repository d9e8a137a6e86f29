/*
 * Static helpers that build interleaved vertex arrays and triangle index arrays for flat textured
 * meshes.
 */
package com.prirevik.titanempires.effects;

import com.badlogic.gdx.graphics.Color;

public class MeshFactory
{
    /**
     * Lays out (n5+1) by (n6+1) vertices row by row over an n3 by n4 area starting at (n, n2).
     * Each vertex has six floats: x, y, z fixed at -0.5, packed colour, u and v. u and v are the
     * offset divided by n7 or n8, plus n9 or n10, with v negated. For width 100 and n5 of 4,
     * columns sit 25 apart.
     */
    public static float[] buildGrid(final float n, final float n2, final float n3, final float n4, final int n5, final int n6, final float n7, final float n8, final Color color, final float n9, final float n10) {
        final float[] array = new float[(n5 + 1) * (n6 + 1) * 6];
        int n11 = 0;
        for (int i = 0; i < n6 + 1; ++i) {
            for (int j = 0; j < n5 + 1; ++j) {
                final float n12 = n3 / n5 * j;
                final float n13 = n4 / n6 * i;
                final int n14 = n11 + 1;
                array[n11] = n + n12;
                final int n15 = n14 + 1;
                array[n14] = n2 + n13;
                final int n16 = n15 + 1;
                array[n15] = -0.5f;
                final int n17 = n16 + 1;
                array[n16] = color.toFloatBits();
                final int n18 = n17 + 1;
                array[n17] = n12 / n7 + n9;
                n11 = n18 + 1;
                array[n18] = -n13 / n8 + n10;
            }
        }
        return array;
    }
    
    /**
     * Four vertices in the same six-float layout, at corner steps (0,0), (1,0), (0,1), (1,1), with
     * u running from n5 to n6 and v from n7 to n8.
     */
    public static float[] buildQuad(final float n, final float n2, final float n3, final float n4, final float n5, final float n6, final float n7, final float n8, final Color color) {
        final float[] array = new float[24];
        int n9 = 0;
        for (int i = 0; i < 2; ++i) {
            for (int j = 0; j < 2; ++j) {
                final int n10 = n9 + 1;
                array[n9] = n + j * n3;
                final int n11 = n10 + 1;
                array[n10] = n2 + i * n4;
                final int n12 = n11 + 1;
                array[n11] = -0.5f;
                final int n13 = n12 + 1;
                array[n12] = color.toFloatBits();
                final int n14 = n13 + 1;
                array[n13] = (n6 - n5) * j + n5;
                n9 = n14 + 1;
                array[n14] = (n8 - n7) * i + n7;
            }
        }
        return array;
    }
    
    /**
     * Produces two triangles for each of n rows by n2 cells, with a row stride of n2+1 that
     * matches buildGrid's vertex order. With n2 of 2, the first cell gives 0,1,3 and 1,4,3.
     * Indices are cast to short, so vertex numbers must stay within short range.
     */
    public static short[] buildIndices(final int n, final int n2) {
        final int n3 = n2 + 1;
        final short[] array = new short[n * n2 * 6];
        int n4 = 0;
        for (int i = 0; i < n; ++i) {
            for (int j = 0; j < n2; ++j) {
                final short n5 = (short)(i * n3 + j + 1);
                final short n6 = (short)((i + 1) * n3 + j);
                final int n7 = n4 + 1;
                array[n4] = (short)(i * n3 + j);
                final int n8 = n7 + 1;
                array[n7] = n5;
                final int n9 = n8 + 1;
                array[n8] = n6;
                final int n10 = n9 + 1;
                array[n9] = n5;
                final int n11 = n10 + 1;
                array[n10] = (short)((i + 1) * n3 + j + 1);
                n4 = n11 + 1;
                array[n11] = n6;
            }
        }
        return array;
    }
}
