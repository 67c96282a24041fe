package com.renvozo.core.magicpen.parser;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a pen's particle config (a .pex XML file). Each element under the root is one parameter;
 * its numeric attributes, in document order, make up the float buffer that the native pen takes.
 * The "texture" element names the material image, "mask" the mask image and "type" gives the
 * animation type.
 */
public class PEXXmlParser {

    public PEXEntity parse(InputStream in) throws XmlPullParserException, IOException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            PEXEntity entity = new PEXEntity();
            List<Float> values = new ArrayList<>();
            int depth = 0;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    depth++;
                    if (depth > 1) {
                        readElement(parser, entity, values);
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    depth--;
                }
                event = parser.next();
            }
            entity.floatBuffer = new float[values.size()];
            for (int i = 0; i < values.size(); i++) {
                entity.floatBuffer[i] = values.get(i);
            }
            return entity;
        } finally {
            in.close();
        }
    }

    private void readElement(XmlPullParser parser, PEXEntity entity, List<Float> values) {
        String name = parser.getName();
        if ("texture".equalsIgnoreCase(name)) {
            entity.materialFileName = parser.getAttributeValue(null, "name");
            return;
        }
        if ("mask".equalsIgnoreCase(name)) {
            entity.maskFileName = parser.getAttributeValue(null, "name");
            return;
        }
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            try {
                float value = Float.parseFloat(parser.getAttributeValue(i));
                if ("type".equalsIgnoreCase(name)) {
                    entity.type = (int) value;
                } else {
                    values.add(value);
                }
            } catch (NumberFormatException ignored) {
                // A text attribute is no number for the buffer.
            }
        }
    }

    public static class PEXEntity {
        private float[] floatBuffer = new float[0];
        private String materialFileName;
        private String maskFileName;
        private int type = -1;

        public float[] GetFloatBuffer() {
            return floatBuffer;
        }

        public String GetMaterialFileName() {
            return materialFileName;
        }

        public String GetMaskFileName() {
            return maskFileName;
        }

        public int GetType() {
            return type;
        }
    }
}
