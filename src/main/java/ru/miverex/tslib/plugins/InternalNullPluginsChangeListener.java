/*
 * Package-private implementation behind IPluginsChangeListener.NULL, whose callback ignores every
 * notification.
 */
package ru.miverex.tslib.plugins;

final class InternalNullPluginsChangeListener
    implements IPluginsChangeListener {

  @Override
  public void onPluginsChanged( IChangedPluginsInfo aChangedPluginInfo ) {
    // do nothing
  }

}
