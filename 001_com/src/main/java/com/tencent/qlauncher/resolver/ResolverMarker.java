/*
 * Declares no members, so implementing it only tags a type.
 */
package com.tencent.qlauncher.resolver;

public interface ResolverMarker
{
   
}
