/*
 * Converts an EggInfo's trigger settings into flat values and back. Each get method first checks
 * that the trigger type is the one it reads (time, theme or weather). It then checks that the
 * matching trigger object and its execute info are non-null, returning an empty string or 0
 * otherwise. The spec getters join list values with | into one string, and the parse methods split
 * such strings back into lists of TimeSection, theme ids or weather ids. info and its trigger
 * event are never null-checked, so callers must supply both.
 */
package com.tencent.qlauncher.easteregg.data;

import OPT.EffectType;
import OPT.EggInfo;
import OPT.TimeSection;

import com.tencent.tms.qube.util.FileUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and keeps no state.
 */
public final class TriggerUtils {
    public static String getTimeSpec(EggInfo info) {
        // 静态方法
        String timeSpec = "";
        // Only a time trigger yields a spec; any other trigger type returns an empty string.
        if (info.getStTriggerEvent().getITriggerType() != EffectType.ETT_TIME.value()) {
            return timeSpec;
        }

        if (info.getStTriggerEvent().getStTime() == null) {
            return timeSpec;
        }

        // The execute info must exist even though only the section list is read below.
        if (info.getStTriggerEvent().getStTime().getStExecuteInfo() == null) {
            return timeSpec;
        }
        ArrayList arr = info.getStTriggerEvent().getStTime().getVTimeSection();
        timeSpec = new String();
        // Each section adds start|end, and sections are joined by |. Sections (100,200) and
        // (300,400) give 100|200|300|400, and an empty section list gives an empty string.
        for (int k = 0; k < arr.size(); k++) {
            timeSpec += ((TimeSection) arr.get(k)).uiTimeStart + "|"
                    + ((TimeSection) arr.get(k)).uiTimeEnd;
            if (k != arr.size() - 1) {
                timeSpec += "|";
            }
        }
        return timeSpec;
    }

    /**
     * Returns the time trigger's duration, or 0 when the trigger is not time-based or a level is
     * missing. A real 0 cannot be told apart from a missing one; the execute-times and probability
     * getters behave the same way.
     */
    public static int getTimeDuration(EggInfo info) {
        int duration = 0;
        if (info.getStTriggerEvent().getITriggerType() != EffectType.ETT_TIME.value()) {
            return duration;
        }

        if (info.getStTriggerEvent().getStTime() == null) {
            return duration;
        }

        if (info.getStTriggerEvent().getStTime().getStExecuteInfo() == null) {
            return duration;
        }
        duration = info.getStTriggerEvent().getStTime().getStExecuteInfo().getIDuration();
        return duration;
    }

    /**
     * The same three guards as getTimeDuration, reading the execute-times field instead.
     */
    public static int getTimeExecuteTimes(EggInfo info) {
        int excuteTimes = 0;
        if (info.getStTriggerEvent().getITriggerType() != EffectType.ETT_TIME.value()) {
            return excuteTimes;
        }

        if (info.getStTriggerEvent().getStTime() == null) {
            return excuteTimes;
        }

        if (info.getStTriggerEvent().getStTime().getStExecuteInfo() == null) {
            return excuteTimes;
        }
        excuteTimes = info.getStTriggerEvent().getStTime().getStExecuteInfo().getIExecuteTimes();
        return excuteTimes;
    }

    /**
     * The same three guards as getTimeDuration, reading the probability field instead.
     */
    public static int getTimeProbability(EggInfo info) {
        int probability = 0;
        if (info.getStTriggerEvent().getITriggerType() != EffectType.ETT_TIME.value()) {
            return probability;
        }

        if (info.getStTriggerEvent().getStTime() == null) {
            return probability;
        }

        if (info.getStTriggerEvent().getStTime().getStExecuteInfo() == null) {
            return probability;
        }
        probability = info.getStTriggerEvent().getStTime().getStExecuteInfo().getIProbability();
        return probability;
    }

    public static String getThemeSpec(EggInfo info) {
        String themeSpec = "";
        if (info.getStTriggerEvent().getITriggerType() != EffectType.ETT_THEME.value()) {
            return themeSpec;
        }

        if (info.getStTriggerEvent().getStTheme() == null) {
            return themeSpec;
        }

        if (info.getStTriggerEvent().getStTheme().getStExecuteInfo() == null) {
            return themeSpec;
        }
        ArrayList arr = info.getStTriggerEvent().getStTheme().getVThemeId();
        themeSpec = new String();
        // Theme ids are joined with | through their string form, so ids 3 and 5 give 3|5. An empty
        // id list gives an empty string.
        for (int k = 0; k < arr.size(); k++) {
            themeSpec += arr.get(k);
            if (k != arr.size() - 1) {
                themeSpec += "|";
            }
        }
        return themeSpec;
    }

    /**
     * The theme duration, execute-times and probability getters follow the time getters but read
     * the theme trigger's execute info.
     */
    public static int getThemeDuration(EggInfo info) {
        int duration = 0;
        if (info.getStTriggerEvent().getITriggerType() != EffectType.ETT_THEME.value()) {
            return duration;
        }

        if (info.getStTriggerEvent().getStTheme() == null) {
            return duration;
        }

        if (info.getStTriggerEvent().getStTheme().getStExecuteInfo() == null) {
            return duration;
        }
        duration = info.getStTriggerEvent().getStTheme().getStExecuteInfo().getIDuration();
        return duration;
    }

    public static int getThemeExecuteTimes(EggInfo info) {
        int excuteTimes = 0;
        if (info.getStTriggerEvent().getITriggerType() != EffectType.ETT_THEME.value()) {
            return excuteTimes;
        }

        if (info.getStTriggerEvent().getStTheme() == null) {
            return excuteTimes;
        }

        if (info.getStTriggerEvent().getStTheme().getStExecuteInfo() == null) {
            return excuteTimes;
        }
        excuteTimes = info.getStTriggerEvent().getStTheme().getStExecuteInfo().getIExecuteTimes();
        return excuteTimes;
    }

