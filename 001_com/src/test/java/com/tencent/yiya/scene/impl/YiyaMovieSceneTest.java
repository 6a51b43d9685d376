/*
 * Reuses the server and launcher helpers of YiyaMapScenes for movie answers. movieAnswer wraps any
 * Jce body in a yiya answer, and movie builds a film with fixed detail fields and optional
 * cinemas. png makes small one-colour images for the server to send as posters. Each test
 * registers voice and movie handlers and asks one sentence. It then walks the list, detail and
 * page fragments, checking both what was requested from the server and what was drawn.
 */
package com.tencent.yiya.scene.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import TIRI.CinemaInfo;
import TIRI.ImageDataInfo;
import TIRI.MovieInfo;
import TIRI.MovieIntro;
import TIRI.MovieScheInfo;
import TIRI.YiyaCinemaRsp;
import TIRI.YiyaMovieGetImageRsp;
import TIRI.YiyaMovieRsp;
import TIRI.VideoData;
import TIRI.VideoRsp;
import TIRI.YiyaRsp;
import TIRI.YiyaVideoAndMovieRsp;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.JceStruct;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qqlauncher.R;
import com.tencent.yiya.data.PosterPreloader;
import com.tencent.yiya.view.YiyaCinemaTheatreFragment;
import com.tencent.yiya.view.YiyaMovieDetailView;
import com.tencent.yiya.view.YiyaMovieTheatreFragment;
import com.tencent.yiya.view.YiyaVidoMovieComposeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Movie scene: the answer to "which films are on" lists its films (now showing, coming soon),
 * asks the server for their posters, a tap on a film opens its detail and its show-time button the
 * cinemas that show it; cinemas nearby are asked for with the phone's position.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class YiyaMovieSceneTest extends YiyaMapScenes {
    /**
     * resultType 23 and a fixed printed text, also used as the read text; body is serialized into
     * vcRes whatever its Jce type.
     */
    private static YiyaRsp movieAnswer(int opCmd, JceStruct body) {
        YiyaRsp rsp = new YiyaRsp();
        rsp.resultType = 23;
        rsp.iOpCMD = opCmd;
        rsp.sPrintStr = "为你找到以下电影";
        rsp.sReadStr = rsp.sPrintStr;
        rsp.vcRes = PosterPreloader.toBytes(body);
        return rsp;
    }

    /**
     * Every film gets the same director, actors, score, intro and schedule, so only name and
     * poster differ; with no cinemas given, the cinema list is empty rather than null.
     */
    private static MovieInfo movie(String name, String poster, CinemaInfo... cinemas) {
        MovieIntro intro = new MovieIntro();
        intro.sMovieName = name;
        intro.sPosterUrl = poster;
        intro.sDirector = "导演甲";
        intro.sActor = "演员乙";
        intro.fScore = 8.5f;
        intro.sShowTime = "2027-02-01";
        intro.sIntro = "一部电影。";
        intro.stScheInfo = new MovieScheInfo("19:30");
        MovieInfo info = new MovieInfo();
        info.stMovieIntro = intro;
        info.vcCinemaInfo = new ArrayList<CinemaInfo>(Arrays.asList(cinemas));
        return info;
    }

    /**
     * A 6 by 8 image filled with one colour and compressed to PNG; its byte length is what the
     * drawing checks look for.
     */
    private static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(6, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void aSpokenMovieRequestListsTheFilmsAndATapShowsTheirCinemas() throws Exception {
        CinemaInfo cinema = new CinemaInfo();
        cinema.sName = "星光影城";
        cinema.sAddr = "长安街1号";
        cinema.sTelephone = "010-12345678";
        cinema.sCommPrice = "45";
        // Two films now showing, both at the one cinema, and one coming soon with no cinema.
        YiyaMovieRsp movies = new YiyaMovieRsp();
        movies.vcNowMovieInfo = new ArrayList<MovieInfo>();
        movies.vcNowMovieInfo.add(movie("流浪地球", "http://posters/1.png", cinema));
        movies.vcNowMovieInfo.add(movie("满江红", "http://posters/2.png", cinema));
        movies.vcWillMovieInfo = new ArrayList<MovieInfo>();
        movies.vcWillMovieInfo.add(movie("封神", "http://posters/3.png"));

        // the server holds the posters and answers a poster request with those it has
        final Map<String, byte[]> posters = new HashMap<String, byte[]>();
        // Only the first two posters exist, so the coming film's poster is never served.
        posters.put("http://posters/1.png", png(0xffcc3333));
        posters.put("http://posters/2.png", png(0xff3333cc));
        server.handle("yiya", "voice", (UniPacket req, UniPacket ans) -> {
            // Only the exact sentence is answered; any other text gets a reply with no stRsp.
            if ("最近有什么电影".equals(req.get("sText"))) {
                ans.put("stRsp", movieAnswer(54, movies));
            }
        });
        server.handle("yiya", "movie", (UniPacket req, UniPacket ans) -> {
            YiyaMovieGetImageRsp images = new YiyaMovieGetImageRsp();
            // iFlag is echoed unchanged from the request.
            images.iFlag = (Integer) req.get("iFlag");
            images.mapImageDataInfo = new HashMap<String, ImageDataInfo>();
            // The request lists poster urls joined by newlines; unknown urls are left out of the
            // map, so a reply can hold fewer images than were asked for.
            for (String url : ((String) req.get("sPosterUrls")).split("\n")) {
                if (posters.containsKey(url)) {
                    ImageDataInfo image = new ImageDataInfo();
                    image.vcImageData = posters.get(url);
                    images.mapImageDataInfo.put(url, image);
                }
            }
            // Poster replies come back under op 69.
            ans.put("stRsp", movieAnswer(69, images));
        });

        Launcher launcher = startAndAsk("最近有什么电影");
        View panel = top(launcher).getView();
        ListView list = (ListView) panel.findViewById(R.id.yiya_movielist_list_view);
        assertNotNull("the films are listed", list);
        // Only the now-showing films are listed at first, giving two rows.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("流浪地球", ((MovieInfo) list.getAdapter().getItem(0)).stMovieIntro.sMovieName);
        assertEquals("满江红", ((MovieInfo) list.getAdapter().getItem(1)).stMovieIntro.sMovieName);
        UniPacket posterRequest = server.requests("yiya", "movie").get(0);
        // Exactly the two shown films' urls, in list order and joined by one newline; the coming
        // film's poster is not asked for.
        assertEquals("http://posters/1.png\nhttp://posters/2.png", posterRequest.get("sPosterUrls"));

        // the film's row draws the poster the server sent (the host's canvas records what is drawn)
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        // getChildAt returns a row only once the list is laid out; null here means no rows were
        // made.
        assertNotNull("the list shows its rows", row);
        View item = row.findViewById(R.id.yiya_movie_list_item_content);
        // A bitmap the size of the row's content receives the drawing.
        Bitmap shown = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
        item.draw(new Canvas(shown));
        String drawn = shadowOf(shown).getDescription();
        // The description names each drawn bitmap by the byte count it was decoded from, so it
        // matches only if the first png was drawn.
        assertTrue(drawn, drawn.contains("Bitmap for " + posters.get("http://posters/1.png").length + " bytes"));

        // a tap on the film opens its detail under it
        row.findViewById(R.id.yiya_movie_list_item_content).performClick();
        settle(5);
        // The detail view is searched for inside the tapped row, so it must open under that row.
        assertNotNull("the film's detail is shown", find(row, YiyaMovieDetailView.class));

        // its show-time button lists the cinemas that show it
        row.findViewById(R.id.yiya_movie_show_time).performClick();
        settle(10);
        Fragment page = top(launcher);
        // The show-time button must put the theatre page on top of the fragment stack.
        assertTrue(page instanceof YiyaMovieTheatreFragment);
        ListView cinemas = (ListView) page.getView().findViewById(R.id.yiya_movietheatre_listview);
        // One cinema, the one attached to the tapped film.
        assertEquals(1, cinemas.getAdapter().getCount());
        assertEquals("星光影城", ((CinemaInfo) cinemas.getAdapter().getItem(0)).sName);

        // the coming-soon tab lists the films to come
        launcher.onBackPressed();
        settle(10);
        panel.findViewById(R.id.yiya_movielist_will_tab).performClick();
        // The tab switches the same list to the coming-soon films, giving one row.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("封神", ((MovieInfo) list.getAdapter().getItem(0)).stMovieIntro.sMovieName);
    }

    /**
     * "Cinemas nearby": the answer asks for the phone's position, which goes back with the answer's
     * words; the cinemas the server then finds are listed, a tap on a phone number calls it, and
     * the show-time button lists the films the cinema shows.
     */
    @Test
    public void nearbyCinemasWaitForThePositionAndListTheirFilms() throws Exception {
        CinemaInfo cinema = new CinemaInfo();
        cinema.sName = "星光影城";
        cinema.sAddr = "长安街1号";
        // The number carries an extension after 转, which the dialled number must not contain.
        cinema.sTelephone = "010-12345678 转 8";
        cinema.vcMovieIntro = new ArrayList<MovieIntro>();
        cinema.vcMovieIntro.add(movie("流浪地球", "").stMovieIntro);
        // The first answer has sub command 3 and words the app must send back; the second answer
        // is the cinema list.
        final YiyaCinemaRsp askPosition = new YiyaCinemaRsp();
        askPosition.iSubCmd = 3;
        askPosition.vcNerResult = "cinemas-nearby".getBytes("UTF-8");
        final YiyaCinemaRsp cinemas = new YiyaCinemaRsp();
        cinemas.vcCinemaInfo = new ArrayList<CinemaInfo>(Arrays.asList(cinema));
        // Both replies use op 55, and the movie request must carry 55 as well.
        server.handle("yiya", "voice", (UniPacket req, UniPacket ans) -> ans.put("stRsp", movieAnswer(55, askPosition)));
        server.handle("yiya", "movie", (UniPacket req, UniPacket ans) -> ans.put("stRsp", movieAnswer(55, cinemas)));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // Micro-degrees to degrees, as in YiyaMapLocationTest: 39908716 / 1E6 = 39.908716.
        here.setLatitude(TIANANMEN_LAT / 1E6);
        here.setLongitude(TIANANMEN_LNG / 1E6);
        here.setTime(System.currentTimeMillis());
        Shadows.shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        Launcher launcher = startAndAsk("附近的影院");
        // Extra settling for the position request's round trip after the first answer.
        settle(20);
        List<UniPacket> asked = server.requests("yiya", "movie");
        assertEquals(1, asked.size());
        // The words from the first answer come back byte for byte.
        assertEquals("cinemas-nearby", new String((byte[]) asked.get(0).get("vcNerResult"), "UTF-8"));
        assertEquals(Integer.valueOf(55), asked.get(0).get("iOpCMD"));
        assertNotNull("the position is sent", asked.get(0).get("vcLocation"));

        ListView list = (ListView) top(launcher).getView().findViewById(R.id.yiya_cinemalist_list_view);
        assertNotNull("the cinemas are listed", list);
        assertEquals(1, list.getAdapter().getCount());
        // The first laid-out row of the cinema list.
        View row = list.getChildAt(0);
        assertEquals("星光影城", ((TextView) row.findViewById(R.id.yiya_movie_theatre_name)).getText().toString());

        // the number is dialled without its extension
        row.findViewById(R.id.yiya_cinema_detail_phone).performClick();
        // The call intent is read from the application, where the phone click started it.
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // 010-12345678 转 8 becomes tel:01012345678: the dash is removed and the extension after
        // the space is dropped.
        assertEquals("tel:01012345678", call.getDataString());

        row.findViewById(R.id.yiya_cinema_show_time).performClick();
        settle(10);
        Fragment page = top(launcher);
        // The cinema's show-time button opens its page, which lists the cinema's vcMovieIntro
        // films.
        assertTrue(page instanceof YiyaCinemaTheatreFragment);
        ListView films = (ListView) page.getView().findViewById(R.id.yiya_cinematheatre_listview);
        assertEquals(1, films.getAdapter().getCount());
        assertEquals("流浪地球", ((MovieIntro) films.getAdapter().getItem(0)).sMovieName);
    }

    /** Films and videos at once: the compose card's film tab draws the posters, its video tab the videos. */
    @Test
    public void filmsAndVideosShareOneCardWithTabs() throws Exception {
        // One answer that carries both a movie reply with one film and a video reply with one
        // trailer.
        final YiyaVideoAndMovieRsp both = new YiyaVideoAndMovieRsp();
        both.stYiyaMovieRsp = new YiyaMovieRsp();
        both.stYiyaMovieRsp.vcNowMovieInfo = new ArrayList<MovieInfo>(Arrays.asList(movie("满江红", "http://posters/2.png")));
        both.stVideoRsp = new VideoRsp();
        both.stVideoRsp.vcVideoData = new ArrayList<VideoData>(Arrays.asList(new VideoData("满江红 预告片", 2, "预告。",
                "腾讯视频", new ArrayList<String>(), new ArrayList<String>(), new ArrayList<String>())));
        final byte[] poster = png(0xff3333cc);
        // The combined card is answered under op 71.
        server.handle("yiya", "voice", (UniPacket req, UniPacket ans) -> ans.put("stRsp", movieAnswer(71, both)));
        server.handle("yiya", "movie", (UniPacket req, UniPacket ans) -> {
            YiyaMovieGetImageRsp images = new YiyaMovieGetImageRsp();
            images.iFlag = (Integer) req.get("iFlag");
            images.mapImageDataInfo = new HashMap<String, ImageDataInfo>();
            ImageDataInfo image = new ImageDataInfo();
            image.vcImageData = poster;
            // The image is keyed by the whole sPosterUrls value, which equals the url only while a
            // single poster is requested.
            images.mapImageDataInfo.put((String) req.get("sPosterUrls"), image);
            ans.put("stRsp", movieAnswer(69, images));
        });

        Launcher launcher = startAndAsk("满江红");
        View card = find(top(launcher).getView(), YiyaVidoMovieComposeView.class);
        assertNotNull("the card is shown", card);
        ListView list = (ListView) card.findViewById(R.id.yiya_compose_list_view);
        // The film tab is tapped first and then settled, so the poster request returns before the
        // row is drawn.
        card.findViewById(R.id.yiya_compose_movie_tab).performClick();
        settle(20);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("满江红", ((MovieInfo) list.getAdapter().getItem(0)).stMovieIntro.sMovieName);
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        View item = row.findViewById(R.id.yiya_movie_list_item_content);
        Bitmap shown = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
        item.draw(new Canvas(shown));
        String drawn = shadowOf(shown).getDescription();
        // The byte count of the served poster must appear in the drawing record.
        assertTrue(drawn, drawn.contains("Bitmap for " + poster.length + " bytes"));
        item.performClick();
        settle(5);
        assertNotNull("the film's detail is shown", find(row, YiyaMovieDetailView.class));

        // The video tab reuses the same list, which now holds VideoData items.
        card.findViewById(R.id.yiya_compose_video_tab).performClick();
        assertEquals("满江红 预告片", ((VideoData) list.getAdapter().getItem(0)).sVideoName);
    }
}
