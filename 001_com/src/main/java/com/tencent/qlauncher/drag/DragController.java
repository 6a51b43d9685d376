package com.tencent.qlauncher.drag;

public class DragController {
}
