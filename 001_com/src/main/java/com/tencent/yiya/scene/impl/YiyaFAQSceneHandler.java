/*
 * Turns FAQ-scene server responses into chat answers. handleScene decodes the response payload
 * according to its command code and posts Message objects to mHandler. handleMessage then shows
 * plain answers, linked answers, audio jokes, toasts or a detail fragment. Linked answers travel
 * as a four-slot Object array: display text, read text, a list of SpanHolder objects, and a flat
 * list of start and end offsets built by appendSpan. The no-input counter kept in the config
 * manager is raised by handleScene and reset to zero by onYiyaHide.
 */
package com.tencent.yiya.scene.impl;

import TIRI.AudioJoke;
import TIRI.OpenDomainRsp;
import TIRI.YiyaFaqNode;
import TIRI.YiyaFaqRsp;
import TIRI.YiyaRsp;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qqlauncher.R;
import com.tencent.yiya.data.PosterPreloader;
import com.tencent.yiya.manager.NetworkManager;
import com.tencent.yiya.manager.YiyaConfigManager;
import com.tencent.yiya.manager.YiyaManager;
import com.tencent.yiya.manager.YiyaSettingManager;
import com.tencent.yiya.scene.SceneHandler;
import com.tencent.yiya.scene.SceneId;
import com.tencent.yiya.view.FaqLinkListener;
import com.tencent.yiya.view.LikeLinkSpan;
import com.tencent.yiya.view.MediaLinkSpan;
import com.tencent.yiya.view.SeeMoreClickSpan;
import com.tencent.yiya.view.SpanHolder;
import com.tencent.yiya.view.YiyaMovieIntroDetailFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import qrom.component.log.QRomLog;

@SceneId(id = 12)
public final class YiyaFAQSceneHandler extends SceneHandler implements View.OnClickListener {
  /**
   * The last audio joke decoded in handleAnswer, kept after it is posted as an audio message.
   */
  private AudioJoke currentJoke = null;
  private FaqLinkListener clickDelegate = null;
  /**
   * Maps the exact text of an icon FAQ node to a drawable id. appendIconText falls back to plain
   * text for any text that is not one of these nine keys.
   */
  private final static Map ICON_MAP = new HashMap<String, Integer>(9);
  static {
    ICON_MAP.put("/bs", R.drawable.yiya_bs_icon);
    ICON_MAP.put("/jx", R.drawable.yiya_jx_icon);
    ICON_MAP.put("/md", R.drawable.yiya_md_icon);
    ICON_MAP.put("/hh", R.drawable.yiya_hh_icon);
    ICON_MAP.put("/zj", R.drawable.yiya_zj_icon);
    ICON_MAP.put("/dy", R.drawable.yiya_dy_icon);
    ICON_MAP.put("/lh", R.drawable.yiya_lh_icon);
    ICON_MAP.put("/ka", R.drawable.yiya_ka_icon);
    ICON_MAP.put("/jk", R.drawable.yiya_jk_icon);
  }

  public YiyaFAQSceneHandler(final YiyaManager yiyaManager) {
    super(yiyaManager);
  }