    public static int getThemeProbability(EggInfo info) {
        int probability = 0;
        if (info.getStTriggerEvent().getITriggerType() != EffectType.ETT_THEME.value()) {
            return probability;
        }

        if (info.getStTriggerEvent().getStTheme() == null) {
            return probability;
        }

        if (info.getStTriggerEvent().getStTheme().getStExecuteInfo() == null) {
            return probability;
        }
        probability = info.getStTriggerEvent().getStTheme().getStExecuteInfo().getIProbability();
        return probability;
    }

    public static String getWeatherSpec(EggInfo info) {
        String spec = "";
        if (info.getStTriggerEvent().getITriggerType() != EffectType.ETT_WEATHER.value()) {
            return spec;
        }

        if (info.getStTriggerEvent().getStWeather() == null) {
            return spec;
        }

        if (info.getStTriggerEvent().getStWeather().getStExecuteInfo() == null) {
            return spec;
        }
        ArrayList arr = info.getStTriggerEvent().getStWeather().getVWeather();
        spec = new String();
        for (int k = 0; k < arr.size(); k++) {
            // Weather values are joined with | in list order, like theme ids. parseWeatherIds
            // splits the result back.
            spec += arr.get(k);
            if (k != arr.size() - 1) {
                spec += "|";
            }
        }
        return spec;
    }

    /**
     * The weather duration, execute-times and probability getters follow the same guards, reading
     * the weather trigger's execute info.
     */
    public static int getWeatherDuration(EggInfo info) {
        int duration = 0;
        if (info.getStTriggerEvent().getITriggerType() != EffectType.ETT_WEATHER.value()) {
            return duration;
        }

        if (info.getStTriggerEvent().getStWeather() == null) {
            return duration;
        }

        if (info.getStTriggerEvent().getStWeather().getStExecuteInfo() == null) {
            return duration;
        }
        duration = info.getStTriggerEvent().getStWeather().getStExecuteInfo().getIDuration();
        return duration;
    }

    public static int getWeatherExecuteTimes(EggInfo info) {
        int excuteTimes = 0;
        if (info.getStTriggerEvent().getITriggerType() != EffectType.ETT_WEATHER.value()) {
            return excuteTimes;
        }

        if (info.getStTriggerEvent().getStWeather() == null) {
            return excuteTimes;
        }

        if (info.getStTriggerEvent().getStWeather().getStExecuteInfo() == null) {
            return excuteTimes;
        }
        excuteTimes = info.getStTriggerEvent().getStWeather().getStExecuteInfo()
                .getIExecuteTimes();
        return excuteTimes;
    }

    public static int getWeatherProbability(EggInfo info) {
        int probability = 0;
        if (info.getStTriggerEvent().getITriggerType() != EffectType.ETT_WEATHER.value()) {
            return probability;
        }

        if (info.getStTriggerEvent().getStWeather() == null) {
            return probability;
        }

        if (info.getStTriggerEvent().getStWeather().getStExecuteInfo() == null) {
            return probability;
        }
        probability = info.getStTriggerEvent().getStWeather().getStExecuteInfo().getIProbability();
        return probability;
    }

    /**
     * Reverses getTimeSpec by reading values in start,end pairs, so 100|200|300|400 gives two
     * sections. An odd value count or an empty spec yields an empty list. A non-numeric value
     * makes Long.valueOf throw NumberFormatException.
     */
    public static List parseTimeSections(String timeSpec) {
        List timeSections = new ArrayList(0);
        // trim removes whitespace only at the ends. A space next to an inner | stays and makes the
        // number parse throw.
        if (!FileUtils2.isEmpty(timeSpec)) {
            // 解析时间段
            timeSpec = timeSpec.trim();
            String[] values = timeSpec.split("\\|");
            if (values.length % 2 == 0) {
                for (int i = 0; i < values.length; i++) {
                    TimeSection timeSection = new TimeSection();
                    timeSection.uiTimeStart = Long.valueOf(values[i]);
                    // ++i moves to the end value, so together with the loop's i++ each pass
                    // consumes two entries; the even-count check keeps this index in range.
                    timeSection.uiTimeEnd = Long.valueOf(values[++i]);
                    timeSections.add(timeSection);
                }
            }
        }
        return timeSections;
    }

    /**
     * Each |-separated value becomes an Integer, so 3|5 gives [3, 5]. split drops trailing empty
     * parts, so 3|5| gives the same, while 3||5 throws on the empty middle value.
     */
    public static List parseThemeIds(String themeSpec) {
        List themeIds = new ArrayList(0);
        if (!FileUtils2.isEmpty(themeSpec)) {
            // 解析主题ID
            themeSpec = themeSpec.trim();
            String[] themeIdStrings = themeSpec.split("\\|");
            for (int i = 0; i < themeIdStrings.length; i++) {
                themeIds.add(Integer.valueOf(themeIdStrings[i]));
            }
        }
        return themeIds;
    }

    /**
     * Parsed the same way as theme ids. Each value must be an integer, or Integer.valueOf throws
     * NumberFormatException.
     */
    public static List parseWeatherIds(String weatherSpec) {
        List weatherIds = new ArrayList(0);
        if (!FileUtils2.isEmpty(weatherSpec)) {
            // 解析天气ID
            weatherSpec = weatherSpec.trim();
            String[] weatherIdStrings = weatherSpec.split("\\|");
            for (int i = 0; i < weatherIdStrings.length; i++) {
                weatherIds.add(Integer.valueOf(weatherIdStrings[i]));
            }
        }
        return weatherIds;
    }
}
