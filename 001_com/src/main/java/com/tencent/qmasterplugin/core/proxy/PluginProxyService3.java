package com.tencent.qmasterplugin.core.proxy;

/**
 * Empty subclass; each numbered class gives a distinct service name.
 */
public class PluginProxyService3 extends PluginProxyService$BaseProxyService {

}