  /**
   * Dispatches on msg.what and always returns true, so every message counts as handled, including
   * unknown ones, which are only logged.
   */
  public boolean handleMessage(final Message msg) {
    boolean showSuggest;
    switch (msg.what) {
      case 0: {
        YiyaRsp yiyaRsp = (YiyaRsp) msg.obj;
        // Suggestions are shown only for session status 5, and the last flag is passed as the
        // negation of that choice.
        showSuggest = yiyaRsp.iSessionStatus == 5;
        mYiyaManager.getChatManager().showAnswerWithLinks(yiyaRsp.sPrintStr, yiyaRsp.sReadStr, null, null, showSuggest, !showSuggest);
        break;
      }
      case 1: {
        handleAnswer((YiyaRsp) msg.obj);
        break;
      }
      case 6: {
        // params is the four-slot array from showAnswerWithLinks or handleFaqNodes. Slots 2 and 3
        // are null when an open-domain answer has no see-more link.
        Object[] params = (Object[]) msg.obj;
        // arg1 carries the session status only when the message comes from handleFaqNodes.
        // showAnswerWithLinks posts with arg1 0, so its answers never show suggestions.
        showSuggest = msg.arg1 == 5;
        mYiyaManager.getChatManager().showAnswerWithLinks((String) params[0], (String) params[1], (List) params[2], (List) params[3], showSuggest, true);
        break;
      }
      case 4: {
        // answer[1] is null for the no-input tip that handleScene queues.
        String[] answer = (String[]) msg.obj;
        addYiyaMessage(answer[0], answer[1]);
        break;
      }
      case 3: {
        // arg1 is used as a string resource id for the toast text.
        final Toast toast = Toast.makeText(mYiyaManager.context, msg.arg1, Toast.LENGTH_SHORT);
        toast.show();
        break;
      }
      case 7: {
        final OpenDomainRsp openDomainRsp = (OpenDomainRsp) msg.obj;
        showMoreDetail(openDomainRsp);
        break;
      }
      default:
        QRomLog.e("YiyaFAQSceneHandler", "unhandled msg in handleMessage()");
    }
    return true;
  }

  /**
   * A joke can replace the answer only on network type 1, while TTS is not playing and jokes are
   * enabled, and then with a one-in-two chance. Every other path falls through case 1 into default
   * and posts the plain answer.
   */
  private void handleAnswer(final YiyaRsp yiyaRsp) {
    switch (NetworkManager.getNetworkType(mYiyaManager.context)) {
      case 1: {
        if (!mYiyaManager.getTtsController().isPlaying()) {
          mYiyaManager.getTtsController().stop();
          // 随机决定是否改为播放语音笑话
          if (YiyaSettingManager.isJokeEnabled() && new Random().nextInt(2) != 0) {
            final AudioJoke audioJoke = new AudioJoke();
            // vcRes is decoded as an AudioJoke. If decoding fails, the normal answer is shown
            // instead.
            final boolean isAudioJoke = PosterPreloader.decode(audioJoke, yiyaRsp.vcRes);
            if (isAudioJoke) {
              currentJoke = audioJoke;
              if (currentJoke != null) {
                addYiyaAudioMessage(audioJoke.sAudioJokePrintStr, currentJoke.sAudioJokeMp3Url);
              }
              return;
            } else {
              addYiyaMessage(yiyaRsp.sPrintStr, yiyaRsp.sReadStr);
              return;
            }
          }
        }
      }
      default: {
        addYiyaMessage(yiyaRsp.sPrintStr, yiyaRsp.sReadStr);
        break;
      }
    }
  }

  /**
   * Resets the no-input counter, so the tip in handleScene counts from zero again after the view
   * is hidden.
   */
  public void onYiyaHide() {
    LauncherApp.getInstance().getYiyaConfigManager().setNoInputTimes(0);
  }

  /**
   * Routes by iOpCMD. Commands 39 and 20 are posted to mHandler as messages 1 and 0, while 72 and
   * 75 are decoded here and post their own messages.
   */
  public void handleScene(final int sceneId, final int sessionStatus, final YiyaRsp yiyaRsp) {
    switch (yiyaRsp.iOpCMD) {
      case 39: {
        mHandler.sendMessage(mHandler.obtainMessage(1, yiyaRsp));
        break;
      }
      case 20: {
        mHandler.sendMessage(mHandler.obtainMessage(0, yiyaRsp));
        YiyaConfigManager configManager = LauncherApp.getInstance().getYiyaConfigManager();
        if (configManager != null) {
          Resources resources = mYiyaManager.context.getResources();
          // Counts answers whose sOStr equals the no-input string. Only onYiyaHide resets the
          // counter, so the tip fires on the second such answer alone: at 1 nothing happens, at 2
          // it is queued, and at 3 and beyond nothing happens again.
          if (resources.getString(R.string.yiya_no_input).equals(yiyaRsp.sOStr)) {
            int noInputTimes = configManager.getNoInputTimes() + 1;
            configManager.setNoInputTimes(noInputTimes);
            if (noInputTimes == 2) {
              String[] answer = new String[]{resources.getString(R.string.yiya_no_input_tips), null};
              // The 800 ms delay makes the tip appear after the answer posted above as message 0.
              mHandler.sendMessageDelayed(mHandler.obtainMessage(4, answer), 800L);
            }
          }
        }
        break;
      }
      case 72: {
        handleFaqNodes(yiyaRsp);
        break;
      }
      case 75: {
        handleOpenDomain(yiyaRsp);
        break;
      }
      default:
        QRomLog.e("YiyaFAQSceneHandler", "unhandled cmd in _TIRI_SCENE_FAQ");
    }
  }

