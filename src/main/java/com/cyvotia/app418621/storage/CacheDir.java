/*
 * Resolves and caches a cache directory at Android/data/<package>/cache under the external storage
 * root. It falls back to the CacheProvider directory when storage is not mounted or the folder
 * cannot be created.
 */
package com.cyvotia.app418621.storage;

import android.content.Context;
import android.os.Environment;

import com.cyvotia.app418621.util.StorageUtils;
import com.cyvotia.app418621.services.LoggingService;

import java.io.File;

public class CacheDir extends CacheProvider
{
   protected File cacheDir = null;
   
   public CacheDir()
   {
      super();
   }

   @Override
   public File getCacheDir(Context context)
   {
      // Computed once, so later calls return the stored File, including a fallback, without
      // checking storage again.
      if(cacheDir == null)
      {
         if(StorageUtils.isExternalStorageMounted())
         {
            cacheDir = new File(   
                    Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/Android/data/" +
                    context.getPackageName() + "/cache/");
               
            if(!cacheDir.exists())
            {
               // When mkdirs fails, the parent's directory is used instead.
               if(!cacheDir.mkdirs())
               {
                  LoggingService.getLogger().
                     debug("Failed to create cache path ["+cacheDir+"]");
                  
                  cacheDir = super.getCacheDir(context);
               }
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
