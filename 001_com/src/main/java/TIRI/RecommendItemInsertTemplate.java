/*
 * Carries a version number and an optional map from integer keys to node objects, and encodes or
 * decodes them in the JCE tagged format. Tag 0 is read as required, so decoding a stream that
 * lacks it fails, while the map at tag 1 may be absent. A static sample map, filled once in the
 * static initializer, tells the decoder which key and value types to build.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

/*
* struct RecommendItemInsertTemplate
* {
*  0 required int iTemplateVer;
*  1 optional map<int,RecommendItemInsertTemplateNode> mapRecommendItemInsertTemplate;
*/
public final class RecommendItemInsertTemplate extends JceStruct implements Cloneable {

    public int iTemplateVer;

    /**
     * Raw Map; entries are expected as Integer keys mapped to RecommendItemInsertTemplateNode
     * values, matching the sample in cache_mapRecommendItemInsertTemplate.
     */
    public Map mapRecommendItemInsertTemplate;

    /**
     * Shared by all instances and used only as a type template for readFrom; its single entry is
     * never written out.
     */
    static Map cache_mapRecommendItemInsertTemplate = new HashMap<>();

    public final String className() {
        return "TIRI.RecommendItemInsertTemplate";
    }

    public final String fullClassName() {
        return "TIRI.RecommendItemInsertTemplate";
    }

    /**
     * The map starts null, so a default instance writes only tag 0.
     */
    public RecommendItemInsertTemplate() {
        iTemplateVer = 0;
        mapRecommendItemInsertTemplate = null;
    }

    public RecommendItemInsertTemplate(int iTemplateVer, Map mapRecommendItemInsertTemplate) {
        this.iTemplateVer = iTemplateVer;
        this.mapRecommendItemInsertTemplate = mapRecommendItemInsertTemplate;
    }

    public final int getITemplateVer() {
        return iTemplateVer;
    }

    public final void setITemplateVer(int iTemplateVer) {
        this.iTemplateVer = iTemplateVer;
    }

    public final Map getMapRecommendItemInsertTemplate() {
        return mapRecommendItemInsertTemplate;
    }

    public final void setMapRecommendItemInsertTemplate(Map mapRecommendItemInsertTemplate) {
        this.mapRecommendItemInsertTemplate = mapRecommendItemInsertTemplate;
    }

    public final boolean equals(Object other) {
        if (null == other) {
            return false;
        }
        RecommendItemInsertTemplate o = (RecommendItemInsertTemplate) other;
        return JceUtil.equals(iTemplateVer, o.iTemplateVer) && JceUtil.equals(mapRecommendItemInsertTemplate, o.mapRecommendItemInsertTemplate);
    }

    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Shallow copy: the clone and the original share the same map object, so adding or removing
     * entries through one is seen by the other.
     */
    public final Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }

    /**
     * The version is always written; the map only when non-null.
     */
    public final void writeTo(JceOutputStream _os) {
        _os.write(iTemplateVer, 0);
        if (null != mapRecommendItemInsertTemplate) {
            _os.write(mapRecommendItemInsertTemplate, 1);
        }
    }

    /**
     * The true argument marks tag 0 as required. The map is decoded using the sample map's key and
     * value types.
     */
    public final void readFrom(JceInputStream _is) {
        iTemplateVer = _is.read(iTemplateVer, 0, true);
        mapRecommendItemInsertTemplate = _is.read(cache_mapRecommendItemInsertTemplate, 1, false);
    }

    public final void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(iTemplateVer, "iTemplateVer");
        _ds.display(mapRecommendItemInsertTemplate, "mapRecommendItemInsertTemplate");
    }

    public final void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(iTemplateVer, true);
        _ds.displaySimple(mapRecommendItemInsertTemplate, false);
    }

    static {
        // Key 0 and an empty node serve only as samples of the key and value types; their values
        // carry no meaning.
        Integer key = 0;
        RecommendItemInsertTemplateNode node = new RecommendItemInsertTemplateNode();
        cache_mapRecommendItemInsertTemplate.put(key, node);
    }
}