  /**
   * iGetMore 0 or 1 shows the short answer, with a see-more link when there is a category answer.
   * A value of 2 opens the detail view at once through message 7. Other values and decode failures
   * show nothing.
   */
  private void handleOpenDomain(YiyaRsp yiyaRsp) {
    OpenDomainRsp openDomainRsp = new OpenDomainRsp();
    if (PosterPreloader.decode(openDomainRsp, yiyaRsp.vcRes)) {
      switch (openDomainRsp.iGetMore) {
        case 0:
        case 1: {
          showAnswerWithLinks(openDomainRsp, openDomainRsp.iGetMore);
          break;
        }
        case 2: {
          mHandler.obtainMessage(7, openDomainRsp).sendToTarget();
          break;
        }
        default:
          break;
      }
    }
  }

  /**
   * Shows sAnswer followed directly by sCatAnswer, with no separator, under the see-more title,
   * and passes the original question along.
   */
  private void showMoreDetail(OpenDomainRsp openDomainRsp) {
    final YiyaMovieIntroDetailFragment fragment = new YiyaMovieIntroDetailFragment();
    fragment.setManager(mYiyaManager);
    fragment.setData(mYiyaManager.context.getString(R.string.yiya_faq_see_more_title),
        new StringBuilder(openDomainRsp.sAnswer).append(openDomainRsp.sCatAnswer).toString(), openDomainRsp.sOriginQuestion);
    fragment.setType(1);
    mYiyaManager.openFragment(fragment, true);
  }

  /**
   * Without a category answer, only the answer and its read text are sent, and the span slots stay
   * null. Otherwise the display text becomes answer, ellipsis, space, link, space, with one
   * SeeMoreClickSpan over the link text that carries both answer parts and getMore.
   */
  private void showAnswerWithLinks(OpenDomainRsp openDomainRsp, final int getMore) {
    final Object[] objects = new Object[4];
    if (TextUtils.isEmpty(openDomainRsp.sCatAnswer)) {
      objects[0] = openDomainRsp.sAnswer;
    } else {
      final Resources resources = mYiyaManager.context.getResources();
      final StringBuilder pb = new StringBuilder(openDomainRsp.sAnswer);
      pb.append(resources.getString(R.string.yiya_ellipsis));
      pb.append(' ');
      final List<Object> print = new ArrayList<Object>(1);
      final List<Integer> position = new ArrayList<Integer>(2);
      final SeeMoreClickSpan span = new SeeMoreClickSpan(mYiyaManager, resources.getString(R.string.yiya_faq_see_more_title),
          openDomainRsp.sOriginQuestion, openDomainRsp.sAnswer, openDomainRsp.sCatAnswer, getMore);
      // The link text lands after the answer, the ellipsis and a space. For an answer of length 10,
      // the span covers from offset 12 to 12 plus the link length.
      appendSpan(pb, resources.getString(R.string.yiya_faq_see_more), print, position, span, 2);
      pb.append(' ');
      objects[0] = pb.toString();
      objects[2] = print;
      objects[3] = position;
    }
    // The read text never includes the link, whichever branch ran.
    objects[1] = openDomainRsp.sAnswerRead;
    mHandler.obtainMessage(6, objects).sendToTarget();
  }

