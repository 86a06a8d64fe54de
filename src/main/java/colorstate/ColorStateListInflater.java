/*
 * Builds a ColorStateList from selector XML. inflate moves the parser to the first start tag and
 * hands it to parseSelector, which reads the color, alpha modifier and state attributes of each
 * direct item child. modulateColorAlpha scales each item's alpha, and its states become a signed
 * state spec. Both are appended to parallel growing arrays, which are trimmed to the item count
 * before the list is built. parseSelector needs the parser positioned on the selector start tag.
 */
package colorstate;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.Xml;

import androidx.core.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ColorStateListInflater {

    public ColorStateListInflater() {
    }

    public static ColorStateList inflate(Resources resources, XmlPullParser parser, Resources.Theme theme) throws IOException, XmlPullParserException {
        int type;
        AttributeSet attributeSet = Xml.asAttributeSet(parser);
        // Skips whitespace, comments and prolog; reaching END_DOCUMENT first means there is no
        // element, which is reported as an error.
        do {
            type = parser.next();
        } while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT);
        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }
        return parseSelector(resources, parser, attributeSet, theme);
    }


    public static ColorStateList parseSelector(
            Resources resources, XmlPullParser parser,
            AttributeSet attributeSet, Resources.Theme theme)
            throws IOException, XmlPullParserException {
        int[] attrs;
        TypedArray a;
        final String name = parser.getName();
        if (!name.equals("selector")) {
            throw new XmlPullParserException(parser.getPositionDescription()
                    + ": invalid color state list tag " + name);
        }

        // Items must sit exactly one level below the selector; deeper elements are skipped by the
        // check below.
        final int innerDepth = parser.getDepth() + 1;

        // Loop throught the color elements.
        int type;
        int [][] stateSpecList = new int[20][];
        int [] colorList = new int[20];
        int listSize = 0;

        // Stops at the end of the document or at the END_TAG shallower than innerDepth, which is
        // the selector's own closing tag.
        while ((type = parser.next()) != XmlPullParser.END_DOCUMENT
                && ((parser.getDepth() >= innerDepth || type != XmlPullParser.END_TAG))) {

            if (type != XmlPullParser.START_TAG
                    || parser.getDepth() > innerDepth
                    || !parser.getName().equals("item")) {
                continue;
            }

            float alphaMod = 1.0f;
            // Magenta is the fallback when an item has no android:color.
            int color = Color.MAGENTA;
            int j = 0;

            // Parse out the color and alphaMod attribute
            attrs = R.styleable.ColorStateListItem;
            // Without a theme, plain resource attributes are read and theme references are not
            // resolved; with a theme, it resolves them.
            if (theme == null) {
                a = resources.obtainAttributes(attributeSet, attrs);
            } else {
                a = theme.obtainStyledAttributes(attributeSet, attrs, 0, 0);
            }
            color = a.getColor(R.styleable.ColorStateListItem_android_color, color);

            // Alpha modulation from android:alpha if present, else from alpha.
            if (a.hasValue(R.styleable.ColorStateListItem_android_alpha)) {
                alphaMod = a.getFloat(R.styleable.ColorStateListItem_android_alpha, alphaMod);
            } else if (a.hasValue(R.styleable.ColorStateListItem_alpha)) {
                alphaMod = a.getFloat(R.styleable.ColorStateListItem_alpha, alphaMod);
            }

            // Returned to the pool only after every read from it; the state loop below reads the
            // AttributeSet directly.
            a.recycle();

            // Parse all unrecognized attributes as state specifiers.
            int attrCount = attributeSet.getAttributeCount();
            int[]  stateSpec = new int[attrCount];
            int i = 0;
            // Every attribute other than color and the two alphas becomes a state: its resource id
            // if true, the negated id if false, e.g. state_pressed="false" gives -state_pressed.
            for (j = 0; j < attrCount; j++) {
                final int stateResId = attributeSet.getAttributeNameResource(j);
                if(stateResId != android.R.attr.color
                        && stateResId != android.R.attr.alpha
                        && stateResId != R.attr.alpha) {
                    final boolean stateSet = attributeSet.getAttributeBooleanValue(j, false);
                    stateSpec[i++] = stateSet ? stateResId : -stateResId;
                }
            }
            // Shrinks the array to the i entries actually filled.
            stateSpec = StateSet.trimStateSet(stateSpec, i);

            color = modulateColorAlpha(color, alphaMod);
            listSize++;
            // The 21st item makes listSize 21, so a 40-slot array replaces the 20-slot one, with
            // the first 20 colors copied over.
            if(listSize > colorList.length) {
                int[] colorList2;
                colorList2 =  new int[listSize - 1 <= 4 ? 8 : (listSize - 1) * 2];
                System.arraycopy(colorList, 0, colorList2, 0, listSize - 1);
                colorList = colorList2;
            }
            colorList[listSize - 1] = color;

            // Grows in step with colorList, so index k holds the states for color k.
            if(listSize > stateSpecList.length) {
                int[][] stateSpecList2;
                stateSpecList2 = new int[listSize - 1 <= 4 ? 8 : (listSize - 1) * 2][];
                System.arraycopy(stateSpecList, 0, stateSpecList2, 0, listSize - 1);
                stateSpecList = stateSpecList2;
            }
            stateSpecList[listSize - 1] = stateSpec;
        }

        int[] colorList2;
        int[][] stateSpecList2;
        // Exact-length copies leave no unused trailing slots for the ColorStateList; an empty
        // selector yields zero-length arrays.
        colorList2 =  new int[listSize];
        stateSpecList2 = new int[listSize][];
        System.arraycopy(colorList, 0, colorList2, 0, listSize);
        System.arraycopy(stateSpecList, 0, stateSpecList2, 0, listSize);

        return new ColorStateList(stateSpecList2, colorList2);
    }

    /**
     * Modulates the alpha component in a color using the specified alphaMod value.
     *
     * @param baseColor A color of the form 0xAARRGGBB.
     * @param alphaMod A constant between [0.0, 1.0] representing the alpha channel modulation value.
     * @return A color of the form 0xMMRRGGBB, where MM is a transformed alpha value.
     */
    private static int modulateColorAlpha(int baseColor, float alphaMod) {
        final int baseAlpha = Color.alpha(baseColor);
        // E.g. alpha 0x80 (128) with alphaMod 0.5 rounds to 64, so 0x80FF0000 becomes 0x40FF0000;
        // the low 24 color bits stay unchanged.
        final int alphaValue = Math.round(baseAlpha * alphaMod);
        return (baseColor & 0xFFFFFF) | (alphaValue << 24);

    }
}
