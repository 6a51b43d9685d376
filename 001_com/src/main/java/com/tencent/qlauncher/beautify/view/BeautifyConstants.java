/*
 * Declares an empty, final, package-private class with no members.
 */
package com.tencent.qlauncher.beautify.view;

final class BeautifyConstants
{
}
