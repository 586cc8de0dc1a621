/*
 * Identifies a plugin by its type, identifier and version.
 */
package ru.miverex.tslib.plugins;

import ru.miverex.tslib.utils.version.ITsVersion;

public interface IPluginBasicInfo {

  ITsVersion pluginVersion();

  String pluginType();

  String pluginId();

}
