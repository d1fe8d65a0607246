/*
 * Prefers Context.getExternalCacheDir when external storage is mounted and otherwise defers to
 * CacheDir, which tries its own external path and then CacheProvider. The chosen File is kept in
 * the inherited cacheDir field.
 */
package com.cyvotia.app418621.storage;

import android.content.Context;

import com.cyvotia.app418621.util.StorageUtils;
import com.cyvotia.app418621.services.LoggingService;

import java.io.File;

public final class ExternalCacheDir extends CacheDir
{
   public ExternalCacheDir()
   {
      super();
   }

   @Override
   public File getCacheDir(Context context)
   {
      if(cacheDir == null)
      {
         if(StorageUtils.isExternalStorageMounted())
         {
            // Android returns null here when shared storage is unavailable, which the null branch
            // below handles.
            cacheDir = context.getExternalCacheDir();
            
            if(cacheDir != null && !cacheDir.exists())
            {
               if(!cacheDir.mkdirs())
               {
                  LoggingService.getLogger().
                     debug("Failed to create cache path ["+cacheDir+"]");
                  
                  // cleared first, since the parent class computes its own path only while null
                  cacheDir = null;
                  cacheDir = super.getCacheDir(context);
               }
            }
            else if(cacheDir == null)
            {
               // cacheDir is still null, so CacheDir computes its own path instead of returning
               // early.
               cacheDir = super.getCacheDir(context);
            }
         }
         else 
         {
            cacheDir = super.getCacheDir(context);            
         }
      }
      
      return cacheDir;
   }
}
