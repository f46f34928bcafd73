/*
 * Callback interface whose single method, pluginsMonitored, is invoked as a notification.
 */
package com.wb.plugin;

public interface PluginManagerListener
{
    /**
     * 回调通知
     */
    public void pluginsMonitored();

}
