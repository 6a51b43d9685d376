/*
 * Holds one list row's name, avatar and check views, tied to the AccountItemAdapter that made it.
 */
package com.tencent.qlauncher.account;

import android.widget.ImageView;
import android.widget.TextView;

final class AccountItemHolder
{
  AccountItemHolder(AccountItemAdapter akt) {
    this.adapter = akt;
  }

  TextView nameView;
  ImageView avatarView;
  ImageView checkView;
  final AccountItemAdapter adapter;
}
