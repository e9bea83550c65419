/*
 * Thin static wrappers over System and Thread for garbage collection, sleeping, wall-clock
 * milliseconds and console logging.
 */
package unnamed;

public final class SystemUtils {
   public static final void collectGarbage() {
      System.gc();
      Thread.yield();
      sleep(10L);
   }

   public static final void sleep(long millis) {
      try {
         // An interrupt ends the sleep early and is only printed.
         Thread.sleep(millis);
      } catch (InterruptedException e) {
         e.printStackTrace();
      }
   }

   public static final long now() {
      return System.currentTimeMillis();
   }

   public static final void log(String message) {
      System.out.println(message);
   }
}
