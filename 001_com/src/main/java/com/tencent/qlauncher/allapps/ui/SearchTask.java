/*
 * Background search over the content view's app sections. filterApps turns the typed query into a
 * regular expression, matches it against each app title and groups the hits into sections.
 * showResults then swaps the adapter's data. A blank or whitespace-only query yields null, which
 * showResults treats as no search: it restores the full appList and shows the letter filter. A
 * non-blank query with no hits yields an empty list, so the list is empty and the filter stays
 * hidden.
 */
package com.tencent.qlauncher.allapps.ui;

import android.text.TextUtils;
import android.view.View;

import com.tencent.qlauncher.allapps.data.AppSection;
import com.tencent.qlauncher.allapps.index.PinyinUtil;
import com.tencent.qlauncher.allapps.index.SectionEntry;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;
import com.tencent.tms.remote.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

final class SearchTask extends AsyncTaskCompat {
    final AllAppContentView contentView;
    
    SearchTask(AllAppContentView contentView) {
        this.contentView = contentView;
    }

    @Override
    protected final Object doInBackground(Object[] arrobject) {
        return filterApps((String[])arrobject);
    }

    @Override
    protected final void onPostExecute(Object object) {
        showResults((ArrayList)object);
    }

    private ArrayList filterApps(String ... queries) {
        String query = queries[0];
        ArrayList result = null;
        if (!TextUtils.isEmpty(StringUtils.trimSpaces(query))) {
            boolean containsChinese = PinyinUtil.containsChinese(query);
            String regularExpression;
            if (containsChinese) {
                // A query containing Chinese is matched as a literal substring of the full title;
                // quoting stops regex characters in the query from acting as operators.
                regularExpression = ".*" + Pattern.quote(query) + ".*";
            } else {
                // match each typed character against the initials of the pinyin title
                char[] chars = query.toCharArray();
                StringBuffer patternBuffer = new StringBuffer();
                // For the query "wx" the pattern is ".*w.*x.*", which matches any initials string
                // containing w and later x. A single character "w" gives "w.*", and since
                // matches() tests the whole string, the initials must start with w.
                if (chars.length > 1) {
                    patternBuffer.append(".*");
                }
                for (char c : chars) {
                    if (PinyinUtil.needsEscape(c)) {
                        patternBuffer.append("\\" + c + ".*");
                    } else {
                        patternBuffer.append(Character.toLowerCase(c) + ".*");
                    }
                }
                regularExpression = patternBuffer.toString();
            }
            ArrayList<SectionEntry> arrayList = new ArrayList<SectionEntry>();
            for (AppSection section : (ArrayList<AppSection>) this.contentView.filterSections(this.contentView.appDataManager.getSections())) {
                // Entries in the "*" section are never searched, so they never appear in results.
                if ("*".equals(section.indexTitle)) continue;
                for (SectionEntry sectionEntry : (List<SectionEntry>) section.entries) {
                    String pinyin = sectionEntry.app.title.toString().trim().replace("\u00a0", "");
                    if (!containsChinese) {
                        StringBuffer stringBuffer = new StringBuffer();
                        // The first character of each part from the pinyin list forms an initials
                        // string, lowercased to compare with the lowercased query characters.
                        for (String part : (ArrayList<String>) PinyinUtil.toPinyinList(pinyin)) {
                            stringBuffer.append(part.charAt(0));
                        }
                        pinyin = stringBuffer.toString().toLowerCase(Locale.getDefault());
                    }
                    if (pinyin.matches(regularExpression)) {
                        arrayList.add(sectionEntry);
                    }
                }
            }
            result = arrayList.size() > 0 ? this.contentView.appDataManager.groupBySection(arrayList) : new ArrayList<SectionEntry>();
        }
        return result;
    }

    private void showResults(ArrayList arrayList) {
        super.onPostExecute(arrayList);
        if (arrayList != null) {
            this.contentView.letterFilter.setVisibility(View.INVISIBLE);
            this.contentView.adapter.setSections(arrayList);
            this.contentView.adapter.notifyDataSetChanged();
            return;
        }
        this.contentView.letterFilter.setVisibility(View.VISIBLE);
        this.contentView.adapter.setSections(this.contentView.appList);
        this.contentView.adapter.notifyDataSetChanged();
    }
}
