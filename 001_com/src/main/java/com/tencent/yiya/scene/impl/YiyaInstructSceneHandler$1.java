package com.tencent.yiya.scene.impl;
