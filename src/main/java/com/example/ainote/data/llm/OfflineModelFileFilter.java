/*
 * File filter that accepts exactly the files OfflineMinutesModelManager.isGgufFile accepts, for
 * use with File.listFiles.
 */
package com.example.ainote.data.llm;

import java.io.File;
import java.io.FileFilter;

public final class OfflineModelFileFilter implements FileFilter {
   @Override
   public final boolean accept(File file) {
      return OfflineMinutesModelManager.isGgufFile(file);
   }
}
