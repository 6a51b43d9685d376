/*
 * Receives cloud responses for the movie scene, decodes them, and posts numbered messages to
 * mHandler; handleMessage turns those messages into cards inserted into the speak container at
 * childIndex. The cards are a movie list, one movie's theatres, a cinema list, or a combined
 * video-and-movie card. When a list card is built, the movie lists behind it are remembered in
 * fields. loadMoviePosters later walks those fields to order decoded poster bitmaps and sends them
 * back through message 5 to the view they belong to. A response with sub command 3 parks its
 * payload and command in pendingBytes and pendingType; onLocationEnd then sends a new request that
 * carries the location. Clicks on tagged items open fragments, a map app, a map dialog or the
 * dialer.
 */
package com.tencent.yiya.scene.impl;

import TIRI.CinemaInfo;
import TIRI.ImageDataInfo;
import TIRI.MovieInfo;
import TIRI.VideoRsp;
import TIRI.YiyaCinemaRsp;
import TIRI.YiyaMovieGetImageRsp;
import TIRI.YiyaMovieRsp;
import TIRI.YiyaRsp;
import TIRI.YiyaVideoAndMovieRsp;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.qq.jce.wup.UniPacket;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qqlauncher.R;
import com.tencent.qube.memory.BitmapCache;
import com.tencent.tencentmap.mapsdk.map.GeoPoint;
import com.tencent.yiya.YiyaDialog;
import com.tencent.yiya.util.MapAppLauncher;
import com.tencent.yiya.util.NovelScrollListener;
import com.tencent.yiya.util.TabLayoutUtils;
import com.tencent.yiya.data.PosterPreloader;
import com.tencent.yiya.manager.LocationListener2;
import com.tencent.yiya.manager.YiyaManager;
import com.tencent.yiya.scene.SceneHandler;
import com.tencent.yiya.scene.SceneId;
import com.tencent.yiya.view.YiyaCinemaListView;
import com.tencent.yiya.view.YiyaCinemaTheatreFragment;
import com.tencent.yiya.view.YiyaContentScrollView;
import com.tencent.yiya.view.YiyaMovieIntroDetailFragment;
import com.tencent.yiya.view.YiyaMovieListView;
import com.tencent.yiya.view.YiyaMovieTheatreFragment;
import com.tencent.yiya.view.YiyaMovieTheatreView;
import com.tencent.yiya.view.YiyaSosoMapFragment;
import com.tencent.yiya.view.YiyaSubListView;
import com.tencent.yiya.view.YiyaTitleTextView;
import com.tencent.yiya.view.YiyaVidoMovieComposeView;

import java.util.ArrayList;
import java.util.Map;

import qrom.component.log.QRomLog;

/**
 * Handler for the Yiya movie scene: shows movie, cinema and compose results.
 */
