/*
 * Describes how a set of plugins differs from a previous one: the plugins added, removed or
 * changed, with each changed plugin's old version.
 */
package ru.miverex.tslib.plugins;

import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.version.ITsVersion;

public interface IChangedPluginsInfo {

  boolean isChanges();

  IList<IPluginInfo> listAddedPlugins();

  IList<IPluginInfo> listRemovedPlugins();

  IList<IChangedPluginInfo> listChangedPlugins();

  interface IChangedPluginInfo {

    IPluginInfo pluginInfo();

    ITsVersion oldVersion();

  }

}
