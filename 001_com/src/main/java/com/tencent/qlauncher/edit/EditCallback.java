/*
 * Empty interface that declares no methods, so implementing it adds no obligations.
 */
package com.tencent.qlauncher.edit;

public interface EditCallback {
}
