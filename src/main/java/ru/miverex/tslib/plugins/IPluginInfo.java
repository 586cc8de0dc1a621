/*
 * Extends the basic plugin identity with the jar file name, the plugin class name, the list of
 * dependencies and string user properties.
 */
package ru.miverex.tslib.plugins;

import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.version.ITsVersion;

public interface IPluginInfo
    extends IPluginBasicInfo {

  String pluginJarFileName();

  String pluginClassName();

  IList<IDependencyInfo> listDependencies();

  IStringMap<String> userProperties();

  /**
   * Each dependency names a required plugin through the basic identity fields and adds a flag
   * about exact version matching.
   */
  interface IDependencyInfo
      extends IPluginBasicInfo {

    @Override
    ITsVersion pluginVersion();

    boolean isExactVersionNeeded();

  }

}
