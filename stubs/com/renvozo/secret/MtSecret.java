// Stand-in for the maker's native text cipher (com.renvozo.secret.MtSecret), which no registry
// serves. Without that engine the text is handed on unchanged.
package com.renvozo.secret;

public class MtSecret {
    public static String ToolMtEncode(String text, boolean encode) {
        return text;
    }
}
