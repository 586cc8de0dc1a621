package ru.miverex.s5.client;

import java.io.File;

/**
 * Client constants.
 */
public interface IS5ClientHardConstants {

  /**
   * Classes cache file name format, argument: cache directory.
   */
  String CACHE_CLASSES_FILENAME_FORMAT = "%s" + File.separator + "classes.cache"; //$NON-NLS-1$

  /**
   * Objects cache file name format, argument: cache directory.
   */
  String CACHE_OBJECTS_FILENAME_FORMAT = "%s" + File.separator + "objects.cache"; //$NON-NLS-1$

  /**
   * Links cache file name format, argument: cache directory.
   */
  String CACHE_LINKS_FILENAME_FORMAT = "%s" + File.separator + "links.cache"; //$NON-NLS-1$

  /**
   * Offline queue file name format, arguments: queue directory, queue id.
   */
  String QUEUE_FILENAME_FORMAT = "%s" + File.separator + "%s.queue"; //$NON-NLS-1$

}