  /**
   * Joins every node's read text and builds the display text node by node. Type 1 may become an
   * icon, and types 2, 3 and 5 become clickable spans. Any other type adds nothing to the display
   * text, though its read text is kept. Nothing is posted when the node list is null or empty, and
   * only a decode failure is logged.
   */
  private void handleFaqNodes(YiyaRsp yiyaRsp) {
    YiyaFaqRsp yiyaFaqRsp = new YiyaFaqRsp();
    if (PosterPreloader.decode(yiyaFaqRsp, yiyaRsp.vcRes)) {
      if (yiyaFaqRsp.vecFaqNode != null) {
        int size = yiyaFaqRsp.vecFaqNode.size();
        if (size > 0) {
          final StringBuilder read = new StringBuilder();
          final StringBuilder pb = new StringBuilder();
          List<Object> print = new ArrayList<Object>();
          List<Integer> position = new ArrayList<Integer>();
          for (int i = 0; i < size; ++i) {
            YiyaFaqNode yiyaFaqNode = yiyaFaqRsp.vecFaqNode.get(i);
            read.append(yiyaFaqNode.sReadInfo);
            switch (yiyaFaqNode.iNodeType) {
              case 1: {
                appendIconText(pb, yiyaFaqNode.sTextInfo, print, position, 1);
                break;
              }
              case 2: {
                appendSpan(pb, yiyaFaqNode.sTextInfo, print, position, new LikeLinkSpan(mYiyaManager, yiyaFaqNode.sExtraInfo), 2);
                break;
              }
              case 3: {
                appendSpan(pb, yiyaFaqNode.sTextInfo, print, position, new MediaLinkSpan(mYiyaManager, yiyaFaqNode.sExtraInfo), 2);
                break;
              }
              case 5: {
                FaqLinkListener clickListener = new FaqLinkListener(mYiyaManager, yiyaFaqNode.sExtraInfo, yiyaFaqRsp.iRequestType);
                appendSpan(pb, yiyaFaqNode.sTextInfo, print, position, clickListener, 2);
                break;
              }
            }
          }
          final Object[] objects = new Object[4];
          objects[0] = pb.toString();
          objects[1] = read.toString();
          objects[2] = print;
          objects[3] = position;
          // The session status rides in arg1 so that handleMessage can decide whether to show
          // suggestions.
          mHandler.obtainMessage(6, yiyaRsp.iSessionStatus, 0, objects).sendToTarget();
        }
      }
    } else {
      QRomLog.e(getClass().getName(), "Couldn\'t decode YiyaFaqRsp.");
    }
  }

  /**
   * The whole node text must match an ICON_MAP key. That key text is still appended and then
   * covered by an ImageSpan, so the icon is drawn in place of those characters.
   */
  private void appendIconText(final StringBuilder stringBuilder, final String text, final List<Object> print, final List<Integer> position, final int spanFlag) {
    final Integer id = (Integer) ICON_MAP.get(text);
    if (id == null) {
      stringBuilder.append(text);
    } else {
      final Drawable drawable = mYiyaManager.context.getResources().getDrawable(id);
      // ImageSpan draws using the drawable's bounds, so they are set to its intrinsic size here.
      drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
      final ImageSpan span = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
      appendSpan(stringBuilder, text, print, position, span, spanFlag);
    }
  }

  /**
   * Records the start and end offsets of text and then its holder, so position holds two entries
   * for each entry in print, in the same order. Example: with a builder of length 5 and the text
   * "abc", position gains 5 and 8.
   */
  private static void appendSpan(final StringBuilder stringBuilder, final String text, final List<Object> print, final List<Integer> position, final Object span, final int spanFlag) {
    position.add(stringBuilder.length());
    stringBuilder.append(text);
    position.add(stringBuilder.length());
    print.add(new SpanHolder(span, spanFlag));
  }

  /**
   * Forwards clicks to clickDelegate when one is set; otherwise the click does nothing.
   */
  public void onClick(View view) {
    if (clickDelegate != null) {
      clickDelegate.onClick(view);
    }
  }
}
