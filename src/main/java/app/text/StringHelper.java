/*
 * Static helpers with no shared state. Most build strings by concatenation or StringBuilder
 * appends; the rest fill collections, check an argument, read trimmed input or set a text color.
 */
package app.text;

import android.net.Uri;
import android.util.Pair;
import android.util.SparseArray;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brinolix.quiz.QuizActivity;
import com.google.android.gms.common.internal.Preconditions;

import d.f.c.s.o0.k;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.xmlpull.v1.XmlPullParser;

public class StringHelper {

    /**
     * Linear map where inScale is a multiplier, not a range width: x=5, inMin=1, inScale=2,
     * outMin=10 gives 4·2+10 = 18.
     */
    public static float mapRange(float x, float inMin, float inScale, float outMin) {
        return (x - inMin) * inScale + outMin;
    }

    /**
     * String.valueOf turns null into "null", so a null s gives 4 + offset instead of an exception.
     */
    public static int lengthOffset(String s, int offset) {
        return String.valueOf(s).length() + offset;
    }

    public static String concat(String prefix, String body) {
        return prefix + body;
    }

    public static String concat3(String a, String b, String c) {
        return a + b + c;
    }

    /**
     * Mutates the caller's builder and returns its whole contents, including anything appended
     * before this call.
     */
    public static String appendTwo(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static String appendPositionDescription(XmlPullParser p, StringBuilder sb, String suffix) {
        sb.append(p.getPositionDescription());
        sb.append(suffix);
        return sb.toString();
    }

    public static StringBuilder newBuilder(String prefix) {
        return new StringBuilder().append(prefix);
    }

    public static StringBuilder newBuilderWith(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    /**
     * The key is boxed and replaces any earlier entry. The returned list is new, sized by capacity
     * and holds only value; a negative capacity makes ArrayList throw IllegalArgumentException.
     */
    public static ArrayList putAndCreateList(int key, HashMap outer, ArrayList list, int capacity, String value) {
        outer.put(key, list);
        ArrayList<String> fresh = new ArrayList<>(capacity);
        fresh.add(value);
        return fresh;
    }

    /**
     * value goes into current, not into the new list, which is returned empty.
     */
    public static ArrayList addPutAndCreate(ArrayList current, String value, int key, HashMap outer, ArrayList list, int capacity) {
        current.add(value);
        outer.put(key, list);
        return new ArrayList<String>(capacity);
    }

    /**
     * The message is built even when condition holds; a false condition throws
     * IllegalArgumentException carrying prefix followed by index.
     */
    public static void checkCondition(int capacity, String prefix, int index, boolean condition) {
        String detail = new StringBuilder(capacity).append(prefix).append(index).toString();
        Preconditions.checkArgument(condition, detail);
    }

    public static void setTextColorRes(QuizActivity host, int colorRes, TextView tv) {
        tv.setTextColor(host.getResources().getColor(colorRes));
    }

    /**
     * The result is returned, not thrown. The message ends with owner's runtime class name and
     * suffix.
     */
    public static RuntimeException buildError(Object owner, StringBuilder sb, String suffix, k.c_2 code) {
        String className = owner.getClass().getName();
        sb.append(className);
        sb.append(suffix);
        String message = sb.toString();
        return k.b(code, message);
    }

    /**
     * A key already present is overwritten.
     */
    public static void putPair(String a, String b, SparseArray outer, int key) {
        outer.put(key, new Pair(a, b));
    }

    /**
     * HashSet drops duplicates, so dest grows by anywhere from 0 to 4 entries.
     */
    public static void addFour(HashSet dest, String a, String b, String c, String d) {
        dest.add(a);
        dest.add(b);
        dest.add(c);
        dest.add(d);
    }

    /**
     * capacity only pre-sizes the builder; longer text still fits.
     */
    public static String concat3WithCapacity(int capacity, String a, String b, String c) {
        return new StringBuilder(capacity).append(a).append(b).append(c).toString();
    }

    /**
     * trim removes leading and trailing characters up to and including space.
     */
    public static String getTrimmedText(EditText et) {
        return et.getText().toString().trim();
    }

    public static String appendExceptionLabel(RecyclerView rv, StringBuilder sb) {
        sb.append(" " + rv + ", adapter:" + rv.getAdapter() + ", layout:" + rv.getLayoutManager() + ", context:" + rv.getContext());
        return sb.toString();
    }

    public static String appendTwoFields(d.f.e.a.a_2 e, StringBuilder sb) {
        sb.append(e.U());
        sb.append(e.F());
        return sb.toString();
    }

    /**
     * Java concatenation renders a null prefix as "null".
     */
    public static String concatWithInt(String prefix, int n) {
        return prefix + n;
    }

    public static String concatWithUri(String prefix, Uri uri) {
        return prefix + uri;
    }

    public static String concatWithFragment(String prefix, Fragment f, String suffix) {
        return prefix + f + suffix;
    }
}
