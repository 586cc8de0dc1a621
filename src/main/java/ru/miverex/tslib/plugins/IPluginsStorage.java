/*
 * Keeps plugins of one type that were added as jar files, lists them, creates class instances by
 * name and reports changes.
 */
package ru.miverex.tslib.plugins;

import java.io.File;

import ru.miverex.tslib.utils.collections.IList;

public interface IPluginsStorage {

  String pluginTypeId();

  void addPluginJarPath( File aJarFile, boolean aNeedCheck );

  IList<IPluginInfo> listPlugins();

  Object createPluginInstance( String aClassName )
      throws ClassNotFoundException;

  boolean checkChanges();

  IChangedPluginsInfo getChanges();

}
