/*
 * Callback that receives a description of the plugin changes.
 */
package ru.miverex.tslib.plugins;

public interface IPluginsChangeListener {

  /**
   * Shared listener that can be passed where no reaction to changes is wanted.
   */
  IPluginsChangeListener NULL = new InternalNullPluginsChangeListener();

  void onPluginsChanged( IChangedPluginsInfo aChangedPluginInfo );

}
