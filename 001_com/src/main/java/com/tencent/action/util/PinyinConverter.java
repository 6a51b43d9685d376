package com.tencent.action.util;

import android.icu.text.Transliterator;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 汉字转拼音：每个汉字一个token（拼音为大写、不带声调），连续的ASCII字符合为一个token，空格只作分隔
 */
public final class PinyinConverter {

    public static final int LATIN = 1;
    public static final int PINYIN = 2;
    public static final int UNKNOWN = 3;

    private static PinyinConverter instance;

    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-Ascii; Any-Upper");

    private PinyinConverter() {
    }

    public static synchronized PinyinConverter getInstance() {
        if (instance == null) {
            instance = new PinyinConverter();
        }
        return instance;
    }

    public List<PinyinToken> convert(String text) {
        List<PinyinToken> tokens = new ArrayList<PinyinToken>();
        if (TextUtils.isEmpty(text)) {
            return tokens;
        }
        StringBuilder latin = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c != ' ' && c < 0x80) {
                latin.append(c);
                continue;
            }
            addLatin(tokens, latin);
            if (c == ' ') {
                continue;
            }
            String s = String.valueOf(c);
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                tokens.add(new PinyinToken(PINYIN, s, transliterator.transliterate(s).trim()));
            } else {
                tokens.add(new PinyinToken(UNKNOWN, s, s));
            }
        }
        addLatin(tokens, latin);
        return tokens;
    }

    private static void addLatin(List<PinyinToken> tokens, StringBuilder latin) {
        if (latin.length() > 0) {
            String s = latin.toString();
            tokens.add(new PinyinToken(LATIN, s, s));
            latin.setLength(0);
        }
    }
}
