/*
 * Shows the user's secret-word pairs in a list and keeps them in step with the server over WUP.
 * onCreate starts the WUP manager when the GUID from WupConfigModel is a valid key, and
 * onCreateView asks for the whole list. Replies arrive through onResponse and are handed to a
 * main-looper Handler, which decodes them, edits secretWords and redraws through
 * SecretWordAdapter. Tapping a row or the add button opens YiyaSecretWordFragment, whose
 * saveSecretWord callback edits the local list; a long press asks for confirmation and then sends
 * a delete request. selectedIndex links the row chosen by a click to the reply or callback that
 * later acts on it, so it is set before that step and reset to -1 after it.
 */
package com.tencent.yiya.view;

import TIRI.SecretWordPair;
import TIRI.SecretWordRsp;
import TIRI.YiyaRsp;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.BaseAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.qq.jce.wup.UniPacket;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qqlauncher.R;
import com.tencent.qube.display.StatusBarHelper;
import com.tencent.remote.wup.model.WupConfigModel;
import com.tencent.yiya.YiyaDialog;
import com.tencent.yiya.YiyaLoadingDialog;
import com.tencent.yiya.util.FileHelper;
import com.tencent.yiya.util.SceneStrings;
import com.tencent.yiya.data.PosterPreloader;
import com.tencent.yiya.manager.WupErrorCallback;
import com.tencent.yiya.manager.YiyaWupManager;

import java.util.ArrayList;
import java.util.List;

import qrom.component.log.QRomLog;

/**
 * 暗号设置主界面
 * */
public final class SecretWordListFragment extends YiyaBaseFragment implements Handler.Callback, View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, WupErrorCallback, SecretWordCallback
{
   /**
    * One confirm-button listener reused by every delete dialog; getPendingEditor points it at the
    * current dialog and pair each time.
    */
   private SecretWordEditor pendingEditor;

   private ListView wordList;
   private View emptyView;
   private YiyaLoadingDialog loadingDialog;
   private Handler handler;
   /**
    * GUID from WupConfigModel; it decides wupEnabled and goes into every list and delete request.
    */
   String wupKey = null;
   private YiyaWupManager wupManager;
   /**
    * List of SecretWordPair, replaced by a list reply and read directly by SecretWordAdapter; null
    * until the first reply or local add.
    */
   List secretWords;
   /**
    * Position of the row being edited or deleted, or -1 when none; it is checked against the list
    * size before use because the list can change in between.
    */
   int selectedIndex = -1;
   ImageSpan iconSpan;
   Typeface typeface;
   /**
    * False when the GUID is not a valid key; then no manager exists and sendWupRequest sends
    * nothing.
    */
   private boolean wupEnabled = false;

