package com.tencent.qlauncher.beautify.view;

import android.view.View;

import com.tencent.qlauncher.beautify.topic.model.TopicEntity;

public abstract interface OnTopicClickListener
{
  public abstract void onTopicClick(View view, TopicEntity topic);
}
