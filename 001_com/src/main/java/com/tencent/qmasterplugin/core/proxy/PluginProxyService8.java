package com.tencent.qmasterplugin.core.proxy;

/**
 * Empty subclass; each numbered class gives a distinct service name.
 */
public class PluginProxyService8 extends PluginProxyService$BaseProxyService{

}
