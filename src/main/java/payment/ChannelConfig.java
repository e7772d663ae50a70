/*
 * Reads the bundled asset "User.config" once at construction and turns its tag-delimited values
 * into boolean switches that choose payment channels. The eGame and GM flags are kept only when
 * the device's SIM operator matches them. If the asset is missing or empty, every field keeps its
 * default: containsMM and containsQP true, the rest false.
 */
package payment;

import android.content.Context;

import com.google.offers.SysManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class ChannelConfig {

    boolean containsMM = true;
    boolean containsQP = true;

    boolean isEgame;
    private boolean isGM;

    boolean supportMM;
    boolean supportGM;
    boolean supportEGame;
    boolean supportUnionWo;
    boolean supportCTE;



    public ChannelConfig(Context context) {
        String content = readAsset(context, "User.config");
        // A missing asset makes readAsset return "", so this whole block is skipped.
        if (content != null && content.length() != 0) {
            String sim = SysManager.getSimOperator(context);
            String value = extractBetween(content, "<SupportMM>", "</SupportMM>");
            if (value != null) {
                // parseBoolean gives true only for "true" in any case, so a present but misspelled
                // value sets the flag to false.
                supportMM = Boolean.parseBoolean(value);
            }
            value = extractBetween(content, "<SupportCTE>", "</SupportCTE>");
            if (value != null) {
                supportCTE = Boolean.parseBoolean(value);
            }
            value = extractBetween(content, "<SupportUnionWo>", "</SupportUnionWo>");
            if (value != null) {
                supportUnionWo = Boolean.parseBoolean(value);
            }
            value = extractBetween(content, "<SupportGM>", "</SupportGM>");
            if (value != null) {
                supportGM = Boolean.parseBoolean(value);
            }
            value = extractBetween(content, "<SupportEGame>", "</SupportEGame>");
            if (value != null) {
                supportEGame = Boolean.parseBoolean(value);
            }
            value = extractBetween(content, "<ContainsMM>", "</ContainsMM>");
            if (value != null) {
                containsMM = Boolean.parseBoolean(value);
            }
            value = extractBetween(content, "<ContainsQP>", "</ContainsQP>");
            if (value != null) {
                containsQP = Boolean.parseBoolean(value);
            }
            value = extractBetween(content, "<IsEGame>", "</IsEGame>");
            if (value != null) {
                isEgame = Boolean.parseBoolean(value);
            }
            // isEgame stays true only if the file enabled it and the SIM reports "TELECOM"; any
            // other operator forces it to false.
            if (isEgame && sim.equals("TELECOM")) {
                isEgame = true;
            } else {
                isEgame = false;
            }
            value = extractBetween(content, "<IsGM>", "</IsGM>");
            if (value != null) {
                isGM = Boolean.parseBoolean(value);
            }
            // isGM is likewise kept only for an "SZX" SIM.
            if (isGM && sim.equals("SZX")) {
                isGM = true;
            } else {
                isGM = false;
            }
        }
    }

    /**
     * Lines are appended without separators, so a tag split across two lines still matches. When
     * open fails, the exception is printed and the empty builder gives "".
     */
    private static String readAsset(Context context, String filename) {
        String result = null;
        StringBuilder builder = new StringBuilder();
        try {
            InputStream is = context.getAssets().open(filename);
            if (is == null) {
                return result;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            try {
                while (reader.ready()) {
                    builder.append(reader.readLine());
                }
                reader.close();
            } catch (IOException e) {
                reader.close();
                return result;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        result = builder.toString();
        return result;
    }

    /**
     * Takes the text from the end of the first begin tag up to the first end tag. For "<A>x</A>"
     * with "<A>" and "</A>", i becomes 3 and j 4, giving "x". Returns null if either tag is
     * absent.
     */
    private static String extractBetween(String src, String begin, String end) {
        String res = null;
        int i = src.indexOf(begin);
        if (i >= 0) {
            i += begin.length();
            int j = src.indexOf(end);
            if (j >= 0) {
                res = src.substring(i, j);
            }
        }
        return res;
    }

}
