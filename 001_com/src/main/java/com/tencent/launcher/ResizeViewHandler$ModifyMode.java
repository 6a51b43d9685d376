/*
 * The handler's touch modes: None when idle, Move for inside touches, Grow for edge touches.
 */
package com.tencent.launcher;

enum ResizeViewHandler$ModifyMode {
	None,
	Move,
	Grow
}