   @Override
   public final void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      initWup();
      // The Handler must exist before onCreateView sends the first request, because sendWupRequest
      // posts to it and every reply is relayed through it.
      handler = new Handler(Looper.getMainLooper(), this);
   }
   
   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      // The list request goes out before the layout is inflated; its reply reaches refreshList
      // through the main-looper Handler only after this method returns, so wordList is set by
      // then.
      sendWupRequest(PosterPreloader.buildListRequest(wupKey));
      View v = inflater.inflate(R.layout.yiya_secret_word_list, container, false);
      // Top padding equals the status bar height so the title is not drawn under the bar.
      v.setPadding(v.getPaddingLeft(), StatusBarHelper.getInstance().getStatusBarHeight(), v.getPaddingRight(), v.getPaddingBottom());
      ((TextView)v.findViewById(R.id.yiya_setting_title)).setText(R.string.yiya_secret_word_list_title);
      wordList = (ListView)v.findViewById(R.id.secretWordList);
      wordList.setOnItemClickListener(this);
      wordList.setOnItemLongClickListener(this);
      v.findViewById(R.id.yiya_setting_back).setOnClickListener(this);
      v.findViewById(R.id.addSecretWordButton).setOnClickListener(this);
      emptyView = v.findViewById(R.id.yiyaSecretEmpty);
      prepareIcon();
      typeface = FileHelper.loadTypeface(getActivity());
      attachContentView(v);
      return rootView;
   }
   
   @Override
   public final void onDestroy()
   {
      super.onDestroy();
      if (wupManager != null)
      {
         wupManager.stop();
      }
      // Also drops a spinner still scheduled by sendWupRequest.
      dismissLoading();
   }

   private void initWup()
   {
      WupConfigModel config = WupConfigModel.getInstance();
      wupKey = config.getGuid();
      List wupList = config.getServerList(6);
      wupEnabled = SceneStrings.isValidKey(wupKey);
      if (wupEnabled)
      {
         wupManager = new YiyaWupManager();
         // The fragment itself is the callback, so onResponse and onError receive the replies.
         wupManager.start(wupList, wupKey, LauncherApp.getInstance(), this);
      }
   }

   private void handleSceneRsp(YiyaRsp rsp)
   {
      // Only scene 25 with command 65 is handled; other scenes are dropped without a log.
      switch (rsp.iScene)
      {
      case 25:
         switch (rsp.iOpCMD)
         {
         case 65:
            handleSecretWordRsp(rsp);
            break;
         default:
            QRomLog.w(getClass().getSimpleName(), "unhandled cmd in _TIRI_SCENE_SECRETWORD");
            break;
         }
         break;
      }
   }

   private void handleSecretWordRsp(YiyaRsp rsp)
   {
      SecretWordRsp secretRsp = new SecretWordRsp();
      // Nothing happens when vcRes fails to decode as a SecretWordRsp.
      if (PosterPreloader.decode(secretRsp, rsp.vcRes))
      {
         QRomLog.d(getClass().getSimpleName(), String.valueOf(secretRsp));
         // Operation 3 removes the selected row and operation 4 replaces the whole list.
         switch (secretRsp.iOperCmd)
         {
         case 3:
            if (secretRsp.iSubCmd == 0)
            {
               // A zero sub-command removes the row chosen by the long press; the bounds check
               // guards against a list that shrank since then.
               if (selectedIndex >= 0 && secretWords != null)
               {
                  int wordCount = secretWords.size();
                  if (selectedIndex < wordCount)
                  {
                     secretWords.remove(selectedIndex);
                     handler.obtainMessage(SecretWordListFragment.SHOW_LIST).sendToTarget();
                     handler.obtainMessage(SecretWordListFragment.SHOW_TOAST, R.string.yiya_secret_word_delete_success, 0);
                  }
               }
            }
            else
            {
               handler.obtainMessage(SecretWordListFragment.SHOW_TOAST, R.string.yiya_secret_word_delete_success, 0);
            }
            // Cleared whether or not a row was removed, so a later reply cannot remove a different
            // row.
            selectedIndex = -1;
            break;
         case 4:
            if (secretRsp.iSubCmd == 0)
            {
               // On a nonzero sub-command the old list is kept, but it is still redrawn, which
               // shows the empty view if nothing was loaded.
               secretWords = secretRsp.vecSecretWord;
            }
            handler.obtainMessage(SecretWordListFragment.SHOW_LIST).sendToTarget();
            break;
         }
      }
   }
   
   private void dismissLoading()
   {
      // Each request schedules SHOW_LOADING 300 ms ahead; removing it here means a reply within
      // that time shows no spinner at all.
      handler.removeMessages(SecretWordListFragment.SHOW_LOADING);
      if (loadingDialog != null)
      {
         loadingDialog.dismiss();
      }
   }

   @Override
   public final void onResponse(byte[] rawResponse, int operation)
   {
      UniPacket responseStruct = YiyaWupManager.decodeResponse(rawResponse);
      dismissLoading();
      if (responseStruct != null)
      {
      // Only operations 1 and 2 are read; other operations and packets with no entries are
      // ignored.
      switch (operation)
      {
         case 1:
         case 2:
            if (responseStruct.size() > 0)
            {
               // The reply struct sits under the key "stRsp".
               final YiyaRsp rsp = (YiyaRsp)responseStruct.get("stRsp");
               if (rsp != null)
               {
                  // The reply comes on the WUP thread; the list is changed on the UI thread, where
                  // the adapter reads it.
                  handler.post(new Runnable()
                  {
                     @Override
                     public void run()
                     {
                        handleSceneRsp(rsp);
                     }
                  });
               }
               else
               {
                  QRomLog.w(getClass().getSimpleName(), "response is null in _TIRI_SCENE_SECRETWORD");
               }
            }
            break;
         }
      }
   }

   @Override
   public final void onError(int operation, int resultCode)
   {
      dismissLoading();
      // Shown through the Handler, like replies, so the Toast is made on the main looper.
      handler.obtainMessage(SecretWordListFragment.SHOW_TOAST, R.string.error_network, 0).sendToTarget();
   }

   /**
    * What values for the main-looper Handler; SHOW_LOADING has its own value so dismissLoading can
    * cancel only pending spinners.
    */
   static final int SHOW_LIST = 1;
   static final int SHOW_TOAST = 2;
   static final int SHOW_LOADING = 0;
   @Override
   public final boolean handleMessage(Message msg)
   {
      // Once the fragment is detached every message is dropped, so no dialog or Toast is made
      // without an Activity.
      if (getActivity() == null)
      {
         return false;
      }
      switch (msg.what)
      {
      case SHOW_LOADING:
         // The dialog is made once and reused for later requests.
         if (loadingDialog == null)
         {
            loadingDialog = new YiyaLoadingDialog(getActivity());
         }
         loadingDialog.show();
         break;
      case SHOW_TOAST:
         Toast.makeText(getActivity(), msg.arg1, Toast.LENGTH_LONG).show();
         break;
      case SHOW_LIST:
         refreshList();
         break;
      default:
         break;
      }
      return true;
   }

   private void refreshList()
   {
      // A missing or empty list hides the ListView and registers emptyView to show instead.
      if (secretWords != null && secretWords.size() > 0)
      {
         // The adapter is made on the first non-empty list; later it only needs notifying because
         // it reads secretWords through the fragment, even after that field points to a new list.
         SecretWordAdapter adapter = (SecretWordAdapter)wordList.getAdapter();
         if (adapter == null)
         {
            adapter = new SecretWordAdapter(this);
            wordList.setAdapter(adapter);
         }
         else
         {
            QRomLog.d("1111","update");
            adapter.notifyDataSetChanged();
         }
         wordList.setVisibility(View.VISIBLE);
      }
      else
      {
         wordList.setEmptyView(emptyView);
         wordList.setVisibility(View.GONE);
      }
   }

   @Override
   public final boolean onItemLongClick(AdapterView parent, View view, int position, long id)
   {
      Activity activity = getActivity();
      if (activity == null)
      {
         return false;
      }
      SecretWordPair item = getPair(position);
      if (item != null)
      {
         // Remembered so the delete reply knows which row to remove.
         selectedIndex = position;
         YiyaDialog dialog = YiyaDialog.create(activity, 133);
         dialog.setTitle(R.string.yiya_secret_word_delete_title);
         dialog.setMessage(getString(R.string.yiya_secret_word_delete_message, item.sSecretWord));
         dialog.setButtons(R.string.yiya_alarm_confirm, new int[]{android.R.string.cancel});
         // The confirm button gets the reused delete listener, and the single extra button
         // (cancel) gets ConfirmDeleteListener, which clears selectedIndex.
         dialog.setButtonListeners(getPendingEditor(dialog, item), new View.OnClickListener[]{new ConfirmDeleteListener(this, dialog)}).show();
         // Returning true consumes the press, so onItemClick does not also fire.
         return true;
      }
      return false;
   }

   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id)
   {
      Activity activity = getActivity();
      if (activity == null)
      {
         return;
      }
      SecretWordPair item = getPair(position);
      if (item != null)
      {
         // Kept until saveSecretWord writes the edited pair back at this position.
         selectedIndex = position;
         // Operation type 1 edits an existing pair; the add button uses 0 for a new one.
         openEditor(item.sSecretWord, item.sRealWord, 1);
      }
   }

   private SecretWordPair getPair(int position)
   {
      // Returns null for a missing list or an out-of-range position, so callers ignore clicks on
      // stale rows.
      if (secretWords != null)
      {
         int wordCount = secretWords.size();
         if (position >= 0 && position < wordCount)
         {
            return (SecretWordPair)secretWords.get(position);
         }
      }
      return null;
   }

   private SecretWordEditor getPendingEditor(YiyaDialog dialog, SecretWordPair pair)
   {
      if (pendingEditor == null)
      {
         pendingEditor = new SecretWordEditor(this);
      }
      // The target dialog and pair are overwritten on every call; the listener acts on whichever
      // was set last.
      pendingEditor.dialog = dialog;
      pendingEditor.pair = pair;
      return pendingEditor;
   }

   private int sendWupRequest(UniPacket req)
   {
      // Returns -1 with no request, spinner or reply when WUP is disabled.
      int reqId = -1;
      if (wupEnabled)
      {
         // The spinner only appears if no reply or error has cancelled it within 300 ms.
         handler.sendEmptyMessageDelayed(SecretWordListFragment.SHOW_LOADING, 300L);
         // Sent as operation 2, one of the two that onResponse reads.
         reqId = wupManager.pushOperation(2, req, 0L);
      }
      return reqId;
   }

   @Override
   public final void onClick(View v)
   {
      Activity activiy = getActivity();
      if (activiy != null)
      {
         switch (v.getId())
         {
         case R.id.addSecretWordButton:
            openEditor(null, null, 0);
            break;
         case R.id.yiya_setting_back:
            activiy.onBackPressed();
            break;
         }
      }
   }

   private void prepareIcon()
   {
      if (iconSpan == null)
      {
         Drawable iconDrawable = getResources().getDrawable(R.drawable.yiya_secret_icon);
         // Bounds are set to the drawable's natural size; an unbounded drawable has zero size and
         // the span would show nothing.
         iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
         iconSpan = new ImageSpan(iconDrawable, ImageSpan.ALIGN_BOTTOM);
      }
   }

   @Override
   public final void clearSelection()
   {
      selectedIndex = -1;
   }

   @Override
   public final void saveSecretWord(String secretWord, String realWord, int operType)
   {
      switch (operType)
      {
      // Adds the pair to the local list, creating the list when no reply has filled it yet.
      case 0:
         prepareIcon();
         SecretWordPair pair = new SecretWordPair(secretWord, realWord);
         if (secretWords == null)
         {
            secretWords = new ArrayList(1);
         }
         secretWords.add(pair);
         refreshList();
         break;
      case 1:
         // Edits the selected pair in place, guarded against a list that changed since the click.
         if (selectedIndex >= 0 && secretWords != null)
         {
            int wordCount = secretWords.size();
            if (wordCount > 0 && selectedIndex < wordCount)
            {
               SecretWordPair position = (SecretWordPair)secretWords.get(selectedIndex);
               position.sSecretWord = secretWord;
               position.sRealWord = realWord;
               refreshList();
            }
         }
         break;
      }
      // The selection ends here whatever operType was.
      selectedIndex = -1;
   }

   private void openEditor(String secretWord, String realWord, int operType)
   {
      Activity activity = getActivity();
      if (activity != null)
      {
      // The words and operation type travel to YiyaSecretWordFragment in its arguments; both words
      // are null when it is opened from the add button.
      Bundle args = new Bundle();
      args.putString("secret_word_key", secretWord);
      args.putString("real_word_key", realWord);
      args.putInt("oper_type_key", operType);
      
      // The host Activity is cast to Launcher below, so the editor only opens inside a Launcher.
      YiyaSecretWordFragment fragment = new YiyaSecretWordFragment();
      fragment.setListener(this);
      fragment.setArguments(args);
      ((Launcher)activity).addFragment(fragment, R.anim.launcher_settings_fragment_enter, R.anim.launcher_settings_fragment_exit, R.anim.launcher_settings_fragment_enter, R.anim.launcher_settings_fragment_exit);
      }
   }

   /** The list's rows: the secret word after its icon, then the words it stands for. */
   static final class SecretWordAdapter extends BaseAdapter
   {
      private final SecretWordListFragment fragment;

      SecretWordAdapter(SecretWordListFragment fragment)
      {
         this.fragment = fragment;
      }

      @Override
      public int getCount()
      {
         // Counts zero for a null list; getItem has no such guard and relies on the ListView
         // asking only for positions below this count.
         return fragment.secretWords == null ? 0 : fragment.secretWords.size();
      }

      @Override
      public Object getItem(int position)
      {
         return fragment.secretWords.get(position);
      }

      @Override
      public long getItemId(int position)
      {
         return position;
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent)
      {
         // Reuses a recycled row; only new rows get padding, color and typeface.
         TextView row = (TextView)convertView;
         if (row == null)
         {
            row = new TextView(parent.getContext());
            // 12 dp in pixels, e.g. density 2.0 gives 24 px on each side.
            int pad = (int)(12 * parent.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            row.setTextColor(parent.getResources().getColor(R.color.yiya_content_text_color));
            if (fragment.typeface != null)
            {
               row.setTypeface(fragment.typeface);
            }
         }
         SecretWordPair pair = (SecretWordPair)getItem(position);
         // The single space is the character the icon span covers, so the icon comes before the
         // secret word on the first line and the real word sits on the second.
         SpannableStringBuilder text = new SpannableStringBuilder(" ");
         if (fragment.iconSpan != null)
         {
            text.setSpan(fragment.iconSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
         }
         text.append(pair.sSecretWord).append("\n").append(pair.sRealWord);
         row.setText(text);
         return row;
      }
   }

   /** The delete dialog's confirm button: asks the server to delete the pair (its answer removes the row). */
   static final class SecretWordEditor implements View.OnClickListener
   {
      private final SecretWordListFragment fragment;
      YiyaDialog dialog;
      SecretWordPair pair;

      SecretWordEditor(SecretWordListFragment fragment)
      {
         this.fragment = fragment;
      }

      @Override
      public void onClick(View v)
      {
         // Uses the pair last given by getPendingEditor; selectedIndex stays set until the reply
         // comes back.
         fragment.sendWupRequest(PosterPreloader.buildDeleteRequest(pair.sSecretWord, pair.sRealWord, fragment.wupKey));
         dialog.dismiss();
      }
   }

   /** The delete dialog's cancel button: nothing is deleted, the row is no longer chosen. */
   static final class ConfirmDeleteListener implements View.OnClickListener
   {
      private final SecretWordListFragment fragment;
      private final YiyaDialog dialog;

      ConfirmDeleteListener(SecretWordListFragment fragment, YiyaDialog dialog)
      {
         this.fragment = fragment;
         this.dialog = dialog;
      }

      @Override
      public void onClick(View v)
      {
         fragment.clearSelection();
         dialog.dismiss();
      }
   }
}
