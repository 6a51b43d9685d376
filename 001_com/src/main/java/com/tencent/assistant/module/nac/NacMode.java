/*
 * Three ways of picking an address: by domain, from an IP list, or from the advanced addresses.
 */
package com.tencent.assistant.module.nac;

/**
 * How an address is chosen: the domain, the IP list the server gave for the network, or the
 * built-in advanced addresses.
 */
public enum NacMode {
    NACMODE_DOMAIN, NACMODE_IPLIST, NACMODE_ADV
}