@SceneId(value = 23)
public class YiyaMovieSceneHandler extends SceneHandler implements
        View.OnClickListener, LocationListener2 {
    /**
     * Now-showing MovieInfo list of the movie list card built most recently; set in
     * showMovieListView and read by loadMoviePosters to decide poster order.
     */
    private ArrayList nowMovieInfos;
    /**
     * Coming-soon MovieInfo list of the same card; loadMoviePosters appends its posters after the
     * now-showing ones.
     */
    private ArrayList willMovieInfos;
    /**
     * Now-showing movies of the last compose card that came with movie data; their posters are
     * appended last in loadMoviePosters.
     */
    private ArrayList composeMovieInfos;
    /**
     * Movie list view that receives poster lists whose flag is not 2; until a list card has been
     * shown it is null, and such posters are dropped in handleMessage.
     */
    private YiyaMovieListView movieListView = null;;
    /**
     * Compose view that receives poster lists with flag 2; like movieListView, it is replaced each
     * time a newer card with movie data is built.
     */
    private YiyaVidoMovieComposeView composeView = null;
    /**
     * Request payload kept between startLocationRequest and onLocationEnd, which clears it once
     * the request is sent.
     */
    private byte[] pendingBytes;
    /**
     * Command number (54, 55 or 71) that onLocationEnd puts into the resent request; it keeps its
     * value until the next location request overwrites it.
     */
    private int pendingType;
    /**
     * Map app choice dialog opened from onClick, held so onBackPressed can dismiss it.
     */
    private YiyaDialog dialog;
    /**
     * Poster loader shared with every compose card through bind and paused and resumed together
     * with this handler.
     */
    private final NovelScrollListener posterLoader;

    public YiyaMovieSceneHandler(final YiyaManager yiyaManager) {
        super(yiyaManager);
        // The loader is created here with the default video icon, so it exists before any card
        // binds to it.
        posterLoader = new NovelScrollListener(yiyaManager.context,
                R.drawable.yiya_video_default_icon);
    }

    @Override
    public void onPause() {
        // Poster loading is paused while the scene is paused; onResume clears the flag again.
        posterLoader.setPaused(true);
    }

    @Override
    public void onResume() {
        posterLoader.setPaused(false);
    }

    /**
     * {@inheritDoc}
     * <p/>
     * Try to dismiss the dialog, if showing.
     */
    @Override
    public boolean onBackPressed() {
        // The dialog is null until a map dialog has been opened.
        if (dialog != null) {
            dialog.dismiss();
        }

        // Whether the press is consumed is left to the base class; dismissing the dialog does not
        // change the result.
        return super.onBackPressed();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message codes match what the response handlers post: 0 hint, 1 and 2 movie list, 3
        // theatres, 4 cinemas, 5 posters, 6 compose card.
        switch (msg.what) {
            case 0:
                // The array holds the printed text first and the read-aloud text second; an array
                // of any other length is ignored.
                String[] hint = (String[]) msg.obj;
                if (hint != null && hint.length == 2) {
                    addYiyaMessage(hint[0], hint[1]);
                }
                break;

            case 1:
                // Code 1 always shows the list with index 0, while code 2 passes the index that
                // handleMovieRsp put into arg1.
                showMovieListView((YiyaMovieRsp) msg.obj, 0);
                break;

            case 2:
                showMovieListView((YiyaMovieRsp) msg.obj, msg.arg1);
                break;

            case 3:
                showMovieTheatreView((YiyaMovieRsp) msg.obj);
                break;

            case 4:
                showCinemaListView((YiyaCinemaRsp) msg.obj);
                break;

            case 5:
                // arg1 carries the flag from the poster response. For example, flag 2 sends the
                // bitmaps to the compose card, and flag 0 or 1 sends them to the movie list
                // together with the flag.
                boolean composeMode = msg.arg1 == 2;
                if (composeMode) {
                    if (composeView != null) {
                        composeView.setMovieList((ArrayList) msg.obj);
                    }
                } else {
                    if (movieListView != null) {
                        movieListView.setPosterList((ArrayList) msg.obj,
                                msg.arg1);
                    }
                }
                break;

            case 6:
                showComposeView((YiyaVideoAndMovieRsp) msg.obj);
                break;

            default:
                // no changes
                break;
        }
        // False is returned for every code, including the handled ones.
        return false;
    }

    /**
     * Creates view to display the compose page {@link YiyaVidoMovieComposeView}
     * from the cloud response. Will remember the movie info here.
     *
     * @param videoAndMovieRsp compound data returned from the cloud
     */
    private void showComposeView(final YiyaVideoAndMovieRsp videoAndMovieRsp) {
        // A null response adds nothing to the screen.
        if (videoAndMovieRsp != null) {
            final YiyaMovieRsp movieRsp = videoAndMovieRsp.getStYiyaMovieRsp();
            final VideoRsp videoRsp = videoAndMovieRsp.getStVideoRsp();

            // The card is inflated without a parent and only becomes visible when it is added to
            // the speak container below.
            final View comV = View.inflate(mYiyaManager.context,
                    R.layout.yiya_vido_movie_compose_view, null);

            // This local variable shadows the field of the same name, so the field changes only
            // through the explicit this assignment.
            YiyaVidoMovieComposeView composeView = (YiyaVidoMovieComposeView) comV
                    .findViewById(R.id.yiya_compose_group);
            // The compose view and its movies are remembered only when movie data exists, because
            // poster loading maps images onto composeMovieInfos; before the view asks for posters.
            if (movieRsp != null) {
                this.composeView = composeView;
                composeMovieInfos = movieRsp.getVcNowMovieInfo();
            }
            // Either part of the response may be null here; both are passed to bind as they are,
            // together with the shared poster loader.
            composeView.bind(movieRsp, videoRsp, mYiyaManager, this, posterLoader);

            YiyaTitleTextView titleTxt = (YiyaTitleTextView) comV
                    .findViewById(R.id.yiya_compose_title_txt);
            // Same title setup as the movie list card: chat typeface, purple dot-line color and
            // purple background.
            titleTxt.setTitleFromResources(mYiyaManager.getChatManager()
                    .getTypeface(mYiyaManager.context), "8", R.string.yiya_movie_title, R.color.yiya_list_purple_title_dot_line_color, R.drawable.yiya_title_purple_bg);

            YiyaContentScrollView scrollView = mYiyaManager.getContentScrollView();
            YiyaSubListView yiyaSubListView = (YiyaSubListView) composeView
                    .findViewById(R.id.yiya_compose_list_view);
            // The inner list reports scrolling to the manager's content scroll view.
            yiyaSubListView.setScrollListener(scrollView);

            // The card is inserted at childIndex and then animated with playAnimation.
            mYiyaManager.getSpeakContainer().addView(comV, childIndex);
            playAnimation(comV, 0);
        }
    }

    @Override
    public void handleScene(int iSeq, int iErrorNo, YiyaRsp result) {
        // The operation code picks the handler: 54 movies, 55 cinemas, 71 the compose card, 69
        // poster images. Every branch reads result, so it must not be null.
        switch (result.iOpCMD) {
            case 54:
                handleMovieRsp(result);
                break;
            case 55:
                handleCinemaRsp(result);
                break;
            //compose
            case 71:
                handleVideoAndMovieRsp(result);
                break;

            case 69:
                loadMoviePosters(result);
                break;

            default:
                // Any other code is only logged, and nothing is shown.
                QRomLog.e("YiyaMovieSceneHandler", "unhandled cmd in _TIRI_SCENE_MOVIE");
                break;
        }
    }

    /**
     * Decodes the returned poster images of the remembered movie lists and
     * passes them on to the UI handler.
     *
     * @param result the response data
     */
    private void loadMoviePosters(final YiyaRsp result) {
        final YiyaMovieGetImageRsp rsp = new YiyaMovieGetImageRsp();
        // If decoding fails, the method returns without posting message 5.
        if (!PosterPreloader.decode(rsp, result.getVcRes())) {
            return;
        }

        // Images are keyed by poster URL, so each movie finds its image through its intro's poster
        // URL.
        final Map<String, ImageDataInfo> imageDic = rsp.getMapImageDataInfo();
        // One list collects bitmaps from all three remembered lists in the order now, will,
        // compose; the capacity of 10 is only a starting size.
        ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>(10);
        ImageDataInfo iF;

        final BitmapCache bitmapCache = BitmapCache.getInstance();
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, so posters take half the
        // memory and carry no alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // The flag decides which card receives the list in handleMessage and whether missing
        // posters keep a null slot.
        int flag = rsp.getIFlag();
        if (nowMovieInfos != null) {
            for (MovieInfo movieInfo : (ArrayList<MovieInfo>) nowMovieInfos) {
                iF = imageDic.get(movieInfo.getStMovieIntro().getSPosterUrl());
                if (iF != null) {
                    byte[] btImageData = iF.getVcImageData();
                    bitmaps.add(bitmapCache.decodeBitmap(btImageData, options));
                } else {
                    // A response for another list (flag 1 or 2) lacks these posters, so the loop
                    // stops there. In the now-showing response (flag 0) a missing poster keeps its
                    // slot as null, so later bitmaps stay matched to their movie rows. For
                    // example, if the 3rd of 5 posters is absent, the 3rd entry is null and the
                    // other 4 keep their positions.
                    if (flag != 0) {
                        break;
                    }
                    bitmaps.add(null);
                }
            }
        }
        // In the coming-soon list the first missing poster ends the walk for every flag, so
        // posters after a gap are not added.
        if (willMovieInfos != null) {
            for (MovieInfo movieInfo : (ArrayList<MovieInfo>) willMovieInfos) {
                iF = imageDic.get(movieInfo.getStMovieIntro().getSPosterUrl());
                if (iF != null) {
                    byte[] btImageData = iF.getVcImageData();
                    bitmaps.add(bitmapCache.decodeBitmap(btImageData, options));
                } else {
                    break;
                }
            }
        }

        if (composeMovieInfos != null) {
            // For example, with flag 2 and compose movies A, B, C where only B's image is missing,
            // this loop adds A's bitmap, null, then C's bitmap.
            for (MovieInfo movieInfo : (ArrayList<MovieInfo>) composeMovieInfos) {
                iF = imageDic.get(movieInfo.getStMovieIntro().getSPosterUrl());
                if (iF != null) {
                    byte[] btImageData = iF.getVcImageData();
                    bitmaps.add(bitmapCache.decodeBitmap(btImageData, options));
                } else {
                    // The compose card's now-showing list keeps a missing poster's slot too.
                    if (flag != 2) {
                        break;
                    }
                    bitmaps.add(null);
                }
            }
        }
        // The bitmaps go to the handler as code 5 with the flag in arg1, so views are updated only
        // from handleMessage.
        Message msg = Message.obtain(mHandler, 5, flag, -1, bitmaps);
        mHandler.sendMessage(msg);


    }

    /**
     * Handles the combined video and movie response: shows the hint and the
     * compose view, or asks for the location first.
     *
     * @param result the response data
     */
    private void handleVideoAndMovieRsp(final YiyaRsp result) {
        final YiyaVideoAndMovieRsp rsp = new YiyaVideoAndMovieRsp();
        // A payload that cannot be decoded is dropped without showing the hint.
        if (!PosterPreloader.decode(rsp, result.getVcRes())) {
            return;
        }

        // The hint strings come from the outer response, not from the decoded payload.
        String[] hint = {result.getSPrintStr(), result.getSReadStr()};
        switch (rsp.getISubCmd()) {
            case 0:
                // The hint message is queued before the card message, so the hint is added first.
                mHandler.sendMessage(mHandler.obtainMessage(
                        0, hint));
                mHandler.sendMessage(mHandler.obtainMessage(
                        6, rsp));
                break;
            case 3:
                // A location request starts only when movie data with a recognition result exists;
                // otherwise nothing is shown, not even the hint.
                if (rsp.getStYiyaMovieRsp() != null && rsp.getStYiyaMovieRsp().getVcNerResult() != null) {
                    startLocationRequest(result, rsp.getStYiyaMovieRsp().getVcNerResult(), 71);
                }
                break;
            default:
                // display hint if any
                mHandler.sendMessage(mHandler.obtainMessage(
                        0, hint));
        }
    }


    /**
     * Shows the hint and keeps the request data until the location arrives.
     */
    private void startLocationRequest(final YiyaRsp result, byte[] bt, final int type) {
        // The hint shown while waiting comes from getTips rather than from the response strings.
        final String[] hint = getTips(result, 1);
        mHandler.sendMessage(mHandler.obtainMessage(
                0, hint));
        // Both values are stored before the location is requested, so they are already in place
        // when onLocationEnd runs.
        pendingType = type;
        pendingBytes = bt;

        // This handler is the listener, so the result arrives in onLocationEnd.
        mYiyaManager.getLbsManager().requestLocation(this);
    }

    /**
     * Handles the movie response by its sub command: shows the movie list,
     * a movie's theatres or the hint, or asks for the location first.
     *
     * @param result the response data
     */
    private void handleMovieRsp(final YiyaRsp result) {
        // Unlike handleVideoAndMovieRsp, the hint is built before decoding, although a failed
        // decode still returns without using it.
        String[] hint = {result.getSPrintStr(), result.getSReadStr()};
        final YiyaMovieRsp rsp = new YiyaMovieRsp();
        if (!PosterPreloader.decode(rsp, result.getVcRes())) {
            return;
        }

        // Sub commands: 0 movie list, 1 the first movie's theatres, 2 movie list at a given index,
        // 3 wait for location; 4 and any other value show the hint only.
        switch (rsp.getISubCmd()) {
            case 0:
                mHandler.sendMessage(mHandler.obtainMessage(
                        0, hint));
                mHandler.sendMessage(mHandler.obtainMessage(
                        1, rsp));
                break;
            case 1:
                mHandler.sendMessage(mHandler.obtainMessage(
                        0, hint));
                mHandler.sendMessage(mHandler.obtainMessage(
                        3, rsp));
                break;
            case 2:
                mHandler.sendMessage(mHandler.obtainMessage(
                        0, hint));
                //show current movie
                Message msg = mHandler.obtainMessage(2, rsp);
                // The response's movie index travels in arg1 and reaches setData as the status
                // argument.
                msg.arg1 = rsp.getIMovieIndex();
                mHandler.sendMessage(msg);
                break;

            case 3:
                // Command 54 is kept so that the request resent after locating repeats the movie
                // query.
                startLocationRequest(result, rsp.getVcNerResult(), 54);
                break;
            case 4:
                mHandler.sendMessage(mHandler.obtainMessage(
                        0, hint));
                break;
            default:
                mHandler.sendMessage(mHandler.obtainMessage(
                        0, hint));
        }
    }

    /**
     * Handles the cinema response: shows the cinema list or the hint, or asks
     * for the location first.
     *
     * @param result the response data
     */
    private void handleCinemaRsp(final YiyaRsp result) {
        String[] hint = {result.getSPrintStr(), result.getSReadStr()};
        final YiyaCinemaRsp rsp = new YiyaCinemaRsp();

        if (!PosterPreloader.decode(rsp, result.getVcRes())) {
            return;
        }

        // Sub commands: 0 cinema list, 3 wait for location with command 55; 5 and any other value
        // show the hint only.
        switch (rsp.getISubCmd()) {
            case 0:
                mHandler.sendMessage(mHandler.obtainMessage(
                        0, hint));
                mHandler.sendMessage(mHandler.obtainMessage(
                        4, rsp));
                break;
            case 3:
                startLocationRequest(result, rsp.getVcNerResult(), 55);
                break;
            case 5:
                mHandler.sendMessage(mHandler.obtainMessage(
                        0, hint));
                break;
            default:
                mHandler.sendMessage(mHandler.obtainMessage(
                        0, hint));
        }
    }

    /**
     * Display the loaded movie list from the cloud response, by creating the
     * new view and adding it to the container.
     *
     * @param rsp    The movie info cloud response data
     * @param status The index passed on to the movie list view
     */
    private void showMovieListView(final YiyaMovieRsp rsp, final int status) {
        final ArrayList nowMovieInfo = rsp.getVcNowMovieInfo();
        // Only the now-showing list is checked; an empty coming-soon list still builds the card.
        if (nowMovieInfo != null && !nowMovieInfo.isEmpty()) {
            final View movieView = View.inflate(mYiyaManager.context,
                    R.layout.yiya_movie_list_view, null);

            YiyaTitleTextView titleTxt = (YiyaTitleTextView) movieView
                    .findViewById(R.id.yiya_movielist_title_txt);
            titleTxt.setTitleFromResources(mYiyaManager.getChatManager()
                    .getTypeface(mYiyaManager.context), "8", R.string.yiya_movie_title, R.color.yiya_list_purple_title_dot_line_color, R.drawable.yiya_title_purple_bg);

            YiyaMovieListView yiyaMovieListView = (YiyaMovieListView) movieView
                    .findViewById(R.id.yiya_movie_list_group);
            // These fields are what loadMoviePosters later uses to order the posters, so they must
            // be set together with the view that receives them, before it asks for its posters.
            this.movieListView = yiyaMovieListView;
            this.nowMovieInfos = rsp.getVcNowMovieInfo();
            this.willMovieInfos = rsp.getVcWillMovieInfo();
            // status is passed on unchanged as the index for the list view.
            yiyaMovieListView.setData(rsp, mYiyaManager, this, status);

            // Marks the card with the movie source label.
            TabLayoutUtils.setFromLabel(yiyaMovieListView.findViewById(R.id.yiya_movie_from), 0, R.string.yiya_movie_from_qq);

            YiyaContentScrollView scrollView = mYiyaManager.getContentScrollView();
            YiyaSubListView yiyaSubListView = (YiyaSubListView) yiyaMovieListView
                    .findViewById(R.id.yiya_movielist_list_view);
            // The inner list reports scrolling to the manager's content scroll view.
            yiyaSubListView.setScrollListener(scrollView);

            mYiyaManager.getSpeakContainer().addView(movieView, childIndex);
            playAnimation(movieView, 0);
        } else {
            // A null or empty now-showing list is only logged.
            QRomLog.e("YiyaMovieSceneHandler",
                    "nowMovieInfo is null in showMovieListView");
        }
    }

    /**
     * Display the loaded movie's theatres, by creating the new view and
     * adding it to the container.
     *
     * @param rsp cloud response data
     */
    private void showMovieTheatreView(final YiyaMovieRsp rsp) {
        final ArrayList nowMovieInfo = rsp.getVcNowMovieInfo();
        if (nowMovieInfo != null && !nowMovieInfo.isEmpty()) {
            // Only the first movie of the response is shown; its cinemas fill the theatre list.
            MovieInfo movieInfo = (MovieInfo) nowMovieInfo.get(0);
            ArrayList cinemaInfos = movieInfo.getVcCinemaInfo();
            final View movieTheatreView = View.inflate(mYiyaManager.context,
                    R.layout.yiya_movie_theatre_list_view, null);

            YiyaTitleTextView titleTxt = (YiyaTitleTextView) movieTheatreView
                    .findViewById(R.id.yiya_movie_theatre_list_title_txt);
            Typeface typeface = mYiyaManager.getChatManager().getTypeface(mYiyaManager.context);
            // The title here is the movie name rather than a string resource, so the color and
            // drawable are resolved first and passed to setTitleContent.
            String movieName = movieInfo.stMovieIntro.sMovieName;
            Resources res = mYiyaManager.context.getResources();
            Drawable drawable = res.getDrawable(R.drawable.yiya_title_purple_bg);
            titleTxt.setTitleContent(typeface,
                    "8", movieName, res.getColor(R.color.yiya_list_purple_title_dot_line_color), drawable);

            YiyaMovieTheatreView theatreView = (YiyaMovieTheatreView) movieTheatreView
                    .findViewById(R.id.yiya_movie_theatre_view);
            theatreView.bind(movieInfo, typeface, this, false);

            TabLayoutUtils.setFromLabel(theatreView.findViewById(R.id.yiya_movie_from), 0, R.string.yiya_movie_from_qq);

            YiyaContentScrollView scrollView = mYiyaManager.getContentScrollView();
            final ViewGroup container = mYiyaManager.getSpeakContainer();
            final YiyaSubListView listView = (YiyaSubListView) theatreView
                    .findViewById(R.id.yiya_movietheatre_listview);

            // The card is added to the container before the list gets its scroll listener.
            container.addView(movieTheatreView, childIndex);
            listView.setScrollListener(scrollView);

            // With exactly one cinema the list height becomes WRAP_CONTENT and the divider is
            // removed; no cinema or several keep the layout's values.
            if (cinemaInfos != null && cinemaInfos.size() == 1) {
                ViewGroup.LayoutParams param = listView.getLayoutParams();
                param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                listView.setLayoutParams(param);
                listView.setDivider(null);
            }

            playAnimation(movieTheatreView, 0);
        } else {
            QRomLog.e("YiyaMovieSceneHandler",
                    "nowMovieInfo is null in showMovieListView");
        }
    }

    /**
     * Display cinemas info
     *
     * @param rsp cloud response data
     */
    private void showCinemaListView(final YiyaCinemaRsp rsp) {
        final ArrayList cinemaInfos = rsp.getVcCinemaInfo();
        // A null or empty cinema list is only logged, and no card is added.
        if (cinemaInfos != null && !cinemaInfos.isEmpty()) {
            final View cinemaListView = View.inflate(mYiyaManager.context,
                    R.layout.yiya_cinema_list_view, null);

            YiyaTitleTextView titleTxt = (YiyaTitleTextView) cinemaListView
                    .findViewById(R.id.yiya_cinema_title_txt);
            titleTxt.setTitleFromResources(mYiyaManager.getChatManager()
                    .getTypeface(mYiyaManager.context), "8", R.string.yiya_cinema_title, R.color.yiya_list_purple_title_dot_line_color, R.drawable.yiya_title_purple_bg);

            YiyaCinemaListView yiyaCinemaListView = (YiyaCinemaListView) cinemaListView
                    .findViewById(R.id.yiya_cinema_list_group);
            // This handler becomes the click listener for the items in the list.
            yiyaCinemaListView.setData(rsp, mYiyaManager, this);

            TabLayoutUtils.setFromLabel(yiyaCinemaListView.findViewById(R.id.yiya_cinema_from), 0, R.string.yiya_movie_from_qq);

            YiyaContentScrollView scrollView = mYiyaManager.getContentScrollView();
            YiyaSubListView yiyaSubListView = (YiyaSubListView) yiyaCinemaListView
                    .findViewById(R.id.yiya_cinemalist_list_view);
            yiyaSubListView.setScrollListener(scrollView);

            mYiyaManager.getSpeakContainer().addView(cinemaListView, childIndex);
            playAnimation(cinemaListView, 0);
        } else {
            QRomLog.e("YiyaMovieSceneHandler",
                    "cinemaInfos is null in showCinemaListView");
        }
    }

    @Override
    public void onClick(final View v) {
        CinemaInfo cinemaInfo;
        // ret stays true except in the address cases, where a failed launch sets it to false.
        boolean ret = true;

        // Each case casts the clicked view's tag, so each view id must carry the matching tag:
        // MovieInfo, CinemaInfo or a phone String.
        switch (v.getId()) {
            case R.id.yiya_movie_introduction:
                // show intro fragment
                final YiyaMovieIntroDetailFragment fragment = new YiyaMovieIntroDetailFragment();
                fragment.setManager(mYiyaManager);

                MovieInfo movieInfo = (MovieInfo) v.getTag();
                // The tag text from resources is passed to the intro fragment along with the movie
                // name and introduction.
                String typefaceTag = mYiyaManager.context.getResources().getString(
                        R.string.yiya_movie_tag_movieintro);
                fragment.setData(movieInfo.stMovieIntro.sMovieName,
                        movieInfo.stMovieIntro.sIntro, typefaceTag);
                mYiyaManager.openFragment(fragment, true);
                break;

            case R.id.yiya_movie_theatre_address:
            case R.id.yiya_cinema_detail_address:
                // open the cinema location in the configured map app
                cinemaInfo = (CinemaInfo) v.getTag();
                String name = cinemaInfo.getSName();
                String addr = cinemaInfo.getSAddr();
                // GeoPoint takes microdegrees; for example, latitude 39.9 becomes 39900000, and
                // the cast drops any fraction.
                GeoPoint point = new GeoPoint(
                        (int) (cinemaInfo.getFLatitude() * 1e6),
                        (int) (cinemaInfo.getFLongitude() * 1e6));

                // The configured map app id selects the launcher; any id other than 1, 2 or 3,
                // including 0, counts as a failed launch.
                switch (LauncherApp.getInstance().getYiyaConfigManager().getMapAppId()) {
                    case 1:
                        ret = MapAppLauncher.openPoint(mYiyaManager.context, point, name, addr);
                        break;
                    case 2:
                        ret = MapAppLauncher.openPointExt(mYiyaManager.context, point, name, addr);
                        break;
                    case 3:
                        ret = MapAppLauncher.openPointByName(mYiyaManager.context, point, name);
                        break;
                    default:
                        ret = false;
                        break;
                }

                if (!ret) {//fail to launch, select again
                    // Storing id 0 sends later clicks down this fallback path until a new id is
                    // stored.
                    LauncherApp.getInstance().getYiyaConfigManager().setMapAppId(0);
                    // let the user pick a map app, or fall back to the built-in map
                    if (!MapAppLauncher.isMapAppInstalled(mYiyaManager.context)) {
                        // With no map app installed, the built-in map fragment opens at zoom 17
                        // with one marker on the cinema.
                        YiyaSosoMapFragment frag = new YiyaSosoMapFragment();
                        frag.initView(mYiyaManager.context, mYiyaManager.getLbsManager());
                        frag.setZoom2(17);
                        frag.addMarker(new GeoPoint[]{point});
                        frag.animateToPoint(point);
                        mYiyaManager.openFragment(frag);
                    } else {
                        // The dialog is kept so that a back press can dismiss it.
                        dialog = MapAppLauncher.openPointDialog(mYiyaManager.context, point, name, addr, mYiyaManager.getStatisticsManager());
                    }
                }

                break;

            case R.id.yiya_movie_theatre_phone:
            case R.id.yiya_cinema_detail_phone:
                // dial the cinema's phone number
                String phone = (String) v.getTag();
                if (phone != null && phone.length() != 0) {
                    // Only text before the first space is used, and of that only the first two
                    // hyphen parts are joined; for example, "010-12345678 ext" dials
                    // "01012345678".
                    final String[] parts = phone.split(" ")[0].split("-");
                    if (parts.length > 0) {
                        StringBuilder sb = new StringBuilder(parts[0]);
                        if (parts.length > 1) {
                            sb.append(parts[1]);
                        }
                        QRomLog.d("YiyaMovieSceneHandler", "phone num = " + sb.toString());

                        callUp(sb.toString());
                    }
                }
                break;

            case R.id.yiya_movie_show_time:
                // show the movie theatre fragment
                final YiyaMovieTheatreFragment theatreFragment = new YiyaMovieTheatreFragment();
                theatreFragment.setMovie((MovieInfo) v.getTag(),
                        mYiyaManager.getChatManager().getTypeface(v.getContext()), this);
                mYiyaManager.openFragment(theatreFragment, true);
                //report
                mYiyaManager.getStatisticsManager().report(51);
                break;

            case R.id.yiya_cinema_show_time:
                // show the cinema movie list fragment
                final YiyaCinemaTheatreFragment cinemaFragment = new YiyaCinemaTheatreFragment();

                // The cinema fragment only needs the CinemaInfo from the tag.
                cinemaFragment.setCinemaInfo((CinemaInfo) v.getTag());
                mYiyaManager.openFragment(cinemaFragment, true);
                //report
                mYiyaManager.getStatisticsManager().report(51);
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onLocationEnd(boolean locationEnabled, byte[] btLocationInfo) {
        // The request combines the location bytes with the parked payload, command number and
        // current session id.
        UniPacket request = PosterPreloader.buildRequest(btLocationInfo, pendingBytes, pendingType, mYiyaManager.getSessionId());
        // The request is sent with the code 2.
        mYiyaManager.sendRequest(2, request);

        // Only the payload is cleared after sending; pendingType stays until the next location
        // request sets it.
        pendingBytes = null;

        // The callback returns true after every call.
        return true;
    }
}
