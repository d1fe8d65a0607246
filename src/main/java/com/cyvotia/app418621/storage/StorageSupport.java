/*
 * Checks once, at class load, whether Context declares getExternalFilesDir, and exposes the answer
 * through isAvailable.
 */
package com.cyvotia.app418621.storage;

public final class StorageSupport
{
   private static boolean externalFilesAvailable;

   static
   {
      try
      {
         Class<?> contextClass = Class.forName("android.content.Context");
         contextClass.getDeclaredMethod("getExternalFilesDir", String.class);
         externalFilesAvailable = true;
      }
      catch(ClassNotFoundException ex)
      {
         // A missing Context class aborts class initialization with this exception.
         throw new RuntimeException(ex);
      }
      catch(NoSuchMethodException ex)
      {
         // External files not available
      }
   }

   public static boolean isAvailable()
   {
      return externalFilesAvailable;
   }
}
