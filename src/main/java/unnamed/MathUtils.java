/*
 * Static integer helpers: an inclusive random range drawn from one shared Random, little-endian
 * int packing and unpacking that round-trip with each other, and in-place ascending bubble sorts
 * for int arrays and for table rows keyed by one column. The sine and tangent tables are also
 * declared here.
 */
package unnamed;

import java.util.Random;

public final class MathUtils {
   private static Random random = new Random();
   // Sine of 0..90 degrees, scaled by 1000.
   private static final int[] sinTable = new int[]{0, 17, 35, 52, 70, 87, 105, 122, 139, 156, 174, 191, 208, 225, 242, 259, 276, 292, 309, 326, 342, 358, 375, 391, 407, 423, 438, 454, 469, 485, 500, 515, 530, 545, 559, 574, 588, 602, 616, 629, 643, 656, 669, 682, 695, 707, 719, 731, 743, 755, 766, 777, 788, 799, 809, 819, 829, 839, 848, 857, 866, 875, 883, 891, 899, 906, 914, 921, 927, 934, 940, 946, 951, 956, 961, 966, 970, 974, 978, 982, 985, 988, 990, 993, 995, 996, 998, 999, 999, 1000, 1000};
   // Tangent of 0..90 degrees, scaled by 1000.
   private static final int[] tanTable = new int[]{0, 17, 35, 52, 70, 87, 105, 123, 141, 158, 176, 194, 213, 231, 249, 268, 287, 306, 325, 344, 364, 384, 404, 424, 445, 466, 488, 510, 532, 554, 577, 601, 625, 649, 675, 700, 727, 754, 781, 810, 839, 869, 900, 933, 966, 1000, 1036, 1072, 1111, 1150, 1192, 1235, 1280, 1327, 1376, 1428, 1483, 1540, 1600, 1664, 1732, 1804, 1881, 1963, 2050, 2145, 2246, 2356, 2475, 2605, 2747, 2904, 3078, 3271, 3487, 3732, 4011, 4331, 4705, 5145, 5671, 6314, 7115, 8144, 9514, 11430, 14301, 19081, 28636, 57289, 0};

   public static final int randomRange(int min, int max) {
      try {
         if(max == min) {
            return min;
         } else {
            if(max < min) {
               int swap = min;
               min = max;
               max = swap;
            }

            // The remainder lies in -(span-1)..span-1, so abs maps it into 0..span-1 before min is
            // added. E.g. min 3 and max 7 give span 5 and results from 3 to 7 inclusive.
            int result = Math.abs(random.nextInt() % (max - min + 1));
            result += min;
            return result;
         }
      } catch (Exception e) {
         e.printStackTrace();
         return -1;
      }
   }

   public static final int randomBelow(int bound) {
      // Returns 0..bound-1; with bound 0 the arguments are swapped, and the result is -1 or 0.
      return randomRange(0, bound - 1);
   }

   public static final boolean isEvenOrZero(int value) {
      // Negative odd values leave a remainder of -1 and return false.
      return value == 0 || value % 2 == 0;
   }

   // Reads a little-endian int.
   public static final int readInt(byte[] data, int offset) {
      // Masking each byte with 255 stops values of 128 and up from sign-extending. Reads offset
      // through offset+3; e.g. {2, 1, 0, 0} gives 258.
      return (data[offset + 3] & 255) << 24 | (data[offset + 2] & 255) << 16 | (data[offset + 1] & 255) << 8 | data[offset] & 255;
   }

   // Writes an int as four little-endian bytes.
   public static final byte[] toBytes(int value) {
      byte[] bytes = new byte[4];
      // The cast to byte keeps only the low eight bits, so the sign fill of the arithmetic shift
      // has no effect. 258 gives {2, 1, 0, 0}, which readInt turns back into 258.
      bytes[3] = (byte)((-16777216 & value) >> 24);
      bytes[2] = (byte)((16711680 & value) >> 16);
      bytes[1] = (byte)((65280 & value) >> 8);
      bytes[0] = (byte)(255 & value);
      return bytes;
   }

   public static void sortRowsByColumn(int[][] rows, int column) {
      for(int pass = 0; pass < rows.length; ++pass) {
         for(int row = 0; row < rows.length - pass - 1; ++row) {
            // Bubble sort ascending on the chosen column, swapping whole rows cell by cell in
            // place; the strict > keeps rows with equal keys in their original order.
            if(rows[row][column] > rows[row + 1][column]) {
               for(int cell = 0; cell < rows[row].length; ++cell) {
                  int swap = rows[row][cell];
                  rows[row][cell] = rows[row + 1][cell];
                  rows[row + 1][cell] = swap;
               }
            }
         }
      }

   }

   public static void sortArray(int[] values) {
      for(int pass = 0; pass < values.length; ++pass) {
         for(int index = 0; index < values.length - pass - 1; ++index) {
            // The same ascending bubble sort on single values; the strict > leaves equal values in
            // their order.
            if(values[index] > values[index + 1]) {
               int swap = values[index];
               values[index] = values[index + 1];
               values[index + 1] = swap;
            }
         }
      }

   }
}
