/*
 * Filename filter that accepts names ending in ".xml", case-sensitive, whatever the directory.
 */
package com.brimemex.stimmungstagebuch;

import java.io.File;
import java.io.FilenameFilter;

public class XmlFileFilter implements FilenameFilter {


  @Override
  public boolean accept(File dir, String filename)
  {
    return filename.endsWith(".xml");
  }
}
